/*
 * Activity that lists the exhibitors linked to one product, fetched page by page with Volley and
 * shown through ExhibitorListAdapter. onCreate reads product_id and product_name from the
 * launching Intent, sets up the toolbar, list, loading footer and listeners, then calls loadData.
 * loadData builds the listing URL for the current _pageCount and passes it to getData. The
 * Gson-parsed reply goes to handlePostsList, which appends rows to exhibitorsList on the UI
 * thread, while failures go through errorListner. Reaching the list end while idle advances
 * _pageCount and loads the next page, pull-to-refresh resets to page one, and the flags
 * dataLoaded, loadMore and onScroll decide when another page may be requested.
 */
package com.activity.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.activity.AppController;
import com.adapter.ExhibitorListAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baseActivity.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.ExhibitorModel;
import com.model.ResModelExhibitorList;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.AppLog;
import com.utils.StringUtils;
import com.utils.TabsDataController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExhibitorProductList extends BaseActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    private View view;
    private RelativeLayout ll_loader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private RelativeLayout rlMainView;
    private View no_data_footer_view;
    private Toolbar toolbar;
    private View v_conProbelm;
    private TextView default_Msg;
    private ExhibitorListAdapter adapter;
    private EditText searchExhibitors;
    private TextView no_data_footer_txt;
    private View loading_footer_view;
    private TextView productName;
    /**
     * Shared by reference with the adapter; handlePostsList appends to it and onRefresh clears it.
     */
    private List<ExhibitorModel> exhibitorsList;
    private ImageView filter;
    /**
     * dataLoaded turns true once a page comes back empty and blocks further paging until a
     * non-empty page resets it. loadMore is true while the last row, footer included, is on
     * screen.
     */
    private boolean dataLoaded, loadMore;
    private String eventID, header;
    private String apiUrlWoutQues, apiUrl, apiUrlWithQes;
    private Gson gson;
    ResModelExhibitorList response;
    private int currentScrollState;
    /**
     * Guards against duplicate page requests: it is cleared when a next page is requested and set
     * again only after a non-empty page has been shown.
     */
    private boolean onScroll;
    private String product_id;
    private String langString = "en";
    /**
     * One-based page number sent as the page parameter; scroll paging increments it and onRefresh
     * resets it.
     */
    private int _pageCount = 1;

    public ExhibitorProductList() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibitors);


        gson = new Gson();
        productName = (TextView) findViewById(R.id.product_name);
        exhibitorsList = new ArrayList<>();

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rlMainView = (RelativeLayout) findViewById(R.id.main_view);
        v_conProbelm = findViewById(R.id.con_problem_view);
        default_Msg = (TextView) findViewById(R.id.defualt_message);
        filter = (ImageView) findViewById(R.id.filter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        Intent i = getIntent();
        // product_id filters every listing request, while product_name is only shown as the header
        // text.
        product_id = i.getStringExtra("product_id");
        String product_name = i.getStringExtra("product_name");
        if (productName.getVisibility() == View.GONE) {
            productName.setVisibility(View.VISIBLE);
        }
        productName.setText(product_name);

        if (toolbar.getVisibility() == View.GONE) {
            toolbar.setVisibility(View.VISIBLE);
        }

        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");

        TabsDataController tabsDataController = new TabsDataController();
        List<TabsInfo> tabNamesList = new ArrayList<>();
        tabNamesList = tabsDataController.getTabsData(this);

        // Tab "12" carries the configured exhibitors title
        for (int i1 = 0; i1 <= tabNamesList.size() - 1; i1++) {
            if (tabNamesList.get(i1).getTabId().equals("12")) {
                String exhibitorsTitle = tabNamesList.get(i1).getTabName();
                getSupportActionBar().setTitle(exhibitorsTitle);
            }
        }

        swipeRefreshLayout.setOnRefreshListener(this);

        listView = (ListView) findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (RelativeLayout) findViewById(R.id.loading_bar_inspeaker);
        // Footers are inflated once with the application context and reused; the loading footer is
        // added and removed as paging starts and ends.
        loading_footer_view = View.inflate(getApplicationContext(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getApplicationContext(), R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);

        searchExhibitors = (EditText) findViewById(R.id.search_exhibitors);
        RelativeLayout search_box = (RelativeLayout) findViewById(R.id.search_box);

        if (search_box.getVisibility() == View.VISIBLE) {
            search_box.setVisibility(View.GONE);
        }

        if (filter.getVisibility() == View.VISIBLE) {
            filter.setVisibility(View.GONE);
        }

        adapter = new ExhibitorListAdapter(this, R.layout.exhibitors_row, exhibitorsList, "ProductList", ll_loader);
        listView.setAdapter(adapter);
        // The loading footer is present from the start, so totalItemCount in onScroll counts it as
        // one extra row.
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(ExhibitorProductList.this);
        listView.setOnItemClickListener(this);
        gson = new Gson();
        listView.setAdapter(adapter);

        // The first request is queued before the connectivity check, so when offline the problem
        // view appears at once and the request later fails through errorListner.
        loadData();
        if (!(ConnectionProvider.isConnectingToInternet(getApplicationContext()))) {
            if (ll_loader.getVisibility() == View.VISIBLE) {
                ll_loader.setVisibility(View.GONE);
            }
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

        }

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view hides itself before calling retry, and retry shows it again if the
                // device is still offline.
                if (v_conProbelm.getVisibility() == View.VISIBLE) {
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });


    }

    /**
     * Builds the URL for page _pageCount. With event 7, product 3 and page 2 it contains
     * "exhibitors?event=7&edition=current&product_id=3&max_result=" plus StringUtils.MAX_RESULT,
     * then "&page=2&ln=en", then the withoutQuestion suffix. Basic subscriptions are set to en,
     * and langString starts as en.
     */
    private void loadData() {
        User user = AppController.getInstance().getSavedUser();
        if (user.getOdashSubscription().equals("basic")){
            langString = "en";
        }

        eventID = user.getEvent_id();
        apiUrl = "https://api.eventapp.example/index.php/listing/exhibitors?event=" + eventID + "&edition=current&product_id=" + product_id
                + "&max_result=" + StringUtils.MAX_RESULT + "&page=" + _pageCount +"&ln="+langString + apiUrlWoutQues;
        getData(apiUrl);
    }

    /**
     * On success the JSONObject is re-parsed through its string form into ResModelExhibitorList. A
     * null body shows the coming-soon text, and malformed JSON shows "Please try again later".
     * Volley errors are turned into text by BaseActivity.getMessage and shown through errorListner
     * in the same way.
     */
    private void getData(String apiUrl) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, apiUrl, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response != null) {
                                Gson gson = new Gson();
                                ResModelExhibitorList resModelExhibitorList = new ResModelExhibitorList();
                                resModelExhibitorList = gson.fromJson(response.toString(), ResModelExhibitorList.class);
                                handlePostsList(resModelExhibitorList);
                            } else {
                                errorListner(getString(R.string.coming_soon));
                            }

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            errorListner("Please try again later");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                String message = new BaseActivity().getMessage(error);
                errorListner(message);
            }
        });

        AppController.getInstance().addToRequestQueue(req);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: rows 10 to 17 visible gives lastItem 18; with 18 items in total, footer
        // included, loadMore becomes true. It is recomputed on every scroll callback.
        final int lastItem = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + String.valueOf(lastItem));
        loadMore = lastItem == totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        currentScrollState = scrollState;
        // Paging is only considered once scrolling stops. A new page needs all three conditions:
        // no empty page seen yet, the end reached, and the previous page already shown.
        if (currentScrollState == SCROLL_STATE_IDLE) {

            if ((!dataLoaded) && loadMore && onScroll) {
                if (ll_loader.getVisibility() == View.GONE) {
                    ll_loader.setVisibility(View.VISIBLE);
                }
                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    // The page number is advanced before loadData reads it, so the request asks
                    // for the following page.
                    _pageCount = _pageCount + 1;


                    // The footer may have been removed after the last page; re-adding it only when
                    // absent avoids a second copy.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(loading_footer_view);
                    }
                    onScroll = false;
                    loadData();

                } else {
                    // When offline, the footer is removed and _pageCount is left unchanged, so the
                    // next idle stop at the end asks for the same page again.
                    try {
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else {
                // When no page is due, the loading footer is taken away, with the removal call
                // wrapped in a try.
                if (listView.getFooterViewsCount() != 0) {
                    try {
                        listView.removeFooterView(loading_footer_view);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        // Resets to page one with an emptied list, so the reply replaces the old rows instead of
        // being appended to them; the list stays hidden until handlePostsList shows it again.
        _pageCount = 1;
        exhibitorsList.clear();
        if (listView.getVisibility() == View.VISIBLE)
            listView.setVisibility(View.GONE);
        loadData();
    }

    /**
     * Called from the Volley callback; the view work is posted to the UI thread, and the runnable
     * reads the reply from the response field. A reply with no data list throws
     * NullPointerException, which is caught to show "No exhibitor found".
     */
    public void handlePostsList(ResModelExhibitorList resModelExhibitorList) {

        this.response = resModelExhibitorList;
        if (response != null) {
            // A non-null reply sets loadMore, but the next onScroll callback recomputes it from
            // the scroll position.
            loadMore = true;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    List<ResModelExhibitorList.Data> exhibitorDataArrayList = response.data;

                    if (exhibitorDataArrayList.size() > 0) {
                        for (ResModelExhibitorList.Data exhibitorListItem : exhibitorDataArrayList) {
                            // Any row on this page clears dataLoaded, so a refresh after an empty
                            // page lets paging resume.
                            dataLoaded = false;
                            ExhibitorModel exhibitorModel = new ExhibitorModel();
                            exhibitorModel.setExbId(exhibitorListItem.exbId);
                            exhibitorModel.setWebsite(exhibitorListItem.companyWebsite);
                            exhibitorModel.setName(exhibitorListItem.companyName);
                            exhibitorModel.setCity(exhibitorListItem.cityName);
                            exhibitorModel.setBoothNmbr(exhibitorListItem.boothNmbr);
                            exhibitorModel.setCountry(exhibitorListItem.countryName);
                            exhibitorModel.setLogo(exhibitorListItem.exhibitorLogo);
                            exhibitorModel.setProducts(exhibitorListItem.products);


                            try {
                                // A missing connect status is stored as an empty string instead of
                                // null.
                                if (exhibitorListItem.connect_status != null) {
                                    exhibitorModel.setExhibitor_status(exhibitorListItem.connect_status);
                                } else {
                                    exhibitorModel.setExhibitor_status("");
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                errorListner(getString(R.string.coming_soon));
                            }
                            exhibitorsList.add(exhibitorModel);

                        }

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The paging guard is reopened only after the rows are added and the
                        // footer removed.
                        onScroll = true;
                        listView.removeFooterView(loading_footer_view);
                        ll_loader.setVisibility(View.GONE);
                        rlMainView.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.VISIBLE);
                        adapter.notifyDataSetChanged();


                    } else {
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        if (default_Msg.getVisibility() == View.GONE) {
                            default_Msg.setVisibility(View.VISIBLE);
                        }

                        // An empty page stops further paging. On page one this shows the
                        // coming-soon message and hides the list; on later pages the rows already
                        // loaded stay visible.
                        dataLoaded = true;
                        if (_pageCount == 1 && exhibitorDataArrayList.size() == 0) {
                            errorListner(getString(R.string.coming_soon));
                        }


                    }


                } catch (NullPointerException e) {
                    errorListner("No exhibitor found");
                }

            }
        });


    }

    /**
     * When online, reloads the current _pageCount with the loader shown; when offline, it only
     * re-shows the connection-problem view.
     */
    public void retry() {

        if (ConnectionProvider.isConnectingToInternet(getBaseContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
        }
    }

    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }




    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 5554 && data != null && data.getExtras() != null) {
            Bundle extras = data.getExtras();
            boolean request_sent = extras.getBoolean("request_sent");

            if (request_sent) {
                // A result that arrives while a refresh is already running is skipped; otherwise
                // the spinner is shown and page one is reloaded.
                if (!swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(true);
                    onRefresh();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Tapping the loading footer yields a null item, which this check skips; a website that no
        // app can open raises ActivityNotFoundException, which is caught and ignored.
        ExhibitorModel itemAtPosition = (ExhibitorModel) parent.getItemAtPosition(position);
        if (itemAtPosition != null && itemAtPosition.getWebsite() != null) {
            Intent webSiteIntent = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(itemAtPosition.getWebsite()));
            try {
                startActivity(webSiteIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {

        // Reports the screen view before the superclass resumes.
        AppController.getInstance().trackScreenView(null, "Exhibitors Product");
        super.onResume();
    }


    /**
     * Shared failure display: stops both spinners, hides the list and shows the message inside the
     * main view. An empty first page also ends up here.
     */
    private void errorListner(String message) {
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }

        if (listView.getVisibility() == View.VISIBLE) {
            listView.setVisibility(View.GONE);
        }

        if (default_Msg.getVisibility() == View.GONE) {
            default_Msg.setVisibility(View.VISIBLE);
        }

        default_Msg.setText(message);

        if (rlMainView.getVisibility() == View.GONE) {
            rlMainView.setVisibility(View.VISIBLE);
        }
    }
}
