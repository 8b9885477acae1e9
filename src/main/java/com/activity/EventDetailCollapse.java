/*
 * Drives an event's home screen inside MainActivity. It fetches the event detail JSON, fills the
 * header, agenda preview, visitor avatars, sponsors and floor plans from it, then pages the event
 * feed into a RecyclerView that sits inside a NestedScrollView. Control runs onCreateView →
 * initView (sometimes behind a countdown splash) → loadEventDetail → apiCallResult("about_data") →
 * getDetailNewApi → showEventDetailView → countDownStart and aboutEventNew → setAgendaView,
 * showSponsors and loadFeeds, whose "feed_data" replies return through apiCallResult.
 * getDetailNewApi must build evDetailData before the methods that read it run, and countDownStart
 * must set the event status before agenda rows are styled. Check-in state (been_here, atLocation,
 * attendMode, onlineEvent) is shared by the check-in button, the location receiver and the attend
 * and check-in requests, while offset and loading carry feed paging between the scroll listener
 * and the feed replies.
 */
package com.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;
import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.adapter.FeedsAdapter;
import com.adapter.SlideShowAdapter;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.NetworkImageView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.jama.carouselview.CarouselView;
import com.model.Agenda;
import com.model.AgendaTabFilter;
import com.model.AppData;
import com.model.BottomBarStatus;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.utils.GoogleLocationApiTracker;
import com.utils.LocationService;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Toast;
import androidx.core.view.ViewCompat;
import com.activity.Fragment.Badge;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.MapActivity;
import com.activity.Fragment.Settings;
import com.activity.Fragment.Visitors;
import com.google.android.material.snackbar.Snackbar;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.StringChecker;
import jp.wasabeef.picasso.transformations.CropCircleTransformation;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AnimationUtils;
import com.google.gson.JsonSyntaxException;
import com.model.SplashData;
import com.utils.APIService;
import com.utils.RoundedCornerImage;
import com.utils.StringUtils;
import com.utils.Utils;
import io.github.ponnamkarthik.richlinkpreview.MetaData;
import io.github.ponnamkarthik.richlinkpreview.ResponseListener;
import io.github.ponnamkarthik.richlinkpreview.RichPreview;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import com.activity.Fragment.CompleteProfile;
import com.activity.Fragment.Login;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.network.CustomRequest;
import com.theartofdev.edmodo.cropper.CropImage;
import com.utils.AppLog;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.PorterDuff;
import android.util.Patterns;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import com.activity.Fragment.Sponsors;
import com.adapter.ViewPagerAdapter;
import com.model.Sponsers;
import com.squareup.picasso.Callback;
import com.utils.Datepicker;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.model.FloorModel;
import com.model.TabName;
import com.model.TabsInfo;
import com.utils.PermissionHandler;
import com.utils.TabsDataController;
import com.model.CoachMarkScreenData;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.utils.CoachMarksSaveddData;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;
import android.graphics.Color;
import com.model.SpeakerAndVisitorModel;
import com.model.TabData;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import com.android.volley.toolbox.HttpHeaderParser;
import com.network.CacheRequest;
import java.io.UnsupportedEncodingException;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Matrix;
import android.os.Environment;
import android.util.Base64;
import android.view.Window;
import androidx.annotation.NonNull;
import com.jama.carouselview.CarouselScrollListener;
import com.jama.carouselview.CarouselViewListener;
import com.jama.carouselview.enums.IndicatorAnimationType;
import com.jama.carouselview.enums.OffsetType;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import android.os.AsyncTask;
import com.model.AppReviewModel;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.utils.AppReviewSavedData;
import java.util.Timer;
import java.util.TimerTask;


/**
 * Fragment showing the details of the event. When the app has a single event,
 * a splash overlay with the event name, date, venue and sponsor logos is shown
 * with a countdown before the event details are loaded.
 */
@SuppressWarnings("ResourceType")
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    /**
     * Set by checkGpsConnection and showDialogToCheckin. The request-1013 branch of
     * onActivityResult reads it again, so a return from the location settings screen relies on one
     * of those having run first.
     */
    LocationManager locationManager;
    /**
     * Result of checkUserLocation. It holds the kilometre figure from distance(), 10.0 when either
     * position argument is null, or null when the venue coordinate strings do not parse as
     * numbers.
     */
    Double lastDistance;
    String eventCategory;
    long startTime;
    /**
     * End of the session last passed to isSessionActive, in epoch milliseconds. Every call
     * overwrites it.
     */
    long endTime;
    /**
     * Wall-clock time read inside isSessionActive once the start time parses. That single reading
     * is compared with both sessionStartMillis and endTime, so one call judges a session against
     * one fixed instant.
     */
    long lastRefreshTime;
    /**
     * Whether the GPS provider was on at the last check. It is read again before each decision
     * that depends on it, so it never carries a stale answer into a new prompt.
     */
    boolean gpsEnabled;
    /**
     * Raw body of the last schedule-only detail reply, stored before it is parsed.
     */
    String eventInfoJson;
    List<ResModelEventDetailNew.Data.Schedule> scheduleList;
    String attendQuery;
    NetworkResponse detailResponse;
    ProgressDialog progressDialog;
    String eventDescription;
    SlideShowAdapter slideShowAdapter;
    private AlertDialog Profile;
    private String aboutEventUrl;
    FeedsAdapter adapter;
    private RelativeLayout addNewFeed;
    private TextView agendaCTAHeading;
    private TextView agendaCount;
    private TextView agendaHeading;
    private LinearLayout agendaLayout;
    private RelativeLayout agendaLayoutRl;
    private ImageView agendaProfile;
    /**
     * Day, venue and type lists built at the end of setAgendaView and handed to evModel for the
     * agenda screen's filters.
     */
    private AgendaTabFilter agendaTabFilter;
    private TableLayout agendaTableLayout;
    private String apiUrl;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    private AppBarLayout appBarLayout;
    /**
     * Read only when the app_id resource is "28". getDetailNewApi uses its presence, together with
     * appLive, to choose between the live-app screen and the login page.
     */
    private AppData appData;
    /**
     * Android status taken from appData. Only the value "1" opens EventAppLiveDetail from
     * getDetailNewApi; any other value, or no value, leads to the login page instead.
     */
    private String appLive;
    private String appName;
    private TextView atendingTxt;
    private ImageView attendingUser;
    String eventSlug;
    private ImageView badge;
    private AlphaAnimation blinkanimation;
    /**
     * Public so other screens can read it. getDetailNewApi sets its exhibitor flag from whether
     * the reply carries exhibitor stats.
     */
    public BottomBarStatus bottomBarStatus;
    private TabLayout bottom_tab;
    /**
     * Single GuideView builder reused by showCoachMarks. Each dismissal retargets this builder and
     * builds the next guide from it, so the tour steps share one object.
     */
    private GuideView.Builder builder;
    LocationService locationService;
    private View cancelledLine;
    private TextView checkinTxt;
    private ImageView clearImage;
    private LinearLayout cntdwn;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private TextView commentMember;
    private CoordinatorLayout coordinatorLayout;
    private int currentScrollState;
    BroadcastReceiver locationReceiver;
    /**
     * Parsed event detail reply. Each "about_data" success replaces it, and showEventDetailView
     * reads the event status from this field rather than from its own argument.
     */
    private ResModelEventDetailNew dataAPI;
    private RelativeLayout dateView;
    /**
     * Running day number for agenda labels. setAgendaView resets it at the first schedule item and
     * adds one whenever the day differs from the previous item's.
     */
    private int dayTpe;
    /**
     * Label such as "Day 2", reused for consecutive schedule items that share a day.
     */
    private String daysType;
    private TextView defaultMsg;
    private ProgressBar detailPDialog;
    private ImageView[] dots;
    private int dotsCount;
    BroadcastReceiver checkInReceiver;
    private AlertDialog emailDialog;
    private EditText enterEmail;
    /**
     * Built fresh by getDetailNewApi for each accepted detail reply. countDownStart,
     * showEventDetailView, showSponsors, showDialogToCheckin and startLocationService all read it,
     * so none of them may run before the first reply has been handled.
     */
    private EventDetailData evDetailData;
    /**
     * Created in initView and filled by getDetailNewApi and aboutEventNew. The same instance is
     * handed to MainActivity.setEventModel and AppController.setEventModel, so other screens see
     * every later change to it.
     */
    private EventModel evModel;
    private TextView eventDateSplash;
    private RelativeLayout eventDetailMain;
    private String eventEditionNumber;
    private String eventFrequency;
    /**
     * Taken from the saved user in loadEventDetail, then replaced by the id in the reply. The
     * attend and bookmark requests send it as event_id.
     */
    private String eventID;
    private ImageView eventInfoProfile;
    private LinearLayout eventNameAdd;
    private TextView eventNameSplash;
    /**
     * Event status string from the reply. countDownStart never treats "postponed" or "cancelled"
     * (any case) as running, and getDetailNewApi greys out check-in and review for those two
     * values.
     */
    private String eventStatusLive;
    private TextView eventStatusLiveText;
    private TextView eventVenueSplash;
    private Button exhibitorCountButton;

    double distance;
    private String facebookUrl;
    /**
     * Id returned by the server for the feed this user just posted. Feed replies attach bitmapList
     * to the entry with this id.
     */
    private int feedIdPost;
    private View feedListView;
    /**
     * The same list instance the FeedsAdapter was built with. Feed replies append to it and
     * onRefresh clears it, each time followed by notifyDataSetChanged so the adapter matches the
     * list.
     */
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    /**
     * Uri of the camera output file. It is set before the camera starts and read back when request
     * 3016 returns, where it is passed to the cropper.
     */
    private Uri file;
    private TextView followingTxt;
    private ImageView followingUser;
    private TextView fullAgendaButton;
    private TextView fullMember;
    private TextView fullSchedule;
    /**
     * Feature mode from the reply. The value "private" forces the saved user's event privacy to
     * "1".
     */
    private String functionality;
    private GoogleLocationApiTracker googleLocationApiTracker;
    public Gson gson;
    private View guide5;
    private String header;
    private LinearLayout horizontalScrollViewImages;
    private String hostedBy;
    View view;
    private File imageFile;
    private CarouselView imageSelected;
    private ProgressBar interMemberProgress;
    private LinearLayout internationView;
    private TextView interntnMbrPer;
    LinearLayout scheduleLayout;
    private LinearLayoutManager layoutManager;
    private LinearLayout liveStreamLL;
    private RelativeLayout llEventTitle;
    private LinearLayout llOrgDetail;
    private LinearLayout llProgressbar;
    private View loading_footer_view;
    private Cursor localCursor;
    private String localMemberAPI;
    private ProgressBar localMemberProgress;
    private LinearLayout localMemberView;
    private TextView locatalMemberPer;
    NetworkResponse organiserResponse;
    /**
     * Guide currently on screen. It is replaced each time the coach-mark tour moves to its next
     * step.
     */
    private GuideView mGuideView;
    private RelativeLayout memberInfoCTA;
    private RelativeLayout memberTypeView;
    String errorReason;
    private TextView nmbrOfAttending;
    private View no_data_footer_view;
    String attendingJson;
    private OrganiserModel organiserModel;
    String followingJson;
    private ProgressDialog pDialog;
    private TabLayout pageIndicator;
    private int pastVisibleCount;
    private RelativeLayout placeView;
    private RelativeLayout previewBox;
    private ProgressBar progressBar;
    String headerBaseUrl;
    private String queryWoutQues;
    private ResModelFeedsNew resModelFeedsNew;
    private ImageButton reviewEvent;
    private RelativeLayout reviewEventView;
    private TextView reviewTxt;
    private ImageView rotateImage;
    private TextView skipTime;
    private ViewPager slideShowViewPager;
    private View splash_view;
    private NetworkImageView sponsorOne;
    private NetworkImageView sponsorThree;
    private NetworkImageView sponsorTwo;
    private TextView sponsorsCTAHeadinf;
    private TextView sponsorsComment;
    private TextView sponsorsCount;
    private ViewPager sponsorsImage;
    private LinearLayout sponsorsLayout;
    private LinearLayout sponsorsLayoutSplash;
    private ImageView sponsorsProfile;
    private TextView sponsorsTitle;
    private RelativeLayout stats_for_attendee;
    private Button submit;
    private SwipeRefreshLayout swipeRefreshLayout;
    String eventTime;
    private TableRow.LayoutParams tableRowParams;
    private EditText textBox;
    private TableLayout tlPastEdition;
    private TableLayout tlStats;
    private TextView totalMemberCount;
    private int totalVisibleCount;
    private TextView tvOrgLoc;
    private TextView tv_eventDate;
    private TextView tv_eventMonth;
    private TextView tv_eventName;
    private TextView tv_vanue_name;
    private String twitterUrl;
    private User user;
    private ImageView userImage;
    private View v_conProbelm;
    /**
     * Splits a feed's created value into the date and time parts used for the "date at time"
     * labels.
     */
    private VBCard vbCardForTime;
    private TextView viewOnMap;
    private int visibleItemCount;
    private TextView visitorCTAHeading;
    private TextView visitorComment;
    private Button visitorCountButton;
    private RelativeLayout visitorCtaView;
    private ImageView visitorImage1;
    private ImageView visitorImage2;
    private ImageView visitorImage3;
    private ImageView visitorImage4;
    private ImageView visitorImage5;
    private ImageView visitorImage6;
    private ImageView visitorImage7;
    private TextView visitorMemberCount;
    private ImageView visitorProfile;
    /**
     * Counts running and upcoming sessions as setAgendaView walks the schedule. Rows are added
     * only while this count is at most 3.
     */
    int activeSessionCount;
    private String website;
    private ImageButton wentEvent;
    private RelativeLayout wentEventView;
    private ImageView wrapperImage;
    /**
     * Subscription state last read from OneSignal. It is sent to the device endpoint as
     * "subscibed".
     */
    boolean isRegistered;
    String sponsorsBannerImage;
    String eventPrice;
    /**
     * Bitmaps picked for the next post, at most five because both pick buttons require a size
     * below 5. While it is not empty the add-post button refuses to open the dialog. uploadImages
     * replaces it with an empty list once the image at the last index is accepted.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Index of the carousel page last bound or scrolled to. The remove button deletes the bitmap
     * at this index.
     */
    private int postitionImage = 0;

    /**
     * Same text as the tags cancelled in onDestroy.
     */
    private final String EVENT_DETAIL_TAG = "load event detail req";
    private final String EVENT_DES_TAG = "load event des req";

    /**
     * True once the user is checked in, either from userCheckInStatus in the reply or from a
     * successful check-in request. Location updates use it to choose between checking in and only
     * flagging presence.
     */
    private boolean been_here = false;
    /**
     * Set by countDownStart when the event is in progress. setAgendaView then picks preview rows
     * by each session's own times instead of taking the first three.
     */
    private boolean eventStarted = false;
    private boolean isActiveFound = false;

    double distanceValue = 0.0d;
    double longitude = 0.0d;
    /**
     * Mirror of the server's at-location flag. It is read from the reply, and atLocationChange
     * changes it only after the server answers status "1".
     */
    private boolean atLocation = false;
    private boolean isShowOnce = false;
    /**
     * True when the reply's city is "online" (any case). Online events skip the venue prompt, the
     * map link and the distance rules.
     */
    private boolean onlineEvent = false;

    private NestedScrollView scrollView1 = null;
    /**
     * Start index of the next feed page. The scroll listener adds 30 before each further page and
     * onRefresh sets it back to 0.
     */
    private int offset = 0;
    private boolean loading = true; // for scrolling listView
    private byte[] imageByteData = null;
    private boolean asynIsRunning = false;
    private int scrollPostion = 0;
    /**
     * Banner URLs for the header slideshow. getDetailNewApi appends to this list on every accepted
     * reply.
     */
    private List<String> slideShowImages = new ArrayList<>();
    /**
     * Seconds left on the splash countdown, starting at 6. The skip area sets it to 1 so that the
     * next tick loads the detail.
     */
    int maxVisibleImages = 6;
    /**
     * Language code sent as ln in the detail URLs, starting as "en". loadEventDetail leaves it
     * alone for users on the "basic" subscription, and the value "zh" switches the map link to a
     * static map image.
     */
    String eventStatusText = "en";
    NetworkResponse feedResponse = null;
    /**
     * userAction from the reply's stats, for example "Attend" or "follow". It is emptied when
     * missing, which stops getDetailNewApi for every user other than the fixed ID 123456789.
     */
    String attendMode = "";
    /**
     * Sub-venue names from the reply followed by the "other venue" string. It is handed to evModel
     * as its sub-venue list.
     */
    List<String> imageUrls = new ArrayList<>();
    boolean hasCheckedIn = false;

    // Starts location updates once the location service is bound
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a binder from a component whose class name ends in LocationService is used, and
            // the current been_here value is passed when updates start.
            if (name.getClassName().endsWith("LocationService")) {
                locationService = ((LocationService.LocationServiceBinder) service).getService();
                locationService.startUpdatingLocation(been_here);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (name.getClassName().equals("LocationService")) {
                locationService.stopUpdatingLocation();
                locationService = null;
            }
        }
    };

    /**
     * Raw per-item values gathered by setAgendaView, then replaced in place by the filter labels
     * at the end of that method.
     */
    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> venues = new ArrayList<>();
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Every Agenda built by setAgendaView, in schedule order. aboutEventNew passes it to evModel.
     */
    List<Agenda> agendaList = new ArrayList<>();
    /**
     * Set to true by getEventContact when the user's id appears in the contacts or
     * company_contacts arrays. It is saved on the user as the event-contact flag.
     */
    boolean isRefreshing = false;

    /**
     * Registered for "new_feed" in onResume and unregistered in onPause. Its onReceive does
     * nothing.
     */
    private BroadcastReceiver mFeedReceiverService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Userlike value of the feed currently being built, copied into that FeedNew.
     */
    private int likedFeed = 0;
    /**
     * Spam flag of the feed currently being built. A value of 1 keeps that feed out of feedsList.
     */
    private int spamFeed = 0;
    /**
     * Next slideshow page. The timer task wraps it to 0 when it reaches the image count.
     */
    private int page = 0;
    /**
     * Review name that showCheckinDialog looks for among the saved app-review entries.
     */
    String defaultAction;

    public EventDetailCollapse() {
        defaultAction = "checkin";
    }
    /**
     * Package version. It is sent as a OneSignal tag and as "version" to the device endpoint.
     */
    String appVersion;
    /**
     * Inflated once and then reused. onCreateView returns it again when the retained instance is
     * asked for a view.
     */
    View rootView;
    BroadcastReceiver connectionReceiver;
    String baseApiUrl;

    /**
     * Builds the screen once. It finds every view, attaches the click handlers, starts loading
     * through initView, and then sets up the feed list, pull-to-refresh and bottom-of-page paging.
     * A second call on the retained instance returns the same view without repeating any of this.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflate the layout for this fragment
         */
        setRetainInstance(true);

        // Reuse path: rootView is detached from container and returned, so views, listeners and
        // requests are not set up a second time.
        if (rootView != null) {
            container.removeView(rootView);
            return rootView;
        }

        rootView = inflater.inflate(R.layout.event_detail_new_collapsing, container, false);

        v_conProbelm = rootView.findViewById(R.id.con_problem_view);
        eventDetailMain = (RelativeLayout) rootView.findViewById(R.id.event_detail_main);
        appVersion = AppController.getInstance().getPackageVersion("abc");

        sponsorsImage = (ViewPager) rootView.findViewById(R.id.slideshow);

        visitorCTAHeading =(TextView) rootView.findViewById(R.id.visitor_heading);

        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.collapsing_toolbar);

        fullSchedule = (TextView) rootView.findViewById(R.id.full_schedule);
        eventStatusLiveText = (TextView) rootView.findViewById(R.id.event_status_live);
        cancelledLine = rootView.findViewById(R.id.cancelled_line);
        liveStreamLL = (LinearLayout) rootView.findViewById(R.id.liveStream_ll);
        memberInfoCTA = (RelativeLayout) rootView.findViewById(R.id.member_type_view);

        userImage = (ImageView) rootView.findViewById(R.id.user_image);
        agendaProfile = (ImageView) rootView.findViewById(R.id.agenda_profileImage);
        visitorProfile = (ImageView) rootView.findViewById(R.id.visitor_profileImage);
        eventInfoProfile = (ImageView) rootView.findViewById(R.id.event_info_logoImage);

        // Many handlers below compare this user's id with the fixed ID 123456789 and show the
        // "login" alert instead of acting when it matches.
        user = AppController.getInstance().getSavedUser();
        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(eventInfoProfile);

        sponsorsProfile = (ImageView) rootView.findViewById(R.id.sponsor_profileImage);
        visitorCountButton = (Button) rootView.findViewById(R.id.visitor_count_button);
        exhibitorCountButton = (Button) rootView.findViewById(R.id.exhibitor_count_button);
        collapsingToolbarLayout = (CollapsingToolbarLayout) rootView.findViewById(R.id.collapse_toolbar);

        ((MainActivity) getActivity()).newFeedAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    scrollToTop();
            }
        });

        memberTypeView = (RelativeLayout) rootView.findViewById(R.id.member_type_view);
        localMemberView = (LinearLayout) rootView.findViewById(R.id.local_member);
        internationView = (LinearLayout) rootView.findViewById(R.id.international_member);
        localMemberProgress = (ProgressBar) rootView.findViewById(R.id.local_member_progress);
        interMemberProgress = (ProgressBar) rootView.findViewById(R.id.international_member_progress);
        locatalMemberPer = (TextView) rootView.findViewById(R.id.local_member_percent);
        interntnMbrPer = (TextView) rootView.findViewById(R.id.international_member_percentage);
        totalMemberCount = (TextView) rootView.findViewById(R.id.count_member);
        commentMember = (TextView) rootView.findViewById(R.id.event_member_comment);
        visitorMemberCount = (TextView) rootView.findViewById(R.id.visitor_exhibitor_count);
        visitorComment = (TextView) rootView.findViewById(R.id.visitor_comment);

        feedListView = rootView.findViewById(R.id.post_feed_list);
        sponsorsCount = (TextView) rootView.findViewById(R.id.sponsors_count);
        sponsorsComment = (TextView) rootView.findViewById(R.id.sponsors_comment);
        sponsorsLayout = (LinearLayout) rootView.findViewById(R.id.slideshow_layout);


        wentEvent = (ImageButton) rootView.findViewById(R.id.went);
        agendaTableLayout = (TableLayout) rootView.findViewById(R.id.agenda_view);
        agendaLayout = (LinearLayout) rootView.findViewById(R.id.agenda_layout);
        attendingUser = (ImageView) rootView.findViewById(R.id.attending);
        atendingTxt = (TextView) rootView.findViewById(R.id.attending_txt);
        followingTxt = (TextView) rootView.findViewById(R.id.following_txt);
        followingUser = (ImageView) rootView.findViewById(R.id.following_event_img);
        agendaLayoutRl = (RelativeLayout) rootView.findViewById(R.id.rl_agenda);

        visitorCtaView = (RelativeLayout) rootView.findViewById(R.id.visitor_cta_view);
        agendaHeading = (TextView) rootView.findViewById(R.id.agenda_heading);
        agendaCount = (TextView) rootView.findViewById(R.id.count_agenda);
        badge = (ImageView) rootView.findViewById(R.id.badge);

        TextView memberTitle = (TextView) rootView.findViewById(R.id.member_title);

        // For app_id "28" the name and Android status come from the saved AppData when it exists.
        // Every other case uses the app_name string, and appLive stays unset.
        if (getString(R.string.app_id).equals("28")) {
            appData = AppController.getInstance().getAppData();
            if (appData!=null){
                appName = appData.getName();
                appLive = appData.getAndroidStatus();
            }else  {
                appName = getString(R.string.app_name);
            }
        }else{
            appName = getString(R.string.app_name);
        }


        // Only the fixed ID gets a response here: the login alert.
        followingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
            }
        });

        // The fixed ID gets the login alert. Any other user whose attendMode is "follow" (any
        // case) is sent through checkUserData with the "attend" action while pDialog is shown;
        // other modes do nothing.
        attendingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                } else {
                    if (attendMode.equalsIgnoreCase("follow")) {
                        pDialog.show();
                        checkUserData("attend");
                    }
                }
            }
        });

        // The fixed ID gets the login alert; everyone else opens the Badge screen.
        badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")){
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }else {
                    Intent Badge = new Intent(getContext(), Badge.class);
                    startActivity(Badge);
                }
            }
        });

        // Request 5553 has an empty case in onActivityResult, so coming back from the agenda
        // changes nothing here.
        agendaLayoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                startActivityForResult(intent, 5553);
            }
        });

        // Fades a view from opaque to clear over 1200 ms and back, repeating 1000 times.
        // setAgendaView attaches it to the marker of each running session row.
        blinkanimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkanimation.setDuration(1200);
        blinkanimation.setInterpolator(new LinearInterpolator()); // do not alter
        // animation
        // rate
        blinkanimation.setRepeatCount(1000); // Repeat animation
        blinkanimation.setRepeatMode(Animation.REVERSE);

        wentEventView = (RelativeLayout) rootView.findViewById(R.id.went_event_view);
        reviewEventView = (RelativeLayout) rootView.findViewById(R.id.review_event_view);
        ImageButton shareEvent = (ImageButton) rootView.findViewById(R.id.share_event);
        checkinTxt =(TextView) rootView.findViewById(R.id.checkin_text);
        reviewTxt =(TextView) rootView.findViewById(R.id.review_text);

        sponsorsTitle =(TextView) rootView.findViewById(R.id.sponsor_heading);

        getActivity();

        stats_for_attendee = (RelativeLayout) rootView.findViewById(R.id.stats_for_attendee);

        visitorImage1 = (ImageView)rootView.findViewById(R.id.image1);
        visitorImage2 = (ImageView)rootView.findViewById(R.id.image2);
        visitorImage3 = (ImageView)rootView.findViewById(R.id.image3);
        visitorImage4 = (ImageView)rootView.findViewById(R.id.image4);
        visitorImage5 = (ImageView)rootView.findViewById(R.id.image5);
        visitorImage6 = (ImageView)rootView.findViewById(R.id.image6);
        visitorImage7 = (ImageView)rootView.findViewById(R.id.image7);

        nmbrOfAttending = (TextView) rootView.findViewById(R.id.nmbr_attendees);

        splash_view = rootView.findViewById(R.id.splash_screen);


        // The bottom tabs belong to the activity. They are hidden here and shown again by
        // getDetailNewApi once a reply has been accepted.
        bottom_tab = (TabLayout) getActivity().findViewById(R.id.tabBottom);

        // Empty model so that dataAPI is not null before the first reply arrives.
        dataAPI = new ResModelEventDetailNew();

        if(bottom_tab.getVisibility() == View.VISIBLE){
            bottom_tab.setVisibility(View.GONE);
        }

        shareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareAndInvide();
            }
        });


        // The review button only acts when it is selected, which happens once the user is checked
        // in. Otherwise a toast explains that a check-in is needed first.
        reviewEvent = (ImageButton) rootView.findViewById(R.id.review_event);
        reviewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reviewEvent.isSelected())
                    ((MainActivity) getActivity()).getPreviousFeedback();
                else{
                    Toast.makeText(getContext(),getString(R.string.review_event_checkin),Toast.LENGTH_LONG   ).show();
                }
            }
        });

        // All four section headings show the app name chosen above.
        agendaHeading.setText(appName);
        visitorCTAHeading.setText(appName);
        sponsorsTitle.setText(appName);
        memberTitle.setText(appName);

        // The activity's CoordinatorLayout anchors every Snackbar shown by this fragment.
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout);

        wrapperImage = (ImageView) rootView.findViewById(R.id.wrapper_image);

        slideShowViewPager = (ViewPager) rootView.findViewById(R.id.wrapper_image_slider); // slideShowViewPager
        horizontalScrollViewImages = (LinearLayout) rootView.findViewById(R.id.horizontalScrollView);

        scrollView1 = (NestedScrollView) rootView.findViewById(R.id.scrollview1); // mainScrollView

        baseApiUrl = AppController.getInstance().withoutQuestion("abc");

        detailPDialog = (ProgressBar) rootView.findViewById(R.id.loadingbar_anim);

        llOrgDetail = (LinearLayout) rootView.findViewById(R.id.ll_org_detail);
        tvOrgLoc = (TextView) rootView.findViewById(R.id.tv_org_loc);
        tv_eventDate = (TextView) rootView.findViewById(R.id.event_date);
        tv_eventName = (TextView) rootView.findViewById(R.id.event_name);
        viewOnMap = (TextView) rootView.findViewById(R.id.map_view);
        tv_vanue_name = (TextView) rootView.findViewById(R.id.vanue_name);
        llProgressbar = (LinearLayout) rootView.findViewById(R.id.loading_bar);
        tv_eventMonth = (TextView) rootView.findViewById(R.id.event_month);
        llEventTitle = (RelativeLayout) rootView.findViewById(R.id.bacground_image);

        // Opens Visitors only when MainActivity has a visitor tab name. The visitor section and
        // its count button below behave the same way.
        memberTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(((MainActivity)getActivity()).visitorTabName)) {
                    try {
                        Intent intent = new Intent(getContext(), Visitors.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Shared progress dialog. loadEventDetail sets its message and makes it non-cancelable,
        // the attending button shows it, and the replies or aboutEventNew dismiss it.
        pDialog = new ProgressDialog(getContext());

        // The badge button appears only when a badge tab is configured.
        if (StringChecker.isNotBlank(((MainActivity)getActivity()).badgeTabName)) {
            badge.setVisibility(View.VISIBLE);
        }

        fullAgendaButton = (TextView) rootView.findViewById(R.id.check_full_agenda);
        fullMember = (TextView) rootView.findViewById(R.id.check_member);
        fullAgendaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                startActivityForResult(intent, 5553);
            }
        });

        // The footer text names the visitor tab. The link is hidden when no visitor tab is
        // configured.
        String visitorTabName = ((MainActivity)getActivity()).visitorTabName;
        if (StringChecker.isNotBlank(visitorTabName)) {
            fullMember.setText(getString(R.string.tap_to_see_all) +" "+visitorTabName);
        }
        else{
            fullMember.setVisibility(View.GONE);
        }

        visitorCtaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(((MainActivity)getActivity()).visitorTabName)) {
                    try {
                        Intent intent = new Intent(getContext(), Visitors.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        visitorCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(((MainActivity)getActivity()).visitorTabName)) {
                    try {
                        Intent intent = new Intent(getContext(), Visitors.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Opens ExhibitorsFragment, behind the same visitorTabName check as the visitor buttons.
        exhibitorCountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringChecker.isNotBlank(((MainActivity)getActivity()).visitorTabName)) {
                    try {
                        Intent intent = new Intent(getActivity(), ExhibitorsFragment.class);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
        }
        });

        // The event status comes from AppController and is set by countDownStart. While the event
        // runs, an in-person user not yet checked in gets a Snackbar whose OK starts the
        // permission, GPS and location-service chain. An online user not yet checked in, whose
        // known attendMode is not "attend", is registered through call_attend_api. Before or after
        // the event, a toast explains why check-in is not possible.
        wentEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                if (StringChecker.isNotBlank(AppController.getInstance().getEventStatus()) && AppController.getInstance().getEventStatus().equals("eventStarted")) {

                    if (been_here == false && onlineEvent == false) {

                        Snackbar snackbar_gps = Snackbar
                                .make(coordinatorLayout, getString(R.string.at_Event_venue), Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (user.getUserID().equals("123456789")) {
                                            AlertDialogController.AlertDialogController(getContext(),"login");
                                        } else {
                                            CheckPermission();
                                        }
                                    }
                                });

                        // Restyles the Snackbar with a white background and 13sp dark grey text.
                        View view = snackbar_gps.getView();
                        view.setBackgroundResource(R.color.white);
                        TextView snackbar_gps_text = (TextView) view.findViewById(R.id.snackbar_text);
                        snackbar_gps_text.setTextSize(13);
                        snackbar_gps_text.setTextColor(getResources().getColor(R.color.grey_dark));
                        snackbar_gps.show();
                    } else if (been_here == false && onlineEvent == true && StringChecker.isNotBlank(attendMode)) {
                        if (!attendMode.equalsIgnoreCase("attend"))
                            call_attend_api();
                    }

                    return;
                }else{

                    String eventStatus = AppController.getInstance().getEventStatus();

                    if ("priorToEvent".equals(eventStatus)) {
                            Toast.makeText(getContext(), getString(R.string.event_not_started_yet), Toast.LENGTH_LONG).show();

                    }else  if ("eventOver".equals(eventStatus)) {
                        Toast.makeText(getContext(), getString(R.string.next_edition_announcement), Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // initView runs before the feed list, its adapter, swipe refresh and the scroll listener
        // below are created. Anything it reaches before this method returns must not touch those
        // fields.
        initView();

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        // For "zh" the URL puts longitude before latitude for both the centre and the marker and
        // opens it with ACTION_VIEW. With no app to handle it, the ActivityNotFoundException is
        // swallowed and nothing happens. Other languages open MapActivity.
        viewOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chinese locale opens a Baidu static map

                if(eventStatusText.equals("zh")) {

                String uri = "http://api.map.baidu.com/staticimage?center="
                        + evModel.getLongi() + ","
                        + evModel.getLat() + "&width=720&height=480&zoom=15&markers="
                        + evModel.getLongi() + ","
                        + evModel.getLat();

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                }else {
                    Intent Map = new Intent(getActivity(), MapActivity.class);
                    startActivity(Map);
                 }
            }
        });

        // The item view cache of 30 matches the feed page size of 30.
        feedsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        feedsRecyclerView.setHasFixedSize(true);
        feedsRecyclerView.setItemViewCacheSize(30);

        v_conProbelm = rootView.findViewById(R.id.con_problem_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        // Query suffixes and user agent used by later URLs. apiUrlWoutQues is appended to every
        // feed page URL.
        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout); //snackBar
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        feedsList = new ArrayList<>();
        defaultMsg = (TextView) rootView.findViewById(R.id.defualt_message);
        resModelFeedsNew = new ResModelFeedsNew();
        gson = new Gson();
        addNewFeed = (RelativeLayout) rootView.findViewById(R.id.add_new_feed);

        // The list never scrolls on its own. scrollView1 scrolls the whole page, so paging is
        // driven by scrollView1's listener rather than by the RecyclerView.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        feedsRecyclerView.setLayoutManager(layoutManager); // LM


        // The adapter is built over feedsList itself, so the list changes made here are what it
        // shows.
        adapter = new FeedsAdapter(getContext(), feedsList, EventDetailCollapse.this);
        feedsRecyclerView.setAdapter(adapter); // Adapter

        swipeRefreshLayout.setOnRefreshListener(this);
        vbCardForTime = new VBCard();

        scrollView1.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                //Check for User to scroll down , need to call api or not
                int scrollY = scrollView1.getChildAt(scrollView1.getChildCount() - 1).getBottom() -
                        (scrollView1.getHeight() + scrollView1.getScrollY());
                // scrollY is the gap between the bottom of the visible area and the bottom of the
                // last child, so 0 means the end is on screen. For example, a last child ending at
                // 3000 px in a view 1200 px tall, scrolled to 1800, gives 3000 − (1200 + 1800) =
                // 0.
                if (scrollY == 0) {
                    //Scroll view is at bottom.

                    if (!ConnectionProvider.isConnectingToInternet(getActivity()))
                        return;
                    // The next page is requested only while loading is true. Each request moves
                    // offset forward by 30 before loadFeeds runs, so the pages asked for are 30,
                    // 60, 90 and so on. prepareNextPage clears loading until that page's reply
                    // sets it again, so further scroll events at the bottom ask for nothing more.
                    if (loading) {
                        offset = offset + 30;
                        prepareNextPage();
                        detailPDialog.setVisibility(View.VISIBLE);
                        loadFeeds();
                    } else {
                        detailPDialog.setVisibility(View.GONE);
                    }
                }
            }
        });

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        // A new post is refused while bitmapList still holds images, which lasts until
        // uploadImages has the last image accepted. The fixed ID gets the login alert instead.
        addNewFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
                else{
                    if (bitmapList.size() ==0){
                        feedDialogFull();
                    }else{
                        Toast.makeText(getContext(), "Please wait uploading images", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // The fixed ID always shows the placeholder avatar. Other users get their picture resized
        // to 150×150 and cropped to a circle, with the placeholder shown while it loads.
        if (!user.getUserID().equals("123456789")) {
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);
        }else{
            Picasso.get().load(R.drawable.profile_demo).into(userImage);
        }

        // Signed-in users open Settings with request 7000; the fixed ID gets the login alert.
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Intent Settings = new Intent(getActivity(), Settings.class);
                    startActivityForResult(Settings, 7000);
                }else{
                    AlertDialogController.AlertDialogController(getContext(),"login");

                }
            }
        });

        // Nested scrolling is turned off so the RecyclerView does not take scroll gestures away
        // from scrollView1.
        ViewCompat.setNestedScrollingEnabled(feedsRecyclerView, false);

        return  rootView;
    }
    NetworkResponse detailErrorResponse;

    /**
     * Resets the event and organiser models and decides whether the splash countdown comes before
     * loadEventDetail. retry calls it again, so it runs more than once per view.
     */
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
        // App_id "28" and user 33779715 go straight to the detail without the splash.
        if(getString(R.string.app_id).equals("28")||user.getUserID().equals("33779715")){
            if (splash_view.getVisibility() == View.VISIBLE) {
                splash_view.setVisibility(View.GONE);
            }
            if (collapsingToolbarLayout.getVisibility() == View.GONE) {
                collapsingToolbarLayout.setVisibility(View.VISIBLE);
            }

            loadEventDetail();
        }else {
            // Splash data is saved by an earlier run of showSponsors or aboutEventNew. When none
            // is stored, the last branch loads the detail straight away.
            try {
                splashData = AppController.getInstance().getSplashData();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if
                    (splashData!=null) {
                // The splash is shown only when the saved data holds an event count of exactly 1
                // and the app id is not "274".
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
                    // Skip: the counter drops to 1, so the next tick takes it to 0 and loads the
                    // detail.
                    scheduleLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            maxVisibleImages = 1;
                            skipTime.setVisibility(View.INVISIBLE);
                            scheduleLayout.setVisibility(View.GONE);
                        }
                    });
                    // The logo is drawn with rounded corners of radius 20.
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
                    // Sponsor logos appear only when all three URLs are present. showSponsors
                    // saves them only when there are more than two sponsors.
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
                    // Countdown: the first tick runs after 10 ms, then one per second. Starting
                    // from 6 the ticks show 5, 4, 3, 2 and 1; at 1 the condition fails and
                    // loadEventDetail runs, about four seconds after the start. The Handler runs
                    // on the thread that called initView.
                    final Handler handler = new Handler();
                    Runnable periodicUpdate = new Runnable() {

                        @Override
                        public void run() {
                            //minus counter for every pass
                            maxVisibleImages--;
                            // The skip text shows the seconds left through the formatted_time
                            // string.
                            skipTime.setText(getString(R.string.formatted_time, maxVisibleImages));
                            if (maxVisibleImages > 1) {
                                handler.postDelayed(this, 1000);
                            } else {
                                //countdown finished: load the event details
                                loadEventDetail();
                            }
                        }
                    };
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

    /**
     * Re-reads the saved user and builds the detail URL with the language code and, for signed-in
     * users, the user query. When online it drops the cached copy, requests the detail as
     * "about_data" and registers the device for push. In every case it then asks for the organiser
     * contacts.
     */
    private void loadEventDetail() {
        user = AppController.getInstance().getSavedUser();
        // Users whose getOdashSubscription value is "basic" keep eventStatusText as it is; others
        // take the app's translation language.
        if(!user.getOdashSubscription().equals("basic")){
            eventStatusText = AppController.getInstance().getAppTranslationLang();
        }
        // Users other than the fixed ID get the active style on the follow button.
        if (!user.getUserID().equals("123456789")) {
            followingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
            followingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
        }
        queryWoutQues = AppController.getInstance().withoutQuestion("abc");
        eventID = user.getEvent_id();
        // The message and the non-cancelable flag are set here, before any handler shows pDialog.
        pDialog.setMessage(getString(R.string.please_wait_text));
        pDialog.setCancelable(false);

        if (user.getUserID().equals("123456789")) {
            /** The translation language is attached to the URL through the ln parameter **/
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/detail?id=" + eventID + "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule" + "&ln="+eventStatusText;
        } else {
            // Adds user=<id> and the shared query suffix, neither of which the fixed-ID URL above
            // carries.
            aboutEventUrl = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER
                    + "index.php/v1/event/detail?id=" + eventID + "&include=schedule,visitors,timing,pastEditions,floorPlan,subVenues,interativeFloorPlan,schedule"
                    + "&user=" + user.getUserID() + "&ln=" + eventStatusText + queryWoutQues;
        }
        // The cached copy is dropped only when online; offline the same request goes out with the
        // cache entry left in place.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if(AppController.getInstance().getRequestQueue().getCache().get(aboutEventUrl) != null)
                    AppController.getInstance().getRequestQueue().getCache().remove(aboutEventUrl);
            } catch (Exception e) {
                e.printStackTrace();
            }

            getData();
            try {
                // Push registration failures are printed and ignored, so they never stop the
                // detail load.
                oneSignalTagAndDeviceAdd(user.getUserID());
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            getData();
        }
        loadOrganiserData();
    }

    /** update about event data on UI acc. to response from server */
    private void updateAboutData(String response) {
        if (StringChecker.isNotBlank(response)) {
            gson = new Gson();
            try {
                dataAPI = gson.fromJson(response, ResModelEventDetailNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            try {
                // If status itself is missing, the exception is printed and the reply still goes
                // on to getDetailNewApi.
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

    /**
     * The "about_data" tag is the type apiCallResult switches on when this reply comes back.
     */
    private void getData() {
        APIService.callJsonObjectRequest(getActivity(), aboutEventUrl,
                "about_data", false, false, this);
    }

    /**
     * Same handling as the "about_data" error branch of apiCallResult, except that here the
     * timeout Snackbar's Retry reloads the detail.
     */
    private void updateAboutError(String errorString) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        // Offline with no stored error response: show the connection-problem view and stop.
        if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailErrorResponse == null) {
            showConnectinoProblem();
            return;
        }
        // Only this exact timeout text gets the retry Snackbar; any other error only closes the
        // dialog.
        if (errorString.equals("Connection time out.Please try again.")) {
            Snackbar.make(coordinatorLayout, errorString, 0)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadEventDetail();
                        }
                    }).show();
        }
    }

    List<ResModelEventDetailNew.Data.Schedule> schedule;


    /**
     * Single callback for the APIService requests started here. result is "success" or "error",
     * type is the tag given with the request ("about_data", "event_detail_info" or "feed_data"),
     * and message is the reply body or the error text. Other result values and tags are ignored.
     */
    @Override
    public void apiCallResult(String result, String type, String message) {

        List<ResModelFeedsNew.DataFeed> resFeedDataList;

        if (result.equals("success")) {
            switch (type) {
                // Detail reply: parsed into dataAPI. Status code 0 shows "not permitted" and
                // stops; otherwise getDetailNewApi takes over, whether or not the status could be
                // read.
                case "about_data":

                    if (StringChecker.isNotBlank(message)) {
                        gson = new Gson();

                        try {
                            dataAPI = gson.fromJson(message, ResModelEventDetailNew.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        try {
                            int cd = dataAPI.status.code;
                            if (cd == 0) {
                                Toast.makeText(getContext(), getString(R.string.not_permitted), Toast.LENGTH_SHORT).show();
                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        getDetailNewApi(dataAPI);


                    }

                    break;


                // Schedule-only reply from getDatafromEventDetail. Only data.schedule is used, to
                // rebuild the agenda preview; any failure while reading it is swallowed and the
                // progress bar is hidden regardless.
                case "event_detail_info":

                    eventInfoJson = message;
                    if (StringChecker.isNotBlank(eventInfoJson)) {

                        ResModelEventDetailNew resModelEventDetailNew = new ResModelEventDetailNew();
                        Gson gson = new Gson();
                        resModelEventDetailNew = gson.fromJson(eventInfoJson, ResModelEventDetailNew.class);


                        try {
                            schedule = resModelEventDetailNew.data.schedule;
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            setAgendaView(schedule);

                        } catch (Exception e) {
                        }
                    }

                    detailPDialog.setVisibility(View.GONE);

                    break;


                // Feed page reply. The loop mirrors updateFeedData, but its link-preview callbacks
                // fill the visible fields and redraw the adapter.
                case "feed_data":

                    try {

                        try {
                            // On a syntax error resModelFeedsNew keeps the previous page, and the
                            // checks below run on that older object.
                            resModelFeedsNew = gson.fromJson(message, ResModelFeedsNew.class);

                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        // Any status other than 1 ends handling of this page. The spinners stop
                        // and, only if nothing has been listed yet, the empty default message
                        // appears.
                        if (resModelFeedsNew.status.code != 1) {
                            swipeRefreshLayout.setRefreshing(false);
                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            return;
                        }

                        resFeedDataList = resModelFeedsNew.data;
                        // A full page of 30 turns paging back on, and anything shorter marks the
                        // last page. For example, offset 0 returns 30 items, so the next bottom
                        // scroll asks for offset 30; if that returns 12, loading turns false and
                        // no further page is requested.
                        if (resFeedDataList.size() >= 30) {
                            loading = true;
                        } else {
                            loading = false;
                        }

                        if (resFeedDataList.size() > 0) {

                            // Every setter sits in its own try, so a missing field leaves only
                            // that part of the FeedNew empty.
                            for (int i = 0; i < resFeedDataList.size(); i++) {

                                FeedNew feedData = new FeedNew();

                                // The feed this user just posted gets the locally picked bitmaps
                                // attached.
                                if (feedIdPost == resFeedDataList.get(i).id) {

                                    feedData.setBitmaps(bitmapList);
                                }


                                try {
                                    feedData.setId(resFeedDataList.get(i).id);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setUserID(resFeedDataList.get(i).userId);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setUserName(resFeedDataList.get(i).userName);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    feedData.setLikes(resFeedDataList.get(i).likes);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    likedFeed = resFeedDataList.get(i).userAction.Userlike;
                                    feedData.setUserLike(likedFeed);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    spamFeed = resFeedDataList.get(i).userAction.spam;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    if (StringChecker.isNotBlank(resFeedDataList.get(i).source))
                                        feedData.setSource(resFeedDataList.get(i).source);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    feedData.setComments(resFeedDataList.get(i).comments);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                String createdTime = null;
                                try {
                                    createdTime = vbCardForTime.getTime(resFeedDataList.get(i).created);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }



                                String createdDate = null;
                                try {
                                    createdDate = vbCardForTime.getDate(resFeedDataList.get(i).created);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                                // A date of "today" shows the time alone; any other date D with
                                // time T shows "D at T". Without a date no label is set.
                                if (StringChecker.isNotBlank(createdDate)) {
                                    if (createdDate.equals("today")) {
                                        feedData.setCreatedDate(createdTime);
                                    } else {
                                        feedData.setCreatedDate(createdDate + " at " + createdTime);
                                    }
                                }

                                try {
                                    feedData.setProfilePic(resFeedDataList.get(i).profilePicture);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Comment classification: text ending in "mp4" is a video; an http
                                // link that matches the URL pattern and does not come from
                                // "tweets" gets a rich preview; anything else is shown as plain
                                // text.
                                try {
                                    if (StringChecker.isNotBlank(resFeedDataList.get(i).comment)) {
                                        if (resFeedDataList.get(i).comment.endsWith("mp4")) {
                                            feedData.setType("video");
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                            feedData.setSource("mp4");
                                        } else if (resFeedDataList.get(i).comment.startsWith("http") && resFeedDataList.get(i).comment.matches("((http|https)://)(www.)?" +
                                                "[a-zA-Z0-9@:%._\\+~#?&//=]{2,256}\\.[a-z]" +
                                                "{2,6}\\b([-a-zA-Z0-9@:%._\\+~#?&//=]*)") && !resFeedDataList.get(i).source.equals("tweets")) {

                                            // The progress bar is turned on before the preview
                                            // request and turned off when the preview answers,
                                            // with data or with an error.
                                            feedData.setShowProgressBar(true);
                                            // The link is kept so the row has a target even if the
                                            // preview never answers.
                                            feedData.setLink(resFeedDataList.get(i).comment);

                                            // Copied into a final local because the preview
                                            // callback runs later and needs the link.
                                            final String comment = resFeedDataList.get(i).comment;
                                            RichPreview richPreview = null;
                                            try {
                                                // The preview result arrives later and writes into
                                                // feedData after notifyDataSetChanged has already
                                                // run below, so both callbacks ask the adapter to
                                                // redraw.
                                                richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        feedData.setShowProgressBar(false);
                                                        feedData.setComment(metaData.getTitle());
                                                        feedData.setImage(metaData.getImageurl());
                                                        feedData.setDescription(metaData.getDescription());
                                                        feedData.setDomain(Utils.extractBaseDomain(comment));
                                                        // Site name from the preview wins; otherwise the
                                                        // link is matched for youtube, then vimeo.
                                                        if (StringChecker.isNotBlank(metaData.getSitename())) {
                                                            feedData.setSource(metaData.getSitename());
                                                        } else if (comment.contains("youtube")) {
                                                            feedData.setSource("youtube");
                                                        } else if (comment.contains("vimeo")) {
                                                            feedData.setSource("vimeo");
                                                        }
                                                        // A youtube/vimeo site or link, or an mp4 page,
                                                        // is a video; anything else is a web link
                                                        // shown with the site's icon.
                                                        if (!metaData.getSitename().equalsIgnoreCase("youtube")
                                                                && !metaData.getSitename().equalsIgnoreCase("vimeo")
                                                                && !metaData.getUrl().contains("mp4")
                                                                && !comment.contains("youtube")
                                                                && !comment.contains("vimeo")) {
                                                            feedData.setType("weblink");
                                                            if (StringChecker.isNotBlank(metaData.getFavicon())) {
                                                                feedData.setSourceIcon(metaData.getFavicon());
                                                            }
                                                        } else {
                                                            feedData.setType("video");
                                                        }
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        feedData.setShowProgressBar(false);
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            try {
                                                richPreview.getPreview(resFeedDataList.get(i).comment);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Media classification runs after the comment step and can
                                    // override the type set there. More than one item is an image
                                    // gallery; a single "mp4" item is a video; a single http link,
                                    // not from "tweets" and not on the two excluded hosts, gets a
                                    // rich preview; anything else is one image. For example, a
                                    // link comment with two media items ends up typed "images".
                                    if (resFeedDataList.get(i).media.size() > 1) {
                                        feedData.setType("images");
                                        List<String> imageGallery = new ArrayList<>();
                                        for (int j = 0; j < resFeedDataList.get(i).media.size(); j++) {
                                            imageGallery.add(resFeedDataList.get(i).media.get(j));
                                        }

                                        feedData.setImages(imageGallery);

                                    } else if (resFeedDataList.get(i).media.size() == 1) {

                                        if (resFeedDataList.get(i).media.get(0).endsWith("mp4")) {
                                            feedData.setType("video");
                                            feedData.setComment(resFeedDataList.get(i).comment);
                                            feedData.setSource("mp4");
                                        } else if (resFeedDataList.get(i).media.get(0).startsWith("http") && !resFeedDataList.get(i).source.equals("tweets") && !resFeedDataList.get(i).media.get(0).contains("gifbt") && !resFeedDataList.get(i).media.get(0).contains("media.cdn.example")) {
                                            feedData.setLink(resFeedDataList.get(i).media.get(0));
                                            // Copied into a final local because the preview
                                            // callback runs later and needs the link.
                                            final String comment = resFeedDataList.get(i).media.get(0);
                                            feedData.setShowProgressBar(true);
                                            try {
                                                RichPreview richPreview = new RichPreview(new ResponseListener() {
                                                    @Override
                                                    public void onData(MetaData metaData) {
                                                        // A page that returns no title but does return an
                                                        // image is treated as a bare image, with the link
                                                        // itself used as the image.
                                                        if (metaData.getTitle() == null && metaData.getImageurl() != null) {
                                                            feedData.setType("images");
                                                            feedData.setImage(comment);
                                                        } else {
                                                            feedData.setComment(metaData.getTitle());
                                                            feedData.setImage(metaData.getImageurl());
                                                            feedData.setDescription(metaData.getDescription());
                                                            feedData.setDomain(Utils.extractBaseDomain(comment));
                                                            if (StringChecker.isNotBlank(metaData.getSitename())) {
                                                                feedData.setSource(metaData.getSitename());
                                                            } else if (comment.contains("youtube")) {
                                                                feedData.setSource("youtube");
                                                            } else if (comment.contains("vimeo")) {
                                                                feedData.setSource("vimeo");
                                                            }
                                                            // Same type rule as for a link in the comment,
                                                            // without the site icon.
                                                            if (!metaData.getSitename().equalsIgnoreCase("youtube")
                                                                    && !metaData.getSitename().equalsIgnoreCase("vimeo")
                                                                    && !metaData.getUrl().contains("mp4")
                                                                    && !comment.contains("youtube")
                                                                    && !comment.contains("vimeo")) {
                                                                feedData.setType("weblink");
                                                            } else {
                                                                feedData.setType("video");
                                                            }
                                                        }
                                                        feedData.setShowProgressBar(false);
                                                        adapter.notifyDataSetChanged();
                                                    }

                                                    @Override
                                                    public void onError(Exception e) {
                                                        feedData.setShowProgressBar(false);
                                                        if (adapter != null) {
                                                            adapter.notifyDataSetChanged();
                                                        }
                                                    }

                                                });

                                                richPreview.getPreview(resFeedDataList.get(i).media.get(0));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } else {
                                            // A single media item that is not a previewable link
                                            // is shown as one image.
                                            feedData.setImage(resFeedDataList.get(i).media.get(0));
                                            feedData.setType("images");
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // The empty message is hidden as soon as any feed on the page is
                                // processed.
                                if (defaultMsg.getVisibility() == View.VISIBLE) {
                                    defaultMsg.setVisibility(View.GONE);
                                }
                                // feeds flagged as spam are not shown
                                if (spamFeed != 1) {
                                    feedsList.add(feedData);
                                }
                            }
                            // After the page: stop the refresh spinner, show the list and its
                            // section, hide the bottom progress bar and redraw. The return skips
                            // the shared cleanup further down.
                            swipeRefreshLayout.setRefreshing(false);

                            if (feedsRecyclerView.getVisibility() == View.GONE) {
                                feedsRecyclerView.setVisibility(View.VISIBLE);
                            }

                            if (feedListView.getVisibility() == View.GONE) {
                                feedListView.setVisibility(View.VISIBLE);
                            }

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            if (feedsList.size() != 0) {

                                if (detailPDialog.getVisibility() == View.VISIBLE) {
                                    detailPDialog.setVisibility(View.GONE);
                                }
                                loading = false;
                                return;
                            }

                            if (detailPDialog.getVisibility() == View.VISIBLE) {
                                detailPDialog.setVisibility(View.GONE);
                            }

                            if (feedsList.size() == 0) {
                                if (defaultMsg.getVisibility() == View.GONE) {
                                    defaultMsg.setVisibility(View.VISIBLE);
                                }
                                defaultMsg.setText("");
                            }
                            return;

                        }

                    } catch (Exception e) {
                    }
                    // Reached only when the try above threw: stop the spinners and show the empty
                    // message if nothing is listed.
                    swipeRefreshLayout.setRefreshing(false);

                    if (detailPDialog.getVisibility() == View.VISIBLE) {
                        detailPDialog.setVisibility(View.GONE);
                    }

                    if (feedsList.size()==0){
                        if (defaultMsg.getVisibility() == View.GONE) {
                            defaultMsg.setVisibility(View.VISIBLE);
                        }
                        defaultMsg.setText("");
                    }



                    break;

            }

        }


        else if(result.equals("error"))
        {
            switch (type) {


                // Closes pDialog. Offline with no stored error response, the connection-problem
                // view is shown; the exact timeout text gets a Snackbar with a Retry action.
                case "about_data":
                    if (pDialog.isShowing()) {
                        pDialog.cancel();
                    }

                    if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailErrorResponse == null) {
                        showConnectinoProblem();
                        return;
                    }
                    if (message.equals("Connection time out.Please try again."))
                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    break;


                // A failed schedule refresh leaves the progress bar showing.
                case "event_detail_info":
                    if (detailPDialog != null) {
                        detailPDialog.setVisibility(View.VISIBLE);
                    }

                    break;


                case "feed_data":
                    // Offline with no stored response: the connection-problem view replaces the
                    // list and the spinners stop before the Snackbar. Online, the error text is
                    // shown as it came. The bottom progress bar is hidden in both cases.
                    if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailResponse == null) {
                        if (v_conProbelm.getVisibility() == View.GONE) {
                            v_conProbelm.setVisibility(View.VISIBLE);
                        }
                        if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                            feedsRecyclerView.setVisibility(View.GONE);
                        }
                        if (feedListView.getVisibility() == View.VISIBLE) {
                            feedListView.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        if (detailPDialog.getVisibility() == View.VISIBLE) {
                            detailPDialog.setVisibility(View.GONE);
                        }

                        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                                .setAction(getString(R.string.retry), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                    }
                                }).show();
                    } else {
                        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
                    }
                    detailPDialog.setVisibility(View.GONE);
                    break;
            }

        }

    }



    @Override
    public void onStart() {
        super.onStart();
    }


    String errorField;

    /**
     * Logs the screen, refreshes the agenda when MainActivity asks for it, re-reads the saved user
     * so a changed profile picture shows, and registers the feed receiver that onPause
     * unregisters.
     */
    @Override
    public void onResume() {
        FirebaseAnalytics mFirebaseAnalytics;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
        mFirebaseAnalytics.setCurrentScreen(getActivity(), "Event Detail", EventDetailCollapse.this.getClass().getSimpleName());


        if ((((MainActivity) getActivity()).isRefreshAgenda())) {
            // The refresh request is cleared again in onPause.
            getNewDataFromEventAgenda();
        }

        if (!user.getUserID().equals("123456789")) {
            this.user = AppController.getInstance().getSavedUser();
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);
        }

        AppController.getInstance().trackScreenView(getActivity(),"Event Detail");


        super.onResume();
        //register receiver for new feed broadcasts
        getContext().registerReceiver(mFeedReceiverService, new IntentFilter("new_feed"), Context.RECEIVER_NOT_EXPORTED);


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Cancels pending requests under both tag strings before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        AppController.getInstance().cancelPendingRequests("load event des req");
        AppController.getInstance().cancelPendingRequests("load event detail req");
        super.onDestroy();
    }

    /**
     * Routes each result started from this fragment by its request code. Codes with no case of
     * their own, such as 7000, fall to the default and are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // A cropped image is read back as a bitmap, added to bitmapList and shown in the post
            // dialog's carousel.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    Uri resultUri = result.getUri();
                    try {
                        // A read failure is printed, and the image is not added.
                        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);
                        bitmapList.add(bitmap);
                        showImageSlider();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    result.getError();
                }
                break;

            // The camera wrote to the Uri stored in file before launch, and that Uri is cropped
            // next.
            case 3016:
                if (resultCode == Activity.RESULT_OK) {
                    if (file != null) {
                        startCrop(file);

                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // The picked image's Uri goes to the cropper.
            case 3017:
                if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        startCrop(uri);
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.unable_to_select_image), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            // A feed changed on its detail screen: only that row is updated, at the returned
            // position, which is 0 when missing.
            case 6001:
                if (data != null) {
                    final Bundle bx = data.getExtras();
                    if (bx.getBoolean("feedChange")) {
                        final FeedNew feedModel = (FeedNew) data.getExtras().getSerializable("feedModel");
                        final int index = data.getIntExtra("position", 0);
                        adapter.updateDataCustom(feedModel, index);
                    }

                }
                break;

            // Login cancelled: event search opens, the saved event id and app data are cleared,
            // and finishAffinity closes this activity together with those below it that share its
            // affinity.
            case 9002:
                if (resultCode == Activity.RESULT_CANCELED) {
                    startActivity(new Intent(getActivity(), SearchEvent.class));
                    User user = AppController.getInstance().getSavedUser();
                    user.setEvent_id("");
                    AppController.getInstance().removeAppData();
                    AppController.getInstance().saveUser(user);
                    getActivity().finishAffinity();
                }
                break;

            // Back from location settings: the GPS provider is checked again, and
            // startLocationService runs only if it is on now.
            case 1013:
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gpsEnabled) {
                    startLocationService();
                } else {
                    Toast.makeText(getContext(), getString(R.string.device_location_off), Toast.LENGTH_SHORT).show();
                }
                break;

            // Back from CompleteProfile: the detail is reloaded whether or not the profile was
            // saved. On cancel, the Profile dialog is closed first if it is showing.
            case 1121:
                if (resultCode == Activity.RESULT_CANCELED) {
                    if (Profile.isShowing()) Profile.cancel();
                    loadEventDetail();
                } else {
                    loadEventDetail();
                }
                break;

            case 1131:
                loadEventDetail();
                break;

            case 5553:
                break;
            default:
                break;
        }

    }

    /**
     * Sends the "bookmark" action through checkUserData. With no user object, the login screen
     * opens and this activity finishes.
     */
    public void registerForEvent() {
        if (user != null) {
            checkUserData("bookmark");
        } else {
            startActivity(new Intent(getActivity(), Login.class));
            getActivity().finish();
        }
    }

    /**
     * Posts the given action only when name, company, designation and city are all filled in;
     * otherwise it closes pDialog and opens CompleteProfile without a request code, so nothing
     * reloads on return. A reply with status "1" confirms and reloads the detail; status "0" is
     * explained entry by entry from error.invalidData.
     */
    private void checkUserData(String action) {
        if (!(StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getCompanyName())
                || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCityName()))) {

            attendQuery = "?Screen=Event_Detail"+"&user_id="+user.getUserID()+"&event_id="+eventID+"&action=attend&c_token"+user.getEncodeKey();
            Map<String, String> params = new HashMap<>();
            // Same "encode_<id>_<key>" user value as the other auth requests here.
            params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
            params.put("meinfo", "YOUR_MEINFO_KEY");
            params.put("event_id", eventID);
            params.put("action", action);
            params.put("attendFlag", "1");
            params.put("euser", "1");
            params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());

            CustomRequest request = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject json) {
                    // Any reply closes the dialog first.
                    pDialog.dismiss();
                        AppLog.d("in on responce ==> event detail page"+json+eventID);

                    if (json != null) {
                        String status = json.optString("status");
                        if (status.equals("1")) {
                            Snackbar.make(coordinatorLayout, getString(R.string.you_attending_this_event), Snackbar.LENGTH_SHORT).show();
                            loadEventDetail();
                        } else if (status.equals("0")) {
                            try {
                                JSONArray invalidData = json.getJSONObject("error").getJSONArray("invalidData");
                                // Each invalidData entry is handled in turn. City or country opens
                                // CompleteProfile for request 1121, exceed-limit shows the reason
                                // in a dialog, phone asks for another number and then opens
                                // CompleteProfile, and a "Not Permitted" reason is toasted.
                                // Entries matching none of these are skipped.
                                for (int i = 0; i < invalidData.length(); i++) {
                                    JSONObject data = invalidData.getJSONObject(i);
                                    errorField = data.getString("what");
                                    errorReason = data.getString("why");
                                    if (errorField.equals("city") || errorField.equals("country")) {
                                        Intent i1 = new Intent(getContext(), CompleteProfile.class);
                                        startActivityForResult(i1, 1121);
                                        Toast.makeText(getContext(), getString(R.string.complete_profile) + " \n" + getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                                    } else if (errorField.equals("exceed-limit")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(errorReason)
                                                .setMessage(errorField)
                                                .show();
                                    } else if (errorField.equals("phone")) {
                                        new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle)
                                                .setTitle(errorReason)
                                                .setCancelable(false)
                                                .setMessage(getString(R.string.use_other_phone_number))
                                                .setNegativeButton(getString(R.string.ok),
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Intent i = new Intent(getContext(), CompleteProfile.class);
                                                                startActivityForResult(i, 1121);
                                                            }
                                                        }).show();
                                    } else if (errorReason.equals("Not Permitted")) {
                                        Toast.makeText(getContext(), "Not Permitted", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pDialog.dismiss();
                    new BaseActivity().getMessage(error);

                }
            });
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(request);

        }else {
            pDialog.dismiss();
            startActivity(new Intent(getActivity(), CompleteProfile.class));
        }

    }


    /**
     * Shows the filled detail screen and expects evDetailData to have been built by
     * getDetailNewApi from the same reply. It swaps the loading and splash views for the content,
     * sets the event status, writes the name, dates and venue, and hands off to aboutEventNew.
     */
    public void showEventDetailView(final ResModelEventDetailNew responseModel) {

        if (v_conProbelm.getVisibility() == View.VISIBLE) {
            v_conProbelm.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (splash_view.getVisibility() == View.VISIBLE) {
            splash_view.setVisibility(View.GONE);
        }

        if (collapsingToolbarLayout.getVisibility() == View.GONE) {
            collapsingToolbarLayout.setVisibility(View.VISIBLE);
        }

        if (scrollView1.getVisibility() == View.GONE) {
            scrollView1.setVisibility(View.VISIBLE);
        }

        // Read from dataAPI, which is the object passed in when this is reached through
        // apiCallResult.
        eventStatusLive = dataAPI.data.basic.status;

        // A city of "online" (any case) marks the event as online for the check-in rules.
        if (StringChecker.isNotBlank(evDetailData.getCity()) && evDetailData.getCity().equalsIgnoreCase("online")) {
            onlineEvent = true;
        }

        // Runs before aboutEventNew because it sets eventStarted and the app-wide event status
        // that the agenda rows and evModel use.
        countDownStart();
        tv_eventName.setText(evDetailData.getEventName());
        // With start day S, end day E, months M1 and M2 and years Y1 and Y2: a one-day event shows
        // "S M1 Y1". Across years the first line is "S M1 Y1 - E"; within a year but across months
        // it is "S M1 - E"; within one month it is "S - E". The last three cases put getEventMonth
        // and a year on the second line.
        if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull())) {
            tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
        } else {
            if (!evDetailData.getEventStartYear().equals(evDetailData.getEventEndYear())) {
                tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate());
                tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventEndYear());
            } else {
                if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                    tv_eventDate.setText(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate());
                    tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
                } else {
                    tv_eventDate.setText(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate());
                    tv_eventMonth.setText(" " + evDetailData.getEventMonth() + " " + evDetailData.getEventYear());
                }

            }
        }

        // The venue is "city, country" for in-person events when both are set, the city alone
        // otherwise, and the "no venue" string when the city is blank.
        if (StringChecker.isNotBlank(evDetailData.getCity())) {
            if (StringChecker.isNotBlank(evDetailData.getCountry()) && !onlineEvent) {
                tv_vanue_name.setText(evDetailData.getCity() + ", " + evDetailData.getCountry());
            } else {
                tv_vanue_name.setText(evDetailData.getCity());
            }
        } else {
            tv_vanue_name.setText(R.string.no_venue);
        }

        aboutEventNew(responseModel);
    }


    /**
     * Replaces the content and progress views with the connection-problem view and offers a Retry
     * that calls retry.
     */
    private void showConnectinoProblem() {

        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }
        if (llProgressbar.getVisibility() == View.VISIBLE) {
            llProgressbar.setVisibility(View.GONE);
        }
        if (scrollView1.getVisibility() == View.VISIBLE) {
            scrollView1.setVisibility(View.GONE);
        }

        if (v_conProbelm.getVisibility() == View.GONE) {
            v_conProbelm.setVisibility(View.VISIBLE);
        }

        Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                .setAction(getString(R.string.retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry();
                    }
                }).show();

    }

    /**
     * Online: clears the problem view, shows the progress and content views and runs initView
     * again, which can bring the splash back. Offline: keeps the problem view and offers the same
     * retry again.
     */
    public void retry() {
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            if (v_conProbelm.getVisibility() == View.VISIBLE) {
                v_conProbelm.setVisibility(View.GONE);
            }
            if (llProgressbar.getVisibility() == View.GONE) {
                llProgressbar.setVisibility(View.VISIBLE);
            }
            if (scrollView1.getVisibility() == View.GONE) {
                scrollView1.setVisibility(View.VISIBLE);
            }

            initView();
        } else {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            retry();
                        }
                    }).show();

        }
    }

    /**
     * Records the registration outcome on evModel; a failure also shows a Snackbar.
     */
    @Override
    public void onRegistrationComplete(boolean message, EventModel event) {
        AppLog.i("Registration CallBack EventDetail");
        if (message) {
            evModel.setAttend(true);
        } else {
            evModel.setAttend(false);
            ConnectionProvider.isConnectingToInternet(getActivity());
            Snackbar.make(coordinatorLayout, "Something Wrong \n While Registering for Event", Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * epochString is in seconds, so it is multiplied by 1000 and formatted as yyyy-MM-dd in the
     * default time zone. A non-numeric value throws NumberFormatException.
     */
    private String convertEpochToDate(String epochString) {
        AppLog.i("TimeStamp".concat(String.valueOf(epochString)));
        Timestamp stamp = new Timestamp(Long.parseLong(epochString) * 1000L);
        Date date = new Date(stamp.getTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return format.format(date);
    }

    /**
     * Parses and re-formats with the same yyyy-MM-dd pattern, so lenient input such as a one-digit
     * month comes back zero-padded. A string that does not parse gives null.
     */
    private String convertDate(String dateString) {
        Date date = null;
        String formattedDate = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").parse(dateString);
            formattedDate = new SimpleDateFormat("yyyy-MM-dd").format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return formattedDate;
    }


    @SuppressLint("NewApi")
    public Uri getCalenderUri() {
        Uri calendarUri;
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion < Build.VERSION_CODES.FROYO
                && currentapiVersion > Build.VERSION_CODES.HONEYCOMB_MR2) {
            if (currentapiVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                calendarUri = CalendarContract.Events.CONTENT_URI;
            } else {
                calendarUri = Uri.parse("content://calendar/events");
            }
        } else {
            calendarUri = Uri.parse("content://com.android.calendar/events");

        }
        return calendarUri;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        setRetainInstance(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Null gives false; anything else must match the platform's email pattern in full.
     */
    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    /**
     * Decides where today falls relative to the event, stores it in AppController as
     * "priorToEvent", "eventStarted" or "eventOver", and styles the live marker and the check-in
     * and review buttons to match. Any exception, including an unparseable date, is printed and
     * leaves the previous status in place.
     */
    public  void countDownStart() {
        try {

            // The full dates are built in getDetailNewApi as year, month and day, and this pattern
            // reads the month as text in the default locale.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MMMM-dd");
            Date resultdate = sdf.parse(evDetailData.getEventDatefull());
            Date resultdate2 = sdf.parse(evDetailData.getEventEndDateFull());

            // The end date parses to the start of its day, so one day is added to count the whole
            // last day.
            long eventEEndDate = resultdate2.getTime() + DateUtils.DAY_IN_MILLIS; //added extra day

            String eventDates = evDetailData.getEventDate()   + "-" + evModel.getEventDate();
            long today = System.currentTimeMillis();
            // Whole days until the start, truncated toward zero. For example, 36 hours ahead gives
            // 1 and takes the first branch; 10 hours ahead gives 0 and falls to the second.
            long diff = (resultdate.getTime() - today )/ (1000 * 60 * 60 * 24);
            if (diff >= 1) {
                String d = String.valueOf(diff);

                AppController.getInstance().setEventStatus("priorToEvent");

                // Before the event the live marker is tinted and review is switched off.
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);

                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);


            }
            else if (today < resultdate.getTime() ) {
                // Less than a whole day before the start still counts as before the event.
                AppController.getInstance().setEventStatus("priorToEvent");
                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.tentimes), PorterDuff.Mode.SRC_ATOP);

                reviewEvent.setSelected(false);
                reviewEvent.setEnabled(false);

            }



            else if ((today >= resultdate.getTime() && today <= eventEEndDate) && (!eventStatusLive.equalsIgnoreCase("postponed") && !eventStatusLive.equalsIgnoreCase("cancelled"))) {
                // Between the start and the end of the last day, and neither postponed nor
                // cancelled, the event is running. A postponed or cancelled event inside its dates
                // falls to the last branch and is treated as over.
                eventStarted = true;


                AppController.getInstance().setEventStatus("eventStarted");

                liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.green), PorterDuff.Mode.SRC_ATOP);

                // In person and not yet checked in: the map link shows and the check-in button
                // becomes active.
                if (!been_here && !onlineEvent) {
                    if(viewOnMap.getVisibility() == View.GONE ) {
                        viewOnMap.setVisibility(View.VISIBLE);
                    }
                }

                if (!been_here && !onlineEvent) {

                    wentEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                    checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                    wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    wentEvent.setSelected(true);
                    wentEvent.setEnabled(true);

                }

                // In-person users are asked to check in straight away.
                if (!onlineEvent) {
                    showDialogToCheckin();
                }


            } else {
                    // After the event, or when postponed or cancelled inside its dates.
                    AppController.getInstance().setEventStatus("eventOver");

                  liveStreamLL.getBackground().setColorFilter(getResources().getColor(R.color.red_light), PorterDuff.Mode.SRC_ATOP);
                  if(!been_here) {
                      // The check-in button keeps its checked-in look for a user who already
                      // checked in.
                      wentEvent.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));
                  }


            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a check-in with atLocation "1" under a non-cancelable dialog. Status "1" turns the
     * check-in button into a tick, enables the review button, records the check-in through
     * refreshCheckinState, hides the map link and sets atLocation. Status "0" changes nothing; a
     * missing status or a network error shows "something went wrong".
     */
    public void checkInUserApi() {

        final ProgressDialog checkInDialog = new ProgressDialog(getContext());
        checkInDialog.setMessage("Please wait");
        checkInDialog.setCancelable(false);
        checkInDialog.setTitle("Submitting CheckIn");
        checkInDialog.show();

        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", evDetailData.getEventID());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "updateAttend");
        params.put("checkIn", "1");
        // The source combines the api_user string with the app id.
        params.put("checkInSource",getString(R.string.api_user) + AppController.getInstance().getAppID());
        params.put("euser","1");
        params.put("atLocation","1");


        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        checkInDialog.cancel();

                        try {
                            String status = response.getString("status");

                            if (status.equals("1")) {

                                wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                                wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                                wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                                reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                                reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));

                                reviewTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                                checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));

                                reviewEvent.setEnabled(true);

                                reviewEvent.setSelected(true);


                                // Sets been_here and hasCheckedIn before the map link is hidden.
                                refreshCheckinState(EventDetailCollapse.this);

                                if (viewOnMap.getVisibility() == View.VISIBLE) {
                                    viewOnMap.setVisibility(View.GONE);
                                }


                                atLocation = true;
                                Toast.makeText(getContext(), getString(R.string.checked_in_successfully), Toast.LENGTH_SHORT).show();
                            } else if (status.equals("0")) {

                            }

                        } catch (JSONException e) {
                            Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                checkInDialog.cancel();
                Toast.makeText(getContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(jsObjRequest);
    }

    /**
     * Records a successful check-in on the screen, as the event detail does for a user already
     * checked in: the check-in button no longer offers a check-in, the review stays enabled, and
     * the app-review prompt for "checkin" is offered.
     */
    private void refreshCheckinState(EventDetailCollapse eventDetailCollapse) {
        eventDetailCollapse.been_here = true;
        eventDetailCollapse.hasCheckedIn = true;
        eventDetailCollapse.showCheckinDialog();
    }

    /**
     * Opens Login with the privacy value as the reason; request 9002 handles a cancel.
     */
    private void showLoginPage(String reason) {
        if (pDialog.isShowing()) {
            pDialog.cancel();
        }
        Intent login = new Intent(getActivity(), Login.class);
        login.putExtra("showLoginPage", reason);
        startActivityForResult(login, 9002);
    }


    /**
     * Fills the sponsor strip from MainActivity's list and, unless app_id is "28", saves splash
     * data for the next launch. An empty list hides the whole section.
     */
    private void showSponsors() {
        List<Sponsers> inputs = new ArrayList<Sponsers>();


        List<Sponsers> sponsers =  ((MainActivity) getActivity()).sponsersList;

        ViewPagerAdapter adapterViewPager = new ViewPagerAdapter(getContext(),sponsers);


        if (sponsers.size() == 0) {
            sponsorsLayout.setVisibility(View.GONE);
            return;
        } else {



            Picasso.get()
                    .load(R.drawable.event_logo)
                    .resize(100, 100)
                    .transform(new CropCircleTransformation())
                    .into(sponsorsProfile);

            if (sponsorsLayout.getVisibility() == View.GONE) {
                sponsorsLayout.setVisibility(View.VISIBLE);
            }

            // The pager adapter is built over the same sponsor list.
            sponsorsImage.setAdapter(adapterViewPager);


            if(!(getString(R.string.app_id).equals("28")))
            {

                SplashData splashData = new SplashData();


                String title = evDetailData.getEventName();

                StringChecker.isNotBlank(title);
                splashData.setEventName(evDetailData.getEventName());

                // Splash date text: a one-day event is "S M Y". Otherwise the end part always
                // carries its month and year, for example "S M1 - E M2 Y" within one year.
                if(evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull()))  {
                    splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() +" "+ evDetailData.getEventStartYear()); //Because if event is 1day
                }
                else {

                    if(!(evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear()))) {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() +" "+ evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());

                    }

                    else if(!(evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())))
                    {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " +  evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());
                    }

                    else {
                        splashData.setEventDate(evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth()+ " " + evDetailData.getEventEndYear());
                    }

                }


                // Online events save the city alone; other events save "city, country".
                if (onlineEvent) {
                    splashData.setEventVenue(evDetailData.getCity());
                }
                else {
                    splashData.setEventVenue(evDetailData.getCity() + ", " + evDetailData.getCountry());
                }

                splashData.setEventCount(user.getEventCount());
                // Splash data is saved only with three or more sponsors, which is why initView
                // shows logos only when all three URLs exist.
                if(sponsers.size() > 2 ) {
                    splashData.setImageUrl1(sponsers.get(0).getPic_url());
                    splashData.setImageUrl2(sponsers.get(1).getPic_url());
                    splashData.setImageUrl3(sponsers.get(2).getPic_url());

                    AppController.getInstance().saveSplashData(splashData);
                }


            }


            for (int i = 0; i < sponsers.size() ; i ++) {
                // One row per sponsor, with logo and title, and the logo opens Sponsors under the
                // configured tab name. The count texts are rewritten on each pass and end with the
                // full count.
                View v = LayoutInflater.from(getContext()).inflate(R.layout.slideshow_row, horizontalScrollViewImages, false);

                ImageView imageView = (ImageView) v.findViewById(R.id.image);
                Picasso.get()
                        .load(sponsers.get(i).getPic_url())
                        .into(imageView);

                TextView sName = (TextView) v.findViewById(R.id.sponsors_name);

                sName.setText(sponsers.get(i).getTitle());
                horizontalScrollViewImages.addView(v);

                sponsorsCount.setText(sponsers.size() + " " + ((MainActivity) getActivity()).sponsorTabName);
                sponsorsComment.setText(getString(R.string.tap_to_see_all) + " " + ((MainActivity) getActivity()).sponsorTabName);

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), Sponsors.class);
                        intent.putExtra("tab_name", ((MainActivity) getActivity()).sponsorTabName);
                        startActivity(intent);

                    }
                });

            }

            adapterViewPager.notifyDataSetChanged();

            }

    }

    String eventImageUrl;
    /**
     * Turns the detail reply into screen state. After the profile and attendance checks it styles
     * the check-in state, fills evDetailData and evModel with ids, names, dates, venue, counts and
     * images, shows the main layout and bottom tabs, and finishes in showEventDetailView. A reply
     * without data shows a toast and calls showNoEvent.
     */
    private void getDetailNewApi( ResModelEventDetailNew response) {

        // The fixed ID skips the profile check. Any other user missing a name, designation or
        // company is sent to CompleteProfile (request 1121 reloads the detail when it returns), and
        // this response is not used.
        if (!user.getUserID().equals("123456789")) {
            if (StringChecker.isBlank(user.getUserName()) || StringChecker.isBlank(user.getDesignation()) || StringChecker.isBlank(user.getCompanyName())) {
                pDialog.dismiss();
                 startActivityForResult(new Intent(getActivity(), CompleteProfile.class), 1121);
                Toast.makeText(getContext(), getString(R.string.complete_profile)+"\n"+getString(R.string.attend_complete_profile), Toast.LENGTH_SHORT).show();
                return;
            }
        }
                if (response.data != null) {
                    if (!user.getUserID().equals("123456789")) {
                        try {
                            // Users other than the fixed ID must have a userAction; without one,
                            // nothing more happens.
                            attendMode=response.data.stats.userAction;
                        }
                        catch (Exception e){
                            e.printStackTrace();
                            attendMode="";
                        }
                        if( StringChecker.isBlank(attendMode)){
                              return;
                        }

                    }
                      try {
                        functionality = response.data.basic.functionality;
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }

                    if (StringChecker.isNotBlank(functionality)) {

                        // A private event marks the saved user with privacy "1", saving only when
                        // the value changes.
                        if (functionality.equals("private")) {

                            if (!StringChecker.isNotBlank(user.getEventPrivacy()) || !user.getEventPrivacy().equals("1")) {
                                user.setEventPrivacy("1");
                                AppController.getInstance().saveUser(user);
                            }
                        }

                    }



                    // Attending ("Attend", exact case) or following ("follow", any case) users may
                    // see the detail, and so may the fixed ID on an event whose privacy is not
                    // "1". The icon is styled for the first two; everyone else is treated as not
                    // attending and routed by privacy below.
                    if (attendMode.equals("Attend")||attendMode.equalsIgnoreCase("follow")||(user.getUserID().equals("123456789")&&!user.getEventPrivacy().equals("1"))) {

                      if(attendMode.equalsIgnoreCase("Attend")){

                          attendingUser.setColorFilter(getResources().getColor(R.color.white));
                          atendingTxt.setTextColor(getResources().getColor(R.color.grey_medium));
                          attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));

                      }
                      else if(attendMode.equalsIgnoreCase("follow")){
                          attendingUser.setColorFilter(getResources().getColor(R.color.grey_bg));
                          atendingTxt.setTextColor(getResources().getColor(R.color.grey_bg));
                          attendingUser.setBackground(getResources().getDrawable(R.drawable.default_circle_bck));

                           }

                    }

                    else {

                        // Not attending: evModel is marked so, and every path below returns, so
                        // this reply is not shown.
                        evModel.setAttend(false);
                        String privacy;
                        try {

                              privacy = user.getEventPrivacy();
                            if (StringChecker.isNotBlank(privacy)) {
                                // A blank privacy returns without changing the screen. "0" starts
                                // registration and stops here. "1" or
                                // "2" opens the live-app screen when appData exists and appLive is
                                // "1", otherwise the login page. Any other value simply returns.
                                if (privacy.equals("0")) {


                                    registerForEvent();


                                    return;
                                }

                                if (privacy.equals("1") || privacy.equals("2")) {

                                    if (appData != null) {

                                        if (StringChecker.isNotBlank(appLive) && appLive.equals("1")) {

                                            startActivity(new Intent(getActivity(), EventAppLiveDetail.class));

                                        } else {
                                            showLoginPage(privacy);
                                        }
                                    } else {
                                        showLoginPage(privacy);
                                    }
                                }

                                return;
                            } else {


                                return;
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        return;
                    }


                    // An unverified fixed-ID user on a privacy "2" event goes to the live-app
                    // screen when appData exists and appLive is "1", and this method then carries
                    // on. Otherwise the login page opens and this reply is dropped.
                    if (!user.isVerifiedUser()) {


                        if (user.getEventPrivacy().equals("2") && user.getUserID().equals("123456789")) {

                            if (appData != null) {

                                if (appLive.equals("1")) {

                                    startActivity(new Intent(getActivity(), EventAppLiveDetail.class));
                                } else {
                                    showLoginPage(user.getEventPrivacy());
                                    return;
                                }
                            } else {
                                showLoginPage(user.getEventPrivacy());
                                return;
                            }
                        }


                    }


                    // A check-in status above 0 means the user is already checked in. The screen
                    // gets the same styling as a successful checkInUserApi, plus been_here and
                    // hasCheckedIn, and the map link is hidden.
                    int userCheckStatus=0;


                    try {
                        userCheckStatus=response.data.stats.userCheckInStatus;
                    }
                    catch (Exception e){
                        userCheckStatus=0;

                        e.printStackTrace();
                    }

                    if (userCheckStatus > 0) {

                        wentEvent.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));

                              wentEvent.setImageDrawable(getResources().getDrawable(R.drawable.tick_white));
                        wentEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
                        reviewEvent.setBackground(getResources().getDrawable(R.drawable.share_event_bck));
                        reviewEvent.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                        reviewTxt.setTextColor(ContextCompat.getColor(getContext(),R.color.grey_medium ));
                        checkinTxt.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_medium));
                        reviewEvent.setEnabled(true);
                        reviewEvent.setSelected(true);
                        been_here = true;
                        hasCheckedIn = true;
                        if (viewOnMap.getVisibility()==View.VISIBLE)
                        {
                            viewOnMap.setVisibility(View.GONE);

                        }

                    }
                    String userRegistrationid = null;
                    try {
                        userRegistrationid = response.data.stats.userRegistrationId;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A registration id from the server is saved as the user's visitor id.
                    if (StringChecker.isNotBlank(userRegistrationid)) {
                        user.setVisitor_id(userRegistrationid);
                        AppController.getInstance().saveUser(user);
                    }

                    // From here on the reply is accepted: the main layout and the bottom tabs are
                    // shown.
                    if (eventDetailMain.getVisibility() == View.GONE) {
                        eventDetailMain.setVisibility(View.VISIBLE);
                    }
                    if (bottom_tab.getVisibility() == View.GONE) {
                        bottom_tab.setVisibility(View.VISIBLE);
                    }

                    // The fixed ID is never marked as attending.
                    if (user.getUserID().equals("123456789")) {
                        evModel.setAttend(false);
                    } else {
                        evModel.setAttend(true);
                    }
                      // A fresh object for each reply, so no value from an earlier reply carries
                      // over in it.
                      evDetailData = new EventDetailData();



                    if (response.data.basic.id != null)
                        evDetailData.setEventID(response.data.basic.id);
                    else
                        evDetailData.setEventID("");
                    if (response.data.basic.name != null)
                        evDetailData.setEventName(response.data.basic.name);
                    else
                        evDetailData.setEventName("");



                    try {
                        eventImageUrl=   response.data.basic.wrapper_two_by_one;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        eventImageUrl=   response.data.basic.wrapper_two_by_one;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Edition and frequency keep their earlier values when a later reply leaves
                    // them blank. With both set, an edition of "3" reads as "3rd" in the comment.
                    if (StringChecker.isNotBlank(response.data.basic.editionNumber)) {
                        eventEditionNumber = response.data.basic.editionNumber;
                    }
                    if (StringChecker.isNotBlank(response.data.basic.frequency)){
                        eventFrequency = response.data.basic.frequency;
                    }
                    if (StringChecker.isNotBlank(eventEditionNumber)&&StringChecker.isNotBlank(eventFrequency)) {
                        String suffix = get_suffix(Integer.parseInt(eventEditionNumber));

                         commentMember.setText(getString(R.string.its) + " " + suffix + " " + getString(R.string.heppens_frequency) + " " + eventFrequency + " " + getString(R.string.event));
                        commentMember.setVisibility(View.VISIBLE);

                    }
                    else {
                        commentMember.setVisibility(View.GONE);
                    }

                    // Image preference: wrapper_two_by_one first, then wrapper, then empty.
                    if (StringChecker.isNotBlank( eventImageUrl))
                        evDetailData.setEventImage(  eventImageUrl);
                    else if (response.data.basic.wrapper != null)
                        evDetailData.setEventImage(response.data.basic.wrapper);
                    else
                        evDetailData.setEventImage("");
                    if (response.data.basic.eventEdition != null)
                        evDetailData.setEventEditionID(response.data.basic.eventEdition);
                    else
                        evDetailData.setEventEditionID("");

                    if (StringChecker.isNotBlank(response.data.basic.website)) {
                        this.website = response.data.basic.website;
                    } else {
                        this.website = "";
                    }

                    // The Twitter id becomes a profile URL; facebookId is stored as given.
                    if (StringChecker.isNotBlank(response.data.basic.twitterId)) {
                        this.twitterUrl = "https://twitter.com/" + response.data.basic.twitterId;
                    } else {
                        this.twitterUrl = "";
                    }


                    if (StringChecker.isNotBlank(response.data.basic.facebookId)) {
                        this.facebookUrl = response.data.basic.facebookId;
                    } else {
                        this.facebookUrl = "";
                    }
                    if (response.data.basic.shortName != null)
                        evDetailData.setShortName(response.data.basic.shortName);
                    else
                        evDetailData.setShortName("");
                    if (response.data.basic.url != null)
                        evDetailData.setEventUrl(response.data.basic.url);
                    else
                        evDetailData.setEventUrl("");
                    if (StringChecker.isNotBlank(response.data.basic.badgeEnabled)) {

                        evDetailData.setBadgeEnable(response.data.basic.badgeEnabled);
                    }
                    if (response.data.location.cityName != null)
                        evDetailData.setCity(response.data.location.cityName);
                    else
                        evDetailData.setCity("");

                    if (response.data.location.countryName != null)
                        evDetailData.setCountry(response.data.location.countryName);
                    else
                        evDetailData.setCountry("");

                    // From here on eventID holds the reply's id.
                    eventID = evDetailData.getEventID();

                     eventStatusLive = response.data.basic.status;

                    // Only a non-"active" status of cancelled or postponed (any case) disables the
                    // check-in and review areas and shows the status with a strike line.
                    if (StringChecker.isNotBlank(eventStatusLive)) {

                        if (!eventStatusLive.equals("active")) {

                            if (eventStatusLive.equalsIgnoreCase("Cancelled") || eventStatusLive.equalsIgnoreCase("postponed")) {

                                reviewEventView.setClickable(false);


                                wentEventView.setClickable(false);
                                eventStatusLiveText.setText(eventStatusLive);
                                cancelledLine.setVisibility(View.VISIBLE);
                                eventStatusLiveText.setVisibility(View.VISIBLE);

                            }
                        }
                    }

                    try {
                        // With a followers value, the attendee count and the visitor text are
                        // filled; without it the count is hidden.
                        String followers = response.data.stats.followers;

                        if (StringChecker.isNotBlank(followers)) {

                             visitorComment.setText(getString(R.string.tap_to_see_all)+" "+((MainActivity) getActivity()).visitorTabName+" "+  getString(R.string.and) + " " +((MainActivity) getActivity()).exhibitorTabName);
                            visitorMemberCount.setText(getString(R.string.estimated_count));
                            nmbrOfAttending.setText(response.data.stats.followers);
                        } else {

                            nmbrOfAttending.setVisibility(View.GONE);
                        }


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        String geofenceAtLocation = response.data.stats.atLocation;

                        if (StringChecker.isNotBlank(geofenceAtLocation)) {

                             // Server presence: "1" marks the user as at the venue, any other
                             // non-blank value clears it.
                             atLocation = geofenceAtLocation.equals("1");

                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                    try {

                        if (response.data.organizer != null) {

                            if (response.data.organizer.name != null) {

                                organiserModel.setOrganiserName(response.data.organizer.name);
                            } else {
                                organiserModel.setOrganiserName("");
                            }
                            if (response.data.organizer.address != null) {

                                try {
                                    organiserModel.setOrganiseAddress(response.data.organizer.address);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            } else {
                                organiserModel.setOrganiseAddress("");
                            }

                            // The location text is set only when one of city or country is null,
                            // and then shows the other. With both present the text is left as it
                            // was.
                            String organiser_city = response.data.organizer.cityName;

                            organiserModel.setCity(organiser_city);
                            String organiser_country = response.data.organizer.countryName;

                            organiserModel.setOrganiser_id(response.data.organizer.id);
                            organiserModel.setLogo(response.data.organizer.logo);
                            organiserModel.setCountry(organiser_country);

                            if (organiser_city == null || organiser_country == null) {

                                if (organiser_city == null) {
                                    tvOrgLoc.setText(organiser_country);
                                }
                                if (organiser_country == null) {
                                    tvOrgLoc.setText(organiser_city);
                                }
                            }
                        }
                        else {

                            // With no organizer object the organiser block is hidden.
                            if (llOrgDetail.getVisibility() == View.VISIBLE) {
                                llOrgDetail.setVisibility(View.GONE);
                            }
                        }

                    } catch (Exception e) {

                        try {
                            AppLog.e("Organiser detail blank exception");
                        } catch (Exception e1) {
                            return;
                        }
                    }

                    // From here to showEventDetailView everything sits in one try. An exception at
                    // any step, such as a geoCoordinate without a comma, skips all the remaining
                    // steps, including showEventDetailView.
                    try {
                    ((MainActivity) getActivity()).setOrganiserModel(organiserModel);



                    try {
                        List<ResModelEventDetailNew.Data.VisitorsList> visitorsLists = response.data.visitors;

                        String visitorTabName=((MainActivity) getActivity()).visitorTabName;

                        Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(visitorProfile);
                       // Avatars appear only with at least seven visitors and a visitor tab;
                       // otherwise the whole visitor section is hidden.
                       if(visitorsLists.size()>=7&&StringChecker.isNotBlank(visitorTabName)){

                           // Each avatar tries the "?type=large" URL, then the plain URL, then the
                           // default user drawable, all cropped to circles.
                           Picasso.get().load(response.data.visitors.get(0).profilePicture+"?type=large").fit().transform(new CropCircleTransformation()).into(visitorImage1, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(0).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage1, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage1);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(1).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(1).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage2, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage2);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(2).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(2).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage3, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage3);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(3).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(3).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage4, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage4);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(4).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(4).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage5, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage5);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(5).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {
                                   Picasso.get().load(response.data.visitors.get(5).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage6, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {

                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage6);

                                       }
                                   });
                               }
                           });

                           Picasso.get().load(response.data.visitors.get(6).profilePicture+"?type=large").transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                               @Override
                               public void onSuccess() {

                               }

                               @Override
                               public void onError(Exception e) {

                                   Picasso.get().load(response.data.visitors.get(6).profilePicture).transform(new CropCircleTransformation()).fit().into(visitorImage7, new Callback() {
                                       @Override
                                       public void onSuccess() {

                                       }

                                       @Override
                                       public void onError(Exception e) {
                                           Picasso.get().load(R.drawable.user_profile).transform(new CropCircleTransformation()).into(visitorImage7);

                                       }
                                   });
                               }
                           });
                           visitorCtaView.setVisibility(View.VISIBLE);
                       }
                       else {
                           visitorCtaView.setVisibility(View.GONE);
                       }



                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }



                    // Splits the start and end into day, month and year pieces. EventDatefull and
                    // EventEndDateFull are the strings that countDownStart parses and
                    // showEventDetailView compares to spot a one-day event.
                    Datepicker datepicker = new Datepicker(response.data.basic.startDate, response.data.basic.endDate);
                    evDetailData.setEventMonth(datepicker.getEventMonth());
                    evDetailData.setEventYear(datepicker.getEventStartYear());
                    evDetailData.setEventDate(datepicker.getEventStartDate() + " - " + datepicker.getEventEndDate());
                    evDetailData.setEventEndDate(datepicker.getEventEndDate());
                    evDetailData.setEventStartDate(datepicker.getEventStartDate());
                    String date = datepicker.getEventStartYear() + "-" + datepicker.getEventMonth() + "-" + datepicker.getEventStartDate();
                    evDetailData.setEventDatefull(datepicker.getEventStartYear() + "-" + datepicker.getEventStartMonth() + "-" + datepicker.getEventStartDate());
                    evDetailData.setEventEndDateFull(datepicker.getEventEndYear() + "-" + datepicker.getEventEndMonth() + "-" + datepicker.getEventEndDate());
                    evDetailData.setEventStartMonth(datepicker.getEventStartMonth());
                    evDetailData.setEventEndMonth(datepicker.getEventEndMonth());
                    evDetailData.setEventStartYear(datepicker.getEventStartYear());
                    evDetailData.setEventEndYear(datepicker.getEventEndYear());
                    // With a venue name, geoCoordinate "x,y" is split at the first comma into
                    // latitude "x" and longitude "y", and a blank value stores "0.0" for both.
                    // Without a venue name, neither coordinates nor a venue id are stored, and
                    // startLocationService needs the coordinates.
                    if (StringChecker.isNotBlank(response.data.location.venueName)) {

                        String geoCordinate = response.data.location.geoCoordinate;
                        if (StringChecker.isNotBlank(geoCordinate)) {
                            String latitude = geoCordinate.substring(0, geoCordinate.indexOf(","));
                            String longitude = geoCordinate.substring(geoCordinate.indexOf(",") + 1, geoCordinate.length());
                            evDetailData.setVanueLat(latitude);
                            evModel.setLat(latitude);
                            evDetailData.setVanueLong(longitude);
                            evModel.setLongi(longitude);
                        } else {
                            evDetailData.setVanueLat("0.0");
                            evModel.setLat("0.0");
                            evDetailData.setVanueLong("0.0");
                            evModel.setLongi("0.0");
                        }

                        if (response.data.location.venueName != null)
                            evDetailData.setVanueName(response.data.location.venueName);
                        else
                            evDetailData.setVanueName("");
                        if (response.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(response.data.location.venueAddress);
                            evModel.setVenueAddress(response.data.location.venueAddress);
                        }
                        else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        if (response.data.location.venueId != null) {
                            evDetailData.setVenueId(response.data.location.venueId);
                            evModel.setVenueId(response.data.location.venueId);
                        }
                        else {
                            evDetailData.setVenueId("");
                            evModel.setVenueId("");
                        }
                    } else {
                        if (response.data.location.venueName != null)
                            evDetailData.setVanueName(response.data.location.venueName);
                        else
                            evDetailData.setVanueName("");
                        if (response.data.location.venueAddress != null) {
                            evDetailData.setVanueAdress(response.data.location.venueAddress);
                            evModel.setVenueAddress(response.data.location.venueAddress);
                        }
                        else {
                            evDetailData.setVanueAdress("");
                            evModel.setVenueAddress("");
                        }
                        AppLog.i("Vanue Lat=>" + evDetailData.getVanueLat() + "--Vanue Long==>" + evDetailData.getVanueLong());
                    }
                    // The count button reads "N <visitor tab>*". It is hidden when the count or
                    // the tab name is blank, or when there are no visitor stats.
                    if (response.data.stats.visitor != null){
                        evDetailData.setVisitorCount(response.data.stats.visitor.total_count);
                        if (StringChecker.isNotBlank(response.data.stats.visitor.total_count)) {
                            String visitorTabName=((MainActivity) getActivity()).visitorTabName;


                             if (StringChecker.isNotBlank(visitorTabName)) {
                                visitorCountButton.setText(response.data.stats.visitor.total_count + " " + visitorTabName +"*");
                            } else {

                                visitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            visitorCountButton.setVisibility(View.GONE);
                        }
                    }
                    else{
                        evDetailData.setVisitorCount("0");
                        visitorCountButton.setVisibility(View.GONE);
                    }


                    if (response.data.stats.speakers != null)
                        evDetailData.setSpeakerCount(response.data.stats.speakers);
                    else
                    evDetailData.setSpeakerCount("0");
                    // Exhibitor stats also set the bottom bar's exhibitor flag. The button is
                    // hidden when the count or the tab name is blank.
                    if (response.data.stats.exhibitor != null) {
                        evDetailData.setExhibitorCount(response.data.stats.exhibitor.total_count);
                        if (StringChecker.isNotBlank(response.data.stats.exhibitor.total_count)) {

                            String exhibitorTabName=((MainActivity) getActivity()).exhibitorTabName;

                            if (StringChecker.isNotBlank(exhibitorTabName)) {
                                exhibitorCountButton.setText(response.data.stats.exhibitor.total_count + " " + exhibitorTabName +"*");
                            } else {
                                exhibitorCountButton.setVisibility(View.GONE);
                            }
                        } else {
                            exhibitorCountButton.setVisibility(View.GONE);
                        }
                        bottomBarStatus.setExhibitorStatus(true);
                    }
                    else {
                        evDetailData.setExhibitorCount("0");
                        bottomBarStatus.setExhibitorStatus(false);
                        exhibitorCountButton.setVisibility(View.GONE);
                    }



                      // Non-blank sub-venue names, followed by the "other venue" string as the
                      // last entry, make up evModel's sub-venue list.
                      try {
                        if ( response.data.location.subVenues.size() > 0) {
                            for (int i = 0; i < response.data.location.subVenues.size(); i++) {
                                if (StringChecker.isNotBlank(response.data.location.subVenues.get(i).name))
                                    imageUrls.add(response.data.location.subVenues.get(i).name);
                            }
                        }
                        }
                        catch (Exception e){
                          e.printStackTrace();
                        }

                     imageUrls.add(getString(R.string.other_venue));

                    evModel.setSubvenue(imageUrls);
                    evModel.setEventID(evDetailData.getEventID());
                    evModel.setEventName(evDetailData.getEventName());
                    evModel.setShortName(evDetailData.getShortName());
                    evModel.setVanueName(evDetailData.getVanueName());
                    evModel.setEventDate(evDetailData.getEventDate());
                    evModel.setEventMonth(evDetailData.getEventMonth());
                    evModel.setEventEndDate(evDetailData.getEventEndDate());
                    evModel.setEventStartDate(evDetailData.getEventStartDate());
                    evModel.setEventStartMonth(evDetailData.getEventStartMonth());
                    evModel.setEventEndMonth(evDetailData.getEventEndMonth());
                    evModel.setEventStartYear(evDetailData.getEventStartYear());
                    evModel.setEventYear(evDetailData.getEventYear());
                    evModel.setEventEndYear(evDetailData.getEventEndYear());
                    evModel.setEventEditionID(evDetailData.getEventEditionID());
                    evModel.setEventUrl(evDetailData.getEventUrl());
                    if (StringChecker.isNotBlank(response.data.stats.exhibitors))
                        evModel.setExhibitorCount(response.data.stats.exhibitors);
                    else
                        evModel.setExhibitorCount("");
                    // App id "4" uses followers as the follow count; other apps use visitors.
                    if (StringChecker.isNotBlank(response.data.stats.visitors)) {

                       if (AppController.getInstance().getAppID().equals("4")){
                           evModel.setFollowCount(response.data.stats.followers);
                       }
                       else {
                           evModel.setFollowCount(response.data.stats.visitors);
                       }

                    }
                    else {
                        evModel.setFollowCount("");
                    }

                    if (StringChecker.isNotBlank(response.data.stats.speakers)) {
                        evModel.setSpeakerCount(response.data.stats.speakers);
                    }
                    else {
                        evModel.setSpeakerCount("");
                    }

                    evModel.setBadgeEnabled(evDetailData.getBadgeEnable());

                    evModel.setFullStartDate(evDetailData.getEventDatefull());
                    evModel.setFullEndDate(evDetailData.getEventEndYear()
                            + "-" + evDetailData.getEventEndMonth() + "-" + evDetailData.getEventEndDate());
                    evModel.setVenueId(evDetailData.getVenueId());
                    // The wrapper image is loaded but kept hidden; the banner is shown by the
                    // slideshow instead.
                    if (evDetailData.getEventImage() != null) {
                        Picasso.get().load(evDetailData.getEventImage()).error(R.drawable.dummy_image).into(wrapperImage);
                         wrapperImage.setVisibility(View.GONE);
                    }
                    // Banner slideshow: every non-blank 2:1 image URL, or the single wrapper when
                    // the reply has none. With neither, no slideshow is built.
                    if (response.data.basic.wrapper2by1.size() > 0) {
                        for (ResModelEventDetailNew.Data.Basic.wrapper2by1 wrapper2by1 : response.data.basic.wrapper2by1)
                            if (StringChecker.isNotBlank( wrapper2by1.url))
                            slideShowImages.add(wrapper2by1.url);
                        createSlideShow();
                    } else if (StringChecker.isNotBlank(response.data.basic.wrapper)) {
                        slideShowImages.add(response.data.basic.wrapper);
                        createSlideShow();
                    }
                    if (llEventTitle.getVisibility() == View.GONE) {
                        llEventTitle.setVisibility(View.VISIBLE);
                    }
                    ((MainActivity) getActivity()).setEventModel(evModel);

                    showEventDetailView(response);
                    } catch (Exception e) {
                        // failures while filling the detail view are ignored
                    }

                } else {
                    // A reply without data ends here.
                    Toast.makeText(getActivity(), "No Event found for this app", Toast.LENGTH_LONG).show();
                    showNoEvent();
                }


    }

    long sessionStartMillis;

    /**
     * Second half of the detail load. The agenda preview, floor plans, tab names, social links and
     * agenda list go into evModel, which is published to AppController; then come the coach marks,
     * sponsors or splash data, and finally the first feed page.
     */
    private void aboutEventNew(ResModelEventDetailNew resModelEventDetailNew) {

        /**Agenda Data*/
        agendaTableLayout.removeAllViews();


        if (stats_for_attendee.getVisibility() == View.GONE) {
            stats_for_attendee.setVisibility(View.VISIBLE);

        }

        AppLog.d("@@@eventDesUrl==>" + queryWoutQues);
        try {
            eventDescription = resModelEventDetailNew.data.basic.description;
        } catch (Exception e) {
            eventDescription = "";
            e.printStackTrace();
        }

        // A null schedule makes setAgendaView throw, and the catch below lets the rest of this
        // method continue.
        List<ResModelEventDetailNew.Data.Schedule> schedule = resModelEventDetailNew.data.schedule;

        try {
            setAgendaView(schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ResModelEventDetailNew.Data.FloorPlan> floorPlans = null;
        try {
            floorPlans = resModelEventDetailNew.data.floorPlan;
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<FloorModel> floorModels = new ArrayList<>();
        List<TabsInfo> tabsInfoData = new TabsDataController().getTabsData(getActivity());

        // Online only: each configured tab named "Interactive Floor Plan" (any case) or with id
        // "22" adds a "dynamic" entry from the first interactive plan, placed before the static
        // plans.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            for (int j = 0; j < tabsInfoData.size(); j++) {
                try {
                    if (tabsInfoData.get(j).getTabName().equalsIgnoreCase("Interactive Floor Plan") || tabsInfoData.get(j).getTabId().equals("22")) {
                        FloorModel floorModel = new FloorModel();
                        floorModel.setType("dynamic");
                        if (resModelEventDetailNew.data.interactiveFloorPlan.size() > 0) {
                            if (StringChecker.isNotBlank(resModelEventDetailNew.data.interactiveFloorPlan.get(0).url)) {
                                floorModel.setHallImage(resModelEventDetailNew.data.interactiveFloorPlan.get(0).url);
                            } else {
                                floorModel.setHallImage("");
                            }
                            floorModel.setHallName(getString(R.string.interactive));
                            floorModels.add(floorModel);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Each static plan becomes a "static" FloorModel with its title and image.
        for (int i = 0; i < floorPlans.size(); i++) {

            FloorModel floorModel = new FloorModel();
            try {
                floorModel.setHallName(floorPlans.get(i).title);
                floorModel.setType("static");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                floorModel.setHallImage(floorPlans.get(i).url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            floorModels.add(floorModel);
        }

        evModel.setFloorModels(floorModels);

        // The status just set by countDownStart.
        String eventstatus = AppController.getInstance().getEventStatus();
        evModel.setEventStatus(eventstatus);
        TabName tabName = new TabName();
        tabName.setAgendaTab(((MainActivity) getActivity()).agendaTabName);
        tabName.setVisitorTab(((MainActivity) getActivity()).visitorTabName);
        tabName.setExhibitorTab(((MainActivity) getActivity()).exhibitorTabName);
        tabName.setSpeakerTab(((MainActivity) getActivity()).speakerTabName);
        tabName.setFloorPanTab(((MainActivity) getActivity()).floorPlanTabName);
        tabName.setMapTab(((MainActivity) getActivity()).mapTabName);
        tabName.setOrganiserTab(((MainActivity) getActivity()).organiserTabName);
        tabName.setSponsorsTab(((MainActivity) getActivity()).sponsorTabName);
        tabName.setBadgeTab(((MainActivity) getActivity()).badgeTabName);

        evModel.setTabName(tabName);

        evModel.setFacebook(facebookUrl);
        evModel.setTwitter(twitterUrl);
        evModel.setWebsite(website);
        evModel.setAgendaList(agendaList);
        // evModel is marked online.
        evModel.setOnline(true);

        AppController.getInstance().setEventModel(evModel);

        if (pDialog.isShowing())
            pDialog.dismiss();
        // for event title enable if desc load or error
        llEventTitle.setClickable(true);

        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }

        // User 33779715 gets no coach marks.
        if (!user.getUserID().equals("33779715")) {
            try {
                showCoachMarks();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // With a sponsor tab, showSponsors saves the splash data. Without one it is saved here,
        // with the short name preferred and "city, country" as the venue.
        if (StringChecker.isNotBlank(((MainActivity) getActivity()).sponsorTabName)) {
            showSponsors();
        } else {
            SplashData splashData = new SplashData();
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                splashData.setEventName(evDetailData.getShortName());
            } else {
                splashData.setEventName(evDetailData.getEventName());
            }
            if (evDetailData.getEventDatefull().equals(evDetailData.getEventEndDateFull())) {
                splashData.setEventDate(evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear());
            } else {
                if (!evDetailData.getEventEndYear().equals(evDetailData.getEventStartYear())) {
                    String date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " " + evDetailData.getEventStartYear() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                    splashData.setEventDate(date);
                } else {
                    if (!evDetailData.getEventEndMonth().equals(evDetailData.getEventStartMonth())) {
                        String date = evDetailData.getEventStartDate() + " " + evDetailData.getEventStartMonth() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                        splashData.setEventDate(date);
                    } else {
                        String date = evDetailData.getEventStartDate() + " - " + evDetailData.getEventEndDate() + " " + evDetailData.getEventEndMonth() + " " + evDetailData.getEventEndYear();
                        splashData.setEventDate(date);
                    }
                }
            }
            splashData.setEventVenue(evDetailData.getCity() + ", " + evDetailData.getCountry());
            splashData.setEventCount(user.getEventCount());
            AppController.getInstance().saveSplashData(splashData);
        }

        // loadFeeds uses offset as it stands; only onRefresh resets it to 0 and clears the list.
        loadFeeds();
    }



    /**
     * Below Marshmallow no runtime permission is asked, so GPS is checked directly. Otherwise the
     * location permission goes through code 3, whose grant in onRequestPermissionsResult leads to
     * checkGpsConnection.
     */
    private void CheckPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkGpsConnection();
        } else {
            checkLocationPermission();
        }
    }

    private void checkLocationPermission() {
        boolean check_permission = PermissionHandler.checkPermission(getActivity(), 3);
        if (check_permission) {
            checkGpsConnection();
        } else {
            PermissionHandler.askForPermission(3, getActivity());
        }
    }

    /**
     * With GPS on, tracking starts right away. With GPS off, a dialog offers the location
     * settings, and request 1013 checks again on return; Cancel does nothing.
     */
    private void checkGpsConnection() {

        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gpsEnabled) {
            startLocationService();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
            builder.setTitle(getString(R.string.location_service_off));
            builder.setMessage(getString(R.string.enable_location_service));
            builder.setCancelable(false);
            String s = getString(R.string.ok);
            String s1 = getString(R.string.cancel);
            builder.setPositiveButton(s, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1013);
                }
            });
            builder.setNegativeButton(s1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();
        }
    }

    /**
     * eventLat and eventLong only decide whether to measure: if either is null, lastDistance
     * becomes 10.0. Otherwise the distance is measured from the point held in the fields distance
     * and longitude to the venue strings vnLat and vnLong; if those strings do not parse,
     * lastDistance is set to null.
     */
    private double checkUserLocation(Double eventLat, Double eventLong, String vnLat, String vnLong) {
        if ((eventLat != null) && (eventLong != null)) {
            Double vanueLat = 0.0;
            Double vanueLong = 0.0;

            try {
                vanueLat = distance;
                vanueLong = longitude;
            } catch (Exception e) {
                new StringBuilder(" == ").append(e);
            }

            try {
                Double vLat = Double.valueOf(vnLat);
                Double vLong = Double.valueOf(vnLong);
                lastDistance = distance(vLat, vLong, vanueLat, vanueLong);
            } catch (Exception e) {
                e.printStackTrace();
                lastDistance = null;
            }
        } else {
            lastDistance = 10.0;
        }
        return lastDistance;
    }

    // Great-circle distance in kilometres, rounded up
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        // The arc in degrees becomes nautical miles (60 per degree), then statute miles (×1.1515),
        // then kilometres (×1.609344), and is rounded up. One degree of latitude gives 60 × 1.1515
        // = 69.09 miles, × 1.609344 ≈ 111.19, so 112. Identical points give 0.
        dist = dist * 60 * 1.1515;
        dist = Math.ceil((dist * 1.609344));
        return (dist);
    }

    /**
     * Compares now with a session's window and returns "priorToSession", "sessionStarted" or
     * "sessionEnd", or "error" when a time or date does not parse. Times are 12-hour "hh:mm a" in
     * English, so "02:30 PM" becomes "14:30:00", and are joined with the yyyy-MM-dd day in the
     * default time zone. Both ends of the window count as started. eventTime, sessionStartMillis,
     * lastRefreshTime and endTime are overwritten.
     */
    private String isSessionActive(String sessionDate, String sessionStartTime, String sessionEndTime) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
        try {

            SimpleDateFormat fmt12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = fmt12.parse(sessionStartTime);

            SimpleDateFormat fmt24 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            eventTime = fmt24.format(date);


            String dateInString = sessionDate + "T" + eventTime;
            Date sessionStartDate = sdf.parse(dateInString);
            sessionStartMillis = sessionStartDate.getTime();
            lastRefreshTime = System.currentTimeMillis();

        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        try {
            SimpleDateFormat fmt12 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = fmt12.parse(sessionEndTime);

            SimpleDateFormat fmt24 = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
            eventTime = fmt24.format(date);

            String dateInString = sessionDate + "T" + eventTime;
            Date seesionEndDate = sdf.parse(dateInString);
            endTime = seesionEndDate.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }


        if (lastRefreshTime < sessionStartMillis) {
            return "priorToSession";
        } else if ((lastRefreshTime >= sessionStartMillis) & (lastRefreshTime <= endTime)) {
            return "sessionStarted";
        } else {
            return "sessionEnd";
        }
    }

    /**
     * Before check-in, a dialog asks whether to check in, and OK starts the permission and GPS
     * chain. After check-in with GPS off, a dialog appears whose two buttons both start that
     * chain. After check-in with GPS on, the chain starts at once. The fixed ID gets the login
     * alert wherever the chain would start.
     */
    private void showDialogToCheckin() {
        locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
        if (!been_here) {

            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                builder.setTitle(evDetailData.getShortName() + " is started!!");
            } else {
                builder.setTitle(getString(R.string.event_started));
            }
            builder.setMessage(getString(R.string.do_you_want_to_checkin));
            builder.setCancelable(false);
            String s = getString(R.string.ok);
            String s1 = getString(R.string.cancel);

            builder.setPositiveButton(s, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                        return;
                    }
                    CheckPermission();

                }
            });
            builder.setNegativeButton(s1, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.show();

        } else {
            if (!gpsEnabled) {
                if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                    builder.setTitle(evDetailData.getShortName() + getString(R.string.event_started));
                } else {
                    builder.setTitle(getString(R.string.event_started));
                }

                if (StringChecker.isNotBlank(((MainActivity) getActivity()).visitorTabName.toLowerCase())) {
                    builder.setMessage(getString(R.string.do_you_want_to_see_nearby));
                } else {
                    builder.setMessage(R.string.do_you_want_to_see_nearby);
                }
                builder.setCancelable(false);
                String s = getString(R.string.ok);
                String s1 = getString(R.string.cancel);
                builder.setPositiveButton(s, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (user.getUserID().equals("123456789")) {
                            AlertDialogController.AlertDialogController(getContext(), "login");
                            return;
                        }
                        CheckPermission();
                    }
                });
                builder.setNegativeButton(s1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (user.getUserID().equals("123456789")) {
                            AlertDialogController.AlertDialogController(getContext(), "login");
                            return;
                        }
                        CheckPermission();
                    }
                });
                builder.show();
            } else {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(), "login");
                } else {
                    CheckPermission();
                }
            }
        }
    }


    /**
     * Needs the venue latitude and longitude; without them nothing starts. It starts and binds
     * LocationService, whose onServiceConnected begins updates, and registers two local receivers:
     * "LocationUpdated" drives check-in and presence, while "PredictLocation" only reads the
     * location extra.
     */
    private void startLocationService() {
        Intent serviceIntent = new Intent(getContext(), LocationService.class);
        if (StringChecker.isNotBlank(evDetailData.getVanueLat()) && StringChecker.isNotBlank(evDetailData.getVanueLong())) {
            getContext().startService(serviceIntent);
            serviceIntent.putExtra("latitude", evDetailData.getVanueLat());
            serviceIntent.putExtra("longitude", evDetailData.getVanueLong());
            getContext().bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            locationReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Rules on the service's distance for an attending user: within (0, 1.5] and
                    // not checked in, check in; within that range, checked in but not marked
                    // present, mark present; 1.5 or more while marked present, mark absent. A
                    // distance of 0 matches none of them. Users not attending go through
                    // call_attend_api, which applies the same rules when it succeeds.
                    Double dis = locationService.distance;
                    if (StringChecker.isNotBlank(attendMode) && attendMode.equalsIgnoreCase("attend")) {
                        if ((dis > 0) && (dis <= 1.5) && !been_here) {
                            checkInUserApi();
                        } else if ((dis > 0) && (dis <= 1.5) && been_here && !(atLocation)) {
                            atLocationChange("1");
                        } else if ((dis >= 1.5) && atLocation && been_here) {
                            atLocationChange("0");
                        }
                    } else {
                        call_attend_api();
                    }
                }
            };
            connectionReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    intent.getParcelableExtra("location");
                }
            };

            LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationReceiver, new IntentFilter("LocationUpdated"));
            LocalBroadcastManager.getInstance(getContext()).registerReceiver(connectionReceiver, new IntentFilter("PredictLocation"));
        }


    }
    List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Posts the attend action. On status "1" the attending icon turns active, and for in-person
     * events the service's current distance is run through the same rules as the location
     * receiver. Network errors are ignored.
     */
    public void call_attend_api() {
        String url = "https://api.events.example/index.php/v2/auth/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("event_id", eventID);
        params.put("action", "attend");
        params.put("attendFlag", "1");
        params.put("euser", "1");
        params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                String status = response.optString("status");
                if (status.equals("1")) {

                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    double distance = locationService.distance;

                    // Within 1.5 of the venue: check in, or mark as at location; beyond it: clear the at-location flag
                    if (distance > 0 && distance <= 1.5 && been_here == false && onlineEvent == false) {
                        checkInUserApi();
                    } else if (distance > 0 && distance <= 1.5 && been_here == true && atLocation == false && onlineEvent == false) {
                        atLocationChange("1");
                    } else if (distance >= 1.5 && atLocation == true && been_here == true && onlineEvent == false) {
                        atLocationChange("0");
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Reports presence ("1") or absence ("0") for the saved user's event. atLocation changes only
     * after the server answers status "1", and an error toasts its message. Because the method is
     * synchronized, two calls on this fragment do not build their requests at the same time.
     */
    public synchronized void atLocationChange(final String atLocationValue) {
        User user_tmp = AppController.getInstance().getSavedUser();
        String checkInURL = "https://api.events.example/index.php/v2/auth/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user_tmp.getUserID() + "_" + user_tmp.getEncodeKey());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("atLocation", atLocationValue);
        params.put("event_id", user_tmp.getEvent_id());
        params.put("action", "updateAttend");
        params.put("euser", "1");
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());

        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, checkInURL, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String status = response.optString("status");

                if (status.equals("1")) {
                    if (atLocationValue.equals("1")) {
                        atLocation = true;
                    } else if (atLocationValue.equals("0")) {
                        atLocation = false;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity baseActivity = new BaseActivity();
                String cutomError = baseActivity.getMessage(error);
                Toast.makeText(getContext(), cutomError, Toast.LENGTH_SHORT).show();
            }
        });

        AppController.getInstance().addToRequestQueue(jsonObjReq);
    }
    /**
     * Unregisters both location receivers and, when the user was marked present, reports absence
     * before the view goes. An IllegalArgumentException from unregistering is printed and ignored.
     */
    @Override
    public void onDestroyView() {
        try {
            if (locationReceiver != null){
                getContext().unregisterReceiver(locationReceiver);
                if (atLocation) {
                    atLocationChange("0");
                }
            }
            if (connectionReceiver != null){
                getContext().unregisterReceiver(connectionReceiver);
            }
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        super.onDestroyView();
    }
    /**
     * Tags the push installation with the user, device, version, package and app id, and turns the
     * subscription on. For users other than the fixed ID it also posts the device to the server,
     * but only when both a push token and a OneSignal id are available.
     */
    private void oneSignalTagAndDeviceAdd(String userId){
        String deviceId = null;
        try {
            deviceId = android.provider.Settings.Secure.getString(getContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        JSONObject tagsToSend = new JSONObject();
        try {
            tagsToSend.put("user_id", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tagsToSend.put("device_id", deviceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            tagsToSend.put("login_value", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            tagsToSend.put("version_num", appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            tagsToSend.put("package_name", AppController.getInstance().getPackageName("abc"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            tagsToSend.put("appId", AppController.getInstance().getAppID());
        }catch (Exception e){}

        OneSignal.sendTags(tagsToSend);
        OneSignal.setSubscription(true);

        if (!userId.equals("123456789")){
            OSPermissionSubscriptionState status = OneSignal.getPermissionSubscriptionState();
            boolean isPushEnabled = false;
            try {
                 isPushEnabled = status.getPermissionStatus().getEnabled();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                 isRegistered = status.getSubscriptionStatus().getSubscribed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                status.getSubscriptionStatus().getUserSubscriptionSetting();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String oneSignalId = null;
            try {
                 oneSignalId = status.getSubscriptionStatus().getUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String push_token = null;
            try {
                 push_token = status.getSubscriptionStatus().getPushToken();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (StringChecker.isNotBlank(push_token) && StringChecker.isNotBlank(oneSignalId)){
                String url = "https://api.events.example/index.php/v1/others/userDevices";
                Map<String, String> params = new HashMap<>();
                params.put("onesignalId",oneSignalId);
                params.put("userId",userId);
                params.put("userToken",push_token);
                params.put("deviceId",deviceId);
                params.put("version",appVersion);
                // "subscibed" comes from the subscription state, and "loginStatus" from the
                // notification permission.
                if (isRegistered){
                    params.put("subscibed","1");
                }else {
                    params.put("subscibed","0");
                }
                if (isPushEnabled){
                    params.put("loginStatus","1");
                }else {
                    params.put("loginStatus","0");
                }
                params.put("appId",AppController.getInstance().getAppID());

                CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                        params, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        new StringBuilder("--onesignal--").append(response.toString());
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
                AppController.getInstance().addToRequestQueue(jsonObjReq);
            }
        }
    }

    /**
     * Shows a one-time guided tour for the "EventDetail" entry of the saved coach-mark list, then
     * saves the list with that entry switched off. Afterwards, online users other than the two
     * fixed IDs get MainActivity.checkQuestions.
     */
    private void showCoachMarks() {
        AppController.getInstance();
        CoachMarksSaveddData savedCoachMarks = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = savedCoachMarks.getCoachMarkScreenData(getContext());
        if (coachMarkScreenData != null) {
            for (int i = 0; i < coachMarkScreenData.size(); i++) {
                try {
                    if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && "EventDetail".equals(coachMarkScreenData.get(i).getScreenName())) {
                        if (coachMarkScreenData.get(i).isShowCoachMark()) {
                            // Needs at least five bottom tabs with custom views. Otherwise the
                            // exception is caught, the flag stays on, and the tour is tried again
                            // next time.
                            final View view1 = bottom_tab.getTabAt(0).getCustomView();
                            view1.setTag("tag1");
                            final View view2 = bottom_tab.getTabAt(1).getCustomView();
                            view2.setTag("tag2");
                            final View view3 = bottom_tab.getTabAt(2).getCustomView();
                            view3.setTag("tag3");
                            final View view4 = bottom_tab.getTabAt(3).getCustomView();
                            view4.setTag("tag4");
                            final View view5 = bottom_tab.getTabAt(4).getCustomView();
                            view5.setTag("tag5");
                            final View badgeView = badge;
                            badgeView.setTag("tag6");
                            final View userProfileView = userImage;
                            userProfileView.setTag("tag7");
                            final View view8 = addNewFeed;
                            view8.setTag("tag8");
                            // Tour order: home tab, event info, chat, announcements, more, badge
                            // (only when MainActivity shows it), then profile; dismissing the
                            // profile step ends the tour. Each dismissal compares tags, which are
                            // the String objects set above, so == matches them.
                            builder = new GuideView.Builder(getActivity())
                                    .setTitle(getString(R.string.home_page_title))
                                    .setContentText(getString(R.string.home_page_content))
                                    .setDismissType(DismissType.outside)
                                    .setTargetView(view1)
                                    .setGravity(Gravity.center)
                                    .setGuideListener(new GuideListener() {
                                        @Override
                                        public void onDismiss(View view) {
                                            if (view.getTag() == view1.getTag()) {
                                                builder.setTargetView(view2);
                                                builder.setTitle(getString(R.string.event_info_title));
                                                builder.setContentText(getString(R.string.event_info_content));
                                                builder.setGravity(Gravity.center);
                                            } else if (view.getTag() == view2.getTag()) {
                                                builder.setTargetView(view3);
                                                builder.setTitle(getString(R.string.chat_title));
                                                builder.setContentText(getString(R.string.chat_content));
                                                builder.setGravity(Gravity.center);
                                            } else if (view.getTag() == view3.getTag()) {
                                                builder.setTargetView(view4);
                                                builder.setTitle(getString(R.string.announcement_title));
                                                builder.setContentText(getString(R.string.announcement_content));
                                                builder.setGravity(Gravity.center);
                                            } else if (view.getTag() == view4.getTag()) {
                                                builder.setTargetView(view5);
                                                builder.setTitle(getString(R.string.more_tab_title));
                                                builder.setContentText(getString(R.string.more_tab_content));
                                                builder.setGravity(Gravity.center);
                                            } else if(view.getTag() == view5.getTag()){
                                                if (((MainActivity) getActivity()).badge_show) {
                                                    builder.setTargetView(badgeView);
                                                    builder.setTitle(getString(R.string.badge_title));
                                                    builder.setContentText(getString(R.string.badge__content));
                                                    builder.setGravity(Gravity.center);
                                                } else {
                                                    return;
                                                }
                                            } else if(view.getTag() == badgeView.getTag()){
                                                builder.setTargetView(userProfileView);
                                                builder.setTitle(getString(R.string.my_profile_title));
                                                builder.setContentText(getString(R.string.my_profile_content));
                                                builder.setGravity(Gravity.center);
                                            }else {
                                                return;
                                            }
                                            mGuideView = builder.build();
                                            builder.setGravity(Gravity.center);
                                            mGuideView.show();
                                        }
                                    });
                            mGuideView = builder.build();
                            mGuideView.show();
                            // Switched off before the list is saved below, so the tour is not
                            // shown again.
                            coachMarkScreenData.get(i).setShowCoachMark(false);
                        } else {
                            // An entry that is already switched off only records that the tour was
                            // seen.
                            isShowOnce = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            savedCoachMarks.saveCoachMarkData(coachMarkScreenData, getContext());
        }
        if (ConnectionProvider.isConnectingToInternet(getContext()) && !user.getUserID().equals("123456789") && !user.getUserID().equals("33779715")) {
            ((MainActivity) getActivity()).checkQuestions();
        }
    }
    String textValue;

    /**
     * Turns schedule items into Agenda models with day label, date, times, hall, type, colour,
     * speakers, reminder data and session state. It adds up to three preview rows to the table and
     * builds the day, venue and type filters for evModel. modelList must not be null; an empty
     * list or a missing agenda tab hides the section.
     */
    private void setAgendaView(List<ResModelEventDetailNew.Data.Schedule> modelList) {
        fullSchedule.setText(getString(R.string.full_agenda) + " " + ((MainActivity) getActivity()).agendaTabName);
        ArrayList<SpeakerAndVisitorModel> speakerlist = new ArrayList<>();
        TabData tabData = new TabData();
        agendaTableLayout.removeAllViews();
        Agenda agendaModel;
        agendaModel = new Agenda();

        AppLog.d("agenda =>" + modelList.size());

        String agendaTabName = ((MainActivity) getActivity()).agendaTabName;
        if (StringChecker.isNotBlank(agendaTabName)) {
            fullAgendaButton.setText(getString(R.string.tap_to_see_all) + " " + agendaTabName);
            Picasso.get().load(R.drawable.event_logo).resize(100, 100).transform(new CropCircleTransformation()).into(agendaProfile);
        }
        if (modelList.size() != 0 && StringChecker.isNotBlank(agendaTabName)) {
            agendaCount.setText(modelList.size() + " " + getString(R.string.sessions));
            for (int i = 0; i < modelList.size(); i++) {
                agendaModel = new Agenda();
                try {
                    if (StringChecker.isNotBlank(modelList.get(i).title)) {
                        agendaModel.setTitle(modelList.get(i).title);
                    }
                    agendaModel.setTitle(modelList.get(i).title);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Day labels count changes between consecutive items, so the schedule needs to be
                // sorted by day. For example, days A, A, B, A are labelled Day 1, Day 1, Day 2,
                // Day 3.
                if (i > 0) {
                    if (modelList.get(i).days.equals(modelList.get(i - 1).days)) {
                        agendaModel.setDays(daysType);
                    } else {
                        dayTpe = dayTpe + 1;
                        daysType = "Day " + String.valueOf(dayTpe);
                        agendaModel.setDays(daysType);
                    }
                } else {
                    dayTpe = i + 1;
                    daysType = "Day " + String.valueOf(dayTpe);
                    agendaModel.setDays(daysType);
                }

                String status = null;
                try {
                    String des = modelList.get(i).description;
                    if (StringChecker.isNotBlank(des)) {
                        agendaModel.setDes(des);
                        // Descriptions longer than 75 characters are flagged with
                        // setSelected(true).
                        if (modelList.get(i).description.length() > 75) {
                            agendaModel.setSelected(true);
                        } else {
                            agendaModel.setSelected(false);
                        }
                    } else {
                        agendaModel.setDes("");
                        agendaModel.setSelected(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String hall = modelList.get(i).hall;
                    if (StringChecker.isNotBlank(hall)) {
                        agendaModel.setHall(hall);
                        venues.add(hall.toUpperCase());
                    } else {
                        agendaModel.setHall("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ResModelEventDetailNew.Data.Schedule.Attachment attachment = null;
                try {
                    attachment = modelList.get(i).attachment;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (attachment != null)
                    try {
                        // A fixed host value on an online event shows the live-stream button,
                        // which opens the agenda, and hides the venue text.
                        hostedBy = attachment.hostedby;
                        agendaModel.setHostedby(hostedBy);
                        if (hostedBy.equalsIgnoreCase("10times") && onlineEvent) {
                            liveStreamLL.setVisibility(View.VISIBLE);
                            liveStreamLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                    startActivityForResult(intent, 5553);
                                }
                            });
                            try {
                                String webUrl = attachment.webcasturl;
                                if (StringChecker.isNotBlank(webUrl))
                                    agendaModel.setWebcasturl(webUrl);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            tv_vanue_name.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                String agendaID = null;
                try {
                    agendaID = String.valueOf(modelList.get(i).id);
                    if (StringChecker.isNotBlank(agendaID)) {
                        agendaModel.setAgendaID(agendaID);
                    } else {
                        agendaModel.setAgendaID("");
                    }
                } catch (Exception e) {
                    agendaModel.setAgendaID("");
                }
                try {
                    String alertTime = modelList.get(i).follow.alertTime;
                    if (StringChecker.isNotBlank(alertTime)) {
                        agendaModel.setAlertTime(alertTime);
                    } else {
                        agendaModel.setAlertTime("");
                    }
                } catch (Exception e) {
                    agendaModel.setAlertTime("");
                    e.printStackTrace();
                }
                try {
                    status = modelList.get(i).follow.status;
                    if (StringChecker.isNotBlank(status)) {
                        agendaModel.setStatus(status);
                    } else {
                        agendaModel.setStatus("");
                    }
                } catch (Exception e) {
                    agendaModel.setStatus("");
                    e.printStackTrace();
                }
                try {
                    String rating = modelList.get(i).follow.rating;
                    if (StringChecker.isNotBlank(rating)) {
                        agendaModel.setSessionRating(rating);
                    } else {
                        agendaModel.setSessionRating("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String setBefore = modelList.get(i).follow.setBefore;
                    if (StringChecker.isNotBlank(setBefore)) {
                        agendaModel.setSetBefore(setBefore);
                    } else {
                        agendaModel.setSetBefore("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String date = null;
                try {
                    date = modelList.get(i).days;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The display date is "EEEE, dd MMMM": the weekday name, a comma, the two-digit
                // day and the month name, in the default locale.
                if (StringChecker.isNotBlank(date)) {
                    daysArray.add(date.toUpperCase());
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEEE");
                    SimpleDateFormat stringDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat eventDate = new SimpleDateFormat("dd MMMM");
                    agendaModel.setDateSimple(modelList.get(i).days);
                    Date stringDate = null;
                    try {
                        stringDate = stringDateFormat.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                    String strDate = simpleDateFormat.format(stringDate) + ", " + eventDate.format(stringDate);
                    agendaModel.setDate(strDate);
                }
                try {
                    // Time reads "start to end"; start and end are also kept apart for the row
                    // views.
                    if (StringChecker.isNotBlank(modelList.get(i).Start_time) && StringChecker.isNotBlank(modelList.get(i).end_time)) {
                        String startTime = modelList.get(i).Start_time;
                        String endTime = modelList.get(i).end_time;
                        agendaModel.setTime(startTime + " to " + endTime);
                        agendaModel.setStartTime(startTime);
                        agendaModel.setEndTime(endTime);
                    } else {
                        agendaModel.setTime("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    if (StringChecker.isNotBlank(modelList.get(i).type)) {
                        agendaModel.setType(modelList.get(i).type);
                        types.add(modelList.get(i).type.toUpperCase());
                    } else {
                        agendaModel.setType("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Spaces are removed from the colour so Color.parseColor accepts it; a missing
                    // colour becomes "#bfbfbf".
                    if (StringChecker.isNotBlank(modelList.get(i).color)) {
                        String color = modelList.get(i).color.replaceAll(" ", "");
                        agendaModel.setColor(color);
                    } else {
                        agendaModel.setColor("#bfbfbf");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Session state is set only while the event runs and the item has a day and both
                // times. Running and upcoming sessions both add to activeSessionCount.
                if (eventStarted && StringChecker.isNotBlank(modelList.get(i).days) && StringChecker.isNotBlank(modelList.get(i).Start_time) && StringChecker.isNotBlank(modelList.get(i).end_time)) {
                    String status1 = isSessionActive(modelList.get(i).days, modelList.get(i).Start_time, modelList.get(i).end_time);

                    if (status1.equals("sessionStarted")) {
                        agendaModel.setSessionType("sessionStarted");
                        activeSessionCount++;
                    } else if (status1.equals("priorToSession")) {
                        activeSessionCount++;
                        agendaModel.setSessionType("priorToSession");
                    } else {
                        agendaModel.setSessionType("sessionEnd");
                    }
                }
                List<ResModelEventDetailNew.Data.Schedule.Delegate> speakersArray = null;
                try {
                    speakersArray = modelList.get(i).delegate;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String address = "";
                SpeakerAndVisitorModel speakerAndVisitorModel;
                String speaker_name = "";
                String user_id = "";
                String speaker_img = "";
                String speaker_about = "";
                String speaker_dept = "";
                String speaker_company = "";
                String speaker_country = "";
                String speaker_linkedIn_url = "";
                String speaker_fb_url = "";
                String speaker_id = "";
                ArrayList<SpeakerAndVisitorModel> speakers = new ArrayList<>();
                // Each delegate becomes a SpeakerAndVisitorModel. Missing values fall back to
                // empty strings or null, and null ones are not set.
                if (speakersArray != null && speakersArray.size() > 0) {
                    for (int speak = 0; speak < speakersArray.size(); speak++) {
                        speakerAndVisitorModel = new SpeakerAndVisitorModel();
                        try {
                            speaker_name = speakersArray.get(speak).name;
                        } catch (Exception e) {
                            speaker_name = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_img = speakersArray.get(speak).image;
                        } catch (Exception e) {
                            speaker_img = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_dept = speakersArray.get(speak).title;
                        } catch (Exception e) {
                            speaker_dept = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_country = speakersArray.get(speak).location.country;
                        } catch (Exception e) {
                            speaker_country = "";
                            e.printStackTrace();
                        }
                        try {
                            speaker_about = speakersArray.get(speak).about;
                        } catch (Exception e) {
                            speaker_about = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_company = speakersArray.get(speak).website;
                        } catch (Exception e) {
                            speaker_company = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_linkedIn_url = speakersArray.get(speak).linkedIn;
                        } catch (Exception e) {
                            speaker_linkedIn_url = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_fb_url = speakersArray.get(speak).facebook;
                        } catch (Exception e) {
                            speaker_fb_url = null;
                            e.printStackTrace();
                        }
                        try {
                            speaker_id = speakersArray.get(speak).id;
                        } catch (Exception e) {
                            speaker_id = null;
                            e.printStackTrace();
                        }
                        try {
                            user_id = String.valueOf(speakersArray.get(speak).userId);
                        } catch (Exception e) {
                            user_id = null;
                            e.printStackTrace();
                        }
                        address = speakersArray.get(speak).location != null ? speakersArray.get(speak).location.city : null;
                        if (StringChecker.isNotBlank(address)) {
                            speakerAndVisitorModel.setCity(address);
                        }
                        // A speaker without a user id keeps its speaker id instead.
                        try {
                            if (StringChecker.isNotBlank(user_id)) {
                                speakerAndVisitorModel.setUserID(user_id);
                            } else {
                                speakerAndVisitorModel.setUserID("");
                                speakerAndVisitorModel.setSpeakerID(speaker_id);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_name)) {
                                speakerAndVisitorModel.setName(speaker_name);
                            } else {
                                speakerAndVisitorModel.setName("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_img)) {
                                speakerAndVisitorModel.setImg_url(speaker_img);
                            } else {
                                speakerAndVisitorModel.setImg_url("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_dept)) {
                                speakerAndVisitorModel.setDesignation(speaker_dept);
                            } else {
                                speakerAndVisitorModel.setDesignation("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            if (StringChecker.isNotBlank(speaker_country)) {
                                speakerAndVisitorModel.setCountry(speaker_country);
                            } else {
                                speakerAndVisitorModel.setCountry("");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (StringChecker.isNotBlank(speaker_about))
                            speakerAndVisitorModel.setSummary(speaker_about);
                        if (StringChecker.isNotBlank(speaker_company))
                            speakerAndVisitorModel.setCompany(speaker_company);
                        if (StringChecker.isNotBlank(speaker_linkedIn_url))
                            speakerAndVisitorModel.setLinkedinUrl(speaker_linkedIn_url);
                        if (StringChecker.isNotBlank(speaker_fb_url))
                            speakerAndVisitorModel.setFbUrl(speaker_fb_url);
                        speakers.add(speakerAndVisitorModel);
                    }
                }
                agendaModel.setSpeaker(speakers);

                // While the event runs, only running or upcoming sessions get rows, and only while
                // activeSessionCount is at most 3. For example, with ended, running, upcoming,
                // upcoming, upcoming the last four get counts 1 to 4, so the final upcoming
                // session gets no row.
                if ((eventStarted && agendaModel.getSessionType().equals("sessionStarted")) || (eventStarted && agendaModel.getSessionType().equals("priorToSession"))) {
                    // Only the first few running or upcoming sessions are shown
                    if (activeSessionCount <= 3) {
                        TableRow tr = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tr.setLayoutParams(lp);
                        LayoutInflater inflaterNav = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view;
                        view = inflaterNav.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder holder = new AgendaHolder();
                        holder.agendaTitle = (TextView) view.findViewById(R.id.tv_agenda_title);
                        holder.agendaStartTime = (TextView) view.findViewById(R.id.tv_agenda_time);
                        holder.agendaLayout = (LinearLayout) view.findViewById(R.id.ll_agenda_bg);
                        holder.agendaEndTime = (TextView) view.findViewById(R.id.agenda_endtime);
                        holder.agendaHAllNo = (TextView) view.findViewById(R.id.tv_agenda_des);
                        holder.agendaReminder = (ImageView) view.findViewById(R.id.agendaReminder);
                        holder.speakerOne = (ImageView) view.findViewById(R.id.speaker_one);
                        holder.speakerTwo = (ImageView) view.findViewById(R.id.speaker_two);
                        holder.moreSpeakerText = (TextView) view.findViewById(R.id.more_speaker);
                        holder.typeView = view.findViewById(R.id.color_view);
                        holder.onGoingView = view.findViewById(R.id.on_going);
                        if (StringChecker.isNotBlank(agendaModel.getStartTime()) && StringChecker.isNotBlank(agendaModel.getEndTime())) {
                            String startTime = agendaModel.getStartTime();
                            String endTime = agendaModel.getEndTime();
                            holder.agendaStartTime.setText(startTime);
                            holder.agendaEndTime.setText(endTime);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getTitle())) {
                            holder.agendaTitle.setText(agendaModel.getTitle());
                        } else {
                            holder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getHall()))
                            holder.agendaHAllNo.setText(agendaModel.getHall());
                        else
                            holder.agendaHAllNo.setVisibility(View.GONE);
                        // One or two speakers show their avatars; more than two show the first two
                        // and "+N more", so five speakers give "+3".
                        if (agendaModel.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                        } else if (agendaModel.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                        } else if (agendaModel.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                            holder.moreSpeakerText.setVisibility(View.VISIBLE);
                            String moreSpeakerRemove = String.valueOf(agendaModel.getSpeaker().size() - 2);
                            holder.moreSpeakerText.setText(" +" + moreSpeakerRemove + getString(R.string.more));
                        }
                        if (StringChecker.isNotBlank(agendaModel.getColor()))
                            holder.typeView.getBackground().setColorFilter(Color.parseColor(agendaModel.getColor()), PorterDuff.Mode.DARKEN);
                        // During the event, a running row gets the blinking marker and no
                        // reminder, and an ended row is dimmed to half alpha. Reminders are
                        // switched off either way.
                        if (AppController.getInstance().getEventStatus().equals("eventStarted")) {
                            if (agendaModel.getSessionType().equals("sessionStarted")) {
                                holder.onGoingView.setVisibility(View.VISIBLE);
                                holder.onGoingView.setAnimation(blinkanimation);
                                holder.agendaReminder.setVisibility(View.GONE);
                            } else if (agendaModel.getSessionType().equals("sessionEnd")) {
                                holder.agendaLayout.setAlpha(0.5f);
                                holder.agendaReminder.setVisibility(View.GONE);
                            }
                            holder.agendaReminder.setSelected(false);
                            holder.agendaReminder.setEnabled(false);
                        }
                        view.setTag(holder);
                        tr.addView(view, lp);
                        agendaTableLayout.addView(tr);
                    }
                } else {
                    // When the event is not running, the first three sessions get rows whatever
                    // their state.
                    if (!eventStarted && i < 3) {
                        TableRow tr = new TableRow(getActivity());
                        TableRow.LayoutParams lp = new TableRow.LayoutParams(
                                TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT);
                        tr.setLayoutParams(lp);
                        LayoutInflater inflaterNav = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view;
                        view = inflaterNav.inflate(R.layout.home_table_agenda, null);
                        AgendaHolder holder = new AgendaHolder();
                        holder.agendaTitle = (TextView) view.findViewById(R.id.tv_agenda_title);
                        holder.agendaStartTime = (TextView) view.findViewById(R.id.tv_agenda_time);
                        holder.agendaLayout = (LinearLayout) view.findViewById(R.id.ll_agenda_bg);
                        holder.agendaEndTime = (TextView) view.findViewById(R.id.agenda_endtime);
                        holder.agendaHAllNo = (TextView) view.findViewById(R.id.tv_agenda_des);
                        holder.speakerOne = (ImageView) view.findViewById(R.id.speaker_one);
                        holder.speakerTwo = (ImageView) view.findViewById(R.id.speaker_two);
                        holder.moreSpeakerText = (TextView) view.findViewById(R.id.more_speaker);
                        holder.agendaReminder = (ImageView) view.findViewById(R.id.agendaReminder);
                        holder.typeView = view.findViewById(R.id.color_view);
                        holder.onGoingView = view.findViewById(R.id.on_going);
                        if (agendaModel.getSpeaker().size() == 1) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                        } else if (agendaModel.getSpeaker().size() == 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                        } else if (agendaModel.getSpeaker().size() > 2) {
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(0).getImg_url())) {
                                holder.speakerOne.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(0).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerOne);
                            }
                            if (StringChecker.isNotBlank(agendaModel.getSpeaker().get(1).getImg_url())) {
                                holder.speakerTwo.setVisibility(View.VISIBLE);
                                Picasso.get().load(agendaModel.getSpeaker().get(1).getImg_url()).resize(50,50).transform(new CropCircleTransformation()).into(holder.speakerTwo);
                            }
                            holder.moreSpeakerText.setVisibility(View.VISIBLE);
                            String moreSpeakerRemove = String.valueOf(agendaModel.getSpeaker().size() - 2);
                            holder.moreSpeakerText.setText(" +" + moreSpeakerRemove + getString(R.string.more));
                        }
                        if (StringChecker.isNotBlank(agendaModel.getStartTime()) && StringChecker.isNotBlank(agendaModel.getEndTime())) {
                            String startTime = agendaModel.getStartTime();
                            String endTime = agendaModel.getEndTime();
                            holder.agendaStartTime.setText(startTime);
                            holder.agendaEndTime.setText(endTime);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getTitle())) {
                            holder.agendaTitle.setText(agendaModel.getTitle());
                        } else {
                            holder.agendaTitle.setVisibility(View.GONE);
                        }
                        if (StringChecker.isNotBlank(agendaModel.getHall()))
                            holder.agendaHAllNo.setText(agendaModel.getHall());
                        else
                            holder.agendaHAllNo.setVisibility(View.GONE);
                        if (StringChecker.isNotBlank(agendaModel.getColor()))
                            holder.typeView.getBackground().setColorFilter(Color.parseColor(agendaModel.getColor()), PorterDuff.Mode.DARKEN);
                        String eventStatus = AppController.getInstance().getEventStatus();
                        // After the event every row is dimmed; during it, rows follow their
                        // session state and reminders are hidden.
                        if (eventStatus.equals("eventOver")) {
                            holder.agendaLayout.setAlpha(0.5f);
                        } else if (eventStatus.equals("eventStarted")) {
                            if (agendaModel.getSessionType().equals("sessionStarted")) {
                                holder.onGoingView.setVisibility(View.VISIBLE);
                                holder.onGoingView.setAnimation(blinkanimation);

                            } else if (agendaModel.getSessionType().equals("sessionEnd")) {
                                holder.agendaLayout.setAlpha(0.5f);
                            }
                            holder.agendaReminder.setVisibility(View.GONE);
                            holder.agendaReminder.setSelected(false);
                            holder.agendaReminder.setEnabled(false);
                        }
                        // Status "1" shows the alarm-added icon. Tapping the reminder opens the
                        // agenda screen.
                        if (agendaModel.getStatus().equals("1"))
                            holder.agendaReminder.setImageDrawable(getContext().getResources().getDrawable(R.drawable.alarm_added));
                        holder.agendaReminder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    Intent i = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                                    startActivity(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        view.setTag(holder);
                        tr.addView(view, lp);
                        agendaTableLayout.addView(tr);
                    }
                }
                // Every item goes into agendaList, whether or not it got a row.
                agendaList.add(agendaModel);
            }
            // N distinct dates give "ALL DAYS" followed by "DAY 1" to "DAY N", which are labels
            // rather than the dates. With no dates, only "ALL DAYS" is listed.
            if (daysArray.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(daysArray);
                daysArray.clear();
                daysArray.add("ALL DAYS");
                int j = 0;
                for (int i = 0; i < uniqueValues.size(); i++) {
                    j = j + 1;
                    daysArray.add("DAY " + j);
                }
            } else {
                daysArray.add("ALL DAYS");
            }
            // Venues and types are deduplicated in upper case and sorted with their "ALL …" entry
            // included, so that entry sits in alphabetical order: "AHALL" comes before "ALL
            // VENUES".
            if (venues.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(venues);
                venues.clear();
                venues.add("ALL VENUES");
                venues.addAll(uniqueValues);
                Collections.sort(venues);
            } else {
                venues.add("ALL VENUES");
            }
            if (types.size() > 0) {
                Set<String> uniqueValues = new HashSet<String>();
                uniqueValues.addAll(types);
                types.clear();
                types.add("ALL TYPES");
                types.addAll(uniqueValues);
                Collections.sort(types);
            } else {
                types.add("ALL TYPES");
            }
            agendaTabFilter = new AgendaTabFilter();
            agendaTabFilter.setDays(daysArray);
            agendaTabFilter.setTypes(types);
            agendaTabFilter.setVenues(venues);
            evModel.setAgendaTabFilter(agendaTabFilter);
            agendaLayoutRl.setVisibility(View.VISIBLE);
        } else {
            agendaLayoutRl.setVisibility(View.GONE);
        }
        pDialog.dismiss();
        detailPDialog.setVisibility(View.GONE);
    }
    BroadcastReceiver broadcastReceiver;


    /**
     * Fetches only the schedule for the current user and language, online only, dropping any
     * cached copy first. The reply comes back as "event_detail_info".
     */
    private void getNewDataFromEventAgenda() {

        String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER ;

        final String eventDetailApiNew= url + "index.php/v1/event/detail?id="+user.getEvent_id()+"&include=schedule&user="+user.getUserID()+"&ln="+eventStatusText;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(eventDetailApiNew) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(eventDetailApiNew);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getDatafromEventDetail(eventDetailApiNew);
        }
    }


    /**
     * Shows the progress bar until the schedule reply hides it.
     */
    private void getDatafromEventDetail(String eventDetailApiNew ) {


        if (detailPDialog.getVisibility() == View.GONE)
            detailPDialog.setVisibility(View.VISIBLE);

        APIService.callJsonObjectRequest(getActivity(), eventDetailApiNew, "event_detail_info", false, false, EventDetailCollapse.this);

    }


    /**
     * Same handling as the "event_detail_info" success branch: it rebuilds the agenda from the
     * schedule, swallows any failure, and hides the progress bar.
     */
    private void updateEventDetailInfo(String jsonResponse) {
        eventInfoJson = jsonResponse;
        if (StringChecker.isNotBlank(jsonResponse)) {
            ResModelEventDetailNew resModelEventDetail = new ResModelEventDetailNew();
            Gson gson = new Gson();
            resModelEventDetail = gson.fromJson(jsonResponse, ResModelEventDetailNew.class);
            try {
                schedule = resModelEventDetail.data.schedule;

                if (detailPDialog.getVisibility() == View.VISIBLE)
                    detailPDialog.setVisibility(View.GONE);
                setAgendaView(schedule);
            } catch (Exception e) {
            }
        }
        detailPDialog.setVisibility(View.GONE);
    }


    /**
     * Asks for the organiser contact list of the user's event. The cached copy is dropped first
     * when online, and the request is made either way.
     */
    private void loadOrganiserData() {
        String apiUrl = "";
        String userAgent = AppController.getInstance().withoutQuestion("abc");
        apiUrl = "https://api.events.example/index.php/listing/organizer_contacts?event=" + user.getEvent_id()+ userAgent;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getEventContact(apiUrl);
        } else {
            getEventContact(apiUrl);
        }
    }

    /**
     * Sends the request through a CacheRequest given 5 × 60 × 1000 = 300000 ms and the app's
     * User-Agent header. The reply decides whether the user is an event contact: the contacts
     * array is searched first, then company_contacts, and the result is saved on the user.
     */
    private void getEventContact(String apiUrl) {
        final String fianlEventUrl = apiUrl;
        final String userAgent = AppController.getInstance().UserAgent("abc");


        CacheRequest stringRequest = new CacheRequest(Request.Method.GET, fianlEventUrl, 5 * 60 * 1000l,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        if (response != null) {
                            try {
                                eventCategory = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            try {
                                JSONObject jsonObject = new JSONObject(eventCategory);
                                JSONArray jsonArrayContacts = jsonObject.getJSONArray("contacts");

                                // The user is an event contact if listed among the contacts or company contacts
                                for (int i = 0; i < jsonArrayContacts.length(); i++) {
                                    JSONObject subObject = jsonArrayContacts.optJSONObject(i);
                                    int id = subObject.optInt("id");
                                    // Entries without an id read as 0 through optInt.
                                    if (id == Integer.parseInt(user.getUserID())) {
                                        isRefreshing = true;
                                        break;
                                    }
                                }
                                if (!isRefreshing) {
                                    JSONArray jsonArrayCompany = jsonObject.optJSONArray("company_contacts");

                                    if (jsonArrayCompany.length() > 0) {
                                        for (int i = 0; i < jsonArrayCompany.length(); i++) {
                                            JSONObject subObject = jsonArrayCompany.optJSONObject(i);
                                            int id = subObject.optInt("id");
                                            if (id == Integer.parseInt(user.getUserID())) {
                                                isRefreshing = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                                user.setEventContact(isRefreshing);
                                AppController.getInstance().saveUser(user);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                BaseActivity bs = new BaseActivity();
                bs.getMessage(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<>();
                AppController.getInstance().getPackageVersion("abc");
                params.put("User-Agent", userAgent);

                return params;
            }
        };

        AppController.getInstance().addToRequestQueue(stringRequest);
    }
    /**
     * Clears MainActivity's agenda-refresh flag after onResume has used it, and unregisters the
     * feed receiver registered in onResume.
     */
    @Override
    public void onPause() {
        if(((MainActivity)getActivity()).isRefreshAgenda()){
            ((MainActivity)getActivity()).setRefreshAgenda(false);
        }
        super.onPause();
        getContext().unregisterReceiver(mFeedReceiverService);
    }

    /**
     * Requests one page of up to 30 feeds starting at offset, tagged "feed_data". After two bottom
     * scrolls, for example, offset is 60 and the third page is requested.
     */
    private void loadFeeds() {
        apiUrl = "https://api.events.example/index.php/v1/event/feeds?id=" + user.getEvent_id() + "&user=" + user.getUserID() + "&&offset=" + offset + "&max=30" + apiUrlWoutQues;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            try {
                if (AppController.getInstance().getRequestQueue().getCache().get(apiUrl) != null) {
                    //remove cache information of that request (from cache)
                    AppController.getInstance().getRequestQueue().getCache().remove(apiUrl);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            getData(apiUrl);
        } else
            getData(apiUrl);

    }
    /**
     * Holds back further page requests while the next page is on its way; the reply for that page
     * sets loading again from its size.
     */
    private void prepareNextPage() {
        loading = false;
    }

    /**
     * Same page handling as the "feed_data" success branch of apiCallResult, but the preview
     * callbacks here fill the link fields of FeedNew and do not call notifyDataSetChanged. Every
     * failure ends in the same cleanup: the spinners stop and the empty message shows if nothing
     * is listed.
     */
    private void updateFeedData(String feedApiResponse){
        try {
            try {
                resModelFeedsNew = gson.fromJson(feedApiResponse, ResModelFeedsNew.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }

            // Check if there is any feeds in status "success"
            if (resModelFeedsNew.status.code == 1) {
                List<ResModelFeedsNew.DataFeed> feedData = resModelFeedsNew.data;

                // If there are 30 or more feeds, allow loading the next page
                if (feedData.size() >= 30) {
                    loading = true;
                } else {
                    loading = false;
                }

                if (feedData.size() > 0) {
                    for (int i = 0; i < feedData.size(); i++) {

                        final FeedNew feedNew = new FeedNew();
                        if (feedIdPost == feedData.get(i).id)
                            feedNew.setBitmaps(bitmapList);
                        try {
                            feedNew.setId(feedData.get(i).id);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserID(feedData.get(i).userId);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setUserName(feedData.get(i).userName);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setLikes(feedData.get(i).likes);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            likedFeed = feedData.get(i).userAction.Userlike;
                            feedNew.setUserLike(likedFeed);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            spamFeed = feedData.get(i).userAction.spam;
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            // If source is not blank then set source
                            if (StringChecker.isNotBlank(feedData.get(i).source)) {
                                feedNew.setSource(feedData.get(i).source);
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
                            feedNew.setComments(feedData.get(i).comments);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        // Set feeds createdDate time and date
                        String time = null;
                        String date = null;
                        try {
                            time = vbCardForTime.getTime(feedData.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        try {
                            date = vbCardForTime.getDate(feedData.get(i).created);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        if (StringChecker.isNotBlank(date)) {
                            if (date.equals("today")) {
                                feedNew.setCreatedDate(time);
                            } else {
                                feedNew.setCreatedDate(date + " at " + time);
                            }
                        }

                        try {
                            feedNew.setProfilePic(feedData.get(i).profilePicture);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        try {
//                            Comment section
                            if (StringChecker.isNotBlank(feedData.get(i).comment)) {
                                // If comment ends with mp4 i.e It is a video
                                if (feedData.get(i).comment.endsWith("mp4")) {
                                    feedNew.setType("video");
                                    feedNew.setComment(feedData.get(i).comment);
                                    feedNew.setSource("mp4");
                                    // If comment starts with http i.e. It is a link
                                } else if (feedData.get(i).comment.startsWith("http") && feedData.get(i).comment.matches("((http|https)://)(www.)?\u201d \n+ \u201c[a-zA-Z0-9@:%._\\\\+~#?&//=]{2,256}\\\\.[a-z]\u201d \n+ \u201c{2,6}\\\\b([-a-zA-Z0-9@:%._\\\\+~#?&//=]*)") && !feedData.get(i).source.equals("tweets")) {
                                    feedNew.setShowProgressBar(true);
                                    feedNew.setLink(feedData.get(i).comment);
                                    final String comment = feedData.get(i).comment;
                                    RichPreview richPreview = null;
                                    try {
                                        richPreview = new RichPreview(new ResponseListener() {
                                            @Override
                                            public void onData(MetaData metaData) {
                                                feedNew.setLinkImage(metaData.getImageurl());
                                                feedNew.setLinkTitle(metaData.getTitle());
                                                feedNew.setLinkDesc(metaData.getDescription());
                                                feedNew.setLinkMeta(comment);
                                                feedNew.setShowProgressBar(false);
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                feedNew.setShowProgressBar(false);
                                            }
                                        });
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    try {
                                        richPreview.getPreview(feedData.get(i).comment);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }
                                } else {
                                    feedNew.setComment(feedData.get(i).comment);
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
//                Comment section ends here

                        try {
                            // More than one media item: show them as a list of images
                            if (feedData.get(i).media.size() > 1) {
                                feedNew.setType("images");
                                List<String> image = new ArrayList<>();
                                for (int j = 0; j < feedData.get(i).media.size(); j++) {
                                    image.add(feedData.get(i).media.get(j));
                                }
                                feedNew.setImages(image);
                            } else if (feedData.get(i).media.size() == 1) {
                                // Else preview only single image
                                if (feedData.get(i).media.get(0).endsWith("mp4")) {
                                    feedNew.setType("video");
                                    feedNew.setComment(feedData.get(i).comment);
                                    feedNew.setSource("mp4");
                                } else if (feedData.get(i).media.get(0).startsWith("http") && !feedData.get(i).source.equals("tweets") && !feedData.get(i).media.get(0).contains("gifbt") && !feedData.get(i).media.get(0).contains("c1.events.example")) {
                                    feedNew.setLink(feedData.get(i).media.get(0));
                                    final String mediaLink = feedData.get(i).media.get(0);
                                    feedNew.setShowProgressBar(true);
                                    RichPreview richPreview = new RichPreview(new ResponseListener() {
                                        @Override
                                        public void onData(MetaData metaData) {
                                            feedNew.setLinkImage(metaData.getImageurl());
                                            feedNew.setLinkTitle(metaData.getTitle());
                                            feedNew.setLinkDesc(metaData.getDescription());
                                            feedNew.setLinkMeta(mediaLink);
                                            feedNew.setShowProgressBar(false);
                                        }

                                        @Override
                                        public void onError(Exception e) {
                                            feedNew.setShowProgressBar(false);
                                        }
                                    });
                                    richPreview.getPreview(feedData.get(i).media.get(0));
                                } else {
                                    feedNew.setImage(feedData.get(i).media.get(0));
                                    feedNew.setType("images");
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if (defaultMsg.getVisibility() == View.VISIBLE)
                            defaultMsg.setVisibility(View.GONE);
                        if (spamFeed != 1) {
                            feedsList.add(feedNew);
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    if (feedsRecyclerView.getVisibility() == View.GONE)
                        feedsRecyclerView.setVisibility(View.VISIBLE);
                    if (feedListView.getVisibility() == View.GONE)
                        feedListView.setVisibility(View.VISIBLE);
                    if (detailPDialog.getVisibility() == View.VISIBLE)
                        detailPDialog.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    if (feedsList.size() != 0) {
                        if (detailPDialog.getVisibility() == View.VISIBLE)
                            detailPDialog.setVisibility(View.GONE);
                        loading = false;
                    } else {
                        if (detailPDialog.getVisibility() == View.VISIBLE)
                            detailPDialog.setVisibility(View.GONE);
                        // If there are no feeds in data and feedslist size are also 0 then show default message
                        if (defaultMsg.getVisibility() == View.GONE)
                            defaultMsg.setVisibility(View.VISIBLE);
                        defaultMsg.setText("");
                    }
                }
//          If response is not successfull i.e. code is not equal to 1
            } else {
                swipeRefreshLayout.setRefreshing(false);
                if (detailPDialog.getVisibility() == View.VISIBLE)
                    detailPDialog.setVisibility(View.GONE);
                // If there are no feeds in data and feedslist size are also 0 then show default message
                if (feedsList.size() == 0) {
                    if (defaultMsg.getVisibility() == View.GONE)
                        defaultMsg.setVisibility(View.VISIBLE);
                    defaultMsg.setText("");
                }
            }
        }catch (Exception e){
            swipeRefreshLayout.setRefreshing(false);
            if (detailPDialog.getVisibility() == View.VISIBLE)
                detailPDialog.setVisibility(View.GONE);
            // If there are no feeds in data and feedslist size are also 0 then show default message
            if (feedsList.size() == 0) {
                if (defaultMsg.getVisibility() == View.GONE)
                    defaultMsg.setVisibility(View.VISIBLE);
                defaultMsg.setText("");
            }
        }
    }


    ProgressDialog loadingDialog;
    String encodedImage;

    /**
     * Sends url with the "feed_data" tag; apiCallResult handles the reply.
     */
    private void getData(String url) {
        APIService.callJsonObjectRequest(getActivity(), url, "feed_data", false, false,EventDetailCollapse.this);
    }

    /**
     * Same as the "feed_data" error branch of apiCallResult, but here the Retry action calls
     * retry.
     */
    private void updateFeedError(String message) {
        if (!ConnectionProvider.isConnectingToInternet(getContext()) && detailResponse == null) {
            if (v_conProbelm.getVisibility() == View.GONE) {
                v_conProbelm.setVisibility(View.VISIBLE);
            }
            if (feedsRecyclerView.getVisibility() == View.VISIBLE) {
                feedsRecyclerView.setVisibility(View.GONE);
            }
            if (feedListView.getVisibility() == View.VISIBLE) {
                feedListView.setVisibility(View.VISIBLE);
            }
            swipeRefreshLayout.setRefreshing(false);

            if (detailPDialog.getVisibility() == View.VISIBLE) {
                detailPDialog.setVisibility(View.GONE);
            }

            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(com.valvinia.eapp.R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            retry();
                        }
                    }).show();
        } else {

            Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
        }

        detailPDialog.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh: back to offset 0, clear and redraw the list, then load the first page.
     * Offline it only shows a Retry Snackbar and stops the spinner, and the list stays as it was.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        if (ConnectionProvider.isConnectingToInternet(getContext())) {

            if (progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setVisibility(View.GONE);
            }
            feedsList.clear();
            adapter.notifyDataSetChanged();
            loadFeeds();
        } else {
            Snackbar.make(coordinatorLayout, "No Internet connection.", Snackbar.LENGTH_LONG)
                    .setAction(getString(com.valvinia.eapp.R.string.retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            retry();
                        }
                    }).show();

            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }


    /**
     * Ignores its argument and returns the model that MainActivity holds.
     */
    public EventModel eventModel(EventModel eventModel) {
        MainActivity activity = (MainActivity) getActivity();
        return activity.getEventModel();
    }

    /**
     * Full-screen compose dialog. Gallery and camera add up to five images through the cropper,
     * and the remove button deletes the image on screen. Submit needs non-blank text, shows a
     * non-cancelable upload dialog, sends the text through uploadImageUsingVolley and closes.
     */
    private void feedDialogFull() {

        final View dialogView = LayoutInflater.from(getContext()).inflate(com.valvinia.eapp.R.layout.feed_dialog_full_screen, null);

        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Light_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.show();

        ImageView userImage = dialogView.findViewById(com.valvinia.eapp.R.id.userImage);
        ImageView close_dialog = dialogView.findViewById(com.valvinia.eapp.R.id.close_dialog);
        Picasso.get().load(user.getPicUrl()).resize(100, 100).transform(new CropCircleTransformation()).placeholder(com.valvinia.eapp.R.drawable.profile_demo).into(userImage);


        imageSelected = dialogView.findViewById(com.valvinia.eapp.R.id.image_selected);
        previewBox = dialogView.findViewById(com.valvinia.eapp.R.id.preview_image);
        clearImage = dialogView.findViewById(com.valvinia.eapp.R.id.remove_img);
        textBox = dialogView.findViewById(com.valvinia.eapp.R.id.comment_text);
        submit = dialogView.findViewById(com.valvinia.eapp.R.id.submit_post);

        //image
        rotateImage = dialogView.findViewById(com.valvinia.eapp.R.id.rotate_image);
        ImageView uploadImage = dialogView.findViewById(com.valvinia.eapp.R.id.upload_galary_image);
        ImageView uploadImageCamera = dialogView.findViewById(com.valvinia.eapp.R.id.upload_camera_image);
        rotateImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        clearImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the image at the last bound or scrolled index and redraws the carousel.
                // When none are left, the preview hides.
                if (bitmapList.size() > 0) {
                    bitmapList.remove(postitionImage);
                    imageSelected.setSize(bitmapList.size());
                    imageSelected.show();
                    postitionImage = imageSelected.getCurrentItem();
                    if (bitmapList.size() == 0) {
                        previewBox.setVisibility(View.GONE);
                        clearImage.setVisibility(View.GONE);
                    }
                }
            }
        });
        uploadImageCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size check before picking keeps the total at five or fewer.
                if (bitmapList.size() < 5) {
                    checkPermissionforImage("camera");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }

            }
        });

        uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bitmapList.size() < 5) {
                    checkPermissionforImage("gallary");
                } else {
                    Toast.makeText(getContext(), "You can select upto 5 images", Toast.LENGTH_SHORT).show();
                }

            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StringChecker.isBlank(textBox.getText().toString())) {
                    textBox.setError(getString(com.valvinia.eapp.R.string.add_your_comment));
                    return;
                } else {
                    loadingDialog = new ProgressDialog(getContext());
                    loadingDialog.setTitle(getString(com.valvinia.eapp.R.string.please_wait_text));
                    loadingDialog.setMessage(getString(com.valvinia.eapp.R.string.uploading_image));
                    loadingDialog.show();
                    loadingDialog.setCancelable(false);
                    // The first picked image is encoded as JPEG at quality 50 in Base64. The
                    // request made by uploadImageUsingVolley carries only the text, and the images
                    // go afterwards through uploadImages.
                    if (bitmapList != null && previewBox.getVisibility() == View.VISIBLE) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmapList.get(0).compress(Bitmap.CompressFormat.JPEG, 50, stream);
                        byte[] byte_arr = stream.toByteArray();
                        encodedImage = Base64.encodeToString(byte_arr, 0);
                    } else {
                        encodedImage = "";
                    }
                    uploadImageUsingVolley(encodedImage, textBox.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        close_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * Rebinds the carousel to bitmapList's current size. Each bound page records its position as
     * the remove target, and the preview shows once there is an image.
     */
    private void showImageSlider() {
        //setting count to carousel view
        imageSelected.setSize(bitmapList.size());
        imageSelected.setResource(com.valvinia.eapp.R.layout.image_carousel_item);
        imageSelected.setAutoPlay(false);
        imageSelected.setIndicatorAnimationType(IndicatorAnimationType.THIN_WORM);
        imageSelected.setCarouselOffset(OffsetType.CENTER);

        imageSelected.setCarouselViewListener(new CarouselViewListener() {
            @Override
            public void onBindView(View view, int position) {
                ImageView imageView = view.findViewById(com.valvinia.eapp.R.id.imageView);
                imageView.setImageBitmap(bitmapList.get(position));
                postitionImage = position;
            }
        });

        imageSelected.setCarouselScrollListener(new CarouselScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState, int position) {
                postitionImage = position;
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }
        });
        imageSelected.show();

        if (bitmapList.size() > 0) {
            previewBox.setVisibility(View.VISIBLE);
            clearImage.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Gallery needs permission 1 and opens an image chooser (request 3017). Camera needs
     * permissions 4 and 5, then creates the output file and starts capture (request 3016). Missing
     * permissions are requested with the same codes, which onRequestPermissionsResult continues
     * from.
     */
    private void checkPermissionforImage(String type) {
        if (type.equals("gallary")) {
            if (PermissionHandler.checkPermission(getActivity(), 1)) {
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction("android.intent.action.GET_CONTENT");
                startActivityForResult(Intent.createChooser(i, "Select Picture"), 3017);
            } else {
                PermissionHandler.askForPermission(1, getActivity());
            }
        } else if (type.equals("camera")) {
            if (PermissionHandler.checkPermission(getActivity(), 4)) {
                if (PermissionHandler.checkPermission(getActivity(), 5)) {
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    try {
                        // If no file can be made, the catches leave file at its previous value,
                        // and that Uri goes to the camera.
                        imageFile = getOutputMediaFile();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        file = Uri.fromFile(imageFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                    startActivityForResult(cameraIntent, 3016);
                } else {
                    PermissionHandler.askForPermission(5, getActivity());
                }

            } else
                PermissionHandler.askForPermission(4, getActivity());
        }

    }

    /**
     * Posts the feed text for the saved user's event. A status code of 1 logs a "Feeds" analytics
     * event, reloads the feed from the top and, when images were picked, takes the new feed id
     * from data.id and uploads each image with its index.
     */
    private void uploadImageUsingVolley(final String encodedString, String comment) {
        final User currentUser = AppController.getInstance().getSavedUser();

        AppController.getInstance().UserAgent("Abc");
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", currentUser.getUserID());
        params.put("event", currentUser.getEvent_id());
        params.put("euser", "1");
        params.put("comment", comment);
        params.put("source", getString(com.valvinia.eapp.R.string.api_user) + AppController.getInstance().getAppID());
        final String url = "https://api.eventsapp.example/index.php/v1/event/feeds";
        CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingDialog.dismiss();
                if (response == null) {
                    return;
                }
                JSONObject statusObj = response.optJSONObject("status");
                // Only status code 1 counts as success. The loading dialog is closed for any reply.
                if (statusObj != null && statusObj.optInt("code") == 1) {
                    Bundle params = new Bundle();
                    params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Post Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_NAME, currentUser.getUserName());
                    params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Feed");
                    params.putString(FirebaseAnalytics.Param.ITEM_ID, currentUser.getUserID());
                    FirebaseAnalytics.getInstance(getContext()).logEvent("Feeds", params);
                    onRefresh();
                    if (bitmapList.size() > 0) {
                        JSONObject jsonObject = response.optJSONObject("data");
                        // feedIdPost is set after onRefresh is called; a refreshed page handled
                        // after this point attaches bitmapList to the new post.
                        feedIdPost = jsonObject.optInt("id");
                        for (int i = 0; i < bitmapList.size(); i++) {
                            uploadImages(feedIdPost, i, bitmapList.get(i));
                        }
                    }

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                BaseActivity baseActivity = new BaseActivity();
                String message = baseActivity.getMessage(error);
                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    /**
     * Continues the flows that asked for a permission. Code 3 re-checks GPS, code 4 continues the
     * camera path, code 5 starts the camera or asks for 4 again, and code 1 opens the gallery or
     * asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 3:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkGpsConnection();
                }
                break;

            case 4:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // With 4 granted, the camera path of checkPermissionforImage asks for 5 or
                        // starts the camera with a new EXTRA_OUTPUT file.
                        checkPermissionforImage("camera");
                    }
                }
                break;

            case 5:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        try {
                            imageFile = getOutputMediaFile();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            file = Uri.fromFile(imageFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, file);
                        startActivityForResult(cameraIntent, 3016);
                    } else
                        PermissionHandler.askForPermission(4, getActivity());
                }
                break;
            case 1:
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent i = new Intent();
                        i.setType("image/*");
                        i.setAction("android.intent.action.GET_CONTENT");
                        startActivityForResult(Intent.createChooser(i, "Select Picture"), 3017);
                    } else PermissionHandler.askForPermission(1, getActivity());
                }
                break;
        }
    }

    /**
     * Makes a file in Pictures/CameraDemo named IMG_ plus a yyyyMMdd_HHmmss timestamp, so two
     * shots within the same second get the same name. Returns null when the folder cannot be
     * created.
     */
    private static File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "CameraDemo");
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
    }



    /**
     * Re-encodes the image in place at a smaller size. A bounds-only decode gives the dimensions,
     * the sample factor doubles while both halves stay at least 75, and the result is written over
     * the same file as JPEG at quality 100. Any exception gives null.
     */
    public File saveBitmapToFile(File file) {
        try {

            // BitmapFactory options to downsize the image
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            o.inSampleSize = 6;
            // factor of downsizing the image

            FileInputStream inputStream = new FileInputStream(file);
            BitmapFactory.decodeStream(inputStream, null, o);
            inputStream.close();

            // The new size we want to scale to
            final int REQUIRED_SIZE = 75;

            // Find the correct scale value. It should be the power of 2.
            int scale = 1;
            // If the bounds pass reports 1200×900, scale goes 2, 4, 8; at 8, 900/8/2 = 56 is below
            // 75, so the image is decoded at 1/8, about 150×112.
            while (o.outWidth / scale / 2 >= REQUIRED_SIZE && o.outHeight / scale / 2 >= REQUIRED_SIZE) {
                scale *= 2;
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            inputStream = new FileInputStream(file);

            Bitmap selectedBitmap = BitmapFactory.decodeStream(inputStream, null, o2);

            inputStream.close();

            // here i override the original image file
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);

            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

            return file;
        } catch (Exception e) {
            return null;
        }
    }

    private static Bitmap rotateBitmap(Bitmap src, float degree) {
        // create new matrix object
        Matrix matrix = new Matrix();
        // setup rotation degree
        matrix.postRotate(degree);
        // return new bitmap rotated using matrix
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
    }

    /**
     * Only the exact strings "GONE" and "VISIBLE" change the bottom progress bar; anything else is
     * ignored.
     */
    public void progressBarControll(String command) {
        if (command.equals("GONE")) {
            detailPDialog.setVisibility(View.GONE);
        } else if (command.equals("VISIBLE")) {
            detailPDialog.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the bundle after super has filled it, so nothing from this fragment is saved.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.clear();
    }


    /**
     * Scrolls the page so that the feed list comes to the top. The target is the top of the list's
     * grandparent plus the list's own top.
     */
    public void scrollToTop() {
        View listViewParentView = (View) feedListView.getParent().getParent();
        int scrollY = listViewParentView.getTop() + feedListView.getTop();

        scrollView1.smoothScrollTo(0, scrollY);
    }
    /**
     * Square crop (750:750 ratio), with rotation allowed and flipping off, started from the
     * activity.
     */
    private void startCrop(@NonNull Uri uri) {
        CropImage.activity(uri)
                .setAllowRotation(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setAspectRatio(750, 750)
                .setBackgroundColor(R.color.colorPrimary)
                .setActivityTitle("Upload Image")
                .setAllowFlipping(false)
                .start(getActivity());
    }

    /**
     * Sets up the banner pager with a dot indicator, which is hidden for a single image. A Timer
     * then posts a page change every 4000 ms to the Handler made here. With three images the pages
     * go 0, 1, 2 and then wrap back to 0.
     */
    private void createSlideShow() {
        pageIndicator = rootView.findViewById(R.id.viewPagerCountDots);
        slideShowAdapter = new SlideShowAdapter(getContext(), slideShowImages);
        slideShowViewPager.setAdapter(slideShowAdapter);
        pageIndicator.setupWithViewPager(slideShowViewPager, true);

        if (slideShowImages.size() == 1) {
            pageIndicator.setVisibility(View.GONE);
        }

        final Handler handler = new Handler();
        final Runnable slideRunnable = new Runnable() {
            @Override
            public void run() {
                slideShowViewPager.setCurrentItem(page++, true);

                if (page == slideShowImages.size()) {
                    page = 0;
                }
                slideShowAdapter.notifyDataSetChanged();
            }
        };

        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 4000, 4000);
    }

    private void checkInUser() {
    }

    private double deg2rad(double degree) {
        return (degree * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    /**
     * Offers the check-in app-review slider when the saved review entry named defaultAction
     * ("checkin") is marked to show. Without a context or a saved list, nothing happens.
     */
    private void showCheckinDialog() {
        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        if (getContext() != null) {
            List<AppReviewModel> appReviewModels = appReviewSavedData.getAppReviewScreen(getContext());
            if (appReviewModels != null) {
                for (int i = 0; i < appReviewModels.size(); i++) {
                    if (defaultAction.equals(appReviewModels.get(i).getReviewName())) {
                        if (appReviewModels.get(i).isShow()) {
                            ((MainActivity) getActivity()).showAppSliderForConnection("checkin");
                        }
                    }
                }
            }
        }
    }

    /**
     * Ordinal suffix. Above 20 the last digit decides: 21 gives "21st", 22 "22nd", 23 "23rd", 30
     * "30th". Up to 20 only 1, 2 and 3 get st, nd and rd, so 11, 12 and 13 end in "th", as do 0
     * and negative numbers.
     */
    public String get_suffix(int n) {
        if (n > 20) {
            int lastDigit = n % 10;
            String suffix = "";
            switch (lastDigit) {
                case 1:
                    suffix = "st";
                    break;

                case 2:
                    suffix = "nd";
                    break;

                case 3:
                    suffix = "rd";
                    break;

                default:
                    suffix = "th";
                    break;
            }
            return n + suffix;
        } else {
            switch (n) {
                case 1:
                    return n + "st";
                case 2:
                    return n + "nd";
                case 3:
                    return n + "rd";
            }
            return n + "th";
        }
    }

    /**
     * Uploads one picked image to the feed with feedId as media[position], JPEG at quality 80 in
     * Base64 inside a data URI. When the image at the last index is accepted with code 1,
     * bitmapList is replaced by an empty list, which lets a new post start. The order in which the
     * replies arrive is not checked.
     */
    private void uploadImages(final int feedId, final int position, Bitmap bitmap) {
        String url = "https://api.eventapp.example/index.php/v1/event/feeds";

        if (bitmapList != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
            byte[] byteArrayImage = baos.toByteArray();

            encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);
        } else {
            encodedImage = "";
        }
        User user = AppController.getInstance().getSavedUser();
        AppController.getInstance().UserAgent("Abc");
        Map<String, String> params = new HashMap<>();
        params.put("user", user.getUserID());
        params.put("event", user.getEvent_id());
        params.put("euser", "1");
        params.put("comment", "");
        params.put("id", String.valueOf(feedId));
        if (StringChecker.isNotBlank(encodedImage))
            params.put("media[" + position + "]", "data:image/png;base64," + encodedImage);
        else
            params.put("media[0]", "");
        params.put("source", getString(R.string.api_user) + AppController.getInstance().getAppID());

        CustomRequest customRequest = new CustomRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    JSONObject jsonObject = response.optJSONObject("status");
                    int code = jsonObject.optInt("code");
                    if (code == 1) {
                        // the last image of the batch has been uploaded
                        if (position == bitmapList.size() - 1) {
                            // From here the add-post button opens the dialog again.
                            bitmapList = new ArrayList<Bitmap>();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                BaseActivity baseActivity = new BaseActivity();
                String mes = baseActivity.getMessage(error);
                Snackbar.make(coordinatorLayout, mes, Snackbar.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(customRequest);
    }

    private void showNoEvent() {
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
    }

    /**
     * Views of one agenda preview row, kept as that row's tag.
     */
    public class AgendaHolder {
        public TextView agendaDate;
        public TextView agendaTitle;
        public TextView agendaStartTime;
        public TextView agendaEndTime;
        public TextView agendaHAllNo;
        public ImageView agendaReminder;
        public ImageView speakerOne;
        public ImageView speakerTwo;
        public LinearLayout agendaLayout;
        public TextView moreSpeakerText;
        public View onGoingView;
        public View typeView;
    }

    /**
     * Measures the distance to the venue off the main thread through checkUserLocation and toasts
     * the outcome. At most 1 only warns when offline; more than 1 asks the user to be at the
     * location.
     */
    public class CheckIn extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            eventPrice = evDetailData.getVanueLat();
            eventSlug = evDetailData.getVanueLong();
            return checkUserLocation(distance, longitude, eventPrice, eventSlug);
        }

        @Override
        protected void onPostExecute(Object o) {
            Double userPosition = (Double) o;
            if (userPosition <= 1) {
                if (!ConnectionProvider.isConnectingToInternet(getActivity())) {
                    Toast.makeText(getContext(), getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getContext(), getString(R.string.checkin_at_location), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(userPosition);
        }
    }


    public class TimeHolder {
        public TextView time;
        public TextView days;
        public TextView type;
        public TextView spaker;
        public LinearLayout llArea, llVisitors, llSpeaker, llExhibitor;
    }
}
