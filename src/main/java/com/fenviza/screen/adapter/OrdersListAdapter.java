/*
 * Binds a list of ordered foods to the rows of an adapter view, one row per Food, showing a
 * 1-based index, the name, the ordered count, the unit price and the line total, with digits
 * passed through PersianUtils.toFarsi. getView inflates the row layout only for a new view and
 * keeps its labels in a ViewHolder stored as the view's tag, so a recycled view is rebound without
 * lookups. The increase and decrease labels only report the row position to the OnItemCicked
 * listener given at construction; the adapter never changes the list or the counts itself.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenviza.R;
import com.fenviza.model.Food;
import com.fenviza.utils.CurrencyUtils;
import com.fenviza.utils.PersianUtils;

import java.util.List;

public class OrdersListAdapter extends BaseAdapter {
    /**
     * Kept by reference, so getView shows whatever counts the listener's owner last stored in
     * these Food objects.
     */
    List<Food> foodList;
    Context context;
    private OnItemCicked onItemCicked;

    public OrdersListAdapter(Context context, List<Food> foodList, OnItemCicked listener) {
        this.context = context;
        this.foodList = foodList;
        this.onItemCicked = listener;
    }

    @Override
    public int getCount() {
        return foodList.size();
    }

    @Override
    public Object getItem(int position) {
        return foodList.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_order_row, null);
            holder = new ViewHolder();
            holder.lblOrderIndex = view.findViewById(R.id.lbl_order_index);
            holder.lblOrderFoodName = view.findViewById(R.id.lbl_order_title);
            holder.lblOrderFoodCount = view.findViewById(R.id.lbl_order_count);
            holder.lblOrderFoodPrice = view.findViewById(R.id.lbl_order_price);
            holder.lblOrderSumPrice = view.findViewById(R.id.lbl_order_sum_price);
            holder.lblIncrease = view.findViewById(R.id.lbl_increase);
            holder.lblDecrase = view.findViewById(R.id.lbl_decrease);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        Food food = foodList.get(position);
        // Adding one makes the first row read 1 rather than 0.
        holder.lblOrderIndex.setText(PersianUtils.toFarsi(String.valueOf(position + 1)));
        holder.lblOrderFoodName.setText(food.getName());
        holder.lblOrderFoodCount.setText(PersianUtils.toFarsi(String.valueOf(food.getOrderCount())));
        holder.lblOrderFoodPrice.setText(PersianUtils.toFarsi(CurrencyUtils.format(food.getPrice().intValue())));
        // The total is int arithmetic on price and count, e.g. a price of 12000 with a count of 3
        // gives 36000 before formatting.
        holder.lblOrderSumPrice.setText(PersianUtils.toFarsi(CurrencyUtils.format(food.getPrice().intValue() * food.getOrderCount().intValue())));
        // Listeners are replaced on every bind so a recycled view reports its current row's
        // position, not the one it was first built for.
        holder.lblIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemCicked.onIncrease(position);
            }
        });
        holder.lblDecrase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemCicked.onDecrease(position);
            }
        });
        return view;
    }

    public interface OnItemCicked {
        void onIncrease(int position);

        void onDecrease(int position);
    }

    static class ViewHolder {
        TextView lblOrderIndex;
        TextView lblOrderFoodName;
        TextView lblOrderFoodCount;
        TextView lblOrderFoodPrice;
        TextView lblIncrease;
        TextView lblDecrase;
        TextView lblOrderSumPrice;
    }
}
