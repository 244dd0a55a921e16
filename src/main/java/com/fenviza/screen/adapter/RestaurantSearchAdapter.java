/*
 * Feeds a RecyclerView of restaurant search results, showing only each restaurant's name with
 * Persian digits. Every row has a divider line that is hidden on the last row, and a tap on the
 * row reports its current adapter position to the OnItemClicked callback given at construction.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.model.Restaurant;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class RestaurantSearchAdapter extends RecyclerView.Adapter<RestaurantSearchAdapter.RestaurantSearchHolder> {
    private Context context;
    private List<Restaurant> restaurants = new ArrayList<>();
    private OnItemClicked onItemClicked;

    public RestaurantSearchAdapter(Context context, List<Restaurant> restaurants, OnItemClicked onItemClicked) {
        this.context = context;
        this.restaurants = restaurants;
        this.onItemClicked = onItemClicked;
    }

    @Override
    public RestaurantSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.restaurant_search_list_item, parent, false);
        return new RestaurantSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(RestaurantSearchHolder holder, final int position) {
        Restaurant restaurant = restaurants.get(position);

        // Visibility is set both ways because holders are reused; with three results only position
        // 2 hides its divider.
        if (position == restaurants.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        holder.txt_restaurant_name.setText(PersianUtils.toFarsiForText(restaurant.getName()));

    }

    @Override
    public int getItemCount() {
        return restaurants.size();
    }

    class RestaurantSearchHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_main;
        private TextView txt_restaurant_name;
        private View line;

        public RestaurantSearchHolder(View view) {
            super(view);

            this.layout_main = (LinearLayout) view.findViewById(R.id.layout_main);
            this.txt_restaurant_name = (TextView) view.findViewById(R.id.txt_restaurant_name);
            this.line = view.findViewById(R.id.line);

            // The click listener is set once per holder and asks for the position at click time,
            // which can be RecyclerView.NO_POSITION while the item is being removed; that value
            // reaches the callback unchanged.
            this.layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClicked.onClicked(getAdapterPosition());
                }
            });

        }
    }

    /**
     * Receives the clicked position; mapping it back to a Restaurant is left to the implementer.
     */
    public interface OnItemClicked {
        void onClicked(int position);
    }
}
