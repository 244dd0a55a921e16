// Stand-in for com.google.android.gms.location.places.ui.PlaceAutocomplete (play-services-places is not served): the search screen's Intent and reading the picked place back from its result Intent.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

public class PlaceAutocomplete {

    public static final int MODE_OVERLAY = 2;
    // A result code of the screen's own, apart from RESULT_OK and RESULT_CANCELED.
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    private static final String EXTRA_MODE = "place_autocomplete_mode";
    private static final String EXTRA_LATITUDE = "place_latitude";
    private static final String EXTRA_LONGITUDE = "place_longitude";
    private static final String EXTRA_STATUS = "place_status";

    public static class IntentBuilder {

        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent("com.google.android.gms.location.places.ui.AUTOCOMPLETE").putExtra(EXTRA_MODE, mode);
        }
    }

    /**
     * Puts a picked place into a result Intent, as the search screen does; getPlace reads it back.
     */
    public static Intent putPlace(Intent intent, LatLng latLng) {
        return intent.putExtra(EXTRA_LATITUDE, latLng.latitude).putExtra(EXTRA_LONGITUDE, latLng.longitude);
    }

    public static Place getPlace(Context context, Intent intent) {
        final LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0), intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new Place() {
            @Override
            public LatLng getLatLng() {
                return latLng;
            }
        };
    }

    /**
     * The Status the screen put under "place_status"; null when there is none.
     */
    public static Status getStatus(Context context, Intent intent) {
        return intent.getParcelableExtra(EXTRA_STATUS);
    }
}
