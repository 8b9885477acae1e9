/*
 * Lists documents in a RecyclerView, one row per DocsModel, and opens the OpenPDF screen when a
 * row is tapped. The adapter reads the list it was given without copying it, so the caller owns
 * that list and must notify the adapter after changing it.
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

import com.activity.OpenPDF;
import com.model.DocsModel;
import com.valvinia.eapp.R;
import com.utils.StringChecker;

import java.util.List;

public class EventDocsAdapter extends RecyclerView.Adapter<EventDocsAdapter.ViewHolder> {

  private Context context;
  private List<DocsModel> docsList;

  public EventDocsAdapter(Context context, List<DocsModel> docsList) {
    this.context = context;
    this.docsList = docsList;
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
    View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.docs_row, null);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
    // The position is read at bind time and captured by the click listener, so a tap always acts
    // on the model bound to that row.
    final DocsModel docsModel = docsList.get(i);
    // A blank name leaves the text view as it is rather than clearing it.
    if (StringChecker.isNotBlank(docsModel.getName())) {
      viewHolder.docsName.setText(docsModel.getName());
    }
    viewHolder.docsRow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // A row whose URL is blank ignores taps; otherwise the URL and the name travel as the
        // "url" and "headline" extras.
        if (StringChecker.isNotBlank(docsModel.getUrl())) {
          Intent intent = new Intent(context, OpenPDF.class);
          intent.putExtra("url",docsModel.getUrl());
          intent.putExtra("headline",docsModel.getName());
          context.startActivity(intent);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    return docsList.size();
  }


  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView docsName;
    private LinearLayout docsRow;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      docsName = (TextView) itemView.findViewById(R.id.docs_name);
      // docs_row is the clickable container, and docs_name holds the title.
      docsRow = (LinearLayout) itemView.findViewById(R.id.docs_row);
    }
  }

}
