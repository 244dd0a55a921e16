/*
 * Binds a list of Restaurant objects to the rows of an adapter view, filling name, discount, an
 * open-state badge, delivery time and cost, service hours and a Glide-loaded logo. getView
 * inflates the row only for a new view and caches its views in a ViewHolder on the view's tag. The
 * delivery columns depend on an index read from the app's shared preferences on every bind, which
 * selects one entry from each restaurant's peyks list.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.Restaurant;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.List;

public class RestaurantAdapter extends BaseAdapter {
    List<Restaurant> restaurantList;
    Context context;

    public RestaurantAdapter(Context context, List<Restaurant> restaurantList) {
        this.context = context;
        this.restaurantList = restaurantList;
    }

    @Override
    public int getCount() {
        return restaurantList.size();
    }

    @Override
    public Object getItem(int position) {
        return restaurantList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            // Inflated without a parent, so the row root's layout attributes are not applied
            // against the list.
            view = LayoutInflater.from(context).inflate(R.layout.layout_resturant_list_item, null);
            holder = new ViewHolder();
            holder.lblRestName = view.findViewById(R.id.lbl_rest_name);
            holder.lblRestState = view.findViewById(R.id.lbl_rest_state);
            holder.lblRestDiscont = view.findViewById(R.id.lbl_rest_discount);
            holder.lblRestDeliveryTime = view.findViewById(R.id.lbl_rest_delivery_time);
            holder.lblRestDeliveryCost = view.findViewById(R.id.lbl_rest_delivery_cost);
            holder.imgRestLogo = view.findViewById(R.id.img_rest_logo);
            holder.lblDeliveryTime = view.findViewById(R.id.lbl_delivery_time);
            holder.lblDeliveryTime = view.findViewById(R.id.lbl_delivery_cost);
            holder.lblRestServiceTime = view.findViewById(R.id.lbl_service_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Restaurant restaurant = restaurantList.get(position);
        holder.lblRestName.setText(restaurant.getName());
        // Only the discount number is converted to Persian digits; the percent suffix from
        // resources is appended afterwards.
        holder.lblRestDiscont.setText(PersianUtils.toFarsi(String.valueOf(restaurant.getDiscount())) + context.getString(R.string.adapter_restaurant_percent));
        // The first true flag wins: a restaurant that is both open and marked porder shows the
        // open badge, and only one with no flag set shows closed.
        if (restaurant.getOpen()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_open);
            holder.lblRestState.setBackgroundResource(R.drawable.open_rest_box);
        } else if (restaurant.getPorder()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_porder);
            holder.lblRestState.setBackgroundResource(R.drawable.porder_rest_box);
        } else if (restaurant.getReservation()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_reserv);
            holder.lblRestState.setBackgroundResource(R.drawable.reservation_rest_box);
        } else {
            holder.lblRestState.setText(R.string.adapter_restaurant_close);
            holder.lblRestState.setBackgroundResource(R.drawable.close_rest_box);
        }

        // The stored index picks which delivery option of each restaurant to show; -1 means none
        // was saved, and the delivery labels are then emptied, as for a restaurant without it.
        int nearPlaceIndex = MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1);
        // The size check turns an index past the end into empty labels instead of an exception,
        // e.g. index 2 with two delivery options fails 2 < 2.
        if (nearPlaceIndex != -1 && nearPlaceIndex < restaurant.getPeyksList().size()) {
            holder.lblRestDeliveryTime.setText(PersianUtils.toFarsi(restaurant.getPeyksList().get(nearPlaceIndex).getTime()) + context.getString(R.string.adapter_restaurant_minutes));
            // The price is cut to int before CurrencyUtils formats it.
            holder.lblRestDeliveryCost.setText(PersianUtils.toFarsi(CurrencyUtils.format(restaurant.getPeyksList().get(nearPlaceIndex).getPrice().intValue()))+ context.getString(R.string.adapter_restaurant_price_type));
        } else {
            holder.lblRestDeliveryTime.setText("");
            holder.lblRestDeliveryCost.setText("");
        }


        // Four service-time entries become two ranges on separate lines, e.g. 11, 15, 18, 23 gives
        // 11 - 15 above 18 - 23; two entries give one range; any other count leaves the label's
        // text as it was.
        if (restaurant.getServiseTime().size() == 4) {
            holder.lblRestServiceTime.setText(PersianUtils.toFarsi(restaurant.getServiseTime().get(0) + " - " + restaurant.getServiseTime().get(1)
                    + "\n" + restaurant.getServiseTime().get(2) + " - " + restaurant.getServiseTime().get(3)));
        } else if (restaurant.getServiseTime().size() == 2) {
            holder.lblRestServiceTime.setText(PersianUtils.toFarsi(restaurant.getServiseTime().get(0) + " - " + restaurant.getServiseTime().get(1)));
        }


        // The logo string is parsed as a Uri and handed to Glide on every bind, which loads it
        // into the reused image view.
        Glide.with(context).load(Uri.parse(restaurant.getLogo())).into(holder.imgRestLogo);
        return view;
    }

    /**
     * Caches the row's views so a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView lblRestName;
        TextView lblRestState;
        TextView lblRestDiscont;
        TextView lblRestDeliveryTime;
        TextView lblRestDeliveryCost;
        TextView lblRestServiceTime;
        ImageView imgRestLogo;
        TextView lblDeliveryTime;
        TextView lblDeliveryCost;
        RatingBar restaurant_rating;

    }
}
