/*
 * Binds the home screen's bottom navigation, category tabs and view pager into
 * ResturantsActivity's fields and releases them again. The pager is found under R.id.viewpager and
 * the tabs under R.id.menutabs. Binding fails at once if any of the three views is missing or of
 * another type. unbind nulls the fields and may run only once.
 */
package com.fenviza.screen.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.fenviza.R;

/**
 * Binds the home screen's bottom navigation, category tabs and pager into ResturantsActivity's
 * fields and clears them on unbind.
 */
public class ResturantsActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind; that null is the guard against a second unbind.
   */
  private ResturantsActivity target;

  public ResturantsActivity_ViewBinding(ResturantsActivity target) {
    // The decor view is the root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResturantsActivity_ViewBinding(ResturantsActivity target, View source) {
    this.target = target;

    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation_view, "field 'bottomNavigationView'", BottomNavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.menutabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ResturantsActivity target = this.target;
    // Calling unbind twice throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the fields so the activity no longer holds these views.
    target.bottomNavigationView = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
