/*
 * Binds a list of ticket entries into ticket_info_row rows in a RecyclerView, showing each
 * ticket's name, cost and description, with row backgrounds alternating between grey and white.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.model.TicketDataModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class TicketInfoAdapter extends RecyclerView.Adapter<TicketInfoAdapter.viewHolder> {

    private Context context;
    /**
     * Held by reference, so changes to this list show only after a notify call.
     */
    private List<TicketDataModel> ticketDataModelList;

    public TicketInfoAdapter(Context context, List<TicketDataModel> ticketDataModelList) {
        this.context = context;
        this.ticketDataModelList = ticketDataModelList;
    }

    @NonNull
    @Override
    public viewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the row's root in XML are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_info_row, null);
        return new viewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull viewHolder holder, int position) {
        TicketDataModel ticketDataModel = ticketDataModelList.get(position);
        // Blank fields are set to empty text so a recycled row never keeps the previous ticket's
        // text.
        if (StringChecker.isNotBlank(ticketDataModel.getName())) {
            holder.name.setText(ticketDataModel.getName());
        } else {
            holder.name.setText("");
        }

        // Cost needs both currency and price: "USD" and "20" give "USD 20", and if either is blank
        // the free string shows.
        if (StringChecker.isNotBlank(ticketDataModel.getCurrence()) && StringChecker.isNotBlank(ticketDataModel.getPrice())) {
            holder.cost.setText(ticketDataModel.getCurrence() + " " + ticketDataModel.getPrice());
        } else {
            holder.cost.setText(context.getString(R.string.free));
        }

        if (StringChecker.isNotBlank(ticketDataModel.getDescription())) {
            holder.description.setText(ticketDataModel.getDescription());
        } else {
            holder.description.setText("");
        }

        // Even positions (0, 2, 4…) get grey_bg and odd ones white. Every bind sets one of the
        // two, so recycled rows never keep a stale colour.
        if (position % 2 == 1) {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        } else {
            holder.background.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_bg));
        }

    }

    @Override
    public int getItemCount() {
        return ticketDataModelList.size();
    }


    public class viewHolder extends RecyclerView.ViewHolder {
        private TextView name, cost, description;
        private RelativeLayout background;

        public viewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            cost = itemView.findViewById(R.id.cost);
            description = itemView.findViewById(R.id.description);
            background = itemView.findViewById(R.id.background);
        }
    }
}
