package com.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.OrganiserContact;
import com.valvinia.eapp.R;

import java.util.List;

/**
 * The organiser contacts in a RecyclerView. Each row is an organiser_contact_row that
 * OrganiserContactDetail builds and fills from the same list, so a contact shows its name, email,
 * phone and designation only when they are not blank.
 */
public class OrgnaiserContactDetailRV  extends  RecyclerView.Adapter<OrgnaiserContactDetailRV.ViewHolder> {

    private List<OrganiserContact> organiserList;
    private OrganiserContactDetail rows;

    public OrgnaiserContactDetailRV(Context context, List<OrganiserContact> organiserList) {
        this.organiserList = organiserList;
        this.rows = new OrganiserContactDetail(context, R.layout.organiser_contact_row, organiserList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        FrameLayout rowHolder;

        public ViewHolder(@NonNull FrameLayout itemView) {
            super(itemView);
            rowHolder = itemView;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout rowHolder = new FrameLayout(parent.getContext());
        rowHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewHolder(rowHolder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        // The row already in the holder is handed back to getView, which refills it.
        View row = rows.getView(position, viewHolder.rowHolder.getChildAt(0), viewHolder.rowHolder);
        if (viewHolder.rowHolder.getChildCount() == 0) {
            viewHolder.rowHolder.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return organiserList.size()  ;
    }
}
