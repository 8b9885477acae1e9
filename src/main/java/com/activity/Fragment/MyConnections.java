/*
 * Shows the signed-in user's connections, or their private notes when the "notesEnable" argument
 * is "notes", as a searchable list loaded page by page from a JSON endpoint. onCreateView wires
 * the views and starts the first loadRequest; scrolling to the bottom, swipe refresh, tapping the
 * error view and a "new_message" broadcast each call loadRequest again, and refresh first resets
 * the page number and clears the list. APIService delivers each response to apiCallResult, which
 * parses it with Gson into ResMyConnection, appends rows to the list the adapter shares, and moves
 * any organiser entry into a separate support header. The export menu action writes the last
 * parsed response into an SQLite database through ConnectionListDBHandler, then turns that
 * database into an .xls file in external storage. The broadcast receiver is registered in onResume
 * and unregistered in onPause, so those two callbacks must stay paired.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.activity.MainActivity;
import com.adapter.MyConnectionAdapterWithRV;
import com.ajts.androidmads.library.SQLiteToExcel;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.database.ConnectionListDBHandler;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.model.AppReviewModel;
import com.model.Connection_Model;
import com.model.ExportConntectionModel;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppReviewSavedData;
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

import org.joda.time.DateTime;

/**
 * Acts as its own swipe-refresh listener and as the APIServiceCallback for its requests, so every
 * network result for this screen comes back through apiCallResult.
 */
public class MyConnections extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    /**
     * The adapter's backing list. It is handed over once at construction, grows by one page per
     * response, is emptied only by onRefresh, and is the unfiltered source that filter searches.
     */
    private  ArrayList<Connection_Model> ConnectionModelArrayList;
    private RecyclerView listByRecycler;
    private LinearLayoutManager layoutManager;
    /**
     * Created only after the mode is known, because the adapter receives the type string.
     */
    MyConnectionAdapterWithRV recyclerViewAdapter;
    private  SwipeRefreshLayout swipeRefreshLayout;
    private View view, vNetworkError;
    private LinearLayout llProgressBar;
    /**
     * External-storage folder named after the app, ending with a slash; the export writes its .xls
     * file here.
     */
    String storagePath;
    private CoordinatorLayout coordinatorLayout;
    private  SharedPreferences mDefaultprefs;
    private  Context mcontext;
    /**
     * Most recent parsed response, replaced on each successful parse. createDBForNotes exports
     * from it, which is why later pages merge the earlier pages' details into it.
     */
    private  ResMyConnection myConnection;
    private  Gson gson;
    /**
     * Either "notes" or "my_connection". The initializer is the value kept when the fragment has
     * no arguments.
     */
    private String type="my_connection";
    /**
     * Scratch row reused while a response is converted, one new instance per entry.
     */
    Connection_Model currentConnection;
    private EditText searchConnection;
    private  RelativeLayout searchBox,defalutMsg ;
    private  ImageView clearButton;
    SQLiteToExcel excelExporter;
    String requestUrl;
    private String header;
    /**
     * Raw body of the latest response, kept next to myConnection.
     */
    String responseJson="";
    NetworkResponse networkResponse=null;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    /**
     * Filled from the layout manager on each downward scroll and used only for the bottom-of-list
     * test.
     */
    private int totalVisibleCount, pastVisibleCount, visibleItemCount;
    private User user;
    private Toolbar toolbar;
    /**
     * Tag whose pending requests onStop cancels.
     */
    private final String connection_req = "connection_req";
    /**
     * One-based page number appended to every request URL. A scroll to the bottom increases it and
     * onRefresh resets it to 1; apiCallResult merges earlier pages only while it is above 1.
     */
    private int pageCount = 1;
    /**
     * Set only in connections mode, from the size of the last page, and cleared while the next page
     * loads; notes mode never sets it, so scrolling never pages there.
     */
    boolean hasMorePages = false;
    /**
     * Shared with getDateorTime, which overwrites both on every call.
     */
    Date currentDate;
    Date lastMessageDate;
    /**
     * Becomes true once any single page has more than 10 connections and is never cleared. Until
     * then the app-review slider is not checked.
     */
    boolean hasManyConnections = false;
    /**
     * Reused row object, replaced for each record written during export.
     */
    private ExportConntectionModel exportConntectionModel;
    private MenuItem exportContact;
    private View loading_footer_view;
    /**
     * Builds the whole screen: finds views, resolves the mode, sets up the adapter, search, paging
     * and click handlers, records the last-seen time and issues the first request. It depends on
     * AppController already holding a saved user, because loadRequest reads its id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);
        // URL fragments and a user-agent value from AppController; only the question-mark-free
        // fragment is used, appended to the end of each request URL.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // Mode 0 is Context.MODE_PRIVATE; this file stores the "connection_last_seen" time.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece",0);
        mcontext=getContext();
        loading_footer_view = View.inflate(getContext(), R.layout.view_footerloading, null);
        searchConnection=(EditText)view.findViewById(R.id.search_friend);
        clearButton=(ImageView)view.findViewById(R.id.clearable_button);
        searchBox=(RelativeLayout)view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.VISIBLE);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        storagePath = Environment.getExternalStorageDirectory().getPath()+"/"+getString(R.string.app_name)+"/";
        listByRecycler = (RecyclerView)view.findViewById(R.id.list_by_recycler);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        vNetworkError = view.findViewById(R.id.con_problem_view);
        defalutMsg=(RelativeLayout)view.findViewById(R.id.default_connection_msg);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);
        layoutManager = new  LinearLayoutManager(getContext());
        listByRecycler.setLayoutManager(layoutManager);
        setHasOptionsMenu(true);
        // Starts each new view from the first page, even when the fragment instance is reused.
        pageCount =1;
        gson = new Gson();
        myConnection = new ResMyConnection();
        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        user = AppController.getInstance().getSavedUser();
        ConnectionModelArrayList = new ArrayList<>();

        // If there are no arguments, the NPE is caught before type changes, so it keeps
        // "my_connection" and the toolbar is not set up. If the key is missing, type becomes null,
        // type.equals throws, and the blank check below sets the default.
        try {
            type = getArguments().getString("notesEnable");
            if(type.equals("notes")){
                // Notes mode hides the toolbar but still installs it as the action bar, so the
                // options menu callbacks keep working.
                toolbar.setVisibility(View.GONE);
                toolbar.setTitle("My Notes");
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);}
            else{
                toolbar.setTitle("My Connections");
                toolbar.setVisibility(View.VISIBLE);
                ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);}

        }catch(Exception e){ e.printStackTrace(); }

        if (StringChecker.isBlank(type)){
            type = "my_connection";
        }

        // Must follow the type resolution above, since the adapter is built for one mode and is
        // not told about it again.
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(),type, ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text also fires onTextChanged, which filters with an empty string;
                // the explicit filter call repeats that with the same result.
                if (StringChecker.isNotBlank(searchConnection.getText())){
                    searchConnection.setText("");
                    filter("");
                }
            }
        });

        searchConnection.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The query is lowercased here and filter lowercases each name, so matching
                // ignores case.
                filter(s.toString().toLowerCase(Locale.ENGLISH));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadRequest();

        // Unlike retry, this handler reloads without checking connectivity; a request that fails
        // again brings the view back through apiCallResult.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (vNetworkError.getVisibility() == View.VISIBLE)
                    vNetworkError.setVisibility(View.GONE);

                loadRequest();
            }
        });


        // Stores the current time plus six seconds in milliseconds; for example a clock of
        // 1,000,000 ms saves 1,006,000. commit writes synchronously, before the method returns.
        long todaysDate = System.currentTimeMillis()+(6*1000);
        SharedPreferences.Editor prefEditor = mDefaultprefs.edit();
        prefEditor.putLong("connection_last_seen", todaysDate);
        prefEditor.commit();

        defalutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent visitIntent = new Intent(getContext(), Visitors.class);
                // The cast requires the host activity to be MainActivity, since visitorTabName is
                // read from it.
                visitIntent.putExtra("tab_name", ((MainActivity) getActivity()).visitorTabName);
                startActivity(visitIntent);
            }
        });

        listByRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls (dy below zero) and purely horizontal moves never load a page.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();
                    if (hasMorePages) {
                        // The end is reached when the first visible index plus the visible child
                        // count equals the total; with 30 items and 8 visible starting at index
                        // 22, 22 + 8 = 30. hasMorePages is cleared first so further scroll events
                        // do not request the same page again before the response arrives.
                        if ((totalVisibleCount == (visibleItemCount + pastVisibleCount))) {
                            hasMorePages = false;
                            pageCount++;
                            // fetch the next page
                            if ((llProgressBar.getVisibility() == View.GONE))
                                llProgressBar.setVisibility(View.VISIBLE);

                            loadRequest();
                        }
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds the URL for the current pageCount; notes mode adds isPrivate=1 and both modes ask for
     * up to 1000 results. When online, any cached response for that exact URL is evicted first.
     * When offline, getData is still called with the same URL and only the eviction is skipped.
     */
    private void loadRequest(){

        if (StringChecker.isNotBlank(type) && type.equals("notes")){
            requestUrl = "https://api.eventapp.example/index.php/v2/get?type=user&id="+user.getUserID()+"&connect=friends&isPrivate=1&max_result=1000&appId="+AppController.getInstance().getAppID()+"&page="+pageCount+apiUrlWoutQues;
        }else{
            requestUrl = "https://api.eventapp.example/index.php/v2/get?type=user&id="+user.getUserID()+"&connect=friends&max_result=1000&appId="+AppController.getInstance().getAppID()+"&page="+pageCount+apiUrlWoutQues;
        }
        if(ConnectionProvider.isConnectingToInternet(getContext())){
            Cache.Entry entry =null;
            try {
                 // A cache lookup that throws leaves entry null, so nothing is evicted and the
                 // request goes ahead anyway.
                 entry = AppController.getInstance().getRequestQueue().getCache().get(requestUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(requestUrl);
            }
            getData(requestUrl);
        }
        else{
            getData(requestUrl);
        }
    }

    /**
     * Online it hides the error view, shows the spinner and reloads the current page; offline it
     * only hides the spinner and leaves the error view as it is.
     */
    public void retry(){
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (vNetworkError.getVisibility() == View.VISIBLE)
                vNetworkError.setVisibility(View.GONE);

            if (llProgressBar.getVisibility() == View.GONE)
                llProgressBar.setVisibility(View.VISIBLE);

            loadRequest();
        } else
        {
            if (llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posts its work to the UI thread, so it can be called from any thread. getActivity must not
     * be null, which apiCallResult checks before calling.
     */
    public void showConnectionProblemView() {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);

                if (vNetworkError.getVisibility() == View.GONE)
                    vNetworkError.setVisibility(View.VISIBLE);

            }
        });
    }

    @Override
    public void onStop() {
        // Cancels before super.onStop so no request tagged this way finishes against a stopped
        // fragment.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss"-style server timestamp into list text: "HH:mm" when it falls
     * on today's date, otherwise the two-digit day, a space and the full month name. The input is
     * parsed in a fixed time zone, while the later formatters use the device's default zone, so
     * today is judged in local time.
     */
    private String getDateorTime(String last_message_date) {

        SimpleDateFormat postFormate = new SimpleDateFormat("yyy-MM-dd HH:mm:ss");
        postFormate.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            lastMessageDate = postFormate.parse(last_message_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        SimpleDateFormat dateFormate_y_m_d = new SimpleDateFormat("yyyy-MM-dd");
        String lastMsgDate = dateFormate_y_m_d.format(lastMessageDate);

        currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormate_y_m_d_ = new SimpleDateFormat("yyyy-MM-dd");
        String currentMsgDate = dateFormate_y_m_d_.format(currentDate);

        String finalDateTime;
        // Same day: show the time only, otherwise show day and month name
        if (currentMsgDate == lastMsgDate || currentMsgDate.equals(lastMsgDate)) {
            SimpleDateFormat timeFormatter_h_m = new SimpleDateFormat("HH:mm");
            finalDateTime = timeFormatter_h_m.format(lastMessageDate);
        } else {
            SimpleDateFormat monthFormatter = new SimpleDateFormat("MM");
            // The month number, 1 to 12, picks index month-1 from the locale's month names; month
            // 3 gives getMonths()[2], the third name.
            int month = Integer.parseInt(monthFormatter.format(lastMessageDate));
            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] mS = dfs.getMonths();
            String monthseriese = mS[month - 1];
            SimpleDateFormat dateFormate = new SimpleDateFormat("dd");
            String day = dateFormate.format(lastMessageDate);
            finalDateTime = day + " " + monthseriese;
        }
        return finalDateTime;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Runs after the state has been saved, so the visibility hint is set on every save.
        setUserVisibleHint(true);
    }
    @Override
    public void onResume(){
        super.onResume();
        // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts from this app. The matching
        // unregister is in onPause, so each resume needs a pause before the next registration.
        getContext().registerReceiver(mMessageRecver, new IntentFilter("new_message"), Context.RECEIVER_NOT_EXPORTED);
        AppController.getInstance().trackScreenView(getActivity(),"My Connection");

    }


    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);

          pageCount = 1;
            ConnectionModelArrayList.clear();
            recyclerViewAdapter.notifyDataSetChanged();
            if (listByRecycler.getVisibility() == View.VISIBLE)
                listByRecycler.setVisibility(View.GONE);
            loadRequest();
        }
        else
        {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

    }
    /**
     * Parses a response and appends rows the same way apiCallResult does, but does not merge
     * earlier pages into myConnection.
     */
    private void updateData(String response){
        try {
            responseJson = response;
            myConnection = gson.fromJson(responseJson, ResMyConnection.class);

        }catch(Exception e){
            // Malformed JSON ends here, leaving myConnection and every view unchanged.
            return;
        }

        String status=null;
        // A response without data leaves status null; the equals below then throws into the outer
        // catch, which drops the whole response quietly.
        try{status = myConnection.data.status;
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            if (status.equals("true")) {    //Success true
                if (type.equals("notes")) {

                    List<ResMyConnection.Data.PrivateNotes> privateNotes = myConnection.data.privateNotesUser;
                    // Each note entry becomes one row whose message is its first note and whose
                    // count is the number of notes; an entry with an empty notes list throws and
                    // ends processing through the outer catch.
                    if (privateNotes.size() > 0) {
                        for (ResMyConnection.Data.PrivateNotes privateNote : privateNotes) {
                            currentConnection = new Connection_Model();
                            currentConnection.setName(privateNote.name);
                            currentConnection.setConnectionId(privateNote.connectionId);
                            currentConnection.setNote(true);
                            currentConnection.setNotesCount(privateNote.notes.size());
                            currentConnection.setMessage(privateNote.notes.get(0));
                            currentConnection.setImg_url(privateNote.profilePicture);
                            currentConnection.setTitle(privateNote.title);
                            currentConnection.setSender_ID(privateNote.id);
                            ConnectionModelArrayList.add(currentConnection);
                        }
                    }
                } else {
                    List<ResMyConnection.Data.Connection.Friends.Detail> detail = myConnection.data.connections.friends.detail;
                    // Only the size of this one page counts; 11 or more rows on any page turns the
                    // flag on.
                    if (detail.size() > 10) {
                        hasManyConnections = true;
                    }
                    // A page with fewer than 30 rows is treated as the last one. For example 29
                    // rows stop paging, while 30 rows let the next bottom-of-list scroll request
                    // page pageCount+1.
                    if (detail.size() < 30) {
                        hasMorePages = false;
                        if ((llProgressBar.getVisibility() == View.VISIBLE))
                            llProgressBar.setVisibility(View.GONE);
                    } else {
                        hasMorePages = true;
                    }
                    if (detail.size() != 0) {
                        for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {
                            currentConnection = new Connection_Model();
                            try {
                                // A blank or missing name is shown as "Individual".
                                if(StringChecker.isNotBlank(detail1.name)){

                                    currentConnection.setName(detail1.name);}
                                else
                                    currentConnection.setName("Individual");
                            }catch (Exception e){e.printStackTrace();}

                            // Each setter has its own try so one bad field loses only that field,
                            // not the whole row.
                            try{ currentConnection.setSender_ID(detail1.id);}
                            catch (Exception e){e.printStackTrace();}
                            try{ currentConnection.setConnectionId(detail1.connect_id);}
                            catch (Exception e){e.printStackTrace();}
                            try{ currentConnection.setMessage(detail1.last_message);}
                            catch (Exception e){e.printStackTrace();}
                            try{ currentConnection.setImg_url(detail1.profile_picture);}
                            catch (Exception e){e.printStackTrace();}
                            try{ currentConnection.setMsgCount(detail1.unseen_message);}
                            catch (Exception e){e.printStackTrace();}
                            try{            currentConnection.setTitle(detail1.title);}
                            catch (Exception e){e.printStackTrace();}

                            String last_message_date=null;
                            try{ last_message_date = detail1.last_message_date;}
                            catch (Exception e){e.printStackTrace();}

                            // If formatting fails, the row keeps no date and is still added.
                            try {
                                String dateTime = getDateorTime(last_message_date);
                                currentConnection.setDate(dateTime);

                            }catch (Exception e){e.printStackTrace();}

                            int isOrganiser =0;
                            try{ isOrganiser = detail1.isOrganiser;}
                            catch (Exception e){e.printStackTrace();}
                            try {
                                // The organiser is not added to the list. Instead it fills the
                                // fixed support header above it, whose click handler is replaced
                                // every time an organiser row is seen.
                                if (isOrganiser == 1) {
                                    currentConnection.setOrganiser(true);

                                    final Connection_Model connection = currentConnection;
                                    View supportMsg = view.findViewById(R.id.support_view);

                                    if (supportMsg.getVisibility() == View.GONE) {
                                        supportMsg.setVisibility(View.VISIBLE);
                                    }

                                    TextView name = (TextView) view.findViewById(R.id.name);
                                    TextView message = (TextView) view.findViewById(R.id.message);
                                    ImageView picture = (ImageView) view.findViewById(R.id.profile_pic);
                                    TextView date = (TextView) view.findViewById(R.id.support_msg_date);
                                    final RelativeLayout badgeCount = (RelativeLayout) view.findViewById(R.id.support_badgeCount);
                                    TextView badgeText = (TextView) view.findViewById(R.id.badgeCountText);

                                    date.setVisibility(View.GONE);
                                    // A count of "0" hides the badge; any other value is shown as
                                    // text on it.
                                    if (connection.getMsgCount().equals("0") || connection.getMsgCount() == "0") {
                                        if (badgeCount.getVisibility() == View.VISIBLE) {
                                            badgeCount.setVisibility(View.GONE);
                                        }

                                    } else {
                                        if (badgeCount.getVisibility() == View.GONE) {
                                            badgeCount.setVisibility(View.VISIBLE);
                                        }
                                        badgeText.setText(connection.getMsgCount());
                                    }

                                    name.setText(getString(R.string.support_help));
                                    message.setText(getString(R.string.message_chat));

                                    Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(picture);

                                    supportMsg.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Zeroes the count on the model and hides the badge
                                            // before opening the chat, so the header looks read
                                            // when the user returns.
                                            connection.setMsgCount("0");
                                            Intent chatIntent = new Intent(getContext(), ChatActivity.class);
                                            chatIntent.putExtra("Connection_Pending_model", connection);
                                            badgeCount.setVisibility(View.GONE);
                                            startActivity(chatIntent);
                                            recyclerViewAdapter.notifyDataSetChanged();
                                        }
                                    });
                                } else {
                                    ConnectionModelArrayList.add(currentConnection);
                                }
                            }catch (Exception e){
                                // An exception in the organiser block abandons the rest of this
                                // page's rows and skips the view updates below.
                                return;
                            }
                        }
                    }
                }

                // Shared ending for both modes: hide both loading indicators, show the recycler
                // that onRefresh may have hidden, then redraw.
                if(llProgressBar.getVisibility()==View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout.isRefreshing())
                    swipeRefreshLayout.setRefreshing(false);
                listByRecycler.setVisibility(View.VISIBLE);

                recyclerViewAdapter.notifyDataSetChanged();
                if (!hasManyConnections) {
                    return;
                }
                AppReviewSavedData data = new AppReviewSavedData();
                // A detached fragment has no context, so the review check is skipped.
                if (getContext() == null)
                    return;
                List<AppReviewModel> appReviewModels = data.getAppReviewScreen(getContext());
                if (appReviewModels == null)
                    return;
                // Only a config entry named "connection" with its show flag set opens the slider;
                // the host must be MainActivity for the cast.
                for (int i = 0; i < appReviewModels.size(); i++) {
                    if ("connection".equals(appReviewModels.get(i).getReviewName())) {
                        // showing slide up on basis of status from json
                        if (appReviewModels.get(i).isShow())
                            ((MainActivity) getActivity()).showAppSliderForConnection("connection");
                    }
                }
            }

        }catch (Exception e){}
    }

    /**
     * "my_connection" is the apiName that apiCallResult checks for, and this fragment is the
     * callback.
     */
    private void getData(String requestUrl) {
        APIService.callJsonObjectRequest(getActivity(),requestUrl,"my_connection",true,false,this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uses the context saved in onCreateView and undoes the registration made in onResume.
        mcontext.unregisterReceiver(mMessageRecver);
    }

    /**
     * Updates every row whose connection id matches: the unseen count goes up by one, for example
     * "2" becomes "3", and the message and formatted date are replaced. Each count must be a
     * decimal integer string, or parseInt throws NumberFormatException.
     */
    private void searchByConnectionId(String connectionId, String msg, String date){

        for (int i =0; i <ConnectionModelArrayList.size(); i++){
            if (connectionId.equals(ConnectionModelArrayList.get(i).getConnectionId())){
                String msgCount = ConnectionModelArrayList.get(i).getMsgCount();
                int count = Integer.parseInt(msgCount) + 1;
                msgCount = String.valueOf(count);
                String dateTime = getDateorTime(date);
                ConnectionModelArrayList.get(i).setDate(dateTime);
                ConnectionModelArrayList.get(i).setMsgCount(msgCount);
                ConnectionModelArrayList.get(i).setMessage(msg);
                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Any "new_message" broadcast reloads the whole list from page 1 instead of updating a single
     * row.
     */
    private BroadcastReceiver mMessageRecver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onRefresh();
        }
    };

    /**
     * An empty query shows the full backing list again. Otherwise it keeps rows whose lowercased
     * name contains the query, so "an" matches both "Anna" and "Dan". The adapter gets a new list
     * and the backing list is left unchanged.
     */
    private void filter(String text) {
        if (text.length() ==0){
            recyclerViewAdapter.filterList(ConnectionModelArrayList);
            return;
        }
        ArrayList<Connection_Model> filterdNames = new ArrayList<Connection_Model>();

        //looping through existing elements
        for (Connection_Model s : ConnectionModelArrayList) {
            //if the existing elements contains the search input
            if (s.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                //adding the element to filtered list
                filterdNames.add(s);
            }
        }
        //calling a method of the adapter class and passing the filtered list
        recyclerViewAdapter.filterList(filterdNames);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 6001 returning result code 1; every other result is
        // ignored.
        if (requestCode == 6001 && resultCode == 1) {
            onRefresh();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // setVisible returns the same item, so exportContact holds the export entry, hidden every
        // time the menu is prepared.
        exportContact = menu.findItem(R.id.export_contact_chat).setVisible(false);
        exportContact.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Permission code 5 leads straight to the export when granted. Otherwise the
                // request result arrives in onRequestPermissionsResult.
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    createDBForNotes();
                } else {
                    PermissionHandler.askForPermission(5, getActivity());
                }
                // Returning false lets the menu's normal item handling run as well.
                return false;
            }
        });
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Rebuilds the export database from myConnection: notes entries first when the status is
     * "true", then every friend detail. It then always calls downloadAsExcelFile, even when there
     * was no response to write.
     */
    private void createDBForNotes(){
        if(myConnection!=null){
                  if ((llProgressBar.getVisibility() == View.GONE))
                llProgressBar.setVisibility(View.VISIBLE);

            ConnectionListDBHandler connectionListDBHandler = new ConnectionListDBHandler(getActivity());
            File databasePath = getContext().getDatabasePath("connectionListDBHandler.db");
            // The database file is deleted before any rows are added in this call, so the export
            // reflects only the response written below.
            if(databasePath.exists()){
                boolean isDeleted = getContext().deleteDatabase("connectionListDBHandler.db");
            }
            String status = null;
            try{ status = myConnection.data.status;}catch (Exception e){e.printStackTrace();}
            if (status.equals("true")){
                List<ResMyConnection.Data.PrivateNotes> privateNotesUser = myConnection.data.privateNotesUser;
                if(privateNotesUser.size()>0){
                    for (ResMyConnection.Data.PrivateNotes user: privateNotesUser ) {
                        exportConntectionModel = new ExportConntectionModel();
                        exportConntectionModel.setId(user.id);
                        exportConntectionModel.setName(user.name);
                        exportConntectionModel.setEmail(user.emailId);
                        exportConntectionModel.setPhone(user.phone);
                        exportConntectionModel.setTitle(user.title);
                        exportConntectionModel.setCompany(user.company);
                        exportConntectionModel.setDesignation(user.designation);
                        exportConntectionModel.setCityName(user.cityName);
                        exportConntectionModel.setCountryName(user.countryName);
                        // The notes list is stored as its toString form, all notes in one cell.
                        exportConntectionModel.setNote(user.notes.toString());
                        connectionListDBHandler.addConnections(exportConntectionModel);
                    }
                }
            }

            // Friend details are written whatever the status is, and after a multi-page load they
            // include the earlier pages merged by apiCallResult.
            List<ResMyConnection.Data.Connection.Friends.Detail> detail = myConnection.data.connections.friends.detail;
            if (detail.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {
                    exportConntectionModel = new ExportConntectionModel();
                    try {
                        if(StringChecker.isNotBlank(detail1.name)){
                            exportConntectionModel.setName(detail1.name);}
                        else
                            exportConntectionModel.setName("Individual");
                    }catch (Exception e){e.printStackTrace();}
                    try{ exportConntectionModel.setId(detail1.id);}
                    catch (Exception e){e.printStackTrace();}
                    try{ exportConntectionModel.setNote("-");}
                    catch (Exception e){e.printStackTrace();}
                    try{exportConntectionModel.setTitle(detail1.title);}
                    catch (Exception e){e.printStackTrace();}
                    try{exportConntectionModel.setCountryName(detail1.country);}
                    catch (Exception e){e.printStackTrace();}
                    try{exportConntectionModel.setCityName(detail1.city);}
                    catch(Exception e){e.printStackTrace();}
                    // On the "basic" subscription, phone and email are replaced by the text "Go to
                    // Premium" instead of the real values.
                    if (user.getOdashSubscription().equals("basic")){
                         exportConntectionModel.setPhone("Go to Premium");
                         exportConntectionModel.setEmail("Go to Premium"); }
                    else{
                    try{ exportConntectionModel.setPhone(detail1.phone);}
                    catch (Exception e){e.printStackTrace();}
                    try{ exportConntectionModel.setEmail(detail1.email);}
                    catch(Exception e){e.printStackTrace();}}
                    try{ exportConntectionModel.setDesignation(detail1.designation);}
                    catch (Exception e){e.printStackTrace();}
                    try{exportConntectionModel.setCompany(detail1.company);}
                    catch (Exception e){e.printStackTrace();}
                    try{exportConntectionModel.setSource("-");}
                    catch (Exception e){e.printStackTrace();}

                    connectionListDBHandler.addConnections(exportConntectionModel);
                }

            }
        }
        downloadAsExcelFile();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Runs for code 5 without reading grantResults; downloadAsExcelFile checks its own
        // permission (code 1) before writing the file.
        if (requestCode == 5) {
            createDBForNotes();
        }
    }

    /**
     * Writes the export database to an .xls file under storagePath once permission 1 is held and
     * the database has at least one contact. The folder is created first if needed. Without
     * permission it asks for code 1 and writes nothing.
     */
    private void downloadAsExcelFile(){
        if (PermissionHandler.checkPermission(getActivity(), 1)) {
            if (new ConnectionListDBHandler(getActivity()).getAllContacts().size() > 0) {
                File folder = new File(storagePath);
                if (!folder.exists()) {
                    boolean success = folder.mkdirs();
                }
                excelExporter = new SQLiteToExcel(getContext(), "connectionListDBHandler.db", storagePath);
                DateTime dateTime = new DateTime();
                // String.valueOf on the char array joins its characters, giving a name such as
                // "MyConnection507.xls".
                String fileName = "MyConnection" + String.valueOf(generateExtensionPart(3))+".xls";
                excelExporter.exportAllTables(fileName, new SQLiteToExcel.ExportListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onCompleted(String filePath) {
                        if (llProgressBar.getVisibility() == View.VISIBLE)
                            llProgressBar.setVisibility(View.GONE);
                        // Reports success with the app's folder name rather than the full file
                        // path.
                        Snackbar.make(coordinatorLayout, "Successfully saved at "+getString(R.string.app_name)+" Folder", Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Exception e) {
                        if (llProgressBar.getVisibility() == View.VISIBLE)
                            llProgressBar.setVisibility(View.GONE);
                        Toast.makeText(getActivity(), "Failed" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Snackbar.make(coordinatorLayout, "No notes found with your connections" + storagePath, Snackbar.LENGTH_SHORT).show();
            }
        } else {
            PermissionHandler.askForPermission(1, getActivity());
        }
        // Runs on every branch, so the spinner shown by createDBForNotes does not stay up after a
        // missing permission or an empty database.
        if (llProgressBar.getVisibility() == View.VISIBLE)
            llProgressBar.setVisibility(View.GONE);
    }

    /**
     * Returns length characters, each drawn from the ten digits; a length of 3 gives one of 1000
     * values, such as 507.
     */
    private char[] generateExtensionPart(int length){
        String capitalLetter = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        String smallLetter = "abcdefghijklmnopqrstuvwxyz";
        String digits = "0123456789";
        String alphaNumeric = capitalLetter + smallLetter + digits;
        Random random = new Random();
        char[] values = new char[length];

        for (int i = 0; i<values.length; i++){
            values[i] = digits.charAt(random.nextInt(digits.length()));
        }
        return values;
    }

    /**
     * Entry point for APIService results. A successful "my_connection" response is parsed into
     * rows for the current mode and, from page 2 on, combined with the earlier response. A failure
     * stops the refresh indicator and shows the error view.
     */
    @Override
    public void apiCallResult(String result, String apiName, String response) {
        // Other API names are ignored; a failed result shows the error view. On a parse failure it
        // returns early, so the spinners stay as they are.
        if (result.equals("success") && apiName.equals("my_connection")) {
            // Each response replaces myConnection; members of earlier pages are carried over
            // below so the export covers every loaded page.
            ResMyConnection previousConnection = myConnection;
            try {
                responseJson = response;
                myConnection = gson.fromJson(responseJson, ResMyConnection.class);
            } catch (Exception e) {
                // Because the assignment never happened, myConnection still holds the previous
                // response.
                return;
            }

            String status = null;
            try {
                status = myConnection.data.status;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // A null status, when data is missing, throws here into the outer catch and the
                // response is dropped.
                if (status.equals("true")) {    //Success true
                    if (type.equals("notes")) {

                        List<ResMyConnection.Data.PrivateNotes> privateNotes = myConnection.data.privateNotesUser;
                        if (privateNotes.size() > 0) {
                            for (ResMyConnection.Data.PrivateNotes privateNote : privateNotes) {
                                currentConnection = new Connection_Model();
                                currentConnection.setName(privateNote.name);
                                currentConnection.setConnectionId(privateNote.connectionId);
                                currentConnection.setNote(true);
                                currentConnection.setNotesCount(privateNote.notes.size());
                                // Requires at least one note per entry; an empty list throws
                                // IndexOutOfBoundsException and the outer catch ends processing.
                                currentConnection.setMessage(privateNote.notes.get(0));
                                currentConnection.setImg_url(privateNote.profilePicture);
                                currentConnection.setTitle(privateNote.title);
                                currentConnection.setSender_ID(privateNote.id);
                                ConnectionModelArrayList.add(currentConnection);
                            }
                        }
                    } else {
                        List<ResMyConnection.Data.Connection.Friends.Detail> detail = myConnection.data.connections.friends.detail;
                        if (detail.size() > 10) {
                            hasManyConnections = true;
                        }
                        // The same 30-row threshold as the scroll listener: 30 or more allows
                        // another page, fewer ends paging.
                        if (detail.size() < 30) {
                            hasMorePages = false;
                            if ((llProgressBar.getVisibility() == View.VISIBLE))
                                llProgressBar.setVisibility(View.GONE);
                        } else {
                            hasMorePages = true;
                        }
                        if (detail.size() != 0) {
                            for (ResMyConnection.Data.Connection.Friends.Detail detail1 : detail) {
                                currentConnection = new Connection_Model();
                                try {
                                    // A blank or missing name is shown as "Individual".
                                    if (StringChecker.isNotBlank(detail1.name)) {

                                        currentConnection.setName(detail1.name);
                                    } else
                                        currentConnection.setName("Individual");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    currentConnection.setSender_ID(detail1.id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentConnection.setConnectionId(detail1.connect_id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentConnection.setMessage(detail1.last_message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentConnection.setImg_url(detail1.profile_picture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // A null count here later throws in the organiser badge check,
                                    // which abandons the page; ordinary rows do not read it.
                                    currentConnection.setMsgCount(detail1.unseen_message);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    currentConnection.setTitle(detail1.title);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String last_message_date = null;
                                try {
                                    last_message_date = detail1.last_message_date;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    // A missing or unparsable timestamp only leaves this row
                                    // without a date.
                                    String dateTime = getDateorTime(last_message_date);
                                    currentConnection.setDate(dateTime);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                int isOrganiser = 0;
                                try {
                                    isOrganiser = detail1.isOrganiser;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // An organiser entry becomes the pinned support header and is
                                    // left out of the scrolling list.
                                    if (isOrganiser == 1) {
                                        currentConnection.setOrganiser(true);

                                        final Connection_Model connection = currentConnection;
                                        View supportMsg = view.findViewById(R.id.support_view);

                                        if (supportMsg.getVisibility() == View.GONE) {
                                            supportMsg.setVisibility(View.VISIBLE);
                                        }

                                        TextView name = (TextView) view.findViewById(R.id.name);
                                        TextView message = (TextView) view.findViewById(R.id.message);
                                        ImageView picture = (ImageView) view.findViewById(R.id.profile_pic);
                                        TextView date = (TextView) view.findViewById(R.id.support_msg_date);
                                        final RelativeLayout badgeCount = (RelativeLayout) view.findViewById(R.id.support_badgeCount);
                                        TextView badgeText = (TextView) view.findViewById(R.id.badgeCountText);

                                        date.setVisibility(View.GONE);
                                        // "0" hides the badge; any other count is shown on it.
                                        if (connection.getMsgCount().equals("0") || connection.getMsgCount() == "0") {
                                            if (badgeCount.getVisibility() == View.VISIBLE) {
                                                badgeCount.setVisibility(View.GONE);
                                            }

                                        } else {
                                            if (badgeCount.getVisibility() == View.GONE) {
                                                badgeCount.setVisibility(View.VISIBLE);
                                            }
                                            badgeText.setText(connection.getMsgCount());
                                        }

                                        name.setText(getString(R.string.support_help));
                                        message.setText(getString(R.string.message_chat));

                                        Picasso.get().load(R.drawable.support).transform(new CropCircleTransformation()).into(picture);

                                        supportMsg.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Zeroes the count before opening the chat and hides
                                                // the badge, so the header reads as seen afterwards.
                                                connection.setMsgCount("0");
                                                Intent chatIntent = new Intent(getContext(), ChatActivity.class);
                                                chatIntent.putExtra("Connection_Pending_model", connection);
                                                badgeCount.setVisibility(View.GONE);
                                                startActivity(chatIntent);
                                                recyclerViewAdapter.notifyDataSetChanged();
                                            }
                                        });
                                    } else {
                                        ConnectionModelArrayList.add(currentConnection);
                                    }
                                } catch (Exception e) {
                                    // Returning here skips the page merge and every view update
                                    // below, leaving the spinners as they were.
                                    return;
                                }
                            }
                        }
                    }
                    // With page 1 holding 30 details and page 2 holding 12, page 2's response ends
                    // up with 42 details, the earlier ones first. On page 1, including after a
                    // refresh, nothing is merged.
                    if (pageCount > 1) {
                        try {
                            // If the earlier response lacks this path, the merge is skipped and
                            // the export covers only the newest page.
                            myConnection.data.connections.friends.detail.addAll(0, previousConnection.data.connections.friends.detail);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Clears both loading indicators and shows the recycler again, which onRefresh
                    // may have hidden.
                    if (llProgressBar.getVisibility() == View.VISIBLE)
                        llProgressBar.setVisibility(View.GONE);
                    if (swipeRefreshLayout.isRefreshing())
                        swipeRefreshLayout.setRefreshing(false);
                    listByRecycler.setVisibility(View.VISIBLE);

                    recyclerViewAdapter.notifyDataSetChanged();
                    // The review slider is only considered after a page with more than 10
                    // connections.
                    if (!hasManyConnections) {
                        return;
                    }
                    AppReviewSavedData data = new AppReviewSavedData();
                    if (getContext() == null)
                        return;
                    List<AppReviewModel> appReviewModels = data.getAppReviewScreen(getContext());
                    if (appReviewModels == null)
                        return;
                    for (int i = 0; i < appReviewModels.size(); i++) {
                        if ("connection".equals(appReviewModels.get(i).getReviewName())) {
                            // showing slide up on basis of status from json
                            if (appReviewModels.get(i).isShow())
                                ((MainActivity) getActivity()).showAppSliderForConnection("connection");
                        }
                    }
                }

            } catch (Exception e) {
            }
        } else if (apiName.equals("my_connection")) {
            // Runs only for this screen's API name; the error view is shown just while the
            // fragment is attached, since showConnectionProblemView needs the activity.
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
            if (getActivity() != null)
                showConnectionProblemView();
        }
    }
}
