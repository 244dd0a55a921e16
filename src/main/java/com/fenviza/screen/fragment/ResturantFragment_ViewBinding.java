/*
 * Binds ResturantFragment's lvResturant field to the RecyclerView with id lv_resturant, and throws
 * if that view is missing or of another type. unbind nulls the field, and because target is
 * cleared first, a repeated unbind throws.
 */
package com.fenviza.screen.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class ResturantFragment_ViewBinding implements Unbinder {
  private ResturantFragment target;

  public ResturantFragment_ViewBinding(ResturantFragment target, View source) {
    this.target = target;

    target.lvResturant = Utils.findRequiredViewAsType(source, R.id.lv_resturant, "field 'lvResturant'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ResturantFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvResturant = null;
  }
}
