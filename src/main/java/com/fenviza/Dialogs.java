/*
 * Builds and shows the app's custom dialogs on top of an Activity. Each builder creates a new
 * Dialog with a transparent background and no title, shows it, widens it to the screen width and
 * applies a font to chosen text views before returning it. When the activity is finishing, the
 * builders return null and the setup methods return their dialog argument. Button handlers mostly
 * dismiss the dialog first and then call the caller's callback, so the callback can open the next
 * dialog without the old one still showing. The two list dialogs share the items, stringItems and
 * arrayAdapter fields, and the searchable one filters on a worker thread and posts results back to
 * the UI thread. The day-food dialog chains into progressDialog and an ApiHandler request, then
 * opens ResturantsActivity with the fetched restaurant.
 */
package com.fenviza;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.api.ApiHandler;
import com.fenviza.model.DayFoodModel;
import com.fenviza.model.FieldModel;
import com.fenviza.model.FoodTimeModel;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.fenviza.screen.adapter.DayFoodAdapter;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one Activity and a font asset path. The message and list builders read the font through
 * setTypeFace, while capchaDialog and the setup methods take their own Activity argument, and the
 * setup methods load the font named by R.string.font_path.
 */
public class Dialogs {

    /**
     * Callback for the retry button of noInternetDialog, run after that dialog is dismissed.
     */
    public interface OnRetryClicked {
        void onClicked();
    }

    /**
     * Callback for the OK button of foodTimeDialog, run after that dialog is dismissed.
     */
    public interface OnOkClicked {
        void onClicked();
    }

    /**
     * Receives the id and name of the ListModel the user picked; listDialog passes the name
     * through PersianUtils.toFarsiForText before handing it over.
     */
    public interface OnItemClicked {
        void onClicked(Integer id, String itemName);
    }

    public interface OnOneButtonClicked {
        void onClicked();
    }

    public interface OnSendClicked {
        void onClicked(String text);
    }

    /**
     * twoButtonDialog calls either method after dismissing; capchaDialog calls onBtnPositive only
     * once the typed code matches.
     */
    public interface OnTwoButtonClicked {
        void onBtnPositive();

        void onBtnNegative();
    }

    /**
     * Progress dialog shown while dayFoodDialog fetches a restaurant; it is replaced on each item
     * click and dismissed in both the success and failure handlers.
     */
    private Dialog loadingDialog;
    private Activity activity;
    private String fontAddress;
    /**
     * True while the search box holds text; the close button then clears the query instead of
     * dismissing the dialog.
     */
    private boolean flagebuttonClear = false;
    /**
     * Adapter over stringItems, rebuilt whenever the shown list changes.
     */
    private ArrayAdapter<String> arrayAdapter;
    /**
     * Last filter thread started by listWithSearchDialog, kept so the next keystroke can call
     * interrupt on it.
     */
    private Thread searchThread;
    private Thread fieldSearchThread;
    /**
     * Source list of the most recent list dialog. Both list dialogs' click handlers read it
     * through Dialogs.this, so opening a second list dialog changes what the first one resolves
     * clicks against.
     */
    private List<ListModel> items = new ArrayList<>();
    /**
     * Display strings backing arrayAdapter; a clicked position indexes this list and is mapped
     * back to a ListModel by name.
     */
    private List<String> stringItems = new ArrayList<>();
    private boolean flagFieldEdittext = true;
    private List<FieldModel> fields = new ArrayList<>();


    /**
     * The stored activity hosts every dialog except those from capchaDialog and the setup methods;
     * fontAddress is an asset path handed to Typeface.createFromAsset.
     */
    public Dialogs(Activity activity, String fontAddress) {
        this.activity = activity;
        this.fontAddress = fontAddress;
    }

    /**
     * Shows a non-cancelable list of day foods. Picking one fetches that food's restaurant and
     * opens ResturantsActivity in day-food mode, and btn_not opens it plainly; both paths finish
     * the current activity. On a failed fetch a toast appears and the list stays up, so the user
     * can pick again.
     */
    public Dialog dayFoodDialog(Dialog dialog, final ApiHandler apiAccess, List<DayFoodModel> dayFoodModels) {
        // When the activity is finishing nothing is shown and null is returned.
        if (!activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_day_food);
            finalDialog.setCancelable(false);
            finalDialog.show();
            // Every builder here runs setLayoutParams after show(), so the attributes it copies
            // come from the window that is already shown.
            setLayoutParams(finalDialog);
            setTypeFace(finalDialog, R.id.dialog_list_view);
            AppCompatButton btn_not = (AppCompatButton) finalDialog.findViewById(R.id.btn_not);
            RecyclerView recyclerView = (RecyclerView) finalDialog.findViewById(R.id.recycler_view);
            btn_not.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                    // Leaving with btn_not starts ResturantsActivity without the restaurant or
                    // dayfood extras.
                    activity.startActivity(new Intent(activity, ResturantsActivity.class));
                    activity.finish();
                }
            });
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new DayFoodAdapter(activity, dayFoodModels, new DayFoodAdapter.OnItemClicked() {
                @Override
                public void onClicked(int restaurantID, int itemID) {
                    // Opens the blocking progress dialog before the request; both response
                    // handlers dismiss it.
                    loadingDialog = progressDialog(loadingDialog);
                    // An empty or missing city_id preference sends 0; otherwise the stored text is
                    // parsed, so "12" sends 12.
                    int cityID = (!MyApplication.getSharedPreferences().getString("city_id", "").equals("")) ? Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", "")) : 0;
                    apiAccess.getRestaurant(cityID, restaurantID, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            loadingDialog.dismiss();
                            JsonParser parser = new JsonParser();
                            String response = new String(responseBody);
                            // Expects a JSON object whose "result" member is an array, and builds
                            // the Restaurant from its first element.
                            JsonArray jsonArray = parser.parse(response).getAsJsonObject().get("result").getAsJsonArray();
                            Restaurant restaurant = new Restaurant(jsonArray.get(0).getAsJsonObject());
                            Intent openResturantsActivity = new Intent(activity, ResturantsActivity.class);
                            openResturantsActivity.putExtra("restaurant", restaurant);
                            openResturantsActivity.putExtra("dayfood", true);
                            // The chosen food id travels through the static MenuActivity.dayFoodId
                            // field rather than the intent, and it is set before the activity
                            // starts.
                            MenuActivity.dayFoodId = itemID;
                            // Dismissed before finish() so the dialog's window closes together
                            // with the activity.
                            finalDialog.dismiss();
                            activity.startActivity(openResturantsActivity);
                            activity.finish();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // On failure only the progress dialog closes; the day-food list stays
                            // open for another pick.
                            loadingDialog.dismiss();
                            Toast.makeText(activity, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }));

            return finalDialog;
        }
        return null;
    }

    /**
     * Shows a food's name, time and price with a single OK button. The dialog is not cancelable,
     * so OK is the only way out; it dismisses the dialog and then calls onOkClicked.
     */
    public Dialog foodTimeDialog(Dialog dialog, FoodTimeModel foodTimeModel, OnOkClicked onOkClicked) {
        if (!activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_food_time);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);
            setTypeFace(finalDialog, R.id.txt_name, R.id.txt_time, R.id.txt_price, R.id.btn_ok);

            TextView txt_name = (TextView) finalDialog.findViewById(R.id.txt_name);
            TextView txt_time = (TextView) finalDialog.findViewById(R.id.txt_time);
            TextView txt_price = (TextView) finalDialog.findViewById(R.id.txt_price);
            AppCompatButton btn_ok = (AppCompatButton) finalDialog.findViewById(R.id.btn_ok);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finalDialog.dismiss();
                    onOkClicked.onClicked();
                }
            });

            txt_name.setText(foodTimeModel.getName());
            txt_time.setText(PersianUtils.toFarsiForText(foodTimeModel.getTime()));
            // getPrice() is turned into an int with intValue(), widened to a Long for
            // CurrencyUtils.format, and the formatted text goes through
            // PersianUtils.toFarsiForText before display.
            txt_price.setText(PersianUtils.toFarsiForText(CurrencyUtils.format(Long.valueOf(foodTimeModel.getPrice().intValue()))));
            return finalDialog;
        }
        return null;
    }

    //-----list dialog with search
    public Dialog listWithSearchDialog(Dialog dialog, List<ListModel> items, OnItemClicked onSelected) {
        // Stored before the finishing check, so the shared field changes even when no dialog is
        // shown.
        this.items = items;
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_list_string_with_search);
            // Cancelable, so the back key also closes it without calling onSelected.
            finalDialog.setCancelable(true);
            finalDialog.show();

            setLayoutParams(finalDialog);
            setTypeFace(finalDialog, R.id.dialog_edt_serach, R.id.dialog_list_view);

            AppCompatEditText edt_search = (AppCompatEditText) finalDialog.findViewById(R.id.dialog_edt_serach);
            final ListView list_view = (ListView) finalDialog.findViewById(R.id.dialog_list_view);
            ImageButton btn_close = (ImageButton) finalDialog.findViewById(R.id.dialog_btn_close);

            // stringItems is shared with listDialog, so it is cleared here and refilled with one
            // display name per item, in the same order as items.
            stringItems.clear();
            for (int i = 0; i < this.items.size(); i++) {
                stringItems.add(this.items.get(i).getItemName());
            }
            arrayAdapter = new ArrayAdapter(this.activity, R.layout.dialog_list_item, stringItems);
            list_view.setAdapter(arrayAdapter);



            edt_search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, final int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {

                    // A query that is empty after trimming restores the full list and turns the
                    // close button back into a dismiss button.
                    if (edt_search.getText().toString().trim().equals("")) {
                        flagebuttonClear = false;
                        btn_close.setImageResource(R.drawable.ic_arrow_back_grey_32dp);
                        stringItems.clear();
                        for (int j = 0; j < Dialogs.this.items.size(); j++) {
                            stringItems.add(Dialogs.this.items.get(j).getItemName());
                        }
                        arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, stringItems);
                        list_view.setAdapter(arrayAdapter);
                    } else {
                        flagebuttonClear = true;
                        btn_close.setImageResource(R.drawable.ic_close_grey_32dp);
                        // interrupt() only sets a flag. The run() below never checks it; an
                        // older search that finishes after a newer one is dropped on the UI
                        // thread.
                        if (searchThread != null) {
                            searchThread.interrupt();
                        }
                        searchThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Matching uses String.contains on the trimmed query, so it is
                                // case-sensitive: the query "ab" keeps "cab" but not "AB".
                                List<ListModel> searchResult = new ArrayList<>();
                                // The query is read again here rather than passed in, and this
                                // same text is what the UI-thread check below compares with the
                                // current box.
                                String text = edt_search.getText().toString().trim();
                                for (int j = 0; j < Dialogs.this.items.size(); j++) {
                                    if (Dialogs.this.items.get(j).getItemName().contains(text)) {
                                        searchResult.add(Dialogs.this.items.get(j));
                                    }
                                }
                                // stringItems and arrayAdapter are changed on the UI thread, and
                                // only while the query is still the one searched for.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!text.equals(edt_search.getText().toString().trim())) {
                                            return;
                                        }
                                        stringItems.clear();
                                        for (int j = 0; j < searchResult.size(); j++) {
                                            stringItems.add(searchResult.get(j).getItemName());
                                        }
                                        arrayAdapter = new ArrayAdapter(activity, android.R.layout.simple_list_item_1, stringItems);
                                        list_view.setAdapter(arrayAdapter);
                                    }
                                });

                            }
                        });
                        searchThread.start();

                    }

                }
            });

            // With text present the button clears the query, which fires afterTextChanged with an
            // empty string and restores the full list and the back icon; with no text it dismisses
            // the dialog.
            btn_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (flagebuttonClear) {
                        edt_search.setText("");
                    } else {
                        finalDialog.dismiss();
                    }
                }
            });
            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The row position indexes the current stringItems, and the ListModel is found
                    // by equal name, so when two items share a name the first one in items is
                    // reported.
                    for (int k = 0; k < Dialogs.this.items.size(); k++) {
                        if (Dialogs.this.items.get(k).getItemName().equals(stringItems.get(i))) {
                            finalDialog.dismiss();
                            onSelected.onClicked(Dialogs.this.items.get(k).getId(), Dialogs.this.items.get(k).getItemName());
                            break;
                        }
                    }
                }
            });

            return finalDialog;
        }
        return null;
    }

    //----list dialog
    public Dialog listDialog(Dialog dialog, boolean cancelable, String title, List<ListModel> items, final OnItemClicked onSelected) {
        // Replaces the shared items that listWithSearchDialog's handlers also read.
        this.items = items;
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_list);
            finalDialog.setCancelable(cancelable);
            finalDialog.show();

            setLayoutParams(finalDialog);
            setTypeFace(finalDialog, R.id.dialog_list_view, R.id.txt_not_found);

            final ListView list_view = (ListView) finalDialog.findViewById(R.id.dialog_list_view);
            TextView txt_header = (TextView) finalDialog.findViewById(R.id.txt_header);
            final TextView txt_not_found = (TextView) finalDialog.findViewById(R.id.txt_not_found);

            txt_header.setText(PersianUtils.toFarsiForText(title));
            // With fading turned off, the scrollbar stays visible instead of fading out after
            // scrolling.
            list_view.setScrollbarFadingEnabled(false);

            if (items.size() == 0) {
                list_view.setVisibility(View.GONE);
                txt_not_found.setVisibility(View.VISIBLE);
            } else {
                txt_not_found.setVisibility(View.GONE);
                list_view.setVisibility(View.VISIBLE);
            }

            stringItems.clear();
            for (int i = 0; i < this.items.size(); i++) {
                // Display names go through PersianUtils.toFarsiForText, so a row's text can differ
                // from the stored name.
                stringItems.add(PersianUtils.toFarsiForText(this.items.get(i).getItemName()));
            }
            arrayAdapter = new ArrayAdapter(this.activity, R.layout.dialog_list_item, stringItems);
            list_view.setAdapter(arrayAdapter);

            list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int i, long l) {
                    for (int j = 0; j < Dialogs.this.items.size(); j++) {
                        // The tapped text is passed through PersianUtils.toEnglish and compared
                        // with each stored name. Only an exact match dismisses and reports;
                        // otherwise the click has no effect and the dialog stays open.
                        if (Dialogs.this.items.get(j).getItemName().equals(PersianUtils.toEnglish(stringItems.get(i)))) {
                            finalDialog.dismiss();
                            onSelected.onClicked(Dialogs.this.items.get(j).getId(), PersianUtils.toFarsiForText(Dialogs.this.items.get(j).getItemName()));
                            break;
                        }
                    }
                }
            });
            return finalDialog;
        }
        return null;
    }

    //----------message dialogs
    public Dialog noInternetDialog(Dialog dialog, final OnRetryClicked onRetryClicked) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_no_internet);
            finalDialog.setCancelable(true);
            finalDialog.show();
            setLayoutParams(finalDialog);
            setTypeFace(finalDialog, R.id.txt_msg, R.id.btn_retry, R.id.btn_wifi, R.id.btn_mobile_data);
            AppCompatButton btn_retry = (AppCompatButton) finalDialog.findViewById(R.id.btn_retry);
            AppCompatButton btn_wifi = (AppCompatButton) finalDialog.findViewById(R.id.btn_wifi);
            AppCompatButton btn_mobile_data = (AppCompatButton) finalDialog.findViewById(R.id.btn_mobile_data);


            btn_wifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any exception from starting the settings activity, such as no activity
                    // handling the action, is printed and otherwise ignored.
                    try {
                        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


            btn_mobile_data.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        activity.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            btn_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses before the callback, so a retry that fails again can show a fresh
                    // no-internet dialog.
                    finalDialog.dismiss();
                    onRetryClicked.onClicked();
                }
            });

            return finalDialog;
        }
        return null;
    }

    /**
     * Non-cancelable spinner with no buttons. The caller keeps the returned dialog and must
     * dismiss it, as dayFoodDialog does through loadingDialog.
     */
    public Dialog progressDialog(Dialog dialog) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_progress);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);
            return finalDialog;
        }
        return null;
    }

    /**
     * Non-cancelable message with no button wired here, so the caller must keep the returned
     * dialog and dismiss it itself.
     */
    public Dialog messageDialog(Dialog dialog, String message) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_message);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);

            AppCompatTextView txt_msg = (AppCompatTextView) finalDialog.findViewById(R.id.txt_msg);
            txt_msg.setText(message);
            setTypeFace(finalDialog, R.id.txt_msg);
            return finalDialog;
        }
        return null;
    }

    /**
     * Same contract as messageDialog but with the progress layout: it is shown non-cancelable and
     * closed only by the caller.
     */
    public Dialog messageProgressDialog(Dialog dialog, String txt) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_message_progress);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);

            AppCompatTextView txt_msg = (AppCompatTextView) finalDialog.findViewById(R.id.txt_msg);
            txt_msg.setText(txt);

            setTypeFace(finalDialog, R.id.txt_msg);
            return finalDialog;
        }
        return null;
    }


    //---------one button dialog
    public Dialog oneButtonDialog(Dialog dialog, String message, String btnTitle, final OnOneButtonClicked onOneButtonClicked) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_one_button);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);


            AppCompatTextView textView = (AppCompatTextView) finalDialog.findViewById(R.id.txt_msg);
            textView.setText(message);
            AppCompatButton btn1 = (AppCompatButton) finalDialog.findViewById(R.id.btn_1);
            btn1.setText(btnTitle);


            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                    onOneButtonClicked.onClicked();
                }
            });


            setTypeFace(finalDialog, R.id.txt_msg, R.id.btn_1);
            return finalDialog;
        }
        return null;
    }

    //------two button dialog
    public Dialog twoButtonDialog(Dialog dialog, String message, String btnPositive, String btnNegative, final OnTwoButtonClicked onTwoButtonClicked) {
        if (!this.activity.isFinishing()) {
            final Dialog finalDialog = new Dialog(this.activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_tow_button);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);
            AppCompatTextView textView = (AppCompatTextView) finalDialog.findViewById(R.id.txt_msg);
            textView.setText(message);
            AppCompatButton btn_positive = (AppCompatButton) finalDialog.findViewById(R.id.btn_positive);
            btn_positive.setText(btnPositive);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                    onTwoButtonClicked.onBtnPositive();
                }
            });
            AppCompatButton btn_negative = (AppCompatButton) finalDialog.findViewById(R.id.btn_negative);
            btn_negative.setText(btnNegative);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalDialog != null) {
                        finalDialog.dismiss();
                    }
                    onTwoButtonClicked.onBtnNegative();
                }
            });
            setTypeFace(finalDialog, R.id.txt_msg, R.id.btn_positive, R.id.btn_negative);
            return finalDialog;
        }
        return null;
    }

    //-----capcha dialog
    public Dialog capchaDialog(final Activity activity, String message, String btnPositive, String btnNegative, final OnTwoButtonClicked onTwoButtonClicked) {
        if (!activity.isFinishing()) {

            final Dialog finalDialog = new Dialog(activity);
            finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            finalDialog.setContentView(R.layout.dialog_capcha);
            finalDialog.setCancelable(false);
            finalDialog.show();
            setLayoutParams(finalDialog);

            // Math.random() is in [0, 1), so the product runs from 0 to under 9000, the cast
            // truncates to 0..8999 and the sum lands in 1000..9999; for 0.5 it gives 4500 + 1000 =
            // 5500.
            final int rndNum = (int)(Math.random()*9000)+ 1000;

            TextView txt_code = (TextView) finalDialog.findViewById(R.id.txt_code);

            final EditText edt_Code = (EditText) finalDialog.findViewById(R.id.edt_code);


            // The number is shown through PersianUtils.toFarsiForText, while the check below
            // compares the parsed input with the raw int.
            txt_code.setText(PersianUtils.toFarsiForText(String.valueOf(rndNum)));


            AppCompatTextView textView = (AppCompatTextView) finalDialog.findViewById(R.id.txt_msg);
            textView.setText(message);
            AppCompatButton btn_positive = (AppCompatButton) finalDialog.findViewById(R.id.btn_positive);
            btn_positive.setText(btnPositive);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String codeResult = edt_Code.getText().toString().trim();

                    // Empty input shows a toast and keeps the dialog open.
                    if (!codeResult.isEmpty()){
                        Integer result = Integer.valueOf(codeResult);
                        // result is unboxed, so this compares numeric values. A wrong code shows a
                        // toast and leaves the dialog open for another try against the same
                        // number.
                        if (result == rndNum){
                            if (finalDialog != null) finalDialog.dismiss();
                            onTwoButtonClicked.onBtnPositive();
                        }else {
                            Toast.makeText(activity,"کد وارد شده صحیح نمی باشد",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(activity,"کد را وارد نمایید",Toast.LENGTH_SHORT).show();
                    }
                }
            });
            AppCompatButton btn_negative = (AppCompatButton) finalDialog.findViewById(R.id.btn_negative);
            btn_negative.setText(btnNegative);
            btn_negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel needs no code and closes the dialog at once.
                    finalDialog.dismiss();
                    onTwoButtonClicked.onBtnNegative();
                }
            });
            setTypeFace(finalDialog, R.id.txt_msg, R.id.btn_positive, R.id.btn_negative);
            return finalDialog;
        }
        return null;
    }
    //------general dialog
    public Dialog setupDialog(Activity activity, int layout, Dialog dialog, int... views) {

        if (!activity.isFinishing()) {

            dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.show();
            setLayoutParams(dialog);
            Typeface fa = Typeface.createFromAsset(activity.getAssets(), activity.getResources().getString(R.string.font_path));
            for (int i = 0; i < views.length; i++) {
                if (dialog.findViewById(views[i]) instanceof TextView) {
                    ((TextView) dialog.findViewById(views[i])).setTypeface(fa);
                }
            }
        }
        return dialog;
    }

    /**
     * Same as setupDialog but with the framework Theme_Light style and without setLayoutParams, so
     * the theme decides the window size.
     */
    public Dialog setupDialogFullScreen(Activity activity, int layout, Dialog dialog, int... views) {

        if (!activity.isFinishing()) {
            dialog = new Dialog(activity, android.R.style.Theme_Light);
            // Runs before setContentView, because the framework accepts window features only
            // before content is added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.setContentView(layout);
            dialog.setCancelable(false);
            dialog.show();
            Typeface fa = Typeface.createFromAsset(activity.getAssets(), activity.getResources().getString(R.string.font_path));
            for (int i = 0; i < views.length; i++) {
                if (dialog.findViewById(views[i]) instanceof TextView) {
                    ((TextView) dialog.findViewById(views[i])).setTypeface(fa);
                }
            }
        }
        return dialog;
    }

    /**
     * Cancelable variant of setupDialog that also makes the window focusable for text input.
     */
    public Dialog setupDialogCancelable(Activity activity, int layout, Dialog dialog, int... views) {
        if (!activity.isFinishing()) {
            dialog = new Dialog(activity);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            dialog.setCancelable(true);
            dialog.show();

            // Clearing FLAG_NOT_FOCUSABLE and FLAG_ALT_FOCUSABLE_IM lets views in the dialog take
            // focus and lets the soft keyboard appear for its fields.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

            // Makes the same width and height change as setLayoutParams, written inline.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            Typeface fa = Typeface.createFromAsset(activity.getAssets(), activity.getResources().getString(R.string.font_path));
            for (int i = 0; i < views.length; i++) {
                if (dialog.findViewById(views[i]) instanceof TextView) {
                    ((TextView) dialog.findViewById(views[i])).setTypeface(fa);
                }
            }

        }
        return dialog;
    }

    //-----------------------------------methods

    private void setTypeFace(Dialog dialog, int... ids) {
        // Loads the font from fontAddress on each call and applies it only to ids whose view is a
        // TextView or a subclass such as AppCompatButton or EditText. Ids missing from the layout,
        // or bound to other views such as a ListView, are skipped because instanceof is false for
        // them.
        Typeface fa = Typeface.createFromAsset(activity.getAssets(), this.fontAddress);
        for (int i = 0; i < ids.length; i++) {
            if (dialog.findViewById(ids[i]) instanceof TextView) {
                ((TextView) dialog.findViewById(ids[i])).setTypeface(fa);
            }
        }
    }

    /**
     * Copies the shown window's attributes so its other settings are kept, then sets full width
     * and content height; callers run it after show().
     */
    private void setLayoutParams(Dialog dialog) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(layoutParams);
    }
    //-----Medels

    public static class ListModel {
        /**
         * Id and display name of one row in listDialog and listWithSearchDialog. Clicks are
         * matched back to a model by itemName, so names need to be unique for the right id to be
         * reported.
         */
        private Integer id;
        private String itemName;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getItemName() {
            return itemName;
        }

        public void setItemName(String itemName) {
            this.itemName = itemName;
        }

    }



}
