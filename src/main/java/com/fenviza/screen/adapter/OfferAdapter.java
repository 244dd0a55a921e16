/*
 * Shows offers as rows of a coupon code and a title, and each of them passes through
 * PersianUtils.toFarsiForText. onCreateViewHolder inflates offer_list_item, and OfferHolder looks
 * up its two TextViews once. onBindViewHolder then fills them from the OfferModel at that
 * position.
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
import com.fenviza.model.OfferModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class OfferAdapter extends RecyclerView.Adapter<OfferAdapter.OfferHolder> {
    private Context context;
    private List<OfferModel> offerModels = new ArrayList<>();

    /**
     * The list is held as given, so edits to it appear only after the caller notifies the adapter.
     */
    public OfferAdapter(Context context, List<OfferModel> offerModels) {
        this.context = context;
        this.offerModels = offerModels;
    }

    @NonNull
    @Override
    public OfferHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.offer_list_item, parent, false);
        return new OfferHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull OfferHolder holder, int position) {
        OfferModel offerModel = offerModels.get(position);
        holder.txt_coupon.setText(PersianUtils.toFarsiForText(offerModel.getCoupon()));
        // The offer's title goes into the view named txt_type.
        holder.txt_type.setText(PersianUtils.toFarsiForText(offerModel.getTitle()));
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads, so its size bounds every
        // position bound.
        return offerModels.size();
    }

    class OfferHolder extends RecyclerView.ViewHolder {
        private TextView txt_coupon;
        private TextView txt_type;

        public OfferHolder(@NonNull View itemView) {
            super(itemView);
            txt_coupon = (TextView) itemView.findViewById(R.id.txt_coupon);
            txt_type = (TextView) itemView.findViewById(R.id.txt_type);
        }
    }
}
