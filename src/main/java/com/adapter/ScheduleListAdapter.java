/*
 * Shows a list of time slots, each with a full-hour and a half-hour text. One selection for the
 * whole list is kept in selectItem plus the two flags. Tapping either text records that row and
 * which half was chosen, then redraws every row so onBindViewHolder can mark only the chosen view.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.model.TimeSlotModel;
import com.valvinia.eapp.R;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<ScheduleListAdapter
        .TimeSlotViewHolder>{

    private List<TimeSlotModel> timeSlots;
    private int rowLayout;
    /**
     * Selection starts on the first row's full-hour text. The click handlers always set the two
     * flags as an opposite pair.
     */
    private int selectItem = 0;
    private boolean halfSelected = false, fullSelected = true;


    public static class TimeSlotViewHolder extends RecyclerView.ViewHolder {

        TextView fullHourView, halfHourView;

        public TimeSlotViewHolder(View v) {
            super(v);
            fullHourView = (TextView) v.findViewById(R.id.item_name);
            halfHourView = (TextView) v.findViewById(R.id.item_name);
        }
    }

    public ScheduleListAdapter(List<TimeSlotModel> timeSlots, int rowLayout) {
        this.timeSlots = timeSlots;
        this.rowLayout = rowLayout;
    }

    @Override
    public TimeSlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new TimeSlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeSlotViewHolder holder, int position) {

        // Example: after a tap on the half-hour text of row 3, selectItem is 3, halfSelected is
        // true and fullSelected is false. Row 3's half view is then marked, and every other row's
        // views are cleared.
        if(selectItem == position && halfSelected) {
            holder.halfHourView.setSelected(true);
        }
        else {
            holder.halfHourView.setSelected(false);
        }
        if(selectItem == position && fullSelected) {
            holder.fullHourView.setSelected(true);
        }
        else {
            holder.fullHourView.setSelected(false);
        }

        holder.fullHourView.setText(timeSlots.get(position).getFullHour());
        holder.halfHourView.setText(timeSlots.get(position).getHalfHour());
        // Each listener captures this bind's position; the full redraw after a click rebinds every
        // row with fresh listeners.
        holder.fullHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem = position;
                fullSelected = true;
                halfSelected = false;
                notifyDataSetChanged();
            }
        });
        holder.halfHourView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectItem = position;
                halfSelected = true;
                fullSelected = false;
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return timeSlots.size();
    }
}
