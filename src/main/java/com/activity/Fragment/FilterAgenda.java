/*
 * Shows one filtered tab of an event agenda in a swipe-refreshable list. The schedule is fetched
 * as JSON from the event detail endpoint. setAgendaView turns it into Agenda rows with speakers,
 * day labels and live-session state, then narrows them into agendaTabList using the filter type
 * and text from the fragment arguments. Replies come back through apiCallResult, routed by request
 * tag: "filter_data" rebuilds the rows, while "agenda_info_data", sent from onActivityCreated,
 * only syncs reminder state into the current adapter. onCreateView must run first because it
 * builds the request URL and binds every view the other methods touch.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.EventAgendaAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.ResModelEventDetailNew;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class FilterAgenda extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Upper-cased in onCreateView; compared against "DAYS", "TYPES" and "VENUES" when filtering,
     * and against the three ALL labels when choosing which list to auto-scroll.
     */
    public String filterType;
    EventAgendaAdapter agendaAdapter;
    ResModelEventDetailNew eventDetail;
    Gson gson;
    private ListView lvAgenda;
    /**
     * onCreateView replaces this with the host activity's own list object, so clearing or filling
     * it here changes that same list.
     */
    private List<com.model.Agenda> agendaList = new ArrayList<com.model.Agenda>();
    private View view;
    private String agendaApi;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView default_Msg;
    private ProgressBar progressBar;
    private View v_conProbelm;

    private String filterText;
    private boolean isActiveFound = false;
    private String eventStatus;
    private Boolean isStarted = false;
    private Boolean isVisible = false;

    /**
     * Scratch values written by isSessionActive on each call; they hold only the most recent
     * session's times and carry nothing from one session to the next.
     */
    String sessionTime;
    long nowMillis, sessionEndMillis, sessionStartMillis;
    /**
     * Rows for this tab only, seeded from the "agendaArray" argument and later refilled by
     * setAgendaView with the agendaList rows that match the filter; it is null if a bundle is
     * given without that entry.
     */
    private List<com.model.Agenda> agendaTabList = new ArrayList<>();

    /**
     * Language code sent as the ln query parameter; it stays "en" for users whose subscription is
     * "basic".
     */
    private String langString = "en";
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The arguments are read here but applied after the host list is resolved, so a bundle can
        // override agendaTabList but not agendaList.
        Bundle bundle = this.getArguments();
        try {
            // The cast needs the host activity to be an Agenda; if it is not, the catch prints the
            // error and the field keeps its empty initial list.
            agendaList = ((Agenda) getActivity()).agendaList;
            if (agendaList.size() == 0) {
                // Saved state is consulted only when the host list is empty; on a first creation
                // savedInstanceState is null, the call throws, and the catch keeps the current
                // list.
                List<com.model.Agenda> savedList = (List<com.model.Agenda>) savedInstanceState.getSerializable("agendaList");
                if (savedList != null) {
                    agendaList = savedList;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (bundle != null) {
            // Both values are upper-cased, so later comparisons with constants such as "ALL DAYS"
            // do not depend on the caller's casing; a bundle that lacks "type" or "text" makes
            // these calls throw outside any try.
            filterType = bundle.getString("type").toUpperCase();
            filterText = bundle.getString("text").toUpperCase();
            agendaTabList = (List<com.model.Agenda>) bundle.getSerializable("agendaArray");
        }

        // Cached once here; setAgendaView uses this copy to decide whether to compute session
        // state, while checkForAutoScroll reads the status afresh each time.
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();

        user = AppController.getInstance().getSavedUser();
        view = inflater.inflate(R.layout.agenda_all_days, container, false);
        progressBar = view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        // The spinner is shown and the list hidden until loadData or setAgendaView decides what
        // the user should see.
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda = view.findViewById(R.id.lv_agenda);
        lvAgenda.setVisibility(View.GONE);
        default_Msg = view.findViewById(R.id.defualt_message);
        v_conProbelm = view.findViewById(R.id.con_problem_view);

        String event_id = AppController.getInstance().getSavedUser().getEvent_id();
        AppController.getInstance().withoutQuestion("abc");
        String userId = AppController.getInstance().getSavedUser().getUserID();

        // Only non-basic subscriptions switch to the app translation language; any other value
        // keeps the "en" default.
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        // The same string is used as the cache key when onRefresh and agendaRefreshVBTab evict the
        // stored response, so the request URL and the eviction key always match.
        agendaApi = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + event_id + "&include=schedule&user=" + userId + "&ln=" + langString;


        // Tapping the connection problem view hides it and retries; retry shows it again if the
        // device is still offline.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE) {
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });

        return view;
    }

    /**
     * Shows whatever agendaList already holds, without sending a request: the list when it has
     * rows, otherwise the default message, and the spinner is hidden in both cases.
     */
    private void loadData() {
        if (agendaList.size() > 0) {
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            lvAgenda.setVisibility(View.VISIBLE);
            if (default_Msg.getVisibility() == View.VISIBLE) {
                default_Msg.setVisibility(View.GONE);
            }
            checkForAutoScroll();
        } else {
            lvAgenda.setVisibility(View.GONE);
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            default_Msg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads only when online, after clearing the problem view and message; offline it just
     * brings back the problem view. Unlike onRefresh it does not evict the cached response first.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (default_Msg.getVisibility() == View.VISIBLE) {
                default_Msg.setVisibility(View.GONE);
            }
            if (lvAgenda.getVisibility() == View.GONE) {
                lvAgenda.setVisibility(View.VISIBLE);
            }
            loadDataFromApi();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Swipe handler: the cache entry keyed by agendaApi is removed before the reload, and a
     * failure while touching the cache is printed without stopping the reload.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isActiveFound = false;
            loadDataFromApi();
        } else {
            // Offline, the spinner started by the swipe is stopped here, since no reply will
            // arrive to stop it.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Reports a screen view named "Agenda" every time the fragment resumes, before the superclass
     * call.
     */
    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(getActivity(), "Agenda");
        super.onResume();
    }


    /**
     * Body of the last "filter_data" reply; the error branch of apiCallResult treats a blank value
     * as nothing loaded yet.
     */
    String responseJson = null;
    TabData tabData = new TabData();
    String eventTitle = null;
    String eventDate = null;

    /**
     * Sets up the first adapter and sends the reminder check. The spinner is turned on and the
     * list hidden again, then loadData reveals whatever agendaList already holds from the host
     * activity.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda.setVisibility(View.GONE);
        // The first adapter shows agendaTabList, the rows passed in the arguments, keyed by
        // filterType; setAgendaView later replaces it with one keyed by filterText.
        agendaAdapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterType, "AgendaList");
        lvAgenda.setAdapter(agendaAdapter);
        loadData();
        // Must come after the adapter exists: the "agenda_info_data" reply calls
        // agendaAdapter.updateReminder, and checkReminder creates the gson instance that reply is
        // parsed with.
        checkReminder();
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Parses a schedule body and rebuilds the rows the same way apiCallResult does for
     * "filter_data"; any failure after parsing is dropped silently, leaving the spinner and
     * message as they were.
     */
    private void updateData(String response) {
        responseJson = response;
        if (StringChecker.isNotBlank(responseJson)) {
            ResModelEventDetailNew rmedn = new ResModelEventDetailNew();
            Gson gson = new Gson();
            rmedn = gson.fromJson(responseJson, ResModelEventDetailNew.class);

            try {
                List<ResModelEventDetailNew.Data.Schedule> schedule = rmedn.data.schedule;
                agendaList.clear();
                setAgendaView(schedule);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Both lists are emptied before the request so rebuilt rows are not appended to stale ones;
     * clearing agendaList also empties the host activity's list. The reply arrives in
     * apiCallResult under the "filter_data" tag.
     */
    private void loadDataFromApi() {
        if (agendaList.size() > 0) {
            agendaList.clear();
        }
        if (agendaTabList != null && agendaTabList.size() > 0) {
            agendaTabList.clear();
        }
        APIService.callJsonObjectRequest(getActivity(), agendaApi, "filter_data", true, false, this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    private int dayTpe;
    private String daysType;

    private boolean requestSent;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5553 with request_sent true triggers a full reload and passes the same
        // result code on to the host activity; any other result code is ignored.
        if (resultCode == 5553) {
            data.getExtras().getInt("position");
            requestSent = data.getExtras().getBoolean("request_sent");
            if (requestSent == true) {
                agendaRefreshVBTab();
                getActivity().setResult(5553);
            }
        }
    }

    /**
     * Classifies a session against the current clock. Start and end are 12-hour times such as
     * "02:30 PM", which becomes "14:30:00". Each is joined to scheduleDate, which must be
     * yyyy-MM-dd, and parsed to epoch millis in the device time zone. The result is
     * "priorToSession" before the start, "sessionStarted" from start to end inclusive, and
     * "sessionEnd" afterwards. It returns "error" if a time or the date fails to parse.
     */
    private String isSessionActive(String scheduleDate, String startTime, String endTime) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
        SimpleDateFormat outputFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
        SimpleDateFormat getMillis = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);

        try {
            Date date = inputFormat.parse(startTime);
            sessionTime = outputFormat.format(date);
            sessionStartMillis = getMillis.parse(scheduleDate + "T" + sessionTime).getTime();
            nowMillis = System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        try {
            Date date = inputFormat.parse(endTime);
            sessionTime = outputFormat.format(date);
            sessionEndMillis = getMillis.parse(scheduleDate + "T" + sessionTime).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        if (nowMillis < sessionStartMillis)
            return "priorToSession";
        else {
            // Both times fall on the same day, so a session from 11:00 PM to 01:00 AM gets an end
            // earlier than its start; once the start passes, the range check fails and it reports
            // "sessionEnd".
            boolean currentMState = (nowMillis >= sessionStartMillis) & (nowMillis <= sessionEndMillis);
            if (currentMState) {
                return "sessionStarted";
            } else {
                return "sessionEnd";
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        this.isVisible = isFragmentVisible;
    }


    @Override
    public void onStart() {
        super.onStart();

        isStarted = true;
    }

    /**
     * Works like onRefresh, but since no swipe started it, the spinner is turned on here so
     * setAgendaView can turn it off when the rows arrive.
     */
    private void agendaRefreshVBTab() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            isActiveFound = false;
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadDataFromApi();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    boolean isBusy = false;

    /**
     * Not reset between calls, so an index found by an earlier pass stays in effect when a later
     * pass finds no started session.
     */
    int sessionStartedIndex = 0;

    /**
     * Scrolls to the running session while the event has started. Each loop keeps overwriting the
     * index, so the last row marked "sessionStarted" wins: with started rows at 2 and 5 the list
     * lands on 5. Index 0 counts as nothing found and causes no scroll.
     */
    private void checkForAutoScroll() {
        if (AppController.getInstance().getEventModel().getEventStatus().equals("eventStarted")) {
            // Any filterType other than the three ALL labels scans the filtered rows; an ALL label
            // scans every row.
            if (!filterType.equals("ALL DAYS") && !filterType.equals("ALL VENUES") && !filterType.equals("ALL TYPES")) {
                for (int i = 0; i < agendaTabList.size(); i++) {
                    if (agendaTabList.get(i).getSessionType().equals("sessionStarted")) {
                        sessionStartedIndex = i;
                    }
                }
            } else {
                for (int i = 0; i < agendaList.size(); i++) {
                    if (agendaList.get(i).getSessionType().equals("sessionStarted")) {
                        sessionStartedIndex = i;
                    }
                }
            }

            if (sessionStartedIndex != 0) {
                lvAgenda.setSelection(sessionStartedIndex);
                lvAgenda.smoothScrollToPosition(sessionStartedIndex);
            }
        }
    }

    /**
     * Turns the raw schedule into agendaList rows, filters them into agendaTabList, installs a new
     * adapter and shows the list. An empty schedule only shows the default message and leaves the
     * spinner state of a swipe untouched. Most field reads sit in their own try block, so a
     * missing nested object drops only that field.
     */
    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> sessionList) {
        if (sessionList.size() == 0) {
            progressBar.setVisibility(View.GONE);
            default_Msg.setVisibility(View.VISIBLE);
            lvAgenda.setVisibility(View.GONE);
        } else {
            for (int j = 0; j < sessionList.size(); j++) {
                com.model.Agenda m = new com.model.Agenda();

                try {
                    String speakerTitle = sessionList.get(j).title;
                    if (StringChecker.isNotBlank(speakerTitle)) {
                        m.setTitle(sessionList.get(j).title);
                    }
                    m.setTitle(sessionList.get(j).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Day labels count changes of date between consecutive entries, so the schedule
                // must arrive sorted by date: dates A, A, B, A give Day 1, Day 1, Day 2, Day 3.
                // The counter lives in fields and is reset only at the first entry.
                if (j > 0) {
                    if (sessionList.get(j).days.equals(sessionList.get(j - 1).days)) {
                        m.setDays(daysType);
                    } else {
                        dayTpe++;
                        daysType = "Day " + String.valueOf(dayTpe);
                        m.setDays(daysType);
                    }
                } else {
                    dayTpe = j + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    m.setDays(daysType);
                }

                try {
                    String sessionDes = sessionList.get(j).description;
                    // A description longer than 75 characters marks the row through setSelected; a
                    // blank one stores an empty string and false.
                    if (StringChecker.isNotBlank(sessionDes)) {
                        m.setDes(sessionDes);
                        if (sessionList.get(j).description.length() > 75)
                            m.setSelected(true);
                        else
                            m.setSelected(false);
                    } else {
                        m.setDes("");
                        m.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String venue = sessionList.get(j).hall;
                    if (StringChecker.isNotBlank(venue)) {
                        m.setHall(venue);
                    } else {
                        m.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }

                // attachment stays null when the entry has none, and then neither the host nor the
                // webcast URL is set on the row.
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = sessionList.get(j).attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // hostedby is stored for any attachment, but the webcast URL is kept only for one
                // host value, matched ignoring case. A null hostedby is stored as null, the
                // comparison throws, and the webcast URL stays unset.
                if (attachment != null) {
                    try {
                        String hostedby = attachment.hostedby;
                        m.setHostedby(hostedby);
                        if (hostedby.equalsIgnoreCase("10times")) {
                            try {
                                String webcastUrl = attachment.webcasturl;
                                if (StringChecker.isNotBlank(webcastUrl)) {
                                    m.setWebcasturl(webcastUrl);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // The id is stringified; the empty-string fallback applies only if the read
                    // throws or the text is blank.
                    String agendaId = String.valueOf(sessionList.get(j).id);
                    if (StringChecker.isNotBlank(agendaId)) {
                        m.setAgendaID(agendaId);
                    } else {
                        m.setAgendaID("");
                    }
                } catch (Exception e) {
                    m.setAgendaID("");
                }

                // An entry without a follow object throws on each of these reads; alert time and
                // status then fall back to empty strings, while rating and set-before stay unset.
                try {
                    String alertTime = sessionList.get(j).follow.alertTime;
                    if (StringChecker.isNotBlank(alertTime)) {
                        m.setAlertTime(alertTime);
                    } else {
                        m.setAlertTime("");
                    }
                } catch (Exception e) {
                    m.setAlertTime("");
                    e.printStackTrace();
                }

                try {
                    String status = sessionList.get(j).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        m.setStatus(status);
                    } else {
                        m.setStatus("");
                    }
                } catch (Exception e) {
                    m.setStatus("");
                    e.printStackTrace();
                }

                try {
                    String sessionRating = sessionList.get(j).follow.rating;
                    if (StringChecker.isNotBlank(sessionRating)) {
                        m.setSessionRating(sessionRating);
                    } else {
                        m.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    String setBefore = sessionList.get(j).follow.setBefore;
                    if (StringChecker.isNotBlank(setBefore)) {
                        m.setSetBefore(setBefore);
                    } else {
                        m.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String scheduleDays = null;
                SimpleDateFormat simple;
                Date date = null;
                try {
                    scheduleDays = sessionList.get(j).days;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // days holds a yyyy-MM-dd date. The raw value is kept through setDateSimple, and a
                // display form is built from the weekday name, a comma, the day number and the
                // full month name, all in the device's default locale.
                if (StringChecker.isNotBlank(scheduleDays)) {
                    simple = new SimpleDateFormat("EEEE");
                    SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM");
                    m.setDateSimple(sessionList.get(j).days);
                    try {
                        date = sdf1.parse(scheduleDays);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    m.setDate(simple.format(date) + ", " + sdf2.format(date));
                }

                try {
                    // The combined "start to end" text is built only when both times are present;
                    // otherwise the time is blank and the separate start and end stay unset.
                    if (StringChecker.isNotBlank(sessionList.get(j).Start_time) && StringChecker.isNotBlank(sessionList.get(j).end_time)) {
                        m.setTime(sessionList.get(j).Start_time + " to " + sessionList.get(j).end_time);
                        m.setStartTime(sessionList.get(j).Start_time);
                        m.setEndTime(sessionList.get(j).end_time);
                    } else {
                        m.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(sessionList.get(j).type)) {
                        m.setType(sessionList.get(j).type);
                    } else {
                        m.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A blank colour falls back to a fixed grey so every row has a colour.
                try {
                    if (StringChecker.isNotBlank(sessionList.get(j).color)) {
                        m.setColor(sessionList.get(j).color);
                    } else {
                        m.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String sessionType;
                // Session state is computed only while the cached event status is "eventStarted"
                // and the entry has a date and both times; otherwise the row gets no session type.
                // An "error" from isSessionActive ends up as "sessionEnd".
                if (eventStatus.equals("eventStarted") && StringChecker.isNotBlank(sessionList.get(j).days) && StringChecker.isNotBlank(sessionList.get(j).Start_time) && StringChecker.isNotBlank(sessionList.get(j).end_time)) {
                    sessionType = isSessionActive(sessionList.get(j).days, sessionList.get(j).Start_time, sessionList.get(j).end_time);
                    if (sessionType.equals("sessionStarted")) {
                        m.setSessionType("sessionStarted");
                    } else if (sessionType.equals("priorToSession")) {
                        m.setSessionType("priorToSession");
                    } else {
                        m.setSessionType("sessionEnd");
                    }
                }

                ArrayList<SpeakerAndVisitorModel> sessionSpeakerList = new ArrayList<>();
                List<ResModelEventDetailNew.Data.Schedule.Delegate> speaker = null;
                try {
                    speaker = sessionList.get(j).delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A schedule entry without a delegate list leaves speaker null, and it is skipped
                // here.
                if (speaker != null && speaker.size() > 0) {
                    // Each delegate becomes one speaker model. A read that throws leaves its
                    // default, which is an empty string for every field except speakerID, whose
                    // default is null.
                    for (int array = 0; array < speaker.size(); array++) {
                        SpeakerAndVisitorModel sp = new SpeakerAndVisitorModel();
                        String speakerName = "";
                        String speakerImage = "";
                        String speakerTitle = "";
                        String speakerCountry = "";
                        String speakerBio = "";
                        String speakerWebsite = "";
                        String speakerLinkedin = "";
                        String speakerFB = "";
                        String speakerID = null;
                        String userID = "";
                        try {
                            speakerName = speaker.get(array).name;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerImage = speaker.get(array).image;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerTitle = speaker.get(array).title;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerCountry = speaker.get(array).location.country;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerBio = speaker.get(array).about;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerWebsite = speaker.get(array).website;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerLinkedin = speaker.get(array).linkedIn;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerFB = speaker.get(array).facebook;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            speakerID = speaker.get(array).id;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            userID = String.valueOf(speaker.get(array).userId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Unlike the fields above, this read has no try; a delegate without a
                        // location leaves city null.
                        String city = speaker.get(array).location != null ? speaker.get(array).location.city : null;
                        if (StringChecker.isNotBlank(city)) {
                            sp.setCity(city);
                        }

                        // A delegate with a non-blank user id keeps only that id; the speaker id
                        // is stored only when the user id is blank.
                        try {
                            if (StringChecker.isNotBlank(userID)) {
                                sp.setUserID(userID);
                            } else {
                                sp.setUserID("");
                                sp.setSpeakerID(speakerID);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speakerName)) {
                                sp.setName(speakerName);
                            } else {
                                sp.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speakerImage)) {
                                sp.setImg_url(speakerImage);
                            } else {
                                sp.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speakerTitle)) {
                                sp.setDesignation(speakerTitle);
                            } else {
                                sp.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speakerCountry)) {
                                sp.setCountry(speakerCountry);
                            } else {
                                sp.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(speakerBio)) {
                            sp.setSummary(speakerBio);
                        }
                        // The website is stored through setCompany. These four optional values are
                        // set only when non-blank, so they otherwise keep whatever the model holds
                        // by default.
                        if (StringChecker.isNotBlank(speakerWebsite)) {
                            sp.setCompany(speakerWebsite);
                        }
                        if (StringChecker.isNotBlank(speakerLinkedin)) {
                            sp.setLinkedinUrl(speakerLinkedin);
                        }
                        if (StringChecker.isNotBlank(speakerFB)) {
                            sp.setFbUrl(speakerFB);
                        }
                        sessionSpeakerList.add(sp);
                    }
                }
                // The list is attached even when no delegates were read, so every row has a
                // speaker list.
                m.setSpeaker(sessionSpeakerList);
                agendaList.add(m);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Filtering runs only when filterText is not one of the three ALL labels. Only the
            // loop whose filterType matches copies rows, comparing case-insensitively: with
            // filterType "DAYS" and filterText "DAY 2", rows labelled "Day 2" are kept. The copied
            // rows are the same objects held in agendaList.
            if (!filterText.equals("ALL DAYS") && !filterText.equals("ALL VENUES") && !filterText.equals("ALL TYPES")) {
                for (int k = 0; k < agendaList.size(); k++) {
                    if (filterType.equals("DAYS")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(k).getDays())) {
                            com.model.Agenda agenda = new com.model.Agenda();
                            agenda = agendaList.get(k);
                            agendaTabList.add(agenda);
                        }
                        // A new adapter is built on every pass of the matching loop and only the
                        // last one is used; if filterType matches none of the three, agendaAdapter
                        // keeps the previously installed adapter.
                        agendaAdapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");
                    }
                }

                for (int k = 0; k < agendaList.size(); k++) {
                    if (filterType.equals("TYPES")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(k).getType())) {
                            com.model.Agenda agenda = new com.model.Agenda();
                            agenda = agendaList.get(k);
                            agendaTabList.add(agenda);
                        }
                        agendaAdapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");

                    }
                }

                for (int k = 0; k < agendaList.size(); k++) {
                    if (filterType.equals("VENUES")) {
                        if (filterText.equalsIgnoreCase(agendaList.get(k).getHall())) {
                            com.model.Agenda agenda = new com.model.Agenda();
                            agenda = agendaList.get(k);
                            agendaTabList.add(agenda);
                        }
                        agendaAdapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaTabList, filterText, "AgendaList");
                    }
                }

            } else {
                // With an ALL label the adapter shows every row of agendaList, keyed by
                // filterText.
                agendaAdapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaList, filterText, "AgendaList");
            }
            default_Msg.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            lvAgenda.setAdapter(agendaAdapter);
            lvAgenda.setVisibility(View.VISIBLE);
            checkForAutoScroll();
        }
    }

    /**
     * Same parsing as the "agenda_info_data" branch of apiCallResult; it relies on gson having
     * been created by checkReminder, and a malformed body is only printed.
     */
    private void updateAgendaData(JSONObject agendaInfo) {
        try {
            eventDetail = gson.fromJson(agendaInfo.toString(), ResModelEventDetailNew.class);
            if (eventDetail.data.schedule != null) {
                try {
                    checkForReminderUpdate(eventDetail.data.schedule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the gson instance used for reminder replies, then requests the same endpoint under
     * the "agenda_info_data" tag. That reply only refreshes reminder state and does not rebuild
     * rows.
     */
    private void checkReminder() {
        eventDetail = new ResModelEventDetailNew();
        gson = new Gson();
        APIService.callJsonObjectRequest(getActivity(), agendaApi, "agenda_info_data", false, false, this);
    }


    /**
     * Sends reminder changes from the server to the adapter for agendaTabList rows with the same
     * id. Statuses on both sides are compared as the strings "1" and "0". An entry without a
     * follow object throws, and the caller's catch then ends the whole scan.
     */
    private void checkForReminderUpdate(List<ResModelEventDetailNew.Data.Schedule> sessionList) {
        for (ResModelEventDetailNew.Data.Schedule schedule : sessionList) {
            for (int i = 0; i < agendaTabList.size(); i++) {
                if (String.valueOf(schedule.id).equals(agendaTabList.get(i).getAgendaID())) {
                    // While the server status is "1", an update carrying id, alert time,
                    // set-before and status is sent when the alert time differs from the row's or
                    // the row still says "0"; a row that already matches on both is left alone.
                    if (schedule.follow.status.equals("1")) {
                        if (!schedule.follow.alertTime.equals(agendaTabList.get(i).getAlertTime())
                                || (schedule.follow.status.equals("1") && agendaTabList.get(i).getStatus().equals("0")) || (schedule.follow.status.equals("0") && agendaTabList.get(i).getStatus().equals("1"))) {
                            com.model.Agenda agenda = new com.model.Agenda();

                            try {
                                agenda.setAgendaID(String.valueOf(schedule.id));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                agenda.setAlertTime(schedule.follow.alertTime);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                agenda.setSetBefore(schedule.follow.setBefore);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                agenda.setStatus(schedule.follow.status);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                agendaAdapter.updateReminder(agenda);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ((schedule.follow.status.equals("1") && agendaTabList.get(i).getStatus().equals("0")) || (schedule.follow.status.equals("0") && agendaTabList.get(i).getStatus().equals("1"))) {
                        // This branch runs when the server status is not "1" and sends an update
                        // only when the server says "0" and the row says "1". The update carries
                        // just id and status, because the inner "1" check is false here.
                        com.model.Agenda agenda = new com.model.Agenda();
                        agenda.setAgendaID(String.valueOf(schedule.id));
                        if (schedule.follow.status.equals("1")) {
                            agenda.setAlertTime(schedule.follow.alertTime);
                            agenda.setSetBefore(schedule.follow.setBefore);
                        }
                        agenda.setStatus(schedule.follow.status);
                        agendaAdapter.updateReminder(agenda);
                    }
                }
            }
        }
    }

    /**
     * Routes responses by their request tag. A "filter_data" error stops the refresh spinner and
     * shows the connection problem view when a refresh was running, or when no response has ever
     * been stored and the message matches the network-error text exactly, trailing space included.
     */
    @Override
    public void apiCallResult(String status, String type, String jsonResponse) {
        if (status.equals("success")) {
            // Parses the same way as updateData. On a failure the spinner stops, and the default
            // message appears only when the current adapter has nothing to show.
            if (type.equals("filter_data")) {
                // Stored before parsing, so a later error reply sees a non-blank body even if this
                // reply could not be turned into rows.
                responseJson = jsonResponse;
                if (StringChecker.isNotBlank(responseJson)) {
                    ResModelEventDetailNew rmedn = new ResModelEventDetailNew();
                    Gson gson = new Gson();
                    rmedn = gson.fromJson(responseJson, ResModelEventDetailNew.class);
                    try {
                        List<ResModelEventDetailNew.Data.Schedule> schedule = rmedn.data.schedule;
                        agendaList.clear();
                        setAgendaView(schedule);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        progressBar.setVisibility(View.GONE);
                        if (lvAgenda.getAdapter() == null || lvAgenda.getAdapter().isEmpty()) {
                            lvAgenda.setVisibility(View.GONE);
                            default_Msg.setVisibility(View.VISIBLE);
                        }
                    }
                }
            } else if (type.equals("agenda_info_data")) {
                // Relies on gson from checkReminder; a body that is not valid JSON is printed and
                // ignored, and the rows stay as they were.
                try {
                    JSONObject agendaInfo = new JSONObject(jsonResponse);
                    try {
                        eventDetail = gson.fromJson(agendaInfo.toString(), ResModelEventDetailNew.class);
                        if (eventDetail.data.schedule != null) {
                            try {
                                checkForReminderUpdate(eventDetail.data.schedule);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("error")) {
            if (type.equals("filter_data")) {
                // Read before it is cleared, since after setRefreshing(false) the layout can no
                // longer tell whether a refresh was running.
                boolean wasRefreshing = swipeRefreshLayout.isRefreshing();
                swipeRefreshLayout.setRefreshing(false);
                if (StringChecker.isBlank(responseJson) || wasRefreshing) {
                    if (wasRefreshing || jsonResponse.equals("Please check your network setting!! ")) {
                        lvAgenda.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
