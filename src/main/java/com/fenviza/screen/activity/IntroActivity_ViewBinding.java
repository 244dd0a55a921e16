/*
 * Assigns the seven view fields IntroActivity reads (retry box, loading panel, logo image,
 * progress bar and labels) from its layout, and nulls them on unbind so the activity keeps no view
 * references afterward. Lookups run in declaration order, and the first missing or mistyped view
 * aborts construction with an exception naming that field.
 */
package com.fenviza.screen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenviza.R;

public class IntroActivity_ViewBinding implements Unbinder {
    private IntroActivity target;

    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Use this form with an explicit root when the views come from somewhere other than the
     * activity window; the other constructor passes the decor view.
     */
    @UiThread
    public IntroActivity_ViewBinding(IntroActivity target, View source) {
        this.target = target;

        target.lblMessage = Utils.findRequiredViewAsType(source, R.id.lbl_message, "field 'lblMessage'", TextView.class);
        target.messageBox = Utils.findRequiredViewAsType(source, R.id.layout_retry, "field 'messageBox'", LinearLayout.class);
        target.retryButton = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'retryButton'", Button.class);
        target.loading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loading'", RelativeLayout.class);
        target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.txt_version = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txt_version'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        IntroActivity target = this.target;
        // A second call finds target already null and throws, so each binding can be released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lblMessage = null;
        target.messageBox = null;
        target.retryButton = null;
        target.loading = null;
        target.imgLogo = null;
        target.progressBar = null;
        target.txt_version = null;
    }
}
