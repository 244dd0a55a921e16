// Stand-in for com.google.android.gms.maps.model.CameraPosition (play-services-maps needs Google Play services to run).
package com.google.android.gms.maps.model;

public class CameraPosition {

    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
