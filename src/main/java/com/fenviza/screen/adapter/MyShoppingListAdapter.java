/*
 * Shows a user's past orders, and each row shows the restaurant, the date, the amount, the peyk
 * charge and an optional description. It also has a collapsible section that lists the order's
 * foods and a comment area. onBindViewHolder fills every field from the MyShoppingListModel at
 * that position, builds a nested MyShoppingFoodAdapter for its ShoppingDetail list, and wires up
 * the toggle and the comment button. The expanded state lives only in view visibility and never in
 * the model, so each bind collapses the row again. Tapping the register button hands the whole
 * order to OnItemClicked.onRegisterComment.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.Utils;
import com.fenviza.model.MyShoppingListModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class MyShoppingListAdapter extends RecyclerView.Adapter<MyShoppingListAdapter.MyShoppingListHolder> {

    private Context context;
    private List<MyShoppingListModel> myShoppingListModels = new ArrayList<>();
    private OnItemClicked onItemClicked;


    /**
     * The callback receives the full order model, not its position, so the caller gets the item
     * the row showed when it was bound.
     */
    public interface OnItemClicked {
        void onRegisterComment(MyShoppingListModel myShoppingListModel);
    }

    public MyShoppingListAdapter(Context context, List<MyShoppingListModel> myShoppingListModels, OnItemClicked onItemClicked) {
        this.context = context;
        this.myShoppingListModels = myShoppingListModels;
        this.onItemClicked = onItemClicked;
    }

    @NonNull
    @Override
    public MyShoppingListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.my_shopping_list_item, parent, false);
        return new MyShoppingListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyShoppingListHolder holder, int position) {
        MyShoppingListModel myShoppingListModel=myShoppingListModels.get(position);

        // The row colour alternates by position. Even positions such as 0 and 2 are white, and odd
        // ones such as 1 and 3 use bachgeound_odd.
        if(position%2==0){
            holder.layout_main.setBackgroundColor(context.getResources().getColor(R.color.white));
        }else{
            holder.layout_main.setBackgroundColor(context.getResources().getColor(R.color.bachgeound_odd));
        }

            // Every bind resets the row to collapsed, because a recycled holder could still be
            // expanded from the item it showed before.
            holder.txt_detail.setText(R.string.adapter_my_Shopping_list_more_detail);
            holder.recycler_view.setVisibility(View.GONE);
            holder.layout_comment.setVisibility(View.GONE);



        // An empty description hides the whole layout_desc block. Any other text shows the block,
        // with its digits converted.
        if(myShoppingListModel.getDesc().equals("")) {
            holder.layout_desc.setVisibility(View.GONE);
        }
        else {
            holder.layout_desc.setVisibility(View.VISIBLE);
            holder.txt_desc.setText(PersianUtils.toFarsiForText(myShoppingListModel.getDesc()));
        }

        holder.txt_restaurant_name.setText(PersianUtils.toFarsiForText(myShoppingListModel.getResturant_name()));
        holder.txt_date.setText(PersianUtils.toFarsiForText(myShoppingListModel.getDate()));
        // The amount is truncated with intValue before formatting, so 12500.75 is formatted as
        // 12500; the peyk value is formatted without truncation.
        holder.txt_price.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(myShoppingListModel.getAmount().intValue()))) + context.getString(R.string.adapter_my_shopping_list_price_type));
        holder.txt_peyk.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(myShoppingListModel.getPeyk()))) + context.getString(R.string.adapter_my_shopping_list_price_type));

        // A new layout manager and a new food adapter are created on each bind. A LayoutManager
        // cannot be shared between RecyclerViews, and the food list changes with the item.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(context,RecyclerView.VERTICAL,false);

        MyShoppingFoodAdapter myShoppingFoodAdapter=new MyShoppingFoodAdapter(context,myShoppingListModel.getShoppingDetails());
        holder.recycler_view.setLayoutManager(linearLayoutManager);
        holder.recycler_view.setAdapter(myShoppingFoodAdapter);

        // The toggle uses the visibility of recycler_view as its state. GONE means collapsed, so a
        // tap shows the food list and the comment area and switches the label to less detail. Any
        // other state collapses both.
        holder.txt_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.recycler_view.getVisibility()==View.GONE){
                    holder.layout_comment.setVisibility(View.VISIBLE);
                    holder.recycler_view.setVisibility(View.VISIBLE);
                    holder.txt_detail.setText(R.string.adapter_my_shopping_list_less_detail);
                }
                else{
                    holder.layout_comment.setVisibility(View.GONE);
                    holder.recycler_view.setVisibility(View.GONE);
                    holder.txt_detail.setText(R.string.adapter_my_Shopping_list_more_detail);
                }
            }
        });

        // When getComment is true, the register button is hidden and the registered note is shown.
        // When it is false, the button is shown instead.
        if(myShoppingListModel.getComment()){
            holder.btn_register_comment.setVisibility(View.GONE);
            holder.txt_comment_registered.setVisibility(View.VISIBLE);
        }else{
            holder.txt_comment_registered.setVisibility(View.GONE);
            holder.btn_register_comment.setVisibility(View.VISIBLE);
        }

        // The listener is replaced on every bind, so a recycled holder reports the model it shows
        // now.
        holder.btn_register_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClicked.onRegisterComment(myShoppingListModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return myShoppingListModels.size();
    }

    class MyShoppingListHolder extends RecyclerView.ViewHolder {
        private TextView txt_restaurant_name;
        private TextView txt_price;
        private TextView txt_peyk;
        private TextView txt_date;
        private TextView txt_detail;
        private TextView txt_desc;
        private Button btn_register_comment;
        private TextView txt_comment_registered;

        private RecyclerView recycler_view;


        private LinearLayout layout_desc;
        private LinearLayout layout_main;
        private LinearLayout layout_comment;



        public MyShoppingListHolder(@NonNull View itemView) {
            super(itemView);
            txt_restaurant_name = (TextView) itemView.findViewById(R.id.txt_restaurant_name);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_peyk = (TextView) itemView.findViewById(R.id.txt_peyk);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            txt_detail = (TextView) itemView.findViewById(R.id.txt_detail);


            recycler_view = (RecyclerView) itemView.findViewById(R.id.recycler_view);


            layout_desc = (LinearLayout) itemView.findViewById(R.id.layout_desc);
            txt_desc = (TextView) itemView.findViewById(R.id.txt_desc);
            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);

            layout_comment = (LinearLayout) itemView.findViewById(R.id.layout_comment);
            btn_register_comment = (Button) itemView.findViewById(R.id.btn_register_comment);
            txt_comment_registered = (TextView) itemView.findViewById(R.id.txt_comment_registered);
        }
    }
}
