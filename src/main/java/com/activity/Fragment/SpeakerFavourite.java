/*
 * Shows the signed-in user's bookmarked speakers as a list sorted by name. onCreateView builds the
 * views, reads the saved user and language, creates the adapter and calls loadData. loadData
 * builds the bookmarks URL into apiUrl, and getData sends it with the entity name "speaker_fav"
 * and this fragment as the callback. apiCallResult parses the JSON with Gson, and handleData
 * refills the adapter and switches between the list and an empty-state message. Swiping to
 * refresh, or coming back from the detail card with result code 5557, clears the adapter and runs
 * loadData again.
 */
package com.activity.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.SpeakerListAdapter;
import com.google.gson.Gson;
import com.model.ResMyFavrourite;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.Comparator;
import java.util.List;

/**
 * The fragment registers itself for list item clicks, swipe refreshes and API results, so every
 * network response comes back through apiCallResult.
 */
public class SpeakerFavourite extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener
                                                        ,APIServiceCallback {

    /**
     * Sent as the ln query parameter; it stays "en" unless onCreateView replaces it with the app
     * translation language for a subscription other than "basic".
     */
    private String langString = "en";
    private Gson gson;
    /**
     * Raw JSON of the last successful bookmarks response, kept before parsing.
     */
    String jsonResponse;
    private ListView speakerFavlist;
    private View view;
    private ImageView addIcon;
    private TextView defaultText;
    /**
     * Lower-cased tab name that is added to the end of the empty-state messages, for example
     * "exhibitors" when no arguments are given.
     */
    private String dynamicTabName;
    private SpeakerListAdapter speakerListAdapter;
    private LinearLayout ll_loader;
    private User user;
    /**
     * Set in loadData before getData reads it; getData sends nothing while it is blank.
     */
    private String apiUrl;
    private RelativeLayout mainView;
    private View networkError;
    private Toolbar toolbar;
    private Boolean isStarted = false;
    private Boolean isVisible = false;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        view = inflater.inflate(R.layout.speakers, container, false);
        speakerFavlist = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        mainView= view.findViewById(R.id.main_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The hosting screen supplies its own toolbar, so the one in the shared speakers layout is
        // hidden.
        toolbar.setVisibility(View.GONE);

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.grey_dark);
        defaultText  = (TextView) view.findViewById(R.id.defualt_message);
        networkError = view.findViewById(R.id.con_problem_view);
        user = AppController.getInstance().getSavedUser();
        // The saved user and its subscription must be non-null here, or this line throws a
        // NullPointerException before the adapter is created.
        if (!user.getOdashSubscription().equals("basic")){
            langString =  AppController.getInstance().getAppTranslationLang();
        }
        ll_loader = (LinearLayout) view.findViewById(R.id.loading_bar_inspeaker);
        speakerFavlist  = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        speakerFavlist.setOnItemClickListener(this);
        if (getArguments() != null) {
            // When arguments exist, they must hold "tabName", because a missing value makes
            // toLowerCase throw.
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        } else {
            dynamicTabName = "Exhibitors".toLowerCase();
        }

        addIcon = (ImageView) view.findViewById(R.id.add_icon);
        // The adapter must exist before loadData, because handleData clears it and adds rows to
        // it.
        speakerListAdapter = new SpeakerListAdapter(getActivity(), R.layout.speakers_row, false, "myFavourite");
        speakerFavlist.setAdapter(speakerListAdapter);
        // Runs last so that every view handleData touches is already bound when a response
        // arrives.
        loadData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onRefresh() {
        // Offline, a refresh only stops the spinner and keeps the rows already shown.
        if( ConnectionProvider.isConnectingToInternet(getContext())){
            if(swipeRefreshLayout.getVisibility()== View.GONE){
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            // Clearing first leaves the list empty while the reload is in flight.
            speakerListAdapter.clear();
            speakerListAdapter.notifyDataSetChanged();
            loadData();
        }else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    private void loadData() {

        // The returned value is added unchanged to the end of the query string.
        String  append = AppController.getInstance().withoutQuestion("abc");

        // For user 12, event 7 and language en, this gives
        // "...bookmarks?id=12&event=7&include=agenda,exhibitors,speakers&edition=current&ln=en"
        // followed by the appended value.
        apiUrl = "https://api.events.example/index.php/v1/user/bookmarks?" + "id=" + user.getUserID() + "&event=" + user.getEvent_id()+ "&include=agenda,exhibitors,speakers&edition=" + "current" + "&ln=" + langString + append;
        // Both branches call getData; the only difference is that, when online, any cached entry
        // for this exact URL is evicted first. Offline, the cached entry is left in place.
        if( ConnectionProvider.isConnectingToInternet(getContext()))
        {
            // Drop any cached response so fresh bookmarks are fetched
            if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
            }
            getData();
        }else {
            getData();
        }
    }
    private void updateData(String jsonResponse) {
        this.jsonResponse = jsonResponse;
        ResMyFavrourite response= new ResMyFavrourite();
        gson= new Gson();
        response= gson.fromJson(this.jsonResponse,ResMyFavrourite.class);
        handleData(response);
    }
    private void getData() {
        if (StringChecker.isNotBlank(apiUrl)) {
            // The entity name "speaker_fav" must match the case labels in apiCallResult, or the
            // response is ignored.
            APIService.callJsonObjectRequest(getActivity(), apiUrl,"speaker_fav",false,false,this);
        }
    }
    /**
     * A null response or null data changes nothing, so the loader and spinner stay as they were.
     */
    private void handleData(ResMyFavrourite response ) {
        if (response != null ){
            if (response.data != null) {
                List<ResMyFavrourite.Data.SpeakersFav> speakerFavList = response.data.speakers;
                // Old rows are removed before the new ones are added, so repeated loads never
                // duplicate entries.
                if (speakerListAdapter.getCount() > 0) {
                    speakerListAdapter.clear();
                }

                // An empty or missing speakers list takes the else branch and shows the "not
                // bookmarked yet" message with the add icon.
                if (speakerFavList != null && speakerFavList.size() != 0) {


                    // Each bookmarked speaker becomes one SpeakerAndVisitorModel. Missing optional
                    // fields leave the model's values unset instead of aborting the loop.
                    for (ResMyFavrourite.Data.SpeakersFav items : speakerFavList) {
                        SpeakerAndVisitorModel model = new SpeakerAndVisitorModel();
                        model.setName(items.name);
                        try {

                            String title = items.title;

                            model.setDesignation(title);
                            model.setTitle(title);
                        } catch (Exception e) {

                        }
                        try {
                            // A null location throws here, and the catch swallows it, so the
                            // location is skipped. The explicit null check below then sets city
                            // and country to null.
                            String location = items.location.countryNmae;
                            if (location != null) {
                                model.setLocation(location);
                            }
                        } catch (Exception e) {

                        }

                        try {

                            String imgeUrl = items.profilePicture;


                            if (imgeUrl != null) {
                                model.setImg_url(imgeUrl);
                            }
                        } catch (Exception e) {
                        }
                        if (items.location != null) {
                            model.setCity(items.location.cityName);
                            model.setCountry(items.location.countryNmae);
                        } else {
                            model.setCity(null);
                            model.setCountry(null);
                        }


                        model.setTitle(items.title);
                        model.setUserID(items.id);
                        model.setFbUrl(items.facebookProfile);

                        model.setLinkedinUrl(items.linkedinProfile);

                        model.setSummary(items.about);
                        // Every row is marked with connect status "1".
                        model.setConnectStatus("1");

                        speakerListAdapter.add(model);

                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ll_loader.setVisibility(View.GONE);
                    addIcon.setVisibility(View.GONE);
                    defaultText.setVisibility(View.GONE);
                    speakerFavlist.setVisibility(View.VISIBLE);
                    // Sorting ignores case, so "bob" and "Alice" end up as Alice, then bob. A
                    // speaker with a null name would throw here.
                    speakerListAdapter.sort(new Comparator<SpeakerAndVisitorModel>() {
                        @Override
                        public int compare(SpeakerAndVisitorModel lhs, SpeakerAndVisitorModel rhs) {
                            return lhs.getName().compareToIgnoreCase(rhs.getName());
                        }
                    });
                    speakerListAdapter.notifyDataSetChanged();

                    if (speakerListAdapter.getCount() == 0) {
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        defaultText.setVisibility(View.VISIBLE);
                        defaultText.setText(getString(R.string.not_following) + " " + dynamicTabName);
                    }

                } else {
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    if (ll_loader.getVisibility() == View.VISIBLE) {
                        ll_loader.setVisibility(View.GONE);
                    }
                    // The empty state shows the add icon and the text "<you_have_not_bookmarked>
                    // <tab> <yet>" in the primary colour, with the tab name, for example
                    // "exhibitors", in the middle.
                    addIcon.setVisibility(View.VISIBLE);
                    defaultText.setVisibility(View.VISIBLE);
                    defaultText.setText(getString(R.string.you_have_not_bookmarked) + " " + dynamicTabName + " " + getString(R.string.yet));
                    defaultText.setTextColor(getResources().getColor(R.color.colorPrimary));
                }
            }
        }


    }
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The clicked model and its position are passed to VBCard, which is started with request
        // code 5557.
        SpeakerAndVisitorModel listData=  (SpeakerAndVisitorModel) parent.getItemAtPosition(position);
        Intent intent= new Intent(getContext(), VBCard.class);
        intent.putExtra("listData",listData);
        intent.putExtra("activity","speaker_list");
        intent.putExtra("position",position);
        startActivityForResult(intent,5557);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked: a result code of 5557 from any started activity
        // triggers a full refresh through onRefresh.
        if (resultCode == 5557) {
            onRefresh();
        }
    }

    @Override
    public void apiCallResult(String status, String entityName, String response) {
        // Statuses other than "success" and "error", and entity names other than "speaker_fav",
        // are ignored.
        if(status.equals("success"))
        {
            switch (entityName)
            {
                case "speaker_fav":
                    jsonResponse = response;
                    networkError.setVisibility(View.GONE);
                    ResMyFavrourite responseData= new ResMyFavrourite();
                    gson= new Gson();
                    // Gson fills ResMyFavrourite from the JSON. A null or empty body gives null,
                    // which handleData ignores, and malformed JSON makes Gson throw.
                    responseData= gson.fromJson(jsonResponse,ResMyFavrourite.class);
                    handleData(responseData);
                    break;
            }

        }else if(status.equals("error"))
        {
            switch (entityName)
            {
                case "speaker_fav":
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    ll_loader.setVisibility(View.GONE);
                    // The connection-problem view appears only for this exact message, trailing
                    // space included. Any other error just stops the spinner and hides the loader.
                    if(response.equals("Please check your network setting!! "))
                    {
                        if(networkError.getVisibility()==View.GONE)
                            networkError.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Has an empty body, so calling it has no effect.
     */
    public void onButtonPressed(Uri uri) {
    }
}
