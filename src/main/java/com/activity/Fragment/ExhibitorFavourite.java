/*
 * Shows the signed-in user's bookmarked exhibitors in a pull-to-refresh list, with an empty-state
 * message when there are none. onCreateView sets up the views, picks the language and tab label,
 * then calls loadData. loadData builds the bookmarks URL for the user and event, drops any cached
 * copy of it when online, and sends the request to APIService through getData. The reply arrives
 * in apiCallResult under the name "exhibitor_fav", is parsed with Gson and passed to handleData.
 * handleData rebuilds exhibitorModelList, the list the adapter was built over, and switches the
 * loader, list and message views. Pull-to-refresh, tapping the network-problem view and a connect
 * result all lead back into loadData.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ExhibitorListAdapter;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ExhibitorModel;
import com.model.ResMyFavrourite;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;

import java.util.ArrayList;
import java.util.List;

public class ExhibitorFavourite extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private View view;
    private RelativeLayout searchBox, ll_loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private RelativeLayout rlMainView;
    private View netWorkProblem;
    private TextView defaultText;
    private ExhibitorListAdapter adapter;
    private ImageView addIcon;
    private EventModel eventModel;
    private ListView exhibitorList;
    /**
     * Backing list for the adapter, shared by reference; handleData clears and refills it in place
     * and then notifies the adapter, so the field must not be reassigned.
     */
    private List<ExhibitorModel> exhibitorModelList = new ArrayList<>();
    private ProgressBar progressBar;
    private ImageView filter;
    private User user;
    private String apiUrlBookmark;
    private String dynamicTabName;
    /**
     * Sent as the ln query parameter; it stays "en" for basic subscriptions and is otherwise
     * replaced in onCreateView by the app's translation language.
     */
    private String langString = "en";

    String responseJson;
    private Gson gson;

    public ExhibitorFavourite() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.exhibitors, container, false);
        exhibitorList = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        // user is dereferenced right away and again in loadData, so getSavedUser must return a
        // non-null user before this fragment is shown.
        user = AppController.getInstance().getSavedUser();


        // The comparison is exact and case-sensitive, so any subscription value other than "basic"
        // switches to the app translation language.
        if (!user.getOdashSubscription().equals("basic")){
            langString = AppController.getInstance().getAppTranslationLang();
        }


        rlMainView = (RelativeLayout) view.findViewById(R.id.main_view);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        filter = (ImageView) view.findViewById(R.id.filter);
        listView = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        addIcon = (ImageView) view.findViewById(R.id.add_icon);
        netWorkProblem = view.findViewById(R.id.con_problem_view);
        defaultText = (TextView) view.findViewById(R.id.defualt_message);
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        filter.setVisibility(View.GONE);
        // The adapter receives the same list instance that handleData fills, so refilling it and
        // calling notifyDataSetChanged is enough to redraw the rows.
        adapter = new ExhibitorListAdapter(getActivity(), R.layout.exhibitors_row, exhibitorModelList, "ExhibitorFavourite", ll_loader);
        listView.setAdapter(adapter);

        // The tab label is used only in the empty-state message; it is lower-cased so "Exhibitors"
        // reads as "exhibitors" inside the sentence, and with no arguments that same default is
        // used.
        if (getArguments() != null) {
            dynamicTabName = getArguments().getString("tabName").toLowerCase();
        } else {
            dynamicTabName = "Exhibitors".toLowerCase();
        }

        // Loading starts as soon as the view is built; the result arrives later through
        // apiCallResult.
        loadData();

        netWorkProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While still offline, a tap does nothing; once connected the view hides itself
                // and the list reloads.
                if (ConnectionProvider.isConnectingToInternet(getContext())) {

                    if (netWorkProblem.getVisibility() == View.VISIBLE)
                        netWorkProblem.setVisibility(View.GONE);

                    loadData();
                }
            }
        });

        return view;
    }

    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            // With items present, pull-to-refresh first empties the list and shows its spinner.
            // Either way the list is reloaded.
            if (exhibitorModelList.size() > 0) {
                exhibitorModelList.clear();
                adapter.notifyDataSetChanged();
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                }
                if (ll_loader.getVisibility() == View.VISIBLE)
                    ll_loader.setVisibility(View.GONE);
            }
            loadData();

        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Builds the URL from the user id, event id and language plus the withoutQuestion suffix, and
     * stores it in apiUrlBookmark because getData reads it from there. With user 42 and event 7 on
     * a basic subscription, the URL ends in
     * "id=42&event=7&include=agenda,exhibitors,speakers&edition=current&ln=en" followed by that
     * suffix.
     */
    private void loadData() {

        String strings = AppController.getInstance().withoutQuestion("abc");

        apiUrlBookmark = "https://api.eventapp.example/index.php/v1/user/bookmarks?id=" + user.getUserID() + "&event=" + user.getEvent_id() +
                "&include=agenda,exhibitors,speakers&edition=current&ln="+langString + strings;

        // The URL is also the cache key. When online, removing its entry forces a network fetch;
        // when offline, the entry is left in place and the request is still sent.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            // Drop the cached response so fresh bookmarks are fetched
            if (AppController.getInstance().getRequestQueue().getCache().get(apiUrlBookmark) != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(apiUrlBookmark);
            }
            getData();
        } else {
            getData();
        }
    }

    /**
     * Parses a raw JSON reply into ResMyFavrourite and passes it to handleData, the same steps
     * apiCallResult takes for a successful request.
     */
    private void updateData(String responseJson) {
        this.responseJson = responseJson;
        ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
        gson = new Gson();
        resMyFavrourite = gson.fromJson(this.responseJson,
                ResMyFavrourite.class);
        handleData(resMyFavrourite);
    }

    /**
     * The request is tagged "exhibitor_fav", and apiCallResult matches on that name to route the
     * reply here; the two boolean flags are passed through to APIService unchanged.
     */
    private void getData() {
        APIService.callJsonObjectRequest(getActivity(), apiUrlBookmark, "exhibitor_fav", true,false, this);
    }

    /**
     * A null reply, or one with no data block, is ignored and the views are left as they are. A
     * non-empty exhibitors list replaces the current rows. An empty one leaves exhibitorModelList
     * untouched and switches to the add icon and the not-bookmarked message.
     */
    private void handleData(ResMyFavrourite response) {
        if (response != null && response.data != null) {
            List<ResMyFavrourite.Data.ExhibitorsFav> exhibitorsFavouriteArrayList = response.data.exhibitors;

            if (exhibitorsFavouriteArrayList.size() != 0) {

                exhibitorModelList.clear();

                for (ResMyFavrourite.Data.ExhibitorsFav exhibitorListItem : exhibitorsFavouriteArrayList) {

                    ExhibitorModel exhibitorModel = new ExhibitorModel();

                    exhibitorModel.setExbId(exhibitorListItem.id);
                    // Every entry from this reply gets status "1"; the value is not read from the
                    // item.
                    exhibitorModel.setExhibitor_status("1");
                    exhibitorModel.setLogo(exhibitorListItem.logo);
                    exhibitorModel.setName(exhibitorListItem.name);
                    // A missing location leaves the city and country empty.
                    exhibitorModel.setCity(exhibitorListItem.location != null ? exhibitorListItem.location.cityName : "");
                    exhibitorModel.setCountry(exhibitorListItem.location != null ? exhibitorListItem.location.countryName : "");
                    exhibitorModel.setBoothNmbr(exhibitorListItem.boothNo);
                    exhibitorModel.setWebsite(exhibitorListItem.website);


                    exhibitorModelList.add(exhibitorModel);
                }

                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                if (rlMainView.getVisibility() == View.GONE) {
                    rlMainView.setVisibility(View.VISIBLE);
                }
                if (listView.getVisibility() == View.GONE) {
                    listView.setVisibility(View.VISIBLE);
                }
                if (defaultText.getVisibility() == View.VISIBLE) {
                    defaultText.setVisibility(View.GONE);
                }
                addIcon.setVisibility(View.GONE);

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setEnabled(false);
                }

                adapter.notifyDataSetChanged();
            } else {

                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }

                if (addIcon.getVisibility() == View.GONE) {
                    addIcon.setVisibility(View.VISIBLE);
                }
                if (defaultText.getVisibility() == View.GONE) {
                    defaultText.setVisibility(View.VISIBLE);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }

                // The message is the two string resources placed around the lower-cased tab name;
                // with no arguments it reads you_have_not_bookmarked, then "exhibitors", then yet.
                defaultText.setText(getContext().getString(R.string.you_have_not_bookmarked) + " "+ dynamicTabName +" " + getString(R.string.yet));
                defaultText.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5554 is the request code these screens share for the connect flow. A result with no
        // Intent or no extras is ignored.
        if (requestCode == 5554 && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            // getBoolean returns false when the key is absent, so only an explicit true triggers a
            // reload.
            boolean request_sent = extras.getBoolean("request_sent");

            if (request_sent) {
                onRefresh();
            }
        }
    }

    /**
     * Public helper that stops the refresh spinner, hides the loader and shows a fixed "No Data
     * Found" text; it does not touch the list or the add icon.
     */
    public void noItemView() {

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }

        if (defaultText.getVisibility() == View.GONE) {
            defaultText.setVisibility(View.VISIBLE);
        }
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }

        defaultText.setText("No Data Found");
    }

    /**
     * Callback from APIService. Only requests named "exhibitor_fav" are handled, and status values
     * other than "success" and "error" are ignored. On error both spinners stop, and the
     * network-problem view appears only when the result text is exactly "No Internet connection.",
     * so other errors show no message.
     */
    @Override
    public void apiCallResult(String status, String requestName, String result) {
        if (status.equals("success")) {

            if (requestName.equals("exhibitor_fav")) {
                this.responseJson = result;
                ResMyFavrourite resMyFavrourite = new ResMyFavrourite();
                gson = new Gson();
                resMyFavrourite = gson.fromJson(this.responseJson,
                        ResMyFavrourite.class);
                handleData(resMyFavrourite);
            }

        }else if (status.equals("error")) {
            if (requestName.equals("exhibitor_fav")){
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                if (result.equals("No Internet connection.")) {
                    if (netWorkProblem.getVisibility() == View.GONE)
                        netWorkProblem.setVisibility(View.VISIBLE);
                }
            }
        }
    }

}
