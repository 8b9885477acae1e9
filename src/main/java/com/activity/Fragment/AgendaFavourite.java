/*
 * Shows the signed-in user's bookmarked agenda sessions as a list, loaded as JSON from a bookmarks
 * endpoint. onCreateView builds the request URL from the saved user, the event id and the
 * language, drops any cached copy and starts the request through APIService under the tag
 * "agenda_fav". The reply arrives later in apiCallResult, which parses it with Gson into
 * ResMyFavrourite, turns each agenda entry and its delegates into Agenda and
 * SpeakerAndVisitorModel objects, and hands agendaList to EventAgendaAdapter. Pull-to-refresh, the
 * connection-problem view and one activity result code all re-run the same request. The view
 * references, agendaList and responseJson are shared by these callbacks, so onCreateView must run
 * before any of them.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.EventAgendaAdapter;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AgendaFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Built anew from agendaList after each successful parse and set on lvAgenda.
     */
    EventAgendaAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View view, v_conProbelm;
    private ProgressBar progressBar;
    private ListView lvAgenda;
    private RecyclerView feedsRecyclerView;
    /**
     * Holds the parsed sessions. The parse loops only append to it, so onRefresh clears it before
     * reloading.
     */
    private List<Agenda> agendaList;
    /**
     * Set to "All Days" in onCreateView and passed unchanged to each new EventAgendaAdapter.
     */
    private String days;
    private boolean requestSent;
    /**
     * The full request URL. It also serves as the key for removing the cached response from the
     * request queue cache.
     */
    private String agendaApi;
    private ImageView addIcon;

    /**
     * Read once in onCreateView. Sessions get a live session type only when this equals
     * "eventStarted".
     */
    private String eventStatus;

    private boolean isActiveFound = false;

    /**
     * Stays "en" for users whose subscription is "basic". Any other subscription uses the app's
     * translation language.
     */
    private String langString = "en";
    /**
     * Lower-cased tab label that is inserted into the empty-list message.
     */
    private String dynamicTabName;

    /**
     * The last response text passed to the parser. While it is still blank, the error branch of
     * apiCallResult may show the connection-problem view.
     */
    String responseJson = null;
    private TextView default_Msg;
    TabData tabData = new TabData();

    /**
     * sessionStartMillis, sessionEndMillis and nowMillis are written by isSessionActive on each
     * call and compared at its end, so they only hold the last session that was checked.
     */
    long sessionStartMillis;
    long sessionEndMillis;
    long nowMillis;
    String pendingText = null;
    String pendingError = null;
    boolean isReady = false;
    /**
     * Temporary 24-hour time text built inside isSessionActive, first for the start time and then
     * for the end time.
     */
    String timeString;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list starts empty and the progress bar is shown until the first reply arrives.
        days = "All Days";
        agendaList = new ArrayList<>();
        // Captured at view creation, so a later change in event status takes effect only when the
        // view is created again.
        eventStatus = AppController.getInstance().getEventModel().getEventStatus();
        view = inflater.inflate(R.layout.agenda_all_days,container,false);
        progressBar = view.findViewById(R.id.progress_bar);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressBar.setVisibility(View.VISIBLE);
        lvAgenda = view.findViewById(R.id.lv_agenda);
        lvAgenda.setVisibility(View.GONE);
        default_Msg = view.findViewById(R.id.defualt_message);
        v_conProbelm = view.findViewById(R.id.con_problem_view);

        // The subscription check calls equals on the saved user's value, so the user and its
        // subscription field must be non-null here.
        User user = AppController.getInstance().getSavedUser();
        if (!user.getOdashSubscription().equals("basic"))
            langString = AppController.getInstance().getAppTranslationLang();
        // The returned suffix is appended as the last part of the request URL.
        String questionMark = AppController.getInstance().withoutQuestion("abc");
        // The tab name comes from the "tabName" argument and is lower-cased, for example "Agenda"
        // becomes "agenda". With no arguments the text falls back to "exhibitors".
        if (getArguments() != null) {
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        }else dynamicTabName = "Exhibitors".toLowerCase();

        addIcon = view.findViewById(R.id.add_icon);

        // The query carries the user id, the event id, an include list of agenda, exhibitors and
        // speakers, the current edition and the language. The suffix from withoutQuestion comes
        // last.
        agendaApi = "https://api.eventhub.example/index.php/v1/user/bookmarks?id=" + user.getUserID() +
                "" + "&" + "event=" + user.getEvent_id() +
                "" + "&" + "include=agenda,exhibitors,speakers" + "" +
                "&" + "edition=current" + "&" + "ln=" + langString + questionMark;


        progressBar.setVisibility(View.VISIBLE);
        lvAgenda.setVisibility(View.GONE);

        // Both branches issue the same request. The only difference is that, when online, a cached
        // response under this URL is removed first so the request is not answered from the cache.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if(AppController.getInstance().getRequestQueue().getCache().get(agendaApi)!=null){
                AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
            }
            loadDataFromApi();
        }
        else {
            loadDataFromApi();
        }

        // A tap on the connection-problem view hides it and calls retry, which checks connectivity
        // again and shows the view once more if the device is still offline.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if(v_conProbelm.getVisibility()==View.VISIBLE){
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });

        return view;
    }

    /**
     * When online, this hides the error view and the default message, makes the list visible and
     * reloads. When offline, it only makes the connection-problem view visible. The list is shown
     * before the reply arrives.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if(v_conProbelm.getVisibility()==View.VISIBLE){
                v_conProbelm.setVisibility(View.GONE);
            }
            if(default_Msg.getVisibility()==View.VISIBLE){
                default_Msg.setVisibility(View.GONE);
            }
            if(lvAgenda.getVisibility()==View.GONE) {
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
     * Pull-to-refresh handler, also called from onActivityResult. The list is cleared first
     * because apiCallResult appends parsed entries.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            agendaList.clear();
            try {
                // Cache access sits in its own try, so a failure here is only logged and the
                // reload still runs.
                if (AppController.getInstance().getRequestQueue().getCache().get(agendaApi) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(agendaApi);
                }
            } catch (Exception error) {
                error.printStackTrace();
            }

            isActiveFound = false;
            loadDataFromApi();
        }else {
            // When offline, the spinner is stopped so it does not keep turning with no request
            // running.
            if(swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onResume() {
        // Reports the screen view under the label "Agenda" each time the fragment resumes.
        AppController.getInstance().trackScreenView(getActivity(), "Agenda");
        super.onResume();
    }

    /**
     * Turns a response string into list rows by the same steps as the success branch of
     * apiCallResult. It records the string in responseJson first, and a blank string changes
     * nothing on screen.
     */
    private void updateData(String result) {
        responseJson = result;
        if (StringChecker.isNotBlank(result)) {
            ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
            Gson gson = new Gson();
            resMyFavrourite = gson.fromJson(result, ResMyFavrourite.class);
            try {
                // No bookmarked sessions: the refresh and progress indicators stop, and the add
                // icon and a message are shown in place of the list. For the tab "agenda" the
                // message reads the you_have_not_setup text, then "agenda", then the reminder_yet
                // text.
                if (resMyFavrourite.data.agenda.size() == 0) {

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    progressBar.setVisibility(View.GONE);
                    default_Msg.setVisibility(View.VISIBLE);
                    addIcon.setVisibility(View.VISIBLE);
                    default_Msg.setText(getString(R.string.you_have_not_setup) + " " + dynamicTabName + " " + getString(R.string.reminder_yet));
                    default_Msg.setTextColor(getResources().getColor(R.color.colorPrimary));
                    lvAgenda.setVisibility(View.GONE);

                    return;
                }
                // Each field is copied inside its own try, so a bad field is only logged and the
                // rest of the entry is still built.
                for (int i = 0; i < resMyFavrourite.data.agenda.size(); i++) {
                    Agenda agendaObj = new Agenda();
                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).title)) {
                            agendaObj.setTitle(resMyFavrourite.data.agenda.get(i).title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String desc = resMyFavrourite.data.agenda.get(i).description;
                        if (StringChecker.isNotBlank(desc)) {
                            agendaObj.setDes(desc);
                            // Descriptions longer than 75 characters mark the row as selected. An
                            // 80-character description gives true, and a 75-character one gives
                            // false.
                            if (resMyFavrourite.data.agenda.get(i).description.length() > 75) {
                                agendaObj.setSelected(true);
                            } else agendaObj.setSelected(false);
                        } else {
                            agendaObj.setDes("");
                            agendaObj.setSelected(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String hallName = resMyFavrourite.data.agenda.get(i).hall;
                        if (StringChecker.isNotBlank(hallName)) {
                            agendaObj.setHall(hallName);
                        } else {
                            agendaObj.setHall("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // A blank id, or any exception while reading it, leaves the agenda id as an
                    // empty string.
                    try {
                        String agendaID = resMyFavrourite.data.agenda.get(i).id;
                        if (StringChecker.isNotBlank(agendaID)) {
                            agendaObj.setAgendaID(agendaID);
                        } else {
                            agendaObj.setAgendaID("");
                        }
                    } catch (Exception e) {
                        agendaObj.setAgendaID("");
                    }

                    try {
                        String alertTime = resMyFavrourite.data.agenda.get(i).alertTime;
                        if (StringChecker.isNotBlank(alertTime)) {
                            agendaObj.setAlertTime(alertTime);
                        } else {
                            agendaObj.setAlertTime("");
                        }

                    } catch (Exception e) {
                        agendaObj.setAlertTime("");
                        e.printStackTrace();
                    }

                    // A non-blank setBefore value sets status "1". Otherwise setBefore is empty
                    // and status is "0".
                    try {
                        String setBefore = resMyFavrourite.data.agenda.get(i).setBefore;
                        if (StringChecker.isNotBlank(setBefore)) {
                            agendaObj.setSetBefore(setBefore);
                            agendaObj.setStatus("1");
                        } else {
                            agendaObj.setSetBefore("");
                            agendaObj.setStatus("0");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Date dates = null;
                    String day2 = null;
                    try {
                        day2 = resMyFavrourite.data.agenda.get(i).days;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The raw yyyy-MM-dd day is kept as the simple date. The display date is built
                    // as the full weekday name, a comma and a space, then the two-digit day and
                    // the full month name. These formatters use the device's default locale.
                    if (StringChecker.isNotBlank(day2)) {
                        SimpleDateFormat dayName = new SimpleDateFormat("EEEE");
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        SimpleDateFormat dayName1 = new SimpleDateFormat("dd MMMM");
                        agendaObj.setDateSimple(resMyFavrourite.data.agenda.get(i).days);
                        try {
                            dates = format.parse(day2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        agendaObj.setDate(dayName.format(dates) + ", " + dayName1.format(dates));
                    }

                    // The time text is set only when both ends are present, for example "10:00 AM"
                    // and "11:30 AM" give "10:00 AM to 11:30 AM". Otherwise it is an empty string
                    // and the start and end times are not set.
                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) &&
                                StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {
                            agendaObj.setTime(resMyFavrourite.data.agenda.get(i).startTime + " to " + resMyFavrourite.data.agenda.get(i).endTime);
                            agendaObj.setStartTime(resMyFavrourite.data.agenda.get(i).startTime);
                            agendaObj.setEndTime(resMyFavrourite.data.agenda.get(i).endTime);
                        } else agendaObj.setTime("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).type)) {
                            agendaObj.setType(resMyFavrourite.data.agenda.get(i).type);
                        } else agendaObj.setType("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).color)) {
                            agendaObj.setColor(resMyFavrourite.data.agenda.get(i).color);
                        } else agendaObj.setColor("");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Sessions are only classified once the event has started and the day, start
                    // and end are all present. An "error" result from isSessionActive falls
                    // through to "sessionEnd".
                    if (eventStatus.equals("eventStarted")) {
                        if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).days) && StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) &&
                                StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {

                            String status = isSessionActive(resMyFavrourite.data.agenda.get(i).days, resMyFavrourite.data.agenda.get(i).startTime,
                                    resMyFavrourite.data.agenda.get(i).endTime);
                            if (status.equals("sessionStarted")) {
                                agendaObj.setSessionType("sessionStarted");
                            } else if (status.equals("priorToSession")) {
                                agendaObj.setSessionType("priorToSession");
                            } else agendaObj.setSessionType("sessionEnd");
                        }
                    }
                    // Each delegate of the session becomes one SpeakerAndVisitorModel in the order
                    // given. Every field is read in its own try, so one missing field leaves only
                    // that value null.
                    ArrayList<SpeakerAndVisitorModel> speakerList = new ArrayList<SpeakerAndVisitorModel>();
                    List<ResMyFavrourite.Data.AgendaFav.Deligate> deligates = null;
                    try {
                        deligates = resMyFavrourite.data.agenda.get(i).deligate;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (deligates.size() > 0) {
                        for (int j = 0; j < deligates.size(); j++) {
                            SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
                            String name = "";
                            try {
                                name = deligates.get(j).name;
                            } catch (Exception e) {
                                name = "";
                                e.printStackTrace();
                            }
                            String img = null;
                            try {
                                img = deligates.get(j).image;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String title = null, country = null;
                            try {
                                title = deligates.get(j).title;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                country = deligates.get(j).location.country;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String id = null;
                            try {
                                id = deligates.get(j).id;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String userID = null;
                            try {
                                userID = deligates.get(j).userID;
                            } catch (Exception e) {
                            }
                            // With a non-blank user id the delegate is stored as a user. Otherwise
                            // the user id is empty and the delegate's own id is stored as the
                            // speaker id.
                            try {
                                if (StringChecker.isNotBlank(userID)) {
                                    speakerAndVisitorModel.setUserID(userID);
                                } else {
                                    speakerAndVisitorModel.setUserID("");
                                    speakerAndVisitorModel.setSpeakerID(id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringChecker.isNotBlank(name)) {
                                    speakerAndVisitorModel.setName(name);
                                } else {
                                    speakerAndVisitorModel.setName("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (StringChecker.isNotBlank(img)) {
                                    speakerAndVisitorModel.setImg_url(img);
                                } else {
                                    speakerAndVisitorModel.setImg_url("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                if (StringChecker.isNotBlank(title)) {
                                    speakerAndVisitorModel.setDesignation(title);
                                } else {
                                    speakerAndVisitorModel.setDesignation("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A non-blank country is stored through setLocation. Otherwise an
                            // empty value is stored through setCountry.
                            try {
                                if (StringChecker.isNotBlank(country)) {
                                    speakerAndVisitorModel.setLocation(country);
                                } else {
                                    speakerAndVisitorModel.setCountry("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            speakerList.add(speakerAndVisitorModel);
                        }
                    }
                    agendaObj.setSpeaker(speakerList);
                    agendaList.add(agendaObj);
                }
                // After every entry has been appended, the spinner stops and a new adapter, tagged
                // "AgendaFavourite", replaces the old one. The list is then made visible.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaList,
                        days, "AgendaFavourite");
                default_Msg.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                lvAgenda.setAdapter(adapter);
                lvAgenda.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Starts the request tagged "agenda_fav", with this fragment as the callback. The reply comes
     * back in apiCallResult.
     */
    private void loadDataFromApi() {

        APIService.callJsonObjectRequest(getActivity(), agendaApi, "agenda_fav", true, false, this);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 5553 from a started activity shows the refresh spinner and reloads through
        // onRefresh, which clears the list first.
        if (resultCode == 5553) {
            if(!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
            }
            AgendaFavourite.this.onRefresh();
        }
    }

    // Compares the current time with the session's start and end times ("hh:mm a") on the given day.
    private String isSessionActive(String day, String startTime, String endTime) {

        // The start time in "hh:mm a" form becomes 24-hour "HH:mm:ss" and is joined to the day
        // with a "T" before being parsed in local time. For example, "02:30 PM" becomes
        // "14:30:00".
        SimpleDateFormat isoFormat2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = parseFormat.parse(startTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeString = displayFormat.format(date);

            Date parsedDate1 = isoFormat2.parse(day + "T" + timeString);
            sessionStartMillis = parsedDate1.getTime();

            // The current time is taken once, after the start parse. Both bounds are then compared
            // with this same instant.
            nowMillis = System.currentTimeMillis();

        } catch (ParseException e) {
            e.printStackTrace();
            // A start or end time that cannot be parsed returns "error". The caller stores that as
            // "sessionEnd".
            return "error";
        }

        try {
            // The end time is converted the same way and placed on the same day as the start.
            SimpleDateFormat parseFormat = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = parseFormat.parse(endTime);
            SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            timeString = displayFormat.format(date);

            Date parsedDate2 = isoFormat2.parse(day + "T" + timeString);
            sessionEndMillis = parsedDate2.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        // Both bounds are inclusive. For a session from 14:30 to 15:30, a check at exactly
        // 15:30:00 gives "sessionStarted", and one at 15:30:01 gives "sessionEnd".
        if (nowMillis < sessionStartMillis) {
            return "priorToSession";
        } else if (nowMillis >= sessionStartMillis & nowMillis <= sessionEndMillis) {
            return "sessionStarted";
        } else {
            return "sessionEnd";
        }
    }

    @Override
    public void apiCallResult(String requestStatus, String requestTag, String response) {

        if (requestStatus.equals("success")) {
            if (requestTag.equals("agenda_fav")) {
                // The response is recorded before parsing, so any later error for this tag no
                // longer shows the connection-problem view.
                responseJson = response;
                if (StringChecker.isNotBlank(response)) {
                    ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
                    Gson gson = new Gson();
                    resMyFavrourite = gson.fromJson(response, ResMyFavrourite.class);
                    try {
                        // An empty agenda array shows the empty-state message built from the tab
                        // name and leaves the list hidden. A missing data or agenda field throws
                        // inside this try, and the exception is only logged.
                        if (resMyFavrourite.data.agenda.size() == 0) {

                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            progressBar.setVisibility(View.GONE);
                            default_Msg.setVisibility(View.VISIBLE);
                            addIcon.setVisibility(View.VISIBLE);
                            default_Msg.setText(getString(R.string.you_have_not_setup) + " " + dynamicTabName + " " + getString(R.string.reminder_yet));
                            default_Msg.setTextColor(getResources().getColor(R.color.colorPrimary));
                            lvAgenda.setVisibility(View.GONE);

                            return;
                        }
                        for (int i = 0; i < resMyFavrourite.data.agenda.size(); i++) {
                            Agenda agendaObj = new Agenda();
                            try {
                                if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).title)) {
                                    agendaObj.setTitle(resMyFavrourite.data.agenda.get(i).title);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String desc = resMyFavrourite.data.agenda.get(i).description;
                                if (StringChecker.isNotBlank(desc)) {
                                    agendaObj.setDes(desc);
                                    // The 75-character cut-off decides the selected flag, which is
                                    // passed on to the adapter through each Agenda.
                                    if (resMyFavrourite.data.agenda.get(i).description.length() > 75) {
                                        agendaObj.setSelected(true);
                                    } else agendaObj.setSelected(false);
                                } else {
                                    agendaObj.setDes("");
                                    agendaObj.setSelected(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String hallName = resMyFavrourite.data.agenda.get(i).hall;
                                if (StringChecker.isNotBlank(hallName)) {
                                    agendaObj.setHall(hallName);
                                } else {
                                    agendaObj.setHall("");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                String agendaID = resMyFavrourite.data.agenda.get(i).id;
                                if (StringChecker.isNotBlank(agendaID)) {
                                    agendaObj.setAgendaID(agendaID);
                                } else {
                                    agendaObj.setAgendaID("");
                                }
                            } catch (Exception e) {
                                // Any exception while reading the id falls back to an empty agenda
                                // id, the same value used for a blank id.
                                agendaObj.setAgendaID("");
                            }

                            try {
                                String alertTime = resMyFavrourite.data.agenda.get(i).alertTime;
                                if (StringChecker.isNotBlank(alertTime)) {
                                    agendaObj.setAlertTime(alertTime);
                                } else {
                                    agendaObj.setAlertTime("");
                                }

                            } catch (Exception e) {
                                agendaObj.setAlertTime("");
                                e.printStackTrace();
                            }

                            try {
                                String setBefore = resMyFavrourite.data.agenda.get(i).setBefore;
                                // The status string follows setBefore, with "1" when a value is
                                // present and "0" when it is absent.
                                if (StringChecker.isNotBlank(setBefore)) {
                                    agendaObj.setSetBefore(setBefore);
                                    agendaObj.setStatus("1");
                                } else {
                                    agendaObj.setSetBefore("");
                                    agendaObj.setStatus("0");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Date dates = null;
                            String day2 = null;
                            try {
                                day2 = resMyFavrourite.data.agenda.get(i).days;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The day text is parsed as yyyy-MM-dd, then formatted again as the
                            // weekday plus "dd MMMM" for display.
                            if (StringChecker.isNotBlank(day2)) {
                                SimpleDateFormat dayName = new SimpleDateFormat("EEEE");
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                                SimpleDateFormat dayName1 = new SimpleDateFormat("dd MMMM");
                                agendaObj.setDateSimple(resMyFavrourite.data.agenda.get(i).days);
                                try {
                                    dates = format.parse(day2);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                agendaObj.setDate(dayName.format(dates) + ", " + dayName1.format(dates));
                            }

                            try {
                                if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) &&
                                        StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {
                                    agendaObj.setTime(resMyFavrourite.data.agenda.get(i).startTime + " to " + resMyFavrourite.data.agenda.get(i).endTime);
                                    agendaObj.setStartTime(resMyFavrourite.data.agenda.get(i).startTime);
                                    agendaObj.setEndTime(resMyFavrourite.data.agenda.get(i).endTime);
                                } else agendaObj.setTime("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).type)) {
                                    agendaObj.setType(resMyFavrourite.data.agenda.get(i).type);
                                } else agendaObj.setType("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).color)) {
                                    agendaObj.setColor(resMyFavrourite.data.agenda.get(i).color);
                                } else agendaObj.setColor("");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The session type is only filled in when the event has started. In
                            // all other cases it keeps whatever the Agenda default is.
                            if (eventStatus.equals("eventStarted")) {
                                if (StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).days) && StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).startTime) &&
                                        StringChecker.isNotBlank(resMyFavrourite.data.agenda.get(i).endTime)) {

                                    String status = isSessionActive(resMyFavrourite.data.agenda.get(i).days, resMyFavrourite.data.agenda.get(i).startTime,
                                            resMyFavrourite.data.agenda.get(i).endTime);
                                    if (status.equals("sessionStarted")) {
                                        agendaObj.setSessionType("sessionStarted");
                                    } else if (status.equals("priorToSession")) {
                                        agendaObj.setSessionType("priorToSession");
                                    } else agendaObj.setSessionType("sessionEnd");
                                }
                            }
                            ArrayList<SpeakerAndVisitorModel> speakerList = new ArrayList<SpeakerAndVisitorModel>();
                            List<ResMyFavrourite.Data.AgendaFav.Deligate> deligates = null;
                            try {
                                deligates = resMyFavrourite.data.agenda.get(i).deligate;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Sessions with no delegate list, or an empty one, still get an empty
                            // speaker list attached.
                            if (deligates != null && deligates.size() > 0) {
                                for (int j = 0; j < deligates.size(); j++) {
                                    SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
                                    String name = "";
                                    try {
                                        name = deligates.get(j).name;
                                    } catch (Exception e) {
                                        name = "";
                                        e.printStackTrace();
                                    }
                                    String img = null;
                                    try {
                                        img = deligates.get(j).image;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    String title = null, country = null;
                                    try {
                                        title = deligates.get(j).title;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        country = deligates.get(j).location.country;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String id = null;
                                    try {
                                        id = deligates.get(j).id;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String userID = null;
                                    try {
                                        userID = deligates.get(j).userID;
                                    } catch (Exception e) {
                                    }
                                    try {
                                        // The delegate's id is used as the speaker id only when it
                                        // has no user id.
                                        if (StringChecker.isNotBlank(userID)) {
                                            speakerAndVisitorModel.setUserID(userID);
                                        } else {
                                            speakerAndVisitorModel.setUserID("");
                                            speakerAndVisitorModel.setSpeakerID(id);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    try {
                                        if (StringChecker.isNotBlank(name)) {
                                            speakerAndVisitorModel.setName(name);
                                        } else {
                                            speakerAndVisitorModel.setName("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (StringChecker.isNotBlank(img)) {
                                            speakerAndVisitorModel.setImg_url(img);
                                        } else {
                                            speakerAndVisitorModel.setImg_url("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (StringChecker.isNotBlank(title)) {
                                            speakerAndVisitorModel.setDesignation(title);
                                        } else {
                                            speakerAndVisitorModel.setDesignation("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        if (StringChecker.isNotBlank(country)) {
                                            speakerAndVisitorModel.setLocation(country);
                                        } else {
                                            speakerAndVisitorModel.setCountry("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    speakerList.add(speakerAndVisitorModel);
                                }
                            }
                            // The speaker list is attached even when it is empty, and the Agenda
                            // is then appended to the shared list.
                            agendaObj.setSpeaker(speakerList);
                            agendaList.add(agendaObj);
                        }
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        adapter = new EventAgendaAdapter(getActivity(), R.layout.agenda_row, agendaList,
                                days, "AgendaFavourite");
                        default_Msg.setVisibility(View.GONE);
                        // On this path the add icon, which the empty state may have shown earlier,
                        // is hidden once there are rows to show.
                        addIcon.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        lvAgenda.setAdapter(adapter);
                        lvAgenda.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        } else if (requestStatus.equals("error")) {
            if (requestTag.equals("agenda_fav")) {
                // Views are only changed while the fragment's activity exists and is not
                // finishing, which guards against replies that arrive after leaving the screen.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    // The loading indicators are stopped for every error. The connection-problem
                    // view is shown only if nothing has been received yet and the error text
                    // matches the network-failure message exactly, including its trailing space.
                    progressBar.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (StringChecker.isBlank(responseJson)) {
                        if (response.equals("Please check your network setting!! ")) {
                            // The list is hidden together with the indicators, so only the
                            // tappable connection-problem view stays visible.
                            lvAgenda.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

}
