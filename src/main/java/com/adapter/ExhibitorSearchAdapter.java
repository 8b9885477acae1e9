/*
 * Backs an auto-complete field with exhibitor suggestions. For each typed text, the filter asks
 * ExhibitorsSearchApi for matching ExhibitorModel entries and then refills the adapter's items
 * with them. Each suggestion row shows the exhibitor's name and city.
 */
package com.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.activity.ExhibitorsSearchApi;
import com.model.ExhibitorModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorSearchAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable {

  Context context;

    /**
     * Written by performFiltering and read back in publishResults, so the two filter steps share
     * this field as well as the FilterResults.
     */
    List<ExhibitorModel> resultList = new ArrayList<>();

    ExhibitorsSearchApi googleAutocompleteAdapter = new ExhibitorsSearchApi();

    public ExhibitorSearchAdapter(Context context, int textViewResId) {
        super(context, textViewResId);
        this.context = context;
    }


    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint leaves the results at count 0, which publishResults treats as
                // no suggestions.
                if (constraint != null) {

                    resultList = googleAutocompleteAdapter.autocomplete(constraint.toString());

                    // Assign the data to the FilterResults
                    filterResults.values = resultList;
                    filterResults.count = resultList.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Matches replace the current items entirely. An empty result keeps the old items
                // and only invalidates the views.
                if (results != null && results.count > 0) {
                    clear();
                    addAll(resultList);
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }};
        return filter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call, and the holder is tagged onto it. The title shows
        // the name and the content shows the city.
        convertView = inflater.inflate(R.layout.exhibitors_row, null);

        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.content = (TextView) convertView.findViewById(R.id.content);

        convertView.setTag(holder);


        ExhibitorModel detailsModel = getItem(position);

        holder.title.setText(detailsModel.getName());
        holder.content.setText(detailsModel.getCity());

        return convertView;

    }

    class ViewHolder {
        TextView title;
        TextView content;
    }

}
