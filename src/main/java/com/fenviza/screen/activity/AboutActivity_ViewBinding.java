/*
 * Connects the about screen's web view, toolbar and call button to the activity's fields by
 * looking them up by id in a view tree, and clears them again on unbind. The one-argument
 * constructor uses the window's decor view as that tree.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of another type makes the constructor throw,
    // with the quoted field name in the message.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The btnCall field is bound to the view with id btn_action.
    target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnCall'", AppCompatButton.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // unbind works once; a second call throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
    target.btnCall = null;
  }
}
