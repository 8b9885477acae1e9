/*
 * Shows the list of visitors for the signed-in user's event, loaded from the server one page at a
 * time, with text search, pull-to-refresh, load-on-scroll and an optional check-in mode chosen by
 * intent extras. loadData or searchVisitor builds a request URL and hands it to APIService with a
 * tag. apiCallResult uses that tag to route the reply to updateVisitorData or updateSearchData,
 * and both parse it and pass it to handlePostsList, which fills the adapter. The fields
 * _pageCount, searchText, onScroll and loadMore are shared across these steps. A further page is
 * requested only after handlePostsList has seen a full page of 30 rows and the list has come to
 * rest at its last row.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.adapter.VisitorListAdapter;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyLog;
import com.baseActivity.BaseActivity;
import com.enums.Connect;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.Connection_Model;
import com.model.EventModel;
import com.model.ResVisitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the scroll, refresh and API callback, so list events, swipe gestures and
 * network replies all come back to methods of this activity.
 */
public class Visitors extends BaseActivity implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Holds the row tapped most recently in onItemClick, and clickonConnectBtn reads it from
     * there.
     */
    private SpeakerAndVisitorModel SVmodel;
    ResVisitorNew resVisitor;
    /**
     * Is true only after the last page held exactly 30 rows. It is cleared as soon as the next
     * page is requested, so each full page allows at most one further page request.
     */
    private boolean onScroll = false;
    private ListView listView;
    private LinearLayout ll_loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout rlMainView;
    private View loading_footer_view, no_data_footer_view;
    private EditText vistorSearch;
    private Button clear;
    private TextView tv_default;
    /**
     * 1-based page number sent as the page parameter. onRefresh, searchVisitor and the cancel
     * button reset it to 1, and isScrollCompleted raises it by one per extra page.
     */
    private int _pageCount = 1;
    private RelativeLayout searchBox;
    /**
     * apiUrl holds the most recently built request URL, and loadData also uses it as the key into
     * the Volley cache.
     */
    private String apiUrl, apiUrlWithQes, apiUrlWoutQues,
            isEventStarted, tabName, header, searchText, activity;
    private EventModel eventModel;
    private TextView no_data_footer_txt;
    private VisitorListAdapter adapter;
    private View v_conProbelm;
    Toolbar toolbar;
    private CoordinatorLayout coordinatorLayout;
    private Boolean isStarted = false, isVisible = false;
    private Gson gson;
    private TextView cancel;
    private LinearLayout checkInStatus;
    private User user;
    /**
     * Stays null unless the launch intent has a non-blank activity extra. When it is set, the
     * adapter is built with the agenda id.
     */
    private String agendaId = null;
    private int currentScrollState;
    /**
     * loadMore is recomputed on every scroll and is true while the last row of the list is on
     * screen. setResult becomes true once addFollowerId runs, and leaving the screen then returns
     * result code 8001.
     */
    private boolean loadMore, setResult = false;
    private boolean onlineStatus;
    /**
     * Replaced by the checkedInList extra when an activity extra is present;
     * getStringArrayListExtra returns null if that extra is absent, which handlePostsList checks
     * for.
     */
    private ArrayList<String> followerArray = new ArrayList<String>();
    /**
     * Language sent as the ln parameter. It stays "en" for a basic subscription and otherwise
     * comes from the app's translation setting.
     */
    private String langString = "en";
    private boolean asynIsRunning = false;
    private boolean _wating_for_connect = false;

    NetworkResponse networkResponse = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off Volley's debug logging for the whole request queue, not only for this screen.
        VolleyLog.DEBUG = false;
        startTime = System.currentTimeMillis();
        setContentView(R.layout.visitors);


        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Tab label from the event model, used both in the toolbar title and in the "no ... found"
        // message; a blank label falls back to "Visitors" below.
        tabName = AppController.getInstance().getEventModel().getTabName().getVisitorTab();

        TextView statusTxt = (TextView) findViewById(R.id.attended_status);


        // Any exception while reading the extras clears agendaId, so the adapter is then built
        // without an agenda id.
        try {

            if (getIntent() != null) {
                activity = getIntent().getStringExtra("activity");
                if (StringChecker.isNotBlank(activity)) {
                    agendaId = getIntent().getStringExtra("agenda_id");

                    followerArray = getIntent().getStringArrayListExtra("checkedInList");

                }

            }

        } catch (Exception e) {

            agendaId = null;
            e.printStackTrace();
        }

        if (StringChecker.isBlank(tabName))
            tabName = "Visitors";

        onlineStatus = AppController.getInstance().getEventModel().isOnline();

        // Forces first-letter capitalisation of the resource text, e.g. "aTTENDING" becomes
        // "Attending"; the resource must be at least one character long for substring(0, 1).
        if (onlineStatus)
            statusTxt.setText(getString(R.string.attending).substring(0, 1).toUpperCase() + getString(R.string.attending).substring(1).toLowerCase());


        // In check-in mode the title is prefixed with the check-in label. Any other non-blank
        // activity value leaves the toolbar title as it is. Without an activity extra the title is
        // the tab name.
        if (StringChecker.isNotBlank(tabName)) {
            if (StringChecker.isNotBlank(activity)) {
                if (activity.equals("checkinVisitors"))
                    toolbar.setTitle(getString(R.string.check_in_user) + " " + tabName);
            } else {
                toolbar.setTitle(tabName);
            }
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Up navigation reports result 8001 only if a follower id was added on this screen, then
        // closes.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (setResult) {
                    setResult(8001);
                }
                finish();
            }
        });


        gson = new Gson();
        vistorSearch = (EditText) findViewById(R.id.search_visitor);
        clear = (Button) findViewById(R.id.clearable_button_clear);
        searchBox = (RelativeLayout) findViewById(R.id.search_box);
        isEventStarted = AppController.getInstance().getEventModel().getEventStatus();

        rlMainView = (RelativeLayout) findViewById(R.id.main_view);
        tv_default = (TextView) findViewById(R.id.defualt_message);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        cancel = (TextView) findViewById(R.id.cancel);
        checkInStatus = (LinearLayout) findViewById(R.id.checkin_status);
        swipeRefreshLayout.setOnRefreshListener(this);
        v_conProbelm = findViewById(R.id.con_problem_view);
        tv_default = (TextView) findViewById(R.id.defualt_message);
        eventModel = AppController.getInstance().getEventModel();
        listView = (ListView) findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (LinearLayout) findViewById(R.id.loading_bar_inspeaker);

        // Both footers are inflated once and reused. The loading footer is attached now so it
        // shows during the first load, and handlePostsList and isScrollCompleted remove and re-add
        // it.
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(this, R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        // Added before setAdapter, which older Android versions require for addFooterView to take
        // effect.
        listView.addFooterView(loading_footer_view);

        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);


        gson = new Gson();
        // The agenda-aware adapter is used only when both the activity and agenda_id extras were
        // supplied.
        if (StringChecker.isNotBlank(activity) && StringChecker.isNotBlank(agendaId))
            adapter = new VisitorListAdapter(this,
                    R.layout.visitors_row, agendaId);
        else
            adapter = new VisitorListAdapter(this,
                    R.layout.visitors_row);

        listView.setAdapter(adapter);

        user = AppController.getInstance().getSavedUser();

        if (!user.getOdashSubscription().equals("basic"))
            langString = AppController.getInstance().getAppTranslationLang();


        _pageCount = 1;
        v_conProbelm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                retry();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View container,
                                    int position, long id) {


            }
        });

        if (ll_loader.getVisibility() == View.GONE)
            ll_loader.setVisibility(View.VISIBLE);

        // Returning false lets the EditText still handle the touch itself, so focus and cursor
        // placement work as usual.
        vistorSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                cancel.setVisibility(View.VISIBLE);
                return false;
            }
        });
        // Only the three editor action ids tested below start a search, and nothing is sent while
        // offline. Returning false keeps the IME's default handling of the action.
        vistorSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {

                if (ConnectionProvider.isConnectingToInternet(Visitors.this)) {
                    if (actionId == 6 || actionId == 3 || actionId == 5) {
                        searchText = vistorSearch.getText().toString();

                        searchVisitor();
                    }
                } else {
                    Toast.makeText(Visitors.this,
                            "Please check your network setting!! ", Toast.LENGTH_SHORT)
                            .show();
                }
                return false;
            }
        });
        vistorSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Cancel is hidden only when a change at position 0 inserts nothing. For example,
                // deleting the only character of "a" (start 0, count 0) hides it, while deleting
                // the "b" of "ab" (start 1) keeps it visible.
                if (start > 0 || count > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {


            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // With text present, cancel clears the query and reloads page 1 of the unfiltered list.
        // With no text, it only hides itself and empties the field.
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                hideKeyboard();
                searchText = vistorSearch.getText().toString();
                if (StringChecker.isNotBlank(searchText)) {
                    cancel.setVisibility(View.GONE);
                    searchText = "";
                    vistorSearch.setText(searchText);
                    adapter.clear();
                    _pageCount = 1;
                    ll_loader.setVisibility(View.VISIBLE);
                    loadData();

                } else {
                    cancel.setVisibility(View.GONE);
                    searchText = "";
                    vistorSearch.setText(searchText);
                }
            }
        });
        // Runs a search with the current field text; it does not clear the field.
        clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                searchText = vistorSearch.getText().toString();
                searchVisitor();
            }
        });

        if (ll_loader.getVisibility() == View.GONE)
            ll_loader.setVisibility(View.VISIBLE);

        // First load always uses page 1, because _pageCount was set to 1 above.
        loadData();

    }

    private void loadData() {

        // Once the event has started or is over, the check-in strip is shown and rows are sorted
        // by newest check-in first, then by atLocation. max=30 is the page size that
        // handlePostsList compares against.
        if (isEventStarted.equals("eventStarted") || isEventStarted.equals("eventOver")) {

            checkInStatus.setVisibility(View.VISIBLE);

            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/visitors?id=" + user.getEvent_id() +
                    "&profile=public&published=1&user=" + user.getUserID() + "&edition=" + user.getEditionID() + "&sortBy=checkInTime_desc,atLocation_asc&page=" + _pageCount + "&max=30&ln=" + langString;

        } else {
            apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/visitors?id=" + user.getEvent_id() +
                    "&profile=public&published=1&user=" + user.getUserID() + "&edition=" + user.getEditionID() + "&page=" + _pageCount + "&max=30&ln=" + langString;
        }

        // When online, any cached reply for this exact URL is removed first so Volley goes to the
        // server; offline, the cache entry is kept and the same request is still issued.
        if (ConnectionProvider.isConnectingToInternet(Visitors.this)) {


            // A cache failure is only logged, so the request below is sent either way.
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                Cache.Entry entry = cache.get(apiUrl);

                if (entry != null) {
                    //remove cache
                    cache.remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            getData(apiUrl);
        } else {

            getData(apiUrl);

        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The state is stored before isScrollCompleted reads it; paging acts only on the
        // SCROLL_STATE_IDLE transition.
        this.currentScrollState = scrollState;
        this.isScrollCompleted();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // totalItemCount includes footer views. For example, with first 20, visible 10 and total
        // 30, lastInScreen is 30, so loadMore becomes true.
        int lastInScreen = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + lastInScreen);
        if (lastInScreen == totalItemCount)
            loadMore = true;
        else
            loadMore = false;

    }

    private void isScrollCompleted() {
        // Lists with fewer than 29 adapter rows never page. After that, paging needs the list at
        // rest, the end visible and the last page full.
        if (adapter.getCount() >= 29) {
            if (this.currentScrollState == SCROLL_STATE_IDLE) {
                if (loadMore && onScroll) {

                    if (ll_loader.getVisibility() == View.GONE)
                        ll_loader.setVisibility(View.VISIBLE);
                    // Re-adds the loading footer so progress shows below the rows while the next
                    // page loads.
                    listView.addFooterView(loading_footer_view);

                    /** Loading of items when user scroll the listview **/
                    _pageCount++;
                    // Cleared here so that further idle events do not request the same page again;
                    // handlePostsList sets it again only if this page also returns 30 rows.
                    onScroll = false;

                    // A query in progress pages through search results instead of the full list.
                    // This URL has no max or published parameter, and Uri.encode keeps the '+'
                    // separators unescaped.
                    if (StringChecker.isNotBlank(searchText)) {
                        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/visitors?id=" + user.getEvent_id() + "&user=" +
                                user.getUserID() + "&edition=" + user.getEditionID() + "&profile=public&page=" + _pageCount + "&ln=" + langString + "&q=" + Uri.encode(searchText, "+");

                                searchVisitor(apiUrl);


                    } else {
                        loadData();
                    }

                } else {

                    // Reached when no further page is due; the loading footer is taken off so no
                    // spinner stays at the bottom.
                    listView.removeFooterView(loading_footer_view);
                    if (listView.getFooterViewsCount() == 0) {

                        no_data_footer_txt
                                .setText(getResources().getString(R.string.no_more_result));
                        listView.removeFooterView(no_data_footer_view);

                    }

                }

            }
        }
    }

    public void handlePostsList(ResVisitorNew mainObj) {
        resVisitor = mainObj;

        // Only status code "1" is treated as data; any other code shows the "no ... found" message
        // and leaves the current rows unchanged.
        if (mainObj.status.code.equals("1")) {
            final List<ResVisitorNew.Data> visitor_in_list = resVisitor.data;

            if (visitor_in_list.size() != 0) {

                // Exactly 30 rows means more pages may follow; for example, 12 rows marks this as
                // the last page and stops paging.
                if (visitor_in_list.size() == 30) {
                    onScroll = true;
                } else {
                    onScroll = false;
                }

                // Each server row is copied into a SpeakerAndVisitorModel; the event id comes from
                // the signed-in user, not from the row.
                for (ResVisitorNew.Data visitor : visitor_in_list) {
                    SpeakerAndVisitorModel models = new SpeakerAndVisitorModel();
                    models.setName(visitor.name);
                    models.setTitle(visitor.title);
                    models.setUserID(visitor.userId);
                    models.setCity(visitor.location.cityName);
                    models.setCheckInStatus(visitor.checkIn);
                    models.setCheckInTime(visitor.checkInTime);
                    models.setAtLocationStatus(visitor.atLocation);
                    models.setEventID(user.getEvent_id());
                    // A failure to read the event name is ignored so the row is still added
                    // without it.
                    try {
                        models.setEventName(eventModel.getEventName());
                    } catch (Exception e) {
                    }
                    models.setCountry(visitor.location.countryName);
                    String userTitle = visitor.title;

                    // In check-in mode the status comes from membership in followerArray and the
                    // server's connect status is ignored. In normal mode the server's
                    // connectStatus and connectionId are used, or "" when the status is blank.
                    if (StringChecker.isNotBlank(activity)) {
                        if (activity.equals("checkinVisitors")) {

                            if (followerArray != null && followerArray.size() > 0) {
                                isCheckedInVisitor(visitor.userId);

                                if (isCheckedInVisitor(visitor.userId))
                                    models.setConnectStatus("checkedIn");
                                else
                                    models.setConnectStatus("uncheckedIn");
                            } else {
                                models.setConnectStatus("uncheckedIn");
                            }

                        }
                    } else {
                        if (StringChecker.isNotBlank(visitor.connectStatus)) {
                            models.setConnectStatus(visitor.connectStatus);
                            models.setConnectionId(visitor.connectionId);
                        } else
                            models.setConnectStatus("");
                    }
                    // The trimmed title also serves as the company text, e.g. "  CEO " becomes
                    // "CEO" and an all-space title becomes "".
                    String port_title = userTitle.trim();
                    AppLog.i("Company Name of Visitor==>" + visitor.connectStatus);

                    if (port_title.equals("")) {

                        models.setCompany("");

                    } else {
                        models.setCompany(port_title);
                    }
                    models.setImg_url(visitor.profilePicture);

                    // Skips the row whose user id matches the signed-in user's app contact,
                    // compared as strings, so that user is never listed.
                    if (!String.valueOf(user.getAppContact()).equals(models.getUserID())) {

                        adapter.add(models);
                    }

                }

                // Stops the pull-to-refresh spinner once data has arrived for a refresh.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                lastLoadTime = System.currentTimeMillis();

                // Removes the loading footer, hides the full-screen loader and makes the list
                // visible, which undoes what onRefresh and searchVisitor hid.
                listView.removeFooterView(loading_footer_view);
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                if (tv_default.getVisibility() == View.VISIBLE)
                    tv_default.setVisibility(View.GONE);

                if (rlMainView.getVisibility() == View.GONE)
                    rlMainView.setVisibility(View.VISIBLE);

                if (listView.getVisibility() == View.GONE)
                    listView.setVisibility(View.VISIBLE);

                // The adapter can still be empty here if the only row was the signed-in user, and
                // that case shows the empty message as well.
                adapter.notifyDataSetChanged();
                if (adapter.getCount() == 0) {

                    if (ll_loader.getVisibility() == View.VISIBLE)
                        ll_loader.setVisibility(View.GONE);
                    tv_default.setVisibility(View.VISIBLE);
                    tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
                }

            } else {
                // An empty page with rows already shown just hides the loader, so earlier pages
                // stay visible.
                if (adapter.getCount() == 0) {
                    if (ll_loader.getVisibility() == View.VISIBLE)
                        ll_loader.setVisibility(View.GONE);
                    if (rlMainView.getVisibility() == View.GONE)
                        rlMainView.setVisibility(View.VISIBLE);
                    if (tv_default.getVisibility() == View.GONE)
                        tv_default.setVisibility(View.VISIBLE);
                    tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
                } else {
                    ll_loader.setVisibility(View.GONE);

                }

            }
        } else {
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            if (rlMainView.getVisibility() == View.GONE)
                rlMainView.setVisibility(View.VISIBLE);
            if (tv_default.getVisibility() == View.GONE)
                tv_default.setVisibility(View.VISIBLE);

            tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
        }

    }

    public void retry() {
        // When online it hides the connection-problem view and reloads the current page. When
        // offline it shows an indefinite snackbar whose Retry calls this method again, so the user
        // can keep trying until a connection exists.
        if (ConnectionProvider.isConnectingToInternet(this)) {

            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);
            if (ll_loader.getVisibility() == View.GONE)
                ll_loader.setVisibility(View.VISIBLE);

            loadData();
        } else {
            Snackbar snackbar = Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    });
            snackbar.show();

        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        // Only result code 5552 is handled. If its extras report request_sent as true, onRefresh
        // reloads the list from page 1 so the new connect status appears.
        if (responseCode == 5552) {

            final int position = data.getExtras().getInt("position");


            final boolean isSent = data.getExtras().getBoolean("request_sent");


            if (isSent)
                onRefresh();

        }

    }

    @Override
    public void onResume() {
        AppController.getInstance().trackScreenView(this, "Visitors");
        super.onResume();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View container, int position,
                            long id) {

        // Reloads the saved user before comparing ids, since the stored user may have changed
        // while this screen was open.
        user = AppController.getInstance().getSavedUser();


        try {

            SVmodel = (SpeakerAndVisitorModel) parent.getItemAtPosition(position);
            AppLog.d("connect status =>" + SVmodel.getConnectStatus());

            // The condition below groups as (user present, not self and FRIEND) or "confirmed". A
            // "confirmed" row therefore opens the chat even without a user check, and every other
            // status goes to clickonConnectBtn.
            if (SVmodel.getConnectStatus().equals(Connect.PENDING.getStatus()))
                clickonConnectBtn();


            else if ((user != null && !user.getUserID().equals(SVmodel.getUserID()) && SVmodel.getConnectStatus().equals(Connect.FRIEND.getStatus())
                    || SVmodel.getConnectStatus().equals("confirmed"))) {

                Connection_Model ConModel = new Connection_Model();

                ConModel.setTitle(SVmodel.getTitle());
                ConModel.setConnectionId(SVmodel.getConnectionId());
                ConModel.setImg_url(SVmodel.getImg_url());
                ConModel.setName(SVmodel.getName());
                ConModel.setNote(false);
                // Passes only the connection id to ChatActivity under the key "id".
                Intent intent = new Intent(this,ChatActivity.class);
                intent.putExtra("id", SVmodel.getConnectionId());
                startActivity(intent);

            }  else
                clickonConnectBtn();


        } catch (Exception e) {
        }
    }


    /**
     * Only tapping the signed-in user's own row gives feedback, a "this is you" toast; other rows
     * do nothing here.
     */
    private void clickonConnectBtn() {


        if (user != null && SVmodel.getUserID().equals(user.getUserID()))
            Toast.makeText(this, getString(R.string.this_is_you), Toast.LENGTH_SHORT).show();


    }


    @Override
    public void onStart() {

        super.onStart();

        isStarted = true;

        if (isStarted && isVisible) {

        }
    }


    /**
     * Empties the bundle after the superclass has filled it, so a recreated activity restores no
     * saved view state and onCreate loads page 1 again.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.clear();
    }

    /**
     * A null reply or malformed JSON hides the loader and shows the "no ... found" message. Rows
     * already in the adapter are kept.
     */
    private void updateVisitorData(String response) {

        ResVisitorNew visitorResponse = new ResVisitorNew();
        if (response != null) {
            try {
                visitorResponse = gson.fromJson(response,
                        ResVisitorNew.class);

                AppLog.d("visitor=>" + gson.toJson(visitorResponse));

                handlePostsList(visitorResponse);
                asynIsRunning = false;
            } catch (JsonSyntaxException e) {

                e.printStackTrace();
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                tv_default.setVisibility(View.VISIBLE);
                tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
            }
        } else {
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            tv_default.setVisibility(View.VISIBLE);
            tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
        }

    }

    /**
     * Only the exact text "No Internet connection." with networkResponse null swaps the list for
     * the connection-problem view; any other message appears in a short snackbar over the current
     * content.
     */
    private void updateVisitorErrorData(String errorMsg) {
        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);

        if (networkResponse == null && errorMsg.equals("No Internet connection.")) {
            if (listView.getVisibility() == View.VISIBLE)
                listView.setVisibility(View.GONE);
            if (v_conProbelm.getVisibility() == View.GONE)
                v_conProbelm.setVisibility(View.VISIBLE);
        } else {
            Snackbar.make(coordinatorLayout, errorMsg, Snackbar.LENGTH_SHORT).show();
        }
    }



    /**
     * The "visitor_list" tag makes apiCallResult send the reply on to updateVisitorData.
     */
    private void getData(String url) {

        APIService.callJsonObjectRequest(Visitors.this, url,
                "visitor_list", false, false, this);
    }


    /**
     * When online it resets to page 1, clears the rows and any search text, and hides the list
     * until handlePostsList shows it again. The full-screen loader stays hidden because the swipe
     * spinner already shows progress.
     */
    @Override
    public void onRefresh() {

        if (ConnectionProvider.isConnectingToInternet(this)) {

            ll_loader.setVisibility(View.GONE);
            _pageCount = 1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            searchText = "";
            vistorSearch.setText(searchText);
            if (listView.getVisibility() == View.VISIBLE)
                listView.setVisibility(View.GONE);
            loadData();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_INDEFINITE)
                    .setAction("Retry", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    }).show();
            // Offline, the spinner is stopped at once because no reply will arrive to stop it.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * The JSONObject is turned back into a string and Gson parses that string, so search replies
     * take the same path as list replies from handlePostsList onwards.
     */
    private void updateSearchData(JSONObject response) {


        ResVisitorNew visitorResponse = new ResVisitorNew();
        try {
            visitorResponse = gson.fromJson(String.valueOf(response),
                    ResVisitorNew.class);

            AppLog.d("visitor=>" + gson.toJson(visitorResponse));

            handlePostsList(visitorResponse);
            asynIsRunning = false;
        } catch (JsonSyntaxException e) {

            e.printStackTrace();
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            tv_default.setVisibility(View.VISIBLE);
            tv_default.setText(getString(R.string.no) + " " + tabName + " " + getString(R.string.found));
        }

    }

    private void searchVisitor(String url) {

        // The "search_visitor" tag makes apiCallResult parse the reply into JSON and hand it to
        // updateSearchData.
        APIService.callJsonObjectRequest(Visitors.this, url,
                "search_visitor", false, false, this);
    }

    /**
     * Starts a new search from page 1. It hides the list and main view and shows the loader, and
     * clears the adapter before sending so results replace the old rows instead of being appended.
     */
    private void searchVisitor() {

        if (ConnectionProvider
                .isConnectingToInternet(Visitors.this)) {
            {

                if (ll_loader.getVisibility() == View.GONE)
                    ll_loader.setVisibility(View.VISIBLE);
                if (rlMainView.getVisibility() == View.VISIBLE)
                    rlMainView.setVisibility(View.GONE);
                if (listView.getVisibility() == View.VISIBLE)
                    listView.setVisibility(View.GONE);


                _pageCount = 1;

                // Search text with a trailing space is trimmed. Inner spaces become '+'. For
                // example, "john smith" becomes "john+smith", "john " becomes "john", and "a b "
                // becomes "a+b".
                if (searchText.endsWith(" "))
                    searchText = searchText.trim().replace(" ", "+");
                else if (searchText.contains(" "))
                    searchText = searchText.replace(" ", "+");

                // From here searchText holds the '+'-joined form, and isScrollCompleted reuses it
                // for later pages. Uri.encode escapes other reserved characters, e.g. "a&b" is
                // sent as "a%26b".
                apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER +
                        "index.php/v1/event/visitors?id=" + user.getEvent_id() + "&edition=" + user.getEditionID() + "&user=" + user.getUserID() + "&profile=public"
                        + "&page=" + _pageCount + "&q=" + Uri.encode(searchText, "+") + "&ln=" + langString;

                adapter.clear();

                searchVisitor(apiUrl);

                hideKeyboard();
            }

        } else {
            Toast.makeText(
                    Visitors.this,
                    "Please check your network setting!! ",
                    Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Plain membership test on followerArray, which must be non-null here.
     */
    private boolean isCheckedInVisitor(String userID) {
        boolean status = false;
        if (followerArray.contains(userID))
            status = true;
        return status;
    }

    /**
     * Appends to the same list handlePostsList checks, and marks that leaving should return result
     * 8001.
     */
    public void addFollowerId(String followerID) {
        followerArray.add(followerID);
        setResult = true;
    }

    @Override
    public void onBackPressed() {

        // With a pending result, back sets code 8001 and finishes before the superclass handles
        // the back press.
        if (setResult) {
            setResult(8001);
            finish();
        }
        super.onBackPressed();

    }

    /**
     * startTime is set in onCreate; lastLoadTime is updated after each batch handlePostsList adds.
     */
    long startTime, lastLoadTime;

    /**
     * type selects the success or error path and tag selects the handler; unknown types or tags
     * are ignored. A search reply that is not valid JSON is only logged, so the loader stays
     * visible.
     */
    @Override
    public void apiCallResult(String type, String tag, String responce) {
        if (type.equals("success")) {

            if (tag.equals("visitor_list")) {
                updateVisitorData(responce);

            } else if (tag.equals("search_visitor")) {
                try {
                    JSONObject jObj = new JSONObject(responce);

                    updateSearchData(jObj);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        } else if (type.equals("error")) {
            if (tag.equals("visitor_list")) {
                updateVisitorErrorData(responce);
            } else if (tag.equals("search_visitor")) {
                updateVisitorErrorData(responce);

            }
        }

    }
}
