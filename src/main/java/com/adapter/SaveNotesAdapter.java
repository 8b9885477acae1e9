/*
 * Lists saved agenda notes. Each position's note text and creation date, taken from the list
 * passed to the constructor, are bound into an agenda_notes_row.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.model.AgendaNotes;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class SaveNotesAdapter extends  RecyclerView.Adapter<SaveNotesAdapter.ViewHolder>{

    private List<AgendaNotes> agendaNotesList;
    private Context mContext;

    public SaveNotesAdapter(Context context, List<AgendaNotes> agendaList) {
        this.agendaNotesList = agendaList;
        this.mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{
        protected TextView dateView, notesView;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.date);
            notesView = (TextView) itemView.findViewById(R.id.notes_text);
        }
    }

    @NonNull
    @Override
    public SaveNotesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.agenda_notes_row, null);
        SaveNotesAdapter.ViewHolder viewHolder = new SaveNotesAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull SaveNotesAdapter.ViewHolder viewHolder, int position) {
        AgendaNotes notes = agendaNotesList.get(position);
        // A blank note or date is not written, so the view keeps whatever text it already holds,
        // including text left from a recycled row.
        if(StringChecker.isNotBlank(notes.getNote())) {
            viewHolder.notesView.setText(notes.getNote());
        }

        if (StringChecker.isNotBlank(notes.getCreated())){
            viewHolder.dateView.setText(notes.getCreated());
        }
    }

    @Override
    public int getItemCount() {
        return agendaNotesList.size();
    }

    /**
     * Every position reports the same id, 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
}
