/*
 * Fills the five bound view fields of a VerifyPhoneActivity from a root view and clears them on
 * unbind. With only the activity given, the window's decor view is the root, so the layout must
 * already be set. Each lookup is required and throws, naming the field, when the id is missing or
 * the view has another class. A second unbind throws because target is cleared first.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fenviza.R;
import com.fenviza.TimerView;

public class VerifyPhoneActivity_ViewBinding implements Unbinder {
  private VerifyPhoneActivity target;

  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.edtCode = Utils.findRequiredViewAsType(source, R.id.edt_code, "field 'edtCode'", EditText.class);
    target.txtResend = Utils.findRequiredViewAsType(source, R.id.txt_resend, "field 'txtResend'", TextView.class);
    // txtTimer must be a TimerView in the layout, since the lookup checks against that class.
    target.txtTimer = Utils.findRequiredViewAsType(source, R.id.txt_timer, "field 'txtTimer'", TimerView.class);
    target.fabSubmit = Utils.findRequiredViewAsType(source, R.id.fab_submit, "field 'fabSubmit'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    VerifyPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.edtCode = null;
    target.txtResend = null;
    target.txtTimer = null;
    target.fabSubmit = null;
  }
}
