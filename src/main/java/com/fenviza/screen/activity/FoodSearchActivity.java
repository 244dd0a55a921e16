/*
 * Runs search on every text change and on each sort toggle. Restaurant hits come at once from
 * ResturantsActivity.resturantCategoryArrayList, filtered by name. Food hits come from
 * apiAccess.searchFood on a background thread, and each reply is checked against the current text
 * and sort before it may replace the food list. Tapping a restaurant opens MenuActivity directly;
 * tapping a food first fetches its restaurant by id behind a progress dialog.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.FoodSearch;
import com.fenviza.model.Restaurant;
import com.fenviza.model.ResturantCategory;
import com.fenviza.screen.adapter.FoodSearchAdapter;
import com.fenviza.screen.adapter.RestaurantSearchAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches as the user types: restaurants by name in the list the home screen loaded, and foods
 * of the chosen city on the server. Either kind of hit opens that restaurant's menu.
 */
public class FoodSearchActivity extends BaseActivity {

    @BindView(R.id.edt_search)
    EditText edt_search;
    @BindView(R.id.txt_sort)
    TextView txt_sort;
    @BindView(R.id.recycler_restaurant)
    RecyclerView recyclerRestaurant;
    @BindView(R.id.recycler_Food)
    RecyclerView recyclerFood;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    /**
     * Starts false. Each tap on txt_sort flips it and searches again, and it is sent to searchFood
     * as the sort flag.
     */
    private boolean increasingSort = false;
    /**
     * Holds getRestaurant's progress dialog so that both of its callbacks can dismiss it.
     */
    private Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_search);
        ButterKnife.bind(this);
        recyclerRestaurant.setLayoutManager(new LinearLayoutManager(this));
        recyclerFood.setLayoutManager(new LinearLayoutManager(this));
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including each typed character, starts a new search. Replies for
                // older text are dropped further down.
                search();
            }
        });
        txt_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                increasingSort = !increasingSort;
                // The label shows the sort state just chosen.
                txt_sort.setText(increasingSort ? R.string.activity_food_search_sorted : R.string.activity_food_search_sort);
                search();
            }
        });
    }

    private void search() {
        // Trimming makes "pizza " and "pizza" the same query. Text that is only spaces counts as
        // empty.
        final String text = edt_search.getText().toString().trim();
        final List<Restaurant> restaurants = new ArrayList<>();
        // A restaurant listed in several categories is shown once.
        List<String> ids = new ArrayList<>();
        for (ResturantCategory category : ResturantsActivity.resturantCategoryArrayList) {
            for (Restaurant restaurant : category.getResturantList()) {
                // contains is case-sensitive and matches anywhere in the name: "Pi" matches "Pizza
                // Roma" but not "pizza". Empty text matches nothing, so clearing the field empties
                // the restaurant list.
                if (!text.equals("") && restaurant.getName().contains(text) && !ids.contains(restaurant.getId())) {
                    ids.add(restaurant.getId());
                    restaurants.add(restaurant);
                }
            }
        }
        // The adapter is set even when there are no hits, which clears the earlier ones. A clicked
        // position indexes the restaurants list built above.
        recyclerRestaurant.setAdapter(new RestaurantSearchAdapter(this, restaurants, new RestaurantSearchAdapter.OnItemClicked() {
            @Override
            public void onClicked(int position) {
                openMenu(restaurants.get(position));
            }
        }));
        // Empty text sends no request and clears the food list.
        if (text.equals("")) {
            recyclerFood.setAdapter(null);
            return;
        }
        // The sort flag is copied here, so the checks below compare the reply with the sort this
        // request was sent with, even after later taps.
        final boolean sort = increasingSort;
        // searchFood is synchronous, so it runs on its own thread and the callbacks, which arrive
        // there, post back.
        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                // Parsing runs on the callback thread. Only the adapter change is posted to the UI
                // thread.
                JsonArray jsonArray = new JsonParser().parse(new String(body)).getAsJsonObject().get("result").getAsJsonArray();
                final List<FoodSearch> foods = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    foods.add(new FoodSearch(jsonArray.get(i).getAsJsonObject()));
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reply to an older query or sort is dropped.
                        if (!text.equals(edt_search.getText().toString().trim()) || sort != increasingSort) {
                            return;
                        }
                        recyclerFood.setAdapter(new FoodSearchAdapter(FoodSearchActivity.this, foods, new FoodSearchAdapter.OnItemClicked() {
                            @Override
                            public void onCLicked(int restaurantId) {
                                // The food adapter passes only the restaurant id, so getRestaurant
                                // has to fetch the restaurant.
                                getRestaurant(restaurantId);
                            }
                        }));
                    }
                });
            }

            @Override
            public void onFailure(final int statusCode, Header[] headers, byte[] body, Throwable e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This is the same stale check as for success, so a failed request for an
                        // older query or sort shows no dialog.
                        if (!text.equals(edt_search.getText().toString().trim()) || sort != increasingSort) {
                            return;
                        }
                        ApiErrorHandler.apiErrorHandler(FoodSearchActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                            @Override
                            public void onRetry() {
                                // A retry searches with whatever text and sort are current when it
                                // is tapped, not the ones that failed.
                                search();
                            }
                        });
                    }
                });
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // city_id is read when the request is sent. If none is stored, an empty string is
                // passed.
                apiAccess.searchFood(sort, text, MyApplication.getSharedPreferences().getString("city_id", ""), handler);
            }
        }).start();
    }

    /**
     * A food hit gives only its restaurant id, so the restaurant is fetched as MapActivity does.
     */
    private void getRestaurant(int restaurantId) {
        dialog = dialogs.progressDialog(dialog);
        // This needs a stored numeric city_id. With none stored, the empty default makes
        // Integer.valueOf throw before any request is made.
        int cityId = Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", ""));
        apiAccess.getRestaurant(cityId, restaurantId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                dialog.dismiss();
                JsonArray restaurants = new JsonParser().parse(new String(body)).getAsJsonObject().get("result").getAsJsonArray();
                // Only the first element of "result" is used. An empty array makes get(0) throw.
                openMenu(new Restaurant(restaurants.get(0).getAsJsonObject()));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                dialog.dismiss();
                // Unlike a failed search, this shows only a toast and offers no retry.
                Toast.makeText(FoodSearchActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void openMenu(Restaurant restaurant) {
        Intent intent = new Intent(this, MenuActivity.class);
        intent.putExtra("restaurant", restaurant);
        startActivity(intent);
    }
}
