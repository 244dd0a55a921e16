/*
 * Assigns the five bound view fields of a WalletActivity from a root view and nulls them on
 * unbind. Passing only the activity searches its window's decor view, so setContentView must have
 * run first. Every lookup is required: a missing id or a view of another class throws with the
 * quoted field name. unbind clears target before the fields, so calling it twice throws.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  public WalletActivity_ViewBinding(WalletActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(WalletActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.txtWallet = Utils.findRequiredViewAsType(source, R.id.txt_wallet, "field 'txtWallet'", TextView.class);
    target.edtWallet = Utils.findRequiredViewAsType(source, R.id.edt_wallet, "field 'edtWallet'", EditText.class);
    target.btnWallet = Utils.findRequiredViewAsType(source, R.id.btn_wallet, "field 'btnWallet'", Button.class);
    // layoutProgress must be a RelativeLayout, matching the field that WalletActivity shows and
    // hides while loading.
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.txtWallet = null;
    target.edtWallet = null;
    target.btnWallet = null;
    target.layoutProgress = null;
  }
}
