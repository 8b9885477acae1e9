/*
 * Supplies autocomplete suggestions for designations: the full list given to the constructor is
 * filtered by the typed text, and only the filtered list is counted and shown. Until the first
 * filter result is published, the adapter reports no items.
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

import androidx.annotation.NonNull;

import com.model.DesignationSuggestion;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.List;

public class DesignationSuggestionAdapter extends ArrayAdapter<DesignationSuggestion> implements Filterable {

    private Context context;
    private List<DesignationSuggestion> designationSuggestions;
    /**
     * The visible subset; getCount, getItem and getView read only this list, never the full one.
     */
    private List<DesignationSuggestion> newSuggestions = new ArrayList<>();
    private List<DesignationSuggestion> newFilterResult;

    public DesignationSuggestionAdapter(Context context, ArrayList<DesignationSuggestion> users) {
        super(context, R.layout.app_main_autocomplete);
        this.designationSuggestions = users;
        this.context = context;
    }

    @Override
    public int getCount() {
        if (newSuggestions != null) {
            return newSuggestions.size();
        } else {
            return 0;
        }
    }

    @Override
    public DesignationSuggestion getItem(int position) {
        return newSuggestions.get(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        // Inflates a new row on every call, so convertView is never reused and the tag set below
        // is not read back here.
        convertView = inflater.inflate(R.layout.app_main_autocomplete, null);
        holder.suggestionText = (TextView) convertView.findViewById(R.id.tv_dis);
        convertView.setTag(holder);

        try {
            // Shows the suggestion's toString(), while filtering matches on getTitle().
            holder.suggestionText.setText(newSuggestions.get(position).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // Runs on the Filter's worker thread. A null constraint leaves the result empty
                // with a count of 0, which publishResults treats as no matches. For the text
                // "man", a title "Manager" matches because both sides are lowercased.
                if (constraint != null) {
                    newFilterResult = new ArrayList<>();
                    newFilterResult.clear();
                    // keep suggestions whose title contains the typed text, ignoring case
                    for (DesignationSuggestion designationSuggestion : designationSuggestions) {
                        if ((designationSuggestion.getTitle().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                            newFilterResult.add(designationSuggestion);
                        }
                    }
                    filterResults.values = newFilterResult;
                    filterResults.count = newFilterResult.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResult) {
                // Runs on the UI thread; a non-empty result replaces the visible list, while zero
                // matches clear it so the dropdown shows nothing.
                if (filterResult != null && filterResult.count > 0) {
                    newSuggestions = (ArrayList<DesignationSuggestion>) filterResult.values;
                    notifyDataSetChanged();
                } else {
                    newSuggestions.clear();
                    notifyDataSetChanged();
                }
            }
        };
    }

    class ViewHolder {
        TextView suggestionText;
    }
}
