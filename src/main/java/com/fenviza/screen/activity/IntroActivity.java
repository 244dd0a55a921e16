/*
 * Runs the startup sequence: make sure a city is stored, check the server's app version, load the
 * day's foods and an optional timed advertisement, then show those foods or move on to the
 * restaurant list. Each step is an asynchronous request whose success callback starts the next
 * one, so control passes through initActivity, initCities, initLayout, loginAnonymous,
 * initDayFood, initAdvertis and showDayFood in that order. Saved preferences (city name, id and
 * coordinates) carry the city choice across launches. dayFoodModels, advertiseUrl and secound
 * carry the day-food response to the later steps. Request failures show the retry box, whose
 * button restarts from initActivity.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.Dialogs;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.CityModel;
import com.fenviza.model.DayFoodModel;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.utils.AndroidUtils;
import com.fenviza.utils.PersianUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IntroActivity extends BaseActivity {

    @BindView(R.id.lbl_message)
    TextView lblMessage;
    @BindView(R.id.layout_retry)
    LinearLayout messageBox;
    @BindView(R.id.btn_retry)
    Button retryButton;
    @BindView(R.id.layout_loading)
    RelativeLayout loading;
    @BindView(R.id.img_logo)
    ImageView imgLogo;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.txt_version)
    TextView txt_version;

    boolean suported = true;

    private Dialog dialog;
    private Dialog cityDialog;
    private Dialog dayFoodDialog;
    private String advertiseUrl = "";
    private int secound = 0;
    private boolean flagFirst = true;
    private List<DayFoodModel> dayFoodModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        ButterKnife.bind(this);
        txt_version.setText(PersianUtils.toFarsiForText("version 2"));
        // Retry reruns the whole decision from initActivity, so a city saved before the failure
        // skips the city request.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initActivity();
            }
        });
        initActivity();
    }

    private void initActivity() {
        // Only the city name is tested, so once a city has been chosen on any launch this goes
        // straight to initLayout.
        if (MyApplication.getSharedPreferences().getString("city_name", "").equals("")) {
            initCities();
        } else {
            initLayout();
        }
    }

    private void initCities() {
        apiAccess.getCities(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                final JsonObject root;
                try {
                    root = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A body that does not parse as JSON shows the retry box.
                    showNetworkAccessMessage();
                    return;
                }
                // Every element of result becomes a CityModel, and list later mirrors them as id
                // and name pairs for the choice dialog.
                final JsonArray jsonArray = root.get("result").getAsJsonArray();
                final List<CityModel> models = new ArrayList<>();
                final List<Dialogs.ListModel> list = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    models.add(new CityModel(jsonArray.get(i).getAsJsonObject()));
                }
                // No city: the retry box asks again.
                if (models.isEmpty()) {
                    showNetworkAccessMessage();
                    return;
                }
                // A single city is chosen without asking the user
                if (models.size() < 2) {
                    // After the empty check, a size below 2 means exactly one city, and its name,
                    // id and coordinates are saved just as a user choice would save them.
                    MyApplication.saveLocalData("city_name", models.get(0).getCity_name(), "city_id", String.valueOf(models.get(0).getCity_id()));
                    MyApplication.saveLocalData("city_lat", String.valueOf(models.get(0).getLat()));
                    MyApplication.saveLocalData("city_lng", String.valueOf(models.get(0).getLng()));
                    initLayout();
                    return;
                }
                for (int i = 0; i < models.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(models.get(i).getCity_id());
                    model.setItemName(models.get(i).getCity_name());
                    list.add(model);
                }
                // The returned dialog is stored in cityDialog and passed back on the next call.
                cityDialog = dialogs.listDialog(cityDialog, false, getString(R.string.activity_intro_choose_city), list, new Dialogs.OnItemClicked() {
                    @Override
                    public void onClicked(Integer id, String cityName) {
                        MyApplication.saveLocalData("city_name", cityName);
                        MyApplication.saveLocalData("city_id", String.valueOf(id));
                        // The dialog reports only id and name, so the coordinates are found by
                        // matching the id against the fetched models with Integer.equals.
                        for (int i = 0; i < models.size(); i++) {
                            if (models.get(i).getCity_id().equals(id)) {
                                MyApplication.saveLocalData("city_lat", String.valueOf(models.get(i).getLat()));
                                MyApplication.saveLocalData("city_lng", String.valueOf(models.get(i).getLng()));
                            }
                        }
                        // Preferences are written before initLayout, so initDayFood can read
                        // city_id.
                        initLayout();
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showNetworkAccessMessage();
            }
        });
    }

    void initLayout() {
        // finish() does not return, so the method returns after it.
        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }
        loginAnonymous();
    }

    void loginAnonymous() {
        // Hide the retry box and show the loading panel while the version request runs; onFinish
        // below hides the panel after either outcome.
        messageBox.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
        apiAccess.version(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonObject root = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                // Only exactly 200 continues; any other success code shows the contact-us toast
                // and stops the sequence.
                if (statusCode == 200) {
                    JsonObject jsonObject = root.get("android").getAsJsonObject();
                    // The phone value is stored on MyApplication before the version comparison, so
                    // it is set even when an update is required.
                    MyApplication.FenvizaPhone = root.get("phone").getAsString();
                    // A server version above the installed version code, for example 12 against
                    // 11, opens the update URL and does not continue; an equal or lower version
                    // proceeds to the day foods.
                    if (jsonObject.get("version").getAsInt() > AndroidUtils.getAppVersionCode(IntroActivity.this)) {
                        Toast.makeText(IntroActivity.this, R.string.activity_intro_new_version_message, Toast.LENGTH_LONG).show();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.get("url").getAsString()));
                        startActivity(i);
                    } else {
                        initDayFood();
                    }
                } else {
                    Toast.makeText(IntroActivity.this, R.string.activity_intro_error_contact_us_message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showNetworkAccessMessage();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loading.setVisibility(View.GONE);
            }
        });
    }

    private void initDayFood() {
        // The saved city_id string is converted to an integer for the request.
        apiAccess.dayFood(Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", "")), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonObject root = new JsonParser().parse(new String(responseBody)).getAsJsonObject();
                JsonArray jsonArray = root.get("result").getAsJsonArray();
                // The list is cleared before refilling so that a retry does not duplicate items,
                // then shuffled so the display order varies.
                dayFoodModels.clear();
                for (int i = 0; i < jsonArray.size(); i++) {
                    dayFoodModels.add(new DayFoodModel(jsonArray.get(i).getAsJsonObject()));
                }
                Collections.shuffle(dayFoodModels);
                advertiseUrl = root.get("advertise").getAsString();
                // The second value arrives as a string and is parsed as an int, and it sets how
                // long the advertisement stays on screen.
                secound = Integer.parseInt(root.get("second").getAsString());
                // An advertise value that is blank after trimming skips straight to the foods.
                if (advertiseUrl.trim().equals("")) {
                    showDayFood();
                } else {
                    initAdvertis();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                showNetworkAccessMessage();
            }
        });
    }

    private void initAdvertis() {
        // The splash drawable shows while the image loads into the logo view, and the countdown
        // starts only after the image has loaded.
        Picasso.with(this).load(Uri.parse(advertiseUrl)).placeholder(getResources().getDrawable(R.drawable.splash)).into(imgLogo, new Callback() {
            @Override
            public void onSuccess() {
                progressBar.setVisibility(View.VISIBLE);
                // Seconds become milliseconds: a second value of 5 gives time 5000, the bar max
                // becomes 5000, and the timer ticks every 10 ms.
                final int time = secound * 1000;

                progressBar.setMax(time);
                cdt = new CountDownTimer(time, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Progress is the elapsed time: with 3000 ms left of 5000, the bar shows
                        // 2000.
                        progressBar.setProgress((int) (time - millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        progressBar.setVisibility(View.GONE);
                        showDayFood();
                    }
                }.start();
            }

            @Override
            public void onError() {
                // Retry loading the advertise image once, then skip it
                if (flagFirst) {
                    // initAdvertis only starts an asynchronous load, so flagFirst is already false
                    // when the retry's callback runs, and a second error goes to showDayFood.
                    initAdvertis();
                    flagFirst = false;
                } else {
                    showDayFood();
                }
            }
        });
    }

    /**
     * Held so that onDestroy can stop the timer; without that, its onFinish could open the food
     * dialog or the next activity after this activity is destroyed.
     */
    private CountDownTimer cdt;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cdt != null) {
            cdt.cancel();
        }
    }

    private void showDayFood() {
        // With no foods, the restaurant list opens and this activity finishes, so it is not left
        // on the back stack.
        if (dayFoodModels.size() == 0) {
            startActivity(new Intent(this, ResturantsActivity.class));
            finish();
        } else
            dayFoodDialog = dialogs.dayFoodDialog(dayFoodDialog, apiAccess, dayFoodModels);
    }

    /**
     * Shared failure path for all three requests and for an unparsable city response: hides the
     * loading panel and reveals the retry box.
     */
    public void showNetworkAccessMessage() {
        loading.setVisibility(View.GONE);
        messageBox.setVisibility(View.VISIBLE);
    }
}
