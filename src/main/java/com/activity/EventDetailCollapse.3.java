package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.BottomBarStatus;
import com.model.EventModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.SplashData;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.RoundedCornerImage;
import com.utils.StringChecker;
import com.utils.StringUtils;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment showing the details of the event. When the app has a single event,
 * a splash overlay with the event name, date, venue and sponsor logos is shown
 * with a countdown before the event details are loaded.
 */
@SuppressWarnings("ResourceType")
public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback,
        RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    private String aboutEventUrl;
    public BottomBarStatus bottomBarStatus;
    View rootView;
    private ProgressBar detailPDialog;
    private ImageView followingUser;
    private TextView followingTxt;
    private LinearLayout llProgressbar;
    private RelativeLayout llEventTitle;
    private ProgressDialog pDialog;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private String queryWoutQues;
    BroadcastReceiver connectionReceiver;
    private String eventID;
    private User user;
    private EventModel evModel;
    private OrganiserModel organiserModel;
    private ResModelEventDetailNew dataAPI;
    public Gson gson;
    private TableRow.LayoutParams tableRowParams;
    private CoordinatorLayout coordinatorLayout;
    NetworkResponse detailErrorResponse;
    private NetworkImageView sponsorOne, sponsorTwo, sponsorThree;
    List<Bitmap> bitmapList = new ArrayList<>();
    LinearLayout scheduleLayout;
    int maxVisibleImages;
    String eventStatusText;
    private TextView eventNameSplash, eventVenueSplash, eventDateSplash, skipTime;
    private LinearLayout sponsorsLayoutSplash;
    private View splash_view;

    private void initView() {


        llEventTitle.setClickable(false);
        tableRowParams = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT,
                TableRow.LayoutParams.WRAP_CONTENT);
        tableRowParams.setMargins(1, 1, 1, 1);
        tableRowParams.weight = 1;
        evModel = new EventModel();
        organiserModel = new OrganiserModel();

        bottomBarStatus = new BottomBarStatus();
        SplashData splashData = null;
        // For app ID "28" or this user ID, the splash is always skipped and the details load
        // straight away, whatever the splash data holds.
        if(getString(R.string.app_id).equals("28")||user.getUserID().equals("33779715")){
            if (splash_view.getVisibility() == View.VISIBLE) {
                splash_view.setVisibility(View.GONE);
            }
            if (collapsingToolbarLayout.getVisibility() == View.GONE) {
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }

            loadEventDetail();
        }else {
            try {
                // A failure here leaves splashData null, which falls through to the branch that
                // loads details without the splash.
                splashData = AppController.getInstance().getSplashData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if
                    (splashData!=null) {
                // The splash countdown runs only for a single-event app, and never for app ID
                // "274"; every other case hides the splash and loads at once.
                if((splashData.getEventCount()==1&&!AppController.getInstance().getAppID().equals("274"))) {


                    eventNameSplash = (TextView) rootView.findViewById(R.id.event_name_splash);
                    eventDateSplash = (TextView) rootView.findViewById(R.id.event_date_splash);
                    eventVenueSplash = (TextView) rootView.findViewById(R.id.event_venue_splash);
                    skipTime = (TextView) rootView.findViewById(R.id.skip_counter);
                    sponsorOne = (NetworkImageView) rootView.findViewById(R.id.sponsor_one);
                    sponsorTwo = (NetworkImageView) rootView.findViewById(R.id.sponsor_two);
                    sponsorThree = (NetworkImageView) rootView.findViewById(R.id.sponsor_three);
                    sponsorsLayoutSplash = (LinearLayout) rootView.findViewById(R.id.sponsors_logo);
                    scheduleLayout = (LinearLayout) rootView.findViewById(R.id.skip_ll);
                    ImageView eventImg = (ImageView) rootView.findViewById(R.id.splash_logo);
                    // Skipping sets the counter to 1, so the next countdown pass drops it to 0,
                    // fails the "> 1" test and loads the details.
                    scheduleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maxVisibleImages = 1;
                            skipTime.setVisibility(View.INVISIBLE);
                            scheduleLayout.setVisibility(View.GONE);
                        }
                    });
                    RoundedCornerImage roundedCornerImage = new RoundedCornerImage();
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.event_logo);
                    bitmap = roundedCornerImage.roundCornerImage(bitmap, 20);
                    eventImg.setImageBitmap(bitmap);
                    if (StringChecker.isNotBlank(splashData.getEventName())) {
                        eventNameSplash.setText(splashData.getEventName());
                    }
                    if (StringChecker.isNotBlank(splashData.getEventDate())) {
                        eventDateSplash.setText(splashData.getEventDate());
                    }
                    if (StringChecker.isNotBlank(splashData.getEventVenue())) {
                        eventVenueSplash.setText(splashData.getEventVenue());
                    }
                    // Sponsor logos appear only when all three URLs are non-blank; with one or two
                    // URLs the whole row stays hidden.
                    if (StringChecker.isNotBlank(splashData.getImageUrl1()) && StringChecker
                            .isNotBlank(splashData.getImageUrl2()) && StringChecker.isNotBlank(splashData
                            .getImageUrl3())) {
                        sponsorOne.setImageUrl(splashData.getImageUrl1(), AppController.getInstance().getImageLoader());
                        sponsorTwo.setImageUrl(splashData.getImageUrl2(), AppController.getInstance().getImageLoader());
                        sponsorThree.setImageUrl(splashData.getImageUrl3(), AppController.getInstance().getImageLoader());
                        sponsorsLayoutSplash.setVisibility(View.VISIBLE);
                    } else {
                        sponsorsLayoutSplash.setVisibility(View.GONE);
                    }
                    if (llProgressbar.getVisibility() == View.VISIBLE) {
                        llProgressbar.setVisibility(View.GONE);
                    }
                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }
                    AnimationUtils.loadAnimation(getContext(), R.anim.zoom_in);
                    if (splash_view.getVisibility() == View.GONE) {
                        splash_view.setVisibility(View.VISIBLE);
                    }
                    if (collapsingToolbarLayout.getVisibility() == View.VISIBLE) {
                        collapsingToolbarLayout.setVisibility(View.GONE);
                    }
                    // The handler is created on the thread running initView, so each countdown
                    // pass posts back to that same thread.
                    final Handler handler = new Handler();
                    Runnable periodicUpdate = new Runnable() {

                        @Override
                        public void run() {
                            //minus counter for every pass
                            maxVisibleImages--;
                            skipTime.setText(getString(R.string.formatted_time, maxVisibleImages));
                            if (maxVisibleImages > 1) {
                                handler.postDelayed(this, 1000);
                            } else {
                                //countdown finished: load the event details
                                loadEventDetail();
                            }
                        }
                    };
                    // The first pass runs after 10 ms and later passes run 1000 ms apart.
                    handler.postDelayed(periodicUpdate, 10);
                }
                else{
                    if (splash_view.getVisibility() == View.VISIBLE) {
                        splash_view.setVisibility(View.GONE);
                    }
                    if (collapsingToolbarLayout.getVisibility() == View.GONE) {
                        collapsingToolbarLayout.setVisibility(View.VISIBLE);
                    }
                    loadEventDetail();

                }
            }else {
                if (splash_view.getVisibility() == View.VISIBLE) {
                    splash_view.setVisibility(View.GONE);
                }
                if (collapsingToolbarLayout.getVisibility() == View.GONE) {
                    collapsingToolbarLayout.setVisibility(View.VISIBLE);
                }
                loadEventDetail();
            }
        }
    }

    private void loadEventDetail() {
        user = AppController.getInstance().getUser_2();
        // eventStatusText changes only for non-basic subscriptions; otherwise it keeps whatever
        // value it already had. Concatenating a null String in Java gives the text "null" in the
        // ln parameter.
        if(!user.getOdashSubscription().equals("basic")){
            eventStatusText = AppController.getInstance().getAppTranslationLang();
        }
        // This user ID keeps the default follow styling and also gets a URL without the user
        // parameter.
        if (!user.getUserID().equals("123456789")) {
            followingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
            followingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
        }
        queryWoutQues = AppController.getInstance().withoutQuestion("abc");
        eventID = user.getEvent_id();
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);

        // Both URLs carry the same include list. Only the non-visitor URL adds the user ID and the
        // queryWoutQues suffix.
        if (user.getUserID().equals("123456789")) {
            /** The translation language is attached to the URL through the ln parameter **/
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/detail?id=" + eventID + "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule" + "&ln="+eventStatusText;
        } else {
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/detail?id=" + eventID + "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule"
                    + "&user=" + user.getUserID() + "&ln=" + eventStatusText + queryWoutQues;
        }
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                // Removing the cached entry for this exact URL before the request makes an online
                // load fetch fresh data. Offline, the cache is kept so the same request can still
                // be served from it.
                if(AppController.getInstance().getRequestQueue().getCache().get(aboutEventUrl) != null)
                    AppController.getInstance().getRequestQueue().getCache().remove(aboutEventUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getData();
            try {
                // Tagging is tried only when online, and its failure is swallowed so the detail
                // request already sent is not affected.
                oneSignalTagAndDeviceAdd(user.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getData();
        }
        // Organiser data is requested on every load, online or offline, independent of the detail
        // request.
        loadOrganiserData();
    }

    /** update about event data on UI acc. to response from server */
    private void updateAboutData(String response) {
        if (StringChecker.isNotBlank(response)) {
            gson = new Gson();
            try {
                // If parsing throws, dataAPI keeps its previous value, and that value is what gets
                // passed on below.
                dataAPI = gson.fromJson(response, ResModelEventDetailNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            try {
                // Status code 0 stops processing with a toast. An exception in this check, such as
                // a missing status, is swallowed and processing continues.
                if (dataAPI.status.code == 0) {
                    Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDetailNewApi(dataAPI);
        }
    }

    private void getData() {
        APIService.callJsonObjectRequest(getActivity(), aboutEventUrl,
                "about_data", false, false, this);
    }

    private void updateAboutError(String errorString) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        // The connection-problem view is shown only when offline and no detail error response has
        // been stored; other errors go to the checks below.
        if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailErrorResponse == null) {
            showConnectinoProblem();
            return;
        }
        // The retry snackbar appears only for this exact timeout text. Any other error just
        // dismisses the dialog and shows nothing.
        if (errorString.equals("Connection time out.Please try again.")) {
            // A duration of 0 is Snackbar.LENGTH_SHORT.
            Snackbar.make(coordinatorLayout, errorString, 0)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Retry reruns the whole load, which rebuilds the URL, clears the
                            // cache entry again and re-requests organiser data.
                            loadEventDetail();
                        }
                    }).show();
        }
    }
}
