/*
 * Shows the CommentModel entries for one restaurant as comment_list_item rows. The restaurant name
 * is passed in once at construction and is used in every reply header, rather than a name taken
 * from each item. onCreateViewHolder inflates a row and CommentHolder caches its views.
 * onBindViewHolder fills those views from the model at the given position, shows or hides the two
 * reply sections and loads the rating icon with Glide.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenviza.R;
import com.fenviza.model.CommentModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {

    private Context context;
    /**
     * The initial empty list is replaced by the constructor argument, so the adapter shows the
     * caller's list and follows changes to it.
     */
    private List<CommentModel> commentModels = new ArrayList<>();
    /**
     * Shared by all rows: every restaurant reply header names this restaurant.
     */
    private String restaurantName;

    public CommentAdapter(Context context, String restaurantName, List<CommentModel> commentModels) {
        this.context = context;
        this.restaurantName = restaurantName;
        this.commentModels = commentModels;
    }

    public class CommentHolder extends RecyclerView.ViewHolder {

        private TextView txt_date, txt_name, txt_comment;
        private TextView txt_qazvin_food_comment, txt_restaurant_comment, txt_restaurant;
        private ImageView img_icon;
        private RelativeLayout layout_qazvin_food, layout_restaurant;

        public CommentHolder(View itemView) {
            super(itemView);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_qazvin_food_comment = itemView.findViewById(R.id.txt_qazvin_food_comment);
            txt_restaurant_comment = itemView.findViewById(R.id.txt_restaurant_comment);
            img_icon = itemView.findViewById(R.id.img_icon);
            layout_qazvin_food = itemView.findViewById(R.id.layout_qazvin_food);
            layout_restaurant = itemView.findViewById(R.id.layout_restaurant);
            txt_restaurant = itemView.findViewById(R.id.txt_restaurant);
        }
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.comment_list_item, parent, false);
        return new CommentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentHolder holder, int position) {

        final CommentModel commentModel = commentModels.get(position);

        // A null or empty value hides the section. Both branches set visibility because a recycled
        // holder keeps its last state.
        if (commentModel.getFenviZaComment() != null && !commentModel.getFenviZaComment().equals("")) {
            holder.layout_qazvin_food.setVisibility(View.VISIBLE);
            holder.txt_qazvin_food_comment.setText(PersianUtils.toFarsiForText(commentModel.getFenviZaComment()));
        } else {
            holder.layout_qazvin_food.setVisibility(View.GONE);
        }

        if (commentModel.getRestaurantComment() != null && !commentModel.getRestaurantComment().equals("")) {
            holder.layout_restaurant.setVisibility(View.VISIBLE);
            // The header text is the adapter_comment_response string joined to the restaurant name
            // given at construction.
            holder.txt_restaurant.setText(PersianUtils.toFarsiForText(context.getString(R.string.
                    adapter_comment_response) + restaurantName));
            holder.txt_restaurant_comment.setText(PersianUtils.toFarsiForText(commentModel.getRestaurantComment()));
        } else {
            holder.layout_restaurant.setVisibility(View.GONE);
        }

        String ratingIcon = commentModel.getRateIcon().replace("www.", "http://");

        Glide.with(context).load(ratingIcon).into(holder.img_icon);

        // Name, date and comment are set on every bind, so they overwrite whatever a recycled row
        // showed before.
        holder.txt_name.setText(PersianUtils.toFarsiForText(commentModel.getName()));
        holder.txt_date.setText(PersianUtils.toFarsiForText(commentModel.getDate()));
        holder.txt_comment.setText(PersianUtils.toFarsiForText(commentModel.getComment()));
    }

    @Override
    public int getItemCount() {
        return commentModels.size();
    }
}
