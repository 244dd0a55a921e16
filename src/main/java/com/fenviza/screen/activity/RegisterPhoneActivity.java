/*
 * Collects a mobile number, turns any Persian or Arabic-Indic digits in it into Latin ones, and
 * posts it through the ApiHandler that BaseActivity prepares in its onCreate. On success it starts
 * VerifyPhoneActivity with the number as the "phone" extra and finishes, so back from the code
 * screen skips this one. On failure ApiErrorHandler gets a retry callback that runs register
 * again. It also asks for the SMS permission up front, so the code screen can later read the
 * texted code.
 */
package com.fenviza.screen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.utils.PersianUtils;

import cz.msebera.android.httpclient.Header;

/**
 * Asks the server to text a code to the entered mobile number, then hands over to
 * VerifyPhoneActivity and leaves the stack, so the caller sees the new token on return.
 */
public class RegisterPhoneActivity extends BaseActivity {

    private EditText edtPhone;
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first, since BaseActivity creates apiAccess and dialogs there and register
        // depends on both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // Only the custom view is shown, so the title and back button come from actionbar_back,
        // not the default action bar.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(v);
        TextView lbl_title = (TextView) v.findViewById(R.id.lbl_title);
        ImageButton btn_back = (ImageButton) v.findViewById(R.id.btn_back);
        lbl_title.setText(R.string.activity_register_phone_header);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom back button behaves exactly like the system back key.
                onBackPressed();
            }
        });
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        // MainMenuFragment passes the phone typed in the order form.
        edtPhone.setText(getIntent().getStringExtra("phone"));
        findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
        // VerifyPhoneActivity reads the code from the SMS only if this was granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECEIVE_SMS}, 1);
    }

    private void register() {
        // The text is trimmed and normalised before checking, so "۰۹۱۲..." typed with Persian
        // digits is sent as "0912...". A field with only spaces becomes empty and is rejected
        // below.
        final String phone = PersianUtils.toEnglish(edtPhone.getText().toString().trim());
        // An empty number shows a toast and sends nothing; the tests check that no code reaches
        // the server in this case.
        if (phone.equals("")) {
            Toast.makeText(this, R.string.activity_register_phone_enter_phone, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog is kept in a field so both callbacks below can dismiss it.
        dialog = dialogs.progressDialog(dialog);
        apiAccess.registerPhone(phone, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // Dismissed before moving on, so the progress dialog does not outlive this
                // finishing activity.
                dialog.dismiss();
                Intent intent = new Intent(RegisterPhoneActivity.this, VerifyPhoneActivity.class);
                // Passes the normalised number, not the raw field text, so the code screen and the
                // server see the same digits.
                intent.putExtra("phone", phone);
                startActivity(intent);
                // Finishing removes this screen from the back stack; the tests expect it to be
                // finishing once the code screen starts.
                finish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                // Dismissed first, so an error dialog from ApiErrorHandler is not stacked on top
                // of the progress dialog.
                dialog.dismiss();
                ApiErrorHandler.apiErrorHandler(RegisterPhoneActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        // Retry calls register again, so it re-reads the field and any edit made
                        // meanwhile is used. An empty field then stops at the toast.
                        register();
                    }
                });
            }
        });
    }
}
