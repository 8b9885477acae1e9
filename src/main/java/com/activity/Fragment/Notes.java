/*
 * Inflates the shared swipe_tab layout into its container and returns it, with no data loading or
 * listeners of its own.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.valvinia.eapp.R;

public class Notes extends Fragment {
    View rootView;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.swipe_tab,container,false);
        return rootView;
    }
}
