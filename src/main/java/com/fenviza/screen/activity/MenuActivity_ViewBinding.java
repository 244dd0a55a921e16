/*
 * Binds MenuActivity's six view fields by finding each id in a source view, by default the
 * window's decor view, and clears them again on unbind. Each lookup is required, so a layout that
 * lacks one of these ids, or gives it another view type, makes the constructor throw. unbind may
 * run only once, because a second call finds target null and throws.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.fenviza.NonSwipeableViewPager;
import com.fenviza.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  public MenuActivity_ViewBinding(MenuActivity target) {
    // The decor view is the window's root, so ids are searched across the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tab_restaurant = Utils.findRequiredViewAsType(source, R.id.tab_restaurant, "field 'tab_restaurant'", TabLayout.class);
    target.view_pager_main = Utils.findRequiredViewAsType(source, R.id.view_pager_main, "field 'view_pager_main'", NonSwipeableViewPager.class);
    target.search_container = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'search_container'", FrameLayout.class);
    target.fabSearch = Utils.findRequiredViewAsType(source, R.id.fab_search, "field 'fabSearch'", FloatingActionButton.class);
    target.img_close = Utils.findRequiredViewAsType(source, R.id.img_close, "field 'img_close'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // Clearing target first turns any second unbind into this exception instead of silently
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tab_restaurant = null;
    target.view_pager_main = null;
    target.search_container = null;
    target.fabSearch = null;
    target.img_close = null;
  }
}
