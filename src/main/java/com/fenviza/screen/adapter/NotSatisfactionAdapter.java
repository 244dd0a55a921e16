/*
 * Shows a list of checkboxes, one for each NotSatisfictionModel, each titled and ticked from its
 * model. Ticks are reported through OnItemClicked.onClick with the holder's adapter position and
 * the new checked state. The adapter itself never writes to the models.
 */
package com.fenviza.screen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenviza.R;
import com.fenviza.model.NotSatisfictionModel;

import java.util.ArrayList;
import java.util.List;

public class NotSatisfactionAdapter extends RecyclerView.Adapter<NotSatisfactionAdapter.NotSatisfactionHolder> {

    /**
     * The context is used only for inflating rows.
     */
    private Context context;
    private List<NotSatisfictionModel> notSatisfictionModels = new ArrayList<>();
    private NotSatisfactionAdapter.OnItemClicked onItemClicked;

    /**
     * The position indexes the list passed to the constructor, so the caller can update the
     * matching model with the new state.
     */
    public interface OnItemClicked {
        void onClick(int position, boolean checked);
    }

    public NotSatisfactionAdapter(Context context, List<NotSatisfictionModel> notSatisfictionModels, OnItemClicked onItemClicked) {
        this.context = context;
        this.notSatisfictionModels = notSatisfictionModels;
        this.onItemClicked = onItemClicked;
    }


    @NonNull
    @Override
    public NotSatisfactionHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.not_satisfaction_list_item, parent, false);
        return new NotSatisfactionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NotSatisfactionHolder holder, int position) {
        // The box shows the recorded tick, so a recycled box keeps no old one. Setting it also
        // fires the listener, installed once per holder, which records the same value again.
        holder.chk.setText(notSatisfictionModels.get(position).getTitle());
        holder.chk.setChecked(notSatisfictionModels.get(position).getChecked());
    }

    @Override
    public int getItemCount() {
        return notSatisfictionModels.size();
    }


    class NotSatisfactionHolder extends RecyclerView.ViewHolder {
        private CheckBox chk;

        NotSatisfactionHolder(@NonNull final View itemView) {
            super(itemView);
            chk = (CheckBox) itemView.findViewById(R.id.chk);
            // The listener is installed once here, not in onBindViewHolder. It looks up the
            // position at the moment of each change, so it stays correct after the holder is
            // rebound to another row.
            chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    onItemClicked.onClick(getAdapterPosition(), isChecked);
                }
            });
        }
    }
}
