package com.activity.Fragment;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.valvinia.eapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The full agenda of the event. It loads the schedule once into agendaList, which every
 * FilterAgenda page reads, and shows one FilterAgenda page per day ("All days", "Day 1" ...), or
 * per session type or venue when that filter is chosen from the menu. Not the session model
 * com.model.Agenda.
 */
public class Agenda extends AppCompatActivity implements APIServiceCallback {

    public List<com.model.Agenda> agendaList = new ArrayList<com.model.Agenda>();

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProgressBar progressBar;
    private TextView defaultMsg;
    private AgendaPagerAdapter pagerAdapter;
    private User user;
    private String eventStatus;
    private String tabName;
    private String langString = "en";
    private String filterType = "days";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.agenda_tabs);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        tabLayout = (TabLayout) findViewById(R.id.agenda_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.agenda_pager);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        defaultMsg = (TextView) findViewById(R.id.agenda_default_msg);

        user = AppController.getInstance().getUser_2();
        EventModel eventModel = AppController.getInstance().getEventModel();
        eventStatus = eventModel.getEventStatus();
        if (eventModel.getTabName() != null) {
            tabName = eventModel.getTabName().getAgendaTab();
        }
        if (StringChecker.isBlank(tabName)) {
            tabName = "Agenda";
        }
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        pagerAdapter = new AgendaPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // The same schedule request as FilterAgenda's, so both share one cache entry.
        String agendaApi = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() + "&include=schedule&user=" + user.getUserID() + "&ln=" + langString;
        progressBar.setVisibility(View.VISIBLE);
        APIService.callJsonObjectRequest(this, agendaApi, "agenda_data", false, false, this);
    }

    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(this, "Agenda");
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.filter_days));
        menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.filter_types));
        menu.add(Menu.NONE, 3, Menu.NONE, getString(R.string.filter_venues));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                filterType = "days";
                break;
            case 2:
                filterType = "types";
                break;
            case 3:
                filterType = "venues";
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        createTabs();
        return true;
    }

    @Override
    public void apiCallResult(String status, String tag, String response) {
        if (tag.equals("agenda_data")) {
            progressBar.setVisibility(View.GONE);
            if (status.equals("success")) {
                ResModelEventDetailNew detail = null;
                try {
                    detail = new Gson().fromJson(response, ResModelEventDetailNew.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                agendaList.clear();
                if (detail != null && detail.data != null && detail.data.schedule != null) {
                    setAgendaList(detail.data.schedule);
                }
                createTabs();
            } else {
                defaultMsg.setText(response);
                defaultMsg.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Builds the sessions as FilterAgenda does, numbering the days "Day 1", "Day 2" ... by runs of
     * the same date, which is what the day tabs filter on.
     */
    private void setAgendaList(List<ResModelEventDetailNew.Data.Schedule> schedule) {
        int dayCount = 0;
        String dayLabel = null;
        for (int j = 0; j < schedule.size(); j++) {
            ResModelEventDetailNew.Data.Schedule session = schedule.get(j);
            com.model.Agenda m = new com.model.Agenda();
            m.setAgendaID(String.valueOf(session.id));
            m.setTitle(session.title);
            if (j == 0 || !String.valueOf(session.days).equals(String.valueOf(schedule.get(j - 1).days))) {
                dayCount++;
                dayLabel = "Day " + dayCount;
            }
            m.setDays(dayLabel);
            if (StringChecker.isNotBlank(session.description)) {
                m.setDes(session.description);
                m.setSelected(session.description.length() > 75);
            } else {
                m.setDes("");
                m.setSelected(false);
            }
            m.setHall(StringChecker.isNotBlank(session.hall) ? session.hall : "");
            m.setType(StringChecker.isNotBlank(session.type) ? session.type : "");
            m.setColor(StringChecker.isNotBlank(session.color) ? session.color : "#bfbfbf");
            if (session.attachment != null) {
                m.setHostedby(session.attachment.hostedby);
                if (StringChecker.isNotBlank(session.attachment.webcasturl)) {
                    m.setWebcasturl(session.attachment.webcasturl);
                }
            }
            m.setAlertTime("");
            m.setStatus("");
            m.setSessionRating("");
            m.setSetBefore("");
            if (session.follow != null) {
                if (StringChecker.isNotBlank(session.follow.alertTime)) m.setAlertTime(session.follow.alertTime);
                if (StringChecker.isNotBlank(session.follow.status)) m.setStatus(session.follow.status);
                if (StringChecker.isNotBlank(session.follow.rating)) m.setSessionRating(session.follow.rating);
                if (StringChecker.isNotBlank(session.follow.setBefore)) m.setSetBefore(session.follow.setBefore);
            }
            if (StringChecker.isNotBlank(session.days)) {
                m.setDateSimple(session.days);
                try {
                    Date date = new SimpleDateFormat("yyyy-MM-dd").parse(session.days);
                    m.setDate(new SimpleDateFormat("EEEE").format(date) + ", " + new SimpleDateFormat("dd MMMM").format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            if (StringChecker.isNotBlank(session.Start_time) && StringChecker.isNotBlank(session.end_time)) {
                m.setTime(session.Start_time + " to " + session.end_time);
                m.setStartTime(session.Start_time);
                m.setEndTime(session.end_time);
                if ("eventStarted".equals(eventStatus) && StringChecker.isNotBlank(session.days)) {
                    m.setSessionType(sessionType(session.days, session.Start_time, session.end_time));
                }
            } else {
                m.setTime("");
            }

            ArrayList<SpeakerAndVisitorModel> speakers = new ArrayList<>();
            if (session.delegate != null) {
                for (ResModelEventDetailNew.Data.Schedule.Delegate delegate : session.delegate) {
                    SpeakerAndVisitorModel sp = new SpeakerAndVisitorModel();
                    // The speaker id is kept only when the speaker has no user id.
                    if (delegate.userId != 0) {
                        sp.setUserID(String.valueOf(delegate.userId));
                    } else {
                        sp.setUserID("");
                        sp.setSpeakerID(delegate.id);
                    }
                    sp.setName(StringChecker.isNotBlank(delegate.name) ? delegate.name : "");
                    sp.setImg_url(StringChecker.isNotBlank(delegate.image) ? delegate.image : "");
                    sp.setDesignation(StringChecker.isNotBlank(delegate.title) ? delegate.title : "");
                    if (delegate.location != null) {
                        sp.setCountry(StringChecker.isNotBlank(delegate.location.country) ? delegate.location.country : "");
                        if (StringChecker.isNotBlank(delegate.location.city)) sp.setCity(delegate.location.city);
                    }
                    if (StringChecker.isNotBlank(delegate.about)) sp.setSummary(delegate.about);
                    if (StringChecker.isNotBlank(delegate.website)) sp.setCompany(delegate.website);
                    if (StringChecker.isNotBlank(delegate.linkedIn)) sp.setLinkedinUrl(delegate.linkedIn);
                    if (StringChecker.isNotBlank(delegate.facebook)) sp.setFbUrl(delegate.facebook);
                    speakers.add(sp);
                }
            }
            m.setSpeaker(speakers);
            agendaList.add(m);
        }
    }

    /**
     * "priorToSession", "sessionStarted" or "sessionEnd" against the device clock; a time that
     * does not parse counts as ended, as in FilterAgenda.
     */
    private String sessionType(String day, String startTime, String endTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat getMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            long start = getMillis.parse(day + "T" + outputFormat.format(inputFormat.parse(startTime))).getTime();
            long end = getMillis.parse(day + "T" + outputFormat.format(inputFormat.parse(endTime))).getTime();
            long now = System.currentTimeMillis();
            if (now < start) {
                return "priorToSession";
            } else if (now <= end) {
                return "sessionStarted";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "sessionEnd";
    }

    /**
     * One page for all sessions, then one per value of the chosen filter, in schedule order.
     */
    private void createTabs() {
        List<String> values = new ArrayList<>();
        for (com.model.Agenda agenda : agendaList) {
            String value;
            if (filterType.equals("types")) {
                value = agenda.getType();
            } else if (filterType.equals("venues")) {
                value = agenda.getHall();
            } else {
                value = agenda.getDays();
            }
            if (StringChecker.isNotBlank(value) && !values.contains(value)) {
                values.add(value);
            }
        }

        pagerAdapter.clear();
        String allText;
        if (filterType.equals("types")) {
            allText = getString(R.string.all_types);
        } else if (filterType.equals("venues")) {
            allText = getString(R.string.all_venues);
        } else {
            allText = getString(R.string.all_day);
        }
        pagerAdapter.addPage(allText, new ArrayList<com.model.Agenda>(agendaList));
        for (String value : values) {
            ArrayList<com.model.Agenda> tabList = new ArrayList<>();
            for (com.model.Agenda agenda : agendaList) {
                String agendaValue = filterType.equals("types") ? agenda.getType() : filterType.equals("venues") ? agenda.getHall() : agenda.getDays();
                if (value.equalsIgnoreCase(agendaValue)) {
                    tabList.add(agenda);
                }
            }
            pagerAdapter.addPage(value, tabList);
        }
        pagerAdapter.notifyDataSetChanged();

        if (agendaList.size() == 0) {
            defaultMsg.setText(getString(R.string.blank_screen_heading, tabName));
            defaultMsg.setVisibility(View.VISIBLE);
        } else {
            defaultMsg.setVisibility(View.GONE);
        }
    }

    class AgendaPagerAdapter extends FragmentStatePagerAdapter {
        private final List<String> titles = new ArrayList<>();
        private final List<ArrayList<com.model.Agenda>> lists = new ArrayList<>();

        public AgendaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        void clear() {
            titles.clear();
            lists.clear();
        }

        void addPage(String title, ArrayList<com.model.Agenda> list) {
            titles.add(title);
            lists.add(list);
        }

        @Override
        public Fragment getItem(int position) {
            FilterAgenda filterAgenda = new FilterAgenda();
            Bundle bundle = new Bundle();
            bundle.putString("type", filterType);
            bundle.putString("text", titles.get(position));
            bundle.putSerializable("agendaArray", lists.get(position));
            filterAgenda.setArguments(bundle);
            return filterAgenda;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        /**
         * Pages are rebuilt when the filter changes.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
