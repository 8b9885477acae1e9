package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.activity.AppController;
import com.google.android.material.tabs.TabLayout;
import com.model.AgendaTabFilter;
import com.model.EventModel;
import com.valvinia.eapp.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The full agenda of the event: one FilterAgenda page per day ("ALL DAYS", "DAY 1" ...), or per
 * session type or venue when that filter is chosen from the menu. The sessions and the filter
 * labels are the ones the home screen saved on the event model (agendaList, AgendaTabFilter);
 * every FilterAgenda page reads agendaList from here. Not the session model com.model.Agenda.
 */
public class Agenda extends AppCompatActivity {

    public List<com.model.Agenda> agendaList = new ArrayList<com.model.Agenda>();

    private ViewPager viewPager;
    private AgendaTabFilter agendaTabFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_tabs);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TabLayout tabLayout = (TabLayout) findViewById(R.id.agenda_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.agenda_pager);

        EventModel eventModel = AppController.getInstance().getEventModel();
        agendaList = eventModel.getAgendaList();
        agendaTabFilter = eventModel.getAgendaTabFilter();

        toolbar.setTitle(eventModel.getTabName().getAgendaTab());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout.setupWithViewPager(viewPager);
        // The home saves no filter for an event without sessions: then one empty "ALL DAYS" page.
        showTabs("days", agendaTabFilter != null ? agendaTabFilter.getDays() : Collections.singletonList("ALL DAYS"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a filter there is nothing to switch, so no menu. This also keeps
        // onOptionsItemSelected from reading a null filter.
        if (agendaTabFilter == null) {
            return false;
        }
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.filter_days));
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.filter_types));
        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.filter_venues));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == 1) {
            // Each choice builds a new adapter that replaces all pages.
            showTabs("days", agendaTabFilter.getDays());
        } else if (item.getItemId() == 2) {
            showTabs("types", agendaTabFilter.getTypes());
        } else if (item.getItemId() == 3) {
            showTabs("venues", agendaTabFilter.getVenues());
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * The rows start the session card for result (5553); FilterAgenda reloads on it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passed to every page, since the activity receives the result and cannot tell which
        // page's row started the card.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * One page per label; a page gets the sessions whose day, type or venue equals its label, the
     * "ALL ..." page all of them.
     */
    private void showTabs(String type, List<String> labels) {
        AgendaPagerAdapter pagerAdapter = new AgendaPagerAdapter(getSupportFragmentManager());
        // An empty label list gives no pages, and a repeated label gives a second page with the
        // same sessions.
        for (String label : labels) {
            ArrayList<com.model.Agenda> agendaArray = new ArrayList<>();
            for (com.model.Agenda agenda : agendaList) {
                // The "days" type, and any unknown one, compares against getDays.
                String value = type.equals("types") ? agenda.getType() : type.equals("venues") ? agenda.getHall() : agenda.getDays();
                // The ALL label is "ALL " plus the upper-cased type, e.g. "ALL VENUES". A session
                // whose value matches no label appears only there, and a null value never matches.
                if (label.equals("ALL " + type.toUpperCase()) || label.equalsIgnoreCase(value)) {
                    agendaArray.add(agenda);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putString("type", type);
            bundle.putString("text", label);
            bundle.putSerializable("agendaArray", agendaArray);
            pagerAdapter.pages.add(bundle);
        }
        viewPager.setAdapter(pagerAdapter);
    }

    class AgendaPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Bundle> pages = new ArrayList<>();

        public AgendaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            FilterAgenda filterAgenda = new FilterAgenda();
            // FragmentStatePagerAdapter may drop and recreate pages, so all a page needs rides in
            // its arguments.
            filterAgenda.setArguments(pages.get(position));
            return filterAgenda;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The tab title is the label itself, e.g. "DAY 1".
            return pages.get(position).getString("text");
        }
    }
}
