package com.activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.activity.Fragment.Badge;
import com.activity.Fragment.ExhibitorsFragment;
import com.activity.Fragment.MapActivity;
import com.activity.Fragment.Settings;
import com.activity.Fragment.Visitors;
import com.adapter.FeedsAdapter;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.model.AppData;
import com.model.EventModel;
import com.model.FeedNew;
import com.model.ResModelEventDetailNew;
import com.model.ResModelFeedsNew;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.StringChecker;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack,GoogleMap.SnapshotReadyCallback {
    String appVersion;
    List<Bitmap> bitmapList = new ArrayList<Bitmap>();

    private boolean been_here, onlineEvent;

    // Counters
    private int offset;
    private boolean loading;

    String eventStatusText;
    String attendMode;
    View rootView;
    FeedsAdapter adapter;
    private ImageView visitorProfile, agendaProfile, eventInfoProfile, sponsorsProfile;
    private TextView tvOrgLoc,viewOnMap, tv_eventDate, tv_eventMonth, tv_eventName, tv_vanue_name, fullSchedule, eventStatusLiveText,visitorCTAHeading,sponsorsTitle;
    private EventModel evModel;
    private ImageView wrapperImage;
    private ViewPager slideShowViewPager, sponsorsImage;
    private LinearLayout liveStreamLL,horizontalScrollViewImages,sponsorsLayout;
    private TextView fullAgendaButton, fullMember, commentMember, visitorMemberCount, visitorComment, sponsorsCount, sponsorsComment;
    private RelativeLayout memberInfoCTA, visitorCtaView, reviewEventView,stats_for_attendee,memberTypeView,eventDetailMain;
    private LinearLayout localMemberView, internationView, llOrgDetail, agendaLayout, llProgressbar;
    private RelativeLayout llEventTitle;
    private ProgressBar localMemberProgress, interMemberProgress, progressBar;
    private Button visitorCountButton,exhibitorCountButton;
    private ImageButton wentEvent, reviewEvent;
    private TextView locatalMemberPer, interntnMbrPer, totalMemberCount, nmbrOfAttending, atendingTxt, followingTxt, defaultMsg;
    private RelativeLayout addNewFeed,wentEventView;
    private AppData appData;
    private TabLayout bottom_tab;
    private ImageView attendingUser,badge;
    BroadcastReceiver connectionReceiver;
    private TableLayout agendaTableLayout;
    private RelativeLayout agendaLayoutRl;
    private AppBarLayout appBarLayout;
    private AlphaAnimation blinkanimation;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    private CoordinatorLayout coordinatorLayout;
    private ImageView followingUser,userImage;
    private TextView agendaHeading,agendaCount,checkinTxt,reviewTxt;
    private ProgressBar detailPDialog;
    private NestedScrollView scrollView1;
    String baseApiUrl;
    private String apiUrlWithQes, apiUrlWoutQues, header;

    private View v_conProbelm, cancelledLine, splash_view, feedListView, loading_footer_view, no_data_footer_view;
    private ProgressDialog pDialog;
    private User user;
    private ResModelEventDetailNew dataAPI;
    private ResModelFeedsNew resModelFeedsNew;
    private List<FeedNew> feedsList;
    private RecyclerView feedsRecyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VBCard vbCardForTime;

    private ImageView visitorImage1,visitorImage2,visitorImage3,visitorImage4,visitorImage5,visitorImage6,visitorImage7;

    public Gson gson;

    private String appName,appLive;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        /**
         * Inflate the layout for this fragment
         */
        setRetainInstance(true);

        // The fragment keeps its instance and its inflated view across re-creation, so a second
        // call reuses rootView. It is detached from the container first, because a view can have
        // only one parent and adding it again would throw. Everything below this point therefore
        // runs once per fragment instance, and listeners set there are not set again.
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

        user = AppController.getInstance().getUser_2();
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

        // Only the app with id "28" takes its display name from AppData. It falls back to the
        // string resource when that data is missing. In the fallback appLive stays unset.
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


        followingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The user ID "123456789" is used throughout this class as the marker for a user
                // who is not logged in. Each action compares against it and shows the login dialog
                // instead of going ahead.
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
            }
        });

        attendingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                } else {
                    // attendMode is read here without a null check. It must already be set by the
                    // time this view can be tapped.
                    if (attendMode.equalsIgnoreCase("follow")) {
                        // The progress dialog is shown before the request starts. checkUserData is
                        // expected to close it when it finishes.
                        pDialog.show();
                        checkUserData("attend");
                    }
                }
            }
        });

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

        agendaLayoutRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), com.activity.Fragment.Agenda.class);
                // Request code 5553 identifies a return from the agenda screen. The same code is
                // used by the full-agenda button below.
                startActivityForResult(intent, 5553);
            }
        });

        blinkanimation = new AlphaAnimation(1, 0); // Change alpha from fully visible to invisible
        blinkanimation.setDuration(1200);
        // A linear interpolator keeps the fade at a constant rate.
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


        // bottom_tab and coordinatorLayout belong to the host activity, not to this fragment's
        // layout. They require the activity to be attached and to contain those ids.
        bottom_tab = (TabLayout) getActivity().findViewById(R.id.tabBottom);

        dataAPI = new ResModelEventDetailNew();

        // The activity's bottom tab bar is hidden while this screen is shown.
        if(bottom_tab.getVisibility() == View.VISIBLE){
            bottom_tab.setVisibility(View.GONE);
        }

        shareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).shareAndInvide();
            }
        });


        reviewEvent = (ImageButton) rootView.findViewById(R.id.review_event);
        reviewEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The review button becomes active only once it is in the selected state. Until
                // then, a tap only reminds the user to check in first.
                if (reviewEvent.isSelected())
                    ((MainActivity) getActivity()).getPreviousFeedback();
                else{
                    Toast.makeText(getContext(),getString(R.string.review_event_checkin),Toast.LENGTH_LONG   ).show();
                }
            }
        });

        agendaHeading.setText(appName);
        visitorCTAHeading.setText(appName);
        sponsorsTitle.setText(appName);
        memberTitle.setText(appName);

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

        pDialog = new ProgressDialog(getContext());

        // The badge button stays in its layout visibility unless the activity defines a badge tab
        // name.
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

        // The "see all" link and the visitor, exhibitor and member taps all depend on the activity
        // having a visitor tab name. If the name is blank, those taps do nothing and the link is
        // hidden.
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

        wentEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {

                // Check-in is possible only while the event status is "eventStarted". Any other
                // status falls through to a toast, and only "priorToEvent" and "eventOver" have a
                // message.
                if (StringChecker.isNotBlank(AppController.getInstance().getEventStatus()) && AppController.getInstance().getEventStatus().equals("eventStarted")) {

                    // For a venue event the user has to confirm being at the venue before the
                    // permission check runs. For an online event the attend call is made directly,
                    // but only when attendMode is not already "attend".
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

                    // The return stops the started-event branch from also reaching the status
                    // toasts below.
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

        initView();

        v_conProbelm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });

        viewOnMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chinese locale opens a Baidu static map

                if(eventStatusText.equals("zh")) {

                // The Baidu URL takes longitude before latitude in both the center and the marker
                // parameters.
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

        feedsRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        feedsRecyclerView.setHasFixedSize(true);
        // Up to 30 feed item views are kept off-screen, which matches the page size of 30 used for
        // paging.
        feedsRecyclerView.setItemViewCacheSize(30);

        // This looks up the same view again and sets its click listener a second time. Both
        // listeners call retry, so the later one simply replaces the earlier one.
        v_conProbelm = rootView.findViewById(R.id.con_problem_view);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.grey_dark);

        apiUrlWithQes = AppController.getInstance().withQuestion("abc");
        apiUrlWoutQues = AppController.getInstance().withoutQuestion("abc");
        header = AppController.getInstance().UserAgent("abc");
        // This repeats the lookup from above and gets the same activity view, which is used as the
        // snackbar anchor.
        coordinatorLayout = (CoordinatorLayout) getActivity().findViewById(R.id.coordinatorLayout); //snackBar
        loading_footer_view = View.inflate(getActivity(), R.layout.view_footerloading, null);
        no_data_footer_view = View.inflate(getActivity(), R.layout.view_footernodata, null);
        feedsList = new ArrayList<>();
        defaultMsg = (TextView) rootView.findViewById(R.id.defualt_message);
        resModelFeedsNew = new ResModelFeedsNew();
        gson = new Gson();
        addNewFeed = (RelativeLayout) rootView.findViewById(R.id.add_new_feed);

        // Vertical scrolling of the feed list is turned off so the enclosing NestedScrollView does
        // all the scrolling. This is also why paging is driven from the scroll view's listener and
        // not from the RecyclerView.
        layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        feedsRecyclerView.setLayoutManager(layoutManager); // LM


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
                // scrollY is the gap between the bottom of the last child and the bottom of the
                // visible area. For example, a child bottom of 2400, a height of 800 and a scroll
                // of 1600 give 0, which means the view sits exactly at the bottom. Only that exact
                // value triggers paging.
                if (scrollY == 0) {
                    //Scroll view is at bottom.

                    if (!ConnectionProvider.isConnectingToInternet(getActivity()))
                        return;
                    // The next page is requested only while loading is true. Each request moves
                    // offset forward by 30 before loadFeeds runs, so the pages asked for are 30,
                    // 60, 90 and so on. Because the listener fires on every scroll change at the
                    // bottom, the offset advances once per such event while loading stays true.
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

        addNewFeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user.getUserID().equals("123456789")) {
                    AlertDialogController.AlertDialogController(getContext(),"login");
                }
                else{
                    // A new post cannot be opened while bitmapList still holds images, which are
                    // treated as an upload in progress.
                    if (bitmapList.size() ==0){
                        feedDialogFull();
                    }else{
                        Toast.makeText(getContext(), "Please wait uploading images", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // A logged-in user's picture is cropped to a 150×150 circle. Otherwise the default profile
        // image is shown.
        if (!user.getUserID().equals("123456789")) {
            Picasso.get().load(user.getPicUrl()).resize(150, 150).transform(new CropCircleTransformation()).placeholder(R.drawable.profile_demo).into(userImage);
        }else{
            Picasso.get().load(R.drawable.profile_demo).into(userImage);
        }

        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!user.getUserID().equals("123456789")) {
                    Intent Settings = new Intent(getActivity(), Settings.class);
                    // Request code 7000 identifies a return from the settings screen.
                    startActivityForResult(Settings, 7000);
                }else{
                    AlertDialogController.AlertDialogController(getContext(),"login");

                }
            }
        });

        // With nested scrolling also disabled, the RecyclerView hands every scroll gesture to
        // scrollView1. The bottom check in the scroll listener depends on that.
        ViewCompat.setNestedScrollingEnabled(feedsRecyclerView, false);

        return  rootView;
    }

}
