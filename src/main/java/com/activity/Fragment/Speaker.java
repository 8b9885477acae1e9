/*
 * Shows the event's speakers as a paged list sorted by name. onCreate wires the views and calls
 * loadData, which builds the page URL and passes it to APIService through getData. The answer
 * comes back in apiCallResult: successful bodies go through updateData into handlePostsList, which
 * turns each speaker into a SpeakerAndVisitorModel row of SpeakerListAdapter. The scroll callbacks
 * share loadMore, onScroll and currentPage so that the next page is requested only when the list
 * is idle at its end and the previous page has arrived. Swipe refresh, and result code 5557 coming
 * back from VBCard, clear the rows and reload from page 1.
 */
package com.activity.Fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.VBCard;
import com.adapter.SpeakerListAdapter;
import com.baseActivity.BaseActivity;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.model.Agenda;
import com.model.ResourceModelSpeaker;
import com.model.SpeakerAndVisitorModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AppLog;
import com.utils.CircleTransform;
import com.utils.Datepicker;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own scroll, row-click, refresh and API callback listener, so every list and network
 * event is handled in this one activity instance.
 */
public class Speaker extends BaseActivity implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, APIServiceCallback {

    /**
     * isStarted is set in onStart. isVisible is only read, so the two blocks that test both flags
     * never run with isVisible true.
     */
    private Boolean isStarted = false, isVisible = false;
    private ListView listView;
    private Toolbar toolbar;
    private String tabName;
    private TextView tv_default,headingForOrganiser,contentForOrganiser;
    private Button actionForOrganiser;
    private ProgressDialog loadingBar;
    private PublisherAdView publisherAdView;
    private CoordinatorLayout coordinatorLayout;
    private LinearLayout odashAccount;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The displayed rows live in the adapter, not in this list.
     */
    private List<SpeakerAndVisitorModel> speakerAndVisitorModelList = new ArrayList<>();
    private LinearLayout ll_loader, ll_button;
    private TextView no_data_footer_txt;
    /**
     * Language sent as the ln query parameter. It stays "en" for users whose subscription is
     * "basic".
     */
    private String langString = "en";
    /**
     * 1-based page number used by loadData. It goes up by one per scroll-triggered page and is
     * reset to 1 by onCreate and onRefresh.
     */
    int currentPage = 1;
    private BaseFragment baseFragment;
    private View blank_adsView;
    private ImageView addIcon;
    private TextView account;
    private User user;
    private View v_conProbelm;
    private View loading_footer_view;
    /**
     * loadMore is true when the last list position, footer included, is visible, or when the
     * server reported a next page. updateDataError sets it false.
     */
    private boolean asynIsRunning = false, loadMore;
    /**
     * Gate against stacking page requests: it is cleared when a page request starts and set again
     * once handlePostsList has added that page.
     */
    private boolean onScroll;
    private View no_data_footer_view;
    private SpeakerListAdapter adapter;
    private Gson gson;
    /**
     * Set from VBCard's result. While true, leaving this screen by the toolbar arrow or the back
     * key returns result code 5557 to the caller.
     */
    boolean requestSent=false;
    List<ResourceModelSpeaker.Data.Speaker> speakers;
    ResourceModelSpeaker response;
    private int currentScrollState;
  private String responseData;
    private String apiUrl,apiUrlWithQes,header;
    private String apiUrlWoutQues,url;
    private int eventStatus;
    private String eventStatusMsg;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.speakers);
        gson = new Gson();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        try {
            // Any failure reading the configured tab name, including a missing event model, is
            // caught, so the title falls back to "Speakers" below.
            tabName = AppController.getInstance().getEventModel().getTabName().getSpeakerTab();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringChecker.isBlank(tabName)) {
            tabName = "Speakers";
        }

        toolbar.setTitle(tabName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes a sent request on to the caller before closing, the same way
                // onBackPressed does.
                if (requestSent) {
                    setResult(5557);
                }
                finish();
            }
        });
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        tv_default = (TextView) findViewById(R.id.defualt_message);
        headingForOrganiser=(TextView)findViewById(R.id.heading_for_organiser);
        contentForOrganiser=(TextView)findViewById(R.id.content_for_organiser);
        actionForOrganiser=(Button)findViewById(R.id.action_for_organiser);
        blank_adsView = findViewById(R.id.blank_screen_ads);
        publisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        addIcon=(ImageView)findViewById(R.id.add_icon_plus);
        account=(TextView)findViewById(R.id.account);
        baseFragment=new BaseFragment();
        baseFragment.setView(blank_adsView,this);
        odashAccount=(LinearLayout)findViewById(R.id.odash_account);
        user=AppController.getInstance().getSavedUser();
        //Check if user is from odash, then show translationLanguage. Otherwise ,show without translation
        if(!user.getOdashSubscription().equals("basic")){
            langString = AppController.getInstance().getAppTranslationLang();
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        apiUrlWithQes=AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues=AppController.getInstance().withoutQuestion("abc");
        header=AppController.getInstance().UserAgent("abc");
        swipeRefreshLayout.setOnRefreshListener(this);
        v_conProbelm = findViewById(R.id.con_problem_view);
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE) {
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });
        ll_button = (LinearLayout) findViewById(R.id.button_);
        listView = (ListView) findViewById(R.id.speaker_and_visitor_list);

        ll_loader = (LinearLayout) findViewById(R.id.loading_bar_inspeaker);
        // The loading footer is added once, before the adapter is set. Later code swaps it with
        // the no-data footer by checking getFooterViewsCount.
        loading_footer_view = View.inflate(this, R.layout.view_footerloading, null);
        loadingBar = new ProgressDialog(this);
        loadingBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingBar.setCanceledOnTouchOutside(false);

        loadingBar.setCancelable(false);
        no_data_footer_view = View.inflate(this, R.layout.view_footernodata, null);
        no_data_footer_txt = (TextView) no_data_footer_view.findViewById(R.id.no_data_footer_txt);
        listView.addFooterView(loading_footer_view);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(this);
        // Rows are appended by handlePostsList and re-sorted after every page.
        adapter = new SpeakerListAdapter(this, R.layout.speakers_row,false,"speaker");
        listView.setAdapter(adapter);
        currentPage=1;
        // Starts the first page request. The full-screen loader stays visible until a response or
        // failure hides it.
        loadData();
        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v_conProbelm.getVisibility() == View.VISIBLE) {
                    v_conProbelm.setVisibility(View.GONE);
                }
                retry();
            }
        });

        actionForOrganiser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The target page depends on whether the subscription is "basic".
                if (user.getOdashSubscription().equals("basic")) {
                    url = "https://login.eventapp.example/plans";
                } else {
                    url = "https://login.eventapp.example/login";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent is first tied to one browser package. If no activity can handle that,
                // the catch block clears the package so any handler may open the link.
                intent.setPackage("com.android.chrome");
                try {

                    startActivity(intent);
                } catch (Exception ex) {
                    // Chrome browser presumably not installed so allow user to choose instead
                    intent.setPackage(null);
                    startActivity(intent);
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the request for the current page: up to 500 speakers per page, published ones only,
     * with their agenda entries, for the saved user's event and language.
     */
    private void loadData() {
        apiUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/speakers?id=" + user.getEvent_id() + "&max=500&page=" + currentPage+apiUrlWoutQues+ "&published=1&include=agenda&edition=current&user=" + user.getUserID() + "&ln="+langString;
        AppLog.i("URL==>" + apiUrl);
        // When online, any cached response for this exact URL is removed first so that the list
        // shows fresh data. When offline, the cache entry is left alone and the same request is
        // still made.
        if (ConnectionProvider.isConnectingToInternet(this)) {

            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {

                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            }catch(Exception e){

                e.printStackTrace();
            }
            getData(apiUrl);
        }else {
            getData(apiUrl);

        }
    }
        /**
         * Records whether the last visible position reaches the end of the list. For example,
         * firstVisibleItem 10 and visibleItemCount 8 with totalItemCount 18 gives 18 == 18, so
         * loadMore becomes true. The total counts the footer view as well.
         */
        @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int DataItem = firstVisibleItem + visibleItemCount;
        AppLog.i("last item==>" + DataItem);
        loadMore = DataItem == totalItemCount ? true : false;

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Stores the state before the check, because isScrollCompleted acts only once the list has
        // come to rest.
        currentScrollState = scrollState;
        isScrollCompleted();

    }


    /**
     * Decides, when scrolling stops, between fetching the next page and showing the
     * no-more-results footer. It does nothing while the adapter holds fewer than
     * StringUtils.MAX_RESULT rows or while asynIsRunning is set.
     */
    private void isScrollCompleted() {
        if ((adapter.getCount() >= StringUtils.MAX_RESULT) && !asynIsRunning) {

            if (currentScrollState == SCROLL_STATE_IDLE) {
                // A next page is fetched only if the end is visible (loadMore) and the previous
                // page has finished (onScroll).
                if (loadMore && onScroll) {
                    listView.removeFooterView(no_data_footer_view);
                    // Re-adds the loading footer only when no footer is attached, so it is never
                    // added twice.
                    if (listView.getFooterViewsCount() == 0) {
                        listView.addFooterView(loading_footer_view);

                    }
                    if (ConnectionProvider.isConnectingToInternet(this)) {

                        currentPage++;
                        // Clears the gate before loading, so further idle events are ignored until
                        // handlePostsList sets it again.
                        onScroll = false;
                        loadData();
                    } else {
                        // When offline, the loading footer is dropped and currentPage stays
                        // unchanged, so the next attempt asks for the same page.
                        listView.removeFooterView(loading_footer_view);

                        Toast.makeText(this, "Please check your network setting!! ", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Not at the end, or no page pending: the loading footer is replaced by the
                    // no-more-results footer, unless another footer is still attached.
                    listView.removeFooterView(loading_footer_view);
                    if (listView.getFooterViewsCount() == 0) {
                        no_data_footer_txt.setText(getString(R.string.no_more_result));

                        listView.addFooterView(no_data_footer_view);
                    }
                }

            }

        }
    }

    /**
     * Turns one parsed page into adapter rows. It keeps the response and its speaker list in
     * fields, and the row building runs inside runOnUiThread because it changes the adapter and
     * views. If the page has no speaker list, nothing is added and the loader is left as it is.
     */
    public void handlePostsList(ResourceModelSpeaker speakerResponse) {
        response=speakerResponse;
        speakers=response.data.speakers;

        // A non-null next page marker lets the scroll logic fetch another page.
        if(response.data.stats.nextPage!=null){
            loadMore=true;
        }
        if (speakers != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (ResourceModelSpeaker.Data.Speaker SpeakerList : speakers) {
                        SpeakerAndVisitorModel speakerAndVisitorModel = new SpeakerAndVisitorModel();
                        List<Agenda> agendaList=new ArrayList<>();
                        speakerAndVisitorModel.setName(SpeakerList.name);
                        // Each optional field is read in its own try block. A speaker without a
                        // location object, for example, loses only country and city, not the whole
                        // row.
                        try {
                            speakerAndVisitorModel.setDesignation(SpeakerList.title);
                            speakerAndVisitorModel.setTitle(SpeakerList.title);
                        }catch(Exception e){

                        }
                        try {
                            String country = SpeakerList.location.countryName;
                           if(country!=null){
                               speakerAndVisitorModel.setCountry(country);
                           }
                        } catch (Exception e) {
                        }
                        try {
                            speakerAndVisitorModel.setCity(SpeakerList.location.cityName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            String summary = SpeakerList.about;
                            if(summary != null) {
                                speakerAndVisitorModel.setSummary(summary);
                            }
                        }catch (Exception e){

                        }
                      try{
                            String linkedinUrl = SpeakerList.linkedinProfile;
                            // An empty profile link is treated like a missing one, so the link
                            // icon in showMore stays hidden.
                            if(linkedinUrl != null && !linkedinUrl.isEmpty()) {
                                speakerAndVisitorModel.setLinkedinUrl(linkedinUrl);
                            }
                        }catch (Exception e){
                        }
                        try{
                            String imgUrl = SpeakerList.profilePicture;
                           if(imgUrl!=null) {
                               speakerAndVisitorModel.setImg_url(imgUrl);
                           }
                        }catch (Exception e){

                        }
                        speakerAndVisitorModel.setUserID(SpeakerList.ID);
                         speakerAndVisitorModel.setCompany(SpeakerList.website);
                         speakerAndVisitorModel.setFbUrl(SpeakerList.facebookProfile);
                        speakerAndVisitorModel.setConnectStatus(SpeakerList.isFollowing);

                        // Agenda entries are copied only when present. Otherwise the model's
                        // agenda is left unset rather than set to an empty list.
                        if(SpeakerList.agenda.size()>0) {
                            for (int a = 0; a < SpeakerList.agenda.size(); a++) {
                                Agenda agenda = new Agenda();
                                agenda.setAgendaID(SpeakerList.agenda.get(a).id);
                                agenda.setDes(SpeakerList.agenda.get(a).description);
                                agenda.setColor(SpeakerList.agenda.get(a).color);
                                // Datepicker is built from the entry's raw start and end times in
                                // "time" mode, and the agenda fields are read back from it.
                                Datepicker datepicker = new Datepicker(SpeakerList.agenda.get(a).startTime, SpeakerList.agenda.get(a).endTime, "time");
                                agenda.setStartTime(datepicker.startTime);
                                agenda.setDateSimple(datepicker.getDateSimpe());

                                agenda.setEndTime(datepicker.endTime);
                                agenda.setTitle(SpeakerList.agenda.get(a).title);
                                agenda.setType(SpeakerList.agenda.get(a).type);
                                agenda.setHall(SpeakerList.agenda.get(a).hall);
                                // Joins day, date and month in that order, so the values "Mon",
                                // "12" and "Jun" become "Mon, 12 Jun".
                                String displayDate=datepicker.getEventStartDay()+", "+datepicker.getEventStartDate()+" "+datepicker.getEventStartMonth();
                                agenda.setDate(displayDate);
                                agendaList.add(agenda);
                            }
                            speakerAndVisitorModel.setAgenda(agendaList);
                        }

                        adapter.add(speakerAndVisitorModel);

                    }
                    if (swipeRefreshLayout.isRefreshing()) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // Reopens the paging gate now that this page's rows are in the adapter.
                    onScroll = true;
                    listView.removeFooterView(loading_footer_view);
                    ll_loader.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    // The adapter is re-sorted after each page, so the rows of a new page are
                    // mixed into the earlier ones. Rows with a blank name sort after the named
                    // rows and keep their relative order.
                    adapter.sort(new Comparator<SpeakerAndVisitorModel>() {
                        public int compare(SpeakerAndVisitorModel obj1, SpeakerAndVisitorModel obj2) {
                            // Names are compared without case, so "alice" sorts before "Bob".
                            if (!StringChecker.isBlank(obj1.getName()) && !StringChecker.isBlank(obj2.getName())) {
                                // ## Ascending order
                                return obj1.getName().compareToIgnoreCase(obj2.getName());// To compare string values
                            } else {
                                return Boolean.compare(StringChecker.isBlank(obj1.getName()), StringChecker.isBlank(obj2.getName()));
                            }
                        }
                    });
                    adapter.notifyDataSetChanged();
                    // This block has an empty body, so it changes nothing.
                    if (adapter.getCount() > 1) {
                        if (isStarted && isVisible) {

                        }
                    }
                    // With no rows after the page, the blank view set up through baseFragment is
                    // shown, labelled with the tab name.
                    if(adapter.getCount() == 0){
                        if (ll_loader.getVisibility() == View.VISIBLE) {
                            ll_loader.setVisibility(View.GONE);
                        }
                        baseFragment.showView(tabName);
                    }
                }
            });
        }
    }

    /**
     * Shows the connection-problem view in place of the loader. Tapping that view hides it and
     * calls retry.
     */
    public void failedLoadingPosts() {
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if (v_conProbelm.getVisibility() == View.GONE) {
            v_conProbelm.setVisibility(View.VISIBLE);
        }

    }

    /**
     * When online, it hides the error view, shows the loader again and re-requests the current
     * page.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(this)) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (ll_loader.getVisibility() == View.GONE) {
                ll_loader.setVisibility(View.VISIBLE);
            }
            loadData();
        } else {
            // When offline, a list count of 1 means only the footer is attached and there are no
            // rows, so the connection-problem view is shown. Otherwise only the refresh spinner is
            // stopped and the rows already loaded stay visible.
            if (listView.getCount() == 1) {
                failedLoadingPosts();
                return;
            }
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        isStarted = true;
        if (isStarted && isVisible) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        // Reports this screen as "Speakers" on every resume, whatever tab title is configured.
        AppController.getInstance().trackScreenView(this,"Speakers");
        super.onResume();
    }


    private void getData(String uri) {
        // The tag "speaker_data" is what apiCallResult matches to route this request's outcome.
        // The callback target is this activity.
        APIService.callJsonObjectRequest(this, uri, "speaker_data", false, false, this);
    }

    /**
     * Reloads from page 1. The rows are cleared and the list is hidden until handlePostsList shows
     * it again. When offline, only the spinner is stopped and the current rows are kept.
     */
    @Override
    public void onRefresh() {

        if (ConnectionProvider.isConnectingToInternet(this)) {
            currentPage=1;
            adapter.clear();
            adapter.notifyDataSetChanged();
            if(listView.getVisibility() == View.VISIBLE) {
                listView.setVisibility(View.GONE);
            }
            loadData();
        } else {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // VBCard reports back with 5557, the same code used to start it in onItemClick. Only a
        // true "request_sent" flag passes the result on and reloads the list so that follow states
        // are fresh.
        if(resultCode == 5557){
            int pos = data.getExtras().getInt("position");
            requestSent = data.getExtras().getBoolean("request_sent");
            if (requestSent) {
                setResult(5557);
                onRefresh();
            }

        }
    }
    @Override
    public void onBackPressed() {

        if (requestSent) {
            setResult(5557);
        }
        super.onBackPressed();
    }

    /**
     * Builds a detail dialog for one speaker from view_speaker_more. The picture is loaded at 100
     * by 100 with a circular crop. Text fields whose value is null keep the layout's default text.
     */
    private void showMore( final SpeakerAndVisitorModel speakerAndVisitorModel) {

        LayoutInflater layoutInflater
                = (LayoutInflater)getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(R.layout.view_speaker_more, null);
        popupView.findViewById(R.id.layout_root);
        TextView name = popupView.findViewById(R.id.name);
        TextView designation=popupView.findViewById(R.id.designation);
        TextView summary=popupView.findViewById(R.id.tv_summary);
        TextView location=popupView.findViewById(R.id.location);
        ImageView imageView=popupView.findViewById(R.id.profile_pic);

        Picasso.get().load(speakerAndVisitorModel.getImg_url()).resize(100,100).transform(new CircleTransform()).into(imageView);
        name.setText(speakerAndVisitorModel.getName());

        final TextView btn_dismiss =popupView.findViewById(R.id.btn_dismiss);
        final ImageView linkedin=popupView.findViewById(R.id.iv_linkedin);
        // The profile icon is shown, and opens the link in any view handler, only when the model
        // holds a link.
        if(speakerAndVisitorModel.getLinkedinUrl()!=null){
            linkedin.setVisibility(View.VISIBLE);
            linkedin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(speakerAndVisitorModel.getLinkedinUrl()));
                    startActivity(browserIntent);
                }
            });

        }else{
            linkedin.setVisibility(View.GONE);

        }
        if(speakerAndVisitorModel.getDesignation()!=null){
            designation.setText(speakerAndVisitorModel.getDesignation());
        }
        if(speakerAndVisitorModel.getSummary()!=null){
            summary.setText(speakerAndVisitorModel.getSummary());
        }
        if(speakerAndVisitorModel.getLocation()!=null){
            location.setText(speakerAndVisitorModel.getLocation());
        }
        AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setView(popupView);
        final AlertDialog alertDialog=builder.create();

        alertDialog.show();
        // The dismiss listener is attached after show(). It works because it only needs the dialog
        // object that was created above.
        btn_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(alertDialog!=null){
                    alertDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
        // The footer row has no data item, so tapping it yields null and returns before VBCard is
        // opened.
        Intent intent=new Intent(this, VBCard.class);
        final SpeakerAndVisitorModel model=(SpeakerAndVisitorModel)parent.getItemAtPosition(position);
        if(model==null){
            return;
        }
        intent.putExtra("listData",model);
        intent.putExtra("activity","speaker_list");
        intent.putExtra("position",position);
        // Started with request code 5557. onActivityResult reacts to the matching result code that
        // VBCard sends back.
        startActivityForResult(intent,5557);
    }

    /**
     * Handles a successful body. It keeps the raw text in responseData, checks the status object
     * first, and then maps the JSON onto ResourceModelSpeaker with Gson before handing it to
     * handlePostsList.
     */
    private void updateData(final String response) {
        responseData = response;
        try {
            JSONObject rootJsonObject = new JSONObject(response);
            JSONObject statusObjcect=rootJsonObject.getJSONObject("status");
            String code=statusObjcect.getString("code");

            // A status code of "0" ends handling here, so no rows are added, and the loader and
            // refresh spinner are cleared. A JSONException is only logged, and the body is
            // still parsed by Gson below.
            if(code.equals("0")){
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                ll_loader.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                return;
            }


        } catch (JSONException e) {
            e.printStackTrace();


        }

        ResourceModelSpeaker resourceModelSpeaker = new ResourceModelSpeaker();
        // The instance created on the line above is replaced by the one Gson returns.
        resourceModelSpeaker = gson.fromJson(response,ResourceModelSpeaker.class);
        AppLog.d("speaker=>"+gson.toJson(resourceModelSpeaker));
        handlePostsList(resourceModelSpeaker);
        // Cleared only after the page has been handed to handlePostsList, so isScrollCompleted can
        // allow the next page.
        asynIsRunning = false;
    }
    /**
     * Handles a failed request. Clearing loadMore stops scrolling from asking for another page.
     * The connection-problem view is shown only when offline and the list holds just its footer;
     * otherwise the loader is hidden and the rows stay.
     */
    private void updateDataError(){
        loadMore = false;
        if (ll_loader.getVisibility() == View.VISIBLE) {
            ll_loader.setVisibility(View.GONE);
        }
        if(!ConnectionProvider.isConnectingToInternet(this)){
            if(listView.getCount()==1) {
                failedLoadingPosts();
            }
        }
    }
    @Override
    public void apiCallResult(String status, String tag, String result) {

        // Only the "success" and "error" statuses are handled, and only for the "speaker_data"
        // tag. Any other status or tag is ignored.
        if (status.equals("success")) {
            switch (tag) {
                case "speaker_data":
                    updateData(result);
                    break;

            }

        }
        else if(status.equals("error")) {
            switch (tag){
                case "speaker_data":
                    updateDataError();
                    break;

            }
        }


    }
}
