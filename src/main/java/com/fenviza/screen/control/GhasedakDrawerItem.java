/*
 * Defines a primary drawer item that uses its own layout_drawer_item_ghasedak layout and can carry
 * an optional background color. Either setter stores a ColorHolder, and a later call replaces an
 * earlier one. bindView applies that color to the row after the parent class has bound its normal
 * content.
 */
package com.fenviza.screen.control;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.mikepenz.materialize.holder.ColorHolder;
import com.fenviza.R;

import java.util.List;

public class GhasedakDrawerItem extends com.mikepenz.materialdrawer.model.PrimaryDrawerItem {
    /**
     * Stays null until a setter runs; in that case bindView leaves the row's background as the
     * parent set it.
     */
    private ColorHolder background;

    /**
     * sets the background color of this drawerItem
     */
    public GhasedakDrawerItem withBackgroundColor(@ColorInt int backgroundColor) {
        this.background = ColorHolder.fromColor(backgroundColor);
        return this;
    }

    /**
     * sets the background color of this drawerItem from a color resource
     */
    public GhasedakDrawerItem withBackgroundRes(@ColorRes int backgroundColorRes) {
        this.background = ColorHolder.fromColorRes(backgroundColorRes);
        return this;
    }

    @Override
    public void bindView(AbstractBadgeableDrawerItem.ViewHolder viewHolder, List payloads) {
        super.bindView(viewHolder, payloads);
        if (background != null)
            background.applyToBackground(viewHolder.itemView);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_drawer_item_ghasedak;
    }
}
