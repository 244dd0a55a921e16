/*
 * Shows a list of time strings in a RecyclerView, one time_item row per string, passing each
 * through PersianUtils.toFarsiForText before it is put in the row's TextView. The constructor's
 * list becomes the backing data, so the row count follows that list's current size.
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
import com.fenviza.utils.PersianUtils;

import java.util.ArrayList;
import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.TimeHolder> {
    private Context context;
    private List<String> times = new ArrayList<>();

    public TimeAdapter(Context context, List<String> times) {
        this.context = context;
        this.times = times;
    }

    @NonNull
    @Override
    public TimeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.time_item, parent, false);
        return new TimeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeHolder holder, int position) {
        // The conversion runs at bind time, so the stored strings themselves are never changed.
        holder.time.setText(PersianUtils.toFarsiForText(times.get(position)));
    }

    @Override
    public int getItemCount() {
        return times.size();
    }

    public class TimeHolder extends RecyclerView.ViewHolder {
        private TextView time;

        public TimeHolder(View itemView) {
            super(itemView);
            // The time_item layout must contain a TextView with the id text1 for this lookup to
            // succeed.
            time = itemView.findViewById(R.id.text1);
        }
    }

}
