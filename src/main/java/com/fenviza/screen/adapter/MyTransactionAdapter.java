/*
 * Lists payment transactions, and each row is drawn in one of two layouts inside
 * transaction_list_item. It uses layout_success when isStatus is true and layout_fail otherwise.
 * onBindViewHolder shows one layout and hides the other on every bind, so a recycled holder never
 * keeps both visible, and then it fills only the shown layout's views. Both layouts show the date
 * and a price divided by 10. The success layout also shows a description and a reference line that
 * depends on the transaction type.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.Utils;
import com.fenviza.model.TransactionModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTransactionAdapter extends RecyclerView.Adapter<MyTransactionAdapter.MyTransactionHolder> {
    private Context context;
    private List<TransactionModel> transactionModels = new ArrayList<>();

    public MyTransactionAdapter(Context context, List<TransactionModel> transactionModels) {
        this.context = context;
        this.transactionModels = transactionModels;
    }

    @NonNull
    @Override
    public MyTransactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.transaction_list_item, parent, false);
        return new MyTransactionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyTransactionHolder holder, int position) {
        TransactionModel transactionModel = transactionModels.get(position);
        if (transactionModel.isStatus()) {
            holder.layout_fail.setVisibility(View.GONE);
            holder.layout_success.setVisibility(View.VISIBLE);

            holder.txt_date.setText(PersianUtils.toFarsiForText(transactionModel.getDate()));
            // The description is shown as it is, without digit conversion.
            holder.txt_desc.setText(transactionModel.getDescription());
            // getPrice is turned into a Double and divided by 10 before formatting, so 25000
            // becomes 2500.0. The price-type string follows the converted digits.
            holder.txt_price.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(transactionModel.getPrice()) / 10)) + context.getString(R.string.adapter_my_transaction_list_price_type));

            // Type "0" shows the order number. Any other type shows the bank label with the bank
            // name, or an empty reference when the bank is null or empty.
            if (transactionModel.getType().equals("0")) {
                holder.txt_refrence.setText(context.getString(R.string.adapter_my_transaction_list_order_number) + PersianUtils.toFarsiForText(transactionModel.getOrder_id()));
            } else {
                if (transactionModel.getBank() == null || transactionModel.getBank().equals("")) {
                    holder.txt_refrence.setText("");
                } else {
                    holder.txt_refrence.setText(context.getString(R.string.adapter_my_transaction_list_bank) + (transactionModel.getBank() == null ? "" : transactionModel.getBank()));
                }
            }
        } else {
            holder.layout_success.setVisibility(View.GONE);
            holder.layout_fail.setVisibility(View.VISIBLE);

            // Unlike the success layout, the failure reference always shows the bank label,
            // followed by nothing when the bank is null or empty.
            holder.txt_refrence_fail.setText(context.getString(R.string.adapter_my_transaction_list_bank) + (transactionModel.getBank() == null ? "" : transactionModel.getBank()));
            holder.txt_date_fail.setText(PersianUtils.toFarsiForText(transactionModel.getDate()));
            holder.txt_price_fail.setText(PersianUtils.toFarsiForText(Utils.format(Double.valueOf(transactionModel.getPrice()) / 10)) + context.getString(R.string.adapter_my_transaction_list_price_type));

        }
    }

    @Override
    public int getItemCount() {
        return transactionModels.size();
    }

    /**
     * The holder looks up both sets of views once, because either layout may be needed when the
     * holder is rebound to another transaction.
     */
    class MyTransactionHolder extends RecyclerView.ViewHolder {
        private TextView txt_refrence;
        private TextView txt_desc;
        private TextView txt_price;
        private TextView txt_date;


        private LinearLayout layout_success;
        private LinearLayout layout_fail;

        private TextView txt_refrence_fail;
        private TextView txt_price_fail;
        private TextView txt_date_fail;


        public MyTransactionHolder(@NonNull View itemView) {
            super(itemView);
            layout_fail = (LinearLayout) itemView.findViewById(R.id.layout_fail);
            layout_success = (LinearLayout) itemView.findViewById(R.id.layout_success);

            txt_refrence_fail = (TextView) itemView.findViewById(R.id.txt_refrence_fail);
            txt_price_fail = (TextView) itemView.findViewById(R.id.txt_price_fail);
            txt_date_fail = (TextView) itemView.findViewById(R.id.txt_date_fail);

            txt_refrence = (TextView) itemView.findViewById(R.id.txt_refrence);
            txt_desc = (TextView) itemView.findViewById(R.id.txt_desc);
            txt_price = (TextView) itemView.findViewById(R.id.txt_price);
            txt_date = (TextView) itemView.findViewById(R.id.txt_date);

        }
    }
}
