package com.fenviza.screen.activity;

import android.view.View;
import android.widget.TextView;

import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.utils.PersianUtils;

/**
 * The about screen without its page: the button shows the support phone and dials it. Needs no
 * sign-in.
 */
public class ContactUsActivity extends AboutActivity {

    @Override
    protected void initPage(TextView lblTitle) {
        lblTitle.setText(R.string.call_us);
        webView.setVisibility(View.GONE);
        btnCall.setText(getString(R.string.activity_contact_us_call, PersianUtils.toFarsiForText(MyApplication.FenvizaPhone)));
    }
}
