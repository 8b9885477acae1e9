/*
 * Loads the signed-in user's notes on agenda items for the current event and shows one row per
 * agenda item in a pull-to-refresh list. Each load makes two calls to the same notes URL. The
 * first call, tagged "user_notes", gathers the distinct agenda ids into agendaList. The second,
 * tagged "update_note", is parsed by updateData against those ids to build the rows. Both replies
 * arrive through apiCallResult, which routes them by request name, so agendaList must be filled
 * before the second reply is read. When there is nothing to show, a text naming the agenda tab is
 * shown instead.
 */
package com.activity.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.ChatActivity;
import com.adapter.ShowAllNotesAdapter;
import com.android.volley.NetworkResponse;
import com.model.AgendaNotesAll;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowAllAgendaNotes extends Fragment implements  SwipeRefreshLayout.OnRefreshListener,APIServiceCallback{
    /**
     * Rows given to the adapter. getData replaces the list just before each second request, so it
     * stays null until the first "user_notes" reply has been handled, which is why onRefresh
     * checks for null.
     */
    private List<AgendaNotesAll> agendaNotesAlls;
    private ShowAllNotesAdapter showAllNotesAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View no_connection;
    private User user;
    private String tabname;
    private TextView defaultText;
    private View view;
    private ChatActivity chatActivity;
    /**
     * Distinct agenda entity ids from the first reply. getDataNotes replaces it before each first
     * request. After de-duplication its order is the HashSet's iteration order, and that order
     * becomes the row order.
     */
    private ArrayList<Integer> agendaList = new ArrayList<>();
    private RecyclerView listOfAgendaNotes;
    /**
     * Sent as the ln query parameter on every notes URL. It stays "en" for "basic" subscriptions;
     * any other subscription uses the app's translation language, read once in onCreateView.
     */
    private String langString = "en";

    NetworkResponse networkResponse = null;
    String responseBody = null;
    NetworkResponse retryNetworkResponse = null;
    String retryResponseBody = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.show_agenda_notes,container,false);
        listOfAgendaNotes = view.findViewById(R.id.agenda_notes);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        listOfAgendaNotes.setLayoutManager(linearLayoutManager);

        user = AppController.getInstance().getSavedUser();
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }
        chatActivity = new ChatActivity();
        swipeRefreshLayout = view.findViewById(R.id.refresh_layout);
        no_connection = view.findViewById(R.id.con_problem_view);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        defaultText = view.findViewById(R.id.default_text);
        // The tab name is only used in the empty-state message. A blank name falls back to
        // "Agenda".
        tabname = AppController.getInstance().getEventModel().getTabName().getAgendaTab();
        if(StringChecker.isBlank(tabname)){
            tabname = "Agenda";
        }

        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        swipeRefreshLayout.setOnRefreshListener(this);

        // Starts the two-request chain on first display. The spinner is not turned on here; only a
        // swipe shows it.
        loadData();


        return view;
    }

    private void loadData() {
        String url = "https://api.eventapp.example/index.php/v1/user/notes?user="+user.getUserID()+"&entityType=agenda&event="+user.getEvent_id()+"&ln="+langString;

        // When online, any cached entry stored under this URL is dropped so the coming request is
        // not answered from it. When offline, the entry is left in place and the request is still
        // made.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if(AppController.getInstance().getRequestQueue().getCache().get(url)!=null){
                    // request is in cache
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }

            } catch (Exception exception) {
                exception.printStackTrace();

            }
            getAgendaNotes();

        } else {

            getAgendaNotes();

        }
    }


    /**
     * Second pass: turns the "update_note" reply into rows using the ids gathered by the first
     * pass. A status code other than 1, a missing event object or an empty id list each end in the
     * "create notes from" message instead of a list.
     */
    private void updateData(String response) {
        responseBody = response;

        if (responseBody != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
                if (jsonObject != null) {

                    int statusCode = jsonObject.optJSONObject("status").optInt("code");

                    if (statusCode == 1) {
                        JSONObject data = jsonObject.optJSONObject("data").optJSONObject(user.getEvent_id());

                            if (data != null) {
                                // An empty agendaList means the first reply had no notes, so the
                                // empty-state branch is taken.
                                if (agendaList.size() > 0) {
                                    for (int i =0; i<agendaList.size(); i++){
                                        // One row object per distinct id, filled by scanning every
                                        // note. If two notes share an id, the later one's values
                                        // overwrite the earlier ones. For example, notes with
                                        // entityIds 5, 7, 5 give two rows, and row 5 holds the
                                        // third note's text.
                                        AgendaNotesAll agendaNotesAll = new AgendaNotesAll();

                                        JSONArray jsonArray = data.optJSONArray("notes");
                                        // The row is added only when the notes array is non-empty,
                                        // so each id gives exactly one row even if no note matches
                                        // it.
                                        if (jsonArray.length()>0) {
                                            for (int j = 0 ; j<jsonArray.length(); j++){

                                                int id = jsonArray.optJSONObject(j).optInt("entityId");
                                                // id is boxed to an Integer, so equals compares
                                                // values, not references.
                                                if (agendaList.get(i).equals(id)) {

                                                    String note = jsonArray.optJSONObject(j).optString("note");
                                                    JSONObject agendaData = jsonArray.optJSONObject(j).optJSONObject("agenda");
                                                    String title = agendaData.optString("title");
                                                    String description = agendaData.optString("description");

                                                    agendaNotesAll.setId(id);

                                                    agendaNotesAll.setNote(note);
                                                    agendaNotesAll.setAgendaTitle(title);
                                                    agendaNotesAll.setAgendaDescrition(description);

                                                }
                                            }
                                            agendaNotesAlls.add((agendaNotesAll));
                                        }
                                    }

                                    // A new adapter is attached on each load rather than updating
                                    // the old one. This is the only place the adapter is created,
                                    // so any non-empty row list already has one.
                                    showAllNotesAdapter = new ShowAllNotesAdapter(getContext(),agendaNotesAlls);
                                    listOfAgendaNotes.setAdapter(showAllNotesAdapter);
                                    if(swipeRefreshLayout.isRefreshing()) {
                                        swipeRefreshLayout.setRefreshing(false);
                                    }
                                    if (defaultText.getVisibility() == View.VISIBLE) {
                                        defaultText.setVisibility(View.GONE);
                                    }
                                }else {
                                    // The message is built from a string resource plus the tab
                                    // name, for example "... Agenda" when the tab name was blank.
                                    if (defaultText.getVisibility() == View.GONE) {
                                        defaultText.setVisibility(View.VISIBLE);
                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                    defaultText.setText(getString(R.string.create_notes_from) + " " + tabname);

                                }

                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            defaultText.setVisibility(View.VISIBLE);
                            defaultText.setText(getString(R.string.create_notes_from) + " " + tabname);
                        }
                    }else {
                        if (defaultText.getVisibility() == View.GONE) {
                            defaultText.setVisibility(View.VISIBLE);
                        }
                        defaultText.setText(getString(R.string.create_notes_from) + " " + tabname);
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }

        }
    }


    /**
     * Requests the same URL a second time. Tagging it "update_note" routes the reply to
     * updateData. The row list is replaced first so rows from an earlier load are not added to.
     */
    private void getData() {
        agendaNotesAlls = new ArrayList<>();
        String url = "https://api.eventapp.example/index.php/v1/user/notes?user="+user.getUserID()+"&entityType=agenda&event="+user.getEvent_id()+"&ln="+langString;

        APIService.callJsonObjectRequest(getActivity(), url,"update_note", false, false, this);


    }


    @Override
    public void onRefresh() {
        // A refresh always reloads. Rows already shown are cleared first.
        if (agendaNotesAlls != null && agendaNotesAlls.size()>0){
            agendaNotesAlls.clear();
            // Notifying the existing adapter removes the old rows from the screen while the reload
            // runs.
            showAllNotesAdapter.notifyDataSetChanged();
        }
        loadData();
    }

    // calling jsonRequest for user notes list
    private void getAgendaNotes() {

        // The same URL as loadData's, language included, is used for both passes.
        String url = "https://api.eventapp.example/index.php/v1/user/notes?user="+user.getUserID()+"&entityType=agenda&event="+user.getEvent_id()+"&ln="+langString;

        // Repeats the cache removal done in loadData for the same URL before the first request is
        // sent.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                // remove cache
                if(AppController.getInstance().getRequestQueue().getCache().get(url)!=null){
                    // request is in cache
                    AppController.getInstance().getRequestQueue().getCache().remove(url);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            getDataNotes(url);
        } else {
            getDataNotes(url);
        }
    }
    /**
     * Parses a notes reply like the "user_notes" branch of apiCallResult. It adds ids to
     * agendaList without resetting it, so ids already there stay in the set, and then starts the
     * second request.
     */
    private void updateNoteData(String response) {
        responseBody = response;

        if (responseBody != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(responseBody);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null) {

                int statusCode = jsonObject.optJSONObject("status").optInt("code");

                if (statusCode == 1) {
                    JSONObject data = jsonObject.optJSONObject("data").optJSONObject(user.getEvent_id());

                    if (data != null) {
                        JSONArray jsonArray = data.optJSONArray("notes");
                        if (jsonArray.length() > 0) {

                            //list to hold all unique agenda id
                            for (int i = 0; i < jsonArray.length(); i++) {
                                int id = jsonArray.optJSONObject(i).optInt("entityId");
                                agendaList.add(id);
                            }

                            // Copying through a HashSet keeps one of each id. For example, [5, 7,
                            // 5] becomes two entries, 5 and 7, in the set's order.
                            Set<Integer> hashSet = new HashSet<>(); //hashset used to remove duplicates
                            hashSet.addAll(agendaList);
                            agendaList.clear();
                            agendaList.addAll(hashSet);

                        }
                    }
                    // Runs whenever the status code is 1, even if the event object or notes were
                    // missing. The second request is still made, and updateData then shows the
                    // empty-state text.
                    getData();
            }
        }
    }}

    //create list which consists of unique agenda id and use to get agenda notes
    private void getDataNotes(String url) {
        // A fresh list so ids from an earlier load do not carry into this one.
        agendaList = new ArrayList<>();
        APIService.callJsonObjectRequest(getActivity(),url,"user_notes", false,false, this);

    }

    @Override
    public void apiCallResult(String status, String requestName, String response) {
        // Only successful calls are parsed. Any other status stops the spinner.
        if(status.equals("success")){
            // First pass: collect the distinct entity ids that updateData will use to group notes.
            if(requestName.equals("user_notes")){
                responseBody = response;

                if (responseBody != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(responseBody);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObject != null) {

                        int statusCode = jsonObject.optJSONObject("status").optInt("code");

                        if (statusCode == 1) {
                            JSONObject data = jsonObject.optJSONObject("data").optJSONObject(user.getEvent_id());

                            if (data != null) {
                                JSONArray jsonArray = data.optJSONArray("notes");
                                // Each note's entityId is read with optInt, so a note without one
                                // adds 0 to the list.
                                if (jsonArray.length() > 0) {

                                    //list to hold all unique  agenda id
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        int id = jsonArray.optJSONObject(i).optInt("entityId");
                                        agendaList.add(id);
                                    }

                                    Set<Integer> hashSet = new HashSet<>(); //hashset used to remove duplicates
                                    hashSet.addAll(agendaList);
                                    agendaList.clear();
                                    agendaList.addAll(hashSet);

                                }
                            }
                            // Starts the second request whenever the status code is 1, whether or
                            // not any ids were found.
                            getData();
                        } else {
                            // For a status code other than 1, only the spinner is stopped; the
                            // list and the message are left as they were.
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                }



            }else if(requestName.equals("update_note")){
                // Second pass: agendaList was filled by the "user_notes" reply before getData sent
                // this request.
                updateData(response);
            }
        }else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
