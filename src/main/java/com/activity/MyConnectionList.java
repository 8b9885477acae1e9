/*
 * Shows the signed-in user's connections as a paged, searchable, pull-to-refresh list and can
 * export them to a spreadsheet. loadRequest builds a page URL from pageCount, getData sends it
 * through APIService, and apiCallResult passes each successful body to updateUserData.
 * updateUserData parses the body with Gson into myConnection, turns members into Connection_Model
 * rows appended to ConnectionModelArrayList, and routes organiser members to a separate support
 * row. The adapter reads ConnectionModelArrayList directly, so pageCount, hasMorePages and that
 * list are shared state that onRefresh, the scroll listener and updateUserData keep in step. The
 * export menu copies myConnection into a fresh SQLite database and writes it out as an .xls file.
 */
package com.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.Visitors;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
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
import java.util.Random;
import java.util.TimeZone;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

/**
 * Registered as the SwipeRefreshLayout listener, so a pull gesture calls onRefresh. Passed to
 * APIService as the callback, so request outcomes arrive in apiCallResult.
 */
public class MyConnectionList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    /**
     * Filled from AppController in onCreate. apiUrlWoutQues is appended as the last part of every
     * page URL built in loadRequest.
     */
    private String apiUrlWithQes, apiUrlWoutQues, header;
    private RecyclerView listByRecycler;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout defalutMsg;
    /**
     * Tag handed to cancelPendingRequests in onStop.
     */
    private final String connection_req = "connection_req";
    /**
     * Raw body of the most recent response, stored by updateUserData before parsing.
     */
    String responseJson = "";
    SQLiteToExcel excelExporter;
    /**
     * One-based page number sent as the page query parameter. The scroll listener increments it
     * and onRefresh resets it to 1. updateUserData uses a value above 1 to decide whether to merge
     * earlier members into myConnection.
     */
    private int pageCount = 1;
    private EditText searchConnection;
    private Gson gson;
    String storagePath;
    private Toolbar toolbar;
    /**
     * Holds the latest parsed response, which createDBForNotes exports. It starts as an empty
     * ResMyConnection, so it is non-null before the first response arrives.
     */
    private ResMyConnection myConnection;
    private CoordinatorLayout coordinatorLayout;
    private SharedPreferences mDefaultprefs;
    /**
     * Backing list handed to the adapter's constructor, so adding or clearing entries here changes
     * what the adapter shows once notifyDataSetChanged is called. filter builds its narrowed lists
     * from this list.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    MyConnectionAdapterWithRV recyclerViewAdapter;
    private LinearLayoutManager layoutManager;
    /**
     * Set to true by updateUserData when a response carried at least 30 members. The scroll
     * listener requests another page only while it is true.
     */
    boolean hasMorePages = false;
    private Context mcontext;
    private User user;
    /**
     * Scroll metrics read from layoutManager on each downward scroll to detect when the last row
     * is on screen.
     */
    private int totalVisibleCount, visibleItemCount, pastVisibleCount;
    private View loading_footer_view;
    private LinearLayout llProgressBar;
    /**
     * Decides which branch updateUserData takes. Any value other than "notes" selects the friends
     * branch, and this field keeps "my_connection".
     */
    private String type = "my_connection";
    private ImageView clearButton;
    private RelativeLayout searchBox;
    NetworkResponse networkResponse = null;
    private View vNetworkError;
    private MenuItem exportContact;
    /**
     * Rebuilt for each row written by createDBForNotes and handed to the database handler.
     */
    private ExportConntectionModel exportConntectionModel;
    Connection_Model connectionModel;
    String requestUrl;

    /**
     * Holds the last date parsed by getDateorTime. Because it is a field, a failed parse leaves
     * the previous value in place.
     */
    Date parsedDate;
    Date currentDate;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The content view must be set before any findViewById call below can return the layout's
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.swipe_tab);

        // Each AppController helper is called with the same literal argument. The results are kept
        // in fields for later URL building.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Connections");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Mode 0 is Context.MODE_PRIVATE. The same preferences file later receives the
        // connection_last_seen timestamp.
        mDefaultprefs = getSharedPreferences("defualt preferece", 0);
        coordinatorLayout = findViewById(R.id.coordinatorLayout);
        // Inflated with no parent, so the footer is not attached to any layout at this point.
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        searchConnection = findViewById(R.id.search_friend);
        clearButton = findViewById(R.id.clearable_button);
        searchBox = findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);
        listByRecycler = findViewById(R.id.list_by_recycler);
        // Looks up the toolbar again and enables the up arrow. The navigation listener set below
        // turns a tap on it into finish.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setTitle("My Connections");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Export target directory: the external storage root, then the app name, then a trailing
        // slash. SQLiteToExcel writes into this directory and downloadAsExcelFile creates it when
        // it is missing.
        storagePath = Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.app_name) + "/";
        vNetworkError = findViewById(R.id.con_problem_view);
        defalutMsg = findViewById(R.id.default_connection_msg);
        swipeRefreshLayout = findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // SWIPE REFRESH LAYOUT
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        // SWIPE TO REFRESH
        swipeRefreshLayout.setOnRefreshListener(this);

        // Kept in a field because the scroll listener reads child count, item count and first
        // visible position from it.
        layoutManager = new LinearLayoutManager(this);
        listByRecycler.setLayoutManager(layoutManager);
        pageCount = 1;
        gson = new Gson();
        myConnection = new ResMyConnection();
        // Progress bar shown while a further page or an export is in progress and hidden again
        // when a response or an export callback arrives.
        llProgressBar = findViewById(R.id.loading_bar);

        // The saved user supplies the ID for the request URL, the roles that gate the export menu
        // and the subscription level used during export.
        user = AppController.getInstance().getSavedUser();
        // model
        ConnectionModelArrayList = new ArrayList<>();
        // Setting Adapter
        recyclerViewAdapter = new MyConnectionAdapterWithRV(this, type, ConnectionModelArrayList);
        // The adapter must be attached before loadRequest runs, because updateUserData notifies it
        // when rows arrive.
        listByRecycler.setAdapter(recyclerViewAdapter);

        // Clears the search text only when it is not blank, then calls filter with an empty string
        // so the adapter gets the full list back.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringChecker.isNotBlank(searchConnection.getText())) {
                    searchConnection.setText("");
                    filter("");
                }
            }
        });

        // Refilters on every text change. onTextChanged does the work; the other two callbacks are
        // empty.
        searchConnection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The query is lowercased with the English locale, while filter lowercases each
                // name with the device default locale before comparing.
                filter(s.toString().toLowerCase(Locale.ENGLISH));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Requests the first page, since pageCount was set to 1 above.
        loadRequest();

        // Tapping the error view hides it and repeats loadRequest with the current pageCount, so a
        // failed later page is requested again rather than page 1.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE) {
                    vNetworkError.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });

        // The stored value is the current time plus 6000 ms. For example, a clock reading of
        // 1,000,000 ms stores 1,006,000.
        long connectionLastSeen = System.currentTimeMillis() + 6000;

        SharedPreferences.Editor editor = mDefaultprefs.edit();
        editor.putLong("connection_last_seen", connectionLastSeen);
        // commit writes the preference synchronously before onCreate continues.
        editor.commit();

        // The empty-list message is clickable and opens the Visitors screen.
        defalutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyConnectionList.this, Visitors.class);
                startActivity(intent);
            }
        });

        // Endless scrolling: when the last row becomes visible during a downward scroll and more
        // pages are expected, the next page is requested.
        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger a page load. Upward scrolls and
                // layout passes are ignored.
                if (dy > 0) // check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();
                    // hasMorePages is cleared when a page is requested and set again by
                    // updateUserData, so no further page is requested until a full page has arrived.
                    if (hasMorePages) {
                        // True when the rows before the first visible one plus the visible rows
                        // cover the whole adapter. For example, with 30 items, first visible
                        // position 24 and 6 visible children, 24 + 6 = 30, so page 2 is requested.
                        if ((totalVisibleCount == (visibleItemCount + pastVisibleCount))) {
                            // pageCount is incremented before loadRequest so the new URL carries
                            // the next page number.
                            pageCount++;
                            hasMorePages = false;
                            if (llProgressBar.getVisibility() == View.GONE) {
                                llProgressBar.setVisibility(View.VISIBLE);
                            }
                            loadRequest();
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds requestUrl from the user ID, the app ID, the current pageCount and the stored
     * suffix, then hands it to getData. When the device is online, any cached Volley entry for
     * that exact URL is removed first. When offline, the cache is left untouched and getData is
     * still called.
     */
    private void loadRequest() {
        requestUrl = "https://api.eventsapp.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&connect=friends&isPrivate=1&max_result=2000&appId=" + AppController.getInstance().getAppID() + "&page=" + pageCount + apiUrlWoutQues;
        boolean isConnected =ConnectionProvider.isConnectingToInternet(this);
        if (isConnected){

            Cache.Entry entry = null;
            try {
                // The cache lookup is wrapped so that any exception leaves entry as null, which
                // skips the removal below.
                entry = AppController.getInstance().getRequestQueue().getCache().get(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                // Removes the cached copy for this URL before sending the request.
                AppController.getInstance().getRequestQueue().getCache().remove(requestUrl);
            }

            getData(requestUrl);
        }else {
            getData(requestUrl);
        }
    }

    /**
     * When online, hides the error view, shows the progress bar and reloads the current page. When
     * offline, it only hides the progress bar.
     */
    public void retry() {
        boolean isConnected =ConnectionProvider.isConnectingToInternet(this);
        if (isConnected){

            if (vNetworkError.getVisibility() == View.VISIBLE) {
                vNetworkError.setVisibility(View.GONE);
            }
            if (llProgressBar.getVisibility() == View.GONE) {
                llProgressBar.setVisibility(View.VISIBLE);
            }
            loadRequest();
        }else {
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the change through runOnUiThread, so it can be called from a thread other than the UI
     * thread. It swaps the progress bar for the connection problem view.
     */
    public void showConnectionProblemView() {
        runOnUiThread(new Runnable() {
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
        // Cancels pending requests carrying this activity's connection_req tag before the activity
        // stops.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a server timestamp into a short label. The timestamp is parsed in the Asia/Kolkata
     * zone and its yyyy-MM-dd day is compared with today's day in the default zone. A match
     * returns HH:mm. Otherwise it returns the two-digit day, a space and the full month name, so
     * month field 03 gives day plus the third entry of getMonths. Callers must catch runtime
     * exceptions, as updateUserData does.
     */
    private String getDateorTime(String sDate){
        String timer = null;
        // The three-letter year field still parses a four-digit year.
        SimpleDateFormat sdft = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        sdft.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            // On a ParseException the trace is printed and parsedDate keeps its earlier value. If
            // that value is still null, the format call below throws.
            parsedDate = sdft.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(parsedDate);
        currentDate = Calendar.getInstance().getTime();
        String cudate= sdf.format(currentDate);
        // The equals check decides the result, because both strings are newly formatted objects.
        if (cudate == date || cudate.equals(date)){
            SimpleDateFormat sdySHOW = new SimpleDateFormat("HH:mm");
            String TIMEofmessageSent = sdySHOW.format(parsedDate);
            timer = TIMEofmessageSent;
        }else {
            SimpleDateFormat smfSHOW = new SimpleDateFormat("MM");
            String monthofmessageSent = smfSHOW.format(parsedDate);
            // getMonths is zero-based while the month field runs from 1 to 12, hence the minus
            // one. For example, 12 maps to index 11.
            int monthe = Integer.parseInt(monthofmessageSent);
            DateFormatSymbols dfs = new DateFormatSymbols();
            String months[] = dfs.getMonths();
            String monthToDisplay = months[monthe - 1];
            SimpleDateFormat sddSHOW = new SimpleDateFormat("dd");
            String DATEofmessageSent = sddSHOW.format(parsedDate);
            timer = DATEofmessageSent + " " + monthToDisplay;
        }
  return timer;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    
    /**
     * Pull-to-refresh handler. When online, it resets paging to page 1, empties the list and
     * reloads. The spinner then keeps running until updateUserData or a failed apiCallResult stops
     * it. When offline, the spinner is stopped at once.
     */
    @Override
    public void onRefresh() {
        boolean isConnected =ConnectionProvider.isConnectingToInternet(this);
        if (isConnected){

            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            pageCount = 1;
            // Clearing is required because updateUserData only appends rows. Without it, every
            // refreshed row would appear twice.
            ConnectionModelArrayList.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            if (listByRecycler.getVisibility() == View.VISIBLE) {
                // The list stays hidden until the response arrives and it is shown again.
                listByRecycler.setVisibility(View.GONE);
            }
            loadRequest();
        }else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Any broadcast delivered to this receiver triggers the same full reload as a pull-to-refresh.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };
    //user connections
    private void getData(String requestUrl) {
        // The "user_connection" tag is the value apiCallResult checks before handling a result.
        // The two boolean flags are both passed as false.
        APIService.callJsonObjectRequest(MyConnectionList.this, requestUrl,"user_connection", false, false, MyConnectionList.this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }
    /**
     * For every row whose connection ID equals connectionId, increments its unseen count and sets
     * the formatted time and the new message. For example, a count of "2" becomes "3". The count
     * must be a numeric string, or Integer.parseInt throws. The adapter is notified once per
     * matching row.
     */
    private void searchByConnectionId(String connectionId, String message, String lastMessageTime) {
        for (int i = 0; i < ConnectionModelArrayList.size(); i++) {
            if (connectionId.equals(ConnectionModelArrayList.get(i).getConnectionId())) {
                int count = Integer.parseInt(ConnectionModelArrayList.get(i).getMsgCount());
                count++;
                String msgcount = String.valueOf(count);
                String date = getDateorTime(lastMessageTime);
                ConnectionModelArrayList.get(i).setDate(date);
                ConnectionModelArrayList.get(i).setMsgCount(msgcount);
                ConnectionModelArrayList.get(i).setMessage(message);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }
    /**
     * An empty query gives the adapter the full backing list. Any other query gives it a new list
     * of rows whose lowercased name contains the query, so "ind" keeps a row named "Individual".
     * The backing list is never changed here, so clearing the search restores every row.
     */
    private void filter(String text) {
        if (text.length() == 0) {
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
        } else {
            // creating a new array list to filter our data.
            ArrayList<Connection_Model> filterTypnames = new ArrayList<Connection_Model>();
            // running a for loop to compare elements.
            for (Connection_Model item : ConnectionModelArrayList) {
                // checking if the entered string matched with any item of our recycler view.
                if (item.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    // if the item is matched we are
                    // adding it to our filtered list.
                    filterTypnames.add(item);
                }
            }
            // at last we are passing that filtered
            // list to our adapter class.
            recyclerViewAdapter.filterList(filterTypnames);
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called first; super.onBackPressed then runs the default back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.notes_tab, menu);
        // The export item is shown when the app ID equals "20", or the user is an event contact,
        // or the user is an app organiser. Otherwise it is hidden.
        exportContact = menu.findItem(R.id.export_contact);
        String app_ids = AppController.getInstance().getAppID();
        if (app_ids.equals("20") || user.isEventContact() || user.isAPPOrganiser()) {
            exportContact.setVisible(true);
        } else {
            exportContact.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.export_contact) {
            // Permission code 5 guards the export. If it is not yet granted, the request is made
            // with code 5, and onRequestPermissionsResult resumes the export.
            if (PermissionHandler.checkPermission(this, 5)) {
                createDBForNotes();
            } else {
                PermissionHandler.askForPermission(5, this);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds connectionListDBHandler.db from myConnection and then exports it. The old database
     * file is deleted first, so the spreadsheet holds only this run's rows. When the status is
     * "true", one row is written per private-notes entry. Then one row is written for each friend
     * in the loaded pages. downloadAsExcelFile is called even when myConnection is null.
     */
    private void createDBForNotes() {
        if (myConnection != null) {
            ConnectionListDBHandler connectionLIstDb = new ConnectionListDBHandler(this);

            // Deleting an existing database file keeps rows from an earlier export out of this
            // one.
            if (getApplicationContext().getDatabasePath("connectionListDBHandler.db").exists()) {
                getApplicationContext().deleteDatabase("connectionListDBHandler.db");
            }
            String status = null;
            try {
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Private-notes rows are added only when the response status is the string "true".
            if (status.equals("true")) {
                List<ResMyConnection.Data.PrivateNotes> privateNotesUser = myConnection.data.privateNotesUser;
                if (privateNotesUser.size() > 0) {
                    for (ResMyConnection.Data.PrivateNotes privateNotes : privateNotesUser) {
                        exportConntectionModel = new ExportConntectionModel();
                        exportConntectionModel.setId(privateNotes.id);
                        exportConntectionModel.setName(privateNotes.name);
                        exportConntectionModel.setEmail(privateNotes.emailId);
                        exportConntectionModel.setPhone(privateNotes.phone);
                        exportConntectionModel.setTitle(privateNotes.title);
                        exportConntectionModel.setCompany(privateNotes.company);
                        exportConntectionModel.setDesignation(privateNotes.designation);
                        exportConntectionModel.setCityName(privateNotes.cityName);
                        exportConntectionModel.setCountryName(privateNotes.countryName);
                        // The notes list is stored as the single string produced by its toString.
                        exportConntectionModel.setNote(privateNotes.notes.toString());
                        connectionLIstDb.addConnections(exportConntectionModel);
                    }
                }
            }
            // The friends list is read whatever the status was, so its rows are exported in both
            // cases.
            List<ResMyConnection.Data.Connection.Friends.Detail> listofmember = myConnection.data.connections.friends.detail;
            if (listofmember.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail member : listofmember) {
                    exportConntectionModel = new ExportConntectionModel();
                    try {
                        // A blank or missing name is exported as "Individual", the same fallback
                        // updateUserData uses for the list.
                        if (StringChecker.isNotBlank(member.name)) {
                            exportConntectionModel.setName(member.name);
                        } else {
                            exportConntectionModel.setName("Individual");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setId(member.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setNote("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setTitle(member.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCountryName(member.country);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCityName(member.city);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Phone and email are copied only when the subscription is not "basic". Basic
                    // users get the placeholder "Go to Premium" in both columns instead.
                    if (!user.getOdashSubscription().equals("basic")) {
                        try {
                            exportConntectionModel.setPhone(member.phone);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            exportConntectionModel.setEmail(member.email);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        exportConntectionModel.setPhone("Go to Premium");
                        exportConntectionModel.setEmail("Go to Premium");
                    }
                    try {
                        exportConntectionModel.setDesignation(member.designation);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setCompany(member.company);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        exportConntectionModel.setSource("-");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Each member is written as its own row after all fields are set.
                    connectionLIstDb.addConnections(exportConntectionModel);
                }
            }
        }
        downloadAsExcelFile();
    }

    /**
     * Request code 5 matches the export permission requested in onOptionsItemSelected, so
     * answering that prompt resumes the export through createDBForNotes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 5: {
                createDBForNotes();
            }
            break;

        }
    }

    /**
     * Writes every table of connectionListDBHandler.db to an .xls file in storagePath, for example
     * "MyConnection472.xls". This requires permission code 1 and at least one stored row. With no
     * rows, a Snackbar reports that nothing was found. Without the permission, the permission is
     * requested with code 1.
     */
    private void downloadAsExcelFile() {
        if (llProgressBar.getVisibility()==View.GONE){
            llProgressBar.setVisibility(View.VISIBLE);
        }
        if (PermissionHandler.checkPermission(MyConnectionList.this, 1)) {
            ConnectionListDBHandler connectionLIstDb = new ConnectionListDBHandler(this);
            // Counts the rows returned by getAllContacts to decide whether there is anything to
            // export.
            long noOfRecords = connectionLIstDb.getAllContacts().size();
            if (noOfRecords > 0) {
                File storage = new File(storagePath);
                // mkdirs creates the app folder and any missing parents before the exporter writes
                // into it.
                if (!storage.exists()) {
                    storage.mkdirs();
                }
                excelExporter = new SQLiteToExcel(getApplicationContext(), "connectionListDBHandler.db", storagePath);
                // The three random digits make repeated exports unlikely to reuse a file name.
                String ranomKey       = new String(generateExtensionPart(3));
                String excelFileName= "MyConnection"+ranomKey+".xls";
                // The listener callbacks show the progress bar on start and hide it on completion
                // or error. Completion reports the app folder in a Snackbar; an error shows the
                // exception message in a Toast.
                excelExporter.exportAllTables(excelFileName, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                        llProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        if (llProgressBar.getVisibility()==View.VISIBLE){
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Snackbar.make(coordinatorLayout, "Successfully saved at " + getString(R.string.app_name) + " Folder", Snackbar.LENGTH_LONG).show();
                    }
                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility()==View.VISIBLE){
                            llProgressBar.setVisibility(View.GONE);
                        }
                        Toast.makeText(MyConnectionList.this, "Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, "No notes found with your connections" + storagePath, Snackbar.LENGTH_LONG).show();
            }
        } else {
            PermissionHandler.askForPermission(1, MyConnectionList.this);
        }

        // Runs after either branch, hiding the bar that was shown at the top of the method.
        if (llProgressBar.getVisibility()==View.VISIBLE){
            llProgressBar.setVisibility(View.GONE);
        }
    }

    // Random digits used as a file name suffix
    private static char[] generateExtensionPart(int number) {
        final String upperAlphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        final String lowerAlphabet = upperAlphabet.toLowerCase(Locale.ROOT);
        final String numbers = "0123456789";
        final String alphanumeric = upperAlphabet + lowerAlphabet + numbers;
        // A new Random with its default seed is created on each call.
        Random random = new Random();
        int length = number;
        char[] result = new char[length];
        for (int i = 0; i < result.length; i++) {
            // Every character is drawn from the ten digits only. With number = 3 the result is
            // three characters, each from 0 to 9.
            result[i] = numbers.charAt(random.nextInt(numbers.length()));
        }
        return result;
    }
    /**
     * Parses one page of the response and appends its rows to the list. For the friends branch, a
     * page of fewer than 30 members ends paging and 30 or more allows the next page. Organiser
     * members fill the support row instead of the list. On later pages, earlier members are
     * prepended into the new myConnection. For example, 30 members then 12 give hasMorePages true
     * then false, and a detail list of 42 for export. Finally, loading indicators stop and the
     * list is shown and refreshed.
     */
    private void updateUserData(String response) {
        this.responseJson = response;
        // Each response replaces myConnection; members of earlier pages are carried over below so
        // the export covers every loaded page.
        ResMyConnection previousConnection = myConnection;
        // Replaces myConnection with the new page. previousConnection still holds the earlier
        // pages for the merge below.
        myConnection = gson.fromJson(responseJson, ResMyConnection.class);
        String status = null;
        try {
            status = myConnection.data.status;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Rows are built only when the parsed status equals the string "true".
        if (status.equals("true")) {
            // Because type holds "my_connection", the friends branch below is the one taken.
            if (type.equals("notes")) {
                List<ResMyConnection.Data.PrivateNotes> privateNotesList = myConnection.data.privateNotesUser;
                int size = privateNotesList.size();
                if (size > 0) {
                    for (ResMyConnection.Data.PrivateNotes data : privateNotesList) {
                        connectionModel = new Connection_Model();
                        connectionModel.setName(data.name);
                        connectionModel.setConnectionId(data.connectionId);
                        connectionModel.setNote(true);
                        // The notes count comes from the size of the notes list, and the first
                        // note becomes the row's message, so each entry needs at least one note.
                        int notesCount = data.notes.size();
                        connectionModel.setNotesCount(notesCount);
                        connectionModel.setMessage(data.notes.get(0));
                        connectionModel.setImg_url(data.profilePicture);
                        connectionModel.setTitle(data.title);
                        connectionModel.setSender_ID(data.id);
                        ConnectionModelArrayList.add(connectionModel);
                    }
                }
            } else {
                List<ResMyConnection.Data.Connection.Friends.Detail> listofmember = myConnection.data.connections.friends.detail;
                int size = listofmember.size();
                // Fewer than 30 members means the last page has arrived. hasMorePages stays false
                // and the paging progress bar is hidden.
                if (size < 30) {
                    hasMorePages = false;
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                } else {
                    hasMorePages = true;
                }
                if (listofmember.size() != 0) {
                    for (ResMyConnection.Data.Connection.Friends.Detail member : listofmember) {
                        connectionModel = new Connection_Model();
                        try {
                            // A blank or missing name is shown as "Individual".
                            if (StringChecker.isNotBlank(member.name)) {
                                connectionModel.setName(member.name);
                            } else {
                                connectionModel.setName("Individual");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            connectionModel.setSender_ID(member.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            connectionModel.setConnectionId(member.connect_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            connectionModel.setMessage(member.last_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            connectionModel.setImg_url(member.profile_picture);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // The unseen count is stored as a string. searchByConnectionId later
                            // parses it and the support badge compares it with "0".
                            connectionModel.setMsgCount(member.unseen_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            connectionModel.setTitle(member.title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String last_message_date = null;
                        try {
                            last_message_date = member.last_message_date;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // Kept in its own try block so that a missing or unparseable date
                            // leaves the row without a date instead of dropping the row.
                            String date = getDateorTime(last_message_date);
                            connectionModel.setDate(date);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        int isOrganiser = 0;
                        try {
                            isOrganiser = member.isOrganiser;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Organiser members are not added to the list. They fill the fixed support
                        // row views instead. With several organisers in a response, each one
                        // overwrites the views and the click listener, so the last one remains.
                        if (isOrganiser == 1) {
                            connectionModel.setOrganiser(true);
                            // A local copy is captured for the click listener, because
                            // connectionModel is a field reassigned on every loop pass.
                            Connection_Model model = connectionModel;
                            View supportView = findViewById(R.id.support_view);
                            if (supportView.getVisibility() == View.GONE) {
                                supportView.setVisibility(View.VISIBLE);
                            }
                            TextView lblName = (TextView) findViewById(R.id.name);
                            TextView lblMessage = (TextView) findViewById(R.id.message);
                            ImageView profile_pic = (ImageView) findViewById(R.id.profile_pic);
                            TextView lblMsgTime = (TextView) findViewById(R.id.support_msg_date);
                            RelativeLayout badgeLayout = (RelativeLayout) findViewById(R.id.support_badgeCount);
                            TextView lblMessageCount = (TextView) findViewById(R.id.badgeCountText);
                            lblMsgTime.setVisibility(View.GONE);
                            // The badge is hidden for a count of "0" and otherwise shows the count
                            // text.
                            if (model.getMsgCount().equals("0") || model.getMsgCount() == "0") {
                                if (badgeLayout.getVisibility() == View.VISIBLE) {
                                    badgeLayout.setVisibility(View.GONE);
                                }
                            } else {
                                if (badgeLayout.getVisibility() == View.GONE) {
                                    badgeLayout.setVisibility(View.VISIBLE);
                                }
                                lblMessageCount.setText(model.getMsgCount());
                            }
                            lblName.setText(getString(R.string.support_help));
                            lblMessage.setText(getString(R.string.message_chat));
                            Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(profile_pic);
                            supportView.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    // Clicking resets the count to "0", passes the model to
                                    // ChatActivity under the "Connection_Pending_model" extra,
                                    // hides the badge and notifies the adapter.
                                    model.setMsgCount("0");
                                    Intent intent = new Intent(MyConnectionList.this, ChatActivity.class);
                                    intent.putExtra("Connection_Pending_model", model);
                                    badgeLayout.setVisibility(View.GONE);
                                    startActivity(intent);
                                    recyclerViewAdapter.notifyDataSetChanged();
                                }
                            });
                        } else {
                            ConnectionModelArrayList.add(connectionModel);
                        }
                    }
                }
            }
            // On page 2 and later, the earlier members are inserted at the front of the new detail
            // list, so myConnection covers every loaded page in order. The try block absorbs any
            // exception from a missing list.
            if (pageCount > 1) {
                try {
                    myConnection.data.connections.friends.detail.addAll(0, previousConnection.data.connections.friends.detail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (llProgressBar.getVisibility()==View.VISIBLE){
                llProgressBar.setVisibility(View.GONE);
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // Shows the list again after onRefresh hid it.
            listByRecycler.setVisibility(View.VISIBLE);
            recyclerViewAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void apiCallResult(String statusCode, String tag, String response) {
        // Only calls tagged user_connection are handled; a failure stops the loading state and
        // shows the connection problem view.
        if (statusCode.equals("success")) {

            // Results carrying other tags are ignored even when successful.
            if (tag.equals("user_connection")){
              updateUserData(response);
            }
        } else if (tag.equals("user_connection")) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // The list is made visible again after onRefresh hid it, so rows already loaded stay
            // on screen beside the error view.
            listByRecycler.setVisibility(View.VISIBLE);
            showConnectionProblemView();
        }
    }
}
