/*
 * Looks up each view of the comment screen in a source view and stores it in the matching
 * AddCommetActivity field. unbind clears all those fields in one pass, and a second call to unbind
 * fails.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Binds the comment screen's lists, choices and buttons into AddCommetActivity's fields and
 * clears them on unbind.
 */
public class AddCommetActivity_ViewBinding implements Unbinder {
  private AddCommetActivity target;

  public AddCommetActivity_ViewBinding(AddCommetActivity target) {
    // The default source is the window's decor view, so the activity's content view must already
    // be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AddCommetActivity_ViewBinding(AddCommetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field name is only used in that error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerNotSatisfaction = Utils.findRequiredViewAsType(source, R.id.recycler_not_satisfaction, "field 'recyclerNotSatisfaction'", RecyclerView.class);
    target.recyclerFoodRate = Utils.findRequiredViewAsType(source, R.id.recycler_food_rate, "field 'recyclerFoodRate'", RecyclerView.class);
    target.chkPri8 = Utils.findRequiredViewAsType(source, R.id.chk_pri8, "field 'chkPri8'", CheckBox.class);
    target.btnInitComment = Utils.findRequiredViewAsType(source, R.id.btn_init_comment, "field 'btnInitComment'", Button.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
    target.progressBar3 = Utils.findRequiredViewAsType(source, R.id.progressBar3, "field 'progressBar3'", ProgressBar.class);
    target.textView5 = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textView5'", TextView.class);
    target.radioSatisifaction = Utils.findRequiredViewAsType(source, R.id.radio_group_satisifaction, "field 'radioSatisifaction'", SegmentedGroup.class);
    target.edtComment = Utils.findRequiredViewAsType(source, R.id.edt_comment, "field 'edtComment'", EditText.class);
  }

  @Override
  public void unbind() {
    AddCommetActivity target = this.target;
    // A second unbind throws instead of passing silently, because target is cleared on the very
    // next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once the screen is done with
    // them.
    target.toolbar = null;
    target.recyclerNotSatisfaction = null;
    target.recyclerFoodRate = null;
    target.chkPri8 = null;
    target.btnInitComment = null;
    target.layoutProgress = null;
    target.progressBar3 = null;
    target.textView5 = null;
    target.radioSatisifaction = null;
    target.edtComment = null;
  }
}
