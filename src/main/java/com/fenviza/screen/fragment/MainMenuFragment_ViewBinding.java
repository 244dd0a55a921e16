/*
 * Connects views in an inflated layout to the fields of a MainMenuFragment, and later clears those
 * fields. The constructor looks up each view by its R.id in the given source view through
 * ButterKnife's Utils.findRequiredViewAsType and writes it straight into the fragment's field.
 * unbind sets the same fields back to null. The target reference is kept between the two calls and
 * also marks whether the binding is still active, so unbind succeeds only once per instance.
 */
package com.fenviza.screen.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.fenviza.NonFocusingScrollView;
import com.fenviza.R;
import com.fenviza.screen.control.WrapHeightListView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Holds no views itself: every lookup result lives only in the fragment's fields, so those fields
 * must be reachable from this package.
 */
public class MainMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private MainMenuFragment target;

  /**
   * Lookups run in the order written. The first id that is missing from source, or whose view is
   * not of the requested class, stops the constructor with an IllegalStateException naming that
   * field, and the fields bound before it stay set.
   */
  public MainMenuFragment_ViewBinding(MainMenuFragment target, View source) {
    this.target = target;

    // The quoted third argument only labels the field in the exception text; it does not affect
    // which view is found.
    target.menutabs = Utils.findRequiredViewAsType(source, R.id.menutabs, "field 'menutabs'", TabLayout.class);
    target.view_pager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'view_pager'", ViewPager.class);
    // These buttons are requested as AppCompatButton, so the view under each id must be an
    // AppCompatButton or a subclass to pass the type check.
    target.btnUserOrders = Utils.findRequiredViewAsType(source, R.id.btn_user_orders, "field 'btnUserOrders'", AppCompatButton.class);
    target.btnRestClose = Utils.findRequiredViewAsType(source, R.id.btn_rest_close, "field 'btnRestClose'", AppCompatButton.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    target.lblMenuSumOrders = Utils.findRequiredViewAsType(source, R.id.lbl_menu_sum_orders, "field 'lblMenuSumOrders'", TextView.class);
    // The id lv_orders fills the field lvOrder, so the id and the field name differ here.
    target.lvOrder = Utils.findRequiredViewAsType(source, R.id.lv_orders, "field 'lvOrder'", WrapHeightListView.class);
    // The labels from here through lblOrderFinalPrice are requested as plain TextView, so any
    // TextView subclass in the layout also passes.
    target.lblOrderTotalCount = Utils.findRequiredViewAsType(source, R.id.lbl_order_total_count, "field 'lblOrderTotalCount'", TextView.class);
    target.lblOrderTotalPrice = Utils.findRequiredViewAsType(source, R.id.lbl_order_total_price, "field 'lblOrderTotalPrice'", TextView.class);
    target.lblOrderTaxPrice = Utils.findRequiredViewAsType(source, R.id.lbl_order_tax_price, "field 'lblOrderTaxPrice'", TextView.class);
    target.lblOrderTaxPercent = Utils.findRequiredViewAsType(source, R.id.lbl_order_tax_percent, "field 'lblOrderTaxPercent'", TextView.class);
    target.lblOrderDeliveryPrice = Utils.findRequiredViewAsType(source, R.id.lbl_order_delivery_price, "field 'lblOrderDeliveryPrice'", TextView.class);
    target.lblOrderOffer = Utils.findRequiredViewAsType(source, R.id.lbl_order_offer, "field 'lblOrderOffer'", TextView.class);
    target.lblOrderFinalPrice = Utils.findRequiredViewAsType(source, R.id.lbl_order_final_price, "field 'lblOrderFinalPrice'", TextView.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'btnSubmit'", AppCompatButton.class);
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'txtUserName'", EditText.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", EditText.class);
    target.txtPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phone_number, "field 'txtPhoneNumber'", EditText.class);
    // The id txt_note fills the field txtComment.
    target.txtComment = Utils.findRequiredViewAsType(source, R.id.txt_note, "field 'txtComment'", EditText.class);
    target.lblMinBuy = Utils.findRequiredViewAsType(source, R.id.lbl_min_buy, "field 'lblMinBuy'", TextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
    // Field names from here on mix underscores and camel case, and each quoted string repeats the
    // field name exactly as it is declared.
    target.btn_register_offer = Utils.findRequiredViewAsType(source, R.id.btn_register_offer, "field 'btn_register_offer'", Button.class);
    target.edt_offer = Utils.findRequiredViewAsType(source, R.id.edt_offer, "field 'edt_offer'", EditText.class);
    target.txt_offer_state = Utils.findRequiredViewAsType(source, R.id.txt_offer_state, "field 'txt_offer_state'", TextView.class);
    // Requested as the app's NonFocusingScrollView rather than a plain ScrollView, so the layout
    // must use that class under scroll_view.
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", NonFocusingScrollView.class);
    // The id sliding_layout fills slidingUpPanelLayout, typed as the sothree SlidingUpPanelLayout.
    target.slidingUpPanelLayout = Utils.findRequiredViewAsType(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'", SlidingUpPanelLayout.class);
    target.btn_near_place = Utils.findRequiredViewAsType(source, R.id.btn_near_place, "field 'btn_near_place'", Button.class);
    // These three RadioButtons are bound one by one; no group holding them is bound here.
    target.radioBuy = Utils.findRequiredViewAsType(source, R.id.radio_buy, "field 'radioBuy'", RadioButton.class);
    target.radioPorder = Utils.findRequiredViewAsType(source, R.id.radio_porder, "field 'radioPorder'", RadioButton.class);
    target.radioReserv = Utils.findRequiredViewAsType(source, R.id.radio_reserv, "field 'radioReserv'", RadioButton.class);
    // txtDate, txtTime and txtPersonNumber are TextViews, not EditTexts, and each is paired with
    // the LinearLayout bound right after it.
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txtDate'", TextView.class);
    target.layoutDate = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'layoutDate'", LinearLayout.class);
    target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    target.layoutTime = Utils.findRequiredViewAsType(source, R.id.layout_time, "field 'layoutTime'", LinearLayout.class);
    target.txtPersonNumber = Utils.findRequiredViewAsType(source, R.id.txt_person_number, "field 'txtPersonNumber'", TextView.class);
    target.layoutPersonNumber = Utils.findRequiredViewAsType(source, R.id.layout_person_number, "field 'layoutPersonNumber'", LinearLayout.class);
    target.layoutReserve = Utils.findRequiredViewAsType(source, R.id.layout_reserve, "field 'layoutReserve'", LinearLayout.class);
    target.chkTower = Utils.findRequiredViewAsType(source, R.id.chk_tower, "field 'chkTower'", CheckBox.class);
    // card_coupon is an androidx CardView. The two RadioGroups that follow are bound as whole
    // groups, unlike the single radio buttons above.
    target.card_coupon = Utils.findRequiredViewAsType(source, R.id.card_coupon, "field 'card_coupon'", CardView.class);
    target.radiogroup_coupon = Utils.findRequiredViewAsType(source, R.id.radiogroup_coupon, "field 'radiogroup_coupon'", RadioGroup.class);
    target.segment_bank = Utils.findRequiredViewAsType(source, R.id.segment_bank, "field 'segment_bank'", RadioGroup.class);
  }

  /**
   * The target is copied to a local and the field is cleared before any view is released, so a
   * second call sees null and throws instead of repeating the work.
   */
  @Override
  public void unbind() {
    MainMenuFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the same 41 fields in the same order as the constructor. They stay null until a new
    // binding runs, so the fragment must not use them in between.
    target.menutabs = null;
    target.view_pager = null;
    target.btnUserOrders = null;
    target.btnRestClose = null;
    target.btnClose = null;
    target.lblMenuSumOrders = null;
    target.lvOrder = null;
    target.lblOrderTotalCount = null;
    target.lblOrderTotalPrice = null;
    target.lblOrderTaxPrice = null;
    target.lblOrderTaxPercent = null;
    target.lblOrderDeliveryPrice = null;
    target.lblOrderOffer = null;
    target.lblOrderFinalPrice = null;
    target.btnSubmit = null;
    target.txtUserName = null;
    target.txtAddress = null;
    target.txtPhoneNumber = null;
    target.txtComment = null;
    target.lblMinBuy = null;
    target.layoutProgress = null;
    target.btn_register_offer = null;
    target.edt_offer = null;
    target.txt_offer_state = null;
    target.scroll_view = null;
    target.slidingUpPanelLayout = null;
    target.btn_near_place = null;
    target.radioBuy = null;
    target.radioPorder = null;
    target.radioReserv = null;
    target.txtDate = null;
    target.layoutDate = null;
    target.txtTime = null;
    target.layoutTime = null;
    target.txtPersonNumber = null;
    target.layoutPersonNumber = null;
    target.layoutReserve = null;
    target.chkTower = null;
    target.card_coupon = null;
    target.radiogroup_coupon = null;
    target.segment_bank = null;
  }
}
