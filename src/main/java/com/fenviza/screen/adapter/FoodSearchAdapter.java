/*
 * Lists food search results, and each row shows a picture, the food name, the restaurant name and
 * a price; taps are reported by restaurant id. onCreateViewHolder inflates food_serach_item, and
 * FoodSearchHolder caches its views and installs the click listener once per holder.
 * onBindViewHolder then fills those views for each position. The click listener reads foodSearches
 * at tap time, so it follows the entry now at that position rather than the one bound first.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenviza.R;
import com.fenviza.model.FoodSearch;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodSearchAdapter extends RecyclerView.Adapter<FoodSearchAdapter.FoodSearchHolder> {

    private Context context=null;
    private List<FoodSearch> foodSearches=new ArrayList<>();
    private FoodSearchAdapter.OnItemClicked onItemClicked;


    /**
     * This callback fires for a tapped row and receives the restaurant id of the result, not an id
     * for the food.
     */
    public interface  OnItemClicked{
        void onCLicked(int restaurantId);
    }

    public FoodSearchAdapter(Context context, List<FoodSearch> foodSearches, FoodSearchAdapter.OnItemClicked onItemClicked){
        this.context=context;
        this.foodSearches=foodSearches;
        this.onItemClicked=onItemClicked;
    }

    @NonNull
    @Override
    public FoodSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.food_serach_item,parent,false);
       return new FoodSearchHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FoodSearchAdapter.FoodSearchHolder holder, int position) {
        // Any exception while filling the row, such as a null price, is printed and ends binding
        // at that step. Fields after it keep whatever the recycled holder showed before.
        try {
            FoodSearch foodSearch = foodSearches.get(position);
            // Glide loads the picture asynchronously into img_food and replaces any earlier
            // request on the same ImageView, so a recycled holder does not get the previous item's
            // picture.
            Glide.with(context).load(foodSearch.getPicture()).into(holder.img_food);
            holder.txt_food_name.setText(PersianUtils.toFarsiForText(foodSearch.getName()));
            holder.txt_restaurant_name.setText(PersianUtils.toFarsiForText(foodSearch.getRestaurant_name()));
            // The price goes through intValue, which drops any fraction, then through
            // CurrencyUtils.format and digit conversion. The price-type string is appended after
            // the converted digits.
            holder.txt_food_price.setText(PersianUtils.toFarsiForText(CurrencyUtils.format(foodSearch.getFood_price().intValue())) + context.getString(R.string.adapter_food_search_price_type));
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return foodSearches.size();
    }

    public class FoodSearchHolder extends RecyclerView.ViewHolder{

        private TextView txt_food_name;
        private TextView txt_restaurant_name;
        private TextView txt_food_price;
        private ImageView img_food;
        private LinearLayout layout_main;

        public FoodSearchHolder(@NonNull View itemView) {
            super(itemView);
            txt_food_name=(TextView)itemView.findViewById(R.id.txt_food_name);
            txt_restaurant_name=(TextView)itemView.findViewById(R.id.txt_restaurant_name);
            txt_food_price=(TextView)itemView.findViewById(R.id.txt_food_price);
            img_food=(ImageView)itemView.findViewById(R.id.img_food);
            layout_main=(LinearLayout) itemView.findViewById(R.id.layout_main);
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns NO_POSITION (-1) while a layout is pending, and
                    // a tap in that window is ignored.
                    if (getAdapterPosition() != RecyclerView.NO_POSITION)
                        onItemClicked.onCLicked(foodSearches.get(getAdapterPosition()).getRestaurant_id());
                }
            });
        }
    }
}
