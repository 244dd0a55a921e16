/*
 * Shows one venue's details: work-time and location headings, then minimum price, address, type,
 * optional intro, payment way, opening times and a map with a typed marker. onActivityCreated
 * reads the "res" argument, then starts the async map load and the network fetch side by side.
 * initMapDetail needs both googleMap and restaurantInfoModel, so onMapReady and the end of
 * initViews each call it only when the other value is already set. A failed fetch shows a
 * permanent snackbar whose tap repeats the request. ButterKnife binds the views in onCreateView
 * and releases them in onDestroyView.
 */
package com.fenviza.screen.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.github.mrengineer13.snackbar.SnackBar;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.R;
import com.fenviza.TwilightCalculator;
import com.fenviza.api.ApiHandler;
import com.fenviza.enums.ResturantType;
import com.fenviza.model.Restaurant;
import com.fenviza.model.RestaurantInfoModel;
import com.fenviza.screen.activity.MenuActivity;
import com.fenviza.screen.adapter.TimeAdapter;
import com.fenviza.utils.PersianUtils;

import cz.msebera.android.httpclient.Header;

/**
 * As OnMapReadyCallback it receives the map from getMapAsync; as the location-button listener it
 * keeps the map's default behaviour.
 */
public class InformationFragment extends Fragment implements OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener {

    /**
     * Transparent overlay on the map; its touch listener, set in initMapDetail, stops the scroll
     * view from taking map gestures.
     */
    @BindView(R.id.img_transparent)
    ImageView imgTransparent;
    @BindView(R.id.txt_min_price)
    TextView txt_min_price;
    @BindView(R.id.recycler_view)
    RecyclerView recycler_view;
    @BindView(R.id.txt_address)
    TextView txt_address;
    @BindView(R.id.layout_progress)
    RelativeLayout layout_progress;
    @BindView(R.id.txt_type)
    TextView txt_type;
    @BindView(R.id.txt_work_date_title)
    TextView txt_work_date_title;
    @BindView(R.id.txt_address_title)
    TextView txt_address_title;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.layout_map)
    RelativeLayout layoutMap;
    @BindView(R.id.txt_intro)
    TextView txt_intro;
    @BindView(R.id.layout_intro)
    LinearLayout layout_intro;
    @BindView(R.id.shadow_intro)
    View shadow_intro;
    @BindView(R.id.txt_payment_way)
    TextView txt_payment_way;

    /**
     * Read from the "res" argument; supplies the id for the info request and the map type that
     * picks the marker icon.
     */
    private Restaurant restaurant;
    private ApiHandler apiAccess;
    private Unbinder unbinder;

    /**
     * Null until onMapReady; initViews checks it before drawing map details.
     */
    private GoogleMap googleMap;
    private SupportMapFragment mapFragment;

    /**
     * Null until the first successful fetch; onMapReady checks it before drawing map details.
     */
    private RestaurantInfoModel restaurantInfoModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_informatin, container, false);
        // The Unbinder is kept so onDestroyView can clear the bound view fields.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The headings follow the static MenuActivity.restaurant, not the argument read below; any
        // type other than SUPERMARKET or SERVICE gets the restaurant strings.
        if (MenuActivity.restaurant.getType() == ResturantType.SUPERMARKET) {

            txt_work_date_title.setText(R.string.f_information_supermarket_work_time);
            txt_address_title.setText(R.string.f_information_supermarket_location);

        } else if (MenuActivity.restaurant.getType() == ResturantType.SERVICE) {

            txt_work_date_title.setText(R.string.f_information_service_work_time);
            txt_address_title.setText(R.string.f_information_service_location);

        } else {

            txt_work_date_title.setText(R.string.f_information_restaurant_work_time);
            txt_address_title.setText(R.string.f_information_restaurant_location);

        }

        apiAccess = new ApiHandler(getContext());
        // The opening-times list then scrolls with the outer NestedScrollView instead of handling
        // nested scrolling itself.
        recycler_view.setNestedScrollingEnabled(false);

        // The arguments must hold a Restaurant under "res", and it must be read before getData,
        // which needs its id.
        restaurant = (Restaurant) getArguments().getSerializable("res");

        initMap();


        getData();

    }

    private void initMap() {

        // R.id.mapView must be a SupportMapFragment in this fragment's child fragment manager;
        // getMapAsync later delivers the map to onMapReady.
        mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);

    }

    private void getData() {

        // The id is held as a String and parsed here, so a non-numeric id throws
        // NumberFormatException before any request is sent.
        apiAccess.restauranInfo(Integer.valueOf(restaurant.getId()), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Expects a body shaped like {"result":[{...}]} and uses only the first element;
                // this parsing sits outside the try below, so a malformed body throws from the
                // callback.
                JsonObject resultObject = new JsonParser().parse(new String(responseBody)).getAsJsonObject().get("result").getAsJsonArray().get(0).getAsJsonObject();
                restaurantInfoModel = new RestaurantInfoModel(resultObject);

                // An exception in initViews is printed and the remaining view updates are skipped;
                // the model is already stored, so a later onMapReady can still draw the map.
                try {

                    initViews();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

                try {

                    // The font is loaded from assets; if this or the snackbar throws, for example
                    // with no attached activity, the catch below takes over.
                    Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/iran_sans.ttf");

                    new SnackBar.Builder(getActivity())
                            .withOnClickListener(new SnackBar.OnMessageClickListener() {
                                @Override
                                public void onMessageClick(Parcelable token) {
                                    // A tap on the snackbar action reissues the same request.
                                    getData();
                                }
                            })
                            .withMessageId(R.string.connection_error)
                            .withTypeFace(typeface)
                            .withActionMessageId(R.string.try_again)
                            .withTextColorId(R.color.md_red_500)
                            .withBackgroundColorId(R.color.colorSecondary)
                            .withStyle(SnackBar.Style.INFO)
                            .withDuration(SnackBar.PERMANENT_SNACK)
                            .show();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback path: a short toast, then an immediate retry with no delay, so
                    // repeated failures keep requesting.
                    Toast.makeText(getContext(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    getData();
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {

        // Price is grouped, then converted to Persian digits, then the unit string is appended;
        // "125000" becomes "125,000" before conversion.
        txt_min_price.setText(PersianUtils.toFarsiForText(priceCurrency(restaurantInfoModel.getMinPrice())) + getString(R.string.f_information_price_type));
        txt_address.setText(PersianUtils.toFarsiForText(restaurantInfoModel.getAddress()));
        txt_type.setText(restaurantInfoModel.getType());

        // The intro views are only made visible here; a null or empty intro leaves them in the
        // state the layout gives them.
        if (restaurantInfoModel.getIntro() != null && !restaurantInfoModel.getIntro().equals("")) {
            layout_intro.setVisibility(View.VISIBLE);
            shadow_intro.setVisibility(View.VISIBLE);
            txt_intro.setVisibility(View.VISIBLE);
            txt_intro.setText(restaurantInfoModel.getIntro());
        }

        txt_payment_way.setText(restaurantInfoModel.getPaymentWay());


        // Each time entry is converted in place, so the model's own list is changed before the
        // adapter receives it.
        for (int i = 0; i < restaurantInfoModel.getTimeList().size(); i++) {
            restaurantInfoModel.getTimeList().set(i, PersianUtils.toFarsiForText(restaurantInfoModel.getTimeList().get(i)));
        }

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        TimeAdapter mAdapter = new TimeAdapter(getActivity(), restaurantInfoModel.getTimeList());
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setAdapter(mAdapter);


        // The progress overlay is hidden only once the views are filled; after a failure it stays
        // visible.
        layout_progress.setVisibility(View.GONE);

        // Map
        if (googleMap != null)
            initMapDetail();
    }

    /**
     * Inserts a comma every three digits from the right by recursing on all but the last three
     * characters. Example: "1234567" gives priceCurrency("1234") + ",567", and "1234" gives "1" +
     * ",234", so the result is "1,234,567". Strings of three or fewer characters come back
     * unchanged.
     */
    private String priceCurrency(String price) {
        if (price.length() <= 3) {
            return price;
        } else {
            return priceCurrency(price.substring(0, price.length() - 3)) + "," + price.substring(price.length() - 3, price.length());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields; the binding allows only one unbind per bind.
        unbinder.unbind();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is stored first so that a fetch finishing later finds it and draws the details
        // itself.
        googleMap = map;

        if (restaurantInfoModel != null)
            initMapDetail();
    }

    private void initMapDetail() {
        // Both coordinates are required; if either is missing the whole map block is hidden.
        if (restaurantInfoModel.getLat() != null && restaurantInfoModel.getLng() != null) {

            // The map view's height becomes half the display height, for example 960 px on a 1920
            // px display. The view is looked up through the activity, not this fragment's view.
            getActivity().findViewById(R.id.mapView).getLayoutParams().height = (int) (((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() * 0.50f);

            layoutMap.setVisibility(View.VISIBLE);

            // DOWN and MOVE stop the NestedScrollView from intercepting, so a vertical drag pans
            // the map; UP and CANCEL give scrolling back. The event is then passed to the map
            // view.
            imgTransparent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Keep the ScrollView from intercepting while the map is touched.
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow ScrollView to intercept touch events.
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;

                        case MotionEvent.ACTION_MOVE:
                            scrollView.requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                            // Allow ScrollView to intercept touch events.
                            scrollView.requestDisallowInterceptTouchEvent(false);
                            break;

                        default:
                            break;
                    }

                    // Forward the touch to the map view
                    getActivity().findViewById(R.id.mapView).onTouchEvent(event);
                    // Returning false leaves the event unconsumed by the overlay.
                    return false;
                }
            });

            MarkerOptions markerOptions = new MarkerOptions();
            LatLng latLng = new LatLng(restaurantInfoModel.getLat(), restaurantInfoModel.getLng());
            markerOptions.position(latLng);

            // Picks the marker image from the venue's map type; every listed case is scaled to the
            // dim_48 size, and a type not listed keeps the default marker.
            switch (restaurant.getMapType()) {
                case FRUIT:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_fruit, R.dimen.dim_48)));

                    break;
                case BREAD:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_bread, R.dimen.dim_48)));

                    break;
                case VEGETABLES:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_vegetable, R.dimen.dim_48)));

                    break;
                case DAIRY:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_dairy, R.dimen.dim_48)));

                    break;
                case JUICE:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_juice, R.dimen.dim_48)));

                    break;
                case GROCERY:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_grocery, R.dimen.dim_48)));

                    break;
                case MEAT:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_meat, R.dimen.dim_48)));

                    break;
                case SNACK:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_breakfast, R.dimen.dim_48)));

                    break;
                case CLASSIC:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_s_food, R.dimen.dim_48)));

                    break;
                case INT:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_fa_food, R.dimen.dim_48)));

                    break;
                case FASTFOOD:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_fast_food, R.dimen.dim_48)));

                    break;
                case PASTRY:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_pastry, R.dimen.dim_48)));

                    break;
                case NUTS:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_nuts, R.dimen.dim_48)));

                    break;
                case COFFESHOP:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_coffeeshop, R.dimen.dim_48)));

                    break;
                case SUPERMARKET:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_supermarket, R.dimen.dim_48)));

                    break;
                case SERVICE:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_service, R.dimen.dim_48)));

                    break;
            }

            googleMap.addMarker(markerOptions);
            // The camera is centred on the marker at zoom 14 without animation.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));

            // Twilight is computed for the current time at the marker's coordinates, so day or
            // night follows the venue's location, not the device's.
            TwilightCalculator twilightCalculator = new TwilightCalculator();
            twilightCalculator.calculateTwilight(System.currentTimeMillis(), latLng.latitude, latLng.longitude);

            try {
                // DAY selects the day style. Any other state selects night, computed for
                // the current time at the marker's position.
                if (twilightCalculator.mState == TwilightCalculator.DAY) { // Day
                    googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getContext(), R.raw.map_style_day));
                } else {// Night
                    googleMap.setMapStyle(
                            MapStyleOptions.loadRawResourceStyle(
                                    getContext(), R.raw.map_style_night));
                }
            } catch (Resources.NotFoundException e) {
                // If the raw style resource is missing, the error is logged and the map keeps its
                // default style.
                Log.e("MapsActivityRaw", "Can't find style.", e);
            }
        } else {
            layoutMap.setVisibility(View.GONE);
        }
    }


    /**
     * Scales a drawable to a square whose side is the given dimension resource in pixels; the
     * drawable must be a BitmapDrawable for the cast, and scaling is done without filtering.
     */
    private Bitmap setMarkerIcon(int drawable, int size) {
        int height = getResources().getDimensionPixelSize(size);
        int width = getResources().getDimensionPixelSize(size);
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(drawable);
        Bitmap b = bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, width, height, false);
    }

    /**
     * Returning false lets the map carry out its default behaviour of moving the camera to the
     * user's location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }
}
