// Stand-in for com.google.android.gms.maps.SupportMapFragment (play-services-maps needs Google Play services to run): a plain placeholder view and one GoogleMap that keeps state.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A plain pale green area where the real map would be drawn.
        View view = new View(getContext());
        view.setBackgroundColor(0xFFC8E6C9);
        return view;
    }

    /**
     * Hands the map to the callback later on the main thread, as the real fragment does once its
     * map is ready; callers ask from an attached fragment.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
