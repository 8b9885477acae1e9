/*
 * Shows a paged, swipe-refreshable list of the saved user's connections, keeping only entries
 * whose isOrganiser is 1. onCreateView wires the views and adapter, then loadRequest builds a page
 * URL and hands it to APIService, whose reply arrives in apiCallResult. That method parses the
 * JSON with Gson, appends Connection_Model rows to the list the adapter was built with, and resets
 * the progress, refresh and error views. pageCount and hasMorePages are shared by the scroll
 * listener, onRefresh and the response handler: a full page of 30 enables the next load, scrolling
 * to the last row requests it, and a refresh restarts from page 1 with an emptied list. A failed
 * call shows a tappable problem view that repeats the request.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.MainActivity;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * onRefresh serves the swipe gesture and apiCallResult receives every APIService reply for this
 * fragment.
 */
public class SupportTab extends Fragment implements SwipeRefreshLayout.OnRefreshListener,APIServiceCallback {

    View view;
    /**
     * Rows handed to the adapter in onCreateView; responses append to this list and onRefresh
     * clears it, so it holds every organiser entry loaded since the last refresh.
     */
    private ArrayList<Connection_Model> ConnectionModelArrayList;
    private RecyclerView listByRecycler;
    private MyConnectionAdapterWithRV recyclerViewAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    User user;
    private String apiUrlWithQes, apiUrlWoutQues;
    private String header;
    private SharedPreferences mDefaultprefs;
    private Context mcontext;
    private View vNetworkError;
    /**
     * One-based page number sent as the page query parameter; onCreateView and onRefresh reset it
     * to 1, and the scroll listener increments it before each next-page load.
     */
    private int pageCount = 1;
    private View loading_footer_view;
    private LinearLayout llProgressBar;
    /**
     * True only after a response whose detail list had at least 30 entries; the scroll listener
     * clears it before asking for the next page, so one scroll burst triggers a single load.
     */
    boolean hasMorePages = false;
    private RelativeLayout defalutMsg;

    private LinearLayoutManager layoutManager;

    /**
     * Scratch holder, reassigned for each entry while a response is turned into rows.
     */
    Connection_Model currentConnection;

    private ResMyConnection myConnection;
    private Gson gson;
    /**
     * Request tag cancelled in onStop.
     */
    private final String connection_req = "connection_req";
    String responseJson = "";
    /**
     * Layout metrics recomputed on each downward scroll to tell whether the last row is on screen.
     */
    private int visibleItemCount, totalVisibleCount, pastVisibleCount;
    NetworkResponse networkResponse = null;


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        view = layoutInflater.inflate(R.layout.swipe_tab, null);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");

        header = AppController.getInstance().UserAgent("abc");

        // Private preferences file that receives the connection_last_seen value below.
        mDefaultprefs = getActivity().getSharedPreferences("defualt preferece", Context.MODE_PRIVATE);

        mcontext = getContext();
        loading_footer_view = View.inflate(getContext(), R.layout.view_footerloading, null);

        listByRecycler = (RecyclerView) view.findViewById(R.id.list_by_recycler);
        vNetworkError = view.findViewById(R.id.con_problem_view);
        defalutMsg = (RelativeLayout) view.findViewById(R.id.default_connection_msg);

        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);

        layoutManager = new LinearLayoutManager(getContext());
        listByRecycler.setLayoutManager(layoutManager);

        pageCount = 1;

        gson = new Gson();
        myConnection = new ResMyConnection();

        llProgressBar = (LinearLayout)view.findViewById(R.id.loading_bar);

        // The saved user must be read before loadRequest, because the request URL embeds
        // user.getUserID().
        user = AppController.getInstance().getSavedUser();

        ConnectionModelArrayList = new ArrayList<>();

        // The adapter is attached before the first request so rows added by apiCallResult have a
        // list to appear in.
        recyclerViewAdapter = new MyConnectionAdapterWithRV(getActivity(), "my_connection", ConnectionModelArrayList);
        listByRecycler.setAdapter(recyclerViewAdapter);

        loadRequest();

        // Tapping the problem view hides it and repeats the request for the current pageCount.
        vNetworkError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vNetworkError.getVisibility() == View.VISIBLE){
                    vNetworkError.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });

        // 600*10 is 6000 ms, so the stored value lies six seconds past the current time; commit
        // writes it synchronously before the view is returned.
        long lastseen = System.currentTimeMillis() +600*10;
        SharedPreferences.Editor editor = mDefaultprefs.edit();
        editor.putLong("connection_last_seen", lastseen);
        editor.commit();

        defalutMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(),Visitors.class);
                // The cast requires the host activity to be MainActivity; any other host throws
                // ClassCastException on this tap.
                intent.putExtra("tab_name",((MainActivity) getActivity()).visitorTabName);
                startActivity(intent);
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

                // Only downward scrolls, where dy is positive, can trigger paging.
                if(dy>0){
                    visibleItemCount = layoutManager.getChildCount();
                    totalVisibleCount = layoutManager.getItemCount();
                    pastVisibleCount = layoutManager.findFirstVisibleItemPosition();

                    // With 30 rows loaded, first visible position 22 and 8 rows on screen, 22 + 8
                    // equals 30, so the last row is showing and, if the previous page was full,
                    // the next page is requested. Clearing hasMorePages first keeps later scroll
                    // events from firing duplicate loads until a response sets it again.
                    if(hasMorePages && ((totalVisibleCount) == (pastVisibleCount+visibleItemCount))){
                        pageCount++;
                        hasMorePages = false;

                        if(llProgressBar.getVisibility() == View.GONE)
                            llProgressBar.setVisibility(View.VISIBLE);

                        loadRequest();
                    }
                }
            }
        });


        return view;
    }

    /**
     * Builds the URL for the current pageCount, with 30 results per page, the user ID, the app ID
     * and the apiUrlWoutQues suffix, then sends it through getData in both branches; connectivity
     * only decides whether a cached copy is dropped first.
     */
    private void loadRequest() {
        String str = "https://api.eventsapp.example/index.php/v2/get?type=user&id="+user.getUserID()+"&connect=friends&max_result=30" +
                "&appId=" + AppController.getInstance().getAppID()+
                "&page="+pageCount+apiUrlWoutQues;

        if (ConnectionProvider.isConnectingToInternet(getContext())){
            //Online: drop any cached response so fresh data is fetched
            Cache.Entry entry = null;
            // A failing cache lookup is only logged; entry stays null and nothing is removed.
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(str);
            }
            getData(str);
        }else{
            // Offline the URL is still requested, with any cached entry for it left in place.
            getData(str);
        }

    }

    /**
     * Online, hides the problem view, shows the progress bar and reloads the current page;
     * offline, it only hides the progress bar and leaves the problem view as it is.
     */
    public void retry(){
        if (ConnectionProvider.isConnectingToInternet(getActivity())){
            if (vNetworkError.getVisibility() == View.VISIBLE){
                vNetworkError.setVisibility(View.GONE);
            }
            if(llProgressBar.getVisibility() == View.GONE)
                llProgressBar.setVisibility(View.VISIBLE);

            loadRequest();
        }else {
            if(llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Posted through runOnUiThread so it can be called from any thread; it swaps the progress bar
     * for the network-problem view.
     */
    public void showConnectionProblemView(){
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(llProgressBar.getVisibility() == View.VISIBLE)
                    llProgressBar.setVisibility(View.GONE);

                if(vNetworkError.getVisibility() == View.GONE)
                    vNetworkError.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onStop() {
        // Cancels requests tagged connection_req as the fragment stops, before the superclass
        // handling runs.
        AppController.getInstance().cancelPendingRequests(connection_req);
        super.onStop();
    }

    /**
     * Turns a message timestamp into a short label: hour and minute in 12-hour form when its
     * calendar day equals today's, otherwise the two-digit day followed by the month name from
     * DateFormatSymbols in the default locale.
     */
    private String getDateorTime(String lastMessageDate) {
        String displayformat = "";
        Date now = new Date();
        SimpleDateFormat inputformat = new SimpleDateFormat("yyy-MM-dd hh:mm:ss");
        // If parsing fails, now keeps the current time, so the label takes the today branch and
        // shows the current hour and minute. A null argument makes parse throw
        // NullPointerException rather than ParseException; that escapes to the caller's catch and
        // the row gets no date.
        try {
            now = inputformat.parse(lastMessageDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String msgdate = new SimpleDateFormat("yyyy-MM-dd").format(now);
        Date today = new Date();
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(today);

        // Both sides are yyyy-MM-dd strings, so equals decides whether the message is from today.
        if (todayDate == msgdate || todayDate.equals(msgdate)){
            SimpleDateFormat timeformat = new SimpleDateFormat("hh:mm");
            displayformat = timeformat.format(now);
        }else{
            SimpleDateFormat monthformat = new SimpleDateFormat("MM");
            // Months come out as 1 to 12 while getMonths() is zero-based, so monthno 3 selects
            // index 2, the third month's name.
            int monthno = Integer.parseInt(monthformat.format(now));
            DateFormatSymbols dfs = new DateFormatSymbols();
            String month = dfs.getMonths()[monthno - 1];

            SimpleDateFormat dateformat = new SimpleDateFormat("dd");
            String date = dateformat.format(now);

            displayformat = date + " " + month;
        }
        return displayformat;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle){
        super.onSaveInstanceState(bundle);
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view under the name My Connection each time the fragment resumes.
        AppController.getInstance().trackScreenView(getActivity(),"My Connection");
    }

    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())){

            if(llProgressBar.getVisibility() == View.VISIBLE)
                llProgressBar.setVisibility(View.GONE);

            pageCount = 1;
            ConnectionModelArrayList.clear();
            if(listByRecycler.getVisibility() == View.VISIBLE)
                listByRecycler.setVisibility(View.GONE);
            loadRequest();
        }else {
            if (swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void getData(String url){
        // The identifier user_info passed here is the one apiCallResult checks before handling a
        // reply.
        APIService.callJsonObjectRequest(getActivity(),url,"user_info",false,false,this);
    }

    /**
     * Parses a reply and appends organiser rows like the success path of apiCallResult, but resets
     * the progress bar, list visibility and refresh spinner only when the detail list is
     * non-empty; a status other than true leaves every view unchanged.
     */
    private void updateData(String responseString) {

        responseJson = responseString;
        myConnection = gson.fromJson(responseJson, ResMyConnection.class);
        if (myConnection.data.status.equals("true")) {
            List<ResMyConnection.Data.Connection.Friends.Detail> detailList = myConnection.data.connections.friends.detail;

            // The threshold of 30 matches max_result=30 in the URL: a page with 30 entries sets
            // true, one with 12 sets false.
            hasMorePages = detailList.size() < 30 ? false : true;

            if (detailList.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail conn : detailList) {
                    currentConnection = new Connection_Model();

                    // Each field is copied in its own try, so a failing setter is logged and the
                    // remaining fields are still filled.
                    try {
                        currentConnection.setName(conn.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setSender_ID(conn.id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setConnectionId(conn.connect_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setMessage(conn.last_message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setImg_url(conn.profile_picture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setMsgCount(conn.unseen_message);
                        currentConnection.setNote(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        currentConnection.setTitle(conn.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String lastMsgDate = null;
                    try {
                        lastMsgDate = conn.last_message_date;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        String timeOrdate = getDateorTime(lastMsgDate);
                        currentConnection.setDate(timeOrdate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    int isOrg = 0;
                    try {
                        isOrg = conn.isOrganiser;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only entries whose isOrganiser is 1 become rows; isOrg stays 0 if reading it
                    // fails, so such an entry is dropped.
                    if (isOrg == 1) {
                        ConnectionModelArrayList.add(currentConnection);
                    }

                }

                if (llProgressBar.getVisibility() == View.VISIBLE){
                    llProgressBar.setVisibility(View.GONE);
                }

                if (listByRecycler.getVisibility() == View.GONE){
                    listByRecycler.setVisibility(View.VISIBLE);
                }

                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                recyclerViewAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void apiCallResult(String result, String identifier, String response) {
        // Only responses tagged "user_info" are handled here; that tag must match the identifier
        // passed in getData(). A failure, or a status other than "true", shows the problem view.
        if (result.equals("success") && identifier.equals("user_info")) {

            responseJson = response;
            // data.status, connections.friends and detail are read without null checks, so the
            // reply must contain each of them.
            myConnection = gson.fromJson(responseJson, ResMyConnection.class);
            if (myConnection.data.status.equals("true")) {
                List<ResMyConnection.Data.Connection.Friends.Detail> detailList = myConnection.data.connections.friends.detail;

                // A full page re-enables the scroll listener's next-page load; a shorter page
                // stops paging until a later reply sets the flag again.
                hasMorePages = detailList.size() < 30 ? false : true;

                // An empty detail list adds no rows, but the progress bar, refresh spinner and
                // list visibility are still reset below.
                if (detailList.size() != 0) {
                    for (ResMyConnection.Data.Connection.Friends.Detail conn : detailList) {
                        // Rows are appended, so each new page follows those already shown.
                        currentConnection = new Connection_Model();

                        try {
                            currentConnection.setName(conn.name);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setSender_ID(conn.id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setConnectionId(conn.connect_id);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setMessage(conn.last_message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setImg_url(conn.profile_picture);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setMsgCount(conn.unseen_message);
                            currentConnection.setNote(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            currentConnection.setTitle(conn.title);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        String lastMsgDate = null;
                        try {
                            lastMsgDate = conn.last_message_date;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            String timeOrdate = getDateorTime(lastMsgDate);
                            currentConnection.setDate(timeOrdate);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        int isOrg = 0;
                        try {
                            isOrg = conn.isOrganiser;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Same organiser filter as in updateData: only isOrganiser 1 is kept, and
                        // a failed read leaves 0.
                        if (isOrg == 1) {
                            ConnectionModelArrayList.add(currentConnection);
                        }

                    }
                }

                if (llProgressBar.getVisibility() == View.VISIBLE){
                    llProgressBar.setVisibility(View.GONE);
                }

                if (listByRecycler.getVisibility() == View.GONE){
                    listByRecycler.setVisibility(View.VISIBLE);
                }

                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }

                // Redraws the whole list, which also reflects the clear done by onRefresh.
                recyclerViewAdapter.notifyDataSetChanged();
            } else {
                // A status other than true is handled like a failed call.
                if (swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
                showConnectionProblemView();
            }
        } else if (identifier.equals("user_info")) {
            if (swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
            showConnectionProblemView();
        }
    }
}
