/*
 * Binds GhasedakActivity's web view, toolbar and button fields to its layout and clears them on
 * unbind. Construction runs every lookup at once, so the activity's content view must already be
 * set.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class GhasedakActivity_ViewBinding implements Unbinder {
    private GhasedakActivity target;

    @UiThread
    public GhasedakActivity_ViewBinding(GhasedakActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GhasedakActivity_ViewBinding(GhasedakActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // The field is named btnCall but is looked up by the btn_action id, so renaming either
        // side means changing this line.
        target.btnCall = Utils.findRequiredViewAsType(source, R.id.btn_action, "field 'btnCall'", AppCompatButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GhasedakActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields means a repeated unbind() throws the exception above.
        this.target = null;

        target.webView = null;
        target.toolbar = null;
        target.btnCall = null;
    }
}
