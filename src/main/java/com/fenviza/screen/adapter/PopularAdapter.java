/*
 * Feeds a RecyclerView of popular foods, each row giving the food name, the restaurant name and a
 * rating shown both as text and as a progress bar. Every bar uses the same ceiling passed in at
 * construction, and all text goes through PersianUtils.toFarsiForText before display.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.PopularModel;
import com.fenviza.utils.PersianUtils;

import java.util.List;

public class PopularAdapter extends RecyclerView.Adapter<PopularAdapter.PopularHolder> {
    private final Context context;
    private final List<PopularModel> popularModels;
    /**
     * Shared ceiling for every row's progress bar; each rating is drawn as a fraction of it.
     */
    private int max;

    public PopularAdapter(Context context, int max, List<PopularModel> popularModels) {


        this.context = context;
        this.max = max;
        this.popularModels = popularModels;
    }

    @Override
    public PopularHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.popular_item, parent, false);
        return new PopularHolder(view);
    }

    @Override
    public void onBindViewHolder(PopularHolder holder, final int position) {
        final PopularModel popularModel = popularModels.get(position);


        holder.progressBar.setMax(max);
        // The bar takes only the integer part, so a fractional rating such as 4.7 fills to 4 while
        // the text beside it still reads 4.7.
        holder.progressBar.setProgress(popularModel.getRating().intValue());
        holder.txtRate.setText(PersianUtils.toFarsiForText(popularModel.getRating().toString()));
        holder.txtFoodName.setText(PersianUtils.toFarsiForText(popularModel.getFoodName()));
        holder.txtRestaurantName.setText(PersianUtils.toFarsiForText(popularModel.getRestaurantName()));
        // The bold typeface is reapplied on each bind rather than once in the holder.
        holder.txtRate.setTypeface(MyApplication.typeface_bold);

    }

    @Override
    public int getItemCount() {
        return popularModels.size();
    }

    /**
     * Looks its four views up once, when RecyclerView creates the holder.
     */
    public class PopularHolder extends RecyclerView.ViewHolder {
        private TextView txtFoodName;
        private TextView txtRestaurantName;
        private TextView txtRate;
        private ProgressBar progressBar;

        public PopularHolder(View view) {
            super(view);

            this.txtFoodName = (TextView) view.findViewById(R.id.txt_food_name);
            this.txtRestaurantName = (TextView) view.findViewById(R.id.txt_restaurant_name);
            this.txtRate = (TextView) view.findViewById(R.id.txt_rate);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);


        }
    }
}
