/*
 * Shows the signed-in user's connections that carry private notes in a paged, searchable
 * RecyclerView, and can export them to an Excel file. onCreateView wires the views and listeners
 * and calls loadRequest, which builds the page URL, drops any Volley cache entry for it when
 * online, and hands it to APIService. The reply comes back through apiCallResult, which parses it
 * with Gson into myConnection and appends rows to ConnectionModelArrayList, the same list instance
 * the adapter shows. Pull-to-refresh, and a "new_message" broadcast received between onResume and
 * onPause, reload from page 1. Export runs createDBForNotes, which rebuilds a local SQLite
 * database from myConnection, and then downloadAsExcelFile.
 */
package com.activity.Fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;

import java.io.File;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;

public class MyConnectionNotes extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Raw JSON body of the latest response, kept so it can be parsed into myConnection.
     */
    String responseJson;
    NetworkResponse lastNetworkResponse;
    private CoordinatorLayout coordinatorLayout;
    private Context mcontext;
    /**
     * Scroll metrics refreshed on each downward scroll in onScrolled and compared there to detect
     * the end of the list.
     */
    private int visibleItemCount;
    private int totalVisibleCount;
    private int pastVisibleCount;
    /**
     * One-based page number sent as the page query parameter; reset to 1 in onCreateView and
     * onRefresh and incremented by the scroll listener before each further load.
     */
    private int pageCount = 1;
    /**
     * Gates pagination: while false, reaching the end of the list never requests another page.
     */
    boolean hasMorePages = false;
    private ImageView clearButton;
    private EditText searchConnection;
    private RelativeLayout searchBox, defalutMsg;
    /**
     * Fixed to "notes"; loadRequest builds a URL only for this value, and the adapter receives it
     * to choose its row style.
     */
    private String type = "notes";
    private RecyclerView listByRecycler;
    Connection_Model connectionModel;
    private LinearLayout llProgressBar;
    private View loading_footer_view;
    private LinearLayoutManager layoutManager;
    private MyConnectionAdapterWithRV recyclerViewAdapter;
    /**
     * The adapter holds this same list, so rows appended here show after notifyDataSetChanged;
     * filter hands either this list or a subset of it to the adapter.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Gson gson;
    /**
     * Last parsed response. Export reads both privateNotesUser and connections.friends.detail from
     * it, so an export reflects only the most recently loaded page.
     */
    private ResMyConnection myConnection;
    private ExportConntectionModel exportConntectionModel;
    private ImageView connectionImage;
    private TextView defaultText;
    /**
     * Query language for the request; stays "en" for basic subscribers and is replaced by the app
     * translation language otherwise.
     */
    private String langString = "en";
    private MenuItem exportContact;
    private View vNetworkError;
    private User user;
    /**
     * Built by loadRequest; also used as the Volley cache key removed before each online request.
     */
    String requestUrl;
    private View view;
    Date parsedDate;
    Date currentDate;
    private SharedPreferences mDefaultprefs;
    /**
     * Folder named after the app at the root of external storage; downloadAsExcelFile creates it
     * if missing and writes the .xls there.
     */
    String exportDirPath;
    SQLiteToExcel excelExporter;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    private String header;
    /**
     * Tag whose pending requests are cancelled in onStop.
     */
    private final String connection_req = "connection_req";

    /**
     * Public no-argument constructor that the Fragment framework uses to recreate this fragment.
     */
    public MyConnectionNotes() {
    }

    /**
     * Order matters here: the adapter is attached to the list before loadRequest runs, so the
     * first response lands in a list the RecyclerView already observes.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);
        // URL suffixes and a user-agent value come from AppController; only apiUrlWoutQues is
        // appended to the request URL.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // Private preferences file that receives the connection_last_seen timestamp below.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece", 0);
        mcontext = getContext();
        loading_footer_view = View.inflate(getContext(), R.layout.view_footerloading, null);
        searchConnection = (EditText) view.findViewById(R.id.search_friend);
        clearButton = (ImageView) view.findViewById(R.id.clearable_button);
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        // Result is the external storage root plus the app_name string and a trailing slash; e.g.
        // with app name "Events" it ends in "/Events/".
        exportDirPath = Environment.getExternalStorageDirectory().getPath()
                + "/" + getString(R.string.app_name) + "/";
        listByRecycler = (RecyclerView) view.findViewById(R.id.list_by_recycler);
        defaultText = (TextView) view.findViewById(R.id.tv_1);
        connectionImage = (ImageView) view.findViewById(R.id.imageView1);
        vNetworkError = view.findViewById(R.id.con_problem_view);
        defalutMsg = (RelativeLayout) view.findViewById(R.id.default_connection_msg);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        listByRecycler.setLayoutManager(layoutManager);
        // Restarts from the first page whenever the view is recreated.
        pageCount = 1;
        gson = new Gson();
        myConnection = new ResMyConnection();
        setHasOptionsMenu(true);
        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        user = AppController.getInstance().getSavedUser();
        // Non-basic subscribers get their translation language in the request; basic users keep
        // the default "en".
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        ConnectionModelArrayList = new ArrayList<>();
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(), type, ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);
        // Clearing only acts when text is present. setText("") itself fires onTextChanged, which
        // already calls filter with an empty string; the explicit filter("") call restores the
        // full list as well.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(searchConnection.getText())) {
                    searchConnection.setText("");
                    filter("");
                }
            }
        });
        searchConnection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Query is lowercased with the English locale; filter lowercases names with the
                // default locale before the substring test.
                filter(charSequence.toString().toLowerCase(Locale.ENGLISH));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        // First page load for this view.
        loadRequest();
        // Tapping the network-error view hides it and repeats the request with the current
        // pageCount.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE)
                    vNetworkError.setVisibility(View.GONE);
                loadRequest();
            }
        });

        //update last seen time
        long last_seen_time = System.currentTimeMillis() + 6000L;
        // Stores a time six seconds ahead of now, e.g. 1,000,000 ms becomes 1,006,000 ms; commit
        // writes synchronously before the method continues.
        SharedPreferences.Editor editord = mDefaultprefs.edit();
        editord.putLong("connection_last_seen", last_seen_time);
        editord.commit();
        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            //Code For Pagination Starts
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (dy > 0) are checked, so scrolling up never triggers a
                // load.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    if (hasMorePages) {
                        // End of list means first visible position plus visible children equals
                        // the item count; e.g. 100 items, 8 on screen, first visible 92 gives 92 +
                        // 8 = 100, so the next page loads.
                        if (totalVisibleCount == (visibleItemCount + pastVisibleCount)) {
                            // Incremented before loadRequest so the new URL carries the next page
                            // number.
                            pageCount = pageCount + 1;
                            if (llProgressBar.getVisibility() == View.GONE) {
                                llProgressBar.setVisibility(View.VISIBLE);
                            }

                            // Load the next page from the server
                            loadRequest();

                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds the URL for the current page and fetches it. Online, any cached Volley entry for that
     * URL is removed first so the request goes to the network; offline, getData is called with the
     * same URL and the cache is left untouched.
     */
    private void loadRequest() {
        // requestUrl is only rebuilt when type is "notes"; otherwise it keeps its previous value.
        if (StringChecker.isNotBlank(type) && type.equals("notes")) {
            // Query carries the user id, a page size of 100, the app id, the page number, the
            // language and the URL suffix from AppController.
            requestUrl = "https://api.events-app.example/index.php/v2/get?type=user&id=" + user.getUserID()
                    + "&connect=friends&isPrivate=1&max_result=100&appId="
                    + AppController.getInstance().getAppID() + "&page=" + pageCount + "&ln=" + langString + apiUrlWoutQues;
        }
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache.Entry entry = null;
            // The cache lookup is wrapped so a failure leaves entry null and the request is still
            // sent.
            try {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                entry = cache.get(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                Cache cache = AppController.getInstance().getRequestQueue().getCache();
                cache.remove(requestUrl);
            }
            getData(requestUrl);
        } else {
            getData(requestUrl);
        }
    }

    /**
     * Reloads the current page when online, hiding the error view and showing the progress bar;
     * offline it only hides the progress bar.
     */
    public void retry() {

        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (vNetworkError.getVisibility() == View.VISIBLE) {
                vNetworkError.setVisibility(View.GONE);
            }
            if (llProgressBar.getVisibility() == View.GONE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            loadRequest();

        } else {
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the progress bar and shows the error view on the UI thread through runOnUiThread, so
     * it can be called from a callback on any thread; it needs an attached activity.
     */
    public void showConnectionProblemView() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                if (vNetworkError.getVisibility() == View.GONE) {
                    vNetworkError.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // Cancels queued requests tagged connection_req before the fragment stops.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Formats a timestamp for a row: if it falls on today's date it returns "HH:mm" (e.g.
     * "14:05"), otherwise the day plus the full month name from the default locale (e.g. "07
     * March"). On ParseException the stack trace is printed and parsedDate keeps its previous
     * value.
     */
    private String getDateorTime(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        // Input is read as Asia/Kolkata time; the formatters below are created without a zone, so
        // output uses the device's default time zone.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            parsedDate = format.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String chatDate = new SimpleDateFormat("yyyy-MM-dd").format(parsedDate);
        currentDate = Calendar.getInstance().getTime();
        String currentTime = new SimpleDateFormat("yyyy-MM-dd").format(currentDate);
        // Both strings are "yyyy-MM-dd", so equal text means the same calendar day.
        if (currentTime == chatDate || currentTime.equals(chatDate)) {
            return new SimpleDateFormat("HH:mm").format(parsedDate);
        } else {
            // The month comes out as 1 to 12 while getMonths is zero-based, hence the minus one:
            // "03" gives 3, then months[2], "March" in English.
            int inputmonth = Integer.parseInt(new SimpleDateFormat("MM").format(parsedDate));
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            String monthString = months[inputmonth - 1];
            String date = new SimpleDateFormat("dd").format(parsedDate);
            String dmonth = date + " " + monthString;
            return dmonth;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle saveInstance) {
        super.onSaveInstanceState(saveInstance);
        // Marks the fragment as visible to the user each time its state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receiver for "new_message" is registered not exported, so only broadcasts from this app
        // reach it; onPause unregisters it, so the two calls must stay paired.
        getContext().registerReceiver(mMessageRecver, new IntentFilter("new_message"), Context.RECEIVER_NOT_EXPORTED);
        // Reports this screen to the app's analytics under "My Connection".
        AppController.getInstance().trackScreenView(getActivity(), "My Connection");
    }

    /**
     * Online: hides the progress bar, resets to page 1, clears the shared list and hides the
     * RecyclerView until a response shows it again. Offline: only stops the refresh spinner and
     * keeps the current rows. Also invoked by mMessageRecver.
     */
    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            pageCount = 1;
            ConnectionModelArrayList.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            if (listByRecycler.getVisibility() == View.VISIBLE) {
                listByRecycler.setVisibility(View.GONE);
            }
            loadRequest();
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Any "new_message" broadcast reloads the whole list from page 1 through onRefresh.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    /**
     * Parses a response body and appends one note row per connection, using the same logic as the
     * success branch of apiCallResult. Any exception is swallowed by the outer catch, which ends
     * processing with no UI change.
     */
    private void updateData(String json) {
        try {
            responseJson = json;
            myConnection = gson.fromJson(responseJson, ResMyConnection.class);
            String status = null;
            try {
                // If data is absent, status stays null and the equals call below throws into the
                // outer catch.
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status.equals("true")) {
                List<ResMyConnection.Data.PrivateNotes> privateNotesUsers = myConnection.data.privateNotesUser;
                // A non-empty list appends rows and reveals list and search box; an empty list
                // shows the default message instead, hides list, search box and progress bar, and
                // closes the keyboard.
                if (privateNotesUsers.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes privateNotesUser : privateNotesUsers) {
                        connectionModel = new Connection_Model();
                        connectionModel.setName(privateNotesUser.name);
                        connectionModel.setConnectionId(privateNotesUser.connectionId);
                        connectionModel.setNote(true);
                        // Each entry needs at least one note, since the first becomes the row
                        // message; an empty notes list throws at get(0), which stops the loop and
                        // skips notifyDataSetChanged.
                        connectionModel.setNotesCount(privateNotesUser.notes.size());
                        connectionModel.setMessage(privateNotesUser.notes.get(0));
                        connectionModel.setImg_url(privateNotesUser.profilePicture);
                        connectionModel.setTitle(privateNotesUser.title);
                        connectionModel.setSender_ID(privateNotesUser.id);
                        ConnectionModelArrayList.add(connectionModel);
                    }
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    if (defalutMsg.getVisibility() == View.VISIBLE)
                        defalutMsg.setVisibility(View.GONE);
                    if (searchBox.getVisibility() == View.GONE) {
                        searchBox.setVisibility(View.VISIBLE);
                    }
                    if (listByRecycler.getVisibility() == View.GONE)
                        listByRecycler.setVisibility(View.VISIBLE);
                    listByRecycler.setVisibility(View.VISIBLE);
                    recyclerViewAdapter.notifyDataSetChanged();
                } else {
                    defalutMsg.setVisibility(View.VISIBLE);
                    listByRecycler.setVisibility(View.GONE);
                    searchBox.setVisibility(View.GONE);
                    llProgressBar.setVisibility(View.GONE);
                    connectionImage.setVisibility(View.GONE);
                    hideKeyboard();
                    defaultText.setText(getString(R.string.create_notes_from_my_connection));

                }
            }
        } catch (Exception e) {

        }

    }


    /**
     * Delegates to APIService with the type "connection_note"; the result arrives in
     * apiCallResult, which matches on that type.
     */
    private void getData(final String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "connection_note", true, false, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the context captured in onCreateView to undo the registration made in onResume.
        mcontext.unregisterReceiver(mMessageRecver);
    }

    /**
     * Updates every row whose connection id matches: message count plus one, formatted date and
     * latest message, notifying the adapter per match. getMsgCount must hold an integer string,
     * e.g. "4" becomes "5"; otherwise parseInt throws.
     */
    private void searchByConnectionId(String connection_id, String message, String timestamp) {
        for (int i = 0; i < ConnectionModelArrayList.size(); i++) {
            if (connection_id.equals(ConnectionModelArrayList.get(i).getConnectionId())) {
                String count = String.valueOf(Integer.parseInt(ConnectionModelArrayList.get(i).getMsgCount()) + 1);
                String time = getDateorTime(timestamp);
                ConnectionModelArrayList.get(i).setDate(time);
                ConnectionModelArrayList.get(i).setMsgCount(count);
                ConnectionModelArrayList.get(i).setMessage(message);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * An empty query hands the full list back to the adapter; otherwise it builds a new list of
     * rows whose lowercased name contains the query, e.g. "an" matches "Anita". The query must
     * already be lowercase for matching to ignore case.
     */
    private void filter(String text) {
        if (text.length() == 0) {
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
        } else {
            ArrayList<Connection_Model> filterdNames = new ArrayList<>();
            for (Connection_Model s : ConnectionModelArrayList) {
                if (s.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    filterdNames.add(s);
                }
            }
            recyclerViewAdapter.filterList(filterdNames);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.notes_tab, menu);
        exportContact = menu.findItem(R.id.export_contact);
        // Export is shown when the app id is "20" or the user is an event contact or an app
        // organiser; otherwise the item is hidden.
        if (AppController.getInstance().getAppID().equals("20") || user.isEventContact()
                || user.isAPPOrganiser()) {
            exportContact.setVisible(true);
        } else
            exportContact.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menu) {
        int id = menu.getItemId();
        switch (id) {
            case R.id.export_contact:
                // Permission check with request code 5; export needs at least one loaded row,
                // otherwise a snackbar asks the user to save notes first.
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    if (ConnectionModelArrayList.size() > 0) {
                        createDBForNotes();
                    } else {
                        Snackbar.make(coordinatorLayout, getString(R.string.please_save_personal_notes), Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    // onRequestPermissionsResult picks up request code 5 and starts the export.
                    PermissionHandler.askForPermission(5, getActivity());
                }
                break;
        }
        // Returns the superclass result for every item, including export.
        return super.onOptionsItemSelected(menu);

    }

    /**
     * Rebuilds the export database from myConnection: the old database file is deleted, then rows
     * for note-holding connections are inserted, followed by rows for friend details with "-"
     * placeholders. downloadAsExcelFile runs afterwards even when myConnection is null.
     */
    private void createDBForNotes() {

        if (myConnection != null) {
            if (llProgressBar.getVisibility() == View.GONE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            ConnectionListDBHandler connectionListDBHandler = new ConnectionListDBHandler(getActivity());
            if (getActivity().getDatabasePath("connectionListDBHandler.db").exists()) {
                getActivity().deleteDatabase("connectionListDBHandler.db");
            }
            String status = null;
            try {
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (status.equals("true")) {
                List<ResMyConnection.Data.PrivateNotes> privateNotesUsers = myConnection.data.privateNotesUser;
                if (privateNotesUsers.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes privateNotesUser : privateNotesUsers) {
                        exportConntectionModel = new ExportConntectionModel();
                        exportConntectionModel.setId(privateNotesUser.id);
                        exportConntectionModel.setName(privateNotesUser.name);
                        exportConntectionModel.setEmail(privateNotesUser.emailId);
                        exportConntectionModel.setPhone(privateNotesUser.phone);
                        exportConntectionModel.setTitle(privateNotesUser.title);
                        exportConntectionModel.setCompany(privateNotesUser.company);
                        exportConntectionModel.setDesignation(privateNotesUser.designation);
                        exportConntectionModel.setCityName(privateNotesUser.cityName);
                        exportConntectionModel.setCountryName(privateNotesUser.countryName);
                        // The notes list goes in as its toString form, bracketed and
                        // comma-separated, e.g. "[first, second]".
                        exportConntectionModel.setNote(privateNotesUser.notes.toString());
                        connectionListDBHandler.addConnections(exportConntectionModel);
                    }
                }
            }
            // Friend details are read outside the status check, so they are inserted whenever the
            // structure is present.
            List<ResMyConnection.Data.Connection.Friends.Detail> details = myConnection.data.connections.friends.detail;
            if (details.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail detail : details) {
                    exportConntectionModel = new ExportConntectionModel();
                    try {
                        // A blank or missing name is stored as "Individual".
                        if (StringChecker.isNotBlank(detail.name)) {
                            exportConntectionModel.setName(detail.name);
                        } else {
                            exportConntectionModel.setName("Individual");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setId(detail.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setNote("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setTitle(detail.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCountryName(detail.country);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCityName(detail.city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Basic subscribers get "Go to Premium" in the phone and email columns instead
                    // of the friend's real values.
                    if (!user.getOdashSubscription().equals("basic")) {
                        try {
                            exportConntectionModel.setPhone(detail.phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            exportConntectionModel.setEmail(detail.email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exportConntectionModel.setPhone("Go to Premium");
                        exportConntectionModel.setEmail("Go to Premium");
                    }
                    try {
                        exportConntectionModel.setDesignation(detail.designation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCompany(detail.company);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setSource("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    connectionListDBHandler.addConnections(exportConntectionModel);
                }
            }

        }
        downloadAsExcelFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the result on to the superclass before handling request code 5.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 5) {
            // For request code 5 this goes straight to createDBForNotes without reading
            // grantResults; downloadAsExcelFile still checks permission 1 itself.
            createDBForNotes();
        }
    }

    /**
     * With permission 1 granted and rows present in the local database, it creates the export
     * folder if needed and writes every table to an .xls file; the callbacks hide the progress bar
     * and report success or the error message. Without rows it shows a snackbar; without
     * permission it asks for it.
     */
    private void downloadAsExcelFile() {
        if (PermissionHandler.checkPermission(getActivity(), 1)) {
            ConnectionListDBHandler connectionListDBHandler = new ConnectionListDBHandler(getActivity());
            if (connectionListDBHandler.getAllContacts().size() > 0) {
                File folder = new File(exportDirPath);
                if (!folder.exists()) {
                    // Folder creation result is discarded; a failure would surface later through
                    // the export's onError.
                    String.valueOf(folder.mkdirs());
                }
                excelExporter = new SQLiteToExcel(getActivity(), "connectionListDBHandler.db", exportDirPath);
                // Name is "MyConnection" plus the Joda DateTime's ISO-8601 text plus ".xls", so
                // each export gets a new file.
                String fileName = "MyConnection" + new DateTime() + ".xls";
                excelExporter.exportAllTables(fileName, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onCompleted(String filePath) {
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Snackbar.make(coordinatorLayout, getString(R.string.saved_at) + " "
                                + getString(R.string.app_name) + " " + getString(R.string.folder), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(getActivity(), getString(R.string.failed) + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                });
            } else {
                Snackbar.make(coordinatorLayout, getString(R.string.no_notes_saved_with_connection) + exportDirPath, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            PermissionHandler.askForPermission(1, getActivity());
        }
        // Runs right after the export is started, so the progress bar hides whether or not the
        // export callbacks have fired yet.
        if (llProgressBar.getVisibility() == View.VISIBLE) {
            llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the soft keyboard using the window token of the focused view; it does nothing when no
     * view has focus.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Callback from APIService: result is "success" or "error" and type names the request. Success
     * for "connection_note" parses and appends rows exactly as updateData does; errors stop the
     * refresh spinner and show the error view.
     */
    @Override
    public void apiCallResult(String result, String type, String jsonResponse) {
        if (result.equals("success")) {
            if (type.equals("connection_note")) {
                try {
                    responseJson = jsonResponse;
                    myConnection = gson.fromJson(responseJson, ResMyConnection.class);
                    String status = null;
                    try {
                        status = myConnection.data.status;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A missing data object leaves status null, so equals throws and the outer
                    // catch drops the response silently.
                    if (status.equals("true")) {
                        List<ResMyConnection.Data.PrivateNotes> privateNotesUsers = myConnection.data.privateNotesUser;
                        if (privateNotesUsers.size() > 0) {
                            for (ResMyConnection.Data.PrivateNotes privateNotesUser : privateNotesUsers) {
                                connectionModel = new Connection_Model();
                                connectionModel.setName(privateNotesUser.name);
                                connectionModel.setConnectionId(privateNotesUser.connectionId);
                                connectionModel.setNote(true);
                                // The first note becomes the row message, so an empty notes list
                                // throws here and ends the loop without notifying the adapter.
                                connectionModel.setNotesCount(privateNotesUser.notes.size());
                                connectionModel.setMessage(privateNotesUser.notes.get(0));
                                connectionModel.setImg_url(privateNotesUser.profilePicture);
                                connectionModel.setTitle(privateNotesUser.title);
                                connectionModel.setSender_ID(privateNotesUser.id);
                                ConnectionModelArrayList.add(connectionModel);
                            }
                            if (llProgressBar.getVisibility() == View.VISIBLE) {
                                llProgressBar.setVisibility(View.GONE);
                            }
                            if (swipeRefreshLayout.isRefreshing())
                                swipeRefreshLayout.setRefreshing(false);
                            if (defalutMsg.getVisibility() == View.VISIBLE)
                                defalutMsg.setVisibility(View.GONE);
                            if (searchBox.getVisibility() == View.GONE) {
                                searchBox.setVisibility(View.VISIBLE);
                            }
                            if (listByRecycler.getVisibility() == View.GONE)
                                listByRecycler.setVisibility(View.VISIBLE);
                            listByRecycler.setVisibility(View.VISIBLE);
                            recyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            // Empty result: replaces list and search box with the default message
                            // and hides the keyboard.
                            defalutMsg.setVisibility(View.VISIBLE);
                            listByRecycler.setVisibility(View.GONE);
                            searchBox.setVisibility(View.GONE);
                            llProgressBar.setVisibility(View.GONE);
                            connectionImage.setVisibility(View.GONE);
                            hideKeyboard();
                            defaultText.setText(getString(R.string.create_notes_from_my_connection));

                        }
                    }

                } catch (Exception e) {

                }
            }
        } else if (result.equals("error")) {
            if (type.equals("connection_note")) {
                // Any error stops the refresh spinner and shows the problem view.
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                // showConnectionProblemView dereferences the activity, so it is only called while
                // the fragment is attached.
                if (getActivity() != null)
                    showConnectionProblemView();
            }
        }
    }
}
