/*
 * Lists the items of a shopping order, each with a title and a RatingBar, and passes every rating
 * change back through OnItemClicked. onBindViewHolder only sets the food name. The rating listener
 * is attached once per holder and reports the holder's current adapter position together with the
 * rounded rating.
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
import com.fenviza.model.MyShoppingListModel;

import java.util.ArrayList;
import java.util.List;

public class CommentFoodRateAdapter extends RecyclerView.Adapter<CommentFoodRateAdapter.CommentFoodRateHolder> {

    private Context context;
    private List<MyShoppingListModel.ShoppingDetail> shoppingDetails = new ArrayList<>();

    private OnItemClicked onItemClicked;

    public CommentFoodRateAdapter(Context context, List<MyShoppingListModel.ShoppingDetail> shoppingDetails, OnItemClicked onItemClicked) {
        this.context = context;
        this.shoppingDetails = shoppingDetails;
        this.onItemClicked = onItemClicked;
    }

    /**
     * Receives the row position and the rating rounded to a whole number.
     */
    public interface OnItemClicked {
        void onClicked(int pos, int rate);
    }

    class CommentFoodRateHolder extends RecyclerView.ViewHolder {

        private RatingBar rating_bar;
        private TextView txt_title;

        CommentFoodRateHolder(View itemView) {
            super(itemView);

            rating_bar = itemView.findViewById(R.id.rating_bar);
            txt_title = itemView.findViewById(R.id.txt_title);

            // Attached in the constructor rather than on bind, so one listener serves the holder
            // through recycling; getAdapterPosition finds the row the holder shows at the moment
            // the rating changes.
            rating_bar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    // fromUser is not checked, so changes made in code are reported as well as
                    // taps. Math.round turns 3.5 into 4 and 2.4 into 2.
                    onItemClicked.onClicked(getAdapterPosition(), Math.round(rating));
                }
            });
        }
    }

    @NonNull
    @Override
    public CommentFoodRateHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_food_rate_item, parent, false);
        return new CommentFoodRateHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentFoodRateHolder holder, int position) {

        // Only the title is set here; the rating bar is not touched on bind.
        holder.txt_title.setText(shoppingDetails.get(position).getFoodname());

    }

    @Override
    public int getItemCount() {
        return shoppingDetails.size();
    }
}
