package com.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.activity.Fragment.ChatTab;
import com.activity.Fragment.EventInfoFragment;
import com.activity.Fragment.Login;
import com.activity.Fragment.MoreTab;
import com.activity.Fragment.NotificationFragment;
import com.activity.Fragment.Sponsors;
import com.adapter.FragmentTabAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.database.NotificationDBHandler;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.AppReviewModel;
import com.model.EventModel;
import com.model.NotificationModel;
import com.model.OrganiserModel;
import com.model.ResModelEventDetailNew;
import com.model.ResModelQuestions;
import com.model.Sponsers;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.AppReviewSavedData;
import com.utils.StringChecker;
import com.utils.StringUtils;
import com.utils.TabsDataController;
import com.valvinia.eapp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher. It first routes: no stored user (or a logged-out one) goes to Login, a user
 * without a chosen event to the event list (SearchEvent in the container build 28), and only a
 * user with an event stays here. It then hosts the event's bottom tabs: Home (EventDetailCollapse),
 * Event Info, Chat (ChatTab), Alerts (NotificationFragment) and More (MoreTab, which lists
 * every tab of the saved TabsInfo list). The fragments read the tab names, the tab list and the
 * views below straight from this activity, so those members are public.
 */
public class MainActivity extends AppCompatActivity implements APIServiceCallback {

    /**
     * Positions of the bottom tabs; the home coach marks walk through them in this order.
     */
    private static final int CHAT_TAB = 2, ALERTS_TAB = 3;

    public ViewPager bottomVpager;
    public TabLayout bottomTab;
    /**
     * Container over the pager where MoreTab opens Feeds (back stack entry "Feeds").
     */
    public RelativeLayout addMoreFragment;
    public View newFeedAdded;
    public int bottomTabPos = 0;

    /**
     * Every tab the app's event list gave (TabsDataController), in server order.
     */
    public ArrayList<TabsInfo> tabsInfos = new ArrayList<>();
    public String agendaTabName, visitorTabName, exhibitorTabName, speakerTabName, badgeTabName,
            mapTabName, sponsorTabName, floorPlanTabName, organiserTabName, FeedTab;
    public boolean badge_show = false;

    public List<Sponsers> sponsersList = new ArrayList<>();
    public String sponsorsCount;

    /**
     * Interstitial ad, made only for the unpaid ("basic") plan; shown on every sixth tab change,
     * the same 0..5 cycle as MoreTab's counter.
     */
    public PublisherInterstitialAd mInterstitial;
    public int countForAds = 0;

    private EventModel eventModel;
    private OrganiserModel organiserModel;
    private boolean refreshAgenda = false;
    private boolean refrshFavTab = false;

    private User user;
    private String langString = "en";
    private TextView alertCount;
    private View appReviewSlider;
    private ResModelQuestions questions;
    private int questionIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        user = AppController.getInstance().getSavedUser();
        // Login and the guest entry write islogout=false; both logouts write true.
        SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // finish() removes this screen, so Back from Login does not return to an empty main
        // screen.
        if (user == null || !StringChecker.isNotBlank(user.getUserID()) || defaultPrefs.getBoolean("islogout", false)) {
            startActivity(new Intent(this, Login.class));
            finish();
            return;
        }
        // No event chosen yet: the event list is opened as the entry point ("activity"=true hides
        // its toolbar and makes Back ask before leaving the app).
        if (!StringChecker.isNotBlank(user.getEvent_id())) {
            // App id 28 opens SearchEvent without the "activity" extra.
            if (getString(R.string.app_id).equals("28")) {
                startActivity(new Intent(this, SearchEvent.class));
            } else {
                Intent selectEvent = new Intent(this, SelectEventScreen.class);
                selectEvent.putExtra("activity", true);
                startActivity(selectEvent);
            }
            finish();
            return;
        }

        // The layout is inflated only after both routes are ruled out, so the early returns never
        // build it.
        setContentView(R.layout.activity_main);
        // From here on pushes that arrive while the app is in focus are handled in the app
        // (AppController's in-focus branch: the toast and the live chat message).
        AppController.getInstance().setAppRunning(true);
        bottomVpager = findViewById(R.id.bottom_vpager);
        bottomTab = findViewById(R.id.tabBottom);
        addMoreFragment = findViewById(R.id.add_more_fragment);
        newFeedAdded = findViewById(R.id.new_feed_added);
        appReviewSlider = findViewById(R.id.app_review_slider);

        // The translation language applies only to plans other than "basic", as elsewhere.
        if (StringChecker.isNotBlank(user.getOdashSubscription()) && !user.getOdashSubscription().equals("basic")) {
            langString = AppController.getInstance().getAppTranslationLang();
        }

        // The saved tabs load first, so the names are usable at once; the app_events call below
        // refreshes them later.
        tabsInfos.addAll(new TabsDataController().getTabsData(this));
        // The names must be set before the sponsorTabName check below decides how the tabs are
        // built.
        setTabNames();

        // Closing the Feeds page that MoreTab put over the pager brings the pager back.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // This fires only once the back stack is empty, that is, when Feeds and anything
                // above it are gone.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    addMoreFragment.setVisibility(View.GONE);
                    bottomVpager.setVisibility(View.VISIBLE);
                }
            }
        });

        findViewById(R.id.app_review_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appReviewSlider.setVisibility(View.GONE);
                // The market scheme needs a store app; without one, the ActivityNotFoundException
                // branch opens the web page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        findViewById(R.id.app_review_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                appReviewSlider.setVisibility(View.GONE);
            }
        });

        // This needs user, so it must stay after the routing above.
        initInterstitial();

        boolean online = ConnectionProvider.isConnectingToInternet(this);
        // Callers that have just saved the tabs pass tabDataRefresh=false; any other start
        // (launcher, push, logout, login) fetches them again.
        if (getIntent().getBooleanExtra("tabDataRefresh", true) && online) {
            String url = "https://api.events-service.example/index.php/v2/app_events?" + "appid=" + AppController.getInstance().getAppID() + "&ln=" + langString;
            // The reply updates tabsInfos and the names in place but does not rebuild the bottom
            // tabs already shown.
            APIService.callJsonObjectRequest(this, url, "tab_data", false, false, this);
        }

        // The home tab shows the sponsors only if the list is there when its event detail
        // arrives, so with a sponsors tab the tabs are built once the sponsors are known.
        if (StringChecker.isNotBlank(sponsorTabName) && online) {
            String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id()
                    + "&include=sponsors&user=" + user.getUserID() + "&ln=" + langString + AppController.getInstance().withoutQuestion("abc");
            // apiCallResult runs setupTabs whatever the outcome, so a failed call still builds the
            // tabs.
            APIService.callJsonObjectRequest(this, url, "sponsors", false, false, this);
        } else {
            // Offline, or without a sponsors tab, the tabs are built at once and sponsersList
            // stays empty.
            setupTabs();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the push that reopened this screen.
        setIntent(intent);
        // Before setupTabs the adapter is null. The intent is then handled at the end of setupTabs
        // instead.
        if (bottomVpager != null && bottomVpager.getAdapter() != null) {
            openTabForIntent(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (bottomTab != null) {
            // Recounts unread alerts on every return to this screen.
            initNotificationCount();
        }
    }


    /**
     * The tab screens share this menu: each hides the export item (export_contact_chat) where it
     * does not apply.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_tabs, menu);
        return true;
    }

    /**
     * Sets the tab-name fields from the saved tab list by tab id; a missing tab leaves its name
     * null, which the screens read as "tab not offered".
     */
    private void setTabNames() {
        for (int i = 0; i < tabsInfos.size(); i++) {
            TabsInfo tab = tabsInfos.get(i);
            // A switch on a null String throws NullPointerException, so tabs without an id are
            // skipped.
            if (tab.getTabId() == null) {
                continue;
            }
            // If an id appears twice, the later tab's name wins.
            switch (tab.getTabId()) {
                case "10":
                    agendaTabName = tab.getTabName();
                    break;
                case "11":
                    visitorTabName = tab.getTabName();
                    break;
                case "12":
                    exhibitorTabName = tab.getTabName();
                    break;
                case "13":
                    speakerTabName = tab.getTabName();
                    break;
                case "14":
                    badgeTabName = tab.getTabName();
                    // badge_show is set only here, when tab id "14" is listed.
                    badge_show = true;
                    break;
                case "15":
                    mapTabName = tab.getTabName();
                    break;
                case "16":
                    sponsorTabName = tab.getTabName();
                    break;
                case "17":
                    floorPlanTabName = tab.getTabName();
                    break;
                case "18":
                    organiserTabName = tab.getTabName();
                    break;
                case "20":
                    FeedTab = tab.getTabName();
                    break;
                default:
                    break;
            }
        }
    }

    private void setupTabs() {
        BottomTabAdapter adapter = new BottomTabAdapter(getSupportFragmentManager());
        // The order of these calls fixes the positions, and CHAT_TAB (2) and ALERTS_TAB (3) must
        // match it.
        adapter.addFragment(new EventDetailCollapse(), getString(R.string.home_page_title), R.drawable.event_logo);
        adapter.addFragment(new EventInfoFragment(), getString(R.string.event_info), R.drawable.description);
        adapter.addFragment(new ChatTab(), getString(R.string.chat_title), R.drawable.message);
        adapter.addFragment(new NotificationFragment(), getString(R.string.alerts), R.drawable.message_alert);
        adapter.addFragment(new MoreTab(), getString(R.string.more_tab_title), R.drawable.webview_arrow);
        bottomVpager.setAdapter(adapter);
        bottomTab.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom views are set after
        // it.
        bottomTab.setupWithViewPager(bottomVpager);

        // Each tab gets a custom view (icon, title, count); the home coach marks point at them.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = LayoutInflater.from(this).inflate(R.layout.bottom_tab_item, null);
            ((ImageView) tabView.findViewById(R.id.tab_icon)).setImageResource(adapter.icons.get(i));
            ((TextView) tabView.findViewById(R.id.tab_title)).setText(adapter.getPageTitle(i));
            bottomTab.getTabAt(i).setCustomView(tabView);
            if (i == ALERTS_TAB) {
                // Only the Alerts tab's count view is kept, for initNotificationCount.
                alertCount = tabView.findViewById(R.id.tab_count);
            }
        }
        // alertCount exists only from here on; earlier calls just return the count.
        initNotificationCount();

        bottomTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                bottomTabPos = tab.getPosition();
                // Any tab tap closes the Feeds page, a reselect included.
                closeMoreFragment();
                if (mInterstitial != null) {
                    // countForAds runs 0..5. Five changes raise it, and the sixth resets it to 0
                    // and shows the ad if it is loaded. Starting from 0, the 6th tab change shows
                    // it. An ad not yet loaded is skipped, not kept for later.
                    if (countForAds >= 5) {
                        countForAds = 0;
                        if (mInterstitial.isLoaded()) {
                            mInterstitial.show();
                        }
                    } else {
                        countForAds = countForAds + 1;
                    }
                }
                initNotificationCount();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                closeMoreFragment();
            }
        });

        // Runs last, so a push that started the app picks its tab once the pager has its pages.
        openTabForIntent(getIntent());
    }

    /**
     * Push taps open this screen with "id" (an announcement: the Alerts tab) or with
     * "work"="connectionfrag" (a connection request: the Chat tab).
     */
    private void openTabForIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // "work" is checked first, so an intent carrying both extras opens Chat.
        if ("connectionfrag".equals(intent.getStringExtra("work"))) {
            bottomVpager.setCurrentItem(CHAT_TAB);
        } else if (intent.hasExtra("id")) {
            bottomVpager.setCurrentItem(ALERTS_TAB);
        }
    }

    private void closeMoreFragment() {
        if (addMoreFragment.getVisibility() == View.VISIBLE) {
            // Pops "Feeds" and everything above it; the back-stack listener then shows the pager
            // again.
            getSupportFragmentManager().popBackStack("Feeds", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void initInterstitial() {
        // App 28 starts no ad SDK (AppController), so it gets no interstitial either.
        if (!getString(R.string.app_id).equals("28") && StringChecker.isNotBlank(user.getOdashSubscription()) && user.getOdashSubscription().equals("basic")) {
            mInterstitial = new PublisherInterstitialAd(this);
            mInterstitial.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A shown interstitial cannot be shown again, so the next one loads as soon as
                    // this one closes.
                    mInterstitial.loadAd(new PublisherAdRequest.Builder().build());
                }
            });
            mInterstitial.loadAd(new PublisherAdRequest.Builder().build());
        }
    }

    @Override
    public void apiCallResult(String status, String tag, String responseJson) {
        switch (tag) {
            case "sponsors":
                if (status.equals("success")) {
                    updateSponsors(responseJson);
                }
                // The tabs are built after the sponsors reply whether or not it succeeded.
                setupTabs();
                break;
            case "tab_data":
                if (status.equals("success")) {
                    try {
                        updateTabsData(new JSONObject(responseJson));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "previous_feedback":
                if (status.equals("success")) {
                    showReviewDialog(responseJson);
                } else {
                    Toast.makeText(this, responseJson, Toast.LENGTH_SHORT).show();
                }
                break;
            case "question":
                // On failure or a parse error, questions keeps the placeholder from
                // checkQuestions, so the survey is not requested again on this visit.
                if (status.equals("success")) {
                    try {
                        questions = new Gson().fromJson(responseJson, ResModelQuestions.class);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (questions != null && questions.questions != null && questions.questions.size() > 0) {
                        questionIndex = 0;
                        // The survey always starts at the first question.
                        AlertDialogController.AlertDialogControllerSurvey(this, "survey", questions.questions.get(questionIndex), questionIndex);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sponsors come with the event detail as data.sponsors[] {name, logo}.
     */
    private void updateSponsors(String responseJson) {
        List<Sponsers> sponsors = Sponsors.sponsorsOf(responseJson);
        // A reply without sponsors keeps the previous list and count; sponsorsCount stays null
        // until one arrives.
        if (sponsors != null) {
            sponsersList.clear();
            sponsersList.addAll(sponsors);
            sponsorsCount = String.valueOf(sponsersList.size());
        }
    }

    /**
     * Saves the app's tabs again from app_events (positional [id, name, seq, {detail:{type, value,
     * published}}], as SelectEventScreen reads them) and updates the list and names in place, so
     * screens built later see the new tabs. A reply without tabs keeps the saved ones.
     */
    private void updateTabsData(JSONObject object) {
        JSONArray tabInfo = object.optJSONArray("tabs");
        if (tabInfo == null || tabInfo.length() == 0) {
            return;
        }
        List<TabsInfo> tabInfoList = new ArrayList<>();
        for (int i = 0; i < tabInfo.length(); i++) {
            // Entries that are not arrays are skipped. Missing positions become empty strings.
            JSONArray tabArray = tabInfo.optJSONArray(i);
            if (tabArray == null) {
                continue;
            }
            TabsInfo tab = new TabsInfo();
            tab.setTabId(tabArray.optString(0));
            tab.setTabName(tabArray.optString(1));
            tab.setTabSeq(tabArray.optString(2));
            JSONObject detailObj = tabArray.optJSONObject(3);
            JSONObject detail = detailObj == null ? null : detailObj.optJSONObject("detail");
            if (detail != null) {
                tab.setType(detail.optString("type"));
                tab.setValue(detail.optString("value"));
                tab.setPublish(detail.optString("published"));
            }
            tabInfoList.add(tab);
        }
        // Saved before the in-memory list changes, so the next start reads the same tabs.
        new TabsDataController().SaveTabsData(tabInfoList, this);
        tabsInfos.clear();
        tabsInfos.addAll(tabInfoList);
        setTabNames();
    }

    public EventModel getEventModel() {
        // Until the home tab has loaded this event, the model it saved last is used, and an empty
        // one before that.
        if (eventModel != null) {
            return eventModel;
        }
        EventModel saved = AppController.getInstance().getEventModel();
        // This method never returns null.
        return saved != null ? saved : new EventModel();
    }

    public void setEventModel(EventModel eventModel) {
        this.eventModel = eventModel;
    }

    public OrganiserModel getOrganiserModel() {
        return organiserModel;
    }

    public void setOrganiserModel(OrganiserModel organiserModel) {
        this.organiserModel = organiserModel;
    }

    public boolean isRefreshAgenda() {
        return refreshAgenda;
    }

    public void setRefreshAgenda(boolean refreshAgenda) {
        this.refreshAgenda = refreshAgenda;
    }

    public void setRefrshFavTab(boolean refrshFavTab) {
        this.refrshFavTab = refrshFavTab;
    }

    /**
     * Unread notifications kept on the device (status 0); the count is also shown on the Alerts
     * tab.
     */
    public int initNotificationCount() {
        int count = 0;
        // Every stored notification is read on each call.
        List<NotificationModel> notifications = new NotificationDBHandler(this).getAllContacts();
        for (int i = 0; i < notifications.size(); i++) {
            if (notifications.get(i).getStatus() == 0) {
                count++;
            }
        }
        if (alertCount != null) {
            if (count > 0) {
                alertCount.setText(String.valueOf(count));
                alertCount.setVisibility(View.VISIBLE);
            } else {
                alertCount.setVisibility(View.GONE);
            }
        }
        return count;
    }

    public void openSponsorsTab() {
        Intent intent = new Intent(this, Sponsors.class);
        // A null name, when there is no sponsors tab, lets Sponsors fall back to its own title.
        intent.putExtra("tab_name", sponsorTabName);
        startActivity(intent);
    }

    /**
     * Shares the event's name and page, or the app's store page when the event has none.
     */
    public void shareAndInvide() {
        // getEventModel never returns null, so only the fields need checks.
        EventModel model = getEventModel();
        String link = model.getEventUrl();
        if (!StringChecker.isNotBlank(link)) {
            link = "https://play.google.com/store/apps/details?id=" + getPackageName();
        }
        String name = StringChecker.isNotBlank(model.getEventName()) ? model.getEventName() : getString(R.string.app_name);
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, name);
        share.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_invite_text, name, link));
        startActivity(Intent.createChooser(share, getString(R.string.share_invite_title)));
    }

    public void bookDemo() {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://calendly.com/eventhub-demo"));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The app-review prompt slides up once per occasion ("connection", "checkin"): the occasion is
     * marked as shown and saved before the prompt appears.
     */
    public void showAppSliderForConnection(String screenName) {
        AppReviewSavedData appReviewSavedData = new AppReviewSavedData();
        List<AppReviewModel> appReviewModels = appReviewSavedData.getAppReviewScreen(this);
        for (int i = 0; i < appReviewModels.size(); i++) {
            if (screenName.equals(appReviewModels.get(i).getReviewName())) {
                // Only the matching occasion is marked. An unknown name still shows the slider but
                // changes nothing saved.
                appReviewModels.get(i).setShow(false);
            }
        }
        appReviewSavedData.saveAppReviewData(appReviewModels, this);
        appReviewSlider.setVisibility(View.VISIBLE);
        appReviewSlider.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
    }

    /**
     * Loads the user's earlier review of the event (data.feedback.userFeedback of the event
     * detail) and then opens the review dialog with it.
     */
    public void getPreviousFeedback() {
        String url = StringUtils.API_URL_HEADER_FOR_VISITOR_AND_SPEAKER + "index.php/v1/event/detail?id=" + user.getEvent_id()
                + "&include=feedback&user=" + user.getUserID() + "&ln=" + langString + AppController.getInstance().withoutQuestion("abc");
        APIService.callJsonObjectRequest(this, url, "previous_feedback", false, false, this);
    }

    private void showReviewDialog(String responseJson) {
        View view = LayoutInflater.from(this).inflate(R.layout.review_event_dialog, null);
        final RatingBar ratingBar = view.findViewById(R.id.review_rating);
        final EditText comment = view.findViewById(R.id.review_comment);
        try {
            ResModelEventDetailNew detail = new Gson().fromJson(responseJson, ResModelEventDetailNew.class);
            // A missing data, feedback or userFeedback, or a rating that is not a number, throws
            // and is caught below, so the dialog still opens.
            List<ResModelEventDetailNew.Data.Feedback.UserFeedback> userFeedback = detail.data.feedback.userFeedback;
            if (userFeedback.size() > 0) {
                // The last entry is taken as the latest review.
                ResModelEventDetailNew.Data.Feedback.UserFeedback previous = userFeedback.get(userFeedback.size() - 1);
                if (StringChecker.isNotBlank(previous.rating)) {
                    ratingBar.setRating(Float.parseFloat(previous.rating));
                }
                comment.setText(previous.feedback);
            }
        } catch (Exception e) {
            // no earlier review: the dialog opens empty
        }
        new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
                .setTitle(getString(R.string.review_event_title))
                .setView(view)
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getString(R.string.submit), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The rating is cut to a whole number, for example 3.5 stars is sent as
                        // "3".
                        postReview(String.valueOf((int) ratingBar.getRating()), comment.getText().toString());
                    }
                }).show();
    }

    /**
     * The review goes on the user's attendance of the event (auth action updateAttend) as rating
     * and feedback, the names the event detail returns them under.
     */
    private void postReview(String rating, String feedback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_id", user.getEvent_id());
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("action", "updateAttend");
        params.put("euser", "1");
        params.put("rating", rating);
        params.put("feedback", feedback);
        CustomRequest reviewRequest = new CustomRequest(Request.Method.POST, "https://api.eventapp.example/index.php/v2/auth/", params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if ("1".equals(response.optString("status"))) {
                            Toast.makeText(MainActivity.this, getString(R.string.review_event_thanks), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(MainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(MainActivity.this, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(reviewRequest);
    }

    /**
     * The event's survey, asked once per visit of this screen: the questions of the questions
     * endpoint for the event id, shown one by one through AlertDialogControllerSurvey.
     */
    public void checkQuestions() {
        if (questions != null) {
            // questions is non-null from the first call on, also while the request runs, so a
            // second call does not send another request.
            return;
        }
        questions = new ResModelQuestions();
        APIService.callJsonObjectRequest(this, "https://api.eventapp.example/index.php/v1//agenda/questions/" + getString(R.string.api_key) + "?id=" + user.getEvent_id(), "question", false, false, this);
    }

    /**
     * Position 0 restarts at the first question; any other value moves from the current one.
     * Nothing is shown past either end of the list.
     */
    public void showDialogSurvey(int position) {
        // 0 resets to the start; other values are steps. For example, index 2 with position 1
        // gives 3, and with -1 gives 1.
        if (position == 0) {
            questionIndex = position;
        } else {
            questionIndex += position;
        }
        // Out of range, the index still moves although nothing is shown, so a later step counts
        // from there.
        if (questions != null && questions.questions != null && questionIndex >= 0 && questionIndex < questions.questions.size()) {
            AlertDialogController.AlertDialogControllerSurvey(this, "survey", questions.questions.get(questionIndex), questionIndex);
        }
    }

    /**
     * Fragments ask for permissions through the activity (PermissionHandler), so the answer is
     * handed on to them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every fragment gets every answer, so each checks requestCode itself.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Results of screens the activity started for a fragment (the image cropper the home tab
     * opens with the activity) are handed on to the fragments; results of a fragment's own
     * startActivityForResult reach it directly.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The tab pages with the icon each bottom tab shows.
     */
    private static class BottomTabAdapter extends FragmentTabAdapter {
        final List<Integer> icons = new ArrayList<>();

        BottomTabAdapter(FragmentManager fm) {
            super(fm);
        }

        void addFragment(Fragment fragment, String title, int icon) {
            addFragment(fragment, title);
            // icons stays indexed like the pages because each call adds to both.
            icons.add(icon);
        }
    }
}
