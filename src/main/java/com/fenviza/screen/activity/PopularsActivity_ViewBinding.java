/*
 * Fills PopularsActivity's toolbar, recycler_view and layoutProgress fields from the view tree,
 * and nulls them again on unbind.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class PopularsActivity_ViewBinding implements Unbinder {
  private PopularsActivity target;

  public PopularsActivity_ViewBinding(PopularsActivity target) {
    // The decor view serves as the root of the search when no other source view is passed in.
    this(target, target.getWindow().getDecorView());
  }

  public PopularsActivity_ViewBinding(PopularsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The field name recycler_view is written as it is declared in the activity and also appears
    // in the error text.
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PopularsActivity target = this.target;
    // Calling unbind a second time throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recycler_view = null;
    target.layoutProgress = null;
  }
}
