// Stand-in for com.google.android.gms.maps.model.Marker (play-services-maps needs Google Play services to run): a marker on the stand-in map, whose info window a run can open and tap.
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

public class Marker {

    private final GoogleMap map;
    private final MarkerOptions options;
    private View infoWindow;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public void remove() {
        map.getMarkers().remove(this);
    }

    /**
     * Builds the info window through the map's InfoWindowAdapter (getInfoWindow, else
     * getInfoContents), as the map does when a user taps the marker.
     */
    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            infoWindow = adapter.getInfoWindow(this);
            if (infoWindow == null) {
                infoWindow = adapter.getInfoContents(this);
            }
        }
    }

    /**
     * The view the adapter built at the last showInfoWindow; null before that or without an adapter.
     */
    public View getInfoWindow() {
        return infoWindow;
    }

    /**
     * Plays a user's tap on this marker's info window: opens the window if it is not open yet,
     * then hands this marker to the map's OnInfoWindowClickListener.
     */
    public void clickInfoWindow() {
        if (infoWindow == null) {
            showInfoWindow();
        }
        if (map.getOnInfoWindowClickListener() != null) {
            map.getOnInfoWindowClickListener().onInfoWindowClick(this);
        }
    }
}
