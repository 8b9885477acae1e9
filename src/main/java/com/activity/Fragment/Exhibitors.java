/*
 * Shows an event's exhibitors as a paged, searchable and sortable list, and sends the user's
 * bookmark, meeting and stall-booking requests for them. onCreateView wires the views once, and
 * loadData (sorted browse) or searchExhibitor (text query) builds a page URL and hands it to
 * APIService with a tag. apiCallResult parses the reply with Gson, and handlePostsList appends
 * rows to exhibitorList, the list that the inner ExhibitorListAdapter reads directly. The fields
 * _pageCount, searchText, sortType, dataLoaded, onScroll and loadMore are shared between the
 * scroll listener and the reload paths. Each fresh search, refresh or sort must reset _pageCount
 * to 1 and clear exhibitorList before requesting, and only isScrollCompleted moves to the next
 * page.
 */
package com.activity.Fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.ExhibitorsSearchApi;
import com.activity.VBCard;
import com.adapter.VenueListAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.github.jhonnyx2012.horizontalpicker.DatePickerListener;
import com.github.jhonnyx2012.horizontalpicker.HorizontalPicker;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.CoachMarkScreenData;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

/**
 * Lists the exhibitors of an event
 */
public class Exhibitors extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, DatePickerListener {

    /**
     * Adapter for the horizontal time-slot list in the meeting dialog; showScheduleMeetingDialog
     * builds a new one each time over timeSlotExhibitor, so it always reflects that shared list.
     */
    private VenueListAdapter timeScheduleAdapter;
    private String eventID;
    private User user;
    private EventModel eventModel;
    /**
     * The same list instance is handed to ExhibitorListAdapter, which reads it directly in getItem
     * and getCount, so it is only cleared and appended to, never reassigned, after onCreateView
     * creates it.
     */
    private List<ExhibitorModel> exhibitorList;
    /**
     * Root view kept across onCreateView calls; once set, later calls detach and return it instead
     * of inflating and wiring the screen again.
     */
    private View view;
    /**
     * Language code sent as the ln query value; stays "en" for the basic subscription and is
     * replaced with the app translation language for every other subscription.
     */
    private String langString = "en";
    private LinearLayout mainViewRL;
    private ExhibitorListAdapter adapter;
    /**
     * Footer shown under the list while a page request is pending; it is added before the first
     * load and again before each later page, and removed when a page arrives, the data ends or the
     * device is offline.
     */
    private View loading_footer_view;
    private View no_data_footer_view;
    /**
     * Last request URL built by loadData, a search or the pager; loadData also uses it as the
     * Volley cache key it removes.
     */
    private String apiUrl;
    /**
     * Set true when a later page comes back empty or a request fails, which stops
     * isScrollCompleted from requesting more; handlePostsList sets it back to false for every row
     * it receives.
     */
    private boolean dataLoaded;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private RelativeLayout ll_loader;
    private Animation open, close;
    private ImageView filter;
    /**
     * _pageCount starts at 1 and is the page query value; mLastFirstVisibleItem remembers the
     * previous first visible position so the scroll listener can tell direction.
     */
    private int currentScrollState, scrollStateVar, _pageCount = 1, mLastFirstVisibleItem, lastVisibleCount;
    /**
     * onScroll is true when the last page was full (30 or more rows) so another may exist;
     * loadMore is true when the last visible row reaches the list's total count; both must be true
     * to fetch the next page.
     */
    private boolean onScroll, mIsScrollingUp, loadMore;
    private TextView default_Msg, cancel;
    private RelativeLayout rlMainView;
    private EditText searchExhibitors;
    private View v_conProbelm;
    private TextView wantToExhibit;
    private RelativeLayout searchBox, coachMarks;
    private String tabName;
    private AppCompatCheckBox nameSort, boothSort, defaulSort;
    private LinearLayout filterView;
    /**
     * sortType feeds the sortBy query of loadData; "name_asc" matches the name checkbox that
     * onCreateView checks before the first load.
     */
    private String sortType = "name_asc", apiUrlWithQes, header, apiUrlWoutQues;
    private BaseFragment baseFragment;
    /**
     * Query as sent to the server, with spaces already turned into "+"; while it is not blank the
     * pager uses the search URL instead of loadData.
     */
    private String searchText = "";
    private TextView no_data_footer_txt;
    private LinearLayout headerBoxSearch;
    private BaseActivity baseActivity;
    private Boolean isStarted = false, isVisible = false;
    private GuideView mGuideView;
    private GuideView.Builder builder;
    private ImageView cross;

    private DateTime selectedDate;
    /**
     * Raw body of the last "exhibitor" reply, stored before it is parsed.
     */
    String lastResponseBody = null;
    /**
     * handlePostsList stores the parsed reply here first, and the UI-thread runnable reads this
     * field rather than its parameter.
     */
    ResExhibitorNew exhibitorResponse;
    NetworkResponse networkResponse = null;
    private boolean asynIsRunning = false;
    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";

    public Exhibitors() {
    }

    /**
     * Slot strings shown in the meeting dialog, each "start - end"; cleared when the dialog opens
     * and each time a period button is tapped, then filled by createDynamicTimeList.
     */
    private List<String> timeSlotExhibitor = new ArrayList<>();
    /**
     * Index of the tapped slot in timeSlotExhibitor; -1 means none, and the schedule button
     * refuses to send a request while it is -1.
     */
    int selectedTimeIndex = -1;
    /**
     * selectedDateText is the picker date as formatted by onDateSelected and becomes the first
     * part of the meeting value sent to the server.
     */
    String selectedTimeSlot, selectedDateText;

    CharSequence stallAreaOptions[] = new CharSequence[]{"Stall Booking Request"};
    HorizontalPicker picker;
    /**
     * selectedAreaPosition is the stall dialog spinner position; position 0 is treated as no area
     * chosen and blocks submission.
     */
    int selectedAreaIndex = -1, selectedAreaPosition = 0;

    /**
     * Visitor id returned by the attend request in getVisitorId, then passed to sendStallBooking.
     */
    String visitorIdFromAuth;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // When the view already exists it is removed from the container and returned as is, so all
        // listeners, list rows and paging state survive; everything below runs only on the first
        // call.
        if (view != null) {
            //remove the view from parent That was previously added to the container.
            container.removeView(view);
            //return your inflated view here.
            return view;
        }
        // The tab_name argument, or "Exhibitors" when it is missing or blank, is later passed to
        // baseFragment.showView when the first page is empty.
        view = inflater.inflate(R.layout.exhibitors, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabName = bundle.getString("tab_name");
        }
        if (StringChecker.isBlank(tabName)) {
            tabName = "Exhibitors";
        }
        exhibitorList = new ArrayList<>();
        rlMainView = (RelativeLayout) view.findViewById(R.id.main_view);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        cross = (ImageView) view.findViewById(R.id.clearable_button_clear);
        default_Msg = (TextView) view.findViewById(R.id.defualt_message);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        // Query suffix and user agent come from AppController; apiUrlWoutQues is appended to every
        // list and search URL built below.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        wantToExhibit = (TextView) view.findViewById(R.id.want_to_exhibit);
        eventModel = AppController.getInstance().getEventModel();
        filterView = (LinearLayout) view.findViewById(R.id.filter_view);
        filter = (ImageView) view.findViewById(R.id.filter);
        open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        nameSort = (AppCompatCheckBox) view.findViewById(R.id.name_sort);
        boothSort = (AppCompatCheckBox) view.findViewById(R.id.booth_sort);
        defaulSort = (AppCompatCheckBox) view.findViewById(R.id.default_sort);
        //call constructor of base fragment
        baseFragment = new BaseFragment();
        baseFragment.setView(view, getActivity());
        headerBoxSearch = (LinearLayout) view.findViewById(R.id.header_box);
        baseActivity = new BaseActivity();
        mainViewRL = (LinearLayout) view.findViewById(R.id.main_view_ll);
        listView = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        searchExhibitors = (EditText) view.findViewById(R.id.search_exhibitors);
        // The adapter receives exhibitorList by reference, which is why rows appear after
        // notifyDataSetChanged without handing the adapter a new list.
        adapter = new ExhibitorListAdapter(getContext(), R.layout.exhibitors_row, exhibitorList, this);

        // The saved user is read once; its event, edition, user id, subscription and stall-booking
        // flag drive URLs, ads and button visibility for the life of this view.
        user = AppController.getInstance().getSavedUser();
        // wantToExhibit is hidden when the stall-booking flag is "1" and shown for any other
        // non-blank value; a blank flag leaves the layout's own visibility.
        if (StringChecker.isNotBlank(user.getExhibitorStallBook())) {
            if (user.getExhibitorStallBook().equals("1")) {
                wantToExhibit.setVisibility(View.GONE);
            } else {
                wantToExhibit.setVisibility(View.VISIBLE);
            }
        }
        //get Language
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        cancel = (TextView) view.findViewById(R.id.cancel);
        filter = (ImageView) view.findViewById(R.id.filter);
        eventID = user.getEvent_id();

        // The loading footer is added right after the adapter is set so it is visible under the
        // list while the first page loads, and the loader stays visible until handlePostsList or
        // an error hides it.
        listView.setTextFilterEnabled(true);
        //setListener on list view
        listView.setAdapter(adapter);
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        if (ll_loader.getVisibility() == View.GONE) {
            ll_loader.setVisibility(View.VISIBLE);
        }
        //filter on Touch
        searchExhibitors.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancel.setVisibility(View.VISIBLE);
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
                filter.setVisibility(View.GONE);
                return false;
            }
        });


        // The filter button toggles the sort panel, playing the open animation when showing it and
        // setting the close animation when hiding it.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (filterView.getVisibility() == View.GONE) {
                    filterView.startAnimation(open);
                    filterView.setVisibility(View.VISIBLE);
                } else {
                    filterView.setAnimation(close);
                    filterView.setVisibility(View.GONE);
                }
            }
        });
        //animate the filter view out when it loses focus
        filterView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    filterView.startAnimation(close);
                }
            }
        });

        // Users whose id is not the literal "123456789" get the stall-booking dialog; for that id
        // AlertDialogController is shown with "login" instead.
        wantToExhibit.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                if (!user.getUserID().equals("123456789")) {
                    stallBookDialog();
                } else {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                }
            }
        });

        // Only search, next and done IME actions start a search, and only when online; a search
        // resets to page 1, empties the list and hides it until results arrive. Returning false
        // keeps the IME's default handling.
        searchExhibitors.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //if Internet is available fetch data from server
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {

                        if (ll_loader.getVisibility() == View.GONE)
                            ll_loader.setVisibility(View.VISIBLE);
                        if (rlMainView.getVisibility() == View.GONE)
                            rlMainView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                        _pageCount = 1;
                        exhibitorList.clear();
                        //get Text of Search
                        searchText = searchExhibitors.getText().toString();

                        // Trailing spaces are trimmed and the remaining spaces become "+", so
                        // "acme corp " becomes "acme+corp". Otherwise spaces become "+", so "acme corp" becomes
                        // "acme+corp" in the query string.
                        if (searchText.endsWith(" ")) {
                            searchText = searchText.trim().replace(" ", "+");
                        } else {
                            searchText = searchText.replace(" ", "+");
                        }
                        //get exhibitor list
                        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors" + "?id=" + eventID
                                + "&user=" + user.getUserID() + "&edition=" + user.getEditionID() + "&q=" + Uri.encode(searchText, "+") + "&page=" + _pageCount
                                + "&max=" + StringUtils.MAX_RESULT + "&ln=" + langString + apiUrlWoutQues;
                        // The "exhibitor_search" tag routes the reply to the search branch of
                        // apiCallResult.
                        searchExhibitor(apiUrl);
                    }
                } else {
                    Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
        //change cross button on text change
        searchExhibitors.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is 0 and count is 0 only when the change removes text from the very
                // beginning, such as clearing "ab" entirely, which hides cancel; any insertion or
                // edit further in shows it.
                if (start > 0 || count > 0) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The three checkboxes act as one choice: checking one unchecks the other two and reloads
        // with that sort. Unchecking name while booth is checked reloads by booth; unchecking with
        // nothing else checked falls back to default and re-checks it. The panel closes either
        // way.
        nameSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nameSort.isChecked()) {
                    boothSort.setChecked(false);
                    defaulSort.setChecked(false);
                    filterData(nameSort.isChecked(), "nameSort");
                } else if (boothSort.isChecked()) {
                    filterData(nameSort.isChecked(), "boothSort");
                } else {
                    filterData(nameSort.isChecked(), "defaultSort");
                    defaulSort.setChecked(true);
                }
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });

        // Same rules as the name checkbox with the roles of name and booth swapped.
        boothSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (boothSort.isChecked()) {
                    nameSort.setChecked(false);
                    defaulSort.setChecked(false);
                    filterData(boothSort.isChecked(), "boothSort");
                } else if (nameSort.isChecked()) {
                    filterData(boothSort.isChecked(), "nameSort");
                } else {
                    filterData(boothSort.isChecked(), "defaultSort");
                    defaulSort.setChecked(true);
                }
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });

        // Only checking default clears the other two and reloads unsorted; unchecking default just
        // closes the panel, leaving no box checked and sortType unchanged.
        defaulSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (defaulSort.isChecked()) {
                    boothSort.setChecked(false);
                    nameSort.setChecked(false);
                    filterData(defaulSort.isChecked(), "defaultSort");
                }
                filterView.setAnimation(close);
                filterView.setVisibility(View.GONE);
            }
        });


        // setChecked does not fire the click listener, so this only marks the box that matches the
        // initial sortType "name_asc" before the first page is requested.
        nameSort.setChecked(true);
        loadData();

        // The clear button reruns the search with the field's current text on page 1; unlike the
        // IME action it does not trim trailing spaces before turning spaces into "+", and it hides
        // the keyboard after sending.
        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    //hide list
                    if (ll_loader.getVisibility() == View.GONE)
                        ll_loader.setVisibility(View.VISIBLE);
                    if (rlMainView.getVisibility() == View.GONE)
                        rlMainView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                    _pageCount = 1;
                    exhibitorList.clear();
                    //get Text of Search
                    searchText = searchExhibitors.getText().toString();
                    searchText = searchText.replace(" ", "+");
                    //get exhibitor list
                    apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors" + "?id=" + eventID
                            + "&edition=" + user.getEditionID() + "&user=" + user.getUserID() + "&q=" + Uri.encode(searchText, "+") + "&page=" + _pageCount
                            + "&max=" + StringUtils.MAX_RESULT + "&ln=" + langString + apiUrlWoutQues;

                    searchExhibitor(apiUrl);
                    baseActivity.hideKeyboard();
                } else {
                    Toast.makeText(getContext(), "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Cancel hides the keyboard and brings back the filter button. Online with text present it
        // clears the field and reloads the unsearched list from page 1; with no text it just
        // clears; offline it does nothing more.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                baseActivity.hideKeyboard();
                filter.setVisibility(View.VISIBLE);
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    searchText = searchExhibitors.getText().toString();
                    if (StringChecker.isNotBlank(searchText)) {
                        cancel.setVisibility(View.GONE);
                        searchText = "";
                        searchExhibitors.setText(searchText);
                        exhibitorList.clear();
                        _pageCount = 1;
                        ll_loader.setVisibility(View.VISIBLE);
                        rlMainView.setVisibility(View.VISIBLE);
                        loadData();
                    } else {
                        cancel.setVisibility(View.GONE);
                        searchText = "";
                        searchExhibitors.setText(searchText);
                    }
                }
            }
        });
        //if user to refresh list he can by this method
        swipeRefreshLayout.setOnRefreshListener(this);
        //again get data on press
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            // Tapping the connection-problem view calls retry, which reloads only when online.
            @Override
            public void onClick(View view) {
                retry();
            }
        });

        return view;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item finishes the host activity; any other item goes to the default
        // handling.
        switch (item.getItemId()) {

            case android.R.id.home: {
                getActivity().finish();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * This Method Retrieves Exhibitor Data From Server
     */

    private void loadData() {
        // Browse URLs always ask for 30 rows, the same count handlePostsList uses to decide
        // whether another page may exist. With the default sort the value is empty, so the URL
        // carries "sortBy=" with nothing after it; booth sort on page 2 yields
        // "sortBy=boothNo_asc" and "page=2".
        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors" + "?sortBy=" + sortType + "&id=" + user.getEvent_id()
                + "&profile=public&user=" + user.getUserID() + "&edition=" + user.getEditionID() + apiUrlWoutQues + "&page=" + _pageCount
                + "&max=30&ln=" + langString;
        //if connected, drop the cached response so fresh data is fetched

        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            // When online, any Volley cache entry for this exact URL is removed before the request
            // so the reply is fetched fresh; offline the entry is kept and the same request is
            // sent. A cache failure is printed and the request still goes out.
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }
    }


    /**
     * Keeps the raw body, parses it into ResExhibitorNew with Gson and passes it to
     * handlePostsList, the same steps as the "exhibitor" branch of apiCallResult.
     */
    private void updateExhibitorData(String responseBody) {
        lastResponseBody = responseBody;
        Gson gson = new Gson();
        ResExhibitorNew res = new ResExhibitorNew();
        res = gson.fromJson(responseBody, ResExhibitorNew.class);
        handlePostsList(res);
    }

    private void getData(String url) {
        // The "exhibitor" tag routes the reply to the browse branch of apiCallResult.
        APIService.callJsonObjectRequest(getActivity(), url, "exhibitor", false, false, this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalItemCount includes the footer, so with rows 5 to 14 visible (first 5, count 10) and
        // a total of 15, lastItem is 15 and loadMore becomes true.
        int lastItem = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + lastItem);
        loadMore = lastItem == totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Direction comes from comparing the first visible position with the one saved at the last
        // state change: a larger position hides the search box, filter button and, when the stall
        // flag is set and not "1", wantToExhibit; a smaller one shows them; an equal one changes
        // nothing.
        this.scrollStateVar = scrollState;
        if (view.getId() == listView.getId()) {
            final int currentFirstVisibleItem = listView.getFirstVisiblePosition();

            if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                mIsScrollingUp = false;
                //hide search view
                if (searchBox.getVisibility() == View.VISIBLE)
                    searchBox.setVisibility(View.GONE);
                if (StringChecker.isNotBlank(user.getExhibitorStallBook())) {
                    if (!user.getExhibitorStallBook().equals("1")) {
                        if (wantToExhibit.getVisibility() == View.VISIBLE) {
                            wantToExhibit.setVisibility(View.GONE);
                        }
                    }
                }
                if (filter.getVisibility() == View.VISIBLE) {
                    filter.setVisibility(View.GONE);
                }
            } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                mIsScrollingUp = true;
                //show search view
                if (searchBox.getVisibility() == View.GONE)
                    searchBox.setVisibility(View.VISIBLE);

                if (StringChecker.isNotBlank(user.getExhibitorStallBook())) {
                    if (!user.getExhibitorStallBook().equals("1")) {
                        if (wantToExhibit.getVisibility() == View.GONE) {
                            wantToExhibit.setVisibility(View.VISIBLE);
                        }
                    }
                }
                if (filter.getVisibility() == View.GONE) {
                    filter.setVisibility(View.VISIBLE);
                }
            }
            mLastFirstVisibleItem = currentFirstVisibleItem;
        }
        // Runs on every state change, including the move to idle, which is the only state in which
        // a next page can be requested.
        isScrollCompleted();

    }

    private void isScrollCompleted() {
        //get current scrollValue
        currentScrollState = this.scrollStateVar;
        //check when is scroll is not performing
        if (currentScrollState == 0 && adapter.getCount() >= StringUtils.MAX_RESULT) {
            //check any more data if yes then make a new request else remove the footer
            if (!dataLoaded && loadMore && onScroll) {

                if (ll_loader.getVisibility() == View.GONE)
                    ll_loader.setVisibility(View.VISIBLE);
                if (ConnectionProvider.isConnectingToInternet(getActivity())) {
                    // The page number is raised before the URL is built, so after page 1 the next
                    // request asks for page 2.
                    _pageCount++;
                    //add footer view
                    if (listView.getFooterViewsCount() == 0)
                        listView.addFooterView(loading_footer_view);
                    onScroll = false;

                    // A non-blank query keeps paging through the search endpoint; otherwise
                    // loadData continues the sorted browse with the new page number.
                    if (StringChecker.isNotBlank(searchText)) {
                        if (searchText.endsWith(" ")) {
                            searchText = searchText.replace(" ", "");
                        } else {
                            searchText = searchText.replace(" ", "+");
                        }
                        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/exhibitors" + "?id=" + eventID
                                + "&user=" + user.getUserID() + "&edition=" + user.getEditionID() + "&q=" + Uri.encode(searchText, "+") + "&page=" + _pageCount
                                + "&max=" + StringUtils.MAX_RESULT + "&ln=" + langString + apiUrlWoutQues;
                        searchExhibitor(apiUrl);
                    } else {
                        loadData();
                    }
                } else {
                    //no connection: stop loading
                    try {
                        if (ll_loader.getVisibility() == View.VISIBLE)
                            ll_loader.setVisibility(View.GONE);
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Reached when the data has ended, the list is not at its bottom or the last page
                // was short; the footer is removed in all these cases.
                if (listView.getFooterViewsCount() != 0) {
                    try {
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * When you pull down to refresh setOnrefresh listner is called and it take appropriate action
     */
    @Override
    public void onRefresh() {
        // A pull refresh reloads only when online and the list already has rows: it clears rows
        // and search text, returns to page 1, keeps the swipe spinner in place of the loader and
        // calls loadData. Otherwise the spinner is just stopped.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (exhibitorList.size() != 0) {
                //get refresh
                _pageCount = 1;
                exhibitorList.clear();
                adapter.notifyDataSetChanged();
                searchText = "";
                searchExhibitors.setText(searchText);
                if (!swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(true);
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                loadData();
            } else {
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
            }
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void handlePostsList(final ResExhibitorNew ex) {

        //check if fragment is attached to activity or not
        this.exhibitorResponse = ex;
        // The runnable is posted only while the fragment is attached, so a reply that arrives
        // after detaching changes nothing.
        if (getActivity() != null)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    try {
                        List<ResExhibitorNew.Data> dataList = exhibitorResponse.data;
                        if (0 != dataList.size()) {
                            // 30 or more rows mark the page as possibly not the last, so a page of
                            // 30 sets onScroll true and a page of 12 sets it false.
                            onScroll = !(dataList.size() < 30);
                            //add list to listView
                            ResExhibitorNew.Data allData1;
                            // Each server row is mapped field by field into a new ExhibitorModel
                            // and appended, so later pages add below earlier ones and a reload
                            // relies on the caller having cleared the list.
                            for (int i = 0; i < dataList.size(); i++) {
                                allData1 = dataList.get(i);
                                dataLoaded = false;
                                ExhibitorModel model = new ExhibitorModel();
                                String exuserID = allData1.id;
                                model.setExbId(exuserID);
                                model.setWebsite(allData1.website);
                                model.setProducts(allData1.products);
                                model.setName(allData1.name);
                                model.setCity(allData1.location.cityName);
                                model.setBoothNmbr(allData1.boothNo);
                                model.setCountry(allData1.location.countryName);

                                // The company profile is read in its own try block so a row
                                // without a company object is still added, just without a profile.
                                try {
                                    String profile = allData1.company.profile;
                                    if (StringChecker.isNotBlank(profile)) {
                                        model.setProfile(profile);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A blank or missing logo is stored as an empty string, which the
                                // adapter treats as no logo and hides the image.
                                if (StringChecker.isNotBlank(allData1.logo))
                                    model.setLogo(allData1.logo);
                                else
                                    model.setLogo("");

                                // A missing connect status becomes an empty string, for which the
                                // adapter keeps the layout's default connect icon.
                                try {
                                    if (allData1.connectStatus != null) {
                                        model.setExhibitor_status(allData1.connectStatus);
                                    } else {
                                        model.setExhibitor_status("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                exhibitorList.add(model);
                            }

                            //swipe to refresh stop better with this line code
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }

                            //remove footer view
                            try {
                                listView.removeFooterView(loading_footer_view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // The page's rows become visible: the loader, default message and
                            // connection-problem view are hidden and the list and search header
                            // shown before the adapter redraws.
                            if (ll_loader.getVisibility() == View.VISIBLE)
                                ll_loader.setVisibility(View.GONE);
                            if (rlMainView.getVisibility() == View.GONE)
                                rlMainView.setVisibility(View.VISIBLE);//hide default message
                            if (default_Msg.getVisibility() == View.VISIBLE)
                                default_Msg.setVisibility(View.GONE);//show list
                            if (listView.getVisibility() == View.GONE)
                                listView.setVisibility(View.VISIBLE);
                            if (v_conProbelm.getVisibility() == View.VISIBLE)
                                v_conProbelm.setVisibility(View.GONE);
                            if (headerBoxSearch.getVisibility() == View.GONE)
                                headerBoxSearch.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                        } else {
                            //check when search is performing but there is no data on user seach
                            if (_pageCount == 1 && StringChecker.isNotBlank(searchText) && (dataList.size() == 0)) {
                                if (listView.getVisibility() == View.VISIBLE)
                                    listView.setVisibility(View.GONE);
                                if (ll_loader.getVisibility() == View.VISIBLE)
                                    ll_loader.setVisibility(View.GONE);
                                if (default_Msg.getVisibility() == View.GONE)
                                    default_Msg.setVisibility(View.VISIBLE);
                                default_Msg.setText(0 + " " + getString(R.string.result_not_found) + " " + searchText);

                            } else if (_pageCount == 1 && (dataList.size() == 0)) {
                                if (listView.getVisibility() == View.VISIBLE)
                                    listView.setVisibility(View.GONE);
                                if (headerBoxSearch.getVisibility() == View.VISIBLE) {
                                    headerBoxSearch.setVisibility(View.GONE);
                                }
                                if (ll_loader.getVisibility() == View.VISIBLE)
                                    ll_loader.setVisibility(View.GONE);
                                baseFragment.showView(tabName);
                            } else {
                                // An empty later page means the data has ended: the footer is
                                // removed and dataLoaded stops further paging until new rows
                                // arrive.
                                if (listView.getFooterViewsCount() != 0) {
                                    try {
                                        listView.removeFooterView(loading_footer_view);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (ll_loader.getVisibility() == View.VISIBLE)
                                    ll_loader.setVisibility(View.GONE);
                                dataLoaded = true;
                            }
                        }
                    } catch (NullPointerException e) {
                        //No need to Handle
                    }
                }
            });
    }

    /**
     * The coming_soon message is shown only when no rows are loaded and the message is hidden; if
     * it is already visible its text is left as is.
     */
    public void failedLoadingPosts() {
        // If fragment is attached to activity then only try to do changes in UI
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If there is no data then only show error message and hide progress bar
                    if (adapter.getCount() == 0) {
                        ll_loader.setVisibility(View.GONE);
                        if (default_Msg.getVisibility() == View.GONE) {
                            default_Msg.setVisibility(View.VISIBLE);
                            default_Msg.setText(getString(R.string.coming_soon));
                        }
                    }
                }
            });
        }
    }

    /**
     * This is an error Message when there is something went wrong and it tried again to get Data
     */
    public void retry() {
        // Only try to retry if we are connected to Internet
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            listView.setAdapter(adapter);

            if (v_conProbelm.getVisibility() == View.VISIBLE)
                v_conProbelm.setVisibility(View.GONE);
            if (ll_loader.getVisibility() == View.GONE)
                ll_loader.setVisibility(View.VISIBLE);
            loadData();
        }
    }

    /**
     * With results the list and main view are shown; with none the no_such_exhibitor_found message
     * is shown and the main view kept visible.
     */
    public void searchComplete(int size) {
        if (size > 0) {
            if (default_Msg.getVisibility() == View.VISIBLE)
                default_Msg.setVisibility(View.GONE);
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            if (rlMainView.getVisibility() == View.GONE) {
                rlMainView.setVisibility(View.VISIBLE);
            }
            if (listView.getVisibility() == View.GONE) {
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            if (ll_loader.getVisibility() == View.VISIBLE)
                ll_loader.setVisibility(View.GONE);
            if (default_Msg.getVisibility() == View.GONE)
                default_Msg.setVisibility(View.VISIBLE);
            default_Msg.setText(getString(R.string.no_such_exhibitor_found));
            rlMainView.getVisibility();
            rlMainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Marks that onStart has run for this fragment.
        isStarted = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The code matches the request code used when VBCard is opened from a row; when that
        // screen reports request_sent as true the whole list is refreshed through onRefresh so
        // connect states are reloaded.
        if (resultCode == 5554) {
            boolean sendConnect = data.getExtras().getBoolean("request_sent");
            if (sendConnect) {
                onRefresh();
            }
        }
    }

    /**
     * if user click on list
     * this method handle click on list item according to position user get data
     *
     * @param parent   //list
     * @param view     //itemview
     * @param position //position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading footer is added with no data, so tapping it returns null here and nothing
        // opens.
        ExhibitorModel model = null;
        model = (ExhibitorModel) parent.getItemAtPosition(position);
        if ((model != null)) {
            // SpeakerAndVisitorModel fields are reused for exhibitor values: title carries the
            // booth number, company the website, summary the products, eventName the profile and
            // userID the exhibitor id.
            SpeakerAndVisitorModel model1 = new SpeakerAndVisitorModel();
            model1.setName(model.getName());
            model1.setTitle(model.getBoothNmbr());
            model1.setCity(model.getCity());
            model1.setCountry(model.getCountry());
            model1.setCompany(model.getWebsite());
            model1.setImg_url(model.getLogo());
            model1.setSummary(model.getProducts());
            model1.setConnectStatus(model.getExhibitor_status());
            model1.setUserID(model.getExbId());
            model1.setEventName(model.getProfile());
            model1.setConnectStatus(model.getExhibitor_status());
            Intent intent = new Intent(getContext(), VBCard.class);
            intent.putExtra("listData", model1);
            //pass position of ListView to VBCard Activity
            intent.putExtra("position", position);
            intent.putExtra("activity", "exhibitor_list");
            // The card is opened through the host activity with request code 5554, the value
            // onActivityResult above checks as the result code.
            getActivity().startActivityForResult(intent, 5554);
        }
    }

    //OnResume
    @Override
    public void onResume() {
        // Reports this screen as "Exhibitors" to the app's screen tracking before the default
        // resume work.
        AppController.getInstance().trackScreenView(getActivity(), "Exhibitors");
        super.onResume();
    }


    @Override
    public void apiCallResult(String tag, String apiName, String error) {
        // On success the third argument carries the response body rather than an error. Search
        // replies are first checked as JSON text: malformed text is only printed, and a Gson
        // mismatch sets dataLoaded to stop paging.
        if (tag.equals("success")) {
            if (apiName.equals("exhibitor_search")) {
                try {
                    JSONObject jsonObject = new JSONObject(error);
                    try {
                        Gson gson = new Gson();
                        ResExhibitorNew res = new ResExhibitorNew();
                        res = gson.fromJson(jsonObject.toString(), ResExhibitorNew.class);
                        handlePostsList(res);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                        dataLoaded = true;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (apiName.equals("exhibitor")) {
                lastResponseBody = error;
                Gson gson = new Gson();
                ResExhibitorNew res = new ResExhibitorNew();
                res = gson.fromJson(error, ResExhibitorNew.class);
                handlePostsList(res);

            }
        } else {
            // Any error stops paging and hides the loader and swipe spinner; when networkResponse
            // is null and the message is exactly "No Internet connection.", the list and main view
            // are swapped for the connection-problem view.
            if (tag.equals("error")) {
                dataLoaded = true;
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                if (networkResponse == null) {
                    if (error.equals("No Internet connection.")) {
                        if (ll_loader.getVisibility() == View.VISIBLE)
                            ll_loader.setVisibility(View.GONE);
                        if (rlMainView.getVisibility() == View.VISIBLE)
                            rlMainView.setVisibility(View.GONE);
                        if (listView.getVisibility() == View.VISIBLE)
                            listView.setVisibility(View.GONE);
                        if (v_conProbelm.getVisibility() == View.GONE)
                            v_conProbelm.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * Same parse as the search branch of apiCallResult, starting from an already parsed
     * JSONObject; a Gson mismatch stops paging.
     */
    private void updateSearchExhibitor(JSONObject jsonObject) {
        try {
            Gson gson = new Gson();
            ResExhibitorNew res = new ResExhibitorNew();
            res = gson.fromJson(jsonObject.toString(), ResExhibitorNew.class);
            handlePostsList(res);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            dataLoaded = true;
        }
    }

    /**
     * Same handling as the error branch of apiCallResult, except that the swipe spinner is left as
     * it is.
     */
    private void updateSearchError(String error) {
        //No Results For this Search
        dataLoaded = true;
        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);
        if (networkResponse == null) {
            if (error.equals("No Internet connection.")) {
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
                if (rlMainView.getVisibility() == View.VISIBLE)
                    rlMainView.setVisibility(View.GONE);
                if (listView.getVisibility() == View.VISIBLE)
                    listView.setVisibility(View.GONE);
                if (v_conProbelm.getVisibility() == View.GONE)
                    v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    private void searchExhibitor(String apiUrl) {
        // Same request as getData but with the "exhibitor_search" tag, so the reply takes the
        // search path in apiCallResult.
        APIService.callJsonObjectRequest(getActivity(), apiUrl, "exhibitor_search", false, false, this);
    }

    /**
     * The base ArrayAdapter is built without a list, so getItem and getCount are overridden to
     * read exhibitorList, the fragment's list, directly; every change to that list must be
     * followed by notifyDataSetChanged on the UI thread.
     */
    class ExhibitorListAdapter extends ArrayAdapter<ExhibitorModel> implements Filterable {
        private String from;
        private LayoutInflater layoutInflater;
        private List<ExhibitorModel> exhibitorList;
        private int mresourceID;
        private Context mcontext;
        private Fragment fragment;
        private ExhibitorsSearchApi eSearchApi = new ExhibitorsSearchApi();
        /**
         * Copy taken when the adapter is built, while the fragment's list is still empty.
         */
        private List<ExhibitorModel> dublicateList = new ArrayList<>();
        /**
         * Overwritten by each getView call, so click listeners capture their own row's holder in a
         * local instead of reading this field.
         */
        Holder viewHolder = null;
        /**
         * One ad request built in the constructor and reused for every ad row.
         */
        private PublisherAdRequest publisherAdRequest;

        class Holder {
            TextView titleView, contentView, boothNumberView, productsView, showMoreView;
            ImageView logoView, connectButton, inviteButton;
            LinearLayout productsLayout, fullRowLayout;
            PublisherAdView adView;
        }

        public ExhibitorListAdapter(Context context, int resourceID, List<ExhibitorModel> list, Exhibitors ft) {
            super(context, resourceID);
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            fragment = ft;
            exhibitorList = list;
            this.dublicateList.addAll(list);
            mresourceID = resourceID;
            mcontext = context;
            publisherAdRequest = new PublisherAdRequest.Builder()
                    .build();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored and a new row is inflated for every position, so each row
            // starts from the layout defaults and gets fresh listeners bound to its own model.
            View view = layoutInflater.inflate(mresourceID, parent, false);
            viewHolder = new Holder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.title);
            viewHolder.contentView = (TextView) view.findViewById(R.id.content);
            viewHolder.logoView = (ImageView) view.findViewById(R.id.exhibitor_logo);
            viewHolder.inviteButton = (ImageView) view.findViewById(R.id.exhibitor_invite);
            viewHolder.boothNumberView = (TextView) view.findViewById(R.id.boothnmbr);
            viewHolder.connectButton = (ImageView) view.findViewById(R.id.connect_btn);
            viewHolder.productsView = (TextView) view.findViewById(R.id.products);
            viewHolder.productsLayout = (LinearLayout) view.findViewById(R.id.products_ll);
            viewHolder.showMoreView = (TextView) view.findViewById(R.id.show);
            viewHolder.fullRowLayout = (LinearLayout) view.findViewById(R.id.full_row);
            // Load an ad into the ad view for basic subscriptions.
            viewHolder.adView = (PublisherAdView) view.findViewById(R.id.publisherAdView);
            // Only for the basic subscription, and only in the row at position 2 (the third row),
            // is the ad view shown; an ad is loaded each time that row is built.
            if (user.getOdashSubscription().equals("basic")) {
                if (position == 2) {
                    viewHolder.adView.setVisibility(View.VISIBLE);
                    viewHolder.adView.loadAd(publisherAdRequest);
                } else {
                    viewHolder.adView.setVisibility(View.GONE);
                }
            } else {
                viewHolder.adView.setVisibility(View.GONE);
            }

            viewHolder.inviteButton.setVisibility(View.VISIBLE);
            view.setTag(viewHolder);
            if (viewHolder.fullRowLayout.getVisibility() == View.GONE) {
                viewHolder.fullRowLayout.setVisibility(View.VISIBLE);
            }
            final ExhibitorModel model = getItem(position);
            if (viewHolder.contentView.getVisibility() == View.GONE) {
                viewHolder.contentView.setVisibility(View.VISIBLE);
            }
            // Rows start with the products block hidden; it is not made visible anywhere in
            // getView.
            if (viewHolder.productsLayout.getVisibility() == View.VISIBLE) {
                viewHolder.productsLayout.setVisibility(View.GONE);
            }
            /**
             * check and display image
             */
            if (StringChecker.isNotBlank(model.getLogo())) {
                // A non-blank logo is loaded with Picasso; otherwise the logo view is hidden.
                Picasso.get().load(model.getLogo()).into(viewHolder.logoView);
            } else {
                if (viewHolder.logoView.getVisibility() == View.VISIBLE) {
                    viewHolder.logoView.setVisibility(View.GONE);
                }
            }
            viewHolder.titleView.setText(model.getName());
            /**
             * check if product title not empty then display it
             */
            if ((StringChecker.isNotBlank(model.getProducts()))) {
                viewHolder.productsView.setText(model.getProducts());
                if (model.isShowMore()) {
                    viewHolder.productsView.setMaxLines(Integer.MAX_VALUE);
                }
            } else {
                viewHolder.productsView.setText("");
                viewHolder.productsView.setVisibility(View.GONE);
                viewHolder.showMoreView.setVisibility(View.GONE);
            }


            // Location shows "City, Country" when both are set, otherwise whichever one is set,
            // for example "Pune" with a blank country, and is hidden when both are blank.
            if (StringChecker.isNotBlank(model.getCity()) && StringChecker.isNotBlank(model.getCountry())) {
                viewHolder.contentView.setText(model.getCity() + ", " + model.getCountry());
            } else {
                if (StringChecker.isNotBlank(model.getCountry())) {
                    viewHolder.contentView.setText(model.getCountry());
                } else if (StringChecker.isNotBlank(model.getCity())) {
                    viewHolder.contentView.setText(model.getCity());
                } else {
                    viewHolder.contentView.setVisibility(View.GONE);
                }
            }
            if (model.getBoothNmbr() != null) {
                // The booth label is followed by "# " and the booth number; a null number leaves
                // the label followed by "#" alone.
                viewHolder.boothNumberView.setText(getString(R.string.booth) + "# " + model.getBoothNmbr());
            } else {
                viewHolder.boothNumberView.setText(getString(R.string.booth) + "#");
            }

            // A status of "1" shows the bookmarked icon and any other non-blank value the
            // unbookmarked one; a blank status keeps the layout's icon.
            if (StringChecker.isNotBlank(model.getExhibitor_status())) {
                if (model.getExhibitor_status().equals("1")) {
                    viewHolder.connectButton.setImageResource(R.drawable.bookmarked);
                } else {
                    viewHolder.connectButton.setImageResource(R.drawable.unbookmark);
                }
            }

            // Users whose id is not the literal "123456789" open the meeting dialog for this row's
            // exhibitor; that id gets the "login" alert instead.
            viewHolder.inviteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!user.getUserID().equals("123456789")) {
                        scheduleExhibitorMeeting(model);
                    } else {
                        AlertDialogController.AlertDialogController(ExhibitorListAdapter.this.getContext(), "login");
                    }
                }
            });

            // Online, a bookmarked exhibitor (status "1") asks for confirmation before
            // unbookmarking, and any other status sends a bookmark request straight away; offline
            // only a toast is shown.
            viewHolder.connectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!user.getUserID().equals("123456789")) {
                        if (ConnectionProvider.isConnectingToInternet(getContext())) {
                            if (model.getExhibitor_status().equals("1")) {
                                showDialogforUnbookmark(model, "unBookmark");
                            } else {
                                makeConnectionAuth(model, "bookmark", "connection");
                            }
                        } else {
                            Toast.makeText(getContext(), "Please enable your Internet connection to connect", Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        AlertDialogController.AlertDialogController(ExhibitorListAdapter.this.getContext(), "login");
                    }
                }
            });
            // Captured before the listener is created because the viewHolder field will point at
            // another row after the next getView call.
            final Holder holder = viewHolder;
            viewHolder.showMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The expanded state lives on the model, not the row, and getView applies it
                    // when it inflates the row again. The holder used here belongs to this
                    // row.
                    if (!model.isShowMore()) {
                        holder.productsView.setMaxLines(Integer.MAX_VALUE);//your TextView
                        model.setShowMore(true);
                    } else {
                        holder.productsView.setMaxLines(1);//your TextView
                        model.setShowMore(false);
                    }
                    notifyDataSetChanged();
                }
            });
            return view;
        }

        /**
         * Sends a POST to the auth endpoint and keeps a progress dialog up until a reply or a
         * Volley error. The status value is "1" for bookmark, "0" for unbookmark, or "1" with
         * meeting details for a meeting request; any other action sends no status.
         */
        public void makeConnectionAuth(final ExhibitorModel exhibitorModel, final String action, final String category) {
            final ProgressDialog progressDialog;
            final User user = AppController.getInstance().getSavedUser();
            String apiUrlWithQes = AppController.getInstance().withoutQuestion("abc");
            // The query names the exhibitor as ReceiverID and the event, with action
            // exhibitorconnect, followed by the AppController suffix.
            String api_url = "https://api.eventapp.example/index.php/v2/auth/" + "?Screen=Exhibitor_list&User="
                    + user.getUserID() + "&ReceiverID=" + exhibitorModel.getExbId()
                    + "&EventId=" + user.getEvent_id() + "&action=exhibitorconnect" + apiUrlWithQes;
            String packageVersion = AppController.getInstance().getPackageVersion("abc");
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.please_wait_text));
            progressDialog.show();
            //appSource==NameApp-ID
            String apiUserString = getContext().getString(R.string.api_user);
            String appId = AppController.getInstance().getAppID();
            // source is the api_user string joined directly to the app id with no separator.
            String appSource = apiUserString + appId;
            Map<String, String> params = new HashMap<>();
            // The user value has the form "encode_" + user id + "_" + encode key, the same form
            // getVisitorId sends.
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("source", appSource);
            params.put("euser", "1");
            params.put("exhibitor", exhibitorModel.getExbId());
            params.put("action", "exhibitorconnect");

            if (category.equals("meetingSchedule")) {
                params.put("status", "1");
                params.put("status", "1");
                //Add meeting tag
                String goingOn = "";
                String timeSlot = "";
                try {
                    // selectedTimeIndex stays -1 until a slot is tapped, and is reset when the
                    // dialog opens, so only a slot of the current list is read.
                    if (selectedTimeIndex >= 0 && selectedTimeIndex < timeSlotExhibitor.size()) {
                        String time = timeSlotExhibitor.get(selectedTimeIndex);
                        // For "09:15 AM - 09:30 AM", splitting on "-" gives "09:15 AM " and "
                        // 09:30 AM"; time becomes " 09:30" once " AM" is removed, and meeting
                        // becomes selectedDateText + " 09:15 AM ", trailing space included. An
                        // unparsable slot is printed and the meeting values are left out.
                        String[] timePart = time.split("-");
                        timeSlot = timePart[1];
                        timeSlot = timeSlot.replace(" AM", "");
                        timeSlot = timeSlot.replace(" PM", "");
                        goingOn = selectedDateText + " " + timePart[0];
                        params.put("meeting", goingOn);
                        params.put("time", timeSlot);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (action.equals("bookmark")) {
                    params.put("status", "1");
                } else if (action.equals("unbookmark")) {
                    params.put("status", "0");
                }
            }
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, api_url, params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject obj) {
                            AppLog.d("in on responce ==>" + obj);
                            if (obj != null) {//response is not null
                                String status = obj.optString("status");
                                // Status "1" dismisses the progress dialog, stores the new connect
                                // state on the model ("1" for a meeting or bookmark, "0" for
                                // unbookmark), shows a toast and redraws the rows.
                                if (status.equals("1")) {
                                    progressDialog.dismiss();
                                    if (category.equals("meetingSchedule")) {
                                        exhibitorModel.setExhibitor_status("1");
                                        Toast.makeText(getContext(), "Meeting request successfully sent", Toast.LENGTH_SHORT).show();
                                    } else if (action.equals("bookmark")) {
                                        exhibitorModel.setExhibitor_status("1");
                                        Toast.makeText(getContext(), getString(R.string.successfully_bookmarked), Toast.LENGTH_SHORT).show();
                                    } else if (action.equals("unbookmark")) {
                                        exhibitorModel.setExhibitor_status("0");
                                        Toast.makeText(getContext(), getString(R.string.successfully_unbookmarked), Toast.LENGTH_SHORT).show();
                                    }
                                    notifyDataSetChanged();

                                } else if (status.equals("0")) {
                                    progressDialog.dismiss();
                                    JSONArray invalidData;
                                    try {
                                        JSONObject errorObj = obj.getJSONObject("error");
                                        invalidData = errorObj.getJSONArray("invalidData");
                                        // Only the last entry of invalidData decides which dialog
                                        // is shown. errorWhat stays blank if the array is empty.
                                        errorWhat = "";
                                        for (int i = 0; i < invalidData.length(); i++) {
                                            JSONObject jsonObject = invalidData.getJSONObject(i);
                                            errorWhat = jsonObject.getString("what");
                                            errorWhy = jsonObject.getString("why");
                                        }
                                        // "city" or "country" asks the user to complete the
                                        // profile, where the Complete button only closes the
                                        // dialog; "exceed-limit" shows a daily-limit message;
                                        // "phone" shows the server's why text; other values show
                                        // nothing.
                                        if (errorWhat.equals("city") || errorWhat.equals("country")) {
                                            //Show Dialog for complete profile
                                            new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                    .setTitle("Please complete your profile!!")
                                                    .setMessage("To make connection's you need to complete your profile")
                                                    .setPositiveButton("Complete", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                        }
                                                    })
                                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    })
                                                    .show();
                                        } else if (errorWhat.equals("exceed-limit")) {
                                            new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                    .setTitle("Limit exceed!!")
                                                    .setMessage("You have exhausted your daily limit")
                                                    .show();
                                        } else if (errorWhat.equals("phone")) {
                                            //Show Dialog for duplicate phone number
                                            new AlertDialog.Builder(mcontext, R.style.AppCompatAlertDialogStyle)
                                                    .setTitle("Phone number duplicate")
                                                    .setMessage(errorWhy)
                                                    .show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Any Volley error only closes the progress dialog, and the row keeps its
                    // previous state.
                    progressDialog.dismiss();
                }
            });
            AppController.getInstance().addToRequestQueue(customRequest);
        }

        /**
         * Shared by all requests from this adapter and rewritten by each reply that carries
         * invalidData.
         */
        private String errorWhat, errorWhy;

        @Override
        public ExhibitorModel getItem(int position) {
            // Position must be below exhibitorList's size; the ListView wraps the adapter, so
            // footer positions are not passed here.
            return exhibitorList.get(position);
        }

        @Override
        public int getCount() {
            return exhibitorList.size();
        }
    }

    private void showDialogforUnbookmark(final ExhibitorModel model, final String from) {

        // The dialog cannot be dismissed by tapping outside; OK sends the unbookmark request
        // through the adapter and Cancel only closes it.
        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.unfollow_exhibitor) + " " + model.getName() + "?")
                .setCancelable(false)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        adapter.makeConnectionAuth(model, "unbookmark", "connection");
                    }
                })
                .show();
    }

    private void scheduleExhibitorMeeting(ExhibitorModel exhibitorModel) {
        showScheduleMeetingDialog(exhibitorModel);
    }

    DateTime jodaStartDate, jodaTEndDate;

    @Override
    public void onDateSelected(DateTime dateSelected) {
        // The picked date is formatted with the pattern "yyy-MMM-dd", giving the year, the month
        // abbreviation in the device locale and a two-digit day, and the DateTime itself is kept
        // for the range check in the meeting dialog.
        SimpleDateFormat format = new SimpleDateFormat("yyy-MMM-dd");
        selectedDateText = format.format(dateSelected.toDate());
        selectedDate = dateSelected;
    }

    private void createDynamicTimeList(int timeType) {
        // Type 1 adds the twelve 15-minute morning slots from 09:00 AM to 12:00 PM, type 2 those
        // from 12:00 PM to 03:00 PM and type 3 those from 03:00 PM to 06:00 PM; other values add
        // nothing. Slots are appended, so callers clear the list first.
        switch (timeType) {
            case 1:
                //Morning Time =>9 am to 12 pm
                timeSlotExhibitor.add("09:00 AM - 09:15 AM");
                timeSlotExhibitor.add("09:15 AM - 09:30 AM");
                timeSlotExhibitor.add("09:30 AM - 09:45 AM");
                timeSlotExhibitor.add("09:45 AM - 10:00 AM");
                timeSlotExhibitor.add("10:00 AM - 10:15 AM");
                timeSlotExhibitor.add("10:15 AM - 10:30 AM");
                timeSlotExhibitor.add("10:30 AM - 10:45 AM");
                timeSlotExhibitor.add("10:45 AM - 11:00 AM");
                timeSlotExhibitor.add("11:00 AM - 11:15 AM");
                timeSlotExhibitor.add("11:15 AM - 11:30 AM");
                timeSlotExhibitor.add("11:30 AM - 11:45 AM");
                timeSlotExhibitor.add("11:45 AM - 12:00 PM");

                break;
            case 2:
                //Afternoon Time =>12 pm to 3pm
                timeSlotExhibitor.add("12:00 PM - 12:15 PM");
                timeSlotExhibitor.add("12:15 PM - 12:30 PM");
                timeSlotExhibitor.add("12:30 PM - 12:45 PM");
                timeSlotExhibitor.add("12:45 PM - 01:00 PM");
                timeSlotExhibitor.add("01:00 PM - 01:15 PM");
                timeSlotExhibitor.add("01:15 PM - 01:30 PM");
                timeSlotExhibitor.add("01:30 PM - 01:45 PM");
                timeSlotExhibitor.add("01:45 PM - 02:00 PM");
                timeSlotExhibitor.add("02:00 PM - 02:15 PM");
                timeSlotExhibitor.add("02:15 PM - 02:30 PM");
                timeSlotExhibitor.add("02:30 PM - 02:45 PM");
                timeSlotExhibitor.add("02:45 PM - 03:00 PM");

                break;
            case 3:
                //Evening Time =>3pm  to 6pm
                timeSlotExhibitor.add("03:00 PM - 03:15 PM");
                timeSlotExhibitor.add("03:15 PM - 03:30 PM");
                timeSlotExhibitor.add("03:30 PM - 03:45 PM");
                timeSlotExhibitor.add("03:45 PM - 04:00 PM");
                timeSlotExhibitor.add("04:00 PM - 04:15 PM");
                timeSlotExhibitor.add("04:15 PM - 04:30 PM");
                timeSlotExhibitor.add("04:30 PM - 04:45 PM");
                timeSlotExhibitor.add("04:45 PM - 05:00 PM");
                timeSlotExhibitor.add("05:00 PM - 05:15 PM");
                timeSlotExhibitor.add("05:15 PM - 05:30 PM");
                timeSlotExhibitor.add("05:30 PM - 05:45 PM");
                timeSlotExhibitor.add("05:45 PM - 06:00 PM");

                break;
        }

    }

    private void showScheduleMeetingDialog(final ExhibitorModel model) {
        // The slot list and chosen index are reset on every open so a slot from an earlier dialog
        // cannot be sent.
        timeSlotExhibitor.clear();
        selectedTimeIndex = -1;

        try {
            // A date that fails to parse is printed and the dialog is not opened.
            jodaStartDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullStartDate());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            jodaTEndDate = DateTimeFormat.forPattern("yyyy-MMM-dd").parseDateTime(eventModel.getFullEndDate());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        //on select
        timeScheduleAdapter = new VenueListAdapter(timeSlotExhibitor, R.layout.time_slot_horizontal);

        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(getContext(),
                R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setCancelable(false);

        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View timeSchedule = factory.inflate(
                R.layout.schedule_meeting_exhibitor, null);
        TextView titleTxt = (TextView) timeSchedule.findViewById(R.id.title_main);
        final TextView btn0 = (TextView) timeSchedule.findViewById(R.id.morning_text);
        final TextView btn1 = (TextView) timeSchedule.findViewById(R.id.morning_text_1);
        final TextView btn2 = (TextView) timeSchedule.findViewById(R.id.morning_text_2);

        // Each period button refills the shared slot list, marks itself selected and unmarks the
        // other two. selectedTimeIndex is kept across period switches and is then read against the
        // new list, so index 3 chosen in the morning refers to "12:45 PM - 01:00 PM" after
        // switching to the afternoon.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(1);
                btn0.setSelected(true);
                btn1.setSelected(false);
                btn2.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(2);
                btn0.setSelected(false);
                btn1.setSelected(true);
                btn2.setSelected(false);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSlotExhibitor.clear();
                createDynamicTimeList(3);
                btn0.setSelected(false);
                btn1.setSelected(false);
                btn2.setSelected(true);
                timeScheduleAdapter.notifyDataSetChanged();
            }
        });


        picker = (HorizontalPicker) timeSchedule.findViewById(R.id.datePicker);
        TextView scheduleMeeting = (TextView) timeSchedule.findViewById(R.id.schedule_meeting);
        final RecyclerView timeViesScheduleLists = (RecyclerView) timeSchedule.findViewById(R.id.schedule_list);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1, GridLayoutManager.HORIZONTAL, false);
        timeViesScheduleLists.setLayoutManager(gridLayoutManager);
        timeViesScheduleLists.setAdapter(timeScheduleAdapter);
        titleTxt.setText(getString(R.string.schedule_meeting));

        //startdate - event start date
        //enddate-event end date
        //nodays - total number of days between the event
        long startdate, enddte;
        int noofdays;
        enddte = jodaTEndDate.getMillis();
        startdate = jodaStartDate.getMillis();

        // The event length in days is the millisecond difference divided by 86,400,000 and
        // truncated, so an event whose start and end are three days apart counts 3.
        long days = (enddte - startdate);
        long dayCount = days / (24 * 60 * 60 * 1000);
        noofdays = (int) dayCount;

        //if no of days between the event is greater than 8 then set the Show Today button to false;
        //if the number of days between the event is less than 8 then enable the show todayBytton
        if (noofdays > 8) {
            picker.setListener(this)
                    .showTodayButton(false)
                    .init();
        } else {
            picker.setListener(this)
                    .showTodayButton(true)
                    .init();
        }
        picker.setGravity(Gravity.CENTER_HORIZONTAL);
        // The picker opens on the event's start date.
        picker.setDate(jodaStartDate);
        picker.setSelected(true);
        alertDialogBuilder.setView(timeSchedule);
        final android.app.AlertDialog exhibitorDialog = alertDialogBuilder.create();
        exhibitorDialog.show();

        ImageView closeSchedule = (ImageView) timeSchedule.findViewById(R.id.close_dialog);

        // A tapped slot records both its text and its index; long presses do nothing.
        timeViesScheduleLists.addOnItemTouchListener(new ChatActivity.RecyclerTouchListener(getContext(), timeViesScheduleLists, new ChatActivity.ClickListner() {
            @Override
            public void onClick(View view, final int position) {
                selectedTimeSlot = timeSlotExhibitor.get(position);
                selectedTimeIndex = position;

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        closeSchedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close icon cancels the dialog without sending anything.
                exhibitorDialog.cancel();
            }
        });

        scheduleMeeting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens until a date has been formatted. The picked date must lie
                // between the event start and end in milliseconds, both ends included, and a slot
                // must be chosen before the dialog closes and the meetingSchedule request is sent.
                if (StringChecker.isNotBlank(selectedDateText)) {
                    if ((selectedDate.getMillis() >= jodaStartDate.getMillis() &&
                            selectedDate.getMillis() <= jodaTEndDate.getMillis())) {
                        if (selectedTimeIndex == -1) {
                            Toast.makeText(getActivity(), "Please select time for the meeting.", Toast.LENGTH_SHORT).show();
                        } else {
                            exhibitorDialog.cancel();
                            adapter.makeConnectionAuth(model, "", "meetingSchedule");
                        }
                    } else {
                        // Out-of-range dates get a toast naming the single event day when start
                        // and end are equal, or the start and end day and month otherwise.
                        if (jodaStartDate.getMillis() == jodaTEndDate.getMillis()) {
                            Toast.makeText(getContext(), getString(R.string.schedue_meeting_exhiitor) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth(), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getContext(), getString(R.string.select_date_between_event_date) + " " + jodaStartDate.getDayOfMonth() + " " + eventModel.getEventStartMonth() + " to " + jodaTEndDate.getDayOfMonth() + " " + eventModel.getEventEndMonth(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the stall request as a POST whose query carries the user, event and encode key; the
     * progress dialog cannot be cancelled and is closed by any reply or error.
     */
    private void sendStallBooking(final String visitorId, final String area, final String message) {

        final String eventId = user.getEvent_id();
        String apiUrl = "https://api.eventapp.example/index.php/v2/sendStallMail";
        apiUrl = apiUrl + "?Screen=Event_Detail&user_id=" + user.getUserID()
                + "&event_id=" + eventId + "&action=sendStallbooking" + "&c_token=" + user.getEncodeKey();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait.....");
        progressDialog.show();
        progressDialog.setCancelable(false);
        Map<String, String> params = new HashMap<>();


        params.put("visitor_id", visitorId);
        params.put("event_id", eventId);
        params.put("euser", "1");
        params.put("message", message);
        params.put("requiredArea", area);
        params.put("responseFlag", "2");
        params.put("source", "stall_attend");
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, apiUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        progressDialog.dismiss();
                        AppLog.d("in on responce ==>" + obj + eventId);
                        if (obj != null) {//response is not null

                            // Success is read from the "success" field: "true" gives a toast, "0"
                            // leads to the invalidData checks and other values show nothing.
                            String status = obj.optString("success");
                            if (status.equals("true")) {
                                Toast.makeText(getContext(), "Successfully sent", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {
                                JSONArray invalidData;
                                try {
                                    JSONObject errorObj = obj.getJSONObject("error");
                                    invalidData = errorObj.getJSONArray("invalidData");
                                    // Every invalidData entry with both what and why set is
                                    // handled in turn: city or country opens CompleteProfile with
                                    // a toast, exceed-limit shows a dialog with the server's
                                    // texts, and anything else shows a failure toast.
                                    for (int i = 0; i < invalidData.length(); i++) {
                                        JSONObject jsonObject = invalidData.getJSONObject(i);
                                        String errorWhat = jsonObject.optString("what");
                                        String errorWhy = jsonObject.optString("why");
                                        if (StringChecker.isNotBlank(errorWhat) && StringChecker.isNotBlank(errorWhy)) {
                                            if (errorWhat.equals("city") || errorWhat.equals("country")) {
                                                if (ll_loader.getVisibility() == View.VISIBLE) {
                                                    ll_loader.setVisibility(View.GONE);
                                                }
                                                Intent completeProfile = new Intent(getActivity(), CompleteProfile.class);
                                                startActivity(completeProfile);
                                                Toast.makeText(getContext(), "Please complete your profile!! \nTo attend this event you need to complete your profile", Toast.LENGTH_SHORT).show();
                                            } else if (errorWhat.equals("exceed-limit")) {
                                                new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle)
                                                        .setTitle(errorWhat)
                                                        .setMessage(errorWhy)
                                                        .show();
                                            } else {
                                                Toast.makeText(getContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    // A reply lacking the error or invalidData keys is printed and
                                    // reported to the user as a failed send.
                                    e.printStackTrace();
                                    Toast.makeText(getContext(), "Failed to send", Toast.LENGTH_SHORT).show();
                                }


                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);

    }


    /**
     * Check the cochmark and show it
     */
    public void showCoachMarks() {
        // Looks through the saved coach-mark entries for the "ExhibitorTab" screen; when its flag
        // is set, a guide pointing at the filter button is shown and the flag cleared. The list is
        // saved back whenever that entry is found, set or not.
        CoachMarksSaveddData coachMarksSaveddData = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = coachMarksSaveddData.getCoachMarkScreenData((getContext()));
        if (coachMarkScreenData != null) {
            try {
                for (int i = 0; i < coachMarkScreenData.size(); i++) {
                    if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName())) {
                        if ("ExhibitorTab".equals(coachMarkScreenData.get(i).getScreenName())) {
                            try {
                                if (coachMarkScreenData.get(i).isShowCoachMark()) {
                                    builder = new GuideView.Builder(getContext())
                                            .setTitle(getString(R.string.exhbitor_coachmarks_title))
                                            .setContentText(getString(R.string.exhibitor_coachmarks_desc))
                                            .setTargetView(filter)
                                            .setDismissType(DismissType.outside)
                                            .setGuideListener(new GuideListener() {
                                                @Override
                                                public void onDismiss(View view) {
                                                    // Dismissing the guide with a view other than the
                                                    // filter button builds and shows it again, so it
                                                    // keeps returning until the dismiss reports the
                                                    // filter button.
                                                    if (view.getId() == filter.getId()) {
                                                        return;
                                                    } else {
                                                        mGuideView = builder.build();
                                                        mGuideView.show();
                                                    }
                                                }
                                            });
                                    mGuideView = builder.build();
                                    mGuideView.show();
                                    coachMarkScreenData.get(i).setShowCoachMark(false);
                                }
                                coachMarksSaveddData.saveCoachMarkData(coachMarkScreenData, getContext());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


    private void filterData(boolean isChecked, String type) {
        // nameSort maps to "name_asc", boothSort to "boothNo_asc", and any other type to an empty
        // sort value.
        switch (type) {
            case "nameSort":
                sortType = "name_asc";
                break;
            case "boothSort":
                sortType = "boothNo_asc";
                break;
            default:
                sortType = "";
                break;
        }
        //get refresh
        _pageCount = 1;
        exhibitorList.clear();
        adapter.notifyDataSetChanged();
        searchText = "";
        searchExhibitors.setText(searchText);
        if (!swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(true);
        if (ll_loader.getVisibility() == View.VISIBLE)
            ll_loader.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only the default visibility handling runs.
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void stallBookDialog() {
        // Builds and shows the stall-booking dialog from the stall_booking layout; the spinner's
        // chosen position is tracked in selectedAreaPosition.
        LayoutInflater factory = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = factory.inflate(
                R.layout.stall_booking, null);

        final AlertDialog.Builder alertDialogStall = new AlertDialog.Builder(getContext(),
                R.style.AppCompatAlertDialogStyle);

        alertDialogStall.setView(dialogView);
        final AlertDialog exhibitorDialog = alertDialogStall.create();
        exhibitorDialog.show();


        final AppCompatSpinner spaceDetail = (AppCompatSpinner) dialogView.findViewById(R.id.space_spinner);
        final TextInputEditText noteExhi = (TextInputEditText) dialogView.findViewById(R.id.comment_box);
        Button btnSubmit = (Button) dialogView.findViewById(R.id.submit_request);

        TextView subtitle = (TextView) dialogView.findViewById(R.id.subtitle);
        // Subtitle is the user's name, a comma and the littleInfo text.
        subtitle.setText(user.getUserName() + ", " + getString(R.string.littleInfo));

        spaceDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedAreaPosition = i;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String note = noteExhi.getText().toString();
                // Position 0 shows an error on the spinner's selected view, which must be a
                // TextView; a blank note shows an error on the note field; otherwise the selected
                // area text and note are submitted and the dialog closes.
                if (selectedAreaPosition == 0) {
                    // Set the Error message
                    ((TextView) spaceDetail.getSelectedView()).setError("Please select Area....");
                } else if (StringChecker.isBlank(note)) {
                    noteExhi.setError("Enter your message");
                } else {
                    requestForBooth(spaceDetail.getSelectedItem().toString(), noteExhi.getText().toString());
                    exhibitorDialog.dismiss();
                }
            }
        });
    }

    private void requestForBooth(String area, String note) {
        // Both branches submit the same answers object with the area under key "491" and the note
        // under key "148". A user with a visitor id sends the stall booking right away; otherwise
        // the booking waits for getVisitorId's reply.
        String visitorID = user.getVisitor_id();
        if (StringChecker.isNotBlank(visitorID)) {
            JSONObject answerJsonObject = new JSONObject();
            try {
                answerJsonObject.put("491", area);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                answerJsonObject.put("148", note);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            submitAnswers(answerJsonObject);
            sendStallBooking(visitorID, area, note);
        } else {
            JSONObject answerJsonObject = new JSONObject();
            try {
                answerJsonObject.put("491", area);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                answerJsonObject.put("148", note);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the user has no visitor id, a new one is requested from auth and the booking
            // is sent with it once that answer arrives.
            submitAnswers(answerJsonObject);
            getVisitorId(area, note);


        }
    }


    private void getVisitorId(final String area, final String note) {
        // Posts an attend request with source "stall" for the event; only a reply with status "1"
        // stores the returned visitor id and sends the stall booking, while other replies and
        // errors end silently.
        Map<String, String> params_signIn = new HashMap<>();

        String apiUrl = "https://api.eventapp.example/index.php/v2/auth/";
        params_signIn.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params_signIn.put("action", "attend");
        params_signIn.put("source", "stall");
        params_signIn.put("euser", "1");
        params_signIn.put("event_id", user.getEvent_id());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, apiUrl, params_signIn,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {

                        if (obj.optString("status").equals("1")) {
                            visitorIdFromAuth = obj.optString("visitor_id");
                            sendStallBooking(visitorIdFromAuth, area, note);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }


    private void submitAnswers(JSONObject answersObj) {
        // Posts the answers object as a JSON string with the user and event ids; the reply's
        // data.status code is read into a local, and neither the reply nor an error changes any
        // view.
        ProgressDialog pDialog;
        pDialog = new ProgressDialog(getContext());
        pDialog.setTitle(getString(R.string.submitting_answer));
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);

        String api_url = "https://api.eventapp.example/index.php/v1//user/visitorAnswer";

        Map<String, String> params = new HashMap<>();
        params.put("user", user.getUserID());
        params.put("event", user.getEvent_id());
        params.put("answers", answersObj.toString());
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, api_url, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject obj) {
                        JSONObject data = obj.optJSONObject("data");
                        if (data != null) {
                            JSONObject status = data.optJSONObject("status");
                            if (status != null) {
                                int code = status.optInt("code");
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

}
