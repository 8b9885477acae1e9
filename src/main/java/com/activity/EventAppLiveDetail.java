/*
 * Shows the details of one event on a scrolling screen, filled from two JSON requests keyed by the
 * saved user's event id. onCreate picks one of two layouts. An "event_type" extra of "multi_event"
 * gives a short screen built from AppData. Any other value binds the full layout, wires the
 * section shortcuts and starts loadData and loadProductServices. Both requests report to
 * apiCallResult, which tells them apart by the tags "event_detail_data" and "event_info_state" and
 * passes the parsed models to handleData or handleProductData. handleData fills or hides each
 * section, then reads pricing from the raw JSON and clears the stored event id.
 */
package com.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;

import com.Listner.APIServiceCallback;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.baseActivity.BaseActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.model.AppData;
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

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

import me.gujun.android.taggroup.TagGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements APIServiceCallback so that both requests started here deliver their results to
 * apiCallResult on this same instance.
 */
public class EventAppLiveDetail extends AppCompatActivity implements APIServiceCallback {

    /**
     * Parsed detail model. getData replaces it with an empty instance before each request, and
     * apiCallResult replaces it with the parsed response.
     */
    ResModelEventDetailNew eventDetail;
    ResProductServices productServices;
    private String api;
    /**
     * Package id that downloadApp appends to the Play Store URL. It is read from AppData in
     * onCreate before AppData is cleared, and stays empty if there is none.
     */
    private String androidDomain = "";
    private View noConnection;
    private ImageView navigation, logo;
    private Button downloadAppButton;
    private TextView descriptionTitle, viewTicketDetail, ticketRegistrationLink, timingCTAClick, factsFigureCTAClick, descriptionCTAClick, highlightCTAClick, punchLine, eventType, eventLocation, venueAddress, eventName, venue, descriptionText, eventTicketType, eventRating,
            ticketCTA, eventIndustryCTA, productCTA, venueNameText;
    private LinearLayout descriptionLL, timingLL, highlightLL, ratingLayout, factsFiguresLL, categoryLL, ticketPriceLL, productSevicesLL, mapLL;
    private NestedScrollView scrollView;
    private ImageView mapImageStatic;
    private ProgressBar progressBar;
    private LinearLayout ctaLL;
    private TableLayout tlTime, tlHighlight, tlStats;
    private Marker mapMarker;
    private BaseActivity baseActivity;
    /**
     * Last detail response body as text. handleTicketData parses it again with org.json to read
     * pricingDetail, and a non-blank value is what triggers handleTicketData and removeData.
     */
    String rawResponse;
    private Toolbar toolbar;
    private User user;
    /**
     * Pricing kind from data.basic.pricing, kept until handleTicketData turns it into a label:
     * free, paid or freeandpaid, matched ignoring case.
     */
    private String eventTicketTypeString;
    private LayoutInflater vi;
    private TableRow.LayoutParams tableRowParams;
    private SupportMapFragment mapFragment;
    private String venueNameMap, venueAddressMap, appType;
    /**
     * True while the description is expanded. The arrow next to the description toggles it.
     */
    private boolean moreDescription;
    private ImageView moreArrow;
    private LatLng latLng;
    private Gson gson;
    private JSONArray ticketDataArray;
    private List<TicketDataModel> ticketDataList;
    private JSONObject ticketData;
    /**
     * Language code sent as ln in both request URLs. It stays "en" for basic subscriptions, or
     * when reading the subscription throws.
     */
    String language = "en";
    String downloadUrl;
    NetworkResponse networkResponse = null;
    private TagGroup productGroup, eventCategoryGroup;
    /**
     * Highlight lines. handleData replaces this list with the model's list on each response.
     */
    ArrayList<String> highlights = new ArrayList<String>();
    /**
     * Stats values read in handleData. Each starts null, and a value whose read throws keeps
     * whatever it held before.
     */
    String exhibitorCount = null, visitorCount = null, totalArea = null, speakerCount = null;

    private AppBarLayout appBarLayout;

    private AppData appData;

    private String TAG = "scroll position";
    private CoordinatorLayout coordinatorLayout;

    /**
     * Product names shown as tags. handleProductData appends to this list on every call.
     */
    List<String> productNames = new ArrayList<String>();
    /**
     * Ticket and pricing links, both taken from the first pricingDetail entry.
     */
    private String ticketUrlLink, pricingUrl;

    /**
     * Reads event_type first because it decides which layout gets inflated; the rest of this
     * method only runs for the full event screen.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the extra is absent, appType stays null and the full layout is used.
        try {
            appType = getIntent().getStringExtra("event_type");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // androidDomain is copied here, before AppData is dropped further down, so the download
        // link still has its package id afterwards.
        appData = AppController.getInstance().getAppData();
        androidDomain = appData.getAndroidDomain();
        if (StringChecker.isNotBlank(appType) && appType.equals("multi_event")) {
            loadDataForMultiEvent();
        } else {
            setContentView(R.layout.live_app_desc);
            gson = new Gson();
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            noConnection = findViewById(R.id.con_problem_view);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_view);
            navigation = (ImageView) findViewById(R.id.navigation);
            logo = (ImageView) findViewById(R.id.logo);
            eventName = (TextView) findViewById(R.id.event_name);
            venue = (TextView) findViewById(R.id.venue);
            punchLine = (TextView) findViewById(R.id.punch_line);
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);
            descriptionTitle = (TextView) findViewById(R.id.description_title);
            descriptionText = (TextView) findViewById(R.id.description_text);
            descriptionLL = (LinearLayout) findViewById(R.id.description);
            moreArrow = (ImageView) findViewById(R.id.more_arrow);
            tlTime = (TableLayout) findViewById(R.id.tl_time);
            timingLL = (LinearLayout) findViewById(R.id.timings);
            highlightLL = (LinearLayout) findViewById(R.id.highlight);
            tlHighlight = (TableLayout) findViewById(R.id.tl_highlight);
            ratingLayout = (LinearLayout) findViewById(R.id.rating_star_layout);
            baseActivity = new BaseActivity();
            downloadAppButton = (Button) findViewById(R.id.download_app);
            ctaLL = (LinearLayout) findViewById(R.id.fixed_layout);
            coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_collapse);
            categoryLL = (LinearLayout) findViewById(R.id.event_industry);
            factsFiguresLL = (LinearLayout) findViewById(R.id.facts_figuresll);
            eventType = (TextView) findViewById(R.id.event_type);
            tlStats = (TableLayout) findViewById(R.id.facts_figures);
            eventRating = (TextView) findViewById(R.id.rating_star);
            productGroup = (TagGroup) findViewById(R.id.tag_group_product);

            eventCategoryGroup = (TagGroup) findViewById(R.id.tag_group_event_category);
            eventTicketType = (TextView) findViewById(R.id.event_ticket_type);
            viewTicketDetail = (TextView) findViewById(R.id.view_details);
            ticketPriceLL = (LinearLayout) findViewById(R.id.tickets_price_ll);
            // The tickets section and its shortcut both start hidden.
            ticketPriceLL.setVisibility(View.GONE);
            viewTicketDetail = (TextView) findViewById(R.id.view_details);
            ticketRegistrationLink = (TextView) findViewById(R.id.registration_link);
            descriptionCTAClick = (TextView) findViewById(R.id.des_cta_click);
            highlightCTAClick = (TextView) findViewById(R.id.highlight_cta_click);
            factsFigureCTAClick = (TextView) findViewById(R.id.fact_cta_click);
            timingCTAClick = (TextView) findViewById(R.id.timing_cta_click);
            ticketCTA = (TextView) findViewById(R.id.ticket_click);
            ticketCTA.setVisibility(View.GONE);
            productSevicesLL = (LinearLayout) findViewById(R.id.product_and_services);
            eventIndustryCTA = (TextView) findViewById(R.id.event_cta_click);
            productCTA = (TextView) findViewById(R.id.product_click);
            mapLL = (LinearLayout) findViewById(R.id.map_ll);
            venueAddress = (TextView) findViewById(R.id.venue_address);
            venueNameText = (TextView) findViewById(R.id.venue_name);
            eventLocation = (TextView) findViewById(R.id.venue_location);
            mapImageStatic = (ImageView) findViewById(R.id.map_info);
            appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
            // AppData is dropped from the controller once androidDomain has been read. Later code
            // uses the androidDomain copy, not the controller.
            AppController.getInstance().removeAppData();

            // Hides the download button while scrolling down and shows it again while scrolling up
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Any downward movement hides the download button and any upward movement
                    // shows it. Reaching the very top always shows it again.
                    if (scrollY > oldScrollY) {
                        hide();
                    }
                    if (scrollY < oldScrollY) {
                        show();
                    }

                    if (scrollY == 0)
                    {
                        show();
                    }

                    if (scrollY == ( v.getMeasuredHeight() - v.getChildAt(0).getMeasuredHeight() ))
                    {
                        hide();
                    }

                }
            });

            descriptionCTAClick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    descriptionLL.setClickable(true);
                    descriptionLL.setFocusableInTouchMode(true);
                    // scrollUptoPosition collapses the app bar and then smooth-scrolls the view to
                    // this section.
                    scrollUptoPosition(descriptionLL);
                }
            });

            eventLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Tapping the short location line jumps to the map section further down.
                    scrollUptoPosition(mapLL);
                }
            });

            downloadAppButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadApp();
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
                public void onClick(View v) {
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

            moreArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap expands the description to 100 lines and flips the arrow up.
                    // The next tap collapses it to 3 lines and flips the arrow down.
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


            // The toolbar must be installed as the action bar before getSupportActionBar() returns
            // it. The up button finishes with RESULT_CANCELED, as the back key does.
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setTitle(getString(R.string.event_info));
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

            // The saved user supplies the event id, user id and subscription for both request
            // URLs, so it must be loaded before loadData and loadProductServices run.
            user = AppController.getInstance().getSavedUser();

            // Tapping the no-connection view retries only the detail request, not the products
            // request.
            noConnection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData();
                }
            });
            // Both requests start here. Their results arrive separately in apiCallResult.
            loadData();
            loadProductServices();
        }
    }

    /**
     * Builds the detail URL for the saved event, asking for timing and pricingDetail in the user's
     * language, then starts the request.
     */
    private void loadData() {

        try {
            // Only non-basic subscriptions switch to the app translation language. If
            // getOdashSubscription() returns null, equals throws and language stays unchanged.
            if (!user.getOdashSubscription().equals("basic")) {
                language = AppController.getInstance().getAppTranslationLang();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        api = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id() +
                "&include=timing,pricingDetail&user=" + user.getUserID() + "&ln=" + language;
        // Any cached Volley entry for this exact URL is removed so the request is not served from
        // the cache. Every branch ends in getData, offline included; the "No Internet connection."
        // error is then handled in apiCallResult.
        Cache.Entry entry = null;

        if (ConnectionProvider.isConnectingToInternet(EventAppLiveDetail.this)) {
            try {
                entry = AppController.getInstance()
                        .getRequestQueue()
                        .getCache()
                        .get(api);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                AppController.getInstance()
                        .getRequestQueue()
                        .getCache()
                        .remove(api);
                getData();
            } else {
                getData();
            }
        } else {
            getData();
        }
    }

    private void updateData(String response) {

        rawResponse = response;
        if (StringChecker.isNotBlank(rawResponse)) {
            eventDetail = gson.fromJson(rawResponse, ResModelEventDetailNew.class);
            if (eventDetail.status.code == 1) {
                handleData(eventDetail);
            }
        }
    }

    private void updateDataError(String aError) {
        if (aError.equals("No Internet connection.")) {
            if (networkResponse == null) {
                scrollView.setVisibility(View.GONE);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
                baseActivity.showNoInternetConnection(noConnection);
            }
        }


    }

    /**
     * Resets eventDetail and sends the request tagged "event_detail_data". apiCallResult routes
     * the response by this tag, not by the URL.
     */
    private void getData() {

        eventDetail = new ResModelEventDetailNew();
        APIService.callJsonObjectRequest(this, api, "event_detail_data", false, false, this);
    }

    /**
     * Fills each section from the parsed detail and hides any section whose data is blank. It then
     * shows the scroll view and hides the spinner and the no-connection view.
     */
    private void handleData(ResModelEventDetailNew responseModel) {

        // One shared set of row params is used for the highlight, timing and stats rows: full
        // width, wrapped height, 1px margins and weight 1.
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;
        vi = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Event name,Punchline,description,location
        if (StringChecker.isNotBlank(responseModel.data.basic.name)) {
            eventName.setText(responseModel.data.basic.name);
        } else {
            eventName.setVisibility(View.GONE);
        }

        // City and country are joined as "Paris ,France". With only one of them, that one is
        // shown; with neither, the venue text keeps its layout value.
        if (StringChecker.isNotBlank(responseModel.data.location.cityName) && StringChecker.isNotBlank(responseModel.data.location.countryName)) {
            venue.setText(responseModel.data.location.cityName + " ," + responseModel.data.location.countryName);
        } else if (StringChecker.isNotBlank(responseModel.data.location.cityName)) {
            venue.setText(responseModel.data.location.cityName);
        } else if (StringChecker.isNotBlank(responseModel.data.location.countryName)) {
            venue.setText(responseModel.data.location.countryName);
        }

        // Kept for handleTicketData, which runs at the end of this method and maps it to a label.
        if (StringChecker.isNotBlank(responseModel.data.basic.pricing)) {
            eventTicketTypeString = responseModel.data.basic.pricing;
        }

        // A remote logo gets 10px rounded corners through Picasso. Without one, the bundled
        // event_logo bitmap is rounded with radius 20 locally.
        if (StringChecker.isNotBlank(responseModel.data.basic.logo)) {
            Picasso.get().load(responseModel.data.basic.logo).transform(new RoundedCornersTransformation(10, 10)).into(logo);
        } else {
            RoundedCornerImage imageRounded = new RoundedCornerImage();
            Bitmap imageRoundeds = imageRounded.roundCornerImage(BitmapFactory.decodeResource(getResources(), R.drawable.event_logo), 20);
            logo.setImageBitmap(imageRoundeds);
        }

        // The download button is only ever made visible here, never hidden. It needs either an
        // Android URL from the response or a non-blank androidDomain.
        if (StringChecker.isNotBlank(responseModel.data.basic.androidUrl) || StringChecker.isNotBlank(androidDomain)) {
            downloadAppButton.setVisibility(View.VISIBLE);
        }
        final String latitude, longitude;
        // geoCoordinate is split at its first comma: "12.97,77.59" gives latitude "12.97" and
        // longitude "77.59".
        if (StringChecker.isNotBlank(responseModel.data.location.geoCoordinate)) {

            String geoCoordinate = responseModel.data.location.geoCoordinate;
            latitude = geoCoordinate.substring(0, geoCoordinate.indexOf(","));
            longitude = geoCoordinate.substring(geoCoordinate.indexOf(",") + 1, geoCoordinate.length());
            // A map image from the server is preferred. Otherwise a Google Static Maps URL is
            // built for the point, at zoom 12 and 1024x500, with a red marker and the mapKey
            // string resource.
            if (StringChecker.isNotBlank(responseModel.data.location.mapImage)) {
                mapImage = responseModel.data.location.mapImage;
            } else {
                mapImage = "http://maps.google.com/maps/api/staticmap?center=" + latitude + "," + longitude + "&zoom=12&size=1024x500" + "&markers=color:red%7Clabel:+" + venueNameMap + "%7C" + latitude + "," + longitude + "&sensor=false"
                        + "&key=" + getString(R.string.mapKey);
            }

            venueAddressMap = responseModel.data.location.venueAddress;
            venueNameMap = responseModel.data.location.venueName;

            // Both halves must be non-blank for the map to show. "12.97," leaves an empty
            // longitude, which hides the map section and the location line.
            if (StringChecker.isNotBlank(latitude) && StringChecker.isNotBlank(longitude)) {

                if (StringChecker.isNotBlank(venueNameMap)) {
                    venueNameText.setText(venueNameMap);

                } else {
                    venueNameText.setText("Venue to be announced");
                }

                if (StringChecker.isNotBlank(venueAddressMap)) {
                    venueAddress.setText(venueAddressMap);
                } else {
                    venueAddress.setVisibility(View.GONE);
                }
                // fit() scales the image to the ImageView's measured size.
                Picasso.get().load(mapImage).fit().into(mapImageStatic);

                mapImageStatic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens a Google Maps location query for the coordinates, labelled with
                        // the venue name. The intent is addressed to the Maps app's activity by
                        // explicit class name.
                        Uri uri = Uri.parse("http://maps.google.com/maps?q=loc:" + latitude + "," + longitude + " (" + venueNameMap + ")");

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                        intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                        startActivity(intent);

                    }
                });

            } else {
                mapLL.setVisibility(View.GONE);
                eventLocation.setVisibility(View.GONE);
            }

        } else {
            mapLL.setVisibility(View.GONE);
            eventLocation.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(responseModel.data.basic.punchLine)) {
            // The punch line is shown wrapped in double quotes.
            punchLine.setText("\"" + responseModel.data.basic.punchLine + "\" ");
        } else {
            punchLine.setVisibility(View.GONE);
        }

        if (StringChecker.isNotBlank(responseModel.data.basic.description)) {
            descriptionText.setText(responseModel.data.basic.description);
        } else {
            descriptionLL.setVisibility(View.GONE);
            descriptionCTAClick.setVisibility(View.GONE);
        }

        // A rating of "0.0" counts as no rating. Any other value is shown out of 5, for example
        // "4.2/5".
        if (StringChecker.isNotBlank(responseModel.data.stats.rating) && !responseModel.data.stats.rating.equals("0.0")) {
            eventRating.setText(responseModel.data.stats.rating + "/5");
        } else {
            ratingLayout.setVisibility(View.GONE);
        }


//Highlights
        try {
            // Clearing the rows first keeps a repeated response from stacking duplicate rows.
            tlHighlight.removeAllViews();
            // If reading highlights throws, the list from the previous response is used, or the
            // initial empty list.
            try {
                highlights = responseModel.data.basic.highlights;
            } catch (Exception e) {
            }
            // A null list throws at size(); the outer catch then hides the section, just as an
            // empty list does.
            if (highlights.size() > 0) {
                for (int i = 0; i < highlights.size(); i++) {
                    TableRow tableRow = new TableRow(this);
                    tableRow.setLayoutParams(tableRowParams);
                    View inflaterView = vi.inflate(R.layout.highlight_row, null);
                    final TimeHolder holder = new TimeHolder();

                    holder.highlight = (TextView) inflaterView.findViewById(R.id.highlight_text);
                    // A blank entry still adds a row; the row keeps the text its layout defines.
                    if (StringChecker.isNotBlank(highlights.get(i))) {
                        holder.highlight.setText(highlights.get(i).toString());
                    }

                    inflaterView.setTag(holder);
                    // Attach the row to the table
                    tableRow.addView(inflaterView, tableRowParams);
                    tlHighlight.addView(tableRow);
                    // The section is shown once any row exists, which undoes a GONE set by an
                    // earlier empty response.
                    if (highlightLL.getVisibility() == View.GONE) {
                        highlightLL.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (highlightLL.getVisibility() == View.VISIBLE) {
                    highlightLL.setVisibility(View.GONE);
                }
                highlightCTAClick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            if (highlightLL.getVisibility() == View.VISIBLE) {
                highlightLL.setVisibility(View.GONE);
            }
            highlightCTAClick.setVisibility(View.GONE);
        }

//Event type and industry
        try {
            eventType.setText(responseModel.data.basic.type);
            List<ResModelEventDetailNew.Data.CategoryEvent> category = null;
            try {
                category = responseModel.data.category;
            } catch (Exception e) {
            }
            List<String> cat = new ArrayList<String>();
            // A null category list throws here, and the catch hides the section. Each non-blank
            // name becomes a tag prefixed with "#", so "Food" becomes "#Food".
            if (category.size() > 0) {
                for (int i = 0; i < category.size(); i++) {
                    if (StringChecker.isNotBlank(category.get(i).name)) {
                        cat.add("#" + category.get(i).name);
                    }

                    // Tags are reset after every item with the names collected so far, so the
                    // group ends up holding all of them. The section shows whenever the list is
                    // non-empty, even if every name was blank.
                    if (cat.size() > 0) {
                        eventCategoryGroup.setTags(cat);
                        if (categoryLL.getVisibility() == View.GONE) {
                            categoryLL.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (categoryLL.getVisibility() == View.GONE) {
                            categoryLL.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                categoryLL.setVisibility(View.GONE);
                eventIndustryCTA.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            categoryLL.setVisibility(View.GONE);
            eventIndustryCTA.setVisibility(View.GONE);
        }

//Timings
        try {
            tlTime.removeAllViews();
            List<ResModelEventDetailNew.Data.Timing> timings = null;
            try {
                timings = responseModel.data.timing;
            } catch (Exception e) {
                timingLL.setVisibility(View.GONE);
                timingCTAClick.setVisibility(View.GONE);
                e.printStackTrace();
            }
            // Null timings throw here and land in the empty outer catch, which leaves the
            // section's visibility as it was.
            if (timings.size() > 0) {

                for (int i = 0; i < timings.size(); i++) {
                    TableRow tableRow = new TableRow(this);
                    tableRow.setLayoutParams(tableRowParams);
                    View inflaterView = vi.inflate(R.layout.row_timing, null);
                    final TimeHolder holder = new TimeHolder();
                    holder.type = (TextView) inflaterView.findViewById(R.id.catagory);
                    holder.time = (TextView) inflaterView.findViewById(R.id.timing);
                    holder.days = (TextView) inflaterView.findViewById(R.id.year);

                    try {
                        // The type is shown in upper case. A null type is caught so the row is
                        // still added.
                        holder.type.setText(timings.get(i).type.toUpperCase());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    holder.time.setText(timings.get(i).Start_time + " - " + timings.get(i).end_time);
                    // days is a comma list. "all" shows the all-day label, a single other value is
                    // formatted as one date, and several values are shown as a range.
                    String[] date = timings.get(i).days.split(",");
                    if (date.length == 1) {
                        String sdate = date[0];
                        if (sdate.equals("all")) {
                            holder.days.setText(getString(R.string.all_day));
                        } else {
                            Datepicker datepicker = new Datepicker(sdate);
                            holder.days.setText(datepicker.getEventStartDate() + " " + datepicker.getEventStartMonth() + " " + datepicker.getEventStartYear());
                        }
                    } else {

                        // Only the first and last values form the range: d1,d2,d3 gives
                        // Datepicker(d1, d3), and d2 is not used.
                        String startdate = date[0];
                        String endate = date[date.length - 1];
                        Datepicker datepicker = new Datepicker(startdate, endate);
                        holder.days.setText(datepicker.getEventStartDate() + "-" + datepicker.eventEndDate + " " + datepicker.getEventMonth() + " " + datepicker.getEventEndYear());
                    }

                    inflaterView.setTag(holder);
                    // Attach the row to the table
                    tableRow.addView(inflaterView, tableRowParams);
                    tlTime.addView(tableRow);
                    if (timingLL.getVisibility() == View.GONE) {
                        timingLL.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                timingLL.setVisibility(View.GONE);
                timingCTAClick.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        //Stats-exhibitors,visitors,speakers,event size

        try {
            // Each stat is read in its own try, so a missing branch of data.stats drops only that
            // value.
            tlStats.removeAllViews();
            try {
                exhibitorCount = responseModel.data.stats.exhibitor.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                visitorCount = responseModel.data.stats.visitor.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                totalArea = responseModel.data.stats.area.total_area;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                speakerCount = responseModel.data.stats.speaker.total_count;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // All four stats share one inflated row. Each cell is hidden when its value is blank.
            TableRow tableRow = new TableRow(this);
            tableRow.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                    TableRow.LayoutParams.WRAP_CONTENT));
            LayoutInflater inflaters = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflaters.inflate(R.layout.stats_row, null);

            final TimeHolder holder = new TimeHolder();
            holder.speakerText = (TextView) view.findViewById(R.id.speaker_text);
            holder.exhibitorText = (TextView) view.findViewById(R.id.exhibitor_text);
            holder.attendeeText = (TextView) view.findViewById(R.id.attendee_text);
            holder.areaText = (TextView) view.findViewById(R.id.area_text);

            holder.type = (TextView) view.findViewById(R.id.stats_exhibitors);
            holder.time = (TextView) view.findViewById(R.id.stats_visitors);
            holder.days = (TextView) view.findViewById(R.id.stats_area);
            holder.spaker = (TextView) view.findViewById(R.id.stats_speaker);
            holder.llExhibitor = (LinearLayout) view.findViewById(R.id.ll_exhibitors);
            holder.llVisitors = (LinearLayout) view.findViewById(R.id.ll_visitors);
            holder.llArea = (LinearLayout) view.findViewById(R.id.ll_area);
            holder.llSpeaker = (LinearLayout) view.findViewById(R.id.ll_speaker);


            // Each label is the est string followed by the stat's name.
            holder.speakerText.setText(getString(R.string.est) + " " + getString(R.string.Speaker));
            holder.attendeeText.setText(getString(R.string.est) + " " + getString(R.string.Visitors));
            holder.exhibitorText.setText(getString(R.string.est) + " " + getString(R.string.exhibitor));
            holder.areaText.setText(getString(R.string.est) + " " + getString(R.string.area));

            if (StringChecker.isBlank(speakerCount)) {
                if (holder.llSpeaker.getVisibility() == View.VISIBLE) {
                    holder.llSpeaker.setVisibility(View.GONE);
                }
            } else {
                // A speaker count of "0" hides its cell. The exhibitor, visitor and area values
                // are shown even when they are "0".
                if (speakerCount.equals("0")) {
                    if (holder.llSpeaker.getVisibility() == View.VISIBLE) {
                        holder.llSpeaker.setVisibility(View.GONE);
                    }
                } else {
                    holder.spaker.setText(speakerCount);
                }
            }
            if (StringChecker.isBlank(exhibitorCount)) {
                if (holder.llExhibitor.getVisibility() == View.VISIBLE) {
                    holder.llExhibitor.setVisibility(View.GONE);
                }
            } else {
                holder.type.setText(exhibitorCount);
            }
            if (StringChecker.isBlank(visitorCount)) {
                if (holder.llVisitors.getVisibility() == View.VISIBLE) {
                    holder.llVisitors.setVisibility(View.GONE);
                }
            } else {
                holder.time.setText(visitorCount);
            }
            if (StringChecker.isBlank(totalArea)) {
                if (holder.llArea.getVisibility() == View.VISIBLE) {
                    holder.llArea.setVisibility(View.GONE);
                }
            } else {
                // Area is shown with a " Sq.feet" suffix, for example "5000 Sq.feet".
                holder.days.setText(totalArea + " Sq.feet");
            }


            view.setTag(holder);
            tableRow.addView(view, tableRowParams);
            tlStats.addView(tableRow);
            // The whole section and its shortcut hide only when all four values are blank.
            if (StringChecker.isBlank(speakerCount) && StringChecker.isBlank(exhibitorCount) && StringChecker.isBlank(totalArea) && StringChecker.isBlank(visitorCount)) {
                factsFiguresLL.setVisibility(View.GONE);
                factsFigureCTAClick.setVisibility(View.GONE);
            } else {
                if (factsFiguresLL.getVisibility() == View.GONE) {
                    factsFiguresLL.setVisibility(View.VISIBLE);
                }
            }

        } catch (
                Exception e) {
        }

        // Loading ends here: the content becomes visible, and the no-connection view and spinner
        // are hidden.
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
        }

        if (noConnection.getVisibility() == View.VISIBLE) {
            noConnection.setVisibility(View.GONE);
        }
        if (progressBar.getVisibility() == View.VISIBLE) {
            progressBar.setVisibility(View.GONE);
        }

        // Pricing is parsed from the raw text first, because removeData then clears AppData and
        // the saved event id.
        if (StringChecker.isNotBlank(rawResponse)) {
            handleTicketData();
            removeData();
        }


    }

    /**
     * Map image URL chosen in handleData: the server's image, or a Google Static Maps URL built
     * there.
     */
    private String mapImage;

    /**
     * One holder type serves the highlight, timing and stats rows. Each layout fills only its own
     * fields, and the holder is stored as the row view's tag.
     */
    public class TimeHolder {
        public TextView category;
        public TextView type;
        public TextView time;
        public TextView days;
        public TextView attendeeText;

        public TextView speakerText;
        public TextView exhibitorText;
        public TextView areaText;
        public TextView spaker;
        public TextView highlight;
        public LinearLayout llExhibitor;
        public LinearLayout llVisitors;
        public LinearLayout llArea;
        public LinearLayout llSpeaker;
    }

    /**
     * Routes both requests' results by tag. A detail response is shown only when its status code
     * is 1. A product response with any other code hides the products section and its shortcut.
     */
    @Override
    public void apiCallResult(String status, String apiUrl, String result) {
        if (status.equals("success")) {
            if (apiUrl.equals("event_detail_data")) {
                rawResponse = result;
                if (StringChecker.isNotBlank(rawResponse)) {
                    eventDetail = gson.fromJson(rawResponse, ResModelEventDetailNew.class);
                    if (eventDetail.status.code == 1) {
                        handleData(eventDetail);
                    }
                }
            } else if (apiUrl.equals("event_info_state")) {

                productServices = gson.fromJson(result, ResProductServices.class);
                if (productServices.status.code == 1) {
                    handleProductData(productServices.dataList);
                } else {
                    productCTA.setVisibility(View.GONE);
                    productSevicesLL.setVisibility(View.GONE);
                }
            }
        } else if (status.equals("error")) {
            // Only the detail request's "No Internet connection." error is handled here. It hides
            // the content and shows the no-connection view, whose tap retries loadData.
            if (apiUrl.equals("event_detail_data")) {

                if (result.equals("No Internet connection.")) {
                    if (networkResponse == null) {
                        scrollView.setVisibility(View.GONE);
                        if (progressBar.getVisibility() == View.VISIBLE) {
                            progressBar.setVisibility(View.GONE);
                        }
                        baseActivity.showNoInternetConnection(noConnection);
                    }
                }
            }
        }
    }

    /**
     * Requests the product list for the saved event with infoType=products in the current
     * language, removing any cached copy of the URL first, as loadData does.
     */
    private void loadProductServices() {
        String apiUrl = "https://api.eventhost.example/index.php/v1/event/detail?id=" + user.getEvent_id() + "&infoType=products" + "&ln=" + language;
        Cache.Entry entry = null;

        if (ConnectionProvider.isConnectingToInternet(this)) {
            try {
                entry = AppController.getInstance()
                        .getRequestQueue()
                        .getCache()
                        .get(apiUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (entry != null) {
                AppController.getInstance()
                        .getRequestQueue()
                        .getCache()
                        .remove(apiUrl);
                getDataForProduct(apiUrl);
            } else {
                getDataForProduct(apiUrl);
            }
        } else {
            getDataForProduct(apiUrl);
        }

    }

    private void updateProduct(String response) {
        productServices = gson.fromJson(response, ResProductServices.class);
        if (productServices.status.code == 1) {
            handleProductData(productServices.dataList);
        } else {
            productCTA.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }

    /**
     * Tagged "event_info_state" so that apiCallResult sends the parsed response to
     * handleProductData.
     */
    private void getDataForProduct(String aApicall) {
        productServices = new ResProductServices();
        APIService.callJsonObjectRequest(this, aApicall, "event_info_state", false, false, this);
    }

    /**
     * Appends each product name, sets all collected names as tags, and shows the tag group and
     * shortcut only if there is at least one name.
     */
    private void handleProductData(List<ResProductServices.Data> productData) {


        for (ResProductServices.Data data : productData) {
            productNames.add(data.name);
        }
        productGroup.setTags(productNames);
        if (productNames.size() > 0) {
            productCTA.setVisibility(View.VISIBLE);
            productGroup.setVisibility(View.VISIBLE);
        } else {
            productCTA.setVisibility(View.GONE);
            productGroup.setVisibility(View.GONE);
            productSevicesLL.setVisibility(View.GONE);
        }
    }

    /**
     * Reads pricingDetail from the raw JSON. The first entry supplies the ticket and pricing
     * links; entries from index 1 onward become TicketDataModel items.
     */
    private void handleTicketData() {
        ticketDataList = new ArrayList<TicketDataModel>();

        try {
            ticketData = new JSONObject(rawResponse);
            JSONObject data = ticketData.optJSONObject("data");
            JSONObject basic = data.optJSONObject("basic");
            ticketDataArray = data.optJSONArray("pricingDetail");
            // A null or empty pricingDetail hides the tickets section.
            if (ticketDataArray != null && ticketDataArray.length() > 0) {
               ticketUrlLink = ticketDataArray.optJSONObject(0).optString("ticketurl");
               pricingUrl = ticketDataArray.optJSONObject(0).optString("pricingurl");
                // The pricing kind maps, ignoring case, to a localized label. Any other value, or
                // none, shows "Not Available".
                if (StringChecker.isNotBlank(eventTicketTypeString)) {
                    if (eventTicketTypeString.equalsIgnoreCase("freeandpaid")) {
                        eventTicketType.setText(getString(R.string.freeAndPaid));
                    } else if (eventTicketTypeString.equalsIgnoreCase("free")) {
                        eventTicketType.setText(getString(R.string.free));
                    } else if (eventTicketTypeString.equalsIgnoreCase("paid")) {
                        eventTicketType.setText(getString(R.string.paid));
                    } else {
                        eventTicketType.setText("Not Available");
                    }
                } else {
                    eventTicketType.setText("Not Available");
                }
                // The details link appears only when there is more than one entry. For example,
                // three entries yield two models, from indexes 1 and 2.
                if (ticketDataArray.length() > 1) {

                    viewTicketDetail.setVisibility(View.VISIBLE);
                    for (int i = 1; i < ticketDataArray.length(); i++) {
                        TicketDataModel ticketDataModel = new TicketDataModel();
                        JSONObject detail = ticketDataArray.optJSONObject(i);
                        ticketDataModel.setName(detail.optString("type"));
                        ticketDataModel.setPrice(detail.optString("amount"));
                        ticketDataModel.setDescription(detail.optString("comment"));
                        ticketDataModel.setCurrence(detail.optString("currency"));
                        ticketDataModel.setType(detail.optString("pricing"));
                        ticketDataList.add(ticketDataModel);
                    }
                }
            } else {
                ticketPriceLL.setVisibility(View.GONE);
            }

        } catch (
                JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the app bar, then smooth-scrolls to an offset. The offset is the section's
     * grandparent top plus the section's own top within its parent, for example 400 + 120 = 520.
     */
    private void scrollUptoPosition(LinearLayout type) {

        appBarLayout.setExpanded(false);
        int top = ((View) type.getParent().getParent()).getTop() + type.getTop();

        scrollView.smoothScrollTo(0, top);


    }

    /**
     * Drops AppData and blanks the saved user's event id, then saves the user, so later loads no
     * longer see that id.
     */
    private void removeData() {
        AppController.getInstance().removeAppData();
        user.setEvent_id("");
        AppController.getInstance().saveUser(user);
    }

    /**
     * Opens the Play Store details page with androidDomain as the package id, as a view intent
     * with FLAG_ACTIVITY_NEW_TASK.
     */
    private void downloadApp() {

        downloadUrl = "https://play.google.com/store/apps/details?id=" + androidDomain;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Sets RESULT_CANCELED before finishing, as the toolbar's up button does.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    /**
     * Short screen for multi-event apps, built only from AppData: logo, name and a fixed app
     * description. No request is sent, and none of the full layout's views are bound.
     */
    private void loadDataForMultiEvent() {
        setContentView(R.layout.live_multi_event_app);
        logo = (ImageView) findViewById(R.id.logo);
        eventName = (TextView) findViewById(R.id.event_name);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        descriptionText = (TextView) findViewById(R.id.description_text);
        downloadAppButton = (Button) findViewById(R.id.download_app);
        downloadAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApp();
            }
        });

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(getString(R.string.event_info));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        // Glide loads the logo with a placeholder and 10px rounded corners. Without a logo, the
        // bundled image is rounded with radius 20 locally.
        if (StringChecker.isNotBlank(appData.getLogo())) {
            Glide.with(this)
                    .load(appData.getLogo())
                    .placeholder(R.drawable.logo_demo)
                    .transform(new RoundedCorners(10))
                    .into(logo);
        } else {
            RoundedCornerImage imageRounded = new RoundedCornerImage();
            Bitmap imageRoundeds = imageRounded.roundCornerImage(BitmapFactory.decodeResource(getResources(), R.drawable.event_logo), 20);
            logo.setImageBitmap(imageRoundeds);
        }

        if (StringChecker.isNotBlank(appData.getName())) {
            eventName.setText(appData.getName());
        }
        descriptionText.setText(getText(R.string.app_description));
        // AppData is dropped only after its logo and name have been read.
        AppController.getInstance().removeAppData();


    }

    /**
     * Slides the button back to its resting position, decelerating with factor 2.
     */
    private void show() {
        downloadAppButton.animate().translationY(0).setInterpolator(new DecelerateInterpolator(2)).start();
    }

    /**
     * Moves the button down by its own height plus 4px, accelerating with factor 2, so it leaves
     * its spot completely.
     */
    private void hide() {
        downloadAppButton.animate().translationY(downloadAppButton.getHeight() + 4).setInterpolator(new AccelerateInterpolator(2)).start();
    }
}
