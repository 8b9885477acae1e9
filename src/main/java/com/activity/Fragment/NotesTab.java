/*
 * Hosts the notes screen as a two-page ViewPager linked to a TabLayout. Page 0 holds session notes
 * and page 1 holds connection notes, in the order they are added to the adapter. The tabs take
 * their titles from the adapter.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.adapter.FragmentTabAdapter;
import com.google.android.material.tabs.TabLayout;
import com.utils.StringChecker;
import com.valvinia.eapp.R;

/**
 * My notes: one tab with the session notes (ShowAllAgendaNotes) and one with the private notes
 * on connections (MyConnectionNotes). Both load their own lists; "tab_name" names the session tab.
 */
public class NotesTab extends AppCompatActivity {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notes_tab);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.notes_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.notes_pager);

        toolbar.setTitle(getString(R.string.my_notes));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The session tab takes the event's agenda tab name, as the notes row does.
        String agendaTabName = getIntent().getStringExtra("tab_name");
        // The title falls back step by step: the intent extra, then the event model's agenda tab
        // name, then the literal "Agenda".
        if (StringChecker.isBlank(agendaTabName)) {
            agendaTabName = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
        }
        // With no extra and a blank stored name, for example, the tab reads "Agenda".
        if (StringChecker.isBlank(agendaTabName)) {
            agendaTabName = "Agenda";
        }

        // The adapter's add order sets the page order and the tab titles that setupWithViewPager
        // reads.
        FragmentTabAdapter notesTabAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        notesTabAdapter.addFragment(new ShowAllAgendaNotes(), agendaTabName);
        notesTabAdapter.addFragment(new MyConnectionNotes(), getString(R.string.connection_notes_tab));
        viewPager.setAdapter(notesTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onResume() {
        // The screen is recorded under "Notes" on each resume, before super.onResume.
        AppController.getInstance().trackScreenView(this, "Notes");
        super.onResume();
    }
}
