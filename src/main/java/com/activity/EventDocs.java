/*
 * Shows one event's documents as a list fetched as JSON from a remote endpoint. onCreate wires the
 * views, takes the toolbar title from the "tab_name" extra and calls loadData. loadData either
 * requests data through getData or shows the no-connection view, which retries when tapped. The
 * request is tagged "event_doc" with this activity as callback, so apiCallResult parses the reply
 * into ResDocs. When the status is 1, handleData turns each entry into a DocsModel for the
 * adapter; otherwise BaseFragment shows the blank view.
 */
package com.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.BaseFragment;
import com.adapter.EventDocsAdapter;
import com.baseActivity.BaseActivity;
import com.model.DocsModel;
import com.model.ResDocs;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EventDocs extends BaseActivity implements APIServiceCallback {

    private RecyclerView docsList;
    private ProgressBar progressBar;
    private Toolbar toolbar;
    /**
     * The list backing the adapter; handleData appends every received entry to it.
     */
    private List<DocsModel> docsModels=new ArrayList<>();
    private EventDocsAdapter eventDocsAdapter;
    private User user;
    private CoordinatorLayout coordinatorLayout;
    private View noInternetConnection;
    private String screenName;
    private View blank_adsView;
    /**
     * The latest parsed reply; getData replaces it with an empty ResDocs before each request.
     */
    ResDocs response;
    /**
     * Created with new in onCreate and given the blank view and this activity; it is used only to
     * show the empty state labelled with screenName.
     */
    private BaseFragment baseFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.docs_activity);

        docsList = (RecyclerView) findViewById(R.id.docs_list);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        blank_adsView = findViewById(R.id.blank_screen_ads);
        user = AppController.getInstance().getSavedUser();


        if (getIntent() != null){
            // screenName stays null when the extra is absent, which sends the title below to its
            // fallback.
            screenName = getIntent().getStringExtra("tab_name");
        }

        noInternetConnection = findViewById(R.id.con_problem_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        docsList.setHasFixedSize(true);
        baseFragment = new BaseFragment();
        baseFragment.setView(blank_adsView,EventDocs.this);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator);
        docsList.setLayoutManager(layoutManager);

        if (StringChecker.isNotBlank(screenName)){
            toolbar.setTitle(screenName);
        }
        else {
            toolbar.setTitle("Event Docs");
        }

        // Tapping the no-connection view reruns loadData, which checks connectivity again before
        // requesting.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                loadData();
            }
        });
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran on the line
        // above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        // The first load runs last, after every view and baseFragment are set, because the offline
        // branch and the callback both use them.
        loadData();
    }

    private void loadData() {

        // When offline, no request is made: the list and spinner are hidden and the inherited
        // showNoInternetConnection displays the retry view.
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            getData();
        } else {
            docsList.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            showNoInternetConnection(noInternetConnection);
        }
    }

    private void getData() {
        response = new ResDocs();

        String infoType = "documents";

        // The event id of the saved user goes into the query; for example, id 42 gives
        // id=42&infoType=documents.
        String url="https://api.eventhub.example/index.php/v1/event/detail?id="+user.getEvent_id()+"&infoType="+infoType;
        // "event_doc" is the tag that apiCallResult matches before it handles the reply.
        APIService.callJsonObjectRequest(this, url, "event_doc", false, false,this);

    }
    private void handleData(List<ResDocs.Data> data)
    {
        // An empty list shows the blank view instead of an adapter; the spinner is hidden in both
        // branches.
        if (data.size()>0){


            for (ResDocs.Data d: data)
            {

                DocsModel model=new DocsModel();
                // The displayed name comes from cdnUrl, or "" when that is blank; the link comes
                // from value.
                model.setName(StringChecker.isNotBlank(d.cdnUrl) ? d.cdnUrl:"");
                model.setUrl(d.value);
                docsModels.add(model);
            }
            // A new adapter is built over the whole accumulated list on each call.
            eventDocsAdapter=new EventDocsAdapter(this,docsModels);
            docsList.setAdapter(eventDocsAdapter);
            progressBar.setVisibility(View.GONE);
        }else {
            baseFragment.showView(screenName);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the same steps as the success path of apiCallResult, starting from a JSONObject that is
     * already built.
     */
    private void updateDocData(JSONObject docs){
        {
            response=gson.fromJson(docs.toString(),ResDocs.class);
            if (response.status.code==1)
            {

                handleData(response.data);
            }else{
                if (progressBar.getVisibility()==View.VISIBLE)
                {
                    progressBar.setVisibility(View.GONE);
                }
                baseFragment.showView(screenName);
            }
            if (noInternetConnection.getVisibility()==View.VISIBLE)
            {
                noInternetConnection.setVisibility(View.GONE);
            }
            docsList.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void apiCallResult(String result, String method_name, String jsonObject) {
        // Only a "success" result for the "event_doc" tag is handled; any other result changes
        // nothing on screen.
        if (result.equals("success")&&method_name.equals("event_doc")) {
            try {
                // A malformed body throws JSONException here; the catch below only prints it, so
                // the views stay as they were.
                JSONObject docs=new JSONObject(jsonObject);
                response=gson.fromJson(docs.toString(),ResDocs.class);
                // A status code of 1 counts as success; any other code hides the spinner and shows
                // the blank view.
                if (response.status.code==1)
                {

                    handleData(response.data);
                }else{
                    if (progressBar.getVisibility()==View.VISIBLE)
                    {
                        progressBar.setVisibility(View.GONE);
                    }
                    baseFragment.showView(screenName);
                }
                // Whatever the status, the retry view is hidden and the list is made visible.
                if (noInternetConnection.getVisibility()==View.VISIBLE)
                {
                    noInternetConnection.setVisibility(View.GONE);
                }
                docsList.setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
