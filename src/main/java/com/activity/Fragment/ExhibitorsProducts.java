/*
 * Shows a list of products with exhibitor counts, fetched as a JSON array, lets the user narrow it
 * through a search box, and opens a detail screen on tap. On first creation, loadData builds the
 * request URL and calls getData, which passes the request to APIService with this fragment as the
 * callback. apiCallResult then either fills productList and installs a fresh ProductListAdapter,
 * or shows the empty-state or connection-problem view. Pull-to-refresh and the retry view both run
 * loadData again. The inflated root is kept in a field, so later onCreateView calls reuse it
 * together with the list already loaded.
 */
package com.activity.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.adapter.ProductListAdapter;
import com.android.volley.NetworkResponse;
import com.model.ProductModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExhibitorsProducts extends Fragment implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {
    private ListView listView;
    private List<ProductModel> productList;
    private final String SCREEN_NAME = "Exhibitor-LIST SCREEN";
    private RelativeLayout ll_loader;
    private TextView no_data_footer_txt;
    private EditText searchExhibitors;
    /**
     * Stays "en" only when the user's subscription is exactly "basic"; any other subscription uses
     * the app's translation language in the request URL.
     */
    private String langString = "en";
    private View loading_footer_view;
    private View no_data_footer_view;
    private int _pageCount = 1;
    private ImageView filter;
    private String tabName;
    private String eventID;
    private ProductListAdapter adapter;
    private ImageView cross;
    private boolean onScroll;
    private String apiUrl;
    NetworkResponse response = null;
    private User user;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View v_conProbelm;
    /**
     * Holds the root across onCreateView calls, so the adapter, the rows and the listeners survive
     * when the pager rebuilds this page's view.
     */
    private View view;
    private TextView default_Msg;
    private BaseFragment baseFragment;
    private RelativeLayout rlMainView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout headerBoxSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        if (view != null) {
            // A repeat call skips inflation and the network load, taking the cached root out of
            // container before returning it. container must be non-null on this path.
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.exhibitors, container, false);
        // A new list is created only on first inflation. Later loads append to it, which is why
        // onRefresh clears it before reloading.
        productList = new ArrayList<>();

        cross = (ImageView) view.findViewById(R.id.clearable_button_clear);
        rlMainView = (RelativeLayout) view.findViewById(R.id.main_view);
        v_conProbelm = view.findViewById(R.id.con_problem_view);
        default_Msg = (TextView) view.findViewById(R.id.defualt_message);
        LinearLayout filterView = (LinearLayout) view.findViewById(R.id.filter_view);

        if (filterView.getVisibility() == View.VISIBLE) {
            filterView.setVisibility(View.GONE);
        }



        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        cross.setBackground(getResources().getDrawable(R.drawable.cross));

        user = AppController.getInstance().getSavedUser();
        // The saved user and its subscription value must be non-null, because both are
        // dereferenced here.
        if (!user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);
        swipeRefreshLayout.setOnRefreshListener(this);


        Bundle b = getArguments();
        if (b != null) {

            // This is the title passed by the hosting pager. It stays null when no arguments are
            // set, and it is handed to baseFragment.showView when the response is empty.
            tabName = b.getString("tab_name");

        }


        listView = (ListView) view.findViewById(R.id.speaker_and_visitor_list);
        ll_loader = (RelativeLayout) view.findViewById(R.id.loading_bar_inspeaker);
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        searchExhibitors = (EditText) view.findViewById(R.id.search_exhibitors);
        filter = (ImageView) view.findViewById(R.id.filter);
        filter.setVisibility(View.GONE);

        // The loading footer is added before any adapter is set. It is removed only after a
        // non-empty response has been parsed.
        listView.addFooterView(loading_footer_view);

        baseFragment = new BaseFragment();

        listView.setOnItemClickListener(this);
        headerBoxSearch = (LinearLayout) view.findViewById(R.id.header_box);

        // BaseFragment is given the root view and the activity; its showView renders the empty
        // state for this list.
        baseFragment.setView(view, getActivity());
        loadData();


        searchExhibitors.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                try {
                    // adapter stays null until the first successful response, so typing before
                    // that throws. The exception is caught and printed, and nothing is filtered.
                    adapter.filter(String.valueOf(s));

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        });

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();

            }
        });

        cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setText("") already fires afterTextChanged, which calls filter(""), so the call
                // below runs the same filter a second time.
                searchExhibitors.setText("");

                try {
                    adapter.filter("");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        return view;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item is handled here; it closes the hosting activity. Every other item
        // goes to the default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // load data
    private void loadData() {

        User user = AppController.getInstance().getSavedUser();
        eventID = user.getEvent_id();
        String cacheFlag = AppController.getInstance().withoutQuestion("abc");
        // The URL joins the saved user's event id, fixed edition and order parameters, langString,
        // and the withoutQuestion result appended directly after it. For example, event 42 with
        // langString en gives "...?event=42&edition=current&orderby=count&ln=en" followed by that
        // suffix.
        apiUrl = "https://api.events.example/index.php/listing/products?event=" + user.getEvent_id() + "&edition=current&orderby=count&ln=" + langString + cacheFlag;

        if ((ConnectionProvider.isConnectingToInternet(getContext()))) {

            // When online, any cached response for this exact URL is dropped first, so the request
            // fetches fresh data. When offline, the cache is left untouched and the same request
            // is still made.
            if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {

                AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);

            }

            // start getting the data

            getData(apiUrl);

        } else {
            getData(apiUrl);
        }
    }

    // update data

    private void updateData(String json) {
        JSONArray array_object_events;
        try {
            // A blank or non-array string throws JSONException in this constructor before the
            // check below runs, and it is only printed. An empty array "[]" takes the empty-state
            // branch.
            array_object_events = new JSONArray(json);
            if (!StringChecker.isNotBlank(json) || array_object_events.length() == 0) {
                if (headerBoxSearch.getVisibility() == View.VISIBLE) {
                    headerBoxSearch.setVisibility(View.GONE);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }


                baseFragment.showView(tabName);

                return;
            }


            // Each element needs id, name and exhibitor_count. A missing key throws and ends the
            // loop, but items already added stay in productList.
            for (int i = 0; i < array_object_events.length(); i++) {

                ProductModel exhibitorsModel = new ProductModel();
                JSONObject json_object = array_object_events.getJSONObject(i);

                exhibitorsModel.setId(json_object.getString("id"));
                exhibitorsModel.setName(json_object.getString("name"));
                String count_val = json_object.getString("exhibitor_count");


                exhibitorsModel.setCount(count_val);

                productList.add(exhibitorsModel);
            }

            // If the fragment has been detached, the parsed rows stay in productList but no
            // adapter is built.
            if (getActivity() == null) return;


            adapter = new ProductListAdapter(getActivity(), R.layout.product_row, productList);
            listView.setAdapter(adapter);

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

            onScroll = true;

            listView.removeFooterView(loading_footer_view);
            ll_loader.setVisibility(View.GONE);
            rlMainView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();


        } catch (JSONException e1) {
            e1.printStackTrace();
        }


    }

    // get data
    private void getData(String eventRequest) {
        // "exhibitor_product" is the request name that apiCallResult matches before handling the
        // reply.
        APIService.callJsonObjectRequest(getActivity(), eventRequest, "exhibitor_product", false, false, this);

    }

    // update error
    private void updateError(String error) {
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }

        // show the connection problem view when there is no response and no internet connection
        if (response == null) {
            // Only this exact message switches to the connection-problem view; any other error
            // just hides the loader.
            if (error.equals("No Internet connection.")) {
                if (rlMainView.getVisibility() == View.VISIBLE) {
                    rlMainView.setVisibility(View.GONE);
                }
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                }
                if (v_conProbelm.getVisibility() == View.GONE) {
                    v_conProbelm.setVisibility(View.VISIBLE);
                }
            }


        }


    }

    @Override
    public void onRefresh() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            // first set the page to 1
            _pageCount = 1;
            // clear the array list
            productList.clear();
            // set the listview hidden
            if (listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }

            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }

    }


    // 2nd  error message after no response from server
    public void failedLoadingPosts() {
        // The UI work runs through runOnUiThread, so the method can be called from a background
        // callback. The coming-soon text appears only when the adapter has no rows and the message
        // is still hidden.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adapter.getCount() == 0) {
                    ll_loader.setVisibility(View.GONE);
                    if (default_Msg.getVisibility() == View.GONE) {
                        default_Msg.setVisibility(View.VISIBLE);
                        default_Msg.setText(getString(R.string.coming_soon));
                    }

                }

            }
        });
    }

    // retry if internet connection with only one time fire on the server

    public void retry() {
        // When offline, the connection-problem view stays visible and only the refresh spinner is
        // stopped.
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing())
                swipeRefreshLayout.setRefreshing(false);
        }
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


        // Tapping the loading footer gives null here, because it was added without data, so the
        // tap is ignored.
        ProductModel obj = (ProductModel) parent.getItemAtPosition(position);

        if (obj != null && obj.getId() != null) {


            // The detail screen receives the product's id and name as extras.
            Intent intent = new Intent(getContext(), ExhibitorProductList.class);
            intent.putExtra("product_id", obj.getId());
            intent.putExtra("product_name", obj.getName());
            startActivity(intent);

        }

    }


    @Override
    public void onResume() {
        // The screen is tracked as "Exhibitors" whatever title this tab shows.
        AppController.getInstance().trackScreenView(getActivity(), "Exhibitors");
        super.onResume();
    }


    @Override
    public void apiCallResult(String status, String requestName, String response) {

        // Only the exact statuses "success" and "error" with the "exhibitor_product" request name
        // are handled; every other callback is ignored.
        if (status.equals("success")) {
            if (requestName.equals("exhibitor_product")) {
                JSONArray array_object_events;
                try {
                    // Parsing, the empty-state handling and list building follow the same steps as
                    // updateData; a blank or malformed body throws here and is only printed.
                    array_object_events = new JSONArray(response);
                    if (!StringChecker.isNotBlank(response) || array_object_events.length() == 0) {
                        if (headerBoxSearch.getVisibility() == View.VISIBLE) {
                            headerBoxSearch.setVisibility(View.GONE);
                        }
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }


                        baseFragment.showView(tabName);

                        return;
                    }


                    for (int i = 0; i < array_object_events.length(); i++) {

                        ProductModel exhibitorsModel = new ProductModel();
                        JSONObject json_object = array_object_events.getJSONObject(i);

                        exhibitorsModel.setId(json_object.getString("id"));
                        exhibitorsModel.setName(json_object.getString("name"));
                        String count_val = json_object.getString("exhibitor_count");


                        exhibitorsModel.setCount(count_val);

                        productList.add(exhibitorsModel);
                    }

                    if (getActivity() == null) return;


                    // A new adapter is built over the same productList on each successful load,
                    // which replaces the one the search box filters.
                    adapter = new ProductListAdapter(getActivity(), R.layout.product_row, productList);
                    listView.setAdapter(adapter);

                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    onScroll = true;

                    listView.removeFooterView(loading_footer_view);
                    ll_loader.setVisibility(View.GONE);
                    rlMainView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();


                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

        } else if (status.equals("error")) {
            if (requestName.equals("exhibitor_product")) {
                // Any error stops the pull-to-refresh spinner and hides the loader, so the screen
                // never stays in a loading state.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (ll_loader.getVisibility() == View.VISIBLE) {
                    ll_loader.setVisibility(View.GONE);
                }

                // show the connection problem view when there is no response and no internet connection
                if (this.response == null) {
                    if (response.equals("No Internet connection.")) {
                        if (rlMainView.getVisibility() == View.VISIBLE) {
                            rlMainView.setVisibility(View.GONE);
                        }
                        if (listView.getVisibility() == View.VISIBLE) {
                            listView.setVisibility(View.GONE);
                        }
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                    }


                }

            }
        }

    }
}
