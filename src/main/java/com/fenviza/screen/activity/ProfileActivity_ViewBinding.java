/*
 * Binds the profile screen's views into ProfileActivity's fields and releases them again. The
 * one-argument constructor looks them up in the activity's own window, while the two-argument one
 * takes any root view. Each lookup is required, so a missing id or a view of the wrong type fails
 * at bind time instead of leaving a null field. unbind must come after binding and only once.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

/**
 * Binds the profile screen's toolbar, place label and menu rows into ProfileActivity's fields
 * and clears them on unbind.
 */
public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Set while bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private ProfileActivity target;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Uses the window's decor view as the root, so this form works only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Each call fails if the id is absent from the layout or the view is not of the given class;
    // the quoted field name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtYourPlace = Utils.findRequiredViewAsType(source, R.id.txt_your_place, "field 'txtYourPlace'", TextView.class);
    target.layoutYourPlace = Utils.findRequiredViewAsType(source, R.id.layout_your_place, "field 'layoutYourPlace'", LinearLayout.class);
    target.layoutWallet = Utils.findRequiredViewAsType(source, R.id.layout_wallet, "field 'layoutWallet'", LinearLayout.class);
    target.layoutMyShoppingList = Utils.findRequiredViewAsType(source, R.id.layout_my_shopping_list, "field 'layoutMyShoppingList'", LinearLayout.class);
    target.layoutMyTransaction = Utils.findRequiredViewAsType(source, R.id.layout_my_transaction, "field 'layoutMyTransaction'", LinearLayout.class);
    target.layoutSupport = Utils.findRequiredViewAsType(source, R.id.layout_support, "field 'layoutSupport'", LinearLayout.class);
    target.layoutExit = Utils.findRequiredViewAsType(source, R.id.layout_exit, "field 'layoutExit'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.toolbar = null;
    target.txtYourPlace = null;
    target.layoutYourPlace = null;
    target.layoutWallet = null;
    target.layoutMyShoppingList = null;
    target.layoutMyTransaction = null;
    target.layoutSupport = null;
    target.layoutExit = null;
  }
}
