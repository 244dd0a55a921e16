// Stand-in for com.google.android.gms.maps.model.MarkerOptions (play-services-maps needs Google Play services to run).
package com.google.android.gms.maps.model;

public class MarkerOptions {

    private LatLng position;
    private String snippet;
    private BitmapDescriptor icon;
    private float zIndex;
    // Bottom centre of the icon sits on the position unless anchor says otherwise.
    private float anchorU = 0.5f;
    private float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getSnippet() {
        return snippet;
    }

    /**
     * Null when no icon was set: the map's default marker.
     */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }
}
