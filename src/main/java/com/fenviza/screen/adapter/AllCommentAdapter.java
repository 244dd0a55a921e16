/*
 * Shows a list of AllCommentModel entries in a RecyclerView, one all_comment_item row each.
 * onCreateViewHolder inflates a row and CommentHolder looks up its views once. onBindViewHolder
 * then fills those views from the model at that position: it shows or hides the two reply
 * sections, loads the rating icon with Glide, builds the author sentence from three text parts and
 * sets a tag list of foods. The adapter keeps the caller's list reference, so getItemCount follows
 * whatever the caller puts in that list.
 */
package com.fenviza.screen.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenviza.MyApplication;
import com.fenviza.R;
import com.fenviza.model.AllCommentModel;
import com.fenviza.utils.PersianUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

public class AllCommentAdapter extends RecyclerView.Adapter<AllCommentAdapter.CommentHolder> {

    /**
     * An Activity rather than a plain Context, because the food tag views are inflated through
     * getLayoutInflater, which Activity provides.
     */
    private final Activity context;
    private final List<AllCommentModel> allCommentModels;

    public AllCommentAdapter(Activity context, List<AllCommentModel> allCommentModels) {
        this.context = context;
        this.allCommentModels = allCommentModels;
    }

    /**
     * Caches the row's views so that binding a recycled row does not repeat findViewById.
     */
    public class CommentHolder extends RecyclerView.ViewHolder {

        private TextView txt_restaurant_name, txt_name_first, txt_name_middel, txt_name_last, txt_comment;
        private TextView txt_qazvin_food_comment, txt_restaurant_comment, txt_restaurant;
        private ImageView img_icon;
        private RelativeLayout layout_qazvin_food, layout_restaurant;
        private TagFlowLayout food_list;

        public CommentHolder(View itemView) {
            super(itemView);
            txt_restaurant_name = itemView.findViewById(R.id.txt_restaurant_name);
            txt_name_first = itemView.findViewById(R.id.txt_name_first);
            txt_name_middel = itemView.findViewById(R.id.txt_name_middel);
            txt_name_last = itemView.findViewById(R.id.txt_name_last);
            txt_comment = itemView.findViewById(R.id.txt_comment);
            txt_qazvin_food_comment = itemView.findViewById(R.id.txt_qazvin_food_comment);
            txt_restaurant_comment = itemView.findViewById(R.id.txt_restaurant_comment);
            img_icon = itemView.findViewById(R.id.img_icon);
            layout_qazvin_food = itemView.findViewById(R.id.layout_qazvin_food);
            layout_restaurant = itemView.findViewById(R.id.layout_restaurant);
            txt_restaurant = itemView.findViewById(R.id.txt_restaurant);
            food_list = itemView.findViewById(R.id.food_list);
        }
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.all_comment_item, parent, false);
        return new CommentHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final CommentHolder holder, int position) {

        final AllCommentModel allCommentModel = allCommentModels.get(position);

        // A null or empty reply hides the whole section, while a whitespace-only string still
        // counts as present. Both branches set visibility because a recycled holder keeps the
        // state of its previous row.
        if (allCommentModel.getFenviZaComment() != null && !allCommentModel.getFenviZaComment().equals("")) {
            holder.layout_qazvin_food.setVisibility(View.VISIBLE);
            holder.txt_qazvin_food_comment.setText(PersianUtils.toFarsiForText(allCommentModel.getFenviZaComment()));
        } else {
            holder.layout_qazvin_food.setVisibility(View.GONE);
        }

        if (allCommentModel.getRestaurantComment() != null && !allCommentModel.getRestaurantComment().equals("")) {
            holder.layout_restaurant.setVisibility(View.VISIBLE);
            // The header is the adapter_all_comment_response string followed by this comment's
            // restaurant name, with the joined text passed through toFarsiForText.
            holder.txt_restaurant.setText(PersianUtils.toFarsiForText(context.getString(R.string.adapter_all_comment_response) + allCommentModel
                    .getRestaurantName()));
            holder.txt_restaurant_comment.setText(PersianUtils.toFarsiForText(allCommentModel.getRestaurantComment()));
        } else {
            holder.layout_restaurant.setVisibility(View.GONE);
        }

        String ratingIcon = allCommentModel.getRateIcon().replace("www.", "http://");

        Glide.with(context)
                .load(ratingIcon)
                .into(holder.img_icon);
        // The restaurant name label is hidden on every row; the restaurant name appears instead in
        // the middle part of the author sentence below.
        holder.txt_restaurant_name.setVisibility(View.GONE);

        holder.txt_comment.setText(PersianUtils.toFarsiForText(allCommentModel.getComment()));
        // The author sentence is split across three TextViews so that the restaurant name in the
        // middle can use the bold typeface while the name and the closing string use the regular
        // one.
        holder.txt_name_first.setText(PersianUtils.toFarsiForText(allCommentModel.getName()) + context.getString(R.string.adapter_all_comment_about));
        holder.txt_name_middel.setText(PersianUtils.toFarsiForText(allCommentModel.getRestaurantName()));
        holder.txt_name_last.setText(context.getString(R.string.adapter_all_comment_tell));
        holder.txt_name_first.setTypeface(MyApplication.typeface);
        holder.txt_name_middel.setTypeface(MyApplication.typeface_bold);
        holder.txt_name_last.setTypeface(MyApplication.typeface);

        // A new TagAdapter is set on each bind, so a recycled row always shows the current model's
        // foods, with one inflated tag TextView per string.
        holder.food_list.setAdapter(new TagAdapter<String>(allCommentModel.getFoodList()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Inflating against food_list without attaching gives the tag the flow layout's
                // layout params, while TagFlowLayout does the adding itself.
                TextView textView = (TextView) context.getLayoutInflater()
                        .inflate(R.layout.food_list_tag_item, holder.food_list, false);
                textView.setText(s);
                return textView;
            }
        });

    }

    @Override
    public int getItemCount() {
        return allCommentModels.size();
    }
}
