/*
 * Feeds a RecyclerView of restaurants, each row showing name, discount, an open-state badge,
 * delivery time and cost, address, logo and a star rating. Delivery values come from the peyks
 * entry picked by an index read from shared preferences on every bind. A tap on the row either
 * hands the Restaurant to onSelectItem or, for one fixed id, passes a fixed URL to onOpenUrlInWeb.
 * Views are looked up once in the holder constructor and the row's content is rewritten on each
 * bind.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.Restaurant;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;

public class ResturantsListAdapter extends RecyclerView.Adapter<ResturantsListAdapter.ViewHolder> {

    private Context context;
    private final onSelectItem onSelectItem;
    private final onOpenUrlInWeb onOpenUrlInWeb;

    /**
     * Replaced by the constructor argument, so the caller's list is read directly by getItemCount
     * and onBindViewHolder.
     */
    ArrayList<Restaurant> restaurantList = new ArrayList<>();

    public ResturantsListAdapter(Context context, ArrayList<Restaurant> restaurantList, onSelectItem onSelectItem, onOpenUrlInWeb onOpenUrlInWeb) {
        this.context = context;
        this.restaurantList = restaurantList;
        this.onSelectItem = onSelectItem;
        this.onOpenUrlInWeb = onOpenUrlInWeb;
    }

    @Override
    public ResturantsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false applies the row's layout params
        // while leaving RecyclerView to attach the view.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_resturant_list_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ResturantsListAdapter.ViewHolder holder, int position) {
        final Restaurant restaurant = restaurantList.get(position);
        holder.lblRestName.setText(restaurant.getName());
        // Only a positive discount is shown as given; zero or a negative value shows 0. In the
        // positive case the percent suffix is joined before toFarsi, so the whole text is
        // converted, e.g. 15 together with the suffix.
        if (restaurant.getDiscount().intValue() > 0) {
            holder.lblRestDiscont.setText(PersianUtils.toFarsi(restaurant.getDiscount() + context.getString(R.string.adapter_restaurant_list_percent)));
        } else {
            holder.lblRestDiscont.setText(PersianUtils.toFarsiForText("0") + context.getString(R.string.adapter_restaurant_list_percent));
        }
        // Flags are checked in the order open, porder, reservation, so the first true one picks
        // the badge and only a restaurant with none set shows closed.
        if (restaurant.getOpen()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_list_open);
            holder.lblRestState.setBackgroundResource(R.drawable.open_rest_box);
        } else if (restaurant.getPorder()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_list_porder);
            holder.lblRestState.setBackgroundResource(R.drawable.porder_rest_box);
        } else if (restaurant.getReservation()) {
            holder.lblRestState.setText(R.string.adapter_restaurant_list_reserve);
            holder.lblRestState.setBackgroundResource(R.drawable.reservation_rest_box);
        } else {
            holder.lblRestState.setText(R.string.adapter_restaurant_list_close);
            holder.lblRestState.setBackgroundResource(R.drawable.close_rest_box);
        }
        // Read from shared preferences on every bind; -1 is the default when nothing was saved.
        int nearPlaceIndex = MyApplication.getSharedPreferences().getInt("nearPlaceIndex", -1);
        // With no saved index the delivery labels are not touched at all, so a recycled holder
        // keeps whatever they last showed.
        if (nearPlaceIndex != -1) {
            // A restaurant with fewer delivery options than the stored index, or with missing
            // values, throws here; the error is printed, the delivery labels are emptied and the
            // row still binds.
            try {
                holder.lblRestDeliveryTime.setText(PersianUtils.toFarsi(restaurant.getPeyksList().get(nearPlaceIndex).getTime()) + context.getString(R.string.adapter_restaurant_list_minutes));
                holder.lblRestDeliveryCost.setText(PersianUtils.toFarsi(CurrencyUtils.format(restaurant.getPeyksList().get(nearPlaceIndex).getPrice().intValue()))+ context.getString(R.string.adapter_restaurant_list_price_type));
            } catch (Exception e) {
                e.printStackTrace();
                holder.lblRestDeliveryTime.setText("");
                holder.lblRestDeliveryCost.setText("");
            }
        }
        holder.lblAddress.setText(PersianUtils.toFarsi(restaurant.getAddress()));
        // Glide loads the logo from the parsed Uri string into the reused image view.
        Glide.with(context).load(Uri.parse(restaurant.getLogo())).into(holder.imgRestLogo);
        // The listener is rebuilt on each bind so it captures this row's Restaurant instead of one
        // from an earlier bind.
        holder.restLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // restaurant 863 opens a web page instead of the in-app menu
                if (restaurant.getId().equals("863")) {
                    onOpenUrlInWeb.open("https://grocery.example");
                } else {
                    onSelectItem.onChange(restaurant);
                }
            }
        });

        // The rating goes straight to the RatingBar, which draws it against its own star count.
        holder.restaurant_rating.setRating(restaurant.getRating());
    }

    @Override
    public int getItemCount() {
        return restaurantList.size();
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout restLayout;
        TextView lblRestName;
        TextView lblRestState;
        TextView lblRestDiscont;
        TextView lblRestDeliveryTime;
        TextView lblRestDeliveryCost;
        ImageView imgRestLogo;
        TextView lblDeliveryTime;
        TextView lblAddress;
        RatingBar restaurant_rating;

        ViewHolder(View itemView) {
            super(itemView);
            restLayout = itemView.findViewById(R.id.rest_layout);
            lblRestName = itemView.findViewById(R.id.lbl_rest_name);
            lblRestState = itemView.findViewById(R.id.lbl_rest_state);
            lblRestDiscont = itemView.findViewById(R.id.lbl_rest_discount);
            lblRestDeliveryTime = itemView.findViewById(R.id.lbl_rest_delivery_time);
            lblRestDeliveryCost = itemView.findViewById(R.id.lbl_rest_delivery_cost);
            imgRestLogo = itemView.findViewById(R.id.img_rest_logo);
            lblDeliveryTime = itemView.findViewById(R.id.lbl_delivery_time);
            lblDeliveryTime = itemView.findViewById(R.id.lbl_delivery_cost);
            lblAddress = itemView.findViewById(R.id.lbl_address);
            restaurant_rating = itemView.findViewById(R.id.restaurant_rating);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Receives the whole Restaurant object of the tapped row.
     */
    public interface onSelectItem {
        void onChange(Restaurant restaurant);
    }

    /**
     * Receives the URL to open outside the in-app menu.
     */
    public interface onOpenUrlInWeb {
        void open(String url);
    }


}
