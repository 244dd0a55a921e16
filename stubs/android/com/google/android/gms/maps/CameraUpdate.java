// Stand-in for com.google.android.gms.maps.CameraUpdate (play-services-maps needs Google Play services to run): where the camera is to go.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
