package com.fenviza.screen.core;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenviza.Dialogs;
import com.fenviza.R;
import com.fenviza.api.ApiHandler;

/**
 * Base of the app's activities: gives each one a server handle and the app's dialogs, both ready
 * once super.onCreate has run.
 */
public class BaseActivity extends AppCompatActivity {

    protected ApiHandler apiAccess;
    protected Dialogs dialogs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiAccess = new ApiHandler(this);
        dialogs = new Dialogs(this, getString(R.string.font_path));
    }
}
