/*
 * Supplies the info window that Google Maps shows for a tapped restaurant marker. Each marker's
 * snippet carries a JSON object, which getInfoWindow parses into a RestaurantMapModel. That model
 * fills a single popup view, which is inflated on first use and reused for every marker after
 * that. A status dot picks one of four drawables from the model's flags. The logo is loaded with
 * Picasso, and the loadLogo flag coordinates a second call that redraws the window.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenviza.R;
import com.fenviza.model.RestaurantMapModel;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MapMarkerAdapter implements GoogleMap.InfoWindowAdapter {

    private Context context=null;
    private LayoutInflater inflater = null;
    private View popup=null;
    /**
     * This flag is shared across all markers and is not kept per marker.
     */
    private boolean loadLogo=true;

    public interface OnItemClicked{
        void onClicked(Marker marker);
    }


    public MapMarkerAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
    }


    @Override
    public View getInfoWindow(final Marker marker) {
        if (popup == null) {
            popup = inflater.inflate(R.layout.map_marker_layout, null);

        }
        // The snippet must be a JSON object string; any other input makes Gson throw here.
        JsonObject jsonObject = new JsonParser().parse(marker.getSnippet()).getAsJsonObject();
        RestaurantMapModel restaurantMapModel=new RestaurantMapModel(jsonObject);
        TextView txt_title = (TextView) popup.findViewById(R.id.txt_title);
        TextView txt_address = (TextView) popup.findViewById(R.id.txt_address);
        RoundedImageView img_logo = (RoundedImageView) popup.findViewById(R.id.img_logo);
        View open_status_circle=popup.findViewById(R.id.open_status_circle);
        // The checks run in order, so a restaurant flagged both isOpen and isPorder shows the open
        // drawable. The closed drawable applies only when isOpen, isPorder and isReservation are
        // all false.
        if(restaurantMapModel.isOpen()){
            open_status_circle.setBackground(context.getResources().getDrawable(R.drawable.circle_map_open));
        }else if(restaurantMapModel.isPorder()){
            open_status_circle.setBackground(context.getResources().getDrawable(R.drawable.circle_map_porder));
        }else if(restaurantMapModel.isReservation()){
            open_status_circle.setBackground(context.getResources().getDrawable(R.drawable.circle_map_reservation));
        }else{
            open_status_circle.setBackground(context.getResources().getDrawable(R.drawable.circle_map_close));

        }
        // The info window is a snapshot, so the logo only appears after a redraw. On a successful
        // load loadLogo is cleared and the window is shown again. The next call skips the load and
        // sets loadLogo back, so the following open reloads.
        if(loadLogo) {
            Picasso.with(context).load(Uri.parse(restaurantMapModel.getPicture())).into(img_logo, new Callback() {
                @Override
                public void onSuccess() {
                    loadLogo=false;
                    marker.showInfoWindow();
                }

                @Override
                public void onError() {

                }
            });
        }else {
            loadLogo = true;
        }

        txt_title.setText(restaurantMapModel.getName());
        txt_address.setText(restaurantMapModel.getAddress());

        return (popup);
    }

    /**
     * Google Maps calls this only when getInfoWindow returns null, and getInfoWindow never does,
     * because popup is always inflated before it returns.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return (null);
    }
}
