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

/**
 * The fragment acts as its own swipe-to-refresh listener, API callback, registration callback and
 * map snapshot callback, so all of these callbacks share the state fields below.
 */
public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {

    LocationManager locationManager;
    Double lastDistance;
    String eventCategory;
    long startTime;
    long endTime;
    long lastRefreshTime;
    boolean gpsEnabled;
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
    private AgendaTabFilter agendaTabFilter;
    private TableLayout agendaTableLayout;
    private String apiUrl;
    private String apiUrlWithQes;
    private String apiUrlWoutQues;
    private AppBarLayout appBarLayout;
    private AppData appData;
    private String appLive;
    private String appName;
    private TextView atendingTxt;
    private ImageView attendingUser;
    String eventSlug;
    private ImageView badge;
    private AlphaAnimation blinkanimation;
    public BottomBarStatus bottomBarStatus;
    private TabLayout bottom_tab;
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
    private ResModelEventDetailNew dataAPI;
    private RelativeLayout dateView;
    private int dayTpe;
    private String daysType;
    private TextView defaultMsg;
    private ProgressBar detailPDialog;
    private ImageView[] dots;
    private int dotsCount;
    BroadcastReceiver checkInReceiver;
    private AlertDialog emailDialog;
    private EditText enterEmail;
    private EventDetailData evDetailData;
    private EventModel evModel;
    private TextView eventDateSplash;
    private RelativeLayout eventDetailMain;
    private String eventEditionNumber;
    private String eventFrequency;
    private String eventID;
    private ImageView eventInfoProfile;
    private LinearLayout eventNameAdd;
    private TextView eventNameSplash;
    private String eventStatusLive;
    private TextView eventStatusLiveText;
    private TextView eventVenueSplash;
    private Button exhibitorCountButton;
    String distance;
    private String facebookUrl;
    private int feedIdPost;
    private View feedListView;
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private Uri file;
    private TextView followingTxt;
    private ImageView followingUser;
    private TextView fullAgendaButton;
    private TextView fullMember;
    private TextView fullSchedule;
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
    int activeSessionCount;
    private String website;
    private ImageButton wentEvent;
    private RelativeLayout wentEventView;
    private ImageView wrapperImage;
    boolean isRegistered;
    String sponsorsBannerImage;
    String eventPrice;
    /**
     * Created empty at construction, so it is never null and can be added to without a check.
     */
    List<Bitmap> bitmapList = new ArrayList<>();
    /**
     * Index into the image lists, starting at zero; it must stay below the size of the list it
     * indexes.
     */
    private int postitionImage = 0;

    /**
     * Tags the event detail request so it can be told apart from, or cancelled separately from,
     * the description request.
     */
    private final String EVENT_DETAIL_TAG = "load event detail req";
    /**
     * Must stay different from EVENT_DETAIL_TAG, or both requests would share one tag.
     */
    private final String EVENT_DES_TAG = "load event des req";

    /**
     * False by default; its value is passed to the location service when the service binds.
     */
    private boolean been_here = false;
    private boolean eventStarted = false;
    private boolean isActiveFound = false;

    /**
     * Both coordinates default to 0.0, which cannot be told apart from a real reading of zero.
     */
    double distanceValue = 0.0d;
    double longitude = 0.0d;
    private boolean atLocation = false;
    private boolean isShowOnce = false;
    private boolean onlineEvent = false;

    private NestedScrollView scrollView1 = null;
    /**
     * Paging offset for the feed list, starting at zero for the first page.
     */
    private int offset = 0;
    /**
     * Starts true and stays paired with offset and page while the feed list scrolls; it must be
     * reset together with them whenever the list is reloaded from the top.
     */
    private boolean loading = true; // for scrolling listView
    private byte[] imageByteData = null;
    /**
     * Starts false, marking that no background task is running yet.
     */
    private boolean asynIsRunning = false;
    private int scrollPostion = 0;
    /**
     * Starts as an empty list rather than null, so reading it before any data arrives gives no
     * images instead of an exception.
     */
    private List<String> slideShowImages = new ArrayList<>();
    /**
     * Upper bound of six images shown at once; lists longer than this are cut to this count when
     * displayed.
     */
    int maxVisibleImages = 6;
    String eventStatusText = "en";
    /**
     * Stays null until a feed response is stored, so readers must check it before use.
     */
    NetworkResponse feedResponse = null;
    /**
     * Empty string rather than null until a mode is set, so string comparisons on it are safe
     * before any data loads.
     */
    String attendMode = "";
    /**
     * Starts empty, so code that walks it before data loads simply does nothing.
     */
    List<String> imageUrls = new ArrayList<>();
    /**
     * Starts false for each new fragment instance.
     */
    boolean hasCheckedIn = false;

    // Starts location updates once the location service is bound
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only a binding whose component class name ends in "LocationService" is treated as
            // the location service, so a package-qualified name still matches while other bindings
            // through this same connection are ignored.
            if (name.getClassName().endsWith("LocationService")) {
                // The cast assumes the binder came from LocationService; any other binder type
                // under a matching name would throw ClassCastException here.
                locationService = ((LocationService.LocationServiceBinder) service).getService();
                // been_here is read at bind time, so it must already hold its final value before
                // the service connects; later changes to the flag are not passed on by this
                // callback.
                locationService.startUpdatingLocation(been_here);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Teardown runs only when the class name matches this literal exactly, so the stop
            // call and the null reset depend on the reported name.
            if (name.getClassName().equals("LocationService")) {
                // Updates are stopped before the reference is dropped; with the reference cleared
                // first, there would be no handle left to stop them.
                locationService.stopUpdatingLocation();
                // After a disconnect locationService is null, so any later use must check for null
                // or wait for the next onServiceConnected.
                locationService = null;
            }
        }
    };

    private ArrayList<String> daysArray = new ArrayList<>();
    private ArrayList<String> venues = new ArrayList<>();
    private ArrayList<String> types = new ArrayList<>();
    /**
     * Empty until agenda data is added; it is never null.
     */
    List<Agenda> agendaList = new ArrayList<>();
    boolean isRefreshing = false;

    private BroadcastReceiver mFeedReceiverService = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    private int likedFeed = 0;
    private int spamFeed = 0;
    /**
     * Page counter for the feed list, starting at zero; it advances alongside offset.
     */
    private int page = 0;
    String defaultAction;

    /**
     * A Fragment needs a public no-argument constructor so the system can recreate it after
     * process death; any arguments have to come from the fragment's arguments bundle, not from
     * constructor parameters.
     */
    public EventDetailCollapse() {
        // Every new instance starts with "checkin" as its default action until something changes
        // it.
        defaultAction = "checkin";
    }

}
