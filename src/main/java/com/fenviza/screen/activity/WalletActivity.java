/*
 * Shows the wallet balance and lets the user request a top-up. Each resume fetches wallet info,
 * parses the first entry of the reply's result array into a WalletModel, then shows the balance
 * and wires the top-up button. A top-up posts the entered amount times ten and opens the URL from
 * the reply in a browser. Returning from the browser resumes the activity, which reloads the
 * balance.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.R;
import com.fenviza.Utils;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.WalletModel;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.utils.PersianUtils;

import cz.msebera.android.httpclient.Header;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_wallet)
    TextView txtWallet;
    @BindView(R.id.edt_wallet)
    EditText edtWallet;
    @BindView(R.id.btn_wallet)
    Button btnWallet;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;
    private Dialog dialog;
    /**
     * Set only by a successful getData; initViews reads it, so initViews cannot run before a reply
     * arrives.
     */
    private WalletModel walletModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View v = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(v);
        TextView lbl_title = (TextView) v.findViewById(R.id.lbl_title);
        ImageButton btn_back = (ImageButton) v.findViewById(R.id.btn_back);
        lbl_title.setText(R.string.activity_wallet_header);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance each time the user comes
        // back, for example from the payment page opened by the button.
        getData();
    }

    private void getData() {
        // Both callbacks hide the progress overlay again before parsing or error handling.
        layoutProgress.setVisibility(View.VISIBLE);
        apiAccess.getWalletInfo(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                layoutProgress.setVisibility(View.GONE);
                JsonArray jsonArray = new JsonParser().parse(new String(body)).getAsJsonObject().get("result").getAsJsonArray();
                // Only the first element of result is used; an empty array makes get(0) throw
                // before initViews runs.
                walletModel = new GsonBuilder().create().fromJson(jsonArray.get(0).getAsJsonObject(), WalletModel.class);
                initViews();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                layoutProgress.setVisibility(View.GONE);
                ApiErrorHandler.apiErrorHandler(WalletActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        getData();
                    }
                });
            }
        });
    }

    private void initViews() {
        // Credit arrives as a string and is divided by ten for display, so "12500" becomes 1250.0
        // before Utils.format and the Farsi digit conversion; the unit label is appended after
        // that.
        String wallet = PersianUtils.toFarsiForText(Utils.format(Double.parseDouble(walletModel.getCredit()) / 10.0));
        wallet += getString(R.string.activity_wallet_price_type);
        txtWallet.setText(wallet);
        // Each call to initViews, one per successful load, replaces the previous click listener.
        btnWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String price = edtWallet.getText().toString().trim();
                if (price.equals("")) {
                    Toast.makeText(WalletActivity.this, R.string.activity_wallet_enter_price_message, Toast.LENGTH_SHORT).show();
                } else if (Integer.valueOf(price) == 0) {
                    Toast.makeText(WalletActivity.this, R.string.activity_wallet_price_not_true, Toast.LENGTH_SHORT).show();
                } else {
                    dialog = dialogs.progressDialog(dialog);
                    // The amount is sent times ten, the inverse of the display division, so an
                    // entry of 500 is sent as 5000.
                    apiAccess.increaseWallet(Integer.valueOf(price) * 10, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                            dialog.dismiss();
                            JsonObject jsonObject = new JsonParser().parse(new String(body)).getAsJsonObject();
                            // The reply must hold a url string; it is opened with ACTION_VIEW so
                            // that a browser or another handler shows it.
                            String url = jsonObject.get("url").getAsString();
                            Intent browser = new Intent(Intent.ACTION_VIEW);
                            browser.setData(Uri.parse(url));
                            startActivity(browser);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                            dialog.dismiss();
                            ApiErrorHandler.apiErrorHandler(WalletActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                                @Override
                                public void onRetry() {
                                    // Retrying re-clicks the button, so the amount is read again
                                    // from edtWallet.
                                    btnWallet.performClick();
                                }
                            });
                        }
                    });
                }
            }
        });
    }
}
