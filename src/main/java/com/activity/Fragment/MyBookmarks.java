/*
 * Shows the saved user's bookmarked exhibitors as a list that grows one page at a time as the user
 * scrolls. onCreateView builds the views once and calls loadData. loadData builds the URL for the
 * current page and sends it through APIService. apiCallResult passes a successful response through
 * updateData to handlePostsList, which appends rows on the UI thread, and on an error it ends the
 * loading state. Three shared flags gate paging: loadMore (the bottom row is visible), onScroll
 * (the last page was full) and dataLoaded (set while a request runs or after paging has ended).
 * Pull-to-refresh goes back to page 1 and clears the rows; the retry view reloads the current
 * page.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.ExhibitorListAdapter;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.google.gson.Gson;
import com.model.ExhibitorModel;
import com.model.ResExhibitorNew;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This fragment shows the list of bookmarked exhibitors.
 */
public class MyBookmarks extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener ,APIServiceCallback {
    /**
     * Last parsed response, kept in a field so the UI-thread runnable in handlePostsList can read
     * it after the network callback returns.
     */
    ResExhibitorNew response;
    String responseJson;
    private ListView exhibitorList;
    private List<ExhibitorModel> exhibitorModelList;
    private View view;
    /**
     * When true, no further page is requested on scroll. It is set before a scroll load, after an
     * error, or when an empty page ends the list. Each page that adds rows clears it.
     */
    private boolean dataLoaded;
    /**
     * One-based page index sent as the page parameter. It goes up by one before each scroll load
     * and is reset to 1 by onRefresh.
     */
    private int _pageCount = 1;
    private View noInternetConnection;
    private ExhibitorListAdapter exhibitorListAdapter;
    /**
     * True when the last page held at least StringUtils.MAX_RESULT items, meaning another page may
     * exist.
     */
    private boolean onScroll;
    /**
     * Updated by onScroll: true when the last visible row is the last item the list reports.
     */
    private boolean loadMore;
    private TextView noDataFound;
    private TextView noDataFooterText;
    private RelativeLayout searchBox;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String apiWithQuestion;
    private String apiWoutQuestion;
    private String event_id;
    private View loading_footer_view;
    private int currentScrollState;
    /**
     * Read from the "tabName" argument in onCreate.
     */
    private String listType;
    private RelativeLayout ll_loader;
    private RelativeLayout rlMain;
    private String header;
    private String url;
    private boolean asynIsRunning = false;
    private User user;
    NetworkResponse networkResponse = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the fragment's view is created again, the view inflated before is detached from the
        // container and returned. Its rows and scroll state are kept and no reload starts. The
        // view must be detached because a view can have only one parent.
        if (view != null) {
            container.removeView(view);
            return view;
        }
        view = inflater.inflate(R.layout.exhibitors, container, false);
        exhibitorList = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        exhibitorModelList = new ArrayList<>();
        rlMain = (RelativeLayout) view.findViewById(R.id.main_view);
        noInternetConnection = view.findViewById(R.id.con_problem_view);
        noDataFound = (TextView) view.findViewById(R.id.defualt_message);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.grey_dark);
        // Both footers are inflated with no parent; only the loading footer is attached to the
        // list below.
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        noDataFooterText = (TextView) View.inflate(getActivity(), R.layout.view_footernodata, null)
                .findViewById(R.id.no_data_footer_txt);
        apiWithQuestion = AppController.getInstance().withQuestion("abc");
        apiWoutQuestion = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        user = AppController.getInstance().getSavedUser();
        // Throws if getSavedUser() returned null, so a user must be stored before this fragment is
        // shown.
        event_id= user.getEvent_id();
        searchBox = (RelativeLayout) view.findViewById(R.id.search_box);
        searchBox.setVisibility(View.GONE);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        // The adapter gets exhibitorModelList and the loader view; later code changes that list
        // and calls notifyDataSetChanged to redraw.
        exhibitorListAdapter = new ExhibitorListAdapter(getActivity(), R.layout.exhibitors_row, exhibitorModelList, "MyBookmark", ll_loader);
        exhibitorList.setAdapter(exhibitorListAdapter);
        // The loading footer stays at the bottom while more pages may follow. handlePostsList or
        // onScrollStateChanged removes it once a page arrives or paging stops.
        exhibitorList.addFooterView(loading_footer_view);
        exhibitorList.setOnScrollListener(this);
        exhibitorList.setOnItemClickListener(this);
        // First load requests page 1, where a refresh restarts too.
        loadData();
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tapping the connection-problem view calls retry.
        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                retry();
            }
        });
        return view;
    }

    private void loadData() {
        // Example for page 2:
        // "...exhibitors?id=<event>&user=<user>&page=2&max=<MAX_RESULT>&bookmarkedOnly=true"
        // followed by the stored suffix. The URL is also the cache key.
        url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                + "index.php/v1/event/exhibitors?id=" + event_id
                + "&user=" + user.getUserID()
                + "&page=" + _pageCount + "&max=" + StringUtils.MAX_RESULT + "&bookmarkedOnly=true" + apiWoutQuestion;
        // When online, any cached copy under this URL is removed, so the request cannot return
        // stale bookmarks. When offline, the entry is left in place.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            Cache.Entry entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
            new StringBuilder().append(url).append(listType);
        }
        // Sent whether or not a connection was found; the outcome comes back through
        // apiCallResult.
        getData(url);

    }

    /**
     * This method parses the response and passes it on to the list
     */
    private void updateData(String result) {
        // Gson maps the JSON onto ResExhibitorNew. Malformed JSON makes fromJson throw a
        // JsonSyntaxException, which this method does not catch.
        responseJson = result;

        final Gson gson = new Gson();
        ResExhibitorNew response = new ResExhibitorNew();
        handlePostsList(gson.fromJson(responseJson, ResExhibitorNew.class));

    }

    /**
     * Ends the loading state in the same way as the error branch of apiCallResult, but leaves the
     * refresh spinner alone. The content is swapped for the connection-problem view only when no
     * connection is found.
     */
    private void updateError() {
        dataLoaded = true;
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (networkResponse == null && !ConnectionProvider.isConnectingToInternet(getContext())) {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (rlMain.getVisibility() == View.VISIBLE) {
                rlMain.setVisibility(View.GONE);
            }
            if (exhibitorList.getVisibility() == View.VISIBLE) {
                exhibitorList.setVisibility(View.GONE);
            }
            if (noInternetConnection.getVisibility() == View.GONE) {
                noInternetConnection.setVisibility(View.VISIBLE);
            }
        }
    }

    private void getData(String url) {

        // The "bookmark_data" tag comes back as the type argument of apiCallResult, which uses it
        // to route the result to this fragment's handlers.
        APIService.callJsonObjectRequest(getActivity(), url, "bookmark_data", true, false, this);
    }

    private void handlePostsList(final ResExhibitorNew response) {
        this.response = response;
        if (this.response != null) {
            // Paging stays allowed only while a page returns at least 30 items; a shorter page
            // means the last page was reached. If the response is null, onScroll keeps its old
            // value and the runnable's NullPointerException catch ends the loading state.
            onScroll = response.data.size() >= StringUtils.MAX_RESULT;
        }
        // A null activity means the fragment is detached. The result is then dropped and
        // dataLoaded keeps its value, so a scroll load that set it stays blocked until a refresh.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<ResExhibitorNew.Data> ds = MyBookmarks.this.response.data;
                        // The final else branch handles an empty later page and keeps the rows
                        // already shown.
                        if (ds.size() != 0) {
                            for (ResExhibitorNew.Data d : ds) {
                                // Clearing dataLoaded for a page that has rows lets the next stop
                                // at the bottom request the following page.
                                dataLoaded = false;
                                ExhibitorModel model = new ExhibitorModel();
                                model.setExbId(d.id);
                                model.setWebsite(d.website);
                                model.setName(d.name);
                                // A missing location leaves the city and country empty.
                                model.setCity(d.location != null ? d.location.cityName : "");
                                model.setBoothNmbr(d.boothNo);
                                model.setCountry(d.location != null ? d.location.countryName : "");
                                // A blank or missing logo is stored as an empty string, so the
                                // adapter never receives null.
                                if (StringChecker.isNotBlank(d.logo)) {
                                    model.setLogo(d.logo);
                                } else {
                                    model.setLogo("");
                                }
                                try {
                                    if (d.connectStatus != null) {
                                        model.setExhibitor_status(d.connectStatus);
                                    } else {
                                        model.setExhibitor_status("");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                exhibitorModelList.add(model);
                            }
                            // Stops a pull-to-refresh spinner once its page has rows.
                            if (swipeRefreshLayout.isRefreshing()) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            try {
                                // Removing the footer is wrapped in a try, so an exception during
                                // removal does not abort the rest of the UI update.
                                exhibitorList.removeFooterView(loading_footer_view);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Each visibility change is guarded, so calling this page after page
                            // makes no redundant changes. Together the changes show the list and
                            // hide the loader, the empty message and the error view.
                            if (ll_loader.getVisibility() == View.VISIBLE) {
                                ll_loader.setVisibility(View.GONE);
                            }
                            if (rlMain.getVisibility() == View.GONE) {
                                rlMain.setVisibility(View.VISIBLE);
                            }
                            if (noDataFound.getVisibility() == View.VISIBLE) {
                                noDataFound.setVisibility(View.GONE);
                            }
                            if (exhibitorList.getVisibility() == View.GONE) {
                                exhibitorList.setVisibility(View.VISIBLE);
                            }
                            if (noInternetConnection.getVisibility() == View.VISIBLE) {
                                noInternetConnection.setVisibility(View.GONE);
                            }
                            exhibitorListAdapter.notifyDataSetChanged();
                        } else if (exhibitorModelList.isEmpty()) {
                            if (exhibitorList.getVisibility() == View.VISIBLE) {
                                exhibitorList.setVisibility(View.GONE);
                            }
                            if (ll_loader.getVisibility() == View.VISIBLE) {
                                ll_loader.setVisibility(View.GONE);
                            }
                            if (noDataFound.getVisibility() == View.GONE) {
                                noDataFound.setVisibility(View.VISIBLE);
                            }
                            // An empty result with no rows loaded replaces the list with a message.
                            noDataFound.setText(getString(R.string.coming_soon));
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // A later page came back empty. The footer is removed and dataLoaded
                            // is set, so scrolling requests nothing more until a refresh loads a
                            // page with rows.
                            if (exhibitorList.getFooterViewsCount() != 0) {
                                try {
                                    exhibitorList.removeFooterView(loading_footer_view);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (ll_loader.getVisibility() == View.VISIBLE) {
                                ll_loader.setVisibility(View.GONE);
                            }
                            dataLoaded = true;
                        }
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        ll_loader.setVisibility(View.GONE);
                        swipeRefreshLayout.setRefreshing(false);
                        exhibitorListAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Listener for the swipe refresh event.
     * This callback is invoked when the Swipe to Refresh gesture is
     * triggered.
     */
    @Override
    public void onRefresh() {
        // When online, the page resets to 1 and the rows are cleared and redrawn before the
        // reload, so page 1 is not added below the old rows. When offline, the spinner is stopped
        // and the current rows stay.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            _pageCount = 1;
            exhibitorModelList.clear();
            exhibitorListAdapter.notifyDataSetChanged();
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

    /**
     * Callback method to be invoked while the list view or grid view is being
     * scrolled. If the view is being scrolled, this method will be called
     * before the next frame of the scroll is rendered. In particular, it will
     * be called before any calls to Adapter#getView(int, View, ViewGroup).
     *
     * @param view       The view whose scroll state is being reported.
     * @param scrollSate The current scroll state. One of
     *                   #SCROLL_STATE_TOUCH_SCROLL or {@link android.widget.AbsListView.OnScrollListener#SCROLL_STATE_FLING}.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollSate) {
        // Loads are only checked when scrolling stops, so a fling past the bottom sends one
        // request rather than one per frame.
        currentScrollState = scrollSate;
        if (currentScrollState == SCROLL_STATE_IDLE) {
            // Loads the next page only when scrolling stops at the bottom, the last page was full,
            // and no pending request, error or end state set dataLoaded.
            if (!dataLoaded && loadMore && onScroll) {
                if (ll_loader.getVisibility() == View.GONE) {
                    ll_loader.setVisibility(View.VISIBLE);
                }
                boolean internetStatus = ConnectionProvider.isConnectingToInternet(getActivity());
                if (internetStatus) {
                    // dataLoaded is set before the request, so further idle events cannot send the
                    // same page twice. Example: page 1 came back full; the user stops at the
                    // bottom, the page count becomes 2 and page 2 is requested.
                    dataLoaded = true;
                    _pageCount++;
                    loadData();

                } else {
                    // When offline, the page count stays the same and dataLoaded stays false, so a
                    // later stop at the bottom tries the same page again.
                    try {
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        exhibitorList.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // When no load happens, such as after the last page or during a request, the
                // loading footer is removed if it is still attached.
                if (exhibitorList.getFooterViewsCount() != 0) {
                    try {
                        exhibitorList.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Callback method to be invoked when the list or grid has been scrolled.
     * This will be called after the scroll has completed.
     *
     * @param view             The view whose scroll state is being reported
     * @param firstVisibleItem the index of the first visible cell (ignore if
     *                         visibleItemCount == 0)
     * @param visibleItemCount the number of visible cells
     * @param totalItemCount   the number of items in the list adaptor
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: first=20, visible=10, total=30 gives lastItem 30, which equals the total, so
        // loadMore is true.
        final int lastItem = firstVisibleItem + visibleItemCount;

        loadMore = lastItem == totalItemCount;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView.addFooterView(v) stores null as the footer's item, so the null check ignores
        // taps on the loading footer.
        ExhibitorModel exhibitorModel = (ExhibitorModel) parent.getItemAtPosition(position);
        if (exhibitorModel != null) {
            // Exhibitor fields are mapped onto the card model: the booth number goes into title,
            // the website into company, the products into summary and the exhibitor id into
            // userID.
            SpeakerAndVisitorModel mVbcard = new SpeakerAndVisitorModel();
            mVbcard.setName(exhibitorModel.getName());
            mVbcard.setTitle(exhibitorModel.getBoothNmbr());
            mVbcard.setCity(exhibitorModel.getCity());
            mVbcard.setCountry(exhibitorModel.getCountry());
            mVbcard.setCompany(exhibitorModel.getWebsite());
            mVbcard.setImg_url(exhibitorModel.getLogo());
            mVbcard.setSummary(exhibitorModel.getProducts());
            mVbcard.setConnectStatus(exhibitorModel.getExhibitor_status());
            mVbcard.setUserID(exhibitorModel.getExbId());
            mVbcard.setConnectStatus(exhibitorModel.getExhibitor_status());
            Intent intent = new Intent(getContext(), VBCard.class);
            intent.putExtra("listData", mVbcard);
            intent.putExtra("position", position);
            intent.putExtra("activity", "exhibitor_list");
            // Started through the host activity, so the result for request code 5552 is delivered
            // to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, 5552);
        }
    }

    private void retry() {
        // Offline taps do nothing. When online, it attaches the adapter again, swaps the error
        // view for the loader and reloads the current page without resetting it. The list and main
        // view appear again only when a page with rows arrives.
        boolean network_status = ConnectionProvider.isConnectingToInternet(getActivity());
        if (network_status == true) {
            exhibitorList.setAdapter(exhibitorListAdapter);
            if (noInternetConnection.getVisibility() == View.VISIBLE) {
                noInternetConnection.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            loadData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppController.getInstance().trackScreenView(getActivity(), "My Bookmarks");

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // listType is read before super.onCreate, so it is set before onCreateView runs.
        if (getArguments() != null) {
            listType = getArguments().getString("tabName");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void apiCallResult(String callResultType, String type, String responseString) {
        // Results with any other status or type tag are ignored.
        if (callResultType.equals("success")) {
            if (type.equals("bookmark_data")) {
                updateData(responseString);
            }
        } else if (callResultType.equals("error")) {
            if (type.equals("bookmark_data")) {
                // After an error, dataLoaded blocks scroll paging until a later page with rows
                // clears it. Pull-to-refresh is not gated by this flag.
                dataLoaded = true;
                swipeRefreshLayout.setRefreshing(false);
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }
                // Only an error with no connection swaps the content for the connection-problem
                // view; otherwise the rows already loaded stay visible.
                if (networkResponse == null && !ConnectionProvider.isConnectingToInternet(getContext())) {
                    if (ll_loader.getVisibility() == View.VISIBLE) {
                        ll_loader.setVisibility(View.GONE);
                    }
                    if (rlMain.getVisibility() == View.VISIBLE) {
                        rlMain.setVisibility(View.GONE);
                    }
                    if (exhibitorList.getVisibility() == View.VISIBLE) {
                        exhibitorList.setVisibility(View.GONE);
                    }
                    if (noInternetConnection.getVisibility() == View.GONE) {
                        noInternetConnection.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
}
