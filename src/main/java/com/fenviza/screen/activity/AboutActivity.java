/*
 * Sets up a screen with a back-arrow action bar, a web view and a call button, then lets initPage
 * fill in the title and content. onCreate binds the views and builds the toolbar first and calls
 * initPage last, so an override such as ContactUsActivity's can use webView, btnCall and the title
 * view.
 */
package com.fenviza.screen.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.screen.core.BaseActivity;

/**
 * Shows the about page from the assets and dials the support phone the server gave at start-up.
 * ContactUsActivity and GhasedakActivity reuse this screen.
 */
public class AboutActivity extends BaseActivity {

    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_action)
    AppCompatButton btnCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        // With only DISPLAY_SHOW_CUSTOM set, the default title and home views are hidden, so only
        // the inflated back bar shows.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(v);
        ImageButton btn_back = (ImageButton) v.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow behaves like the system back key.
                onBackPressed();
            }
        });
        btnCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read at click time, so a value the version check stores after the
                // screen opened is still used.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + MyApplication.FenvizaPhone)));
            }
        });
        // The title view sits in the custom bar, not in the layout, so it is looked up here and
        // handed to initPage.
        initPage((TextView) v.findViewById(R.id.lbl_title));
    }

    /**
     * Sets the title and the page content; the screens that reuse this one replace it.
     */
    protected void initPage(TextView lblTitle) {
        lblTitle.setText(R.string.about_us);
        webView.loadUrl("file:///android_asset/about.html");
    }
}
