/*
 * Loads the saved user's friend connections from the API and lists them in a RecyclerView.
 * onCreateView sets up the views and adapter, then calls loadData, which builds the URL for the
 * page in pagecount with a 30-item limit and sends it through APIService. apiCallResult routes a
 * successful "connection_data" response to handleData, which appends rows and attaches the
 * adapter. Only success results are acted on.
 */
package com.activity.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.MyConnectionAdapterWithRV;
import com.android.volley.Cache;
import com.google.gson.Gson;
import com.model.Connection_Model;
import com.model.ResMyConnection;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.util.ArrayList;
import java.util.List;

public class MyConnectionFragment extends Fragment implements APIServiceCallback {


    private View view;
    private RecyclerView recyclerView, listByRecyclerview;
    private View networkProblem;
    private String apiURLWithoutQuestion;
    private String apiURLWithQuestion;
    private String header;
    private User user;
    private MyConnectionAdapterWithRV adapter;
    private Context context;
    private Gson gson;
    Connection_Model connectionModel;
    private ResMyConnection postResMyConnection;
    private ArrayList<Connection_Model> connection_modelArrayList;
    private String apiUrl = "";

    private LinearLayout llProgressBar;
    private int pagecount = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.swipe_tab, null);
        apiURLWithoutQuestion = AppController.getInstance().withoutQuestion("abc");
        apiURLWithQuestion = AppController.getInstance().withQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // getSavedUser must return a user, because loadData calls getUserID on it at once.
        user = AppController.getInstance().getSavedUser();
        listByRecyclerview = (RecyclerView) view.findViewById(R.id.list_by_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        listByRecyclerview.setLayoutManager(layoutManager);

        llProgressBar = (LinearLayout) view.findViewById(R.id.loading_bar);
        networkProblem = view.findViewById(R.id.con_problem_view);
        context = getContext();
        gson = new Gson();
        postResMyConnection = new ResMyConnection();
        connection_modelArrayList = new ArrayList<>();
        // The adapter is given connection_modelArrayList, and handleData appends rows to that list
        // before calling notifyDataSetChanged.
        adapter = new MyConnectionAdapterWithRV(getActivity(), "my_connection", connection_modelArrayList);

        loadData();

        return view;
    }

    private void loadData() {
        // The page number is read from pagecount.
        apiUrl = "https://api.eventapp.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&connect=friends&max_result=30" + "&page=" + pagecount;
        if (ConnectionProvider.isConnectingToInternet(context)) {
            Cache.Entry entry = null;
            // The cache lookup is wrapped in a try, so a failure to read the cache still lets the
            // request go out.
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(apiUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing a cached entry when online forces a fresh list. Both branches send the
            // request; when offline, the cached entry is left in place.
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
            }
            getData(apiUrl);
        } else {
            getData(apiUrl);
        }
    }

    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "connection_data", true, false, this);
    }

    private void handleData(final String data) {

        // A missing "data", "connections" or "friends" object in the JSON leaves that field null,
        // and the chained reads below would then throw.
        postResMyConnection = gson.fromJson(data, ResMyConnection.class);

        // The status is compared as the string "true". Any other value leaves the list and adapter
        // unchanged.
        if (postResMyConnection.data.status.equals("true")) {
            List<ResMyConnection.Data.Connection.Friends.Detail> ds = postResMyConnection.data.connections.friends.detail;
            // An empty detail list never attaches the adapter, so the RecyclerView stays empty.
            if (ds.size() != 0) {
                for (ResMyConnection.Data.Connection.Friends.Detail r : ds) {
                    connectionModel = new Connection_Model();
                    connectionModel.setConnectionId(r.connect_id);
                    connectionModel.setDate(r.last_message_date);
                    connectionModel.setImg_url(r.profile_picture);
                    connectionModel.setMsgCount(r.unseen_message);
                    // Every connection loaded here has note set to false.
                    connectionModel.setNote(false);
                    connectionModel.setMessage(r.last_message);
                    connectionModel.setName(r.name);
                    connection_modelArrayList.add(connectionModel);
                }
                // The adapter is attached only once a page has rows; new rows are appended after
                // any rows already in the list.
                listByRecyclerview.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void apiCallResult(String callResultType, String type, String responseString) {
        // Only success results with the "connection_data" tag are handled; other results are
        // ignored.
        if (callResultType.equals("success")) {
            if (type.equals("connection_data")) {
                handleData(responseString);
            }
        }
    }
}
