/*
 * Shows one autocomplete search field whose suggestion adapter is swapped on touch and focus
 * events. A touch release while the field is unfocused installs place suggestions, and gaining
 * focus installs exhibitor suggestions. Both swaps happen only when a network connection is
 * reported.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.adapter.ExhibitorSearchAdapter;
import com.adapter.PlaceAutoCompleteAdapter;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;

public class ExhibitorsSearch extends Fragment {
    View rootView;

    private AutoCompleteTextView searchExhibitors;


    public ExhibitorsSearch() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.exhibitors_search, container, false);


        searchExhibitors = (AutoCompleteTextView) rootView.findViewById(R.id.search_exhibitors);


        searchExhibitors.setOnFocusChangeListener(new AutoCompleteTextView.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && ConnectionProvider.isConnectingToInternet(getContext())) {
                    // Each focus gain while online installs a fresh exhibitor adapter using the
                    // exhibitors_row layout. When offline, whichever adapter was set before stays
                    // in place.
                    searchExhibitors.setAdapter(new ExhibitorSearchAdapter(getContext().getApplicationContext(), R.layout.exhibitors_row));
                }
            }
        });

        searchExhibitors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the release of a touch is handled; presses and moves leave the adapter as
                // it is.
                if (MotionEvent.ACTION_UP == event.getAction()) {

                    if (!searchExhibitors.hasFocus() && ConnectionProvider.isConnectingToInternet(getContext())) {
                        // A touch release on the unfocused field installs place suggestions; the
                        // focus change that follows installs the exhibitor adapter, so a focused
                        // field keeps suggesting exhibitors.
                        searchExhibitors.setAdapter(new PlaceAutoCompleteAdapter(getContext().getApplicationContext()));
                    }

                }

                // Returning false lets the field handle the touch as usual, so the tap still gives
                // it focus and runs the focus listener above.
                return false;
            }
        });


        return rootView;

    }
}
