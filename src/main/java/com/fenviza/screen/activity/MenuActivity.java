/*
 * Shows one restaurant's screen: a tabbed pager of menu, information and comment fragments and,
 * for supermarkets, a product search that covers the tabs. onCreate reads the restaurant from the
 * launching intent into a static field, builds the custom action bar and the pager, then wires the
 * search field. After the first text change, each change starts a thread that sends a search
 * request. Its reply is delivered on the main looper, parsed into Food items and shown by
 * replacing the fragment in search_container. Search mode and the tab view are switched only by
 * changing visibilities, and Back unwinds the sliding panel first, then search, then the activity.
 */
package com.fenviza.screen.activity;

import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.MyApplication;
import com.fenviza.NonSwipeableViewPager;
import com.fenviza.R;
import com.fenviza.enums.ResturantType;
import com.fenviza.model.Food;
import com.fenviza.model.FoodCategory;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.adapter.MenuPagerAdapter;
import com.fenviza.screen.core.BaseActivity;
import com.fenviza.screen.fragment.CommentFragment;
import com.fenviza.screen.fragment.InformationFragment;
import com.fenviza.screen.fragment.MainMenuFragment;
import com.fenviza.screen.fragment.MenuFragment;
import com.fenviza.screen.fragment.OfferFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

public class MenuActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so each onCreate of any instance overwrites it; the rest of the class reads it
     * without null checks.
     */
    public static Restaurant restaurant;
    public static Integer dayFoodId = null;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.search_container)
    public FrameLayout search_container;
    @BindView(R.id.fab_search)
    public FloatingActionButton fabSearch;
    Integer peyk;
    MenuPagerAdapter adapter;
    @BindView(R.id.tab_restaurant)
    TabLayout tab_restaurant;
    @BindView(R.id.view_pager_main)
    NonSwipeableViewPager view_pager_main;
    @BindView(R.id.img_close)
    AppCompatImageView img_close;
    MainMenuFragment mainMenuFragment;
    public static ArrayList<FoodCategory> foodCategoryArrayList = new ArrayList<>();
    /**
     * Holds the most recently started search thread, so the next text change can interrupt it
     * before starting another.
     */
    private Thread searchThread;
    /**
     * Set to true on the first afterTextChanged call and never reset, so every later change,
     * including programmatic setText calls, runs a search.
     */
    private boolean flagSearch = false;

    private ImageButton btnCloseSearch;
    private EditText edtSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        ButterKnife.bind(this);
        // Expects a Restaurant under the "restaurant" extra; if it is absent, the getType() call
        // below fails with a NullPointerException.
        restaurant = (Restaurant) getIntent().getSerializableExtra("restaurant");
        peyk = MyApplication.getSharedPreferences().getInt("nearPlaceIndex", 0);

        setSupportActionBar(toolbar);
        // Passing only DISPLAY_SHOW_CUSTOM clears the other display flags, so the bar shows just
        // the custom view set at 101.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // Inflated with no parent; the search close button and edit text are found in it before it
        // is attached as the action bar's custom view.
        View view = getLayoutInflater().inflate(R.layout.actionbar_menu, null);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        btnCloseSearch = view.findViewById(R.id.btn_close_search);
        edtSearch = view.findViewById(R.id.edt_search);

        // Search is reachable only through the fab, so non-supermarket restaurants get no search
        // UI.
        if (restaurant.getType().equals(ResturantType.SUPERMARKET)) {
            fabSearch.setVisibility(View.VISIBLE);
        } else {
            fabSearch.setVisibility(View.GONE);
        }
        getSupportActionBar().setCustomView(view);
        fabSearch.setOnClickListener(this);
        initRestaurantTabLayout();
        tab_restaurant.getTabAt(0).select();
        // Index 1 is the information page, because initRestaurantTabLayout adds it second; its
        // title is replaced only when the restaurant has a name.
        TabLayout.Tab tab = tab_restaurant.getTabAt(1);
        if (restaurant.getName() != null)
            tab.setText("اطلاعات تکمیلی " + restaurant.getName());

        // Must run after 93-94, which fill btnCloseSearch and edtSearch.
        initSearch();

    }

    private void initSearch() {
        btnCloseSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button works in two steps: with text present it only clears the field,
                // and with an empty field it leaves search mode. Clearing fires afterTextChanged,
                // which runs a search for "".
                if (edtSearch.getText().toString().trim().length() == 0) {
                    searchMode(false);
                } else {
                    edtSearch.setText("");
                }
            }
        });
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // the first change is skipped; later ones trigger a search
                if (flagSearch) {


                    // Captured in a final local, so the reply handler can compare the query it
                    // sent with the field's current text.
                    final String text = edtSearch.getText().toString().trim();

                    if (searchThread != null) {
                        // interrupt() only sets a flag on the old thread; a request it has already
                        // sent still delivers its callback, which drops an answer to an older query.
                        searchThread.interrupt();
                    }

                    searchThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The thread only issues the call. The handler is bound to the main
                            // looper, so onSuccess touches views and fragments on the UI thread. A
                            // restaurant id that is not numeric makes parseInt throw inside this
                            // thread.
                            apiAccess.searchSuperMarket(Integer.parseInt(restaurant.getId()), text, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    // Drops replies for stale queries. For example, if "ab" has
                                    // been typed since "a" was sent, the reply for "a" finds "ab"
                                    // in the field and is ignored.
                                    if (!text.equals(edtSearch.getText().toString().trim())) {
                                        return;
                                    }
                                    JsonParser parser = new JsonParser();
                                    // The reply must be a JSON object whose "result" member is an
                                    // array; each element becomes one Food priced with the
                                    // restaurant's discount.
                                    JsonObject root = parser.parse(new String(responseBody)).getAsJsonObject();
                                    JsonArray jsonArray = root.get("result").getAsJsonArray();
                                    ArrayList<Food> foodList = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        foodList.add(new Food(jsonArray.get(i).getAsJsonObject(), restaurant.getDiscount()));
                                    }

                                    MenuFragment menuFragment = new MenuFragment();
                                    Bundle bundle = new Bundle();
                                    // Uses the same bundle keys as the empty results fragment
                                    // built in searchMode.
                                    bundle.putBoolean("resturanState", restaurant.getOpen());
                                    bundle.putSerializable("foodList", foodList);
                                    menuFragment.setArguments(bundle);
                                    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                                    // Every result set replaces the earlier ones in search_container.
                                    transaction.replace(R.id.search_container, menuFragment);
                                    // Unlike commit(), commitAllowingStateLoss does not throw when
                                    // a reply arrives after the activity has saved its state; such
                                    // a replacement can be lost on restore.
                                    transaction.commitAllowingStateLoss();
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // The snackbar stays until dismissed. Its action writes the
                                    // same text back into the field, which fires afterTextChanged
                                    // and repeats the search with the cursor placed at the end.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            new SnackBar.Builder(MenuActivity.this)
                                                    .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                                        @Override
                                                        public void onMessageClick(Parcelable token) {
                                                            edtSearch.setText(text);
                                                            edtSearch.setSelection(edtSearch.getText().length());
                                                        }
                                                    })
                                                    .withMessageId(R.string.connection_error)
                                                    .withTypeFace(MyApplication.typeface)
                                                    .withActionMessageId(R.string.try_again)
                                                    .withTextColorId(R.color.md_red_500)
                                                    .withBackgroundColorId(R.color.colorSecondary)
                                                    .withStyle(SnackBar.Style.INFO)
                                                    .withDuration(SnackBar.PERMANENT_SNACK)
                                                    .show();
                                        }
                                    });
                                }
                            });
                        }
                    });
                    searchThread.start();
                } else {
                    flagSearch = true;
                }
            }
        });
    }

    /**
     * Entering search hides the tabs and fab and shows the toolbar and container. It installs a
     * MenuFragment with an empty list, so earlier results are not visible until a new reply
     * replaces it.
     */
    private void searchMode(boolean searching) {
        if (searching) {
            tab_restaurant.setVisibility(View.GONE);
            view_pager_main.setVisibility(View.VISIBLE);
            fabSearch.setVisibility(View.GONE);
            toolbar.setVisibility(View.VISIBLE);
            search_container.setVisibility(View.VISIBLE);

            ArrayList<Food> foodList = new ArrayList<>();
            MenuFragment menuFragment = new MenuFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("resturanState", restaurant.getOpen());
            bundle.putSerializable("foodList", foodList);
            menuFragment.setArguments(bundle);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.search_container, menuFragment);
            // Plain commit() is used here because this runs from a click, while the activity is
            // active.
            transaction.commit();

        } else {
            // Hiding the container keeps its results fragment; search mode replaces it.
            toolbar.setVisibility(View.GONE);
            search_container.setVisibility(View.GONE);
            fabSearch.setVisibility(View.VISIBLE);
            tab_restaurant.setVisibility(View.VISIBLE);
            view_pager_main.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on each resume; tabs built by setupWithViewPager get the default font.
        tabLayoutFontSet(tab_restaurant);
    }

    /**
     * All pages share one bundle holding the restaurant under "res". Pages are added in the order
     * menu, information, comments, which fixes the tab indices used in onCreate. An offscreen
     * limit of 3 keeps every page's fragment alive. setupWithViewPager must follow setAdapter,
     * because it creates the tabs from the adapter's titles.
     */
    private void initRestaurantTabLayout() {
        adapter = new MenuPagerAdapter(getSupportFragmentManager());
        Bundle bundle = new Bundle();
        bundle.putSerializable("res", restaurant);
        mainMenuFragment = new MainMenuFragment();
        mainMenuFragment.setArguments(bundle);
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);

        InformationFragment informationFragment = new InformationFragment();
        informationFragment.setArguments(bundle);
        OfferFragment offerFragment = new OfferFragment();
        offerFragment.setArguments(bundle);
        adapter.addFragment(mainMenuFragment, getString(R.string.activity_menu_menu));
        adapter.addFragment(informationFragment, getString(R.string.activity_menu_information));
        adapter.addFragment(commentFragment, getString(R.string.activity_menu_comments));

        view_pager_main.setAdapter(adapter);
        view_pager_main.setOffscreenPageLimit(3);
        view_pager_main.setCurrentItem(3);
        tab_restaurant.setupWithViewPager(view_pager_main);
    }

    /**
     * Walks the tab view tree: child 0 of the TabLayout holds one view per tab, and every TextView
     * inside a tab gets the app typeface. Any child at either level that is not a ViewGroup throws
     * a ClassCastException.
     */
    private void tabLayoutFontSet(TabLayout tabLayout) {
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(MyApplication.typeface);
                }
            }
        }
    }

    /**
     * Back closes layers in a fixed order: an expanded sliding panel is collapsed through the
     * fragment's own close button, then an open search is left and its text cleared, and only then
     * does the activity finish.
     */
    @Override
    public void onBackPressed() {
        if (mainMenuFragment.slidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            mainMenuFragment.btnClose.performClick();
        } else if (search_container.getVisibility() == View.VISIBLE) {
            searchMode(false);
            edtSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Only fabSearch is registered with this listener in onCreate; the btn_back case is reached
     * only if a view with that id is wired to the activity.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.fab_search:
                searchMode(true);
                break;
        }
    }
}
