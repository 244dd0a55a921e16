/*
 * Gives the badgeable drawer item the layout_drawer_item_primary layout and leaves all binding to
 * the parent class.
 */
package com.fenviza.screen.control;

import com.mikepenz.materialdrawer.model.AbstractBadgeableDrawerItem;
import com.fenviza.R;

public class PrimaryDrawerItem extends AbstractBadgeableDrawerItem<PrimaryDrawerItem> {

    @Override
    public int getLayoutRes() {
        return R.layout.layout_drawer_item_primary;
    }
}
