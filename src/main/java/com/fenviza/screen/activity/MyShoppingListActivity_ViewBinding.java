/*
 * Binds MyShoppingListActivity's four view fields by finding each id in a source view, by default
 * the window's decor view, and sets them back to null on unbind. Every lookup is required, so a
 * missing id or a wrong view type makes construction throw. unbind clears target first, so a
 * second call throws instead of repeating.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class MyShoppingListActivity_ViewBinding implements Unbinder {
  private MyShoppingListActivity target;

  public MyShoppingListActivity_ViewBinding(MyShoppingListActivity target) {
    // Uses the decor view, so ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public MyShoppingListActivity_ViewBinding(MyShoppingListActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.prograssBar = Utils.findRequiredViewAsType(source, R.id.prograss_bar, "field 'prograssBar'", ProgressBar.class);
    target.txtNotfound = Utils.findRequiredViewAsType(source, R.id.txt_notfound, "field 'txtNotfound'", TextView.class);
  }

  @Override
  public void unbind() {
    MyShoppingListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
    target.prograssBar = null;
    target.txtNotfound = null;
  }
}
