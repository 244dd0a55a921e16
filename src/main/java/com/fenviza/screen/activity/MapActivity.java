/*
 * Shows the restaurants of the stored city as markers on a Google map, styled for day or night.
 * onCreate builds a custom action bar with a back button and title, then starts two asynchronous
 * paths at once: loading the map (initMap, then onMapReady) and fetching the restaurant list
 * (getData). Either one can finish first, so each checks for the other's result, and the one that
 * finishes second calls setupMarkers. Each marker stores its model as JSON in its snippet, and
 * tapping its info window parses that JSON back to fetch the full restaurant and open
 * MenuActivity. The single dialog field holds whichever progress or prompt dialog is showing, and
 * each new request replaces it.
 */
package com.fenviza.screen.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.fenviza.Dialogs;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.TwilightCalculator;
import com.fenviza.api.ApiErrorHandler;
import com.fenviza.enums.MapType;
import com.fenviza.model.Restaurant;
import com.fenviza.model.RestaurantMapModel;
import com.fenviza.screen.adapter.MapMarkerAdapter;
import com.fenviza.screen.core.BaseActivity;

import cz.msebera.android.httpclient.Header;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own OnMapReadyCallback (see initMap) and also implements the map's
 * my-location button listener.
 */
public class MapActivity extends BaseActivity implements GoogleMap.OnMyLocationButtonClickListener, OnMapReadyCallback {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate. They are null before that call
     * and again after the binding is unbound.
     */
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_zoom_in)
    ImageView imgZoomIn;

    @BindView(R.id.img_zoom_out)
    ImageView imgZoomOut;

    @BindView(R.id.img_search)
    ImageView imgSearch;

    @BindView(R.id.img_satellite)
    ImageView imgSatellite;

    @BindView(R.id.img_road)
    ImageView imgRoad;

    @BindView(R.id.activity_map)
    RelativeLayout activityMap;

    @BindView(R.id.img_my_location)
    ImageView imgMyLocation;

    private SupportMapFragment mapFragment;
    /**
     * Null until onMapReady runs. The fetch callback in getData checks it before drawing markers.
     */
    private GoogleMap googleMap;

    /**
     * Filled only by getData's success callback, which flattens each result entry's "childs" array
     * into this one list.
     */
    private List<RestaurantMapModel> restaurantMapModelList = new ArrayList<>();
    /**
     * A single slot shared by the progress dialogs and the GPS prompt. The current instance is
     * passed to each dialogs helper call and the returned one is stored, so later dismiss calls
     * act on the latest dialog.
     */
    private Dialog dialog;

    // Constant to use in startActivityForResult
    int PLACE_AUTOCOMPLETE_REQUEST_CODE = 877;
    /**
     * Marker for the user's own position. It is removed before a new one is added, so at most one
     * is on the map.
     */
    private Marker myLocation;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_FINE_LOCATION = 934;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        // DISPLAY_SHOW_CUSTOM makes the action bar show only the custom view set below in place of
        // the default title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        LayoutInflater layoutInflater = getLayoutInflater();
        // Inflated with no parent because setCustomView attaches it to the action bar.
        View layout = layoutInflater.inflate(R.layout.actionbar_back, null);
        getSupportActionBar().setCustomView(layout);

        ImageButton imgBack = layout.findViewById(R.id.btn_back);
        TextView lblTitle = layout.findViewById(R.id.lbl_title);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The custom back button goes through the normal back handling, so it acts exactly
                // like the system back key.
                MapActivity.this.onBackPressed();
            }
        });

        lblTitle.setText(R.string.activity_map_header);

        // The map load and the data fetch run at the same time. Marker drawing waits for both,
        // however they are ordered.
        initMap();
        getData();
    }

    /**
     * Shows a progress dialog and requests the map restaurant list for the stored city. For
     * example, a result of [{childs:[a,b]},{childs:[c]}] becomes the list a, b, c. Markers are
     * drawn at once only if the map is already ready.
     */
    private void getData() {
        dialog = dialogs.progressDialog(dialog);
        // The city id is stored as a string. A missing or empty value gives 0; otherwise it is
        // parsed, so "12" becomes 12.
        int cityId = !MyApplication.getSharedPreferences().getString("city_id", "").equals("") ? Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", "")) : 0;
        apiAccess.getRestaurantListForMap(cityId, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String jsonString = new String(responseBody);
                JsonParser parser = new JsonParser();
                JsonArray resultArray = parser.parse(jsonString).getAsJsonObject().get("result").getAsJsonArray();
                // The list is cleared before refilling, so a retry after an error or a second load
                // does not keep entries from the earlier response.
                restaurantMapModelList.clear();
                for (int i = 0; i < resultArray.size(); i++) {
                    JsonArray childPlaces = resultArray.get(i).getAsJsonObject().get("childs").getAsJsonArray();
                    for (int j = 0; j < childPlaces.size(); j++) {
                        restaurantMapModelList.add(new RestaurantMapModel(childPlaces.get(j).getAsJsonObject()));
                    }
                }
                // The progress dialog is dismissed before markers are drawn, whether or not the
                // map is ready yet.
                dialog.dismiss();
                // If the map is not ready yet, onMapReady draws the markers from the list once it
                // gets there.
                if (googleMap != null) {
                    setupMarkers();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                // The retry callback runs the whole fetch again, including a new progress dialog
                // and a fresh clear of the list.
                ApiErrorHandler.apiErrorHandler(MapActivity.this, statusCode, new ApiErrorHandler.OnErrorRetry() {
                    @Override
                    public void onRetry() {
                        getData();
                    }
                });
            }
        });
    }

    private void initMap() {
        // The fragment is looked up in the layout set by setContentView, so this must run after
        // that call. getMapAsync later calls onMapReady on this activity.
        mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // The built-in my-location layer stays off. Instead, imgMyLocation finds the position
        // itself and draws its own marker.
        this.googleMap.setMyLocationEnabled(false);
        // City coordinates are stored as strings. If either is missing, it defaults to "0.0",
        // which places the camera at latitude or longitude 0.
        Double city_latitude = Double.valueOf(MyApplication.getSharedPreferences().getString("city_lat", "0.0"));
        Double city_longitude = Double.valueOf(MyApplication.getSharedPreferences().getString("city_lng", "0.0"));

        // Zoom 13 shows the whole city around its stored centre point.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(city_latitude, city_longitude), 13));

        // This handles the case where the data arrived before the map was ready, when getData's
        // success callback skipped drawing.
        if (restaurantMapModelList.size() > 0) {
            setupMarkers();
        }


        // The calculator gets the current time and the city's coordinates. Its resulting mState
        // chooses between the day and night style resources below.
        TwilightCalculator calc = new TwilightCalculator();
        calc.calculateTwilight(System.currentTimeMillis(), city_latitude, city_longitude);

        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            if (calc.mState == TwilightCalculator.DAY) {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.map_style_day));
            } else {
                googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(
                        this, R.raw.map_style_night));
            }

        } catch (Resources.NotFoundException e) {
            // If a style resource is missing, the error is only logged and the map keeps its
            // default styling.
            Log.e("MapsActivityRaw", "Can't find style.", e);
        }

        // These listeners are attached only once the map is ready, so the buttons do nothing
        // before then and every handler can use googleMap without a null check.
        initSearch();
        initSatellite();
        initZoomButtons();

        imgMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initMyLocation();
            }
        });
    }

    /**
     * Works in three steps. Without fine-location permission, it asks for it and comes back here
     * through onRequestPermissionsResult. With GPS available, it shows progress and waits for a
     * single fix. With GPS off, it shows a prompt whose positive button runs this whole check
     * again.
     */
    private void initMyLocation() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_REQUEST_FINE_LOCATION);
        } else {
            if (SmartLocation.with(this).location().state().isGpsAvailable()) {
                dialog = dialogs.progressDialog(dialog);
                // A 30000 ms timeout: if the progress dialog is still showing when it fires, no
                // fix has come in, so it dismisses the dialog, stops the updates and shows a
                // message. If a fix came first, the dialog is already dismissed and nothing happens.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                            SmartLocation.with(MapActivity.this).location().stop();
                            Toast.makeText(MapActivity.this, R.string.activity_map_not_get_location_message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }, 30000);

                SmartLocation.with(this).location().oneFix().start(new OnLocationUpdatedListener() {
                    @Override
                    public void onLocationUpdated(Location location) {
                        dialog.dismiss();
                        // Updates are stopped right after the first fix is handled.
                        SmartLocation.with(MapActivity.this).location().stop();
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // The camera animates to the fix at zoom 14, one level closer than the
                        // city view.
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 14));
                        if (myLocation != null) {
                            myLocation.remove();
                        }
                        // zIndex 20 draws the user marker above the restaurant markers, which keep
                        // the default zIndex. The anchor 0.5, 0.5 centres the icon on the exact
                        // position.
                        myLocation = googleMap.addMarker(new MarkerOptions()
                                .icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_user, R.dimen.dim_20)))
                                .position(latLng)
                                .zIndex(20f)
                                .anchor(0.5f, 0.5f)
                        );
                    }
                });
            } else {
                dialog = dialogs.twoButtonDialog(dialog,
                        getString(R.string.activity_map_need_location_message),
                        getString(R.string.activity_map_gps_turn_on),
                        getString(R.string.activity_map_not_need_gps),
                        new Dialogs.OnTwoButtonClicked() {
                            @Override
                            public void onBtnPositive() {
                                // If GPS is still off when the check runs again, the same prompt
                                // appears again.
                                initMyLocation();
                            }

                            @Override
                            public void onBtnNegative() {
                                Toast.makeText(MapActivity.this, R.string.activity_map_for_gps_trun_on_message, Toast.LENGTH_LONG).show();
                            }
                        });
            }
        }
    }

    /**
     * Turns restaurantMapModelList into markers, choosing each icon by the model's type. It then
     * installs the info window adapter and a click handler that loads the tapped restaurant and
     * opens its menu.
     */
    private void setupMarkers() {
        List<MarkerOptions> markerOptionsList = new ArrayList<>();
        for (int i = 0; i < restaurantMapModelList.size(); i++) {

            RestaurantMapModel model = restaurantMapModelList.get(i);
            // Models with a null or empty latitude or longitude are skipped, because
            // Double.valueOf below cannot parse them.
            if (model.getLatitude() == null || model.getLatitude().equals("") || model.getLongitude() == null || model.getLongitude().equals("")) {
                continue;
            }
            // The whole model is written into the snippet so the info window click can rebuild it
            // without looking anything up.
            String jsonModel = new Gson().toJson(model);

            MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(Double.valueOf(model.getLatitude()), Double.valueOf(model.getLongitude())))
                    .snippet(jsonModel);
            // A MapType constant with no case here falls through the switch, so its marker keeps
            // the map's default icon.
            switch (MapType.findByKey(model.getType())) {
                case FRUIT:
                    // Every store icon uses the dim_48 dimension for both width and height.
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_fruit, R.dimen.dim_48)));
                    break;
                case BREAD:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_bread, R.dimen.dim_48)));
                    break;
                case VEGETABLES:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_vegetable, R.dimen.dim_48)));
                    break;
                case DAIRY:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_cheese, R.dimen.dim_48)));
                    break;
                case JUICE:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_juice, R.dimen.dim_48)));
                    break;
                case GROCERY:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_attari, R.dimen.dim_48)));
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
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_sweets, R.dimen.dim_48)));
                    break;
                case NUTS:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_nuts, R.dimen.dim_48)));
                    break;
                case COFFESHOP:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_coffee, R.dimen.dim_48)));
                    break;
                case SUPERMARKET:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_supermarket, R.dimen.dim_48)));
                    break;
                case SERVICE:
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(setMarkerIcon(R.drawable.marker_service, R.dimen.dim_48)));
                    break;
            }
            markerOptionsList.add(markerOptions);
        }


        for (int i = 0; i < markerOptionsList.size(); i++) {
            // Markers are added only after all options are built, so a model that fails to parse
            // stops the method before any of its markers reach the map.
            googleMap.addMarker(markerOptionsList.get(i));
        }
        // Calling setupMarkers again replaces the adapter and the click listener; only one of each
        // is active at a time.
        MapMarkerAdapter adapter = new MapMarkerAdapter(this, getLayoutInflater());
        googleMap.setInfoWindowAdapter(adapter);
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                JsonParser parser = new JsonParser();
                // This only works if the JSON that Gson wrote into the snippet can be read back by
                // RestaurantMapModel's JsonObject constructor.
                JsonObject convertedObject = parser.parse(marker.getSnippet()).getAsJsonObject();
                final RestaurantMapModel model = new RestaurantMapModel(convertedObject);

                dialog = dialogs.progressDialog(dialog);

                // The same city-id rule as in getData: a missing or empty value gives 0.
                int cityId = !MyApplication.getSharedPreferences().getString("city_id", "").equals("") ? Integer.valueOf(MyApplication.getSharedPreferences().getString("city_id", "")) : 0;

                apiAccess.getRestaurant(cityId, model.getId(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dialog.dismiss();
                        String jsonString = new String(responseBody);
                        JsonParser parser = new JsonParser();
                        JsonArray restaurants = parser.parse(jsonString).getAsJsonObject().get("result").getAsJsonArray();

                        // Only the first entry of the result array is used as the restaurant to
                        // open.
                        Restaurant restaurant = new Restaurant(restaurants.get(0).getAsJsonObject());

                        Intent intent = new Intent(MapActivity.this, MenuActivity.class);
                        intent.putExtra("restaurant", restaurant);
                        // The stored nearPlaceIndex is passed to MenuActivity, or -1 if it was
                        // never stored.
                        intent.putExtra("nearPlaceIndex", MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1));

                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        dialog.dismiss();
                        // Unlike getData, a failure here offers no retry; it only shows a
                        // connection message.
                        Toast.makeText(MapActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
    }

    /**
     * Scales a drawable resource to a square bitmap, because width and height both come from
     * sizeDimen in pixels. The drawable must be a BitmapDrawable or the cast fails. Passing false
     * as the filter flag gives unfiltered scaling.
     */
    private Bitmap setMarkerIcon(int image, int sizeDimen) {
        int height = getResources().getDimensionPixelSize(sizeDimen);
        int width = getResources().getDimensionPixelSize(sizeDimen);
        BitmapDrawable bitmapdraw = (BitmapDrawable) getResources().getDrawable(image);
        Bitmap b = bitmapdraw.getBitmap();
        return Bitmap.createScaledBitmap(b, width, height, false);

    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map keep its default behaviour for the my-location button.
        return false;
    }

    /**
     * Each button keeps the current camera target and changes the zoom by one level, for example
     * 13 to 14. moveCamera jumps there without animation.
     */
    private void initZoomButtons() {
        imgZoomIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom + 1));
            }
        });

        imgZoomOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(googleMap.getCameraPosition().target, googleMap.getCameraPosition().zoom - 1));
            }
        });
    }

    /**
     * Opens the Places autocomplete overlay, and the chosen place comes back in onActivityResult
     * under PLACE_AUTOCOMPLETE_REQUEST_CODE. If Play services are missing or need an update, the
     * exception is caught and nothing opens.
     */
    private void initSearch() {
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent =
                            new PlaceAutocomplete
                                    .IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                                    .build(MapActivity.this);
                    startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
                } catch (GooglePlayServicesRepairableException e) {
                } catch (GooglePlayServicesNotAvailableException e) {
                }
            }
        });
    }

    /**
     * The two buttons switch between satellite imagery and the normal road map. They only set the
     * map type.
     */
    private void initSatellite() {
        imgSatellite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            }
        });

        imgRoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SmartLocation.with(this).location().stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Check that the result was from the autocomplete widget.
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // A chosen place moves the camera there with animation at zoom 15, closer than both
            // the city view and the user-location view.
            if (resultCode == RESULT_OK) {
                // Get the user's selected place from the Intent.
                Place place = PlaceAutocomplete.getPlace(this, intent);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(place.getLatLng(), 15));

            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                Status status = PlaceAutocomplete.getStatus(this, intent);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Results for any other request code are ignored.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_FINE_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initMyLocation();
                } else {
                    Toast.makeText(MapActivity.this, R.string.activity_map_gps_permission_need_message, Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
