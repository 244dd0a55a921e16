/*
 * Shows DayFoodModel entries as day_food_item cards in two forms, chosen by the discount percent.
 * When the percent is zero the card shows a food with its image, old price and new price; any
 * other percent gives a restaurant card headed by the percent text. Every card also gets an open
 * or closed label and, if present, a description. A tap on a card parses the model's food link and
 * food id strings into integers and passes them to OnItemClicked.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.fenviza.R;
import com.fenviza.model.DayFoodModel;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class DayFoodAdapter extends RecyclerView.Adapter<DayFoodAdapter.DayFoodHolder> {

    private Context context;
    private List<DayFoodModel> dayFoodModels = new ArrayList<>();

    private OnItemClicked onItemClicked;

    public interface OnItemClicked {
        /**
         * Both arguments are parsed from the model's string fields at the moment of the tap.
         */
        void onClicked(int foodLink, int foodId);
    }

    public DayFoodAdapter(Context context, List<DayFoodModel> dayFoodModels, OnItemClicked onItemClicked) {
        this.context = context;
        this.dayFoodModels = dayFoodModels;
        this.onItemClicked = onItemClicked;
    }

    public class DayFoodHolder extends RecyclerView.ViewHolder {

        private RoundedImageView img_food;
        private TextView txt_price_discount, txt_price, txt_food_name, txt_restaurant_name, txt_description;
        private LinearLayout layout_main;
        private LinearLayout layout_price;
        private TextView txt_is_close;


        public DayFoodHolder(View itemView) {
            super(itemView);

            img_food = itemView.findViewById(R.id.img_food);
            txt_price_discount = itemView.findViewById(R.id.txt_price_discount);
            txt_price = itemView.findViewById(R.id.txt_price);
            txt_food_name = itemView.findViewById(R.id.txt_food_name);
            txt_restaurant_name = itemView.findViewById(R.id.txt_restaurant_name);
            layout_main = itemView.findViewById(R.id.layout_main);
            layout_price = itemView.findViewById(R.id.layout_price);
            txt_description = itemView.findViewById(R.id.txt_description);
            txt_is_close = itemView.findViewById(R.id.txt_is_close);

            // Set once per holder, so getAdapterPosition picks the model the holder shows when
            // tapped, not when it was bound. Integer.valueOf throws NumberFormatException if
            // either field is not a plain integer string.
            layout_main.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClicked
                            .onClicked(Integer.valueOf(dayFoodModels.get(getAdapterPosition()).getFood_link()),
                                    Integer.valueOf(dayFoodModels.get(getAdapterPosition()).getFood_id()));
                }
            });
        }
    }

    @NonNull
    @Override
    public DayFoodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.day_food_item, parent, false);
        return new DayFoodHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull DayFoodHolder holder, int position) {

        final DayFoodModel dayFoodModel = dayFoodModels.get(position);

        // Both branches set the text and the background together, so a recycled label never keeps
        // the look of the other state.
        if (dayFoodModel.isOpen()) {
            holder.txt_is_close.setText("باز");
            holder.txt_is_close.setBackgroundResource(R.drawable.open_label_background);
        } else {
            holder.txt_is_close.setText("بسته");
            holder.txt_is_close.setBackgroundResource(R.drawable.close_label_background);
        }

        // A null or empty description removes the view from the layout with GONE rather than
        // leaving a blank gap.
        if (dayFoodModel.getDescriptions() != null && !dayFoodModel.getDescriptions().equals("")) {
            holder.txt_description.setVisibility(View.VISIBLE);
            holder.txt_description.setText(dayFoodModel.getDescriptions());
        } else {
            holder.txt_description.setVisibility(View.GONE);
        }

        // A percent of zero selects the food card; any other value, including a negative one,
        // selects the restaurant card.
        if (dayFoodModel.getPercent_num() == 0) {

            Glide.with(context)
                    .load(dayFoodModel.getFood_pic())
                    .into(holder.img_food);

            holder.layout_price.setVisibility(View.VISIBLE);

            // OR-ing the flag keeps the existing paint flags and adds strikethrough. Repeating it
            // on each bind leaves the flags unchanged after the first time.
            holder.txt_price_discount.setPaintFlags(holder.txt_price_discount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // The struck-through field shows getFood_price and the main price shows
            // getFood_price_dicount. Each is parsed from a string, grouped by
            // CurrencyUtils.format, converted by toFarsiForText and followed by the price type
            // string.
            holder.txt_price_discount.setText(PersianUtils.toFarsiForText(CurrencyUtils.format(Integer.valueOf(dayFoodModel.getFood_price()))) +
                    context.getString(R.string.adapter_day_food_price_type));

            holder.txt_price.setText(PersianUtils.toFarsiForText(CurrencyUtils.format(Integer.valueOf(dayFoodModel.getFood_price_dicount()))) +
                    context.getString(R.string.adapter_day_food_price_type));

            holder.txt_food_name.setText(PersianUtils.toFarsiForText(dayFoodModel.getFood_name()));
            holder.txt_restaurant_name.setText(PersianUtils.toFarsiForText(dayFoodModel.getResturant_name()));

        } else {

            // The price row must be hidden here because a recycled holder may have shown a food
            // card before.
            holder.layout_price.setVisibility(View.GONE);

            Glide.with(context)
                    .load(dayFoodModel.getRes_pic())
                    .into(holder.img_food);
            // For a percent of 20 and a percent text "x", the title reads the converted "20", then
            // a space, then the converted "x".
            holder.txt_food_name.setText(PersianUtils.toFarsiForText(String.valueOf(dayFoodModel.getPercent_num()))
                    + " " + PersianUtils.toFarsiForText(dayFoodModel.getPercent()));
            holder.txt_restaurant_name.setText(PersianUtils.toFarsiForText(dayFoodModel.getResturant_name()));
        }
    }

    @Override
    public int getItemCount() {
        return dayFoodModels.size();
    }
}
