/*
 * Runs a restaurant's menu and checkout screen. It first loads the restaurant's food categories,
 * then its payment options, and only then builds one MenuFragment page per category along with the
 * controls for order type, date and time, near place, payment and coupons. The cart is the static
 * orderFoodList, which MenuFragment pages share. factor() recomputes subtotal, tax, delivery,
 * tower fee, offer and coupon deductions into totalPriceFinal whenever the cart, place, offer or
 * coupon changes. Each network callback starts the next step. Submission validates the form, may
 * send the user to register or through a captcha, asks for a coupon, then sends the order and
 * opens the returned URL.
 */
package com.fenviza.screen.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.Dialogs;
import com.fenviza.MyApplication;
import com.fenviza.NonFocusingScrollView;
import com.fenviza.R;
import com.fenviza.Utils;
import com.fenviza.api.ApiHandler;
import com.fenviza.enums.CouponType;
import com.fenviza.enums.ResturantType;
import com.fenviza.model.BankModel;
import com.fenviza.model.CouponModel;
import com.fenviza.model.Food;
import com.fenviza.model.FoodCategory;
import com.fenviza.model.Peyk;
import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.activity.RegisterPhoneActivity;
import com.fenviza.screen.activity.ResturantsActivity;
import com.fenviza.screen.adapter.MenuPagerAdapter;
import com.fenviza.screen.adapter.OrdersListAdapter;
import com.fenviza.screen.control.WrapHeightListView;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;
import com.fenviza.utils.StringUtils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * onClick below serves the four buttons registered in onActivityCreated: close, register offer,
 * submit and user orders. Other controls get their own anonymous listeners as the screen is built.
 */
public class MainMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so MenuFragment pages, initDayFoodScroll and the cart adapter's count syncing all
     * read the same categories. getFoodList clears and refills it on every successful load.
     */
    public static ArrayList<FoodCategory> foodCategoryArrayList = new ArrayList<>();
    /**
     * The cart shared with the menu pages. factor, the coupon check and submission join its ids
     * and counts, and onActivityCreated empties it so each opening of the screen starts with no
     * items.
     */
    public static List<Food> orderFoodList = new ArrayList<>();
    /**
     * Pages in the order setupViews adds them, which is the reverse of the category order. With
     * three categories, entry 0 shows category 2 and entry 2 shows category 0, which is why
     * callers index it as getTabCount() - 1 - categoryIndex.
     */
    public static List<MenuFragment> menuFragments = new ArrayList<>();
    @BindView(R.id.lv_orders)
    WrapHeightListView lvOrder;
    @BindView(R.id.lbl_menu_sum_orders)
    TextView lblMenuSumOrders;
    @BindView(R.id.btn_register_offer)
    Button btn_register_offer;
    @BindView(R.id.edt_offer)
    EditText edt_offer;
    @BindView(R.id.txt_offer_state)
    TextView txt_offer_state;
    @BindView(R.id.sliding_layout)
    public SlidingUpPanelLayout slidingUpPanelLayout;
    @BindView(R.id.btn_close)
    public ImageButton btnClose;
    @BindView(R.id.segment_bank)
    RadioGroup segment_bank;
    @BindView(R.id.chk_tower)
    CheckBox chkTower;
    @BindView(R.id.scroll_view)
    NonFocusingScrollView scroll_view;
    @BindView(R.id.lbl_order_total_count)
    TextView lblOrderTotalCount;
    @BindView(R.id.lbl_order_total_price)
    TextView lblOrderTotalPrice;
    @BindView(R.id.lbl_order_tax_percent)
    TextView lblOrderTaxPercent;
    @BindView(R.id.lbl_order_tax_price)
    TextView lblOrderTaxPrice;
    @BindView(R.id.lbl_order_delivery_price)
    TextView lblOrderDeliveryPrice;
    @BindView(R.id.lbl_order_offer)
    TextView lblOrderOffer;
    @BindView(R.id.lbl_order_final_price)
    TextView lblOrderFinalPrice;
    @BindView(R.id.lbl_min_buy)
    TextView lblMinBuy;
    @BindView(R.id.radio_buy)
    RadioButton radioBuy;
    @BindView(R.id.radio_reserv)
    RadioButton radioReserv;
    @BindView(R.id.radio_porder)
    RadioButton radioPorder;
    @BindView(R.id.txt_username)
    EditText txtUserName;
    @BindView(R.id.txt_address)
    EditText txtAddress;
    @BindView(R.id.txt_phone_number)
    EditText txtPhoneNumber;
    @BindView(R.id.txt_note)
    EditText txtComment;
    @BindView(R.id.layout_person_number)
    LinearLayout layoutPersonNumber;
    @BindView(R.id.layout_date)
    LinearLayout layoutDate;
    @BindView(R.id.layout_time)
    LinearLayout layoutTime;
    @BindView(R.id.txt_date)
    TextView txtDate;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_person_number)
    TextView txtPersonNumber;
    @BindView(R.id.btn_submit)
    AppCompatButton btnSubmit;
    @BindView(R.id.btn_rest_close)
    AppCompatButton btnRestClose;
    @BindView(R.id.btn_user_orders)
    AppCompatButton btnUserOrders;
    @BindView(R.id.layout_progress)
    RelativeLayout layoutProgress;
    @BindView(R.id.layout_reserve)
    LinearLayout layoutReserve;
    @BindView(R.id.menutabs)
    TabLayout menutabs;
    @BindView(R.id.view_pager)
    ViewPager view_pager;
    @BindView(R.id.btn_near_place)
    Button btn_near_place;
    @BindView(R.id.card_coupon)
    CardView card_coupon;
    @BindView(R.id.radiogroup_coupon)
    RadioGroup radiogroup_coupon;
    /**
     * Id of the chosen near place as a string. "-1" means none chosen and makes submit stop with a
     * toast. factor and checkCouponAfterRegister overwrite it with the id of the nearPlaseList
     * entry whose address matches the saved "nearPlace" text. Code parses it with Integer.valueOf,
     * so it is always expected to hold an integer.
     */
    String peyk="-1";
    private ApiHandler apiAccess;
    private Dialog dialog;
    private Dialogs dialogs;
    Restaurant restaurant;
    /**
     * Sent unchanged with every foodOrder call; nothing in this class assigns it.
     */
    private String noitId = "";
    /**
     * Amount owed after tax, delivery, tower fee, offer and coupon, as last computed by factor and
     * never below zero. It is sent with offer checks and orders and compared with the wallet
     * balance on submit.
     */
    private long totalPriceFinal = 0;
    /**
     * Sum of price times count over the cart from the last factor run; onDecrease reads it to
     * enforce the minimum order.
     */
    private long totalPrice = 0;

    /**
     * True while a cash payment still needs the captcha. The captcha's confirm callback clears it
     * so the coupon step's re-click skips the captcha, and submitContinue sets it back just before
     * sending the order.
     */
    private boolean capchaFlag = true;
    /**
     * Items for the date, time and person-count pickers, refilled from porderData responses. Each
     * item's id is its position in the response array.
     */
    private List<Dialogs.ListModel> listDate = new ArrayList<>();
    private List<Dialogs.ListModel> listTime = new ArrayList<>();
    private List<Dialogs.ListModel> listPersonNumber = new ArrayList<>();
    /**
     * Passed as the first argument of porderData. The call made with porderDateType fills
     * listDate, porderTimeType fills listTime and reservPersonNumberType fills listPersonNumber.
     */
    private int porderDateType = 57;
    private int porderTimeType = 28;
    private int reservPersonNumberType = 27;
    /**
     * date and time are shared by the pre-order and reservation flows and are not cleared when the
     * user switches between them. Submit only checks that they are non-empty.
     */
    private String date = "";
    private String time = "";
    /**
     * Tower fee from the payment response, kept as a string. A value above zero shows chkTower,
     * and factor adds it to the total while the box is checked.
     */
    private String tower;
    private String personNumber = "";
    /**
     * Wallet balance string from the payment response. It is used for the wallet radio label and,
     * parsed as a long, for the balance check on submit.
     */
    private String userMoney;
    /**
     * null means no coupon answer yet, so submitContinue shows the coupon picker. -1 means
     * "without coupon" was chosen and is turned back into null before sending. Any other value is
     * a coupon id sent with the order. Choosing a radio in radiogroup_coupon also sets it.
     */
    private Integer couponId = null;
    /**
     * Coupons from the last couponCheck response, possibly with a first-order entry put in front.
     * Index i matches the radio with id 100 + i.
     */
    private List<CouponModel> couponModels = new ArrayList<>();
    /**
     * Discount amount from the last successful offer check. factor subtracts it from the final
     * price and adds it to the shown offer total.
     */
    private int offer = 0;
    private boolean flagSubmitClicked = false;
    /**
     * Deductions from the selected coupon: couponPeyk comes off the delivery price and couponPrice
     * off the final price. initCheckCoupon and onResume reset both to zero.
     */
    private int couponPeyk = 0;
    private int couponPrice = 0;



    /**
     * Created on the first factor run that gets past the empty-cart and minimum-price checks;
     * later runs only notify it.
     */
    OrdersListAdapter orderListAdapter;
    MenuPagerAdapter adapter;
    /**
     * Bank choices from the payment response; each one becomes a radio in segment_bank except that
     * id 3 is the wallet entry.
     */
    private List<BankModel> bankModels = new ArrayList<>();

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * Sets up state that the asynchronous loading chain relies on, then starts it. Nothing else on
     * the screen is populated until getFoodList and initPayment have both succeeded.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        orderFoodList.clear();

        apiAccess = new ApiHandler(getContext());

        dialogs = new Dialogs(getActivity(), getActivity().getResources().getString(R.string.font_path));
        // The fragment must be created with a Restaurant under "res". Its id, minimum price and
        // open, pre-order and reservation flags are read right away below.
        restaurant = (Restaurant) getArguments().getSerializable("res");
        // Picks the starting place from the saved picker index. For example, with index 2 and five
        // near places, peyk becomes the third place's id. With an empty list and index -1, peyk
        // becomes "-1", which blocks submit until a place is picked. With an empty list and a
        // saved index of 2, peyk is the id of the restaurant's own third place.
        int nearPlaceIndex=MyApplication.getSharedPreferences().getInt("nearPlaceIndex",-1);
        if(MyApplication.nearPlaseList.size() > 0&&nearPlaceIndex!=-1) {
            peyk = MyApplication.nearPlaseList.get(nearPlaceIndex).getId();
        }
        else {
            peyk = nearPlaceIndex == -1 ? "-1" : restaurant.getPeyksList().get(nearPlaceIndex).getId();
        }

        super.onActivityCreated(savedInstanceState);

        // With touch disabled, the panel only moves in code: factor expands it and btn_close or a
        // successful order collapses it.
        slidingUpPanelLayout.setTouchEnabled(false);
        btnUserOrders.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        btn_register_offer.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);

        // Shows a zero sum until the first factor run replaces it with the cart total.
        lblMenuSumOrders.setText(PersianUtils.toFarsi("0") + getString(R.string.f_main_menu_price_type));
        lblMinBuy.setText(PersianUtils.toFarsi(CurrencyUtils.format(restaurant.getMinPrice()) + getString(R.string.f_main_menu_price_type)));

        // When the restaurant takes no orders of any kind, the orders button is hidden. That
        // removes the only path here to factor(false, true), so the checkout panel is never
        // opened, and the closed button is shown instead.
        if (!restaurant.getOpen() && !restaurant.getPorder() && !restaurant.getReservation()) {
            btnUserOrders.setVisibility(View.INVISIBLE);
            btnRestClose.setVisibility(View.VISIBLE);
        }

        // Prefills the contact fields that register-offer or submit saved earlier; "name" being
        // present is taken to mean all three were saved.
        if (MyApplication.getSharedPreferences().contains("name")) {
            txtUserName.setText(MyApplication.getSharedPreferences().getString("name", ""));
            txtAddress.setText(MyApplication.getSharedPreferences().getString("address", ""));
            txtPhoneNumber.setText(MyApplication.getSharedPreferences().getString("tel", ""));
        }
        // For place id 90 the address field is hidden and emptied, and submit then sends the
        // restaurant's own address. The near-place picker applies the same rule when the choice
        // changes.
        if(Integer.valueOf(peyk)==90){
            txtAddress.setVisibility(View.GONE);
            txtAddress.setText("");
        }else{
            txtAddress.setVisibility(View.VISIBLE);
            txtAddress.setText(MyApplication.getSharedPreferences().getString("address", ""));
        }

        Utils.editTextFocusListner(getActivity(), scroll_view, 4, edt_offer, txtPhoneNumber, txtAddress, txtComment, txtUserName);

        // Starts the chain getFoodList → initPayment → setupViews; views such as the tabs and
        // order-type radios are configured only at the end of it.
        getFoodList();

    }

    /**
     * Runs on the first show and again on returning from other activities such as
     * RegisterPhoneActivity. The coupon deductions are zeroed because initCheckCoupon rebuilds the
     * coupon radios with no selection.
     */
    @Override
    public void onResume() {
        super.onResume();
        couponPeyk = 0;
        couponPrice = 0;
        checkOfferAfterRegister();
        checkCouponAfterRegister();
    }

    /**
     * Resolves peyk again from the saved place address, requests coupons for the current cart,
     * then recomputes totals. Passing true to factor stops it from requesting coupons a second
     * time and silences its empty-cart toast.
     */
    private void checkCouponAfterRegister() {
        for(int i=0;i<MyApplication.nearPlaseList.size();i++){
            if(MyApplication.nearPlaseList.get(i).getAddress().equals(MyApplication.getSharedPreferences().getString("nearPlace",""))){
                peyk=MyApplication.nearPlaseList.get(i).getId();
                break;
            }
        }
        List<String> foodIds = new ArrayList<>();
        List<String> foodNumberIds = new ArrayList<>();
        for (Food food : orderFoodList) {
            foodIds.add(food.getId());
            foodNumberIds.add(String.valueOf(food.getOrderCount()));
        }
        String foodId = StringUtils.join(",", foodIds);
        String foodNumberId = StringUtils.join(",", foodNumberIds);

        // restaurant id and peyk are parsed with Integer.valueOf, so peyk must hold a number here;
        // the foods are sent as parallel comma-joined lists.
        initCheckCoupon(Integer.valueOf(restaurant.getId()), Integer.valueOf(peyk), foodId, foodNumberId);

        factor(true, false);
    }

    /**
     * Re-sends an offer code the user already typed, but only once a token is stored. This covers
     * coming back from RegisterPhoneActivity after the offer response asked for an account.
     */
    private void checkOfferAfterRegister() {
        if (!edt_offer.getText().toString().trim().equals("")) {
            if (!MyApplication.getSharedPreferences().getString("token", "").equals(""))
                btn_register_offer.performClick();
        }
    }

    /**
     * Requests the restaurant's categories. On success it replaces foodCategoryArrayList and
     * continues to initPayment. On failure it shows a retry snackbar, and if even that cannot be
     * shown, a toast.
     */
    public void getFoodList() {
        apiAccess.resturantFoodListPopular(restaurant.getId(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String result = new String(responseBody);
                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();

                // The body must be a JSON object with a boolean "ok". A 200 with ok false just
                // stops: the list is left as it was and the progress layout stays up.
                if (statusCode == 200 && jObj.get("ok").getAsBoolean()) {
                    JsonArray jsonArray = jObj.get("result").getAsJsonArray();
                    foodCategoryArrayList.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {

                        // Each category is built from its JSON object plus the restaurant discount
                        // truncated to an int.
                        foodCategoryArrayList.add(new FoodCategory(
                                jsonArray.get(i).getAsJsonObject(), restaurant.getDiscount().intValue()
                        ));
                    }
                    // Exceptions thrown while starting initPayment are only printed, so in that
                    // case setupViews never runs.
                    try {
                        initPayment();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    // The snackbar's retry action requests the food list again.
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    // Reached when the snackbar cannot be built, for example when getActivity() or
                    // getString fails. It shows a toast, if it can, and does not retry.
                    ex.printStackTrace();
                    try {
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    } catch (Exception ex1) {
                        ex1.printStackTrace();
                    }
                }

            }
        });
    }

    /**
     * Runs when initPayment succeeds, after both the categories and the payment options are known.
     */
    private void setupViews() {
        initOrderType();

        // Toggling the tower option only changes the tower fee, so totals are recomputed and
        // coupons refreshed without anything else changing.
        chkTower.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                factor(false, false);
            }
        });

        try {
            adapter = new MenuPagerAdapter(getActivity().getSupportFragmentManager());

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Builds the pages in reverse. With categories 0, 1 and 2, page 0 gets position 2 and page
        // 2 gets position 0. Every page receives the whole category list, its own position, and
        // whether the restaurant accepts any kind of order.
        menuFragments.clear();
        for (int i = foodCategoryArrayList.size() - 1; i >= 0; i--) {
            MenuFragment menuFragment = new MenuFragment();
            Bundle args = new Bundle();
            args.putSerializable("FoodCategoryList", foodCategoryArrayList);
            args.putInt("position", i);
            args.putBoolean("resturanState", (restaurant.getOpen() || restaurant.getPorder() || restaurant.getReservation()));

            menuFragment.setArguments(args);

            menuFragments.add(menuFragment);
            adapter.addFragment(menuFragment, foodCategoryArrayList.get(i).getName());
        }

        view_pager.setAdapter(adapter);
        // With an offscreen limit of size - 1 the ViewPager keeps every page alive, which
        // btn_close and initDayFoodScroll depend on when they reach into menuFragments.
        view_pager.setOffscreenPageLimit(foodCategoryArrayList.size() - 1);
        // The last page holds category 0, so the pager opens on the first category.
        view_pager.setCurrentItem(foodCategoryArrayList.size() - 1);

        // Three or fewer tabs keep TabLayout's default fixed mode; more than three switch to
        // scrolling.
        if (foodCategoryArrayList.size() > 3) {
            menutabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        menutabs.setupWithViewPager(view_pager);

        // Puts the custom tab layout on each tab and sets the title again, since setting a custom
        // view happens after setupWithViewPager has given each tab its text.
        for (int i = foodCategoryArrayList.size() - 1; i >= 0; i--) {
            TabLayout.Tab tab = menutabs.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(R.layout.layout_tab_item);
                tab.setText(adapter.getPageTitle(i));
            }
        }

        layoutProgress.setVisibility(View.GONE);

        // Both run last because they use views and lists that are only ready once the pager and
        // tabs exist.
        initNearPlace();
        initDayFoodScroll();
    }

    /**
     * Shows one radio per order kind the restaurant supports, wires each radio to show or hide the
     * reservation block, then checks a default. Checking the default fires its listener, so
     * choosing pre-order or reservation also starts that flow's first request.
     */
    private void initOrderType() {
        radioBuy.setVisibility(View.GONE);
        radioReserv.setVisibility(View.GONE);
        radioPorder.setVisibility(View.GONE);
        layoutReserve.setVisibility(View.GONE);

        radioBuy.setChecked(false);
        radioPorder.setChecked(false);
        radioReserv.setChecked(false);

        if (restaurant.getReservation()) {
            radioReserv.setVisibility(View.VISIBLE);
        } else {
            radioReserv.setVisibility(View.GONE);
        }
        if (restaurant.getPorder()) {
            radioPorder.setVisibility(View.VISIBLE);
        } else {
            radioPorder.setVisibility(View.GONE);
        }
        if (restaurant.getOpen()) {
            radioBuy.setVisibility(View.VISIBLE);
        } else {
            radioBuy.setVisibility(View.GONE);
        }
        // Each listener acts only when its radio becomes checked and clears the chosen day, time
        // and person count. Selecting pre-order or reservation again restarts its date request
        // and replaces the date click handler.
        radioBuy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioBuy.isChecked()) {
                    date = time = personNumber = "";
                    layoutReserve.setVisibility(View.GONE);
                }
            }
        });
        radioPorder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioPorder.isChecked()) {
                    date = time = personNumber = "";
                    layoutReserve.setVisibility(View.VISIBLE);
                    layoutPersonNumber.setVisibility(View.GONE);
                    txtDate.setText(R.string.f_main_menu_order_recieve_day);
                    txtTime.setText(R.string.f_main_menu_order_recieve_time);

                    initPorder();
                }
            }
        });
        radioReserv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (radioReserv.isChecked()) {
                    date = time = personNumber = "";
                    layoutReserve.setVisibility(View.VISIBLE);
                    layoutPersonNumber.setVisibility(View.VISIBLE);
                    txtDate.setText(R.string.f_main_menu_reserve_day);
                    txtTime.setText(R.string.f_main_menu_reserve_time);
                    txtPersonNumber.setText(R.string.f_main_menu_reserve_person_number);
                    initReservation();
                }
            }
        });

        // The default is buy if the restaurant is open, else pre-order if offered, else
        // reservation. A restaurant with no flags set still gets radioReserv checked while it
        // stays hidden, which requests reservation dates.
        if (radioBuy.getVisibility() == View.VISIBLE) {
            radioBuy.setChecked(true);
        } else if (radioPorder.getVisibility() == View.VISIBLE) {
            radioPorder.setChecked(true);
        } else {
            radioReserv.setChecked(true);
        }
    }

    /**
     * First step of reservation: fetches the available days, passing 1 where initPorder passes 0,
     * and makes layoutDate open a picker over them. The handler is attached at once, so before the
     * response arrives the picker shows whatever listDate already holds.
     */
    private void initReservation() {
        dialog = dialogs.progressDialog(dialog);

        apiAccess.porderData(porderDateType, Integer.valueOf(restaurant.getId()), 1, null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                // The server returns the choices as a JSON array of strings under "message"; each
                // item gets its position as its id.
                JsonArray jArray = jObj.get("message").getAsJsonArray();

                listDate.clear();
                for (int i = 0; i < jArray.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(i);
                    model.setItemName(jArray.get(i).getAsString());
                    listDate.add(model);
                }

                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    // The retry action on this snackbar requests the food list again, as in every
                    // failure handler in this class.
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    initReservation();
                }
            }
        });

        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = dialogs.listDialog(dialog, true,
                        getString(R.string.f_main_menu_reserve_day), listDate, new Dialogs.OnItemClicked() {
                            @Override
                            public void onClicked(Integer id, String value) {

                                // Choosing a day moves on to fetching that day's times; the
                                // person-count step follows only after a time is chosen.
                                initReservationDate(value);
                            }
                        });
            }
        });
    }

    /**
     * Stores the chosen day, passed through PersianUtils.toEnglish, for the request and the order,
     * while the label shows the value as picked. It then fetches times for that day and only after
     * they arrive makes layoutTime clickable.
     */
    private void initReservationDate(String value) {
        dialog = dialogs.progressDialog(dialog);
        date = PersianUtils.toEnglish(value);
        txtDate.setText(value);
        apiAccess.porderData(porderTimeType, Integer.valueOf(restaurant.getId()), 1, date, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                JsonArray jArray = jObj.get("message").getAsJsonArray();

                listTime.clear();
                for (int i = 0; i < jArray.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(i);
                    model.setItemName(jArray.get(i).getAsString());
                    listTime.add(model);
                }

                dialog.dismiss();

                // Attached only inside the success callback, so the time picker cannot open before
                // a day's times have loaded.
                layoutTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog = dialogs.listDialog(dialog, true,
                                getString(R.string.f_main_menu_reserve_time), listTime, new Dialogs.OnItemClicked() {
                                    @Override
                                    public void onClicked(Integer id, String value) {

                                        initReservationTime(value);
                                    }
                                });
                    }
                });
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    // Retries with the same day when the snackbar cannot be shown.
                    initReservationDate(value);
                }
            }
        });
    }


    /**
     * Stores the chosen time and fetches the person counts for this day and time. Each returned
     * value is read as an int and turned back into a string for the picker.
     */
    private void initReservationTime(String value) {
        dialog = dialogs.progressDialog(dialog);
        time = PersianUtils.toEnglish(value);
        txtTime.setText(value);
        apiAccess.porderData(reservPersonNumberType, Integer.valueOf(restaurant.getId()), 1, date, time, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                JsonArray jArray = jObj.get("message").getAsJsonArray();

                listPersonNumber.clear();
                for (int i = 0; i < jArray.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(i);
                    model.setItemName(String.valueOf(jArray.get(i).getAsInt()));
                    listPersonNumber.add(model);
                }

                dialog.dismiss();

                // Only after the counts arrive is layoutPersonNumber made clickable.
                initReservationPersonNumber();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    initReservationTime(value);
                }
            }
        });

    }

    /**
     * The picked count is shown as chosen and stored through PersianUtils.toEnglish. Submit
     * requires it to be non-empty when reservation is checked.
     */
    private void initReservationPersonNumber() {
        layoutPersonNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = dialogs.listDialog(dialog, true,
                        getString(R.string.f_main_menu_reserve_person_number), listPersonNumber, new Dialogs.OnItemClicked() {
                            @Override
                            public void onClicked(Integer id, String value) {
                                txtPersonNumber.setText(value);
                                personNumber = PersianUtils.toEnglish(value);

                            }
                        });
            }
        });
    }

    /**
     * Pre-order version of initReservation. It passes 0 where reservation passes 1 and stops after
     * day and time; the person-count row is hidden by the radio listener.
     */
    private void initPorder() {
        dialog = dialogs.progressDialog(dialog);

        apiAccess.porderData(porderDateType, Integer.valueOf(restaurant.getId()), 0, null, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                JsonArray jArray = jObj.get("message").getAsJsonArray();

                listDate.clear();
                for (int i = 0; i < jArray.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(i);
                    model.setItemName(jArray.get(i).getAsString());
                    listDate.add(model);
                }

                dialog.dismiss();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {

                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    initPorder();
                }

            }
        });
        layoutDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = dialogs.listDialog(dialog, true,
                        getString(R.string.f_main_menu_order_recieve_day), listDate, new Dialogs.OnItemClicked() {
                            @Override
                            public void onClicked(Integer id, String value) {
                                initPorderDate(value);
                            }
                        });
            }
        });
    }

    /**
     * Stores the chosen pickup day, fetches that day's times, then lets layoutTime open them
     * through initPorderTime.
     */
    private void initPorderDate(String value) {
        dialog = dialogs.progressDialog(dialog);
        date = PersianUtils.toEnglish(value);
        txtDate.setText(value);
        apiAccess.porderData(porderTimeType, Integer.valueOf(restaurant.getId()), 0, date, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);

                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                JsonArray jArray = jObj.get("message").getAsJsonArray();

                listTime.clear();
                for (int i = 0; i < jArray.size(); i++) {
                    Dialogs.ListModel model = new Dialogs.ListModel();
                    model.setId(i);
                    model.setItemName(jArray.get(i).getAsString());
                    listTime.add(model);
                }

                dialog.dismiss();

                initPorderTime();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    initPorderDate(value);
                }
            }
        });
    }

    /**
     * Picking a time here completes the pre-order data; submit checks that both date and time are
     * non-empty.
     */
    private void initPorderTime() {
        layoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = dialogs.listDialog(dialog, true,
                        getString(R.string.f_main_menu_order_recieve_time), listTime, new Dialogs.OnItemClicked() {
                            @Override
                            public void onClicked(Integer id, String value) {
                                txtTime.setText(value);
                                time = PersianUtils.toEnglish(value);
                            }
                        });
            }
        });
    }

    /**
     * When the activity names a food of the day, selects the tab holding it and scrolls that
     * page's list to it. For example, a match at category 1, item 4 with three tabs selects tab 1
     * and later scrolls menuFragments entry 1 to position 4. Only the first match is used.
     */
    private void initDayFoodScroll() {
        if (MenuActivity.dayFoodId == null) {
            return;
        }
        for (int i = 0; i < MainMenuFragment.foodCategoryArrayList.size(); i++) {
            for (int n = 0; n < MainMenuFragment.foodCategoryArrayList.get(i).getFoodList().size(); n++) {
                Food f = MainMenuFragment.foodCategoryArrayList.get(i).getFoodList().get(n);
                if (f.getId().equals(String.valueOf(MenuActivity.dayFoodId))) {
                    // tabs are added in reverse order of the categories
                    menutabs.getTabAt(menutabs.getTabCount() - 1 - i).select();
                    final int finalI = i;
                    final int finalN = n;
                    // The scroll is posted to run 700 ms later on the main thread instead of
                    // immediately after the tab selection.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainMenuFragment.menuFragments.get(menutabs.getTabCount() - 1 - finalI)
                                    .rvList.scrollToPosition(finalN);
                        }
                    }, 700);
                    return;
                }
            }
        }
    }

    /**
     * Fetches payment settings from the first element of "result": the default bank name, the
     * tower fee, the wallet balance and the bank list. It fills segment_bank and chkTower, then
     * calls setupViews.
     */
    private void initPayment() {
        dialog = dialogs.progressDialog(dialog);

        apiAccess.getPayment(Integer.valueOf(restaurant.getId()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                String result = new String(response);
                JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                JsonArray jArray = jObj.get("result").getAsJsonArray();

                String bank = jArray.get(0).getAsJsonObject().get("bank").getAsString();
                tower = jArray.get(0).getAsJsonObject().get("tower").getAsString();
                userMoney = jArray.get(0).getAsJsonObject().get("balance").getAsString();


                JsonArray jArrayBank = jArray.get(0).getAsJsonObject().get("bank_list").getAsJsonArray();

                // Each successful call replaces the models and their radios.
                bankModels.clear();
                segment_bank.removeAllViews();
                for (int i = 0; i < jArrayBank.size(); i++) {
                    bankModels.add(new BankModel(jArrayBank.get(i).getAsString()));
                }


                // The tower fee string must parse as an integer; a fee of zero or below hides the
                // option entirely.
                if (Integer.valueOf(tower) >0) {
                    chkTower.setVisibility(View.VISIBLE);
                    chkTower.setText(getString(R.string.f_main_menu_tower_message_1) + tower + getString(R.string.f_main_menu_tower_message_2));
                } else {
                    chkTower.setVisibility(View.GONE);
                }

                RadioGroup.LayoutParams rdbtnParams = new RadioGroup.LayoutParams
                        (RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
                for (BankModel model : bankModels) {
                    // Id 3 marks the wallet entry, which is shown only when a token is stored. Its
                    // label divides the balance by 10 before formatting, so a balance of "125000"
                    // is shown as 12500.
                    if (model.getId() != 3) {
                        try {
                            RadioButton radioButton = new RadioButton(getContext());
                            radioButton.setText(model.getName());
                            radioButton.setPadding(convertDpToPx(4), 0, convertDpToPx(4), 0);
                            radioButton.setLayoutParams(rdbtnParams);
                            radioButton.setTypeface(MyApplication.typeface);
                            // Each radio's view id is the bank id, so on submit
                            // getCheckedRadioButtonId() is sent as the payment type. It is -1 when
                            // nothing is checked.
                            radioButton.setId(model.getId());

                            segment_bank.addView(radioButton);
                            // Checks the bank whose name equals the response's "bank" value; if no
                            // name matches, no bank is preselected.
                            if (model.getName().equals(bank))
                                segment_bank.check(radioButton.getId());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else { //type wallet
                        if (!MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                            RadioButton radioButton = new RadioButton(getContext());
                            radioButton.setText(getString(R.string.f_main_menu_wallet) +
                                    PersianUtils.toFarsiForText(Utils.format(Double.valueOf(userMoney) / 10))
                                    + getString(R.string.f_main_menu_price_type));
                            radioButton.setPadding(convertDpToPx(4), 0, convertDpToPx(4), 0);
                            radioButton.setLayoutParams(rdbtnParams);
                            radioButton.setTypeface(MyApplication.typeface);
                            radioButton.setId(model.getId());
                            segment_bank.addView(radioButton);
                        }
                    }
                }

                if (dialog != null)
                    dialog.dismiss();


                // Only now are the menu pages, tabs and order controls built, after the progress
                // dialog is dismissed.
                setupViews();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();

                try {
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(),
                            getString(R.string.font_path));
                    new SnackBar.Builder(getActivity()).withOnClickListener(new SnackBar.OnMessageClickListener() {
                        @Override
                        public void onMessageClick(Parcelable token) {
                            getFoodList();
                        }
                    }).withMessageId(R.string.connection_error)
                            .withTypeFace(typeface).withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary).withStyle(SnackBar.Style.INFO).withDuration(
                            SnackBar.PERMANENT_SNACK).show();

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if (getContext() != null)
                        Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Multiplies by the display density and truncates: 4 dp at density 2.75 gives 11 px.
     */
    public int convertDpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }

    /**
     * Labels the near-place button and lets it open a list of all near-place addresses. A choice
     * saves both the address and its index, updates the address field and recomputes totals.
     */
    private void initNearPlace() {
        if (MyApplication.getSharedPreferences().getString("nearPlace", "").equals(""))
            btn_near_place.setText(R.string.f_main_menu_near_place);
        else
            btn_near_place.setText(MyApplication.getSharedPreferences().getString("nearPlace", ""));

        btn_near_place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no near places loaded, tapping the button does nothing.
                if (MyApplication.nearPlaseList.size() > 0) {
                    AlertDialog.Builder b = new AlertDialog.Builder(getContext());
                    b.setTitle(R.string.f_main_menu_near_place_to_you);
                    ListView listView = new ListView(getContext());
                    listView.setScrollbarFadingEnabled(false);
                    final String[] stringArray = new String[MyApplication.nearPlaseList.size()];
                    for (int i = 0; i < MyApplication.nearPlaseList.size(); i++) {
                        stringArray[i] = MyApplication.nearPlaseList.get(i).getAddress();
                    }
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                            R.layout.layout_near_place_item,android.R.id.text1, stringArray);

                    listView.setAdapter(adapter);
                    b.setView(listView);

                    final Dialog dialog = b.create();

                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view,
                                                int position, long id) {
                            // The address text and the list position are both saved; factor
                            // matches on the address to set peyk and uses the position to pick the
                            // delivery entry.
                            btn_near_place.setText(stringArray[position]);
                            MyApplication.saveLocalData("nearPlace",stringArray[position]);
                            MyApplication.saveLocalData("nearPlaceIndex",position);
                            if(Integer.valueOf(MyApplication.nearPlaseList.get(position).getId())==90){
                                txtAddress.setVisibility(View.GONE);
                                txtAddress.setText("");
                            }else{
                                txtAddress.setVisibility(View.VISIBLE);
                                txtAddress.setText(MyApplication.getSharedPreferences().getString("address", ""));
                            }
                            // Passing false makes factor fetch coupons again for the new place
                            // before recomputing the delivery price.
                            factor(false,false);
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            }
        });
    }

    /**
     * Dispatches on view id. Each branch either changes panel state or validates input before
     * starting a network call.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                // For supermarkets the activity's search button is shown again when the panel
                // closes, undoing what factor(false, true) hid.
                if (restaurant.getType() == ResturantType.SUPERMARKET) {
                    ((MenuActivity) getActivity()).fabSearch.setVisibility(View.VISIBLE);
                    ((MenuActivity) getActivity()).search_container.setVisibility(View.GONE);
                    ((MenuActivity) getActivity()).toolbar.setVisibility(View.GONE);
                }

                slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);

                // Refreshes every menu page's list so counts changed in the order panel appear in
                // the menus. A failure on one page is printed and does not stop the others.
                for (int i = 0; i < menuFragments.size(); i++) {
                    try {
                        menuFragments.get(i).foodMenuListAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

            case R.id.btn_register_offer:

                // Checking an offer code needs name, address and phone filled; for place 90 the
                // restaurant's address stands in, as at submit. The contact data is
                // saved locally before the code itself is checked.
                final String userName = txtUserName.getText().toString();
                final String address = Integer.valueOf(peyk) == 90 ? restaurant.getAddress() : txtAddress.getText().toString();
                final String phone = txtPhoneNumber.getText().toString();
                final String note = txtComment.getText().toString();
                if (StringUtils.isNullOrEmpty(userName) || StringUtils.isNullOrEmpty(address) || StringUtils.isNullOrEmpty(phone)) {
                    Toast.makeText(getContext(), R.string.f_main_menu_full_filed_message, Toast.LENGTH_SHORT).show();
                } else {
                    MyApplication.saveLocalData("name", userName,
                            "tel", phone,
                            "address", address);
                    List<String> foodIds = new ArrayList<>();
                    List<String> foodNumberIds = new ArrayList<>();
                    // Builds parallel comma-joined lists from categories with a positive count,
                    // for example "12,15" with "2,1". Unlike submit, it reads
                    // foodCategoryArrayList rather than orderFoodList.
                    for (FoodCategory foodCategory : foodCategoryArrayList) {
                        for (Food food : foodCategory.getFoodList()) {
                            if (food.getOrderCount() > 0) {
                                foodIds.add(food.getId());
                                foodNumberIds.add(String.valueOf(food.getOrderCount()));
                            }
                        }
                    }
                    String foodId = StringUtils.join(",", foodIds);
                    String foodNumberId = StringUtils.join(",", foodNumberIds);
                    // An empty code stops here with a toast, after the contact details have
                    // already been saved.
                    if (edt_offer.getText().toString().trim().length() == 0) {
                        Toast.makeText(getContext(), R.string.f_main_menu_enter_offer
                                , Toast.LENGTH_SHORT).show();
                        return;
                    }
                    apiAccess.getOffer(restaurant.getId(), peyk,
                            foodId, foodNumberId,userName,
                            phone,
                            address,note,
                            edt_offer.getText().toString().trim(),totalPriceFinal,
                            txtPhoneNumber.getText().toString().trim(),
                            new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    String result = new String(responseBody);
                                    JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                                    // When the response asks for an account, its message is shown
                                    // and registration opens; checkOfferAfterRegister sends the
                                    // code again once a token exists.
                                    if(jObj.get("create_account").getAsBoolean()) {
                                        Toast.makeText(getContext(), jObj.get("message").getAsString(), Toast.LENGTH_LONG).show();
                                        startActivity(new Intent(getContext(),RegisterPhoneActivity.class));
                                    }
                                    else {
                                        txt_offer_state.setText(PersianUtils.toFarsiForText(jObj.get("message").getAsString()));
                                        // "price" arrives as a string and becomes the offer
                                        // deduction; factor then applies it and refreshes the
                                        // coupon list.
                                        offer = Integer.valueOf(jObj.get("price").getAsString());
                                        factor(false, false);
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    Toast.makeText(getContext(), getString(R.string.connection_error), Toast.LENGTH_SHORT).show();

                                }
                            });
                }
                break;
            // Validates place, order-type fields and contact details, saves the contact data,
            // checks the wallet balance or captcha, and hands off to submitContinue. The coupon
            // step re-clicks this button, so this whole block runs again after a coupon is chosen.
            case R.id.btn_submit:
                if (flagSubmitClicked)
                    return;
                // A place must be picked first; "-1" is the value peyk holds when none is chosen.
                if(peyk.equals("-1")){
                    Toast.makeText(getContext(), R.string.f_main_menu_near_place_to_you, Toast.LENGTH_SHORT).show();
                    return;
                }
                String username = txtUserName.getText().toString();
                String user_address = txtAddress.getText().toString();
                String phone_number = txtPhoneNumber.getText().toString();
                String user_note = txtComment.getText().toString();
                // A pre-order needs a date and a time; a reservation also needs a person count.
                if (radioPorder.isChecked()) {
                    if (date.equals("") || time.equals("")) {
                        Toast.makeText(getContext(), R.string.f_main_menu_day_time_order_message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (radioReserv.isChecked()) {
                    if (date.equals("") || time.equals("") || personNumber.equals("")) {
                        Toast.makeText(getContext(), R.string.f_main_menu_day_time_person_reserve_message, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // For place 90 the restaurant's own address replaces the user's. Reservations skip
                // the contact check in both branches; other orders need name and phone, plus an
                // address outside place 90.
                if (Integer.valueOf(peyk) == 90) {
                    txtAddress.setVisibility(View.GONE);
                    user_address = restaurant.getAddress();
                    if (radioReserv.isChecked()) {
                    } else {
                        if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(phone_number)) {
                            Toast.makeText(getContext(), R.string.f_main_menu_full_filed_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                } else {
                    txtAddress.setVisibility(View.VISIBLE);
                    if (radioReserv.isChecked()) {
                    } else {
                        if (StringUtils.isNullOrEmpty(username) || StringUtils.isNullOrEmpty(user_address) || StringUtils.isNullOrEmpty(phone_number)) {
                            Toast.makeText(getContext(), R.string.f_main_menu_full_filed_message, Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }


                // Saves the values sent, so with place 90 the restaurant address is stored under
                // "address".
                MyApplication.saveLocalData("name", username, "tel", phone_number,
                        "address", user_address);

                List<String> foodIds = new ArrayList<>();
                List<String> foodNumberIds = new ArrayList<>();
                for (Food food : orderFoodList) {
                    foodIds.add(food.getId());
                    foodNumberIds.add(String.valueOf(food.getOrderCount()));
                }
                String foodId = StringUtils.join(",", foodIds);
                String foodNumberId = StringUtils.join(",", foodNumberIds);



                // The checked bank radio's id is the payment type, because initPayment gave each
                // radio its bank id.
                final int pay = segment_bank.getCheckedRadioButtonId();
                // Paying by wallet needs a balance at least equal to the final price. The balance is
                // in rial and the price in toman: with a balance of 300000 and totalPriceFinal
                // 45000, the order stops with a toast.
                if (pay == 3) {   //wallet
                    if (Long.valueOf(userMoney) < totalPriceFinal * 10L) {
                        Toast.makeText(getContext(), R.string.f_main_menu_wallet_need_to_increase, Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                if (pay == 4) {   //cash payment, confirmed with a captcha
                    if (capchaFlag) {
                        // Cash payment requires a stored token. Without one, registration opens
                        // with the typed phone number as an extra.
                        if (MyApplication.getSharedPreferences().getString("token", "").isEmpty()) {
                            Toast.makeText(getContext(), "ابتدا ثبت نام نمایید", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getActivity(), RegisterPhoneActivity.class);
                            intent.putExtra("phone", txtPhoneNumber.getText().toString().trim());
                            try {
                                getActivity().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return;
                        }
                        final String finalFood_id = foodId;
                        final String finalFood_number_id = foodNumberId;
                        final String finalUser_address = user_address;
                        // Values are copied into final locals for the callback. Confirming clears
                        // capchaFlag and continues; the break skips the direct submitContinue call
                        // below, so nothing is sent until the captcha is confirmed.
                        dialogs.capchaDialog(getActivity(),
                                "برای تایید پرداخت نقدی کدی که در قسمت پایین مشاهده میکنید را در کادر وارد نمایید",
                                "تایید", "انصراف", new Dialogs.OnTwoButtonClicked() {
                                    @Override
                                    public void onBtnPositive() {

                                        capchaFlag = false;
                                        submitContinue(pay, finalFood_id, finalFood_number_id,
                                                username, phone_number, finalUser_address, user_note);

                                    }

                                    @Override
                                    public void onBtnNegative() {

                                        Toast.makeText(getContext(), "برای خرید بصورت پرداخت نقدی باید کد را تایید نمایید", Toast.LENGTH_SHORT).show();
                                    }
                                });
                        break;

                    }
                }
                submitContinue(pay, foodId, foodNumberId,
                        username, phone_number, user_address, user_note);

                break;
            // Opens the order panel: passing true hides the activity's search controls, and factor
            // expands the panel once the cart passes its checks.
            case R.id.btn_user_orders:
                factor(false, true);
                break;
        }
    }


    /**
     * Runs twice per order when no coupon has been picked. The first call lists the coupons,
     * stores the choice in couponId and clicks submit again. The second call, with couponId set,
     * turns -1 into null and sends the order. A coupon chosen earlier from radiogroup_coupon skips
     * the picker.
     */
    private void submitContinue(final int pay,
                                String foodId, String foodNumberId, String username, String phone_number, String user_address, String user_note) {
        // no coupon chosen yet: ask for one, then submit again
        if (couponId == null) {
            List<Dialogs.ListModel> list = new ArrayList<>();
            Dialogs.ListModel model = new Dialogs.ListModel();
            model.setId(-1);
            model.setItemName(getString(R.string.f_main_menu_without_coupon));
            list.add(model);
            for (int i = 0; i < couponModels.size(); i++) {
                Dialogs.ListModel m = new Dialogs.ListModel();
                m.setId(couponModels.get(i).getId());
                // Without a token, the locally added first-order entry is left out of the picker;
                // the radio group shows it and sends the user to register instead.
                if (MyApplication.getSharedPreferences().getString("token", "").equals("") &&
                        couponModels.get(i).getTitle().equals(getString(R.string.f_main_menu_for_first_order))) {
                    continue;
                }
                String tmp = couponModels.get(i).getTitle();
                // The label adds the free food name, the order-credit amount and the
                // delivery-credit amount whenever the coupon carries them, matching the radio
                // labels in initCheckCoupon.
                if (!couponModels.get(i).getFoodName().equals("")) {
                    tmp += " " + couponModels.get(i).getFoodName()
                            + getString(R.string.f_main_menu_free);
                }
                if (!couponModels.get(i).getOrderPrice().equals("")) {
                    tmp += getString(R.string.f_main_menu_increase)
                            + CurrencyUtils.format(Long.valueOf(couponModels.get(i).getOrderPrice()))
                            + getString(R.string.f_main_menu_price_of_your_wallet);
                }
                if (!couponModels.get(i).getPeykPrice().equals("")) {
                    tmp += getString(R.string.f_main_menu_increase)
                            + CurrencyUtils.format(Long.valueOf(couponModels.get(i).getPeykPrice()))
                            + getString(R.string.f_main_menu_price_of_peyk);
                }
                m.setItemName(tmp);

                list.add(m);
            }

            // When "without coupon" is the only entry, it is chosen automatically and submit is
            // clicked again, so no dialog appears.
            if (list.size() == 1) {
                this.couponId = -1;
                btnSubmit.performClick();
                return;
            }
            dialog = dialogs.listDialog(dialog, false,
                    getString(R.string.f_main_menu_choose_coupon), list, new Dialogs.OnItemClicked() {
                        @Override
                        public void onClicked(Integer id, String value) {
                            // The picked item's id is a coupon id, or -1 for the "without coupon"
                            // entry.
                            couponId = id;
                            btnSubmit.performClick();
                        }
                    });
            return;
        } else {
            // -1 only means a choice was made; it is turned back into null so the order goes out
            // without a coupon and the next submit asks again.
            if (this.couponId.intValue() == -1) {
                this.couponId = null;
            }
        }
        // The captcha is required again for the next cash order.
        capchaFlag=true;
        dialog = dialogs.progressDialog(dialog);

        apiAccess.foodOrder(restaurant, peyk, foodId,
                foodNumberId, username, phone_number, user_address, user_note,
                edt_offer.getText().toString().trim(), noitId,
                radioReserv.isChecked(), date, time, personNumber,
                totalPriceFinal,
                txtPhoneNumber.getText().toString().trim(),
                pay, couponId, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        dialog.dismiss();
                        String result = new String(response);
                        JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                        // "success" opens the returned URL in an external viewer; "error" shows
                        // the message and returns to ResturantsActivity with the stack above it
                        // cleared; any other type only shows the message.
                        if (jObj.get("type").getAsString().equals("success")) {
                            String url = jObj.get("url").getAsString();
                            slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else if (jObj.get("type").getAsString().equals("error")) {
                            Toast.makeText(getContext(), jObj.get("message").getAsString(),
                                    Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(getContext(), ResturantsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), jObj.get("message").getAsString(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dialog.dismiss();
                        Toast.makeText(getContext(), getString(R.string.connection_error),
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Recomputes and shows every total from the cart. flagSelectCoupon true skips refreshing
     * coupons and the empty-cart toast; coupon selection and checkCouponAfterRegister pass true to
     * avoid requesting coupons in a loop. flagFinal true also hides the activity's search
     * controls. It returns early for an empty cart or a subtotal under the minimum.
     */
    private void factor(boolean flagSelectCoupon, final boolean flagFinal) {

        if (MyApplication.getSharedPreferences().getString("nearPlace", "").equals(""))
            btn_near_place.setText(R.string.f_main_menu_near_place);
        else
            btn_near_place.setText(MyApplication.getSharedPreferences().getString("nearPlace", ""));
        // peyk is re-derived from the saved address on every run, so a place picked anywhere that
        // saves "nearPlace" is used here.
        for(int i=0;i<MyApplication.nearPlaseList.size();i++) {
            if (MyApplication.nearPlaseList.get(i).getAddress().equals(MyApplication.getSharedPreferences().getString("nearPlace", ""))) {
                peyk = MyApplication.nearPlaseList.get(i).getId();
                break;
            }
        }
        List<String> foodIds = new ArrayList<>();
        List<String> foodNumberIds = new ArrayList<>();
        for (Food food : orderFoodList) {
            foodIds.add(food.getId());
            foodNumberIds.add(String.valueOf(food.getOrderCount()));
        }
        String foodId = StringUtils.join(",", foodIds);
        String foodNumberId = StringUtils.join(",", foodNumberIds);
        // A coupon refresh clears the selected coupon and zeroes couponPrice and couponPeyk as
        // soon as it starts, before this run's totals are computed.
        if (!flagSelectCoupon) {
            initCheckCoupon(Integer.valueOf(restaurant.getId()), Integer.valueOf(peyk), foodId, foodNumberId);
        }

        // Sums count, price and pre-discount price over items with a positive count. Two items at
        // 15000 whose pre-discount price is 18000 give total_count 2, totalPrice 30000 and
        // totalPriceDiscount 36000.
        totalPrice = 0;
        int total_count = 0;
        int totalPriceDiscount = 0;
        for (int i = 0; i < orderFoodList.size(); i++) {
            Food f = orderFoodList.get(i);
            if (f.getOrderCount() > 0) {
                total_count += f.getOrderCount();
                totalPrice += (f.getPrice() * f.getOrderCount());
                totalPriceDiscount += (f.getPriceWithoutDiscount() * f.getOrderCount());
            }
        }
        // The empty check comes after the loop, so totalPrice is already reset to 0 when it
        // returns.
        if (orderFoodList.size() == 0) {
            if (!flagSelectCoupon)
                Toast.makeText(getContext(), R.string.f_main_menu_shopping_cart_is_empty, Toast.LENGTH_SHORT).show();
            return;
        }

        // The panel only opens once the discounted subtotal reaches the restaurant minimum; below
        // it a toast appears and nothing on screen changes.
        if (totalPrice < restaurant.getMinPrice()) {

            Toast.makeText(getContext(), R.string.f_main_menu_attention_to_min_order, Toast.LENGTH_SHORT).show();
            return;
        }
        if (flagFinal) {
            ((MenuActivity) getActivity()).fabSearch.setVisibility(View.GONE);
            ((MenuActivity) getActivity()).search_container.setVisibility(View.GONE);
            ((MenuActivity) getActivity()).toolbar.setVisibility(View.GONE);
        }
        slidingUpPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);

        // Everything saved by the user. In the example above, with offer 2000, couponPeyk 0 and
        // couponPrice 1000, this is 36000 - 30000 + 2000 + 0 + 1000 = 9000.
        long offerDiscount = totalPriceDiscount - totalPrice + offer+couponPeyk+couponPrice;
        lblOrderOffer.setText(PersianUtils.toFarsiForText(Utils.format(offerDiscount))
        );
        lblOrderTotalCount.setText(PersianUtils.toFarsi(String.valueOf(total_count)));
        lblOrderTotalPrice.setText(PersianUtils.toFarsi(
                CurrencyUtils.format(totalPrice)));

        // Integer division happens before the multiplication: totalPrice 12345 at 9% gives 123 × 9
        // = 1107, so any amount under 100 is ignored.
        int taxPrice = (int) ((totalPrice / 100) * (restaurant.getTax()));
        lblOrderTaxPercent.setText(PersianUtils.toFarsi(restaurant.getTax() + getString(R.string.f_main_menu_percent)));

        lblOrderTaxPrice.setText(PersianUtils.toFarsi(
                CurrencyUtils.format(taxPrice)));

        // The index saved by the near-place picker, defaulting to 0, is used to index the
        // restaurant's own peyk list, so the two lists are read by the same position.
        Peyk peyk=restaurant.getPeyksList().get(MyApplication.getSharedPreferences().getInt("nearPlaceIndex", 0));
        int peykPrice = peyk.getPrice();
        // Above the restaurant's max price, delivery is cut by percentPeyk, again dividing first:
        // 5000 at 20% becomes 5000 - 50 × 20 = 4000.
        if (peykPrice > 0 && restaurant.getMaxPrice() > 0 &&
                totalPrice > restaurant.getMaxPrice()) {
            peykPrice -= peykPrice / 100 * restaurant.getPercentPeyk();
        }
        // The coupon's delivery credit is subtracted afterwards, so the shown delivery price can
        // drop below zero.
        peykPrice-=couponPeyk;

        lblOrderDeliveryPrice.setText(PersianUtils.toFarsi(
                CurrencyUtils.format(peykPrice)));




        int billTower = 0;
        if (chkTower.getVisibility() == View.VISIBLE) {
            if (chkTower.isChecked()) {
                billTower = Integer.valueOf(tower);
            }
        }
        // With the numbers above plus tax 2700, delivery 4000, tower 0 and offer 2000, this gives
        // 30000 + 2700 + 4000 + 0 - 2000 - 1000 = 33700.
        totalPriceFinal = totalPrice + taxPrice + peykPrice + billTower - offer-couponPrice;
        // A negative total is held at zero, and the offer code is sent again by clicking
        // register-offer.
        if (totalPriceFinal < 0) {
            totalPriceFinal = 0;
            btn_register_offer.performClick();
        }
        lblOrderFinalPrice.setText(PersianUtils.toFarsi(
                CurrencyUtils.format(totalPriceFinal)) + getString(R.string.f_main_menu_price_type));


        if (orderListAdapter == null) {
            // The adapter receives the shared orderFoodList. Its callbacks change counts there,
            // copy the new count to every category food with the same id, and run factor again.
            orderListAdapter = new OrdersListAdapter(getContext(), orderFoodList,
                    new OrdersListAdapter.OnItemCicked() {
                        @Override
                        public void onIncrease(int position) {
                            orderFoodList.get(position).setOrderCount(orderFoodList.get(position).getOrderCount() + 1);

                            for (int i = 0; i < foodCategoryArrayList.size(); i++) {
                                FoodCategory fc = foodCategoryArrayList.get(i);
                                for (int o = 0; o < fc.getFoodList().size(); o++) {
                                    if (fc.getFoodList().get(o).getId().equals(orderFoodList.get(position).getId())) {
                                        foodCategoryArrayList.get(i).getFoodList().get(o).setOrderCount(orderFoodList.get(position).getOrderCount());
                                    }
                                }
                            }

                            factor(false, false);
                        }

                        @Override
                        public void onDecrease(int position) {
                            // A decrease that would take the subtotal under the minimum is
                            // refused. With totalPrice 50000, an item at 15000 and a minimum of
                            // 40000, 35000 is too low and the count stays.
                            if (orderFoodList.get(position).getOrderCount() == 0) {

                                return;
                            }

                            if (totalPrice - orderFoodList.get(position).getPrice() < restaurant.getMinPrice()) {
                                Toast.makeText(getContext(), getString(R.string.f_main_menu_attention_to_min_order),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            orderFoodList.get(position).setOrderCount(orderFoodList.get(position).getOrderCount() - 1);

                            for (int i = 0; i < foodCategoryArrayList.size(); i++) {
                                FoodCategory fc = foodCategoryArrayList.get(i);
                                for (int o = 0; o < fc.getFoodList().size(); o++) {
                                    if (fc.getFoodList().get(o).getId().equals(orderFoodList.get(position).getId())) {
                                        foodCategoryArrayList.get(i).getFoodList().get(o).setOrderCount(orderFoodList.get(position).getOrderCount());
                                    }
                                }
                            }

                            factor(false, false);
                        }
                    });

            lvOrder.setAdapter(orderListAdapter);
        } else {
            orderListAdapter.notifyDataSetChanged();
        }
        // Holds the same sum as totalPrice, computed again for the menu's running total label.
        Integer sumOrders = 0;
        for (int i = 0; i < orderFoodList.size(); i++) {
            Food f = orderFoodList.get(i);
            if (f.getOrderCount() > 0) {
                sumOrders += f.getOrderCount() * f.getPrice();
            }
        }
        lblMenuSumOrders.setText(PersianUtils.toFarsi(CurrencyUtils.format(sumOrders))
                + getString(R.string.f_main_menu_price_type));

    }

    /**
     * Clears the current coupon selection and deductions, asks the server which coupons fit this
     * restaurant, place and cart, and rebuilds radiogroup_coupon from the answer. A failed request
     * is sent again at once with the same arguments.
     */
    private void initCheckCoupon(Integer rid, Integer peyk, String foodId, String foodNumberId) {
        try {
            radiogroup_coupon.clearCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        couponPrice = 0;
        couponPeyk = 0;
        apiAccess.couponCheck(rid, peyk, foodId, foodNumberId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                // couponModels is emptied even if parsing fails below, so a bad response leaves no
                // coupons and hides the card.
                couponModels.clear();
                boolean firstOrder = false;
                try {
                    String result = new String(responseBody);
                    JsonObject jObj = new JsonParser().parse(result).getAsJsonObject();
                    JsonArray jsonArray = jObj.get("result").getAsJsonArray();
                    couponModels.clear();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        couponModels.add(new CouponModel(jsonArray.get(i).getAsJsonObject()));
                    }

                    // Without a token, a first-order entry with id -1 is put at index 0; its radio
                    // therefore gets id 100, which the listener below recognises.
                    firstOrder = jObj.get("first_order").getAsBoolean();
                    if (firstOrder) {
                        if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                            couponModels.add(0, new CouponModel(-1, CouponType.FIRST,
                                    getString(R.string.f_main_menu_for_first_order)));
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (couponModels.size() > 0) {
                    card_coupon.setVisibility(View.VISIBLE);
                } else {
                    card_coupon.setVisibility(View.GONE);
                }
                RadioGroup.LayoutParams rprms = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT);

                try {
                    radiogroup_coupon.clearCheck();

                } catch (Exception te) {
                    te.printStackTrace();
                }
                // Radios are rebuilt from scratch. Radio ids are 100 + index, so a checked id of
                // 102 refers to couponModels entry 2.
                radiogroup_coupon.removeAllViews();
                for (int i = 0; i < couponModels.size(); i++) {

                    RadioButton radio_coupon = new RadioButton(getContext());
                    radio_coupon.setText(couponModels.get(i).getTitle());
                    if (!couponModels.get(i).getFoodName().equals("")) {
                        radio_coupon.setText(radio_coupon.getText() + " " + couponModels.get(i).getFoodName()
                                + getString(R.string.f_main_menu_free));
                    }
                    if (!couponModels.get(i).getOrderPrice().equals("")) {
                        radio_coupon.setText(radio_coupon.getText() + getString(R.string.f_main_menu_increase)
                                + CurrencyUtils.format(Long.valueOf(couponModels.get(i).getOrderPrice()))
                                + getString(R.string.f_main_menu_price_of_your_wallet));
                    }
                    if (!couponModels.get(i).getPeykPrice().equals("")) {
                        radio_coupon.setText(radio_coupon.getText() + getString(R.string.f_main_menu_increase)
                                + CurrencyUtils.format(Long.valueOf(couponModels.get(i).getPeykPrice()))
                                + getString(R.string.f_main_menu_price_of_peyk));
                    }
                    // The composed label is passed through PersianUtils.toFarsiForText and shown
                    // right to left in the app typeface.
                    radio_coupon.setText(PersianUtils.toFarsiForText(String.valueOf(radio_coupon.getText())));
                    radio_coupon.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                    radio_coupon.setTextColor(getContext().getResources().getColor(R.color.black));
                    radio_coupon.setTypeface(MyApplication.typeface);
                    // radio ids are the coupon list index offset by 100
                    radio_coupon.setId(100 + i);
                    radiogroup_coupon.addView(radio_coupon, i, rprms);

                }
                final boolean finalFirstOrder = firstOrder;
                radiogroup_coupon.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // couponId is cleared first, so a blocked choice leaves no coupon selected
                        // and submit will offer the picker again.
                        couponId = null;

                        if (finalFirstOrder) {
                            if (MyApplication.getSharedPreferences().getString("token", "").equals("")) {
                                // The first-order entry cannot be taken without an account: the
                                // radio is unchecked and registration opens.
                                if ((checkedId - 100) == 0) {
                                    ((RadioButton) radiogroup_coupon.findViewById(checkedId)).setChecked(false);
                                    Toast.makeText(getContext(),R.string.f_main_menu_for_use_first_order_offer_meesage,Toast.LENGTH_SHORT).show();
                                    getActivity().startActivity(new Intent(getActivity(), RegisterPhoneActivity.class));
                                    return;
                                }
                            }

                        }
                        // Stores the coupon's id and its credits. An order price of "5000" sets
                        // couponPrice to 5000, and an empty string leaves the credit at zero.
                        couponId = couponModels.get(checkedId - 100).getId();
                        couponPrice=0;
                        couponPeyk=0;
                        if(!couponModels.get(checkedId - 100).getOrderPrice().equals("")){
                            couponPrice=Integer.valueOf(couponModels.get(checkedId - 100).getOrderPrice());
                        }
                        if(!couponModels.get(checkedId - 100).getPeykPrice().equals("")){
                            couponPeyk=Integer.valueOf(couponModels.get(checkedId - 100).getPeykPrice());
                        }
                        // true keeps factor from starting another coupon check, which would clear
                        // this selection straight away.
                        factor(true, false);
                    }
                });
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Repeats the same request immediately, with no delay or limit, until one
                // succeeds.
                initCheckCoupon(rid, peyk, foodId, foodNumberId);
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
