/*
 * Shows a list of FoodRate entries as rows that each hold a name and a star rating. The
 * RecyclerView asks onCreateViewHolder for a row, which inflates food_rate_item, and RateHolder
 * looks up its two views once. onBindViewHolder then fills them from the list entry at that
 * position.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.model.FoodRate;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class FoodRateAdapter extends RecyclerView.Adapter<FoodRateAdapter.RateHolder> {

    private Context context=null;
    private List<FoodRate> foodRates=new ArrayList<>();

    /**
     * The list is kept by reference, so later changes to it appear only after the caller notifies
     * the adapter.
     */
    public FoodRateAdapter(Context context,List<FoodRate> foodRates){
      this.context=context;
      this.foodRates=foodRates;
    }

    @NonNull
    @Override
    public RateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       View view= LayoutInflater.from(context).inflate(R.layout.food_rate_item,parent,false);
       return new RateHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RateHolder holder, int position) {
        FoodRate foodRate=foodRates.get(position);
        // The name passes through PersianUtils.toFarsiForText before display, while the rating
        // goes to the RatingBar unchanged.
        holder.txt_food.setText(PersianUtils.toFarsiForText(foodRate.getName()));
        holder.rating_food.setRating(foodRate.getRate());
    }

    @Override
    public int getItemCount() {
        return foodRates.size();
    }

    public class RateHolder extends RecyclerView.ViewHolder{

        private TextView txt_food;
        private RatingBar rating_food;

        public RateHolder(@NonNull View itemView) {
            super(itemView);
            txt_food = (TextView) itemView.findViewById(R.id.txt_food);
            rating_food = (RatingBar) itemView.findViewById(R.id.rating_food);
        }
    }
}
