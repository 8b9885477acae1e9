/*
 * Shows a paged list of pending connection requests that the saved user has sent, loaded 30 rows
 * at a time through APIService. apiCallResult receives each response, parses it with Gson into
 * ResModelPending and turns every sender detail into a Connection_Model. Those rows are appended
 * to connection_modelList, which the RecyclerView adapter shares by reference, so each append is
 * followed by notifyDataSetChanged. Scrolling to the last row requests the next page, guarded by
 * loadMore. Swipe refresh, onActivityResult and retry rebuild from page 1 or repeat the current
 * request, and onStop cancels tagged requests.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResModelPending;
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
 * Implements both the refresh listener and the API callback, so the one instance receives swipe
 * gestures and network results.
 */
public class MyPendingRequests extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    private String apiUrlWithQes;
    /**
     * Appended unchanged to the end of every page URL that loadRequest builds, after the page
     * parameter.
     */
    private String apiUrlWoutQues;
    private String header;
    private Context mcontext;
    private View loading_footer_view, view;
    private LinearLayout llProgressBar;
    private LinearLayoutManager layoutManager;
    /**
     * Recomputed from the layout manager on every onScrolled call and compared there to detect the
     * last row.
     */
    private int visibleItemCount, totalItemCount, pastVisibleCount, currentScrollState;
    /**
     * True only after a page returned at least 30 rows, which is the max_result requested. The
     * scroll listener clears it before asking for the next page, so one page request at a time
     * comes from scrolling.
     */
    private boolean loadMore;
    private boolean isScroll;
    private boolean dataMore;

    private ListView reqList;
    private MyConnectionAdapterWithRV adapter_;
    Connection_Model currentConnection;
    /**
     * 1-based page number put into the request URL. It is incremented by scrolling and reset to 1
     * whenever the list is rebuilt.
     */
    private int pageCount = 1;
    private User user;
    /**
     * One of the two tags passed to cancelPendingRequests in onStop.
     */
    private String req_json = "request json";
    SwipeRefreshLayout swipeRefreshLayout;
    protected View connectionProblemView;
    /**
     * The same list object is handed to the adapter, so it must be changed in place (add/clear)
     * rather than replaced.
     */
    private ArrayList<Connection_Model> connection_modelList;
    private LinearLayout defaultMsg;
    private RecyclerView listRecycerView;
    private ResModelPending resModelPending;
    private Gson gson;
    String responseJson;
    private final String confirmRefTag = "confirm_reqest";
    private CoordinatorLayout coordinatorLayout;
    NetworkResponse networkResponse = null;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once and reused when the fragment's view is recreated. It is
        // removed from the container first so it can be returned again.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        connection_modelList = new ArrayList<>();
        view = inflater.inflate(R.layout.swipe_tab, null);
        listRecycerView = view.findViewById(R.id.list_by_recycler);
        adapter_ = new MyConnectionAdapterWithRV(getActivity(), "pending_request", connection_modelList);
        layoutManager = new LinearLayoutManager(getContext());
        listRecycerView.setLayoutManager(layoutManager);
        listRecycerView.setAdapter(adapter_);
        connectionProblemView = view.findViewById(R.id.con_problem_view);
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        defaultMsg = view.findViewById(R.id.layout_no_request);
        swipeRefreshLayout.setOnRefreshListener(this);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        mcontext = getContext();
        loading_footer_view = View.inflate(mcontext, R.layout.view_footerloading, null);
        llProgressBar = view.findViewById(R.id.loading_bar);
        coordinatorLayout = getActivity().findViewById(R.id.coordinatorLayout);
        resModelPending = new ResModelPending();
        gson = new Gson();
        pageCount = 1;
        user = AppController.getInstance().getSavedUser();
        // loadRequest reads user.getUserID() to build the URL, so it only runs when a saved user
        // with an ID exists. Otherwise the empty message is shown and the progress bar hidden.
        if(user!=null&&
                user.getUserID()!=null) {
            loadRequest();
        }else{
            if (defaultMsg.getVisibility() == View.GONE) {
                defaultMsg.setVisibility(View.VISIBLE);
            }
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
        }
        // Tapping the connection-problem view hides it and repeats the request for the current
        // pageCount.
        connectionProblemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(connectionProblemView.getVisibility() == View.VISIBLE){
                    connectionProblemView.setVisibility(View.GONE);
                }
                loadRequest();
            }
        });
        listRecycerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With 30 rows loaded, 6 on screen and the first visible at position 24, 24 + 6 =
                // 30 equals the total, so the next page is requested.
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisibleCount = layoutManager.findFirstVisibleItemPosition();
                // Reached the end of the list: fetch the next page
                if (loadMore && (totalItemCount == visibleItemCount + pastVisibleCount)) {
                    // pageCount must be incremented before loadRequest, because the URL is built
                    // from it. loadMore is cleared so further scroll events do nothing until a
                    // full page arrives and sets it again.
                    pageCount++;
                    loadMore = false;
                    loadRequest();
                    if (llProgressBar.getVisibility() == View.GONE) {
                        llProgressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Builds the page URL from the user ID, the sender filter, a page size of 30, the current page
     * and the suffix. Both branches then call getData with it. When online, any Volley cache entry
     * keyed by that exact URL is evicted first. Offline, the entry is left in place.
     */
    private void loadRequest(){
        String url = "https://api.events.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&connect=sender&max_result=30&page=" + pageCount + apiUrlWoutQues;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            // Drop the cached response so fresh data is fetched when online
            if(AppController.getInstance().getRequestQueue().getCache().get(url)!=null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
            getData(url);
        } else {
            getData(url);
        }
    }

    @Override
    public void onActivityResult(int reqCode, int passed, Intent data) {
        super.onActivityResult(reqCode, passed, data);
        if (passed == 1042 ) {
            if(ConnectionProvider.isConnectingToInternet(getContext())){
                pageCount = 1;
                if(llProgressBar.getVisibility() == View.VISIBLE){
                    llProgressBar.setVisibility(View.GONE);
                }
                connection_modelList.clear();
                if(listRecycerView.getVisibility() == View.VISIBLE){
                    listRecycerView.setVisibility(View.GONE);
                }
                loadRequest();
            }
        }else if ((reqCode == 6001) && (passed == 1)) {
            if (ConnectionProvider.isConnectingToInternet(getContext())) {
                pageCount = 1;
                if(llProgressBar.getVisibility() == View.VISIBLE){
                    llProgressBar.setVisibility(View.GONE);
                }
                connection_modelList.clear();
                if(listRecycerView.getVisibility() == View.VISIBLE){
                    listRecycerView.setVisibility(View.GONE);
                }
                loadRequest();
            }
        }

    }

    /**
     * Posts the change onto the UI thread, so it can be called from any thread. It hides the
     * progress bar and the list and shows the connection-problem view, whose click listener
     * retries the load.
     */
    public void showConnectionProblemView() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
                if(listRecycerView.getVisibility()==View.VISIBLE){
                    listRecycerView.setVisibility(View.GONE);
                }
                if(connectionProblemView.getVisibility()==View.GONE) {
                    connectionProblemView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Turns a server timestamp into a short label. A timestamp on the device's current calendar
     * day becomes "hh:mm", which is 12-hour with no AM/PM marker, so 14:05 shows as "02:05". Any
     * other day becomes day of month plus the default locale's month name. If parsing fails, d
     * stays at the current time, so the label is the current time of day. A null input throws
     * outside the ParseException catch, and the callers' catch then keeps the raw value.
     */
    private String getDateorTime(String date) {
        String label = "";
        SimpleDateFormat format = new SimpleDateFormat("yyy-MM-dd hh:mm:ss");
        Date d = new Date();

        try {
            d = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String day1 = dayFormat.format(d);

        Date today1 = new Date();
        String today = dayFormat.format(today1);

        if (today == day1 || today.equals(day1)){
            SimpleDateFormat mSDF = new SimpleDateFormat("hh:mm");
            label = mSDF.format(d);
        }else{
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            String month = monthFormat.format(d);
            // "MM" always yields 01 to 12, so intMonth - 1 indexes 0 to 11 of getMonths(); "03"
            // gives months[2].
            int intMonth = Integer.parseInt(month);

            DateFormatSymbols dfs = new DateFormatSymbols();
            String[] months = dfs.getMonths();
            String monthNew = months[intMonth - 1];

            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            String dateNew = dateFormat.format(d);
            label = dateNew + " " + monthNew;
        }
        return label;
    }

    @Override
    public void onStop() {
        // Both tags are cancelled because requests may be queued under either one.
        AppController.getInstance().cancelPendingRequests(confirmRefTag);
        AppController.getInstance().cancelPendingRequests(req_json);
        super.onStop();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the user-visible hint to true whenever instance state is saved.
        setUserVisibleHint(true);
    }

    @Override
    public void onResume() {
        // Reports this screen as "Pending Request" before the base resume runs.
        AppController.getInstance().trackScreenView(getActivity(),"Pending Request");
        super.onResume();
    }

    /**
     * Applies a response string to the list by the same steps as the success path of
     * apiCallResult. When data.status is anything but "true", nothing is changed.
     */
    private void updateData(String response){
        responseJson = response;
        resModelPending = gson.fromJson(responseJson, ResModelPending.class);
        String statusPending = resModelPending.data.status;
        List<ResModelPending.Data.Connection.Pending.Sender.Detail> senderDetails;
        String sender_date;
        if(statusPending.equals("true")) {
            senderDetails = resModelPending.data.connection.pending.sender.detail;

            if (senderDetails.size() != 0) {

                // A full page of 30 sets loadMore and allows another page; 12 rows clears it,
                // marking the last page.
                loadMore = senderDetails.size() >= 30;

                for (ResModelPending.Data.Connection.Pending.Sender.Detail sendDetail : senderDetails) {
                    currentConnection = new Connection_Model();

                    // Each field is copied in its own try, so an exception on one field leaves the
                    // others set and the row is still added.
                    try {
                        currentConnection.setName(sendDetail.name);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        currentConnection.setConnectionId(sendDetail.connect_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        currentConnection.setImg_url(sendDetail.profile_picture);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        currentConnection.setTitle(sendDetail.title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        currentConnection.setMessage(sendDetail.last_message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Reset for every row so a failed date conversion cannot carry the previous
                    // row's label into this one.
                    sender_date = null;
                    try {
                        sender_date = sendDetail.last_message_date;
                        sender_date = getDateorTime(sender_date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    currentConnection.setDate(sender_date);
                    connection_modelList.add(currentConnection);
                }
                // After all rows are appended, the adapter is told once and the screen switches
                // from the empty message and spinners to the list.
                adapter_.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                if (defaultMsg.getVisibility() == View.VISIBLE) {
                    defaultMsg.setVisibility(View.GONE);
                }
                if(listRecycerView.getVisibility() == View.GONE){
                    listRecycerView.setVisibility(View.VISIBLE);
                }
                if (llProgressBar.getVisibility() == View.VISIBLE) {
                    llProgressBar.setVisibility(View.GONE);
                }
            }else{
                // An empty page shows the empty message only when nothing is loaded yet. An empty
                // later page leaves the rows already shown.
                if(connection_modelList.size() == 0){
                    if (defaultMsg.getVisibility() == View.GONE) {
                        defaultMsg.setVisibility(View.VISIBLE);
                    }
                    if(swipeRefreshLayout.isRefreshing()){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (llProgressBar.getVisibility() == View.VISIBLE) {
                        llProgressBar.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void getData(String url){
        APIService.callJsonObjectRequest(getActivity(), url, "pending_request", false,false, this);
    }

    /**
     * Only successful "pending_request" responses are read; a failed one stops the progress bar
     * and refresh spinner.
     */
    @Override
    public void apiCallResult(String status, String tag, String response) {
        if(status.equals("success")){
            if(tag.equals("pending_request")) {
                responseJson = response;
                resModelPending = gson.fromJson(responseJson, ResModelPending.class);
                String statusPending = resModelPending.data.status;
                List<ResModelPending.Data.Connection.Pending.Sender.Detail> senderDetails;
                String sender_date;
                if(statusPending.equals("true")) {
                    senderDetails = resModelPending.data.connection.pending.sender.detail;

                    if (senderDetails.size() != 0) {

                        // Same rule as the other parsing path: fewer than 30 rows means no further
                        // page is requested on scroll.
                        loadMore = senderDetails.size() >= 30;

                        for (ResModelPending.Data.Connection.Pending.Sender.Detail sendDetail : senderDetails) {
                            currentConnection = new Connection_Model();

                            try {
                                currentConnection.setName(sendDetail.name);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                currentConnection.setConnectionId(sendDetail.connect_id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                currentConnection.setImg_url(sendDetail.profile_picture);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                currentConnection.setTitle(sendDetail.title);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                currentConnection.setMessage(sendDetail.last_message);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cleared per row, so a failed conversion yields the raw
                            // last_message_date or null, never an earlier row's label.
                            sender_date = null;
                            try {
                                sender_date = sendDetail.last_message_date;
                                sender_date = getDateorTime(sender_date);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            currentConnection.setDate(sender_date);
                            connection_modelList.add(currentConnection);
                        }
                        adapter_.notifyDataSetChanged();
                        swipeRefreshLayout.setRefreshing(false);
                        if (defaultMsg.getVisibility() == View.VISIBLE) {
                            defaultMsg.setVisibility(View.GONE);
                        }
                        if(listRecycerView.getVisibility() == View.GONE){
                            listRecycerView.setVisibility(View.VISIBLE);
                        }
                        if (llProgressBar.getVisibility() == View.VISIBLE) {
                            llProgressBar.setVisibility(View.GONE);
                        }
                    }else{
                        // Hidden for every empty page, so the spinner shown by the scroll listener
                        // stops even when earlier rows remain on screen.
                        llProgressBar.setVisibility(View.GONE);
                        if(connection_modelList.size() == 0){
                            if (defaultMsg.getVisibility() == View.GONE) {
                                defaultMsg.setVisibility(View.VISIBLE);
                            }
                            if(swipeRefreshLayout.isRefreshing()){
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            if (llProgressBar.getVisibility() == View.VISIBLE) {
                                llProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        } else if (tag.equals("pending_request")) {
            swipeRefreshLayout.setRefreshing(false);
            llProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            pageCount = 1;
            if (llProgressBar.getVisibility() == View.VISIBLE) {
                llProgressBar.setVisibility(View.GONE);
            }
            connection_modelList.clear();
            if (listRecycerView.getVisibility() == View.VISIBLE) {
                listRecycerView.setVisibility(View.GONE);
            }
            loadRequest();
        }else{
            if(swipeRefreshLayout.isRefreshing()){
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * Unlike onRefresh, this keeps pageCount and the loaded rows, so it repeats the request for
     * the current page while showing the progress bar. Offline it only hides the progress bar.
     */
    public void retry() {

        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (connectionProblemView.getVisibility() == View.VISIBLE) {
                connectionProblemView.setVisibility(View.GONE);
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
}
