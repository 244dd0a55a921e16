/*
 * Exercises the map screen with the city's three restaurants that have coordinates. It checks
 * marker positions and type icons, the info window leading to the menu, and the zoom, map-type and
 * place-search buttons. It also walks the my-location flow through permission, the GPS prompt and
 * a simulated fix. openMap saves the city and place, starts the activity, and captures the
 * GoogleMap through getMapAsync into the map field that each test inspects. icon rebuilds an
 * expected marker bitmap for comparison.
 */
package com.fenviza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.fenviza.model.Restaurant;
import com.fenviza.screen.activity.MapActivity;
import com.fenviza.screen.activity.MenuActivity;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The city's restaurants on the map and the map's buttons. */
public class MapTest extends AppTestBase {

    /**
     * Set by openMap and read by icon and the assertions.
     */
    private MapActivity activity;
    /**
     * Filled by the getMapAsync callback, and null until the map is ready.
     */
    private GoogleMap map;

    /** Opens the map of Qazvin with a saved place and waits for its markers. */
    private void openMap() {
        MyApplication.saveLocalData("city_name", "قزوین", "city_id", "1", "city_lat", "36.2797", "city_lng", "50.0049");
        MyApplication.saveLocalData("nearPlaceIndex", 0);
        activity = start(MapActivity.class);
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mapView);
        fragment.getMapAsync(ready -> map = ready);
        // Three markers means every restaurant with coordinates has been placed.
        waitFor(() -> map != null && map.getMarkers().size() == 3);
    }

    @Test
    public void markersShowEachPlaceWithItsTypesIconAndTheInfoWindowOpensTheMenu() {
        openMap();
        assertEquals(36.2797, map.getCameraPosition().target.latitude, 1e-9);
        // The camera starts at the saved city's coordinates at zoom 13.
        assertEquals(13, map.getCameraPosition().zoom, 0);
        // restaurant 14 has no coordinates and gets no marker
        Marker classic = map.getMarkers().get(0);
        assertEquals(36.2790, classic.getOptions().getPosition().latitude, 1e-9);
        // Icons are compared pixel by pixel with the drawable scaled to the dim_48 size, as icon
        // builds it.
        assertTrue(icon(R.drawable.marker_s_food).sameAs(classic.getOptions().getIcon().getBitmap()));
        assertTrue(icon(R.drawable.marker_fast_food).sameAs(map.getMarkers().get(1).getOptions().getIcon().getBitmap()));
        assertTrue(icon(R.drawable.marker_supermarket).sameAs(map.getMarkers().get(2).getOptions().getIcon().getBitmap()));
        // This negative check shows the comparison can tell two icons apart.
        assertFalse(icon(R.drawable.marker_s_food).sameAs(map.getMarkers().get(1).getOptions().getIcon().getBitmap()));

        Marker fastFood = map.getMarkers().get(1);
        fastFood.showInfoWindow();
        // The info window lists the restaurant's name and then its address.
        assertTrue(texts(fastFood.getInfoWindow()).startsWith("فست فود ب\nخیابان نادری، پلاک 20\n"));
        fastFood.clickInfoWindow();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent menu = shadowOf(activity).peekNextStartedActivity();
        assertEquals("13", ((Restaurant) menu.getSerializableExtra("restaurant")).getId());
        // Along with the restaurant, the menu intent carries the saved place index, 0 here.
        assertEquals(0, menu.getIntExtra("nearPlaceIndex", -1));
        // Starting the menu consumes the intent and checks that it targets MenuActivity.
        next(activity, MenuActivity.class);
    }

    @Test
    public void zoomSatelliteRoadAndPlaceSearchMoveTheMap() {
        openMap();
        activity.findViewById(R.id.img_zoom_in).performClick();
        activity.findViewById(R.id.img_zoom_in).performClick();
        // From 13, two zoom-ins give 15 and one zoom-out gives 14, while the centre longitude
        // stays the same.
        assertEquals(15, map.getCameraPosition().zoom, 0);
        activity.findViewById(R.id.img_zoom_out).performClick();
        assertEquals(14, map.getCameraPosition().zoom, 0);
        assertEquals(50.0049, map.getCameraPosition().target.longitude, 1e-9);

        activity.findViewById(R.id.img_satellite).performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        activity.findViewById(R.id.img_road).performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        activity.findViewById(R.id.img_search).performClick();
        ShadowActivity.IntentForResult search = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled search leaves the camera as it was, still at zoom 14.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_CANCELED, null);
        assertEquals(14, map.getCameraPosition().zoom, 0);
        // A chosen place centres the map on it at zoom 15.
        shadowOf(activity).receiveResult(search.intent, Activity.RESULT_OK,
                PlaceAutocomplete.putPlace(new Intent(), new LatLng(36.3, 50.01)));
        assertEquals(36.3, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(15, map.getCameraPosition().zoom, 0);
    }

    @Test
    public void myLocationAsksForPermissionAndGpsThenMarksTheFix() {
        openMap();
        activity.findViewById(R.id.img_my_location).performClick();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, ask.requestedPermissions[0]);
        // A denial shows the permission toast and nothing else.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(activity.getString(R.string.activity_map_gps_permission_need_message), ShadowToast.getTextOfLatestToast());

        // With the permission granted but GPS disabled, the grant leads to the enable-location
        // dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Dialog gps = latestDialog();
        assertEquals(activity.getString(R.string.activity_map_need_location_message), texts(gps.findViewById(R.id.txt_msg)).trim());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is enabled before the positive button is tapped, so after the tap the screen picks
        // up the simulated fix below.
        gps.findViewById(R.id.btn_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(36.28);
        fix.setLongitude(50.02);
        shadowOf(locations).simulateLocation(fix);
        waitFor(() -> map.getMarkers().size() == 4);
        Marker me = map.getMarkers().get(3);
        assertEquals(50.02, me.getOptions().getPosition().longitude, 1e-9);
        // The own-position marker is the fourth and is drawn above the others with z-index 20; the
        // camera centres on it at zoom 14.
        assertEquals(20f, me.getOptions().getZIndex(), 0);
        assertEquals(36.28, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(14, map.getCameraPosition().zoom, 0);
    }

    private Bitmap icon(int drawable) {
        // The bitmap is scaled without filtering to the dim_48 size so sameAs compares it at the
        // marker's size.
        int size = activity.getResources().getDimensionPixelSize(R.dimen.dim_48);
        Bitmap bitmap = ((BitmapDrawable) activity.getResources().getDrawable(drawable)).getBitmap();
        return Bitmap.createScaledBitmap(bitmap, size, size, false);
    }
}
