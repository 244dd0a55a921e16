/*
 * Profile menu that sends the user to wallet, shopping list, transactions, support or sign-out,
 * and lets them pick a nearby place. Wallet, shopping list and transactions are allowed only when
 * a non-empty "token" is stored. Otherwise the user is told to register and sent to
 * RegisterPhoneActivity. The nearby place is chosen from the "peyks" list passed in the starting
 * intent, and the choice is saved to shared preferences. initCities fetches the cities, and
 * picking one saves the city and clears the saved nearby place. Signing out clears the token and
 * closes the screen.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.Dialogs;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.CityModel;
import com.fenviza.model.Peyk;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_your_place)
    TextView txtYourPlace;
    @BindView(R.id.layout_your_place)
    LinearLayout layoutYourPlace;
    @BindView(R.id.layout_wallet)
    LinearLayout layoutWallet;
    @BindView(R.id.layout_my_shopping_list)
    LinearLayout layoutMyShoppingList;
    @BindView(R.id.layout_my_transaction)
    LinearLayout layoutMyTransaction;
    @BindView(R.id.layout_support)
    LinearLayout layoutSupport;
    @BindView(R.id.layout_exit)
    LinearLayout layoutExit;

    /**
     * Starts empty and is replaced by the intent extra. If the extra is not a List, the exception
     * is caught and the empty list is kept.
     */
    private List<Peyk> peyks = new ArrayList<>();
    /**
     * dialog is passed back into the Dialogs helpers each time so they can reuse it. It holds both
     * the sign-out dialog and the progress dialog from initCities.
     */
    private Dialog dialog, cityDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ButterKnife.bind(this);

        try {
            peyks = (List<Peyk>) getIntent().getSerializableExtra("peyks");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        View view = getLayoutInflater().inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(view);
        TextView lblTitle = (TextView) view.findViewById(R.id.lbl_title);
        ImageButton btnBack = (ImageButton) view.findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lblTitle.setText(R.string.activity_profile_header);

        // The sign-out row is shown only when a token is stored. Its visibility is set once here
        // and is not updated later on this screen.
        if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
            layoutExit.setVisibility(View.GONE);
        } else {
            layoutExit.setVisibility(View.VISIBLE);
        }

        // Shows the saved address text, or nothing if no place has been chosen yet.
        txtYourPlace.setText(MyApplication.getSharedPreferences().getString("nearPlace", ""));
        layoutYourPlace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initNearPlace();

            }
        });
        layoutWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same token check guards wallet, shopping list and transactions. With no
                // token, the user sees a toast and goes to registration instead.
                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                    Toast.makeText(ProfileActivity.this, R.string.activity_restaurants_not_register_message, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProfileActivity.this, RegisterPhoneActivity.class));
                } else {
                    Intent intent = new Intent(ProfileActivity.this, WalletActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutMyShoppingList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                    Toast.makeText(ProfileActivity.this, R.string.activity_restaurants_not_register_message, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProfileActivity.this, RegisterPhoneActivity.class));
                } else {
                    Intent intent = new Intent(ProfileActivity.this, MyShoppingListActivity.class);
                    startActivity(intent);
                }
            }
        });
        layoutMyTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                    Toast.makeText(ProfileActivity.this, R.string.activity_restaurants_not_register_message, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProfileActivity.this, RegisterPhoneActivity.class));
                } else {
                    Intent intent = new Intent(ProfileActivity.this, MyTransactionActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Support is the only destination that works without a token.
        layoutSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, ContactUsActivity.class);
                startActivity(intent);
            }
        });
        layoutExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The token is checked again when tapped, in case it changed after the row's
                // visibility was set in onCreate.
                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                    Toast.makeText(ProfileActivity.this, R.string.activity_restaurants_not_register_message, Toast.LENGTH_LONG).show();
                    startActivity(new Intent(ProfileActivity.this, RegisterPhoneActivity.class));
                } else {
                    // Confirming writes an empty token, which counts as signed out in every check
                    // here, and closes the activity. Cancelling does nothing.
                    dialog = dialogs.twoButtonDialog(dialog, getString(R.string.activity_profile_exit_from_account_message), getString(R.string.activity_profile_exit), getString(R.string.activity_profile_not_exit),  new Dialogs.OnTwoButtonClicked() {
                        @Override
                        public void onBtnPositive() {
                            MyApplication.saveLocalData("token", "");
                            finish();
                        }

                        @Override
                        public void onBtnNegative() { }
                    });
                }
            }
        });
    }

    private void initCities() {
        // Both callbacks dismiss this progress dialog before doing anything else.
        dialog = dialogs.progressDialog(dialog);
        apiAccess.getCities(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                dialog.dismiss();

                final String response = new String(responseBody);

                final JsonObject jsonObject = new JsonParser().parse(response).getAsJsonObject();

                JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();

                final List<CityModel> models = new ArrayList<>();

                for (int i1 = 0; i1 < jsonArray.size(); i1++) {
                    models.add(new CityModel(jsonArray.get(i1).getAsJsonObject()));
                }

                // With no cities nothing is saved and no dialog is shown.
                if (models.size() < 2) {
                    // a single city is selected without asking
                    if (models.size() == 1) {
                        // Only the name and id are saved here. Latitude and longitude are stored
                        // only when a city is picked from the list.
                        MyApplication.saveLocalData("city_name", models.get(0).getCity_name(), "city_id", String.valueOf(models.get(0).getCity_id()));
                    }
                } else {
                    // Each city becomes a list entry with its id and name, so the click callback
                    // gets both back.
                    List<Dialogs.ListModel> listModels = new ArrayList<>();
                    for (int i1 = 0; i1 < models.size(); i1++) {
                        Dialogs.ListModel listModel = new Dialogs.ListModel();
                        listModel.setId(models.get(i1).getCity_id());
                        listModel.setItemName(models.get(i1).getCity_name());
                        listModels.add(listModel);
                    }

                    cityDialog = dialogs.listDialog(cityDialog, true, getString(R.string.activity_profile_choose_city_message), listModels, new Dialogs.OnItemClicked() {
                        @Override
                        public void onClicked(Integer id, String value) {
                            MyApplication.saveLocalData("city_name", value);
                            MyApplication.saveLocalData("city_id", String.valueOf(id));

                            // Finds the chosen city by id to save its coordinates. If the id is
                            // not in models, no coordinates are written.
                            for (int i = 0; i<models.size(); i++) {
                                if (models.get(i).getCity_id().equals(id)) {
                                    MyApplication.saveLocalData("city_lat", String.valueOf(models.get(i).getLat()));
                                    MyApplication.saveLocalData("city_lng", String.valueOf(models.get(i).getLng()));
                                }
                            }

                            // Picking a city resets the saved nearby-place index and the last
                            // selected tab to -1. It also clears the shown place and makes the row
                            // unclickable.
                            MyApplication.saveLocalData("nearPlaceIndex", -1);
                            MyApplication.lastSelectedTab = -1;

                            txtYourPlace.setText("");
                            layoutYourPlace.setClickable(false);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBody, Throwable throwable) {
                dialog.dismiss();

                // Retry calls initCities again, which opens a new progress dialog before the next
                // request.
                ApiErrorHandler.apiErrorHandler(ProfileActivity.this, i, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        initCities();
                    }
                });
            }
        });
    }

    private void initNearPlace() {
        // With no peyks, tapping the row does nothing.
        if (peyks.size() > 0) {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ProfileActivity.this);
            alertDialog.setTitle(R.string.activity_restaurants_near_place_of_you);
            ListView listView = new ListView(ProfileActivity.this);
            listView.setScrollbarFadingEnabled(false);
            // arr keeps the peyks order, so a tapped position is also the peyk's index in peyks.
            final String[] arr = new String[peyks.size()];
            for (int i = 0; i < peyks.size(); i++) {
                arr[i] = peyks.get(i).getAddress();
            }

            listView.setAdapter(new ArrayAdapter<>(this, R.layout.layout_near_place_item, android.R.id.text1, arr));

            alertDialog.setView(listView);
            // This local dialog hides the field of the same name, so the list dialog never
            // replaces the field's dialog.
            final Dialog dialog = alertDialog.create();

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Saves both the address and its position. The label is then read back from
                    // preferences rather than taken from arr.
                    MyApplication.saveLocalData("nearPlace", arr[i]);
                    MyApplication.saveLocalData("nearPlaceIndex", i);
                    txtYourPlace.setText(MyApplication.getSharedPreferences().getString("nearPlace", ""));
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }
}
