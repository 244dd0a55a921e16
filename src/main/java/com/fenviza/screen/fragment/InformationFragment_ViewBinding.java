/*
 * ButterKnife binding for InformationFragment: the constructor, called through ButterKnife.bind in
 * onCreateView, looks up each required view by id in the inflated layout and stores it in the
 * matching fragment field. unbind nulls those fields and the target reference, and works only
 * once.
 */
package com.fenviza.screen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

/**
 * Holds the fragment only between binding and unbind; target is null afterwards.
 */
public class InformationFragment_ViewBinding implements Unbinder {
  private InformationFragment target;

  @UiThread
  public InformationFragment_ViewBinding(InformationFragment target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has another type.
    target.txt_min_price = Utils.findRequiredViewAsType(source, R.id.txt_min_price, "field 'txt_min_price'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.txt_address = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txt_address'", TextView.class);
    target.layout_progress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layout_progress'", RelativeLayout.class);
    target.txt_type = Utils.findRequiredViewAsType(source, R.id.txt_type, "field 'txt_type'", TextView.class);
    target.txt_work_date_title = Utils.findRequiredViewAsType(source, R.id.txt_work_date_title, "field 'txt_work_date_title'", TextView.class);
    target.txt_address_title = Utils.findRequiredViewAsType(source, R.id.txt_address_title, "field 'txt_address_title'", TextView.class);
    target.imgTransparent = Utils.findRequiredViewAsType(source, R.id.img_transparent, "field 'imgTransparent'", ImageView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.layoutMap = Utils.findRequiredViewAsType(source, R.id.layout_map, "field 'layoutMap'", RelativeLayout.class);
    target.txt_intro = Utils.findRequiredViewAsType(source, R.id.txt_intro, "field 'txt_intro'", TextView.class);
    target.layout_intro = Utils.findRequiredViewAsType(source, R.id.layout_intro, "field 'layout_intro'", LinearLayout.class);
    // shadow_intro is declared as a plain View, so no type check is applied.
    target.shadow_intro = Utils.findRequiredView(source, R.id.shadow_intro, "field 'shadow_intro'");
    target.txt_payment_way = Utils.findRequiredViewAsType(source, R.id.txt_payment_way, "field 'txt_payment_way'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InformationFragment target = this.target;
    // A second unbind, or an unbind after the bindings were cleared, throws instead of acting
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so a later unbind call fails at the check
    // above.
    this.target = null;

    target.txt_min_price = null;
    target.recycler_view = null;
    target.txt_address = null;
    target.layout_progress = null;
    target.txt_type = null;
    target.txt_work_date_title = null;
    target.txt_address_title = null;
    target.imgTransparent = null;
    target.scrollView = null;
    target.layoutMap = null;
    target.txt_intro = null;
    target.layout_intro = null;
    target.shadow_intro = null;
    target.txt_payment_way = null;
  }
}
