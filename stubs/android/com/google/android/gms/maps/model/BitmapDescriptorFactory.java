// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (play-services-maps needs Google Play services to run).
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap image) {
        return new BitmapDescriptor(image);
    }
}
