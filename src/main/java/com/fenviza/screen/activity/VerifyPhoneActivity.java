/*
 * Verifies a phone number with a code: the user types it, or an incoming SMS fills it in, and the
 * submit button posts it with the phone from the launching intent. A successful reply stores the
 * returned authorization value as the local token and closes the screen. A countdown gates the
 * resend link and the back button; when it ends both become usable, and a successful resend
 * restarts it. The SMS receiver exists only when RECEIVE_SMS is granted, and it is registered in
 * onResume and unregistered in onStop.
 */
package com.fenviza.screen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.SmsReceiver;
import com.fenviza.TimerView;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.api.ApiHandler;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.utils.PersianUtils;

import cz.msebera.android.httpclient.Header;

public class VerifyPhoneActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.txt_resend)
    TextView txtResend;
    @BindView(R.id.txt_timer)
    TimerView txtTimer;
    @BindView(R.id.fab_submit)
    FloatingActionButton fabSubmit;
    private String phone;
    private Dialog dialog;
    /**
     * Countdown length handed to txtTimer each time initTimer runs, including after every resend.
     */
    private Long time = 60000L;
    private ImageButton btn_back;
    private ApiHandler apiHandler;
    private SmsReceiver smsReceiver;
    /**
     * Lets the SMS listener auto-submit only once; after the first message it stays false, so
     * later messages are ignored even if that first code was rejected.
     */
    private boolean flagreadsms = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone);
        ButterKnife.bind(this);
        apiHandler = new ApiHandler(this);
        phone = getIntent().getStringExtra("phone");
        setSupportActionBar(toolbar);
        // Custom display mode shows only the inflated actionbar_back view, which carries the title
        // and the back button.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(v);
        btn_back = (ImageButton)v.findViewById(R.id.btn_back);
        TextView lbl_title = (TextView)v.findViewById(R.id.lbl_title);
        // Back stays hidden until the countdown ends; initTimer hides it again on every restart.
        btn_back.setVisibility(View.GONE);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lbl_title.setText(R.string.activity_verify_header);

        // initTimer must follow the btn_back lookup above, since its first step touches btn_back.
        initTimer();
        initVerify();
        initReadSms();
    }

    /**
     * With RECEIVE_SMS not granted, smsReceiver stays null and the code must be
     * typed by hand.
     */
    private void initReadSms() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED)
            return;
        smsReceiver = new SmsReceiver(new SmsReceiver.SmsListener() {
            @Override
            public void messageReceived(String messageText) {
                if(flagreadsms){
                    // Every digit in the message is kept in order and everything else is dropped,
                    // so a text such as "Your code: 4821" gives 4821.
                    messageText = messageText.replaceAll("[^0-9]", "");
                    edtCode.setText(messageText);
                    // performClick runs the submit listener from initVerify at once, so the code
                    // goes through the same checks and request as a manual tap; the flag is
                    // cleared even when the digits are empty and only the toast appears.
                    fabSubmit.performClick();
                    flagreadsms = false;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Listens for the platform's incoming-SMS broadcast action while the screen is in front.
        IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver,intentFilter);
        super.onResume();
    }

    @Override
    protected void onStop() {
        if (smsReceiver != null)
            unregisterReceiver(smsReceiver);
        super.onStop();
    }

    private void initVerify() {
        fabSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed and passed through PersianUtils.toEnglish before the empty
                // check, so whitespace alone counts as empty.
                String code = PersianUtils.toEnglish(edtCode.getText().toString().trim());
                if (code.isEmpty()) {
                    Toast.makeText(VerifyPhoneActivity.this, R.string.activity_verify_enter_code, Toast.LENGTH_SHORT).show();
                } else {
                    // The returned dialog is kept in the field so that both callbacks can dismiss
                    // it before they handle the reply.
                    dialog = dialogs.progressDialog(dialog);
                    apiHandler.verifyPhone(phone, code, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                            dialog.dismiss();
                            JsonObject jsonObject = new JsonParser().parse(new String(body)).getAsJsonObject();
                            // The reply must be a JSON object with a boolean status; when true it
                            // must also carry an Authorization string, which is saved under the
                            // local key token before the screen finishes.
                            if (jsonObject.get("status").getAsBoolean()) {
                                //--> save token authority
                                MyApplication.saveLocalData("token", jsonObject.get("Authorization").getAsString());
                                Toast.makeText(VerifyPhoneActivity.this, R.string.activity_verify_enter_susseccfully, Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Toast.makeText(VerifyPhoneActivity.this, R.string.activity_verify_code_not_true, Toast.LENGTH_LONG).show();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                            dialog.dismiss();
                            ApiErrorHandler.apiErrorHandler(VerifyPhoneActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                                @Override
                                public void onRetry() {
                                    // Retrying re-clicks submit, so the request is rebuilt from
                                    // whatever edtCode holds at that moment.
                                    fabSubmit.performClick();
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    private void initTimer() {
        // Resets the resend row to its waiting state: disabled, hint-colored text and the timer
        // shown; onFinish reverses each of these.
        btn_back.setVisibility(View.GONE);
        txtResend.setEnabled(false);
        txtResend.setText(R.string.activity_verify_send_code_after);
        txtResend.setTextColor(getResources().getColor(R.color.hint_color));
        txtTimer.setVisibility(View.VISIBLE);
        txtTimer.setTime(time);
        txtTimer.setOnTimerListener(new TimerView.TimerListener() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                btn_back.setVisibility(View.VISIBLE);
                txtResend.setEnabled(true);
                txtTimer.setVisibility(View.GONE);
                txtResend.setText(R.string.activity_verify_try_send_new_code);
                txtResend.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                // A new listener replaces the old one on every finish; it asks the server to
                // register the same phone again, and on success initTimer restarts the countdown
                // with the same time value.
                txtResend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        apiHandler.registerPhone(phone, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                                initTimer();
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                                ApiErrorHandler.apiErrorHandler(VerifyPhoneActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                                    @Override
                                    public void onRetry() {
                                        // Retry re-clicks the resend link, which reaches the
                                        // listener set just above.
                                        txtResend.performClick();
                                    }
                                });
                            }
                        });
                    }
                });
            }
        });
        txtTimer.startCountDown();
    }
}
