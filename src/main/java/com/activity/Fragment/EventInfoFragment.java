/*
 * Shows an event's detail screen: onCreateView inflates and wires the layout once, then sends two
 * requests through APIService, one for the event detail and one for its products, and both replies
 * come back to apiCallResult, told apart by their request tag. A successful detail reply is parsed
 * with Gson into ResModelEventDetailNew, and handleData fills the header, venue map, description,
 * highlights, categories, timings and stats, hiding sections and their shortcut labels when data
 * is missing. handleData then calls handleTicketData, which parses the saved raw JSON again to
 * read the pricing list. Product replies fill a tag group through handleProductData, shortcut
 * labels scroll the NestedScrollView to their section, and pull-to-refresh repeats only the detail
 * request.
 */
package com.activity.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.activity.TicketInfo;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.model.EventModel;
import com.model.ResModelEventDetailNew;
import com.model.ResProductServices;
import com.model.TicketDataModel;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.Datepicker;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;
import com.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventInfoFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener,APIServiceCallback, OnMapReadyCallback {
    private TextView eventName,eventLocation;
    private TextView venue;
    private TextView punchLine;
    private TextView descriptionTitle;
    private TextView descriptionText;
    private ProgressBar progressBar;
    private ImageView logo;
    private ImageView moreArrow;

    private TableLayout tlTime, tlStats;
    private TableLayout tlHighlight;
    private LinearLayout timingLL, highlightLL;
    private LayoutInflater vi;
    private Toolbar toolbar;
    private User user;
    private Gson gson;
    private BaseActivity baseActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private SupportMapFragment mapFragment;
    private Marker mapMarker;
    private LinearLayout descriptionLL, ratingLayout,categoryLL,factsFiguresLL;
    private TextView eventRating,eventType;
    private TagGroup productGroup,eventCategoryGroup;
    private NestedScrollView scrollView;
   private TextView  descriptionCTAClick, eventIndustryCTA,
            factsFigureCTAClick, timingCTAClick, highlightCTAClick,ticketCTA,productCTA, venueAddress,
            venueNameText;
    private AppBarLayout appBarLayout;

    private TableRow.LayoutParams tableRowParams;
    /**
     * Tracks whether the description is expanded; the arrow click flips it and switches the text
     * between 3 and 100 lines.
     */
    private boolean moreDescription;
    /**
     * Holds the inflated root so later onCreateView calls reuse it instead of inflating and
     * loading again.
     */
    private View view;
    private LinearLayout ticketPriceLL,  productSevicesLL,mapLL;
    private TextView eventTicketType, viewTicketDetail, ticketRegistrationLink;
    private View noConnection;

    /**
     * Filled by handleTicketData with pricing entries after the first one; stays null until a
     * detail reply has been handled, so the details click sends a null extra before then.
     */
    private List<TicketDataModel> ticketDataList;

    private ImageView  navigation, mapImageStatic;

    /**
     * Set to true when the city name is "online"; nothing in this class sets it back to false, so
     * it keeps its value across refreshes.
     */
    private boolean onlineEvent=false;
    /**
     * eventTicketTypeString is written in handleData before handleTicketData reads it, so that
     * order matters; ticketUrlLink comes from the first pricing entry.
     */
    private String eventTicketTypeString, ticketUrlLink, pricingUrl, venueAddressMap, venueNameMap;
    /**
     * Only loadMapData assigns this, and the field-based onMapReady reads it, so it must be set
     * before that callback runs.
     */
    private LatLng latLng;
    /**
     * Starts as "en"; loadData may replace it with the app translation language, and both request
     * URLs and the navigation click read it.
     */
    String language="en";
    /**
     * The detail URL built by loadData; it is also the cache key removed before a fresh online
     * request.
     */
    private String api;
    private JSONArray ticketDataArray;
    private JSONObject ticketData;
    ResModelEventDetailNew eventDetail;
    /**
     * Raw detail reply kept so handleTicketData can read pricingDetail with org.json instead of
     * through the Gson model.
     */
    String eventDetailJson;
    ResProductServices productServices;
    String productJson;
    NetworkResponse networkResponse = null;
    ArrayList<String> highlights = new ArrayList<>();

    /**
     * The stats values are fields, so a failed read in one load keeps whatever value an earlier
     * load stored (null at first).
     */
    String exhibitorCount = null;
    String visitorCount = null;
    String totalArea=null;
    String speakerCount=null;
    /**
     * Product names collect here across replies; handleProductData appends and does not clear the
     * list.
     */
    List<String> productNames= new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On a repeated view creation the existing root is detached from the new container and
        // returned as is, so no listeners are set again and no requests are sent.
        if (view != null) {
            container.removeView(view);
            return view;
        }

        view = inflater.inflate(R.layout.event_info_collapse, container, false);
        gson = new Gson();
        toolbar = view.findViewById(R.id.toolbar);
        noConnection = view.findViewById(R.id.con_problem_view);
        scrollView = view.findViewById(R.id.scroll_view);
        navigation = view.findViewById(R.id.navigation);
        logo = view.findViewById(R.id.logo);
        eventName = view.findViewById(R.id.event_name);
        venue = view.findViewById(R.id.venue);
        punchLine = view.findViewById(R.id.punch_line);

        progressBar = view.findViewById(R.id.progress_bar);
        descriptionTitle = view.findViewById(R.id.description_title);
        descriptionText = view.findViewById(R.id.description_text);
        descriptionLL = view.findViewById(R.id.description);
        moreArrow = view.findViewById(R.id.more_arrow);

        tlTime = view.findViewById(R.id.tl_time);
        timingLL = view.findViewById(R.id.timings);

        highlightLL=view.findViewById(R.id.highlight);
        tlHighlight= view.findViewById(R.id.tl_highlight);
        ratingLayout= view.findViewById(R.id.rating_star_layout);

        // A BaseActivity is created directly with new here rather than taken from the host
        // activity.
        baseActivity = new BaseActivity();

        categoryLL=view.findViewById(R.id.event_industry);
        factsFiguresLL= view.findViewById(R.id.facts_figuresll);
        eventType= view.findViewById(R.id.event_type);
        tlStats = view.findViewById(R.id.facts_figures);
        eventRating= view.findViewById(R.id.rating_star);
        productGroup=view.findViewById(R.id.tag_group_product);
        eventCategoryGroup= view.findViewById(R.id.tag_group_event_category);
        swipeRefreshLayout=view.findViewById(R.id.refresh_layout);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        eventTicketType = view.findViewById(R.id.event_ticket_type);
        viewTicketDetail = view.findViewById(R.id.view_details);
        ticketPriceLL = view.findViewById(R.id.tickets_price_ll);
        viewTicketDetail = view.findViewById(R.id.view_details);
        ticketRegistrationLink = view.findViewById(R.id.registration_link);
        descriptionCTAClick= view.findViewById(R.id.des_cta_click);
        highlightCTAClick = view.findViewById(R.id.highlight_cta_click);
        factsFigureCTAClick = view.findViewById(R.id.fact_cta_click);
        timingCTAClick= view.findViewById(R.id.timing_cta_click);
        ticketCTA = view.findViewById(R.id.ticket_click);
        productSevicesLL = view.findViewById(R.id.product_and_services);
        eventIndustryCTA = view.findViewById(R.id.event_cta_click);
        productCTA = view.findViewById(R.id.product_click);
        mapLL= view.findViewById(R.id.map_ll);
        venueAddress = view.findViewById(R.id.venue_address);
        venueNameText = view.findViewById(R.id.venue_name);
        eventLocation = view.findViewById(R.id.venue_location);
        mapImageStatic = view.findViewById(R.id.map_info);
        appBarLayout= view.findViewById(R.id.app_bar);

        //on click listner
        descriptionCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                descriptionLL.setClickable(true);
                descriptionLL.setFocusableInTouchMode(true);
                scrollUptoPosition(descriptionLL);
            }
        });
        eventLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(mapLL);
            }
        });
        highlightCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                highlightLL.setClickable(true);
                scrollUptoPosition(highlightLL);
            }
        });

        timingCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scrollUptoPosition(timingLL);
            }
        });

        factsFigureCTAClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollUptoPosition(factsFiguresLL);
            }
        });
        eventIndustryCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollUptoPosition(categoryLL);
            }
        });
        productCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollUptoPosition(productSevicesLL);
            }
        });
        ticketCTA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollUptoPosition(ticketPriceLL);
            }
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event model supplies the coordinates used by the language-specific branch
                // below.
                EventModel eventModel = AppController.getInstance().getEventModel();

                // For the "zh" language a static map image service URL is opened with ACTION_VIEW,
                // longitude placed before latitude in both the center and marker; if no app can
                // handle it the ActivityNotFoundException is dropped and nothing happens.
                if (language.equals("zh")){
                    String geoUri = "http://api.map.baidu.com/staticimage?center="+eventModel.getLongi()+","+eventModel.getLat()+
                            "&width=720&height=480&zoom=15&markers="+eventModel.getLongi()+","+eventModel.getLat();
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }

                }else{
                    // Other languages open the in-app MapActivity, which gets no extras here.
                    Intent intent = new Intent(getActivity() ,MapActivity.class);
                    startActivity(intent);

                }


            }

        });

        swipeRefreshLayout.setOnRefreshListener(this);
        // Opens TicketInfo with the pricing entries collected by handleTicketData under the
        // "ticketData" extra; ArrayList is Serializable, so the cast holds once the list exists.
        viewTicketDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), TicketInfo.class);
                intent.putExtra("ticketData", (Serializable) ticketDataList);
                startActivity(intent);
            }
        });
//// FOR COLLAPSING DESCRIPTION
        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggle: collapsed shows up to 100 lines with an up arrow, expanded goes back to
                // 3 lines with a down arrow.
                if (!moreDescription) {
                    descriptionText.setMaxLines(100);
                    moreArrow.setImageResource(R.drawable.double_up_arrow);
                    moreDescription = true;
                } else if (moreDescription) {
                    descriptionText.setMaxLines(3);
                    moreArrow.setImageResource(R.drawable.double_down_arrow);
                    moreDescription = false;
                }
            }
        });

        // Finding the toolbar and setting up as an action bar
        toolbar.setTitle(getString(R.string.event_info));
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        // The saved user must be set before loadData and loadProductServices, since both read its
        // event id and loadData reads its subscription.
        user= AppController.getInstance().getSavedUser();
        // loadData runs first so the language field is resolved before loadProductServices puts it
        // into the product URL.
        loadData();
        loadProductServices();
       // Tapping the no-connection view retries only the detail request, not the product request.
       noConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
        super.onCreate(savedInstanceState);
        return view;
    }


    private void loadData(){
        // Users whose subscription is not "basic" get the app translation language; any exception
        // here, such as a null subscription, is printed and "en" or the earlier value is kept.
        try{
            if(!user.getOdashSubscription().equals("basic"))
                language = AppController.getInstance().getAppTranslationLang();

        }catch (Exception e){
            e.printStackTrace();
        }
        // Example: event id 42, user 7 and language "en" give a detail query asking for id 42 with
        // timing and pricingDetail included, user 7 and ln=en.
        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id()+"&include=timing,pricingDetail&user=" +user.getUserID() +"&ln="+language;
        Cache.Entry entry = null;
        // When online, any cached Volley entry under this URL is removed first so the reply comes
        // from the network; offline the cache is left alone and the same request is sent.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(api);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(api);
            }
            getData();
        } else {
            getData();
        }

    }
    //update event information
    private void updateEventData(String json) {
        eventDetailJson = json;
        if (StringChecker.isNotBlank(json)) {
            eventDetail = gson.fromJson(json, ResModelEventDetailNew.class);
            if (eventDetail.status.code == 1)
                handleData(eventDetail);
        }
    }


    //Volley request for data
    private void getData(){
        // The model is reset before the call; the reply arrives later in apiCallResult under the
        // "event_detail" tag.
        eventDetail = new ResModelEventDetailNew();
        APIService.callJsonObjectRequest(getActivity(),  api, "event_detail", true, false, this);

    }


    //Handling data
    private void handleData(ResModelEventDetailNew rmedn){
        // One shared row layout (full width, wrap height, 1px margins, weight 1) is reused for
        // highlight, timing and stats rows.
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;
        vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // SET VALUES OF TEXT VIEW AND IMAGEVIEWS
        if (StringChecker.isNotBlank(rmedn.data.basic.name))
           eventName.setText(rmedn.data.basic.name);
        else
            eventName.setVisibility(View.GONE);


        // A city named "online" in any case marks the event as online, which suppresses the
        // city-country pair and the map below.
        if (StringChecker.isNotBlank(rmedn.data.location.cityName) && rmedn.data.location.cityName.equalsIgnoreCase("online")){
            onlineEvent=true;
        }
        // Example: city "Paris" and country "France" give "Paris ,France"; an online event with
        // city "Online" falls to the next branch and shows "Online"; only a country shows just the
        // country.
        if (StringChecker.isNotBlank(rmedn.data.location.cityName) && StringChecker.isNotBlank(rmedn.data.location.countryName) && !onlineEvent) {
            venue.setText(rmedn.data.location.cityName + " ," + rmedn.data.location.countryName);
        } else if (StringChecker.isNotBlank(rmedn.data.location.cityName)){
            venue.setText(rmedn.data.location.cityName);
        } else if (StringChecker.isNotBlank(rmedn.data.location.countryName) ){
            venue.setText(rmedn.data.location.countryName);
        }

        if(StringChecker.isNotBlank(rmedn.data.basic.pricing)) {
            eventTicketTypeString = rmedn.data.basic.pricing;
        }
        // The coordinate string is split at its first comma: "48.85,2.35" gives lat "48.85" and
        // longi "2.35".
        if (StringChecker.isNotBlank(rmedn.data.location.geoCoordinate)) {
            String geocoordinate = rmedn.data.location.geoCoordinate;
            String lat = geocoordinate.substring(0, geocoordinate.indexOf(","));
            String longi = geocoordinate.substring(geocoordinate.indexOf(",") + 1, geocoordinate.length());

            venueAddressMap = rmedn.data.location.venueAddress;
            venueNameMap = rmedn.data.location.venueName;
            // The map block is shown only for a non-online event with both coordinate parts
            // present; otherwise the map section and the location shortcut are hidden.
            if (StringChecker.isNotBlank(lat) && StringChecker.isNotBlank(longi) && !onlineEvent) {
                if (StringChecker.isNotBlank(venueNameMap))
                    venueNameText.setText(venueNameMap);
                else
                    venueNameText.setText("Venue to be announced");
                if (StringChecker.isNotBlank(venueAddressMap))
                    venueAddress.setText(venueAddressMap);
                else
                    venueAddress.setVisibility(View.GONE);

                // Builds a static map image request centred on the coordinates with a red marker
                // labelled by the venue name and the map key from resources; Picasso fits the
                // image into mapImageStatic.
                String cc="http://maps.google.com/maps/api/staticmap?center="+ lat +","+ longi +"&zoom=12&size=1024x500"+"&markers=color:red%7Clabel:+"+venueNameMap+"%7C"+lat +","+ longi +"&sensor=false"+"&key="+getString(R.string.mapKey);
                Picasso.get().load(cc).fit().into(mapImageStatic);

                mapImageStatic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click opens a location query with the venue name in brackets and
                        // targets the Google Maps app activity by class name.
                        String geoUri = "http://maps.google.com/maps?q=loc:" + lat + "," + longi +" (" + venueNameMap + ")";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                        intent.setClassName("com.google.android.apps.maps","com.google.android.maps.MapsActivity");
                        startActivity(intent);
                    }
                });}
                else {
                mapLL.setVisibility(View.GONE);
                eventLocation.setVisibility(View.GONE);
            }
        } else {
            mapLL.setVisibility(View.GONE);
            eventLocation.setVisibility(View.GONE);
        }



        // The logo always comes from the bundled drawable, rounded with a corner value of 20; the
        // reply does not change it.
        RoundedCornerImage roundedCornerImage = new RoundedCornerImage();
        logo.setImageBitmap(roundedCornerImage.roundCornerImage(BitmapFactory.decodeResource(getResources(),
                R.drawable.event_logo), 20));

        // The punch line is wrapped in double quotes with a trailing space, e.g. Be there becomes
        // "Be there" .
        if (StringChecker.isNotBlank(rmedn.data.basic.punchLine))
            punchLine.setText("\"" +rmedn.data.basic.punchLine+ "\" ");
        else
            punchLine.setVisibility(View.GONE);

        // A blank description hides both the section and its shortcut label.
        if (StringChecker.isNotBlank(rmedn.data.basic.description))
            descriptionText.setText(rmedn.data.basic.description);
        else {
            descriptionLL.setVisibility(View.GONE);
            descriptionCTAClick.setVisibility(View.GONE);
        }
        // The rating is shown out of five, e.g. "4.5" becomes "4.5/5"; a blank rating hides the
        // star layout.
        if (StringChecker.isNotBlank(rmedn.data.stats.rating))
            eventRating.setText(rmedn.data.stats.rating + "/5");
        else
            ratingLayout.setVisibility(View.GONE);

        // FOR HIGHLIGHTS DETAILS
        try{

            // Remove all rows
            tlHighlight.removeAllViews();
            // An exception here is ignored; if the model list is null, size() below throws and the
            // outer catch hides the section just as an empty list would.
            try{
                highlights =  rmedn.data.basic.highlights;
            }catch (Exception e){
            }
            if (highlights.size() > 0) {
                // Each highlight gets its own TableRow holding an inflated highlight_row; blank
                // entries still add a row, only with no text set.
                for (int i = 0; i < highlights.size(); i++) {
                    TableRow tr = new TableRow(getActivity());
                    tr.setLayoutParams(tableRowParams);
                    View rowView = vi.inflate(R.layout.highlight_row, null);

                    // Cached views
                    TimeHolder holder = new TimeHolder();
                    holder.highlight= (TextView) rowView.findViewById(R.id.highlight_text);
                    if (StringChecker.isNotBlank(highlights.get(i))) {
                        holder.highlight.setText(highlights.get(i).toString());
                    }

                    rowView.setTag(holder);
                    tr.addView(rowView, tableRowParams);
                    tlHighlight.addView(tr);
                    // The section is made visible on the first added row, so it shows only when at
                    // least one highlight exists.
                    if (highlightLL.getVisibility() == View.GONE)
                        highlightLL.setVisibility(View.VISIBLE);
                }

            }
            else{
                highlightCTAClick.setVisibility(View.GONE);
                if (highlightLL.getVisibility() == View.VISIBLE)
                    highlightLL.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            highlightCTAClick.setVisibility(View.GONE);
            if (highlightLL.getVisibility() == View.VISIBLE)
                highlightLL.setVisibility(View.GONE);
        }

        // for event details
        try{
            // The event type is set before the category read, so it is shown even if the category
            // step fails.
            eventType.setText(rmedn.data.basic.type);
            List<ResModelEventDetailNew.Data.CategoryEvent>categoryData=null;
            try {
                categoryData =rmedn.data.category;
            }catch (Exception e){

            }
           List<String>eventCategoryNames = new ArrayList<>();
            // A null category list throws at size() and the empty catch below skips the rest of
            // this block silently.
            for(int i=0;i<categoryData.size();i++){
                if (StringChecker.isNotBlank(categoryData.get(i).name)) {
                    // Non-blank names get a "#" prefix, e.g. "Tech" becomes "#Tech".
                    eventCategoryNames.add("#"+categoryData.get(i).name);

                }
                // setTags runs on every pass with the names gathered so far, so after the last
                // item the group shows them all; both branches leave the category section visible.
                if (eventCategoryNames.size() > 0){
                    eventCategoryGroup.setTags(eventCategoryNames);
                    if (categoryLL.getVisibility() == View.GONE)
                        categoryLL.setVisibility(View.VISIBLE);
                }else{
                    if (categoryLL.getVisibility() == View.GONE)
                        categoryLL.setVisibility(View.VISIBLE);
                }

            }

        }catch (Exception e){

        }

        //For timeing details.
        try{
            // Remove all rows
            tlTime.removeAllViews();
            // A null timing list throws at size() below, and the outer catch silently skips the
            // timing table.
            List<ResModelEventDetailNew.Data.Timing>timings = null;
            try{
                timings=rmedn.data.timing;

            }
            catch (Exception e){
                e.printStackTrace();
            }
            for (int i = 0; i < timings.size() ; i++) {
                TableRow tr = new TableRow(getActivity());
                tr.setLayoutParams(tableRowParams);
                View rowView = vi.inflate(R.layout.row_timing, null);

                // Cached views
                TimeHolder holder = new TimeHolder();
                holder.type = (TextView) rowView.findViewById(R.id.catagory);
                holder.time = (TextView) rowView.findViewById(R.id.timing);
                holder.days = (TextView) rowView.findViewById(R.id.year);
                try {
                    // The type label is upper-cased; a null type throws here, which is printed,
                    // and the row keeps going.
                    holder.type.setText(timings.get(i).type.toUpperCase());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Shown as start and end time joined by " - ", e.g. "09:00 - 17:00".
                holder.time.setText(timings.get(i).Start_time +" - " + timings.get((i)).end_time);
                String[] date;
                // The days value is a comma list: a single "all" shows the all-day string, a
                // single day is formatted by Datepicker, and several days use only the first and
                // last, e.g. "d1,d2,d3" becomes a range from d1 to d3.
                date = timings.get((i)).days.split(",");
                if (date.length == 1) {
                    String day = date[0];
                    if(day.equals("all"))
                        holder.days.setText(getString(R.string.all_day));
                    else {
                        Datepicker eventDates = new Datepicker(day);
                        holder.days.setText(eventDates.getEventStartDate() + " " + eventDates.getEventStartMonth() + " " + eventDates.getEventStartYear());
                    }

                } else {
                    String firstDay = date[0];
                    String lastDay = date[date.length - 1];
                    Datepicker eventDates = new Datepicker(firstDay, lastDay);
                    // A range shows start and end day joined by "-", then the month and end year
                    // from Datepicker.
                    holder.days.setText(eventDates.getEventStartDate() +"-"+ eventDates.eventEndDate +" "+eventDates.getEventMonth() +" "+eventDates.getEventEndYear());
                }

                rowView.setTag(holder);
                tr.addView(rowView, tableRowParams);
                tlTime.addView(tr);
                // The timing section is made visible once the first row is added.
                if (timingLL.getVisibility() == View.GONE)
                    timingLL.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {

        }

        // Statistics Details
        try{
            // Remove all rows
            tlStats.removeAllViews();
            // Each count is read in its own try, so a missing stats sub-object affects only that
            // one value.
            try {
                exhibitorCount = rmedn.data.stats.exhibitor.total_count;
            } catch (Exception e){ e.printStackTrace(); }

            try {
                visitorCount = rmedn.data.stats.visitor.total_count;
            } catch (Exception e){ e.printStackTrace(); }

            try {
                totalArea = rmedn.data.stats.area.total_area;
            } catch (Exception e){ e.printStackTrace(); }
            try {
                speakerCount= rmedn.data.stats.speaker.total_count;
            }catch (Exception e){ e.printStackTrace(); }

                // The stats table gets a single row built from stats_row; the holder's type, time
                // and days fields hold the exhibitor, visitor and area values here.
                TableRow row = new TableRow(getActivity());
                row.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT));
                LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View childView = vi.inflate(R.layout.stats_row, null);

                // Cached views
                TimeHolder cache = new TimeHolder();
                cache.speakerText = (TextView) childView.findViewById(R.id.speaker_text);
                cache.exhibitorText = (TextView) childView.findViewById(R.id.exhibitor_text);
                cache.attendeeText = (TextView) childView.findViewById(R.id.attendee_text);
                cache.areaText = (TextView) childView.findViewById(R.id.area_text);

                cache.type = (TextView) childView.findViewById(R.id.stats_exhibitors);
                cache.time = (TextView) childView.findViewById(R.id.stats_visitors);
                cache.days = (TextView) childView.findViewById(R.id.stats_area);
                cache.spaker=(TextView) childView.findViewById(R.id.stats_speaker);
                cache.llExhibitor= (LinearLayout) childView.findViewById(R.id.ll_exhibitors);
                cache.llVisitors= (LinearLayout) childView.findViewById(R.id.ll_visitors);
                cache.llArea= (LinearLayout) childView.findViewById(R.id.ll_area);
                cache.llSpeaker= (LinearLayout) childView.findViewById(R.id.ll_speaker);
                // Labels join the "est" string with tab names from the event model, so the
                // speaker, visitor and exhibitor labels follow the event's own tab naming.
                cache.speakerText.setText(getString(R.string.est)+" " + AppController.getInstance().getEventModel().getTabName().getSpeakerTab());
                cache.attendeeText.setText(getString(R.string.est)+" " + AppController.getInstance().getEventModel().getTabName().getVisitorTab());
                cache.exhibitorText.setText(getString(R.string.est)+" " + AppController.getInstance().getEventModel().getTabName().getExhibitorTab());
               cache.areaText.setText(getString(R.string.est)+" " + getString(R.string.area));
                // The speaker block is hidden when its count is blank or exactly "0"; the other
                // three are hidden only when blank.
                if(StringChecker.isBlank(speakerCount))
                {
                    if(cache.llSpeaker.getVisibility() == View.VISIBLE)
                        cache.llSpeaker.setVisibility(View.GONE);
                }
                else if(speakerCount.equals("0")){
                    if(cache.llSpeaker.getVisibility() == View.VISIBLE)
                        cache.llSpeaker.setVisibility(View.GONE);
                }
                else
                {
                    cache.spaker.setText(speakerCount);
                }
                if (StringChecker.isBlank(exhibitorCount)){

                    if(cache.llExhibitor.getVisibility() == View.VISIBLE)
                        cache.llExhibitor.setVisibility(View.GONE);
                }
                else{
                    cache.type.setText(exhibitorCount);
                }

                if (StringChecker.isBlank(visitorCount)) {

                    if(cache.llVisitors.getVisibility() == View.VISIBLE)
                        cache.llVisitors.setVisibility(View.GONE);
                }else{
                    cache.time.setText(visitorCount);
                }

                if (StringChecker.isBlank(totalArea))
                {

                    if(cache.llArea.getVisibility() == View.VISIBLE)
                        cache.llArea.setVisibility(View.GONE);
                }else{
                    // Area gets a fixed unit suffix, e.g. "5000" becomes "5000 Sq.feet".
                    cache.days.setText(totalArea + " Sq.feet");

                }
                childView.setTag(cache);
                row.addView(childView, tableRowParams);
                tlStats.addView(row);
                // The whole section and its shortcut are hidden only when all four values are
                // blank; a speaker count of "0" is not blank, so the section stays even though
                // that block is hidden.
                if (StringChecker.isBlank(speakerCount) && StringChecker.isBlank(exhibitorCount) && StringChecker.isBlank(totalArea) && StringChecker.isBlank(visitorCount)){
                factsFiguresLL.setVisibility(View.GONE);
                factsFigureCTAClick.setVisibility(View.GONE);
            }else{
                if(factsFiguresLL.getVisibility() == View.GONE)
                factsFiguresLL.setVisibility(View.VISIBLE);

            }
        } catch (Exception e) {
        }

        // loading data
        if (scrollView.getVisibility() == View.GONE)
            scrollView.setVisibility(View.VISIBLE);

        if (noConnection.getVisibility() == View.VISIBLE)
            noConnection.setVisibility(View.GONE);
        if (progressBar.getVisibility() == View.VISIBLE)
            progressBar.setVisibility(View.GONE);
        if (swipeRefreshLayout.isRefreshing())
            swipeRefreshLayout.setRefreshing(false);
        // ticket
        if (StringChecker.isNotBlank(eventDetailJson))
            handleTicketData();

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the event detail; products are not requested again.
        loadData();
    }

    // response of API using volley
    @Override
    public void apiCallResult(String status, String requestType, String result) {

        // The status and requestType strings are compared with equals, so a null status would
        // throw here; requestType chooses between the detail and product handling.
        if (status.equals("success")) {
            if (requestType.equals("event_detail")) {
                eventDetailJson = result;
                if (StringChecker.isNotBlank(result)) {
                    eventDetail = gson.fromJson(result, ResModelEventDetailNew.class);
                    if (eventDetail.status.code == 1)
                        handleData(eventDetail);
                }
            } else if (requestType.equals("event_detail_product")){
                productJson = result;
                productServices = gson.fromJson(result, ResProductServices.class);

                // A product status code of 1 fills the tag group; any other code hides the product
                // shortcut, tags and container.
                if (productServices.status.code == 1) {
                    handleProductData(productServices.dataList);
                } else {
                    productCTA.setVisibility(View.GONE);
                    productGroup.setVisibility(View.GONE);
                    productSevicesLL.setVisibility(View.GONE);
                }
            }
        } else if (status.equals("error")) {
            if (requestType.equals("event_detail_product")){
                productCTA.setVisibility(View.GONE);
                productGroup.setVisibility(View.GONE);
                // On a product error, the product section's own container is hidden here, and the
                // category block is left as it is.
                productSevicesLL.setVisibility(View.GONE);
            }
        }
    }
    private void loadProductServices(){
        // The product request uses the same event id and the language already set by loadData,
        // asking only for products.
        String url = "https://api.eventhub.example/index.php/v1/event/detail?id=" + user.getEvent_id() + "&infoType=products&ln=" +language;
        // Same cache rule as loadData: online clears the cached entry under this URL before
        // requesting, offline sends the request with the cache untouched.
        if (ConnectionProvider.isConnectingToInternet(getActivity())) {
            Cache.Entry entry = null;
            try {
                entry = AppController.getInstance().getRequestQueue().getCache().get(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (entry != null) {
                AppController.getInstance().getRequestQueue().getCache().remove(url);
            }
            getDataForProduct(url);
        } else {
            getDataForProduct(url);
        }
    }

    /**
     * Mirrors the product branch of apiCallResult: stores the raw JSON, parses it and either fills
     * or hides the product section by status code.
     */
    private void updateDataForProduct(String json) {
        productJson = json;
        productServices = gson.fromJson(json, ResProductServices.class);

        if (productServices.status.code == 1) {
            handleProductData(productServices.dataList);
        } else {
            productCTA.setVisibility(View.GONE);
            productGroup.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }

    private void getDataForProduct(String url){
        // The reply comes back to apiCallResult under the "event_detail_product" tag.
        productServices = new ResProductServices();
        APIService.callJsonObjectRequest(getActivity(),  url, "event_detail_product", true, false, this);
    }
    private void handleProductData(List<ResProductServices.Data> productServices){
        // Names are appended to the productNames field, so a second reply adds to the names of an
        // earlier one rather than replacing them.
        for (ResProductServices.Data productService : productServices) {
            productNames.add(productService.name);
        }

        productGroup.setTags(productNames);
        // A non-empty list shows the shortcut and the tags; an empty one hides them and the
        // product container.
        if (productNames.size() > 0) {
            productCTA.setVisibility(View.VISIBLE);
            productGroup.setVisibility(View.VISIBLE);
        } else {
            productCTA.setVisibility(View.GONE);
            productGroup.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }
    private void handleTicketData(){
        // A new list is created on each call, so the ticket screen gets only entries from the
        // latest reply.
        ticketDataList = new ArrayList<>();
        try {
            ticketData = new JSONObject(eventDetailJson);
            // optJSONObject and optJSONArray return null for a missing key, so a reply without
            // pricingDetail goes to the else branch and hides the ticket section and its shortcut.
            JSONObject obj = ticketData.optJSONObject("data");
            obj.optJSONObject("basic");
            ticketDataArray = obj.optJSONArray("pricingDetail");
            if (ticketDataArray != null && ticketDataArray.length() > 0) {

                // The first pricing entry supplies the registration and pricing links; optString
                // gives an empty string when a key is absent, which hides the registration link
                // below.
                ticketUrlLink = ticketDataArray.optJSONObject(0).optString("ticketurl");
                pricingUrl = ticketDataArray.optJSONObject(0).optString("pricingurl");
                if (StringChecker.isNotBlank(eventTicketTypeString)) {
                    // Pricing is matched without regard to case: "freeandpaid", "free" and "paid"
                    // map to string resources, anything else or blank shows "Not Available".
                    if (eventTicketTypeString.equalsIgnoreCase("freeandpaid")) {
                        eventTicketType.setText(getString(R.string.freeAndPaid));
                    } else if (eventTicketTypeString.equalsIgnoreCase("free")) {
                        eventTicketType.setText(getString(R.string.free));
                    } else if (eventTicketTypeString.equalsIgnoreCase("paid")) {
                        eventTicketType.setText(getString(R.string.paid));
                    } else
                        eventTicketType.setText("Not Available");
                } else
                    eventTicketType.setText("Not Available");

                // Entries from index 1 onward become TicketDataModel items, e.g. three entries
                // give two list items; the details button appears only when there is more than one
                // entry.
                if (ticketDataArray.length() > 1) {
                    viewTicketDetail.setVisibility(View.VISIBLE);
                    for (int i = 1; i < ticketDataArray.length(); i++) {
                        TicketDataModel model = new TicketDataModel();
                        JSONObject ticketDataObj = ticketDataArray.optJSONObject(i);
                        model.setName(ticketDataObj.optString("type"));
                        model.setPrice(ticketDataObj.optString("amount"));
                        model.setDescription(ticketDataObj.optString("comment"));
                        model.setCurrence(ticketDataObj.optString("currency"));
                        model.setType(ticketDataObj.optString("pricing"));
                        ticketDataList.add(model);
                    }
                }
            } else {
                ticketPriceLL.setVisibility(View.GONE);
                ticketCTA.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A non-blank ticket URL opens in a viewer with ACTION_VIEW; any failure to start it shows
        // a not-available toast instead.
        if (StringChecker.isNotBlank(ticketUrlLink)) {
            ticketRegistrationLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ticketUrlLink));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), getString(R.string.not_availabale), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }
            });
        } else
            ticketRegistrationLink.setVisibility(View.GONE);
    }

    /**
     * Collapses the app bar first so the target is not hidden under the expanded header, then
     * scrolls the NestedScrollView.
     */
    private void scrollUptoPosition(LinearLayout layout){

        // Collapse the AppBarLayout
        appBarLayout.setExpanded(false);

        // The target y is the grandparent's top plus the layout's own top inside its parent, e.g.
        // 800 + 40 scrolls to 840.
        int pointX = ((View)layout.getParent().getParent()).getTop() + layout.getTop();
        scrollView.smoothScrollTo(0,pointX);

    }

    //Class for row elements
    public class TimeHolder {
        /**
         * Row holder set as the row view's tag; the fields are shared by highlight, timing and
         * stats rows, each kind using only some of them.
         */
        public TextView category, days, time, highlight,type,spaker, attendeeText, speakerText, exhibitorText, areaText;
        public LinearLayout llExhibitor,llVisitors,llArea,llSpeaker;

    }
    /**
     * Looks up a SupportMapFragment by id in the child fragment manager and sets the marker once
     * the map is ready; the venue texts are set right away, without waiting for the map.
     */
    private final void loadMapData(String latitude, String longitude, final String venueAddress_text, final String venuetitle){
        ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map_info)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // Coordinates are parsed as floats, so a non-numeric string throws
                // NumberFormatException inside the map callback.
                latLng = new LatLng(Float.parseFloat(latitude), Float.parseFloat(longitude));
                mapMarker = googleMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(venuetitle));
                // All gestures are turned off and the camera moves to zoom level 6 on the marker,
                // whose info window is then shown.
                googleMap.getUiSettings().setAllGesturesEnabled(false);
                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
                new LatLngBounds.Builder()
                        .include(mapMarker.getPosition());
                mapMarker.showInfoWindow();
                mapMarker.setTitle(venuetitle);
            }
        });
        if (StringChecker.isNotBlank(venueAddress_text)){
            venueAddress.setText(venueAddress_text);
        }
        if (StringChecker.isNotBlank(venuetitle)){
            venueNameText.setText(venuetitle);
        }
    }

    /**
     * Field-based map callback: it reads latLng and venueNameMap, so both must be set before it
     * runs, and a null latLng would make the marker position null.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        if(googleMap != null){
            mapMarker = googleMap.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(venueNameMap));
            googleMap.getUiSettings().setAllGesturesEnabled(false);
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 6));
            new LatLngBounds.Builder()
                    .include(mapMarker.getPosition());
            mapMarker.showInfoWindow();
            mapMarker.setTitle(venueNameMap);
            // Scroll and zoom gestures and the zoom buttons are turned off again on top of the
            // all-gestures call, so the map stays static.
            googleMap.getUiSettings().setScrollGesturesEnabled(false);
            googleMap.getUiSettings().setZoomGesturesEnabled(false);
            googleMap.getUiSettings().setZoomControlsEnabled(false);
        }
    }
}
