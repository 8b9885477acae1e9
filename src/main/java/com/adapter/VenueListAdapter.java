/*
 * Shows venue names as a single-choice list: the row at selecetedPosition is marked selected, and
 * tapping a row or calling selectPosition moves the selection and redraws every row.
 */
package com.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvinia.eapp.R;

import java.util.List;

public class VenueListAdapter extends RecyclerView.Adapter<VenueListAdapter.VenueListViewHolder> {
    private List<String> venueLists;
    private int rowLayout;
    /**
     * Starts at 0, so the first venue is selected before any tap.
     */
    private int selecetedPosition = 0;

    public VenueListAdapter(List<String> venueLists, int rowLayout) {
        this.venueLists = venueLists;
        this.rowLayout = rowLayout;
    }

    @NonNull
    @Override
    public VenueListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayout, parent, false);
        return new VenueListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VenueListViewHolder holder, final int position) {
        // Both branches are needed because a recycled view keeps its previous selected state.
        if (selecetedPosition == position) {
            holder.venueList.setSelected(true);

        } else {
            holder.venueList.setSelected(false);
        }
        holder.venueList.setText(venueLists.get(position));
        holder.venueList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time; notifyDataSetChanged rebinds all rows,
                // so both the old and the new selection update.
                selecetedPosition = position;
                notifyDataSetChanged();
            }
        });

    }


    @Override
    public int getItemCount() {
        return venueLists.size();
    }


    /**
     * Sets the selection from code, so selectPosition(2) marks the third venue; the position is
     * not range-checked.
     */
    public void selectPosition(int position) {
        selecetedPosition = position;
        notifyDataSetChanged();
    }

    public class VenueListViewHolder extends RecyclerView.ViewHolder {
        private TextView venueList;

        public VenueListViewHolder(View itemView) {
            super(itemView);
            venueList = itemView.findViewById(R.id.item_name);
        }
    }

}
