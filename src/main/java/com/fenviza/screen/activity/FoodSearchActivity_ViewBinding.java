/*
 * Connects FoodSearchActivity's annotated view fields to the views in its layout and later
 * releases them. The one-argument constructor searches the activity window's decor view, while the
 * two-argument form takes any root view and assigns all five fields. unbind() sets them back to
 * null.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class FoodSearchActivity_ViewBinding implements Unbinder {
    private FoodSearchActivity target;

    @UiThread
    public FoodSearchActivity_ViewBinding(FoodSearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FoodSearchActivity_ViewBinding(FoodSearchActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the quoted field if the id is absent or the
        // view has another type, so a layout change shows up here rather than as a later null.
        target.edt_search = Utils.findRequiredViewAsType(source, R.id.edt_search, "field 'edt_search'", EditText.class);
        target.txt_sort = Utils.findRequiredViewAsType(source, R.id.txt_sort, "field 'txt_sort'", TextView.class);
        target.recyclerRestaurant = Utils.findRequiredViewAsType(source, R.id.recycler_restaurant, "field 'recyclerRestaurant'", RecyclerView.class);
        target.recyclerFood = Utils.findRequiredViewAsType(source, R.id.recycler_Food, "field 'recyclerFood'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FoodSearchActivity target = this.target;
        // Clearing target first makes a second unbind() throw instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edt_search = null;
        target.txt_sort = null;
        target.recyclerRestaurant = null;
        target.recyclerFood = null;
        target.scrollView = null;
    }
}
