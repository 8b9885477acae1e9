/*
 * Lists saved agenda notes, each row showing its agenda title and note text. A tap on a row builds
 * an Agenda from that note and starts SaveNotes with it under "agenda_model".
 */
package com.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.activity.SaveNotes;
import com.model.Agenda;
import com.model.AgendaNotesAll;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class ShowAllNotesAdapter extends RecyclerView.Adapter<ShowAllNotesAdapter.ViewHolder> {

    /**
     * Rows come from this list as given; the adapter itself never adds to it or removes from it.
     */
    private List<AgendaNotesAll> agendaNotesAlls;
    private Context context;

    public ShowAllNotesAdapter(Context context, List<AgendaNotesAll> agendaNotesAlls) {
        this.agendaNotesAlls = agendaNotesAlls;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.show_all_agenda_notes_row, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The note is held in a final local so the click listener below reads the note bound at
        // this position.
        final AgendaNotesAll agendaNotes = agendaNotesAlls.get(position);
        // Blank fields clear the text, so a recycled row never shows the text from
        // the item it displayed before.
        if (StringChecker.isNotBlank(agendaNotes.getAgendaTitle())) {
            holder.title.setText(agendaNotes.getAgendaTitle());
        } else {
            holder.title.setText("");
        }
        if (StringChecker.isNotBlank(agendaNotes.getNote())) {
            holder.notes.setText(agendaNotes.getNote());
        } else {
            holder.notes.setText("");
        }
        // A new listener is set on each bind and replaces the one from the row's previous item, so
        // a recycled row opens its current note.
        holder.fullRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(context,SaveNotes.class);
                Agenda agenda = new Agenda();
                // The note's id is its entityId, the agenda it belongs to, so SaveNotes opens
                // that agenda.
                agenda.setAgendaID(String.valueOf(agendaNotes.getId()));
                // Title and description are copied only when non-blank; otherwise the Agenda keeps
                // whatever values it starts with.
                if (StringChecker.isNotBlank(agendaNotes.getAgendaTitle()))
                    agenda.setTitle(agendaNotes.getAgendaTitle());
                if (StringChecker.isNotBlank(agendaNotes.getAgendaDescrition()))
                    agenda.setDes(agendaNotes.getAgendaDescrition());
                intent.putExtra("agenda_model",agenda);
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return agendaNotesAlls.size();
    }

    /**
     * Looks up the title, note and whole-row layout once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private TextView notes;
        private LinearLayout fullRow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.title);
            notes = (TextView) itemView.findViewById(R.id.note);
            fullRow = (LinearLayout)itemView.findViewById(R.id.total_row);

        }
    }
}
