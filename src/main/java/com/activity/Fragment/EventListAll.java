/*
 * Loads the app's events from the API and then takes one of two paths: with a single event it
 * saves that event on the user and opens MainActivity, otherwise it fills a RecyclerView of
 * EventList items that two toggles filter between all and upcoming. onCreateView wires the views
 * and listeners and, when online, calls loadData, which builds the request URL and passes it to
 * getData. APIService answers through apiCallResult, which sends a success to updateData and an
 * error to updateError. updateData parses the tabs into TabsInfo objects stored through
 * TabsDataController, copies app-level values onto the user or onto each EventList, and switches
 * the progress bar, message and list on or off. retry and onRefresh run the same load path again,
 * and the fields below carry state between parsing and the toggle listeners.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.activity.SelectEventScreen;
import com.adapter.EventListAdapter;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.material.snackbar.Snackbar;
import com.model.EventList;
import com.model.SplashData;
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
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 *
 *      This is main fragment for event list page.
 *      event_list_all is layout file that is used in this fragment
 */
public class EventListAll extends Fragment implements SwipeRefreshLayout.OnRefreshListener,APIServiceCallback {
    private static final String TAG = "RecyclerViewExample";
    /**
     * The list the adapter is given at construction; updateData appends to it and onRefresh clears
     * it without replacing it, so the adapter always refers to the same list object.
     */
    private List<EventList> eventListArrayList;
    private RecyclerView eventAllRecycleView;
    private ProgressBar progressBar;
    private EventListAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CoordinatorLayout coordinatorLayout;
    private View view, v_conProbelm;
    private String apiUrlWithQes,apiUrlWoutQues,header;
    private String apiUrl;
    /**
     * Contact id taken from the response's "appContact" object; it stays 0 until a response sets
     * it and is copied onto the user or onto every EventList.
     */
    private int appContactEvent;
    private  String odashSubscriptionEvent;
    /**
     * Read from the fragment arguments; tabType equal to "moreTab" makes the toolbar the
     * activity's support action bar.
     */
    private String eventAdded, tabType;
    private TextView default_message, eventName, eventDate, eventVenue;
    private LinearLayout sponsorsLayout, eventToggle;
    private ToggleButton allEventToggle, upcomingEventToggle;
    private NetworkImageView sponsorOne, sponsorTwo, sponsorThree;
    private Toolbar toolbar;
    private RelativeLayout dateView, placeView;
    private TextView headline;
    /**
     * Delay in milliseconds for the postDelayed call in onCreateView.
     */
    private static int splash_time_out = 1000;
    private View splashScreen;
    private User user;
    /**
     * Only checkEventStatus sets these, and only to true; the upcoming toggle reads upcomongEvent
     * to choose between showing the list and showing the coming-soon message.
     */
    private boolean pastEvent=false, upcomongEvent=false;
    /**
     * The list is created here so it already exists when onCreateView passes it to the adapter.
     */
    public EventListAll() {
        this.eventListArrayList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.event_list_all, container, false);
        eventAllRecycleView = (RecyclerView) view.findViewById(R.id.recycler_view);
        eventAllRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The host activity is cast to SelectEventScreen, so hosting this fragment in any other
        // activity throws ClassCastException; "allEvents" matches the All toggle being checked at
        // start.
        adapter = new EventListAdapter((SelectEventScreen) getActivity(), eventListArrayList, "allEvents");
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        headline = (TextView) view.findViewById(R.id.headline);
        allEventToggle = (ToggleButton) view.findViewById(R.id.switch_event_upcoming);
        upcomingEventToggle = (ToggleButton) view.findViewById(R.id.switch_event_past);
        eventToggle = (LinearLayout) view.findViewById(R.id.event_switch);
        default_message = (TextView) view.findViewById(R.id.defualt_message);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // The saved user is loaded once here; updateData reads it and changes it, and mainScreen
        // saves it back.
        user = AppController.getInstance().getSavedUser();
        splashScreen = view.findViewById(R.id.splash_screen);
        // Looked up in the activity, not the inflated view, because updateError uses it as the
        // Snackbar anchor.
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        // With no arguments eventAdded becomes "false" and tabType stays null, so the toolbar
        // block further down is skipped.
        Bundle b = getArguments();
        if(b!=null){
            try{
                eventAdded = b.getString("eventAdded");
                tabType = b.getString("tabType");
            }catch (Exception e){
                e.printStackTrace();
            }

        }else{
            eventAdded ="false";
        }

        // Starts checked to match the "allEvents" filter the adapter was created with.
        allEventToggle.setChecked(true);
        // ToggleButton flips its own state before onClick runs, so isChecked is true only when the
        // button was unchecked before the tap; a tap on an already checked button unchecks it, and
        // setChecked(true) below checks it again, so the pair acts like radio buttons.
        allEventToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(allEventToggle.isChecked()){
                    if(default_message.getVisibility() == View.VISIBLE){
                        default_message.setVisibility(View.GONE);
                    }
                    if(eventAllRecycleView.getVisibility() == View.GONE){
                        eventAllRecycleView.setVisibility(View.VISIBLE);
                    }

                }
                allEventToggle.setChecked(true);
                upcomingEventToggle.setChecked(false);
                adapter.changeList("allEvents");
            }
        });


        // Shows the list when at least one parsed event was marked upcoming, otherwise hides the
        // list and shows the coming-soon text; the filter switches to "upcoming" in both cases.
        upcomingEventToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(upcomingEventToggle.isChecked()){
                    if(upcomongEvent){
                        if(default_message.getVisibility() == View.VISIBLE){
                            default_message.setVisibility(View.GONE);
                        }
                        if(eventAllRecycleView.getVisibility() == View.GONE){
                            eventAllRecycleView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        if(default_message.getVisibility() ==View.GONE){
                            default_message.setVisibility(View.VISIBLE);
                        }

                        if(eventAllRecycleView.getVisibility() == View.VISIBLE){
                            eventAllRecycleView.setVisibility(View.GONE);
                        }
                        default_message.setText(getString(R.string.coming_soon));
                    }

                }
                upcomingEventToggle.setChecked(true);
                allEventToggle.setChecked(false);
                adapter.changeList("upcoming");
            }
        });



        // initialize swipe refresh layout and setOnRefresh listener
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        // The fragment itself is the refresh listener, so a swipe calls onRefresh.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(EventListAll.this);

        // set background color to toolbar
        toolbar.setBackgroundColor(getResources().getColor(R.color.grey_bg));
        // The toolbar becomes the action bar only for "moreTab", but any non-blank tabType turns
        // on the back arrow of whatever action bar the activity has at that moment.
        if(StringChecker.isNotBlank(tabType)) {
            if (tabType.equals("moreTab")) {
                ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

            }
            // for displaying backbutton on toolbar
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);


        }

        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Online: without saved splash data the progress bar is shown, and loadData starts the
        // request either way. Offline: the list is hidden and the connection-problem view is
        // shown, and no request is made.
        if (ConnectionProvider.isConnectingToInternet(getContext()) == true) {
            // fetch saved splash data
            SplashData splashData = AppController.getInstance().getSplashData();
            if(splashData != null) {
                // condition: when user has only one event data
                if (splashData.getEventCount() == 1) {
                    //                below code is for splash screen
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // This method will be executed once the timer is over
                        }
                    }, splash_time_out);


                }
            } else {
                // The spinner is shown only on this no-splash-data path; updateData, updateError
                // and retry hide or show it later.
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
            // call loadData function for load event data
            loadData();
        }else{
            // Offline at creation: the list is hidden and the connection-problem view is shown in
            // its place.
            if (eventAllRecycleView.getVisibility() == View.VISIBLE) {
                eventAllRecycleView.setVisibility(View.GONE);
            }
            if(v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
        // A tap on the connection-problem view calls retry, which checks connectivity again before
        // loading.
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        return view;
    }


    /*
     *
     *   Builds the app events url and requests event details from the api,
     *   the response is passed to updateData() through apiCallResult()
     */
    private void loadData() {
        // The app id from AppController is appended as the appid query parameter; loadData is
        // called from onCreateView, retry and onRefresh.
        apiUrl="https://api.eventapp.example/index.php/v2/app_events?appid="+ AppController.getInstance().getAppID();

        getData(apiUrl);
    }


    /*
    *
    *    This fuction update Json object data, which we coming from loadData
    *    This function update data to list
    */
    private void updateData(JSONObject response) {
        JSONArray events;
        String appPrivacy, eventPrivacyType;
        JSONArray tabsResponse;
        List<TabsInfo> tabsInfoList = new ArrayList<>();
        try {
            // "events" and "tabs" are both required; if either is missing, getJSONArray throws and
            // the outer catch at the end only hides the progress bar.
            events = response.getJSONArray("events");// events json array name
            tabsResponse = response.getJSONArray("tabs");
            try {
                // optString returns an empty string when the key is absent, so a response without
                // "app_privacy" is handled as not private.
                appPrivacy = response.optString("app_privacy");
                // if appPrivacy is 1 then user need to login in order to access tab data
                if (appPrivacy.equals("1") || appPrivacy.equals(1)) {
                    // condition : if user is already verified then we continue else we restart Login Page
                    if (!user.isVerifiedUser()) {
                        // Login screen for user
                        Intent intent = new Intent(getActivity(), Login.class);
                        // Private app with an unverified user: Login opens with showLoginPage "3",
                        // the host activity finishes, and the method returns before any tab or
                        // event is parsed.
                        intent.putExtra("showLoginPage", "3");
                        startActivity(intent);
                        getActivity().finish();
                        return;
                    }
                }
            } catch (Exception e) {
            }


            try {
                // getting app contact id
                JSONObject appContact = response.optJSONObject("appContact");
                int id = appContact.optInt("id");
                // checking condition appContact is not blank then we assign appContact to appContactEvent
                if (appContact != null) {
                    appContactEvent = id;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // getting odash subscription
                String subscription = response.optString("odashSubscription");
                // checking condition if subscription is not blank then we assign it to odashSubscriptionEvent
                if (StringChecker.isNotBlank(subscription)) {
                    odashSubscriptionEvent = subscription;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                // Each tab is a positional array of the form [id, name, seq, {"detail":{type,
                // value, published}}]. If getString fails on any of the first three slots, the
                // catch after the loop ends it, so tabs already added stay in the list and this
                // tab and all later ones are dropped.
                for (int i = 0; i < tabsResponse.length(); i++) {
                    TabsInfo tabsInfo;
                    tabsInfo = new TabsInfo();
                    JSONArray json = tabsResponse.getJSONArray(i);
                    String tabsId = json.getString(0);
                    String tabsName = json.getString(1);
                    String tabsSeq = json.getString(2);

                    if (StringChecker.isNotBlank(tabsId)) {
                        tabsInfo.setTabId(tabsId);

                    }
                    if (StringChecker.isNotBlank(tabsName)) {
                        tabsInfo.setTabName(tabsName);
                    }

                    if (StringChecker.isNotBlank(tabsSeq)) {
                        tabsInfo.setTabSeq(tabsSeq);
                    }
                    // The detail object is optional: when slot 3 or a key is missing, the tab is
                    // still added with id, name and seq. Because "type" is read first, a missing
                    // type also skips value and published.
                    try {
                        JSONObject detail = json.getJSONObject(3);
                        JSONObject detailobj = detail.getJSONObject("detail");

                           String type = detailobj.getString("type");
                            if (StringChecker.isNotBlank(type)) {
                                tabsInfo.setType(type);
                            }

                            String value = detailobj.getString("value");
                            if (StringChecker.isNotBlank(value)) {
                                tabsInfo.setValue(value);
                            }


                            String publish = detailobj.getString("published");
                            if (StringChecker.isNotBlank(publish)) {
                                tabsInfo.setPublish(publish);
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    tabsInfoList.add(tabsInfo);

                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
                    /*
                     *    This TabsDataController class stores tabs data
                     */
            TabsDataController objC = new TabsDataController();
            // With no tabs nothing is saved or shown except the coming-soon message, and neither
            // the navigation path nor the list path runs.
            if (tabsInfoList.size() == 0) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                if(default_message.getVisibility() == View.GONE){
                    default_message.setVisibility(View.VISIBLE);
                }
                default_message.setText(getString(R.string.coming_soon));
            } else{
                // Tabs are saved before either branch below runs.
                objC.SaveTabsData(tabsInfoList, getContext());
                    /*
                     *       if event only has one event then app goes to main screen,
                     *       otherwise app stay on event list page
                     */
                if (events.length() == 1 || (user.getUserID().equals("33779715"))) {
                    try {
                        JSONObject event;
                        event = events.getJSONObject(0);
                        // event_id is required: if it is missing, control jumps to the catch below
                        // and the app does not navigate. The optional fields that follow each have
                        // their own try so that one failure does not skip the others.
                        String eventID = event.getString("event_id");

                        try {
                            user.setAppContact(appContactEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            user.setOdashSubscription(odashSubscriptionEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {

                            eventPrivacyType = event.getString("event_privacy");
                            user.setEventPrivacy(eventPrivacyType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String editionID = event.getString("edition_id");
                            user.setEditionID(editionID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                                /*
                                 * Call mainScreen fuction for went to Main Screen
                                 */
                        mainScreen(eventID, tabsInfoList);

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // disable progress bar
                        progressBar.setVisibility(View.GONE);
                    }

                } else {
                    /*
                     * more than one event: show the event list with the event toggle
                     */
                    toolbar.setTitle("Select Event");
                    // The all/upcoming toggle row is shown only when there is more than one event.
                    if (eventToggle.getVisibility() == View.GONE) {
                        eventToggle.setVisibility(View.VISIBLE);
                    }

                    // event_name and event_id are required: a missing value throws to the outer
                    // catch, which stops the loop. Events added before the failure stay in the
                    // list, but the adapter is not attached on that pass.
                    for (int i = 0; i < events.length(); i++) {
                        JSONObject eventsObject = events.optJSONObject(i); // event data for respective event
                        // allocate memory for eventlist data

                        EventList eventList = new EventList();
                        // getting event name from event data
                        String eventName = eventsObject.getString("event_name");
                        String eventId = eventsObject.getString("event_id");


                        eventList.setEventName(eventName);
                        eventList.setEventId(eventId);

                        try {
                            eventList.setAppContactEvent(appContactEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            eventList.setOdashSubscriptionEvent(odashSubscriptionEvent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // A blank privacy value is stored as an empty string, and a missing
                            // key leaves the field unset after logging. edition_id below follows
                            // the same rule.
                            String eventPrivacy = eventsObject.getString("event_privacy");

                            if (StringChecker.isNotBlank(eventPrivacy)) {
                                eventList.setEvent_privacy(eventPrivacy);
                            } else {
                                eventPrivacy = "";
                                eventList.setEvent_privacy(eventPrivacy);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Country and city are stored as received; when one is missing it is
                            // logged and left unset.
                            String countryName = eventsObject.getString("event_country");
                            eventList.setCountryName(countryName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String cityName = eventsObject.getString("event_city");
                            eventList.setCityName(cityName);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            String edition_id = eventsObject.getString("edition_id");
                            if (StringChecker.isNotBlank(edition_id)) {
                                eventList.setEdition_id(edition_id);
                            } else {
                                edition_id = "";
                                eventList.setEdition_id(edition_id);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        try {
                            // Unlike the other optional fields, a missing event_status is also
                            // stored as an empty string, inside the catch.
                            String eventStatusType = eventsObject.getString("event_status");
                            if (StringChecker.isNotBlank(eventStatusType)) {
                                eventList.setEventStatusType(eventStatusType);
                            } else {
                                eventStatusType = "";
                                eventList.setEventStatusType(eventStatusType);
                            }
                        } catch (JSONException e) {
                            eventList.setEventStatusType("");
                            e.printStackTrace();
                        }

                        try {
                            // The logo prefers wrapper_two_by_one and falls back to
                            // event_wrapper_image when that is blank or missing. If the fallback
                            // key is missing too, the exception goes to the outer catch and ends
                            // the loop.
                            String logoURl = eventsObject.getString("wrapper_two_by_one");
                            if (StringChecker.isNotBlank(logoURl)) {
                                eventList.setLogoUrl(logoURl);
                            } else {
                                eventList.setLogoUrl(eventsObject.getString("event_wrapper_image"));
                            }

                        } catch (JSONException e) {
                            eventList.setLogoUrl(eventsObject.getString("event_wrapper_image"));
                            e.printStackTrace();
                        }


                        // optString gives an empty string for a missing date, so the upcoming/past
                        // status is computed only when a start date exists and is left unset
                        // otherwise.
                        String eventStartDateVal = eventsObject.optString("event_start_date");
                        String eventEndDateVal = eventsObject.optString("event_end_date");
                        if (StringChecker.isNotBlank(eventStartDateVal)) {
                            String eventStatus = checkEventStatus(eventStartDateVal,eventEndDateVal);
                            eventList.setEventStatus(eventStatus); // GIve event status in upcoming or past
                        }
                        // Datepicker reads both dates with getString, so a missing start or end
                        // date throws here and stops the loop. Equal dates give a single date
                        // label, and different dates give "start-end".
                        Datepicker objDate = new Datepicker(eventsObject.getString("event_start_date"), eventsObject.getString("event_end_date"));
                        // check whether event start date and end date is equal otherwise show event start date- event end date
                        if (objDate.getEventStartDate().equals(objDate.getEventEndDate())) {
                            eventList.setEventDate(objDate.eventStartDate);
                        } else {
                            eventList.setEventDate(objDate.eventStartDate + "-" + objDate.eventEndDate);
                        }

                        // check whether event start year and event end year is equal
                        if (objDate.getEventStartYear().equals(objDate.eventEndYear)) {
                            // check whether event start month and event end month is equal otherwise show event start month -t event end month
                            if (objDate.getEventStartMonth().equals(objDate.getEventEndMonth())) {
                                eventList.setEvent_month(objDate.getEventMonth());
                            } else {
                                eventList.setEvent_month(objDate.getEventStartMonth() + "-" + objDate.getEventEndMonth());
                            }
                        } else {
                            eventList.setEvent_month(objDate.getEventMonth() + " " + objDate.eventStartYear + "-" + objDate.getEventEndMonth() + objDate.eventEndYear);
                        }

                        // add event data to eventListArrayList
                        eventListArrayList.add(eventList);
                    }
                    // check if eventListArrayList size is equal 0 then progressbar disappear
                    if (eventListArrayList.size() == 0) {
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        if(default_message.getVisibility() == View.GONE){
                            default_message.setVisibility(View.VISIBLE);
                        }
                        default_message.setText(getString(R.string.coming_soon));
                    } else {
                        // stop swipe refresh indicator
                        if (swipeRefreshLayout.isRefreshing()) {
                            // Attaching the adapter again after every successful load makes it
                            // rebind the list that onRefresh cleared and the loop refilled.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        // set adapter to event recycleview
                        eventAllRecycleView.setAdapter(adapter);
                        // if event recycleview is not visible set visible
                        if (eventAllRecycleView.getVisibility() == View.GONE) {
                            eventAllRecycleView.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }
        } catch (JSONException e) {
            // Any required field missing from the response ends up here; only the progress bar is
            // hidden, and the swipe refresh spinner keeps running.
            e.printStackTrace();
            // disable progress bar
            progressBar.setVisibility(View.GONE);
        }

    }

    /*
        requests event and tab data from the api
     */
    private void getData(String url) {
        // The "event_tab_info" tag is the key apiCallResult matches to route this response, and
        // this fragment is passed as the callback.
        APIService.callJsonObjectRequest(getActivity(), url, "event_tab_info", false, false, this);
    }


    /*
        Called when event data could not be loaded
     */
    private void updateError(String error) {
        // The loading indicators are stopped for every error. Other errors are shown in a snackbar.
        if (progressBar.getVisibility() == View.VISIBLE) {
            // Both indicators are stopped before the message is chosen, so a failed refresh never
            // leaves a spinner running.
            progressBar.setVisibility(View.GONE);
        }
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // Exact string match: with nothing loaded, the offline error replaces the list with the
        // connection-problem view; if events are already listed, they stay on screen and the error
        // appears as a Snackbar instead.
        if (error.equals("No Internet connection.")){
            if (eventListArrayList.size() == 0) {
                if (eventAllRecycleView.getVisibility() == View.VISIBLE){
                    eventAllRecycleView.setVisibility(View.GONE);
                }
                if(v_conProbelm.getVisibility() == View.GONE) {
                    v_conProbelm.setVisibility(View.VISIBLE);
                }
            } else {
                // Snack bar display
                Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG).show();
            }
        } else {
            Snackbar.make(coordinatorLayout, error, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Called from the connection-problem view. When online it hides that view, shows the list and
     * the spinner, and reloads; when offline it keeps the view visible. Unlike onRefresh, it does
     * not clear eventListArrayList before loading.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext()) == true) {
            if (v_conProbelm.getVisibility() == View.VISIBLE){
                v_conProbelm.setVisibility(View.GONE);
            }
            if (eventAllRecycleView.getVisibility() == View.GONE) {
                eventAllRecycleView.setVisibility(View.VISIBLE);
            }
            if (progressBar.getVisibility() == View.GONE){
                progressBar.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if(v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onBackPressed()
    {

    }

    @Override
    public void onResume() {
        // Records the "Events List" screen view with AppController before the superclass resume.
        AppController.getInstance().trackScreenView(getActivity(), "Events List");
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // The list is cleared and hidden before reloading, and connectivity is not checked here.
        // If the request fails with the "No Internet connection." message, the now empty list
        // makes updateError show the connection-problem view.
        eventListArrayList.clear();
        if (eventAllRecycleView.getVisibility() == View.VISIBLE){
            eventAllRecycleView.setVisibility(View.GONE);
        }
        loadData();
    }



    /*
        single event data received then load main screen with event
     */
    private void mainScreen(String event, List<TabsInfo> tabsInfoList) {
        // Event id and an event count of 1 are stored and the user is saved before MainActivity
        // starts with tabDataRefresh false. The host activity is not finished here, unlike on the
        // login path.
        user.setEvent_id(event);
        user.setEventCount(1);
        AppController.getInstance().saveUser(user);

        Intent intent = new Intent(getContext(), MainActivity.class);
        intent.putExtra("tabDataRefresh", false);
        startActivity(intent);

    }

    /**
     * Fills the splash views from SplashData and makes the splash screen visible. The event name
     * is set only when non-blank, and the sponsor row appears only when all three image URLs are
     * non-blank; otherwise it is hidden.
     */
    private void showSplash(SplashData splashData){

        eventName =(TextView)view.findViewById(R.id.event_name);
        eventDate = (TextView)view.findViewById(R.id.date);
        eventVenue = (TextView)view.findViewById(R.id.place);
        sponsorOne = (NetworkImageView)view.findViewById(R.id.sponsor_one);
        sponsorTwo = (NetworkImageView)view.findViewById(R.id.sponsor_two);
        sponsorThree = (NetworkImageView)view.findViewById(R.id.sponsor_three);
        sponsorsLayout = (LinearLayout)view.findViewById(R.id.sponsors_logo);
        if(StringChecker.isNotBlank(splashData.getEventName())) {
            eventName.setText(splashData.getEventName());
        }

            if(StringChecker.isNotBlank(splashData.getImageUrl1()) && StringChecker.isNotBlank(splashData.getImageUrl2()) && StringChecker.isNotBlank(splashData.getImageUrl3()) ) {
                sponsorOne.setImageUrl(splashData.getImageUrl1(), AppController.getInstance().getImageLoader());
                sponsorTwo.setImageUrl(splashData.getImageUrl2(), AppController.getInstance().getImageLoader());
                sponsorThree.setImageUrl(splashData.getImageUrl3(), AppController.getInstance().getImageLoader());
                sponsorsLayout.setVisibility(View.VISIBLE);
            }else{
                sponsorsLayout.setVisibility(View.GONE);
            }

        if (progressBar.getVisibility() == View.GONE){
            progressBar.setVisibility(View.GONE);
        }

        if(splashScreen.getVisibility() == View.GONE){
            splashScreen.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Both dates are parsed as yyyy-MM-dd, which is midnight local time, and the method returns
     * "upcoming" or "past", also setting the matching flag field.
     */
    private String checkEventStatus(String start_date, String end_date){
        String eventDateStr =start_date;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date eventDate= null;
        try {
            eventDate = sdf.parse(eventDateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long milliseconds = 0;
        try {
            milliseconds = sdf.parse(end_date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The end of the event's last day: end-date midnight plus 24 hours, so an event still
        // counts as running for the whole of its end date.
        long oneDayEndTime = milliseconds + DateUtils.DAY_IN_MILLIS;
        long nowtime = System.currentTimeMillis();
        // Whole days until the start, truncated toward zero: a start 36 hours away gives 1, and a
        // start 12 hours away gives 0.
        long diffOftwoDates = (eventDate.getTime() - nowtime) / DateUtils.DAY_IN_MILLIS ;
        // Any start at least one full day ahead is upcoming at once.
        if(diffOftwoDates>=1) {
           String eventCountdown = String.format("%02d", diffOftwoDates);
           if(eventCountdown.equals("00")){

                upcomongEvent=true;
               return "upcoming";

           }else{
               upcomongEvent=true;
                return "upcoming";

           }
        }else{
            // Less than a day away or already started: a start 12 hours ahead is still upcoming.
            // After the start, the event is upcoming until the end of the end date; if the end
            // date was yesterday, oneDayEndTime is today's midnight, which has already passed, so
            // the event is past.
            if ((nowtime < eventDate.getTime())) {
                upcomongEvent=true;
                return "upcoming";
            } else if ((nowtime >= eventDate.getTime()) && (nowtime <= oneDayEndTime)) {
                upcomongEvent=true;
                return "upcoming";
            }
            else{

                pastEvent=true;
                return "past";
            }
        }
    }


    @Override
    public void apiCallResult(String status, String API, String result) {
        // Only the "event_tab_info" tag is handled, so other tags are ignored. If a success body
        // is not valid JSON, the exception is only logged and the progress bar stays visible.
        if(status.equals("success")){
            if (API.equals("event_tab_info")){
                try {
                    updateData(new JSONObject(result));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }else if(status.equals("error")){
            if (API.equals("event_tab_info")) {
                updateError(result);
            }
        }
    }
}
