/*
 * Loads the app's events from a JSON endpoint and decides where the user goes next. When opened
 * without intent extras, onCreate hands the screen to an EventListAll fragment. Otherwise it calls
 * loadData, which sends a "search_event" request; APIService reports back through apiCallResult,
 * which passes the parsed reply to updateData. updateData saves the tabs, may send the user to a
 * login screen, and then does one of three things: opens MainActivity or the live-app detail
 * screen for a single event, fills eventListArrayList for the adapter when there are several
 * events, or shows the no-event dialog. Fields such as appContactEvent, odashSubscriptionEvent,
 * eventMembership and upcomongEvent are filled while parsing and read later, and request codes
 * 9002 and 9003 tie the login and live-detail screens back to onActivityResult.
 */
package com.activity;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.EventListAll;
import com.activity.Fragment.Login;
import com.adapter.EventListAdapter;
import com.google.android.material.snackbar.Snackbar;
import com.model.AppData;
import com.model.EventList;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.StringChecker;
import com.utils.TabsDataController;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both callbacks: a pull on the swipe layout calls onRefresh, and APIService delivers
 * each reply to apiCallResult along with the name given in loadData.
 */
public class SelectEventScreen extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private static final String TAG = "RecyclerViewExample";

    /**
     * Built in onCreate over eventListArrayList with the "allEvents" filter. The toggles switch
     * its filter, and it is attached to the RecyclerView only after updateData has parsed at least
     * one event.
     */
    private EventListAdapter adapter;

    private ProgressBar progressBar;
    private RecyclerView eventAllRecycleView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView default_message;
    private LinearLayout eventToggle;
    private Toolbar toolbar;
    private TextView headline;
    private ToggleButton allEventToggle, upcomingEventtoggle;
    private String companyMembership;
    /**
     * Filled by updateData in the multi-event branch and cleared by onRefresh. Its size decides
     * whether a no-connection error replaces the list with the retry view or only shows a
     * snackbar.
     */
    private List<EventList> eventListArrayList = new ArrayList<>();

    private String apiUrlWithQes, apiUrlWoutQues;
    private String header, eventAdded;

    private String apiUrl;
    private AppData appData;
    /**
     * Id taken from the response's "appContact" object, then copied onto the user or onto each
     * EventList.
     */
    private int appContactEvent;
    /**
     * androidDomain only decides whether showEventAppLive adds the single_event extra.
     * odashSubscriptionEvent and eventMembership together decide between "basic" and "nonbasic".
     */
    private String androidDomain, odashSubscriptionEvent, eventMembership;
    /**
     * Set to true by checkEventStatus as soon as any parsed event is not past. While it is false,
     * the upcoming toggle shows the "coming soon" text instead of a filtered list.
     */
    private boolean upcomongEvent = false,pastEvent=false;
    private CoordinatorLayout coordinatorLayout;
    private String apiHeader;
    /**
     * Taken from the "activity" extra. When true, loadData hides the toolbar, no up arrow is
     * shown, and Back asks before leaving the app.
     */
    private boolean mainActivity = false;
    /**
     * Stays "en" unless the saved user has a subscription other than "basic", in which case
     * loadData swaps in the app's translation language.
     */
    private String langString = "en";
    /**
     * Taken from the "app_live" extra. mainScreen uses it to choose between MainActivity and the
     * live-app detail screen.
     */
    private boolean isAppLive = false;
    /**
     * Working values that checkEventStatus writes for each event it checks.
     */
    long eventStartMillis = 0;
    long eventEndMillis = 0;
    private User user;

    private View v_conProbelm;

    /**
     * Wires the views and toggle listeners, reads the intent extras, and then either shows the
     * fragment or starts the first load. The listeners are registered before the adapter exists;
     * this works because the adapter is assigned before onCreate returns, so it is set by the time
     * any click arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_event);
        eventAllRecycleView = findViewById(R.id.recycler_view);
        eventAllRecycleView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        toolbar = findViewById(R.id.toolbar);
        headline = findViewById(R.id.headline);
        default_message =  findViewById(R.id.defualt_message);
        v_conProbelm = findViewById(R.id.con_problem_view);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // This user object is changed by updateData and mainScreen and saved back through
        // AppController before any navigation. loadData allows it to be null.
        user = AppController.getInstance().getSavedUser();
        allEventToggle = findViewById(R.id.switch_event_upcoming);
        upcomingEventtoggle = findViewById(R.id.switch_event_past);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        apiHeader = AppController.getInstance().withoutQuestion("abc");


        // Each extra is read in its own try, so a failed read leaves only that field at its
        // default. appData is fetched only on this path; without extras it stays null.
        if (getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            try {
                eventAdded = extras.getString("eventAdded");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                mainActivity = extras.getBoolean("activity", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                isAppLive = extras.getBoolean("app_live", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                appData = AppController.getInstance().getAppData();
            } catch (Exception e) {

            }
        } else {
            // With no extras, the fragment created further down receives "false" as its eventAdded
            // argument.
            eventAdded = "false";
        }

        int value = 28;

        // When the app_id resource equals "28", the toolbar is hidden. updateData checks the same
        // value for its login and multi-event branches.
        if (getString(R.string.app_id).equals(""+value)){
            toolbar.setVisibility(View.GONE);
        }

        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);

        setSupportActionBar(toolbar);
        toolbar.setTitle(getString(R.string.select_events));

        // The up arrow is shown only when this screen was not opened as the main screen. The
        // navigation click finishes the activity in either case.
        if (!mainActivity) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // Starts in the state that matches the adapter's initial "allEvents" filter.
        allEventToggle.setChecked(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // ToggleButton flips its checked state before onClick runs. A false isChecked therefore
        // means the user clicked an already-checked button, and the else branch re-checks it so
        // the pair always keeps exactly one toggle on.
        allEventToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A genuine switch back to all events also restores the list view that the
                // upcoming toggle may have hidden behind the message.
                if(allEventToggle.isChecked()){
                    if (default_message.getVisibility() == View.VISIBLE) {
                        default_message.setVisibility(View.GONE);
                    }
                    if (eventAllRecycleView.getVisibility() == View.GONE) {
                        eventAllRecycleView.setVisibility(View.VISIBLE);
                    }
                    adapter.changeList("allEvents");
                    allEventToggle.setChecked(true);
                    upcomingEventtoggle.setChecked(false);
                }else{
                    allEventToggle.setChecked(true);
                    upcomingEventtoggle.setChecked(false);
                    adapter.changeList("allEvents");
                }
            }
        });

        upcomingEventtoggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(upcomingEventtoggle.isChecked()){
                    // With no upcoming event parsed, the list is hidden and the "coming soon" text
                    // is shown. The method returns before the filter is applied, so the adapter
                    // keeps its current filter.
                    if(!upcomongEvent) {
                        if (default_message.getVisibility() == View.GONE) {
                            default_message.setVisibility(View.VISIBLE);
                        }
                        if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                            eventAllRecycleView.setVisibility(View.GONE);
                        }
                        default_message.setText(getString(R.string.coming_soon));
                        upcomingEventtoggle.setChecked(true);
                        allEventToggle.setChecked(false);
                        return;
                    }else{
                        if (default_message.getVisibility() == View.VISIBLE) {
                            default_message.setVisibility(View.GONE);
                        }
                        if (eventAllRecycleView.getVisibility() == View.GONE) {
                            eventAllRecycleView.setVisibility(View.VISIBLE);
                        }
                    }
                    adapter.changeList("upcoming");
                    upcomingEventtoggle.setChecked(true);
                    allEventToggle.setChecked(false);
                }else{
                    // A re-click on the already-checked upcoming toggle re-applies the filter and
                    // the checked pair without changing which views are visible.
                    adapter.changeList("upcoming");
                    upcomingEventtoggle.setChecked(true);
                    allEventToggle.setChecked(false);

                }
            }
        });
        progressBar = findViewById(R.id.progress_bar);
        // Created on both launch paths, but only the extras path goes on to parse events into this
        // list.
        adapter = new EventListAdapter(this, eventListArrayList,"allEvents");

        // Opened with no extras, as More's event switcher opens it, the event list page
        // (EventListAll, "moreTab") takes the screen and loads the events itself.
        if (getIntent().getExtras() == null) {
            EventListAll eventListAll = new EventListAll();
            Bundle arguments = new Bundle();
            arguments.putString("eventAdded", eventAdded);
            arguments.putString("tabType", "moreTab");
            eventListAll.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().replace(R.id.coordinatorLayout, eventListAll).commit();
            return;
        }

        // Online: the progress bar is shown and the request is sent. Offline: the list is swapped
        // for the retry view, and nothing is requested until retry runs.
        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                eventAllRecycleView.setVisibility(View.GONE);
            }
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }

        // Registered only on the extras path, because the fragment path returned earlier.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });


    }

    /**
     * Builds the events request and sends it through APIService. When the screen acts as the main
     * screen, the toolbar and progress bar are hidden before the request. For example, a saved
     * subscription of "basic" keeps ln=en, while "premium" uses the app's translation language.
     */
    private void loadData() {
        if (mainActivity) {
            toolbar.setVisibility(View.GONE);

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }

        }
        if (user != null && StringChecker.isNotBlank(user.getOdashSubscription())) {

            if (!user.getOdashSubscription().equals("basic")) {
                langString = AppController.getInstance().getAppTranslationLang();


            }
        }

        // The query carries the app id from AppController and the chosen language.
        apiUrl = "https://api.events-service.example/index.php/v2/app_events?"+"appid="+AppController.getInstance().getAppID()+"&ln="+langString;
        // "search_event" is the name apiCallResult matches to route the reply to updateData.
        APIService.callJsonObjectRequest(this, apiUrl, "search_event", false, false, this);
    }

    /**
     * Reacts only to the exact message "No Internet connection." and ignores any other text. With
     * no events loaded it shows the retry view; otherwise it shows an indefinite snackbar over the
     * current list.
     */
    private void updateError(String errorLocal) {
        if(errorLocal.equals("No Internet connection.")){
            if (eventListArrayList.size() == 0) {
                if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                    eventAllRecycleView.setVisibility(View.GONE);
                }
                if (v_conProbelm.getVisibility() == View.GONE) {
                    v_conProbelm.setVisibility(View.VISIBLE);
                }

            } else {
                Snackbar snackbar = Snackbar
                        .make(coordinatorLayout, errorLocal, Snackbar.LENGTH_INDEFINITE);
                snackbar.show();

            }

        }

    }

    /**
     * Replies are told apart by status and apiName. On success, only "search_event" is handled:
     * the body is parsed as a JSON object, and a parse error is just printed, leaving the screen
     * as it is.
     */
    @Override
    public void apiCallResult(String status, String apiName, String response) {
        if (status.equals("success")) {
            if (apiName.equals("search_event")) {
                try {
                    JSONObject searchEventObject = new JSONObject(response);
                    updateData(searchEventObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (status.equals("error")) {
            // The loading indicators are stopped for every error. Without a connection and no
            // events yet, the retry view replaces the list; with events already shown, an
            // indefinite snackbar keeps them on screen. Other errors are shown in a snackbar.
            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (response.equals("No Internet connection.")) {
                if (eventListArrayList.size() == 0) {
                    if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                        eventAllRecycleView.setVisibility(View.GONE);
                    }
                    if (v_conProbelm.getVisibility() == View.GONE) {
                        v_conProbelm.setVisibility(View.VISIBLE);
                    }

                } else {
                    Snackbar snackbar = Snackbar
                            .make(coordinatorLayout, response, Snackbar.LENGTH_INDEFINITE);
                    snackbar.show();

                }
            } else {
                Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Parses the reply in a fixed order: privacy, contact, domain, subscription, tabs, then
     * events. "events" and "tabs" are read with getJSONArray, so if either is missing the outer
     * catch is reached at once, and it only hides the progress bar. Any required event field read
     * with getString has the same effect.
     */
    private void updateData(JSONObject object) {
        JSONArray  tabInfo;
        List<TabsInfo> tabInfoList = new ArrayList<>();

        try {

            JSONArray jsonArray = object.getJSONArray("events");
            tabInfo = object.getJSONArray("tabs");
            try {
                String pageLock = object.optString("app_privacy");
                // The String.equals(1) check can never match, so only the string "1" locks the
                // page; verified users are let through without logging in.
                if ((pageLock.equals("1") || pageLock.equals(1)) && !user.isVerifiedUser()) {
                    // For app ids other than "28", an unverified user is sent straight to Login
                    // with CLEAR_TOP. For "28", Login is opened for result 9002 only when appData
                    // is missing or its Android status is not "1"; otherwise parsing continues. An
                    // exception anywhere in this block is swallowed, and parsing goes on.
                    if (!getString(R.string.app_id).equals(""+28)) {
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("showLoginPage", "3");
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        return;
                    } else{
                        if(appData==null){
                            Intent intent = new Intent(this, Login.class);
                            intent.putExtra("showLoginPage", "3");
                            startActivityForResult(intent,9002);
                            return;
                        }else if (!appData.getAndroidStatus().equals("1")) {
                            Intent intent = new Intent(this, Login.class);
                            intent.putExtra("showLoginPage", "3");
                            startActivityForResult(intent, 9002);
                            return;
                        }

                    }
                }
            }catch (Exception e){

            }
            // appContactEvent keeps its previous value unless the response holds an appContact
            // object.
            try {
                JSONObject appContactObj = object.optJSONObject("appContact");
                int contactId = appContactObj.optInt("id");
                if(appContactObj != null){
                    appContactEvent = contactId;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try {
                // optString returns "" for a missing key, so androidDomain is never null after a
                // successful parse.
                androidDomain = object.optString("android_domain");
            }catch(Exception e){
                e.printStackTrace();
            }
            try{
                // Only a non-blank value replaces odashSubscriptionEvent, so it can still be null
                // when the events are read.
                String odash = object.optString("odashSubscription");
                if (StringChecker.isNotBlank(odash)) {
                    odashSubscriptionEvent = odash;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // the loop reads one entry past the end; the resulting JSONException ends it
            try {
                for(int i=0;i<=tabInfo.length();i++){

                    TabsInfo tab = new TabsInfo();
                    // Each tab entry is an array: id, name, sequence, and then an object whose
                    // "detail" holds type, value and published. A blank value leaves that TabsInfo
                    // field unset.
                    JSONArray tabArray = tabInfo.getJSONArray(i);
                    String tabId = tabArray.getString(0);
                    String tabName = tabArray.getString(1);
                    String tabSeq = tabArray.getString(2);
                    if(StringChecker.isNotBlank(tabId)){
                        tab.setTabId(tabId);
                    }
                    if(StringChecker.isNotBlank(tabName)){
                        tab.setTabName(tabName);
                    }
                    if(StringChecker.isNotBlank(tabSeq)){
                        tab.setTabSeq(tabSeq);
                    }

                    // A tab with no detail object keeps its id, name and sequence and is still
                    // added; only type, value and publish are skipped.
                    try {
                        JSONObject detailObj = tabArray.getJSONObject(3);
                        JSONObject detailObjNew = detailObj.getJSONObject("detail");
                        String type = detailObjNew.getString("type");
                        if(StringChecker.isNotBlank(type)){
                            tab.setType(type);
                        }
                        String  value = detailObjNew.getString("value");
                        if(StringChecker.isNotBlank(value)){
                            tab.setValue(value);
                        }
                        String  published = detailObjNew.getString("published");
                        if(StringChecker.isNotBlank(published)){
                            tab.setPublish(published);
                        }

                    }catch(JSONException e){
                        e.printStackTrace();
                    }

                    tabInfoList.add(tab);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            TabsDataController tabsData = new TabsDataController();
            // With no tabs, the no-event dialog is shown and parsing stops. The dialog's OK button
            // clears the chosen event and finishes the screen.
            if(tabInfoList.size() == 0){
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);

                }
                if (default_message.getVisibility() == View.GONE) {
                    default_message.setVisibility(View.VISIBLE);

                }

                noEventfoundDialog();
                default_message.setVisibility(View.GONE);
                default_message.setText("No more Tabs found");
                return;
            }
            // The tabs are saved before the events are examined, so they are stored even if the
            // event branch then ends in the no-event dialog.
            tabsData.SaveTabsData(tabInfoList,getBaseContext());


                // One event, or a saved user id equal to this fixed value, takes the single-event
                // path. In that path, the first event in the array becomes the user's current
                // event and no list is shown.
                if (jsonArray.length() == 1 || user.getUserID().equals("33779715")) {
                JSONObject obj = jsonArray.getJSONObject(0);
                String eventId = obj.getString("event_id");
                String membr = obj.optString("membership");
                companyMembership = obj.optString("company_membership");
                String TAG = "--- " + companyMembership;
                if(StringChecker.isNotBlank(membr)){
                    eventMembership = membr;
                }
                try {
                    String eventPrivacy = obj.getString("event_privacy");
                    user.setEventPrivacy(eventPrivacy);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String exhibBook = null;
                try {
                    JSONObject settingsObject = obj.optJSONObject("settings");
                    // optInt returns 0 for a missing "eappExh", so the stored value is then "0". A
                    // missing settings object throws instead, which leaves exhibBook null and the
                    // user's value unchanged.
                    exhibBook = String.valueOf(settingsObject.optInt("eappExh"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringChecker.isNotBlank(exhibBook)) {
                    user.setExhibitorStallBook(exhibBook);
                }
                try {
                    user.setAppContact(appContactEvent);
                }catch (Exception e){
                    e.printStackTrace();
                }
                try{
                    // The user is "basic" only when the subscription is "basic" and the membership
                    // is "0". For example, "basic" with membership "1" gives "nonbasic".
                    if(odashSubscriptionEvent.equals("basic") && eventMembership.equals("0")) {
                        user.setOdashSubscription("basic");
                    }
                    else{
                        user.setOdashSubscription("nonbasic");
                    }
                }catch (Exception e){
                    // A null odashSubscriptionEvent or eventMembership ends up here, so missing
                    // values default to "basic".
                    user.setOdashSubscription("basic");
                    e.printStackTrace();
                }


                try {
                    String editionId = obj.getString("edition_id");

                    user.setEditionID(editionId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // mainScreen saves the event on the user and navigates. The return skips the
                // list-building code below.
                mainScreen(eventId, tabInfoList);

                return;

            }

            // With several events, app id "28" never builds a list. It opens the live detail
            // screen in multi_event mode when appData exists, and otherwise opens SearchEvent and
            // finishes.
            if (jsonArray.length() > 1) {

                if(!getString(R.string.app_id).equals("28")){
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // event_name and event_id are required: a missing one throws JSONException
                        // out of the loop and ends the whole parse. Events added before that point
                        // stay in the list, but the adapter is not attached.
                        JSONObject obj = jsonArray.optJSONObject(i);
                        EventList eventList = new EventList();
                        // Shown again for each event, which undoes the hiding that loadData does
                        // in main-screen mode.
                        toolbar.setVisibility(View.VISIBLE);

                        String eventName = obj.getString("event_name");
                        eventList.setEventName(eventName);
                        String eventId = obj.getString("event_id");
                        eventList.setEventId(eventId);
                        String membr = obj.optString("membership");
                        companyMembership = obj.optString("company_membership");
                        String TAG = "--- " + companyMembership;
                        if(StringChecker.isNotBlank(membr)){
                            eventMembership = membr;
                        }
                        try {
                            eventList.setAppContactEvent(appContactEvent);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try{
                            // Unlike the single-event rule, an event also counts as non-basic when
                            // company_membership is "50". For example, "basic" with membership "0"
                            // and company "50" gives "nonbasic".
                            if(odashSubscriptionEvent.equals("basic") && eventMembership.equals("0") && !companyMembership.equals("50")){
                                eventList.setOdashSubscriptionEvent("basic");
                            }else{
                                eventList.setOdashSubscriptionEvent("nonbasic");
                            }
                        }catch (Exception e){
                            // A missing subscription or membership value makes the comparison
                            // throw, and the event falls back to "basic".
                            eventList.setOdashSubscriptionEvent("basic");
                            e.printStackTrace();
                        }
                        try {
                            String eventPrivacy = obj.getString("event_privacy");
                            if (StringChecker.isNotBlank(eventPrivacy)) {
                                eventList.setEvent_privacy(eventPrivacy);
                            } else {
                                eventList.setEvent_privacy("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String exhibBook = null;
                        try {
                            JSONObject settingsObject = obj.optJSONObject("settings");
                            exhibBook = String.valueOf(settingsObject.optInt("eappExh"));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(exhibBook)) {
                            eventList.setExhibitorStallBooking(exhibBook);
                        }

                        try {
                            String country = obj.getString("event_country");
                            eventList.setCountryName(country);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String city = obj.getString("event_city");
                            eventList.setCityName(city);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            String editionid = obj.getString("edition_id");
                            if (StringChecker.isNotBlank(editionid)) {
                                eventList.setEdition_id(editionid);
                            } else {
                                eventList.setEdition_id("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            // The two-by-one wrapper image is preferred and event_wrapper_image is
                            // the fallback. If the fallback key is also missing, the getString in
                            // the catch throws out of the loop and ends the parse.
                            String logoUrl = obj.getString("wrapper_two_by_one");
                            if (StringChecker.isNotBlank(logoUrl)) {
                                eventList.setLogoUrl(logoUrl);
                            } else {
                                eventList.setLogoUrl(obj.getString("event_wrapper_image"));

                            }
                        } catch (JSONException e) {
                            eventList.setLogoUrl(obj.getString("event_wrapper_image"));
                            e.printStackTrace();
                        }

                        try {
                            String eventStatusType = obj.getString("event_status");
                            if (StringChecker.isNotBlank(eventStatusType)) {
                                eventList.setEventStatusType(eventStatusType);
                            } else {
                                eventList.setEventStatusType("");

                            }
                        } catch (JSONException e) {
                            eventList.setEventStatusType("");
                            e.printStackTrace();
                        }

                        // optString yields "" for a missing key. The date status, and with it
                        // upcomongEvent, is computed only when a start date is present.
                        String eventStart = obj.optString("event_start_date");
                        String eventEnd = obj.optString("event_end_date");

                        if (StringChecker.isNotBlank(eventStart)) {
                            String dateStatus = checkEventStatus(eventStart, eventEnd);
                            eventList.setEventStatus(dateStatus);
                        }
                        // Unlike the status check above, Datepicker is built with getString, so an
                        // event without both date keys ends the parse. The date label is a single
                        // date when start and end match, and "start-end" otherwise.
                        Datepicker datepickerEvent = new Datepicker(obj.getString("event_start_date"), obj.getString("event_end_date"));
                        if(datepickerEvent.getEventStartDate().equals(datepickerEvent.getEventEndDate())){
                            eventList.setEventDate(datepickerEvent.eventStartDate);
                        }else {
                            eventList.setEventDate(datepickerEvent.eventStartDate + "-" + datepickerEvent.eventEndDate);
                        }

                        // Month label: same year and month uses getEventMonth; same year but
                        // different months gives "startMonth-endMonth". Across years, the label is
                        // month plus start year, a dash, then the end month joined directly to the
                        // end year.
                        if(datepickerEvent.getEventStartYear().equals(datepickerEvent.eventEndYear)){
                            if(datepickerEvent.getEventStartMonth().equals(datepickerEvent.getEventEndMonth())){
                                eventList.setEvent_month(datepickerEvent.getEventMonth());
                            }else {
                                eventList.setEvent_month(datepickerEvent.getEventStartMonth() + "-" + datepickerEvent.getEventEndMonth());
                            }
                        }else{
                            eventList.setEvent_month(datepickerEvent.getEventMonth()+" "+ datepickerEvent.eventStartYear+"-"+datepickerEvent.getEventEndMonth()+datepickerEvent.eventEndYear);
                        }


                        eventListArrayList.add(eventList);
                    }
                }else {
                    if(appData!=null){
                        showEventAppLive("multi_event");

                    }else{
                        Intent eventSearch=new Intent(this,SearchEvent.class);
                        startActivity(eventSearch);
                        finish();
                    }
                    return;
                }
            }else

            {
                // An empty events array ends in the no-event dialog.
                noEventfoundDialog();
                return;
            }

                // Reached only from the multi-event branch. An empty list shows "No more events
                // found"; otherwise the refresh spinner and progress bar stop, the adapter is
                // attached, and the list becomes visible.
                if (eventListArrayList.size() == 0) {
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);

                    }
                    if (default_message.getVisibility() == View.GONE) {
                        default_message.setVisibility(View.VISIBLE);

                    }

                    default_message.setText("No more events found");
                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                    eventAllRecycleView.setAdapter(adapter);

                    if (eventAllRecycleView.getVisibility() == View.GONE) {
                        eventAllRecycleView.setVisibility(View.VISIBLE);
                    }
                }

        } catch (JSONException e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }

    }

    /**
     * Called by the retry view. Online: the retry view is hidden, the list and progress bar are
     * shown, and the request is sent again. Offline: the retry view stays on screen.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (eventAllRecycleView.getVisibility() == View.GONE) {
                eventAllRecycleView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }

            loadData();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onResume() {
        // Reports the screen name to AppController each time the screen comes to the front, before
        // the superclass call.
        AppController.getInstance().trackScreenView(this, "Events List");
        super.onResume();
    }

    /**
     * Clears the parsed events and hides the list so the rebuilt list starts empty; updateData
     * shows it again once events are added. The list is not cleared between other loads.
     */
    @Override
    public void onRefresh() {
        eventListArrayList.clear();
        if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
            eventAllRecycleView.setVisibility(View.GONE);

        }

        loadData();
    }

    /**
     * Saves the event id with an event count of 1 before starting the next screen, so that screen
     * reads the updated user. When the app is not live, MainActivity opens with tabDataRefresh
     * false and CLEAR_TOP. When it is live, a non-blank event id opens the single_event detail.
     */
    private void mainScreen(String eventId, List<TabsInfo> tabsList) {

        user.setEvent_id(eventId);
        user.setEventCount(1);
        AppController.getInstance().saveUser(user);

        if(!isAppLive){
            Intent gridIntent = new Intent(getBaseContext(), MainActivity.class);
            gridIntent.putExtra("tabDataRefresh", false);
            gridIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(gridIntent);

        }else {
            if (StringChecker.isNotBlank(eventId)) {
                showEventAppLive("single_event");

            } else {
                showEventAppLive("multi_event");
            }

        }

    }

    /**
     * Returns "past" only when the current time is later than one full day after the end date's
     * start; otherwise it returns "upcoming" and sets upcomongEvent. Events that are running now
     * therefore also count as upcoming. Dates are parsed as yyyy-MM-dd at midnight in the device's
     * default time zone.
     */
    private String checkEventStatus(String eventStart, String eventEnd) {

        //Setting the Event Date and Time
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            eventStartMillis = formatter.parse(eventStart).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        try {
            eventEndMillis = formatter.parse(eventEnd).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        //Finding the days remaining for the event

        long currentMillis = System.currentTimeMillis();

        long eventDiff = eventStartMillis - currentMillis;
        // Adding one day moves the end to the end of the last day. For example, an event ending
        // today still counts until the next midnight.
        eventEndMillis = eventEndMillis + DateUtils.DAY_IN_MILLIS;
        // Integer division truncates, so a start 2.5 days away gives days = 2, and one 0.9 days
        // away gives 0, which the next branch then checks.
        long days = eventDiff / DateUtils.DAY_IN_MILLIS;

        if (days >= 1) {
            if (String.format(Locale.ENGLISH, "%02d", days).equals("00")) {
                upcomongEvent = true;
                return "upcoming";
            }
            upcomongEvent = true;
            return "upcoming";
        } else if (currentMillis < eventStartMillis) {
            upcomongEvent = true;
            return "upcoming";
        } else if (currentMillis >= eventStartMillis && currentMillis <= eventEndMillis) {
            upcomongEvent = true;
            return "upcoming";
        }else {
            pastEvent = true;
            return "past";
        }
    }

    /**
     * In main-screen mode, Back asks before leaving the app; otherwise it behaves as usual.
     */
    @Override
    public void onBackPressed() {
        if (mainActivity) {
            showExitAlert();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * OK starts the home launcher activity as a new task instead of finishing, so this activity
     * remains in the back stack. Cancel only closes the dialog.
     */
    private void showExitAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getString(R.string.exit_message))
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                ).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }).show();

    }

    /**
     * Flips the progress bar between visible and gone on each call.
     */
    public void showHideProgressBar() {
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);

        }
    }



    /**
     * Opens the live-app detail screen for result 9003. In single_event mode the event_type extra
     * is added only when androidDomain is non-blank; otherwise the intent has no event_type.
     */
    private void showEventAppLive(String eventType) {
        Intent intent = new Intent(this, EventAppLiveDetail.class);
        if (eventType.equals("single_event")) {
            if (StringChecker.isNotBlank(androidDomain)) {
                intent.putExtra("event_type", "single_event");

            }

        } else {
            intent.putExtra("event_type", "multi_event");
        }
        startActivityForResult(intent,9003);


    }


    /**
     * A result code of 0 (RESULT_CANCELED) from Login (9002) opens SearchEvent, clears the saved
     * event id and app data, and finishes. A cancel from the live detail screen (9003) only
     * finishes. Any other result leaves this screen as it is.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(9002 == requestCode&&resultCode==0){
            Intent intent = new Intent(this, SearchEvent.class);
            startActivity(intent);
            // Reloaded from storage rather than using the field, so the cleared event id is
            // written over the saved copy.
            User user = AppController.getInstance().getSavedUser();
            user.setEvent_id("");
            AppController.getInstance().removeAppData();
            AppController.getInstance().saveUser(user);
            finish();
        }
        if(9003 == requestCode&&resultCode==0){
            finish();
        }


    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap. Its only button clears the app
     * data and the user's event id, saves the user, and finishes this screen.
     */
    private void noEventfoundDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle("No screen found for this event.");
        dialog.setMessage("Data is not available for this event.");
        dialog.setCancelable(false);

        dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface di, int id) {
                        dialog.dismiss();
                        AppController.getInstance().removeAppData();
                        user.setEvent_id("");
                        AppController.getInstance().saveUser(user);
                        finish();

                    }
                });


        dialog.show();

    }

}
