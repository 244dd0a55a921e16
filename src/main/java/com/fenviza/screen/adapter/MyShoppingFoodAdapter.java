/*
 * Renders the food lines of one order, and each row shows the food name, its price, the getSome
 * value and the getSumprice total. MyShoppingListAdapter creates one of these for each bound order
 * and hands it that order's ShoppingDetail list. Each row inflates my_shopping_food_item, and the
 * holder looks up its four TextViews once.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.Utils;
import com.fenviza.model.MyShoppingListModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingFoodAdapter extends RecyclerView.Adapter<MyShoppingFoodAdapter.MyShoppingFoodHolder> {

    /**
     * The context is needed both for inflating rows and for reading the price-type string.
     */
    private Context context;
    private List<MyShoppingListModel.ShoppingDetail> shoppingDetails = new ArrayList<>();

    public MyShoppingFoodAdapter(Context context, List<MyShoppingListModel.ShoppingDetail> shoppingDetails) {
        this.context = context;
        this.shoppingDetails = shoppingDetails;
    }

    @NonNull
    @Override
    public MyShoppingFoodHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_shopping_food_item, parent, false);
        return new MyShoppingFoodHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyShoppingFoodHolder holder, int position) {
        MyShoppingListModel.ShoppingDetail shoppingDetail=shoppingDetails.get(position);
        holder.txt_food_name.setText(PersianUtils.toFarsiForText(shoppingDetail.getFoodname()));
        // Both prices are converted to Double for Utils.format, and then their digits go through
        // toFarsiForText. The price-type string is appended unconverted.
        holder.txt_price.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(shoppingDetail.getPrice()))) + context.getString(R.string.adapter_my_shopping_food_price_type));
        holder.txt_some_price.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(shoppingDetail.getSumprice()))) + context.getString(R.string.adapter_my_shopping_food_price_type));

        // getSome is shown with digit conversion only, without currency formatting or a suffix.
        holder.txt_some.setText(PersianUtils.toFarsiForText(shoppingDetail.getSome()));

    }

    @Override
    public int getItemCount() {
        // An empty detail list gives an empty nested list rather than an error.
        return shoppingDetails.size();
    }

    class MyShoppingFoodHolder extends RecyclerView.ViewHolder {
        private TextView txt_food_name;
        private TextView txt_price;
        private TextView txt_some;
        private TextView txt_some_price;


        public MyShoppingFoodHolder(@NonNull View itemView) {
            super(itemView);
            txt_food_name = (TextView) itemView.findViewById(R.id.txt_food_name);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_some = (TextView) itemView.findViewById(R.id.txt_some);
            txt_some_price=(TextView)itemView.findViewById(R.id.txt_some_price);
        }
    }
}
