/*
 * Shows the restaurant categories of the saved city as tabs over a view pager, with a bottom
 * navigation bar and a drawer that opens from the end side. Each resume calls getResturantList,
 * which fills the static category list from the server and then calls setupViews. setupViews
 * builds one fragment per category in reverse list order, restores or picks the selected tab, and
 * asks for a pickup place if none is saved. State is shared through that static list,
 * MyApplication.nearPlaseList and MyApplication.lastSelectedTab, and the preference keys city_id
 * and nearPlaceIndex. Every path that rebuilds the tabs first removes the current tab listener,
 * because setupViews creates and adds a new one.
 */
package com.fenviza.screen.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.android.material.bottomnavigation.BottomNavigationItemView;
import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.fenviza.Dialogs;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.model.CityModel;
import com.fenviza.model.Restaurant;
import com.fenviza.model.ResturantCategory;
import com.fenviza.screen.adapter.MenuPagerAdapter;
import com.fenviza.screen.control.PrimaryDrawerItem;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.screen.fragment.ResturantFragment;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ResturantsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static and cleared in place on each successful load, so the list object stays the same while
     * its contents are replaced; findTabPosition, setupViews and the sort button all index into
     * it.
     */
    public static ArrayList<ResturantCategory> resturantCategoryArrayList = new ArrayList<>();
    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView bottomNavigationView;
    MenuPagerAdapter adapter;
    @BindView(R.id.menutabs)
    TabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    AppCompatButton btnSort;
    ImageView btnNavDrawer;
    private boolean flagSearch = false;
    private boolean flagFirst = false, near = false;
    private Dialogs dialogs;
    private Dialog loadningDialog;
    /**
     * Double-press-to-exit state: it is false for the two seconds after the first back press and
     * true otherwise.
     */
    private boolean flagBack = true;
    Drawer drawerNavigation;
    private Dialog cityDialog;
    private Thread searchThread;
    /**
     * Tab listener that records the selected position in MyApplication.lastSelectedTab; setupViews
     * replaces it on every rebuild.
     */
    private TabLayout.OnTabSelectedListener listener;
    /**
     * Hour of day captured on resume; the load callback and setupViews read it to choose a default
     * tab when none is remembered.
     */
    private int hour;
    private boolean flagNotificationThread = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resturants);
        ButterKnife.bind(this);
        btnSort = findViewById(R.id.btn_sort);
        btnNavDrawer = findViewById(R.id.btn_navigation_drawer);
        btnSort.setOnClickListener(this);
        btnNavDrawer.setOnClickListener(this);
        // Must be created before the bottom bar and drawer are set up, and before onResume starts
        // a load that shows the progress dialog through it.
        dialogs = new Dialogs(this, getResources().getString(R.string.font_path));
        initBottomNavigationView();
        navigationDrawerInit();
    }


    /**
     * Adds five icon-only items with ids 1, 3, 4, 2 and 5, in that display order: profile, map,
     * comments, search, more. The listener dispatches on these ids, not on their positions.
     */
    private void initBottomNavigationView() {
        MenuItem item = bottomNavigationView.getMenu().add(0, 1, 0, "");
        item.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_menu_profile));
        MenuItem item2 = bottomNavigationView.getMenu().add(0, 3, 0, "");
        item2.setIcon(AppCompatResources.getDrawable(this,R.drawable.ic_menu_map));
        MenuItem item5 = bottomNavigationView.getMenu().add(0, 4, 0, "");
        item5.setIcon(AppCompatResources.getDrawable(this,R.drawable.ic_comment));
        MenuItem item3 = bottomNavigationView.getMenu().add(0, 2, 0, "");
        item3.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_menu_search));
        MenuItem item7 = bottomNavigationView.getMenu().add(0, 5, 0, "");
        item7.setIcon(AppCompatResources.getDrawable(this, R.drawable.ic_more_vert_black_24dp));
        // Runs after the items are added, because the helper walks the existing item views.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Intent ik;
                switch(item.getItemId()) {
                    case 1:
                        try {
                            ik = new Intent(ResturantsActivity.this, ProfileActivity.class);
                            // The cast works only if the list object is Serializable; any
                            // exception from building or starting the intent is logged and the tap
                            // does nothing.
                            ik.putExtra("peyks", (Serializable) MyApplication.nearPlaseList);
                            startActivity(ik);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // A nearPlaceIndex of -1 means no pickup place is chosen yet. Search is
                        // blocked with a toast until one is, while the map item opens the place
                        // picker instead.
                        if (MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1) != -1) {
                            Intent i = new Intent(ResturantsActivity.this, FoodSearchActivity.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(ResturantsActivity.this, R.string.activity_restaurants_firs_near_place_message,
                                    Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        if (MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1) != -1) {
                            startActivity(new Intent(ResturantsActivity.this, MapActivity.class));
                        } else {
                            initNearPlace();
                        }
                        break;
                    case 4:
                        startActivity(new Intent(ResturantsActivity.this, CommentsActivity.class));
                        break;
                    case 5:
                        if (drawerNavigation.isDrawerOpen()) {
                            drawerNavigation.closeDrawer();
                        } else {
                            drawerNavigation.openDrawer();
                        }
                        break;
                }

                // Returning false tells BottomNavigationView not to mark the tapped item as
                // selected, so these items behave as action buttons.
                return false;
            }
        });
    }


    public void initNearPlace() {
        // Nothing is shown until categories have loaded, since setupViews fills the places.
        if (MyApplication.nearPlaseList.size() > 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.activity_restaurants_near_place_of_you);
            final ListView listView = new ListView(this);
            listView.setScrollbarFadingEnabled(false);
            // Dialog rows are the addresses, in list order, so a row position is also an index
            // into MyApplication.nearPlaseList.
            final String[] stringArray = new String[MyApplication.nearPlaseList.size()];
            for (int i = 0; i < MyApplication.nearPlaseList.size(); i++) {
                stringArray[i] = MyApplication.nearPlaseList.get(i).getAddress();
            }
            ListAdapter adapter = new ArrayAdapter<>(this, R.layout.layout_near_place_item, android.R.id.text1, stringArray);
            listView.setAdapter(adapter);
            builder.setView(listView);
            final Dialog dialog = builder.create();
            // Not cancelable, so the dialog closes only when a place is picked.
            dialog.setCancelable(false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Saves both the address text and its index. Other code checks the index
                    // against -1 to learn whether a place has been chosen.
                    MyApplication.saveLocalData("nearPlace", stringArray[position]);
                    MyApplication.saveLocalData("nearPlaceIndex", position);
                    // Removed before setupViews adds a fresh listener, so only one listener stays
                    // attached to the tab layout.
                    if (listener != null) {
                        tabLayout.removeOnTabSelectedListener(listener);
                    }
                    dialog.dismiss();
                    near = true;
                    setupViews();
                }
            });
            // An exception from showing the dialog is logged, not thrown.
            try {
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        // Detached before the reload so tab changes during the rebuild do not overwrite the
        // remembered tab.
        if (listener != null) {
            tabLayout.removeOnTabSelectedListener(listener);
        }
        super.onResume();
        getResturantList();
        flagFirst = false;
        // Set after the request starts, but the response callback is delivered later on the main
        // thread, so the hour is in place by the time it is read.
        hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        if (listener != null) {
            tabLayout.removeOnTabSelectedListener(listener);
        }
        // The flag is cleared when the activity pauses, and the onResume shown here does not set
        // it back.
        flagNotificationThread = false;
        super.onPause();
    }

    /**
     * Fetches the categories for the saved city and rebuilds the tabs on success; on failure it
     * shows a permanent snackbar whose action retries this same method.
     */
    void getResturantList() {
        if (listener != null) {
            tabLayout.removeOnTabSelectedListener(listener);
        }
        // An empty or missing city_id preference becomes 0; otherwise the stored string is parsed
        // as an int.
        int city_id = !MyApplication.getSharedPreferences().getString("city_id", "").equals("") ?
                Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", "")) : 0;
        loadningDialog = dialogs.messageProgressDialog(loadningDialog, "لطفا منتظر بمانید");
        apiAccess.resturantList(city_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(new String(responseBody)).getAsJsonObject();
                // The category list is replaced only on HTTP 200 with "ok" set to true. For any
                // other successful response the old list and tabs stay, and only the dialog is
                // dismissed.
                if (statusCode == 200) {
                    if (jsonObject.get("ok").getAsBoolean()) {
                        JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();

                        resturantCategoryArrayList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            resturantCategoryArrayList.add(new ResturantCategory(jsonArray.get(i).getAsJsonObject()));
                        }
                        // With no remembered tab, the hour picks a category id. Hours 5–10 give 3
                        // and hours 11–16 give 4; every other hour, such as 22 or 3, gives 6. For
                        // example, hour 13 selects the tab of category 4.
                        if (MyApplication.lastSelectedTab == -1) {
                            if (hour >= 5 && hour <= 10) {
                                MyApplication.lastSelectedTab = findTabPosition(3);
                            } else if (hour >= 11 && hour <= 16) {
                                MyApplication.lastSelectedTab = findTabPosition(4);
                            } else {
                                MyApplication.lastSelectedTab = findTabPosition(6);
                            }
                        }
                        setupViews();
                    }
                }
                // keep the progress dialog up briefly before dismissing it
                Thread thread = new Thread(() -> {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                    runOnUiThread(()-> {
                        loadningDialog.dismiss();
                    });

                });
                thread.start();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadningDialog.dismiss();
                try {
                    // Building the typeface or the snackbar can throw; the catch falls back to a
                    // short toast with the same message, which has no retry action.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/iran_sans.ttf");
                    new SnackBar.Builder(ResturantsActivity.this)
                            .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                @Override
                                public void onMessageClick(Parcelable token) {
                                    getResturantList();
                                }
                            }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface)
                            .withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary)
                            .withStyle(SnackBar.Style.INFO)
                            .withDuration(SnackBar.PERMANENT_SNACK).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ResturantsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Tabs are added in reverse list order, so list index j is shown at tab position size-1-j.
     * With 5 categories and id 4 at index 1, the result is 3. If no category has that id, the
     * result is 0, the first tab.
     */
    private int findTabPosition(int categoryId) {
        for (int j = 0; j < resturantCategoryArrayList.size(); j++) {
            if (resturantCategoryArrayList.get(j).getId() == categoryId) {
                return resturantCategoryArrayList.size() - 1 - j;
            }
        }
        return 0;
    }

    private void setupViews() {
        // Rebuilt on every call, so the place list always matches the current category data and
        // its sort order.
        MyApplication.nearPlaseList.clear();
        // Pickup places come from the first restaurant of the first category that has one.
        for (int i = 0; i < resturantCategoryArrayList.size() && MyApplication.nearPlaseList.isEmpty(); i++) {
            if (resturantCategoryArrayList.get(i).getResturantList().size() > 0)
                MyApplication.nearPlaseList.addAll(resturantCategoryArrayList.get(i).getResturantList().get(0).getPeyksList());
        }
        // The flag is reset on this activity's intent, so MenuActivity is launched with the passed
        // restaurant only on the first rebuild, not on later resumes or sorts.
        if (getIntent().getBooleanExtra("dayfood", false)) {
            getIntent().putExtra("dayfood", false);
            Intent i = new Intent(ResturantsActivity.this, MenuActivity.class);
            i.putExtra("restaurant", getIntent().getSerializableExtra("restaurant"));
            startActivity(i);
        }
        // Created fresh on each call; callers remove the previous instance first, because
        // setupWithViewPager does not clear listeners added through addOnTabSelectedListener.
        listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                MyApplication.lastSelectedTab = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // A new adapter with new fragments is built each time, so sorted data or a new city shows
        // without reusing old pages.
        adapter = new MenuPagerAdapter(getSupportFragmentManager());
        // Iterates from the last category to the first, so list index i becomes page size-1-i;
        // findTabPosition relies on this mapping.
        for (int i = resturantCategoryArrayList.size() - 1; i >= 0; i--) {
            ResturantFragment resturantFragment = new ResturantFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the list index, not its page position.
            bundle.putInt("position", i);
            resturantFragment.setArguments(bundle);
            try {
                adapter.addFragment(resturantFragment, resturantCategoryArrayList.get(i).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        viewPager.setAdapter(adapter);
        // Keeps every category page alive, so swiping between them does not recreate fragments.
        viewPager.setOffscreenPageLimit(resturantCategoryArrayList.size());
        if (MyApplication.lastSelectedTab == -1) {
            if (hour >= 5 && hour <= 10) {
                MyApplication.lastSelectedTab = findTabPosition(3);
            } else if (hour >= 11 && hour <= 16) {
                MyApplication.lastSelectedTab = findTabPosition(4);
            } else {
                MyApplication.lastSelectedTab = findTabPosition(6);
            }
        }
        // Runs before the tab listener is attached, so this programmatic selection is not written
        // back through it.
        viewPager.setCurrentItem(MyApplication.lastSelectedTab);
        // Up to three tabs fill the width equally; with four or more, the tabs scroll.
        if (resturantCategoryArrayList.size() > 3) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Added after setupWithViewPager, so user tab changes update MyApplication.lastSelectedTab
        // from here on.
        tabLayout.addOnTabSelectedListener(listener);
        // setupWithViewPager recreates the tabs, so the custom layout and the titles must be
        // applied after it.
        for (int i = resturantCategoryArrayList.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_tab_item);
                tab.setText(adapter.getPageTitle(i));
            }
        }
        // Prompts for a pickup place only if none is saved; initNearPlace shows nothing if the
        // place list is empty.
        if (MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1) == -1) {
            initNearPlace();
        }

    }

    /**
     * Builds the drawer with four items, identifiers 8, 1, 2 and 3, plus a divider. It is called
     * again after a city is picked.
     */
    void navigationDrawerInit() {
        ArrayList<IDrawerItem> list = new ArrayList<>();
        list.add(new PrimaryDrawerItem().withName(R.string.activity_restaurants_papulars).withIcon(R.drawable.ic_fav).withIdentifier(8));
        list.add(new DividerDrawerItem());
        list.add(new PrimaryDrawerItem().withName(R.string.about_us).withIcon(R.drawable.ic_about_us).withIdentifier(1));
        list.add(new PrimaryDrawerItem().withName(R.string.call_us).withIcon(R.drawable.ic_contact_us).withIdentifier(2));
        list.add(new PrimaryDrawerItem().withName(R.string.exit).withIcon(R.drawable.ic_exit).withIdentifier(3));
        AccountHeader headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeaderBackground(R.drawable.header)
                .withTranslucentStatusBar(false)
                .withCompactStyle(false)
                .build();
        drawerNavigation = new DrawerBuilder(this)
                .withDisplayBelowStatusBar(false)
                .withTranslucentStatusBar(true)
                .withDrawerItems(list)
                .withSelectedItem(-1)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent i = null;
                        Log.v("position", String.valueOf(drawerItem.getIdentifier()));
                        // Dispatches on the item identifier, not its position. Cases with no
                        // intent, such as finish or loading the cities, start nothing.
                        switch ((int) drawerItem.getIdentifier()) {
                            case 1:
                                i = new Intent(ResturantsActivity.this, AboutActivity.class);
                                break;
                            case 2:
                                i = new Intent(ResturantsActivity.this, ContactUsActivity.class);
                                break;
                            case 3:
                                finish();
                                break;
                            case 4:
                                i = new Intent(ResturantsActivity.this, GhasedakActivity.class);
                                break;
                            case 7:
                                i = new Intent(ResturantsActivity.this, CommentsActivity.class);
                                break;
                            case 8:
                                i = new Intent(ResturantsActivity.this, PopularsActivity.class);
                                break;
                            case 9:
                                initCities();
                                break;
                            case 10:
                                i = new Intent(ResturantsActivity.this, FoodSearchActivity.class);
                                break;
                            case 11:
                                // An empty token preference sends the user to phone registration
                                // instead of the requested screen; cases 12 and 13 do the same.
                                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                                    i = new Intent(ResturantsActivity.this, RegisterPhoneActivity.class);
                                } else {
                                    i = new Intent(ResturantsActivity.this, MyShoppingListActivity.class);
                                }
                                break;
                            case 12:
                                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                                    i = new Intent(ResturantsActivity.this, RegisterPhoneActivity.class);
                                } else {
                                    i = new Intent(ResturantsActivity.this, WalletActivity.class);
                                }
                                break;
                            case 13:
                                if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                                    i = new Intent(ResturantsActivity.this, RegisterPhoneActivity.class);
                                } else {
                                    i = new Intent(ResturantsActivity.this, MyTransactionActivity.class);
                                }
                                break;
                        }
                        if (i != null) {
                            startActivity(i);
                        }
                        // Returning false leaves the drawer library to its default click handling.
                        return false;
                    }
                })
                .withAccountHeader(headerResult)
                .withDrawerGravity(Gravity.END)
                .build();
        // Locked closed so swipes cannot open it; the bottom "more" item and the toolbar button
        // call openDrawer directly.
        drawerNavigation.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


    }

    /**
     * Loads the city list. With fewer than two cities the first one is saved directly with no
     * dialog; otherwise the user picks from a list, which resets the chosen place and tab and
     * reloads everything.
     */
    private void initCities() {
        loadningDialog = dialogs.progressDialog(loadningDialog);
        apiAccess.getCities(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                loadningDialog.dismiss();
                JsonParser parser = new JsonParser();
                JsonObject jsonObject = parser.parse(new String(responseBody)).getAsJsonObject();
                JsonArray jsonArray = jsonObject.get("result").getAsJsonArray();
                List<CityModel> models = new ArrayList<>();
                for (int i = 0; i < jsonArray.size(); i++) {
                    models.add(new CityModel(jsonArray.get(i).getAsJsonObject()));
                }
                if (models.size() < 2) {
                    // The single-city path saves only the name and id, not the coordinates, and
                    // does not reload the restaurant list.
                    MyApplication.saveLocalData("city_name", models.get(0).getCity_name(),
                            "city_id", String.valueOf(models.get(0).getCity_id()));
                } else {
                    List<Dialogs.ListModel> listModels = new ArrayList<>();
                    for (int i = 0; i < models.size(); i++) {
                        Dialogs.ListModel model = new Dialogs.ListModel();
                        // Each row's id is the city id, so the click callback receives the city
                        // id, not the row position.
                        model.setId(models.get(i).getCity_id());
                        model.setItemName(models.get(i).getCity_name());
                        listModels.add(model);
                    }
                    cityDialog = dialogs.listDialog(cityDialog, true,
                            getString(R.string.activity_restaurants_choose_your_city), listModels, new Dialogs.OnItemClicked() {
                                @Override
                                public void onClicked(Integer id, String title) {
                                    MyApplication.saveLocalData("city_name", title);
                                    MyApplication.saveLocalData("city_id", String.valueOf(id));
                                    // Searches by id to store that city's coordinates. Integer
                                    // equals compares values, so boxed ids over 127 still match.
                                    for (int i = 0; i < models.size(); i++) {
                                        if (models.get(i).getCity_id().equals(id)) {
                                            MyApplication.saveLocalData("city_lat", String.valueOf(models.get(i).getLat()));
                                            MyApplication.saveLocalData("city_lng", String.valueOf(models.get(i).getLng()));
                                        }
                                    }
                                    // A new city invalidates the saved pickup place, so setupViews
                                    // will prompt for one again after the reload.
                                    MyApplication.saveLocalData("nearPlaceIndex", -1);
                                    if (listener != null) {
                                        tabLayout.removeOnTabSelectedListener(listener);
                                    }
                                    // Cleared so the hour-based default tab is chosen again for
                                    // the new city's categories.
                                    MyApplication.lastSelectedTab = -1;
                                    getResturantList();
                                    navigationDrawerInit();

                                }
                            });
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                loadningDialog.dismiss();
                // Delegates error display to ApiErrorHandler with a retry callback that runs this
                // method again.
                ApiErrorHandler.apiErrorHandler(ResturantsActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        initCities();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigation_drawer:
                if (drawerNavigation.isDrawerOpen()) {
                    drawerNavigation.closeDrawer();
                } else {
                    drawerNavigation.openDrawer();
                }
                break;
            // Sorts each category's restaurants in place by name, using String.compareTo
            // (case-sensitive, by UTF-16 code unit), then rebuilds the tabs so the new order
            // shows.
            case R.id.btn_sort:
                if (listener != null) {
                    tabLayout.removeOnTabSelectedListener(listener);
                }
                for (int i = 0; i < resturantCategoryArrayList.size(); i++) {
                    Collections.sort(resturantCategoryArrayList.get(i).getResturantList(), new Comparator<Restaurant>() {
                        @Override
                        public int compare(Restaurant item1, Restaurant item2) {
                            return item1.getName().compareTo(item2.getName());
                        }
                    });
                }
                // Disabled after one sort. Nothing in this activity enables it again, but a later
                // reload fetches unsorted data.
                btnSort.setClickable(false);
                setupViews();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (drawerNavigation.isDrawerOpen()) {
            drawerNavigation.closeDrawer();
        } else {
            // The first back press only shows a toast and re-arms after 2000 ms. A second press
            // within that window falls through to the default back handling.
            if (flagBack) {
                flagBack = false;
                Toast.makeText(this, R.string.activity_restaurants_for_exit_message, Toast.LENGTH_SHORT).show();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        flagBack = true;
                    }
                }, 2000);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Forces every bottom navigation item to keep a fixed width and show its label, instead of
     * shifting when selected.
     */
    public static class BottomNavigationViewHelper {
        public static void removeShiftMode(BottomNavigationView view) {
            // Assumes the bar's first child is the menu view that holds the item views.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
            view.setLabelVisibilityMode(BottomNavigationView.LABEL_VISIBILITY_LABELED);
            try {
                // The shifting field is reached by name through reflection; if the Material
                // library lacks that field, the error is logged and the labelled mode set above
                // keeps the items from shifting.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                // Each item view is also told not to shift, since the reflected field covers only
                // the menu view itself.
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    //noinspection RestrictedApi
                    item.setShifting(false);
                    // set once again checked value, so view will be updated
                    //noinspection RestrictedApi
                    item.setChecked(item.getItemData().isChecked());
                }
            } catch (NoSuchFieldException e) {
                Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
            } catch (IllegalAccessException e) {
                Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
            }
        }
    }

}
