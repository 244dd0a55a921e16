/*
 * Feeds a RecyclerView with the messages of a support conversation, drawn as chat bubbles. Each
 * row holds two bubble layouts, one for support and one for the user, and binding shows the one
 * that matches getIs_support and hides the other. Within the shown bubble a message is either text
 * or an image loaded by Glide, never both, and its date passes through
 * PersianUtils.toFarsiForText.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenviza.R;
import com.fenviza.model.TicketModel;
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketAdapter extends RecyclerView.Adapter<TicketAdapter.TicketHolder> {
    private Context context;
    private List<TicketModel> ticketModels = new ArrayList<>();

    public TicketAdapter(Context context, List<TicketModel> ticketModels) {
        this.context = context;
        this.ticketModels = ticketModels;
    }

    @Override
    public TicketHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout; the side is chosen at bind time, so no separate view
        // types are needed.
        View view = LayoutInflater.from(context).inflate(R.layout.chat_item, parent, false);

        return new TicketHolder(view);
    }

    @Override
    public void onBindViewHolder(TicketHolder holder, final int position) {
        TicketModel ticketModel = ticketModels.get(position);

        // Both layouts get an explicit visibility because a reused holder may last have shown the
        // other side.
        if (ticketModel.getIs_support()) {
            holder.layout_you.setVisibility(View.GONE);
            holder.layout_support.setVisibility(View.VISIBLE);

            holder.txt_date_support.setText(PersianUtils.toFarsiForText(ticketModel.getDate()));

            // An empty image string selects the text form; the image view is hidden so a picture
            // from a previous bind does not remain.
            if (ticketModel.getImg().equals("")) {
                holder.txt_content_support.setText(ticketModel.getMessage());
                holder.img_support.setVisibility(View.GONE);
                holder.txt_content_support.setVisibility(View.VISIBLE);
            } else {
                // The text is not reset in this branch; hiding the text view is what keeps an
                // earlier message out of sight.
                Glide.with(context).load(Uri.parse(ticketModel.getImg())).into(holder.img_support);
                holder.txt_content_support.setVisibility(View.GONE);
                holder.img_support.setVisibility(View.VISIBLE);
            }
        } else {
            holder.layout_support.setVisibility(View.GONE);
            holder.layout_you.setVisibility(View.VISIBLE);

            holder.txt_date_you.setText(PersianUtils.toFarsiForText(ticketModel.getDate()));

            // The user side follows the same text-or-image rule as the support side.
            if (ticketModel.getImg().equals("")) {
                holder.txt_content_you.setText(ticketModel.getMessage());
                holder.img_you.setVisibility(View.GONE);
                holder.txt_content_you.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context).load(Uri.parse(ticketModel.getImg())).into(holder.img_you);
                holder.txt_content_you.setVisibility(View.GONE);
                holder.img_you.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return ticketModels.size();
    }

    /**
     * Finds both bubbles and their date, text and image views once per holder.
     */
    class TicketHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_you, layout_support;
        private TextView txt_content_you, txt_date_you, txt_content_support, txt_date_support;
        private AppCompatImageView img_you, img_support;

        public TicketHolder(View view) {
            super(view);

            this.layout_you = (LinearLayout) view.findViewById(R.id.layout_you);
            this.layout_support = (LinearLayout) view.findViewById(R.id.layout_support);

            this.txt_content_you = (TextView) view.findViewById(R.id.txt_content_you);
            this.txt_date_you = (TextView) view.findViewById(R.id.txt_date_you);

            this.txt_content_support = (TextView) view.findViewById(R.id.txt_content_support);
            this.txt_date_support = (TextView) view.findViewById(R.id.txt_date_support);

            this.img_you = (AppCompatImageView) view.findViewById(R.id.img_you);
            this.img_support = (AppCompatImageView) view.findViewById(R.id.img_support);

        }
    }
}
