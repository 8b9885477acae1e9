package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adapter.FragmentTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.valvinia.eapp.R;

/**
 * MainActivity's Chat tab: the user's connections (MyConnections), the connection requests that
 * wait for an answer (MyPendingRequests) and the organiser's help desk (SupportTab), one page each.
 */
public class ChatTab extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.chat_tab, container, false);
        ViewPager chatPager = (ViewPager) view.findViewById(R.id.chat_pager);
        TabLayout chatTabLayout = (TabLayout) view.findViewById(R.id.chat_tab_layout);

        // MyConnections takes its mode from "notesEnable"; "my_connection" lists the connections.
        MyConnections myConnections = new MyConnections();
        Bundle arguments = new Bundle();
        arguments.putString("notesEnable", "my_connection");
        myConnections.setArguments(arguments);

        // The child manager ties the pages to this fragment, which lets onActivityResult below
        // find them through it.
        FragmentTabAdapter chatTabAdapter = new FragmentTabAdapter(getChildFragmentManager());
        chatTabAdapter.addFragment(myConnections, getString(R.string.connections_tab));
        chatTabAdapter.addFragment(new MyPendingRequests(), getString(R.string.requests_tab));
        chatTabAdapter.addFragment(new SupportTab(), getString(R.string.support_tab));
        chatPager.setAdapter(chatTabAdapter);
        chatTabLayout.setupWithViewPager(chatPager);
        return view;
    }

    /**
     * The chat screen a connection row opens returns to MainActivity (request 6001), which hands
     * the result to this tab; the pages get it from here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every page receives every result, so each page has to check requestCode itself.
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
