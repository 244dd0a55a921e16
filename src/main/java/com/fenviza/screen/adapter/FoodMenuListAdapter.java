/*
 * Shows a restaurant's menu of Food items, each with a price, an availability state and an order
 * counter, and keeps the counts in step with the shared static MainMenuFragment.orderFoodList. On
 * each bind, a food's order count is copied from the list entry with the same id, or set to zero
 * if there is no such entry. The add and remove buttons edit that list, then call
 * notifyDataSetChanged so every row rebinds from it, and finally call onChange so the owner can
 * react. Whether the restaurant is open is fixed at construction and decides whether the ordering
 * controls appear at all.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.model.Food;
import com.fenviza.screen.fragment.MainMenuFragment;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class FoodMenuListAdapter extends RecyclerView.Adapter<FoodMenuListAdapter.ViewHolder> {

    private Context context;
    /**
     * Never reassigned after construction, so the controls hidden for a closed restaurant need no
     * branch that shows them again.
     */
    private boolean resturanOpen = false;
    private ArrayList<Food> foodArrayList = new ArrayList<>();

    private final OnFoodOrderChangeState onFoodOrderChangeState;

    public FoodMenuListAdapter(Context context, boolean resturanOpen, ArrayList<Food> foodArrayList,
                               OnFoodOrderChangeState onFoodOrderChangeState) {
        this.context = context;
        this.resturanOpen = resturanOpen;
        this.foodArrayList = foodArrayList;
        this.onFoodOrderChangeState = onFoodOrderChangeState;
    }

    /**
     * Called after each add or remove that changed the order list.
     */
    public interface OnFoodOrderChangeState {
        void onChange();
    }


    @Override
    public FoodMenuListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_resturant_menu_list_item, parent, false);
        return new ViewHolder(customView);
    }

    @Override
    public void onBindViewHolder(final FoodMenuListAdapter.ViewHolder holder, int position) {
        final Food food = foodArrayList.get(position);
        holder.txt_detail.setText(food.getDesc());
        // An unavailable food gets the overlay, a disabled add button and a disabled row; the
        // disabled row no longer receives the tap that would add the food.
        if (food.isExist()) {
            holder.layout_not_exist.setVisibility(View.GONE);
            holder.img_add.setEnabled(true);
            holder.layout_main.setEnabled(true);
        } else {
            holder.layout_not_exist.setVisibility(View.VISIBLE);
            holder.img_add.setEnabled(false);
            holder.layout_main.setEnabled(false);
        }
        // The shared order list is the source of truth: the food's own count is overwritten from
        // it, so a count lasts through rebinds only while a matching entry exists.
        boolean existInOrder = false;
        for (int i = 0; i < MainMenuFragment.orderFoodList.size(); i++) {
            Food tmpFood = MainMenuFragment.orderFoodList.get(i);
            if (food.getId().equals(tmpFood.getId())) {
                food.setOrderCount(tmpFood.getOrderCount());
                existInOrder = true;
            }
        }
        if (!existInOrder) {
            food.setOrderCount(0);
        }
        holder.txt_caption.setText(food.getName());
        // Prices are CurrencyUtils.format output passed through toFarsi plus the price type
        // string. The original price appears only when the discount is non-null and above zero.
        holder.txt_price.setText(PersianUtils.toFarsi(CurrencyUtils.format(food.getPrice())) + context.getString(R.string
                .adapter_food_menu_list_price_type));
        if (food.getDiscount() != null && food.getDiscount() > 0) {
            holder.txt_original_price.setVisibility(View.VISIBLE);
            holder.txt_original_price.setText(PersianUtils.toFarsi(CurrencyUtils.format(food.getOriginalPrice())) + context.getString(R.string
                    .adapter_food_menu_list_price_type));
        } else {
            holder.txt_original_price.setVisibility(View.GONE);
        }
        holder.txt_order_count.setText(PersianUtils.toFarsi(String.valueOf(food.getOrderCount())));
        // Teal marks a food that is in the order; grey marks a count of zero.
        if (food.getOrderCount() > 0) {
            holder.txt_order_count.setTextColor(context.getResources().getColor(R.color.md_teal_700));
        } else {
            holder.txt_order_count.setTextColor(context.getResources().getColor(R.color.md_grey_800));
        }

        // No else branch shows these views again, which works because resturanOpen has the same
        // value for every row of this adapter.
        if (!resturanOpen) {
            holder.img_add.setVisibility(View.INVISIBLE);
            holder.img_remove.setVisibility(View.INVISIBLE);
            holder.txt_order_count.setVisibility(View.GONE);
        }

        // The default_food drawable is shown while the image loads and again if loading fails.
        Picasso.with(context).load(Uri.parse(String.valueOf(food.getImage())))
                .placeholder(R.drawable.default_food)
                .error(R.drawable.default_food)
                .into(holder.img_food);

        holder.img_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Counts are capped at 100: a food already at 100 ignores further adds.
                if (food.getOrderCount() < 100) {
                    boolean foundInOrder = false;
                    for (int i = 0; i < MainMenuFragment.orderFoodList.size(); i++) {
                        Food tmpFood = MainMenuFragment.orderFoodList.get(i);
                        if (food.getId().equals(tmpFood.getId())) {
                            // The food's count was copied from this entry on bind, so this adds
                            // one to the entry, for example 2 becomes 3; the rebind then copies
                            // the new count back to the food.
                            tmpFood.setOrderCount(food.getOrderCount() + 1);
                            foundInOrder = true;
                        }
                    }
                    if (!foundInOrder) {
                        // A food not yet in the order joins the list as this same object, and its
                        // count then goes from 0 to 1.
                        MainMenuFragment.orderFoodList.add(food);
                        food.setOrderCount(food.getOrderCount() + 1);
                    }
                    // Rebinding all rows refreshes the counters from the shared list before the
                    // owner is told about the change.
                    notifyDataSetChanged();
                    onFoodOrderChangeState.onChange();
                }
            }
        });

        holder.layout_main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the row adds only when the restaurant is open, in line with the buttons
                // being hidden for a closed one.
                if (resturanOpen)
                    holder.img_add.performClick();
            }
        });

        holder.img_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (food.getOrderCount() > 0) {
                    for (int i = 0; i < MainMenuFragment.orderFoodList.size(); i++) {
                        Food tmpFood = MainMenuFragment.orderFoodList.get(i);
                        if (food.getId().equals(tmpFood.getId())) {
                            // An entry that reaches zero is taken out of the shared list, so the
                            // next bind sets the food's count to 0 through the not-found branch.
                            tmpFood.setOrderCount(food.getOrderCount() - 1);
                            if (tmpFood.getOrderCount() == 0) {
                                MainMenuFragment.orderFoodList.remove(i);
                            }
                        }
                    }
                    notifyDataSetChanged();
                    onFoodOrderChangeState.onChange();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return foodArrayList.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_main;
        private RelativeLayout layout_not_exist;
        private ImageView img_food;
        private TextView txt_caption, txt_detail, txt_price, txt_original_price, txt_order_count;
        private ImageView img_add, img_remove;

        ViewHolder(View view) {
            super(view);
            layout_main = view.findViewById(R.id.layout_main);
            layout_not_exist = view.findViewById(R.id.layout_not_exist);
            img_food = view.findViewById(R.id.img_food);
            txt_caption = view.findViewById(R.id.txt_caption);
            txt_detail = view.findViewById(R.id.txt_detail);
            txt_price = view.findViewById(R.id.txt_price);
            txt_original_price = view.findViewById(R.id.txt_price_original);
            txt_order_count = view.findViewById(R.id.txt_order_count);
            img_add = view.findViewById(R.id.img_add);
            img_remove = view.findViewById(R.id.img_remove);
            // Strikethrough is set once per holder because every row uses this field only for the
            // old price.
            txt_original_price.setPaintFlags(txt_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }
}
