/*
 * Shows, in a two-column grid, the events passed in the fragment arguments that also appear in the
 * server's app search results. onCreateView reads that list and calls loadData. loadData checks
 * the saved user and the connection, and then getData sends a search request with this fragment as
 * the callback. apiCallResult parses the JSON reply with Gson into searchResult. When the status
 * code is 1 and the data is non-empty, handleData joins each passed event to the results by app id
 * and gives the merged list to a new adapter. Offline, a retry view appears, and tapping it reruns
 * loadData once a connection is detected.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Listner.APIServiceCallback;
import com.ResModel.ResAppData;
import com.activity.AppController;
import com.adapter.MyEventAdapterList;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.MyEventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEventListAll extends Fragment implements APIServiceCallback  {

    private RecyclerView eventList;
    private MyEventAdapterList myEventAdapterList;
    /**
     * myEventLists holds the events taken from the arguments, and handleData reads it as the left
     * side of its join.
     */
    private List<MyEventList> myEventLists,myExpiredEventLists;
    private View view;
    private Gson gson;
    /**
     * Holds the merged items that the adapter shows. handleData clears and refills it on each
     * call, so the grid reflects only the latest reply.
     */
    private List<MyEventList> myEventsInApp = new ArrayList<>();
    private User user;
    private ProgressBar progressBar;
    private String url;
    /**
     * Holds the last parsed search reply. getData resets it before each request, and the parsing
     * steps overwrite it.
     */
    ResAppData searchResult;
    private CoordinatorLayout coordinatorLayout;
    private View noInternetConnection;

    public MyEventListAll() {
        myExpiredEventLists = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.my_event_all,container,false);

        eventList = view.findViewById(R.id.my_event_data);
        progressBar = view.findViewById(R.id.progress_bar);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        noInternetConnection = view.findViewById(R.id.con_problem_view);

        user = AppController.getInstance().getSavedUser();

        // The cast is unchecked, so the argument must be a serializable List of MyEventList, or a
        // ClassCastException is thrown here.
        if (getArguments()!=null){
            // A tab whose list is empty gets no "my_event_data", so this stays null.
            myEventLists = (List<MyEventList>) getArguments().getSerializable("my_event_data");

        }
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);

        eventList.setLayoutManager(gridLayoutManager);

        gson = new Gson();

        // The search request only runs when there are events to match against; with no list
        // the grid stays empty.
        if (myEventLists != null && myEventLists.size() > 0) {
            loadData();
        }

        // A tap retries only when a connection is detected; otherwise it does nothing and the
        // retry view stays up.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    loadData();
                }
            }
        });


        return view;
    }

    private void loadData(){
        // The user is read again so that each retry sees the current saved user. A null user is
        // sent to Login and the host activity is finished, which needs the fragment to be
        // attached.
        user = AppController.getInstance().getSavedUser();

        if(user != null){
            // For the fixed id "123456789", no request is sent and both the spinner and the grid
            // are hidden.
            if (!user.getUserID().equals("123456789")) {


                url = "https://api.eventapp.example/index.php/v1/app/search";



                // The spinner shown here is hidden again by handleData once a usable reply
                // arrives.
                if (ConnectionProvider.isConnectingToInternet(getContext())) {
                    progressBar.setVisibility(View.VISIBLE);
                    getData();
                } else {

                    // This check keeps showNetworkError from running again while the retry view is
                    // already shown, but the snackbar appears on every offline attempt.
                    if (noInternetConnection.getVisibility() == View.GONE) {
                        showNetworkError();
                    }

                    Snackbar snackbar = Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG);

                    snackbar.show();

                }


            } else {
                progressBar.setVisibility(View.GONE);
                eventList.setVisibility(View.GONE);
            }

        }else {
            startActivity(new Intent(getContext(),Login.class));
            getActivity().finish();
        }
    }

    /**
     * Parses a reply held as a JSONObject with the same steps and the same status-code-1 and
     * non-empty checks that apiCallResult uses on the string reply.
     */
    private void updateData(JSONObject response){


        try {
            searchResult = gson.fromJson(response.toString(),ResAppData.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        if(searchResult!= null&& searchResult.status.code == 1){

            if(searchResult.data.size() > 0 ){
                List<ResAppData.Data> resultList = searchResult.data;
                handleData(resultList);
            }

        }

    }

    private void getData() {

        // url is set only in loadData, so a blank url sends no request.
        if (StringChecker.isNotBlank(url)) {

            searchResult = new ResAppData();


            // apiCallResult acts only on the type "search_event", which is the same tag sent here.
            APIService.callJsonObjectRequest(getActivity(),
                    url, "search_event", false,
                    false, this);

        }
    }

    /**
     * Joins the passed events to the search results with a nested loop. For example, passed app
     * ids "5" and "7" against results with ids 5 and 9, each with a non-blank androidDomain, give
     * a single merged item for "5".
     */
    private void handleData(List<ResAppData.Data> result) {

        if(eventList.getVisibility() == View.GONE)
        {
            eventList.setVisibility(View.VISIBLE);
        }
        noInternetConnection.setVisibility(View.GONE);

        if(progressBar.getVisibility()==View.VISIBLE)
            progressBar.setVisibility(View.GONE);


        // Every matching pair is added, so duplicate result ids add the same event twice. The list
        // is cleared first, so repeated loads replace what is already shown.
        myEventsInApp.clear();
        for (int i=0; i<myEventLists.size();i++) {

            // Events with a blank app id can never match, so they are skipped before the inner
            // loop.
            if(StringChecker.isNotBlank(myEventLists.get(i).getAppId())) {

                for (ResAppData.Data results : result) {

                    // Results without an Android domain never produce an item, even when their id
                    // matches.
                    if (StringChecker.isNotBlank(results.androidDomain))
                        {

                        // The numeric result id is turned into a string, so id 5 matches the app
                        // id "5".
                        if (String.valueOf(results.id).equals(myEventLists.get(i).getAppId())) {

                            // Event details such as name, place, edition and dates come from the
                            // passed list. App details such as logo, store links, key and status
                            // flags come from the matching result.
                            MyEventList myEvent = new MyEventList();

                            myEvent.setId(String.valueOf(myEventLists.get(i).getAppId()));
                            myEvent.setName(myEventLists.get(i).getName());
                            myEvent.setCity(myEventLists.get(i).getCity());


                            // The start and end day, month and year parts come from a Datepicker
                            // built on the raw date strings, and the raw strings are still stored
                            // below.
                            Datepicker datepicker = new Datepicker(myEventLists.get(i).getStart_date(), myEventLists.get(i).getEnd_date());

                            myEvent.setEventStartDate(datepicker.getEventStartDate());
                            myEvent.setEventEndDate(datepicker.getEventEndDate());

                            myEvent.setEventStartMonth(datepicker.getEventStartMonth());
                            myEvent.setEventEndMonth(datepicker.getEventEndMonth());

                            myEvent.setEventStartYear(datepicker.getEventStartYear());
                            myEvent.setEventEndYear(datepicker.getEventEndYear());

                            myEvent.setCountry(myEventLists.get(i).getCountry());
                            myEvent.setEdition(myEventLists.get(i).getEdition());

                            myEvent.setStart_date(myEventLists.get(i).getStart_date());
                            myEvent.setEnd_date(myEventLists.get(i).getEnd_date());

                            myEvent.setLogo(results.logo);
                            myEvent.setAppType(results.appType);
                            myEvent.setPlaystoreUrl(results.playStoreLink);
                            myEvent.setAppStoreUrl(results.appStoreLink);
                            myEvent.setAppId(String.valueOf(results.id));
                            myEvent.setApiKey(results.apiKey);
                            myEvent.setAndroidApp(String.valueOf(results.androidStatus));
                            myEvent.setAndroidDomain(results.androidDomain);
                            myEvent.setPublished(String.valueOf(results.published));
                            myEvent.setIoSApp(results.iosStatus);


                            myEventsInApp.add(myEvent);

                        }

                    }

                }


            }

        }


        // A new adapter is built on each call over the same list.
        myEventAdapterList = new MyEventAdapterList(getContext(),myEventsInApp);
        progressBar.setVisibility(View.GONE);
        eventList.setAdapter(myEventAdapterList);
        myEventAdapterList.notifyDataSetChanged();

    }

    /**
     * Swaps the spinner and the grid for the retry view; handleData reverses this when data
     * arrives.
     */
    private void showNetworkError() {

        if(progressBar.getVisibility()==View.VISIBLE)
        {
            progressBar.setVisibility(View.GONE);
        }
        if(eventList.getVisibility() == View.VISIBLE)
        {
            eventList.setVisibility(View.GONE);
        }

        noInternetConnection.setVisibility(View.VISIBLE);

    }

    /**
     * Only a "success" status for the "search_event" type is handled, and any other call is
     * ignored. Both status and apiType must be non-null, because equals is called on them.
     */
    @Override
    public void apiCallResult(String status, String apiType, String results) {
        if(status.equals("success") && apiType.equals("search_event")){

            try {
                // A malformed reply string throws JSONException, which is caught and printed, and
                // the grid is left as it was.
                JSONObject result = new JSONObject(results);


                try {
                    searchResult = gson.fromJson(result.toString(),ResAppData.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                if(searchResult!= null&& searchResult.status.code == 1){

                    if(searchResult.data.size() > 0 ){
                        List<ResAppData.Data> resultList = searchResult.data;
                        handleData(resultList);
                    }

                }



            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
