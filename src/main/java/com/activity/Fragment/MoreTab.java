/*
 * Builds the "more" menu screen inside MainActivity: a profile header, social and website links,
 * logout, demo booking and event switching, plus one table row per entry in MainActivity's
 * tabsInfos. Clicking a row dispatches on the row's view id, which is the parsed tab id, to open
 * an activity, add a fragment or open a web link. The fragment borrows views and values from
 * MainActivity (pager, overlay container, counts), so it only works while hosted there. When
 * online, it asks the server for speaker and exhibitor totals. The reply reaches apiCallResult,
 * then updateExhibitorCountData and setCountData, which write into row text views saved while the
 * rows were built.
 */
package com.activity.Fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.ResModel.ResExhibitorSpeakerCount;
import com.activity.AppController;
import com.activity.EventDocs;
import com.activity.MainActivity;
import com.activity.MyFavouriteTabActivity;
import com.activity.OpenPDF;
import com.activity.SearchEvent;
import com.activity.SelectEventScreen;
import com.android.volley.NetworkResponse;
import com.facebook.login.LoginManager;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.CoachMarkScreenData;
import com.model.EventModel;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.onesignal.OneSignal;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.CoachMarksSaveddData;
import com.utils.StringChecker;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class MoreTab extends Fragment implements APIServiceCallback {

    private Toolbar toolbar;
    /**
     * Social and website icons; each is hidden when the matching event field is blank.
     */
    private ImageView userImage,faceBookUrl,twitterUrl,webisteUrl;
    /**
     * speakerCount and exhibitorCount are not in the layout. They point at the count label of the
     * rows with tab ids "13" and "12", and stay null when no such row exists.
     */
    private TextView name, title, unreadNotification,version,speakerCount,exhibitorCount;
    private RelativeLayout rlBookmark, rlNotification, rlSetting,rlSelectEvent;
    /**
     * Container owned by MainActivity; the "20" row makes it visible and adds a Feeds fragment
     * into it.
     */
    public RelativeLayout addMoreFragment;
    private ImageView eventListImage,bookmarkImage, notificationImage, settingImage, backgroundImage;
    private TextView swithEventText;
    private View logout;
    private TableLayout tabsName;
    private View bottomView;
    private LinearLayout editProfile;
    private View view;
    private TextView demoBook;
    private TabLayout bottomTab;
    private ViewPager bottomVpager;
    private List<String> nameTab = new ArrayList<>();
    /**
     * bottomTabPos is a copy of MainActivity's value taken once in onCreateView; later changes in
     * the activity are not seen here.
     */
    public int mainTabPos = 0, bottomTabPos;
    /**
     * Same list object as MainActivity.tabsInfos; rows and the default click branch both read it
     * by index.
     */
    private ArrayList<TabsInfo> tabsInfo;
    private int notificationCount = 0;
    private User user;
    Gson gson;
    ResExhibitorSpeakerCount exhibitorSpeakerCount;
    private EventModel eventModel;
    private PublisherInterstitialAd mInterstitial;
    /**
     * Primitive copy of MainActivity.countForAds, so the increments in the row click listener
     * change only this fragment's value.
     */
    private int adsCount;

    private GuideView.Builder builder;
    private GuideView mGuideView;
    private String screenName = "moreTab";
    /**
     * isStarted is set in onStart and isVisible in setUserVisibleHint, so each callback can check
     * whether the other has already run.
     */
    private Boolean isStarted = false, isVisible = false;

    private int notesCountValue = 0;
    /**
     * Language code used by the location row; it stays "en" unless the user's subscription is
     * something other than "basic".
     */
    private String langString = "en";
    /**
     * Name of the "21" tab, saved while building rows and passed as the "tab_name" extra when the
     * docs screen opens.
     */
    private  String docsTabName;
    NetworkResponse networkResponse = null;
    String pendingText=null;

    /**
     * Filled from the event model in setCountData; a count is written only when the matching tab
     * name is not blank.
     */
    String speakerTabName=null,exhibitorTabName=null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in a field. A later call removes it from container and
        // returns it unchanged, so the parent can attach it again without an already-has-parent
        // error, and listeners and rows are not built twice.
        if (view != null) {
            container.removeView(view);
            return view;
        } else {
            view = inflater.inflate(R.layout.more_tab_layout, container, false);
            toolbar = (Toolbar) view.findViewById(R.id.toolbar);
            toolbar.setTitle("");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            userImage = (ImageView) view.findViewById(R.id.profileImage);
            name = (TextView) view.findViewById(R.id.name);
            title = (TextView) view.findViewById(R.id.title);
            rlBookmark = (RelativeLayout) view.findViewById(R.id.rl_bookmark);
            rlNotification = (RelativeLayout) view.findViewById(R.id.rl_notification);
            rlSetting = (RelativeLayout) view.findViewById(R.id.rl_setting);
            rlSelectEvent = view.findViewById(R.id.rl_select_event);
            tabsName = (TableLayout) view.findViewById(R.id.moreTab);
            backgroundImage = (ImageView) view.findViewById(R.id.background_image);
            unreadNotification = (TextView) view.findViewById(R.id.announcement_text);
            demoBook = (TextView) view.findViewById(R.id.demo_book);
            editProfile = (LinearLayout) view.findViewById(R.id.ll_profile);

            bookmarkImage = (ImageView) view.findViewById(R.id.bookmark_image );
            notificationImage = (ImageView) view.findViewById(R.id.announcement_image);
            settingImage = (ImageView) view.findViewById(R.id.setting_img);
            eventListImage = (ImageView) view.findViewById(R.id.select_event);
            // The casts to MainActivity here and below throw ClassCastException if the fragment is
            // hosted by any other activity.
            adsCount = ((MainActivity)getActivity()).countForAds;
            faceBookUrl = (ImageView) view.findViewById(R.id.facebook_url);
            twitterUrl = (ImageView) view.findViewById(R.id.twitter_url);
            webisteUrl = (ImageView) view.findViewById(R.id.website_url);
            mInterstitial = ((MainActivity)getActivity()).mInterstitial;
            logout = view.findViewById(R.id.logout);
            swithEventText = view.findViewById(R.id.select_event_text);

             // When the app_id string resource is "28", the event row shows the switch-event label
             // instead of the layout's text.
             if (getString(R.string.app_id).equals("28")) {
            swithEventText.setText(R.string.switch_event_title);
        }

            final TextView tentimesApp = (TextView) view.findViewById(R.id.tentimesApp);
            version = (TextView)view.findViewById(R.id.version);
            // Shows the package version with a "v" prefix, for example "3.1" becomes "v3.1". If
            // the lookup throws, the exception is printed and the label keeps its layout text.
            try {
                String version1 = AppController.getInstance().getPackageVersion("abc");
                version.setText("v"+version1);

            } catch (Exception e){
                e.printStackTrace();


            }
            bottomVpager = ((MainActivity) getActivity()).bottomVpager;
            bottomTab = ((MainActivity) getActivity()).bottomTab;
            addMoreFragment = ((MainActivity) getActivity()).addMoreFragment;
            bottomTabPos = ((MainActivity) getActivity()).bottomTabPos;
            eventModel = ((MainActivity) getActivity()).getEventModel();
            // Read once here; the count is not refreshed while the cached view is reused.
            notificationCount = ((MainActivity) getActivity()).initNotificationCount();

            // The icon is hidden when StringChecker.isNotBlank is false for the event's value. The
            // click listener is still attached, but a GONE view receives no taps.
            if (!StringChecker.isNotBlank(eventModel.getFacebook())) {
                faceBookUrl.setVisibility(View.GONE);
            }
            faceBookUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(eventModel.getFacebook(), "Facebook");
                }
            });
            if (!StringChecker.isNotBlank(eventModel.getTwitter())) {
                twitterUrl.setVisibility(View.GONE);
            }
            twitterUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks again at click time, because the event model may have changed after
                    // the view was built.
                    if (StringChecker.isNotBlank(eventModel.getTwitter())) {
                        Intent intent = null;
                        String urls = "";
                        // String.replace removes every "@", so "@handle" becomes "handle" before
                        // it is parsed as a URI.
                        if ( eventModel.getTwitter().contains("@")) {
                            urls = eventModel.getTwitter().replace("@", "");

                        } else {
                            urls = eventModel.getTwitter();
                        }

                        // getPackageInfo throws when the social app package is not installed. The
                        // only difference is FLAG_ACTIVITY_NEW_TASK: both paths build the same
                        // ACTION_VIEW intent for the same URI.
                        try {
                            getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } catch (Exception e) {
                            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urls));
                        }

                        startActivity(intent);
                    }
                }
            });
            if (!StringChecker.isNotBlank(eventModel.getWebsite())) {
                webisteUrl.setVisibility(View.GONE);
            }
            webisteUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(eventModel.getWebsite(), "Website");
                }
            });
            // The saved user drives the guest checks and the profile header. It is loaded again in
            // onResume and after Settings returns.
            user = AppController.getInstance().getSavedUser();

            // Only non-"basic" subscriptions take the translation language; "basic" keeps "en", so
            // the "zh" map branch can only run for other subscriptions.
            if (!user.getOdashSubscription().equals("basic")) {
                langString = AppController.getInstance().getAppTranslationLang();
            }
            // The user ID "123456789" gets the guest handling across this screen: no logout, login
            // prompts on guarded rows, and the welcome text in the header.
            if (user.getUserID().equals("123456789")) {
                logout.setVisibility(View.GONE);
            } else {
                logout.setVisibility(View.VISIBLE);
            }
            logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the stored user and app data before anything else, so the relaunched
                    // MainActivity starts without the old session.
                    AppController.getInstance().removeUser();
                    AppController.getInstance().removeAppData();

                    // For OneSignal delete login value
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("login_value", false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Tags the push profile with login_value false, then turns off the push
                    // subscription for this device.
                    OneSignal.sendTags(jsonObject);
                    OneSignal.setSubscription(false);

                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("islogout", true);
                    // commit writes synchronously, so the "islogout" flag is on disk before the
                    // activities below are finished.
                    editor.commit();

                    Intent openMaiScreen = new Intent(getActivity(), MainActivity.class);
                    openMaiScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // CLEAR_TOP relaunches MainActivity. finishAffinity then closes this task's
                    // activities, so the user cannot go back into the logged-out screens.
                    startActivity(openMaiScreen);

                    getActivity().setResult(0);
                    getActivity().finishAffinity();
                }
            });

            // The demo booking link is shown only when the app ID is "-1"; guests get the login
            // dialog instead of booking.
            if (AppController.getInstance().getAppID().equals("-1")) {
                demoBook.setVisibility(View.VISIBLE);
                demoBook.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!user.getUserID().equals("123456789")) {
                            ((MainActivity)getActivity()).bookDemo();

                        } else {
                            AlertDialogController.AlertDialogController(getContext(), "login");
                        }

                    }
                });
            } else {
                demoBook.setVisibility(View.GONE);
            }
            // getEventCount returns an object, so equals(1) holds only for a boxed 1. A single
            // event outside app "28" shows the notes row in place of the event switcher; every
            // other case does the reverse.
            if (user.getEventCount().equals(1) && !getString(R.string.app_id).equals("28")) {
                rlSelectEvent.setVisibility(View.GONE);
                rlNotification.setVisibility(View.VISIBLE);

            } else {
                rlSelectEvent.setVisibility(View.VISIBLE);
                rlNotification.setVisibility(View.GONE);
            }

            // Runs after user is assigned above, because setUserProfile reads that field.
            setUserProfile();
            tentimesApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=com.valvinia");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // Tries the store's market scheme first. If no app handles it, startActivity
                    // throws ActivityNotFoundException and the web store page opens instead.
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=com.valvinia")));
                    }

                }
            });
            editProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.getUserID().equals("123456789")) {
                        // Settings opens with request code 7000; onActivityResult reloads the
                        // header when it returns result 1.
                        showSettingScreen();

                    } else {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    }
                }
            });
            tabsInfo = ((MainActivity) getActivity()).tabsInfos;
            for (int i = 0; i < tabsInfo.size(); i++) {
                // Skips tabs named "Interactive Floor Plan" (any letter case) and the tab with id
                // "22"; every other tab gets one row, in list order.
                if (!tabsInfo.get(i).getTabName().equalsIgnoreCase("Interactive Floor Plan") && !tabsInfo.get(i).getTabId().equals("22")) {
                    // Create a new row to be added.
                    TableRow tr = new TableRow(getActivity());
                    TableRow.LayoutParams params = new TableRow.LayoutParams(
                            TableRow.LayoutParams.WRAP_CONTENT,
                            TableRow.LayoutParams.WRAP_CONTENT
                    );
                    tr.setLayoutParams(params);
                    // Inflate the row from xml
                    View tableBoby = ((LayoutInflater) getActivity()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                            .inflate(R.layout.tab_row, null);

                    final TabHolder viewHolder = new TabHolder();
                    viewHolder.tabName = (TextView) tableBoby.findViewById(R.id.tab_name);
                    viewHolder.rowBottom = tableBoby.findViewById(R.id.row_view);
                    viewHolder.img1 = (ImageView) tableBoby.findViewById(R.id.image1);
                    viewHolder.countData = (TextView) tableBoby.findViewById(R.id.count);
                    viewHolder.tabName.setText(tabsInfo.get(i).getTabName());
                    tableBoby.setTag(viewHolder);
                    tr.addView(tableBoby, params);
                    // The row's view id is the numeric tab id, and the click listener switches on
                    // it. A non-numeric id throws NumberFormatException here, and two tabs with
                    // the same id open the same target.
                    tr.setId(Integer.parseInt(tabsInfo.get(i).getTabId()));
                    // Add the row to the table
                    switch (tabsInfo.get(i).getTabId()) {
                        case "10":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.agenda_grey));
                            break;
                        case "11":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.visitor_trans_grey));
                            // The follow count from the event model fills this row's count label
                            // only when it is not blank.
                            if(StringChecker.isNotBlank(eventModel.getFollowCount())) {
                                viewHolder.countData.setText(eventModel.getFollowCount());
                            }
                            break;
                        case "12":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.company_grey));
                            // Keeps this row's count label so setCountData can fill it when the
                            // server reply arrives. If two rows share id "12", the last one wins.
                            exhibitorCount = viewHolder.countData;

                            break;
                        case "13":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.speaker_grey));

                            // Same as the exhibitor label: the speaker row's count label is kept
                            // for setCountData.
                            speakerCount = viewHolder.countData;

                            break;
                        case "14":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.qr_code_top));
                            break;
                        case "15":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.gmap_grey));
                            break;
                        case "16":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.sponsor_grey));
                            if(StringChecker.isNotBlank(((MainActivity) getActivity()).sponsorsCount)) {
                                viewHolder.countData.setText(((MainActivity) getActivity()).sponsorsCount);
                            }
                            break;
                        case "17":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.floor_plan_filled));
                            break;
                        case "18":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.organiser_grey));
                            break;
                        case "19":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.share_filed_grey));                            break;
                        case "21":
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.docs_folder));
                            // The docs tab name is kept so the docs screen can get the row's own
                            // label as its title.
                            docsTabName = tabsInfo.get(i).getTabName();
                            break;
                        default:
                            viewHolder.img1.setImageDrawable(getResources().getDrawable(R.drawable.webview_arrow));
                            break;
                    }

                    tr.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For "basic" subscribers each row tap moves the counter through
                            // 0,1,2,3,4,5 and then back to 0: at 5 it resets, otherwise it adds
                            // one, so 4 becomes 5 and 5 becomes 0.
                            if (StringChecker.isNotBlank(user.getOdashSubscription()) && user.getOdashSubscription().equals("basic")) {
                                if (adsCount >= 5) {
                                    adsCount = 0;
                                } else {
                                    adsCount = adsCount + 1;
                                }
                            }
                            // v is the TableRow, so v.getId() is the tab id set above. The request
                            // codes 5553, 5554 and 5557 line up with the result codes that
                            // onActivityResult checks.
                            switch (v.getId()) {
                                case 10:
                                    Intent agenda = new Intent(getActivity(), Agenda.class);
                                    startActivityForResult(agenda, 5553);
                                    break;
                                case 11:
                                    Intent visitor = new Intent(getContext(), Visitors.class);
                                    visitor.putExtra("tab_name", ((MainActivity) getActivity()).visitorTabName);
                                    startActivity(visitor);
                                    break;
                                case 12:
                                    Intent intent = new Intent(getActivity(), ExhibitorsFragment.class);
                                    intent.putExtra("tab_name", ((MainActivity) getActivity()).exhibitorTabName);
                                    startActivityForResult(intent,5554);

                                    break;
                                case 13:
                                    Intent spakerIntent = new Intent(getActivity(), Speaker.class);
                                    startActivityForResult(spakerIntent, 5557);
                                    break;
                                // The badge screen opens only for signed-in users; guests get the
                                // login dialog.
                                case 14:
                                    if (!user.getUserID().equals("123456789")) {
                                        Intent badgeFragment = new Intent(getContext(), Badge.class);
                                        startActivity(badgeFragment);
                                    } else {
                                        AlertDialogController.AlertDialogController(getContext(), "login");
                                    }
                                    break;
                                case 15:
                                    // Location needs a longitude. Events without one show a toast
                                    // instead of a map.
                                    if(StringChecker.isNotBlank(eventModel.getLongi())) {

                                        // For "zh", builds a static map image URL with the center
                                        // and the single marker both at longitude then latitude,
                                        // at 300 by 300 and zoom 15. For example, longitude "10.5"
                                        // and latitude "20.25" give center=10.5,20.25 and
                                        // markers=10.5,20.25. If no app can view it, nothing
                                        // happens.
                                        if (langString.equals("zh")) {
//                                    http://api.map.baidu.com/staticimage?center=116.403874,39.914888&width=800&height=600&zoom=11&markers=116.403874,39.914888
                                            final String uriBegin = "http://api.map.baidu.com/staticimage?center=";
                                            final String query = eventModel.getLongi() + "," + eventModel.getLat();
                                            final String uriString = "&width=300&height=300&zoom=15&markers=";
                                            final String markers = eventModel.getLongi() + "," + eventModel.getLat();
                                            final String str = uriBegin + query + uriString + markers;
                                            Uri mapUri = Uri.parse(str);

                                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
                                            try {
                                                startActivity(mapIntent);
                                            } catch (ActivityNotFoundException e) {
                                            }
                                        } else {
                                            // Every other language opens the in-app MapActivity.
                                            Intent map = new Intent(getActivity(), MapActivity.class);
                                            startActivity(map);
                                        }
                                    }else{
                                        Toast.makeText(getActivity(),"This feature is not available for the online events",Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 16:
                                    ((MainActivity)getActivity()).openSponsorsTab();
                                    break;
                                case 17:
                                    Intent floorPlanIntent = new Intent(getContext(), FloorPlan.class);
                                    floorPlanIntent.putExtra("tab_name", ((MainActivity) getActivity()).floorPlanTabName);
                                    startActivity(floorPlanIntent);
                                    break;
                                case 18:
                                    // The organiser screen opens only when MainActivity has an
                                    // organiser model, which is passed along with the tab name;
                                    // otherwise the tap does nothing.
                                    if(((MainActivity) getActivity()).getOrganiserModel() != null) {
                                        Intent OrganiserIntent = new Intent(getContext(), Organiser.class);
                                        OrganiserIntent.putExtra("tab_name", ((MainActivity) getActivity()).organiserTabName);
                                        OrganiserIntent.putExtra("organiserModel", ((MainActivity) getActivity()).getOrganiserModel());
                                        startActivity(OrganiserIntent);
                                    }
                                    break;
                                case 19:
                                    ((MainActivity)getActivity()).shareAndInvide();
                                    break;
                                case 20:
                                    // Shows MainActivity's overlay container and hides the bottom
                                    // pager before adding Feeds. The "Feeds" back stack entry lets
                                    // Back pop the fragment.
                                    if (addMoreFragment.getVisibility() == View.GONE) {
                                        addMoreFragment.setVisibility(View.VISIBLE);
                                    }
                                    if (bottomVpager.getVisibility() == View.VISIBLE) {
                                        bottomVpager.setVisibility(View.GONE);
                                    }
                                    getActivity().getSupportFragmentManager().beginTransaction().addToBackStack("Feeds").add(R.id.add_more_fragment, new Feeds()).commit();
                                    break;
                                case 21:
                                    Intent docsIntent = new Intent(getActivity(), EventDocs.class);
                                   if(StringChecker.isNotBlank(docsTabName)){
                                       docsIntent.putExtra("tab_name",docsTabName);
                                   }
                                    startActivity(docsIntent);
                                    break;
                                default:
                                    // Other ids are treated as custom tabs. The code finds the
                                    // tabsInfo entry with the same id and stops at the first
                                    // match. Only "weblink" and "contain" types act; other types
                                    // do nothing.
                                    for (int j = 0; j <= tabsInfo.size(); j++) {

                                        if (v.getId() == Integer.parseInt(tabsInfo.get(j).getTabId())) {
                                            String tabType = tabsInfo.get(j).getType();
                                            if (tabType.equals("weblink") || tabType.equals("contain")) {
                                                // Page links to the social site go through
                                                // getFacebookPageURL for an app deep link. If
                                                // starting it throws, the same link opens in the
                                                // in-app OpenPDF viewer with the tab name as its
                                                // headline.
                                                if (tabsInfo.get(j).getValue().contains("www.facebook.com")) {
                                                    try {
                                                        Intent intentFb = new Intent(Intent.ACTION_VIEW);
                                                        intentFb.setData(Uri.parse(getFacebookPageURL(getContext(), tabsInfo.get(j).getValue())));
                                                        startActivity(intentFb);
                                                    } catch (Exception e) {
                                                        Intent fbLink = new Intent(getActivity(), OpenPDF.class);
                                                        fbLink.putExtra("url", tabsInfo.get(j).getValue());
                                                        fbLink.putExtra("headline", tabsInfo.get(j).getTabName());
                                                        startActivity(fbLink);
                                                    }
                                                } else {
                                                    Intent pdf = new Intent(getActivity(), OpenPDF.class);
                                                    pdf.putExtra("url", tabsInfo.get(j).getValue());
                                                    pdf.putExtra("headline", tabsInfo.get(j).getTabName());
                                                    startActivity(pdf);
                                                }
                                            }
                                            break;
                                        }
                                    }
                            }

                        }
                    });
                    tabsName.addView(tr);
                    // Ends up holding the divider view of the last row added, since it is
                    // overwritten on each pass.
                    bottomView = viewHolder.rowBottom;
                }
            }

            rlSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            rlNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!user.getUserID().equals("123456789")) {
                        Intent openNotificationIntent = new Intent(getContext(), NotesTab.class);
                        startActivity(openNotificationIntent);
                    } else {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    }
                }
            });

            rlBookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!user.getUserID().equals("123456789")) {

                        Intent openBookmarkIntent = new Intent(getActivity(), MyFavouriteTabActivity.class);
                        startActivityForResult(openBookmarkIntent,5553);
                    } else {
                        AlertDialogController.AlertDialogController(getContext(), "login");
                    }

                }
            });

            rlSelectEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getContext().getString(R.string.app_id).equals("28")) {
                        Intent searchEvent = new Intent(getContext(), SearchEvent.class);
                        AppController.getInstance().removeAppData();
                        startActivity(searchEvent);

                    } else {
                        Intent openEventListIntent = new Intent(getContext(), SelectEventScreen.class);
                        startActivity(openEventListIntent);
                    }
                }
            });

            // The count request is sent only when a connection is reported. Offline, the count
            // labels keep their layout text, and the request is not retried while the cached view
            // is reused.
            if(ConnectionProvider.isConnectingToInternet(getContext())) {
                getExhibitorpeakerCount();
            }
        }

        return view;
    }

    @Override
    public void apiCallResult(String responseStatus, String responseName, String result) {
        // Only a successful "exhibitor_count" reply is handled; other names and statuses are
        // ignored. A body that is not a JSON object is printed and dropped.
        if (responseStatus.equals("success") && responseName.equals("exhibitor_count")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                updateExhibitorCountData(jsonObject);


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Holds one inflated row's views and is set as that row's tag; the count label is what the
     * speaker and exhibitor fields point to.
     */
    class TabHolder {
        public TextView countData;
        public TextView tabName;
        public View rowBottom;
         public ImageView img1;
    }

    @Override
    public void onResume() {
        // The views are null until onCreateView has run, so the header is refreshed only after
        // that. Reloading the user picks up profile changes made on other screens.
        if (userImage != null && backgroundImage != null && name != null && title != null ) {


            user = AppController.getInstance().getSavedUser();
            setUserProfile();
        }
        super.onResume();
    }

    /**
     * Loads the photo only when a URL exists, resized to 180 by 180, cropped to a circle, with a
     * placeholder on error. A non-blank designation is applied last, so it replaces the guest
     * login text as well as the default title.
     */
    private void setUserProfile() {
        if (StringChecker.isNotBlank(user.getPicUrl())) {
            Picasso.get().load(user.getPicUrl()).resize(180, 180).error(R.drawable.profile_demo)
                    .transform(new CropCircleTransformation()).into(userImage);
        }
        if (StringChecker.isNotBlank(user.getUserName())) {
            if (user.getUserID().equals("123456789")) {
                // The guest text is used only when the user name is not blank; for a guest with a
                // blank name, the header keeps whatever it showed before.
                name.setText(getString(R.string.welcome_guest) +  "!");
                title.setText(getString(R.string.login_signup));
            } else {
                name.setText(user.getUserName());

            }
        }
        if (StringChecker.isNotBlank(user.getDesignation())) {
            title.setText(user.getDesignation());
        }
    }

    public String getFacebookPageURL(Context context, String FACEBOOK_URL) {
        String FACEBOOK_PAGE_ID = "Facebook";
        PackageManager packageManager = context.getPackageManager();
        try {
            int versionCode = packageManager.getPackageInfo("com.facebook.katana", 0).versionCode;
            if (versionCode >= 3002850) { //newer versions of fb app
                return "fb://facewebmodal/f?href=" + FACEBOOK_URL;
            } else { //older versions of fb app
                return "fb://page/" + FACEBOOK_PAGE_ID;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return FACEBOOK_URL; //normal web url
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Set before the visibility check so that a later setUserVisibleHint call also sees that
        // the fragment has started.
        isStarted = true;
        if (isVisible && isStarted) {
            Handler handler = new Handler();
            handler.post(new Runnable() {

                @Override
                public void run() {

                }
            });

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stores the pager's visibility hint so onStart can combine it with isStarted.
        isVisible = isVisibleToUser;

        if(isStarted) {
            if (isVisible) {
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

    }



    /**
     * Walks the saved coach mark list and acts only on entries whose screen name is "moreTab" and
     * whose show flag is set. The first guide points at the bookmark icon; dismissing it opens a
     * second guide, on the notes icon when the user has at most one event and on the event list
     * icon otherwise. The flag is then cleared and the list saved, so the guide shows only once.
     */
    private void showCoachMarks() {


        CoachMarksSaveddData coachMarksSaveddData=new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData>  coachMarkScreenDatas=coachMarksSaveddData.getCoachMarkScreenData(getContext());
        if(coachMarkScreenDatas!=null) {

            for (int j = 0; j < coachMarkScreenDatas.size(); j++) {
                // Each entry has its own try, so an exception on one entry is printed and the loop
                // moves on to the next.
                try {
                    if (StringChecker.isNotBlank(coachMarkScreenDatas.get(j).getScreenName()) && coachMarkScreenDatas.get(j).getScreenName().equals(screenName)) {
                        try {
                            if (coachMarkScreenDatas.get(j).isShowCoachMark()) {
                                builder = new GuideView.Builder(getActivity())


                                        .setTitle(getString(R.string.more_title))
                                        .setTitleTextSize(15)
                                        .setContentTextSize(15)
                                        .setContentText(getString(R.string.speaker_description) +" "+AppController.getInstance().getEventModel().getTabName().getVisitorTab() + "\n "+AppController.getInstance().getEventModel().getTabName().getSpeakerTab() + ", "+AppController.getInstance().getEventModel().getTabName().getExhibitorTab())
                                        .setTargetView(bookmarkImage)
                                        .setGravity(Gravity.center)
                                        .setDismissType(DismissType.outside)
                                        .setGuideListener(new GuideListener() {
                                            @Override
                                            public void onDismiss(View view) {
                                                // Only dismissing the bookmark guide leads to the
                                                // next step; dismissing the second guide targets
                                                // another view, so the chain stops after two guides.
                                                if (view.getId() == bookmarkImage.getId()) {

                                                    if (user.getEventCount() <= 1) {
                                                        builder.setTargetView(notificationImage);
                                                        builder.setTitle(getString(R.string.manage_notes_title));
                                                        builder.setContentText(getString(R.string.manage_notes_descrip));
                                                        builder.setGravity(Gravity.center);
                                                    } else {
                                                        builder.setTargetView(eventListImage);
                                                        builder.setTitle(getString(R.string.event_list_title));
                                                        builder.setContentText(getString(R.string.switch_event_title));
                                                        builder.setGravity(Gravity.center);
                                                    }
                                                    // The same builder is changed and rebuilt, so the
                                                    // new guide keeps the title and content sizes,
                                                    // dismiss type and listener from the first one.
                                                    mGuideView = builder.build();
                                                    builder.setGravity(Gravity.center);
                                                    mGuideView.show();
                                                }
                                            }
                                        });
                                mGuideView = builder.build();
                                mGuideView.show();
                                // The flag is cleared in the in-memory list, and saveCoachMarkData
                                // then persists the whole list.
                                coachMarkScreenDatas.get(j).setShowCoachMark(false);
                            }

                            coachMarksSaveddData.saveCoachMarkData(coachMarkScreenDatas, getContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These branches check the child's result code, not the request code: 5553 marks both the
        // agenda and favourites for refresh, while 5554 and 5557 mark favourites only. Each is
        // also set as the host activity's result.
        if (resultCode == 5553) {
            ((MainActivity) getActivity()).setRefreshAgenda(true);
            ((MainActivity) getActivity()).setRefrshFavTab(true);
            getActivity().setResult(5553);
        }
        if (resultCode == 5554) {
           getActivity().setResult(5554);
            ((MainActivity) getActivity()).setRefrshFavTab(true);
        }
        if (resultCode == 5557) {
            ((MainActivity) getActivity()).setRefrshFavTab(true);
            getActivity().setResult(5557);
        }
        // Only Settings, with request 7000 and result 1, reloads the user and header. This path
        // uses fixed English guest strings instead of the string resources used in setUserProfile.
        if (requestCode == 7000 && resultCode == 1) {
            user = AppController.getInstance().getSavedUser();
            if (StringChecker.isNotBlank(user.getPicUrl())) {
                Picasso.get().load(user.getPicUrl()).resize(180, 180).error(R.drawable.profile_demo)
                        .transform(new CropCircleTransformation()).into(userImage);
            }
            if (StringChecker.isNotBlank(user.getUserName())) {
                if (user.getUserID().equals("123456789")) {
                    name.setText("Welcome Guest!");
                    title.setText("Login / Signup");
                } else {
                    name.setText(user.getUserName());

                }
            }
            if (StringChecker.isNotBlank(user.getDesignation())) {
                title.setText(user.getDesignation());
            }
        }
    }

    private void showSettingScreen() {
        // Request code 7000 pairs with the check in onActivityResult.
        Intent settingIntent = new Intent(getActivity(), Settings.class);
        startActivityForResult(settingIntent, 7000);
    }

    private void openLink(String url, String headline) {
        // Takes the first branch that matches: a social page URL goes to an app deep link, with
        // the in-app viewer as fallback if starting it throws. Any URL containing "twitter" goes
        // to an ACTION_VIEW intent. Everything else, including the event website, opens in OpenPDF
        // with the given headline.
        if (url.contains("www.facebook.com")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(getFacebookPageURL(getContext(), url)));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (Exception e) {
                Intent fbLink = new Intent(getActivity(), OpenPDF.class);
                fbLink.putExtra("url", url);
                fbLink.putExtra("headline", headline);
                startActivity(fbLink);
            }
        } else if (url.contains("twitter")) {
            Intent intent;
            if (url.equals("@")) {
                url = url.replace("@", "");
            }
            try {
                // The installed-package check only decides whether FLAG_ACTIVITY_NEW_TASK is
                // added; the URI is the same either way.
                getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } catch (Exception e) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }

            startActivity(intent);
        } else {
            Intent pdf = new Intent(getActivity(), OpenPDF.class);
            pdf.putExtra("url", url);
            pdf.putExtra("headline", headline);
            startActivity(pdf);
        }
    }

    /**
     * Runs the same steps as the logout row listener, and also signs out of the social login SDK.
     * It does not set an activity result before finishAffinity.
     */
    private void logout(View view) {

        AppController.getInstance().removeUser();
        AppController.getInstance().removeAppData();

        // For OneSignal delete login value
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("login_value", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OneSignal.sendTags(jsonObject);
        OneSignal.setSubscription(false);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("islogout", true);
        editor.commit();

        LoginManager.getInstance().logOut();
        Intent openMaiScreen = new Intent(getActivity(), MainActivity.class);
        openMaiScreen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(openMaiScreen);
        getActivity().finishAffinity();
    }

    private void getExhibitorpeakerCount(){
        exhibitorSpeakerCount=new ResExhibitorSpeakerCount();
        // gson is created here, before the request is sent, because updateExhibitorCountData uses
        // it when the reply arrives.
        gson = new Gson();
        String url = "https://api.eventsapp.example/index.php/v1//event/editions?id=" + user.getEvent_id() +
       "&include=exhibitorCount,speakerCount&max=100";
        // The reply comes back through apiCallResult under the name "exhibitor_count". The URL
        // carries the user's event id and asks for exhibitor and speaker counts for up to 100
        // editions.
        APIService.callJsonObjectRequest(getActivity(),url,"exhibitor_count",false,false,MoreTab.this);
    }

    private void updateExhibitorCountData(JSONObject response) {
        try {
            // JSON whose shape does not fit ResExhibitorSpeakerCount throws JsonSyntaxException,
            // which is printed. Counts are written only when status.code is 1.
            exhibitorSpeakerCount = gson.fromJson(response.toString(), ResExhibitorSpeakerCount.class);
            if (exhibitorSpeakerCount.status.code == 1) {
                setCountData(exhibitorSpeakerCount.dataList);
            }

        } catch (JsonSyntaxException ex) {
            ex.printStackTrace();
        }
    }

    private void setCountData(List<ResExhibitorSpeakerCount.Data> dataList) {

        // Each tab name is read in its own try, so if one lookup fails the other can still
        // succeed; a failed name stays null, and its count is then skipped.
        try {
            speakerTabName = AppController.getInstance().getEventModel().getTabName().getSpeakerTab();

        } catch (Exception e ){
            e.printStackTrace();
        } try {
            exhibitorTabName= AppController.getInstance().getEventModel().getTabName().getExhibitorTab();

        } catch (Exception e ){
            e.printStackTrace();
        }

        // Only the entry whose id matches the user's edition ID is used. For example, edition "42"
        // and an entry with id 42 and speakerCount 7 set the speaker row's label to "7". An empty
        // list changes nothing.
        if(dataList.size() > 0){
            for(ResExhibitorSpeakerCount.Data etdEvent : dataList){
                if(Integer.valueOf(user.getEditionID()) == etdEvent.id) {
                    if (StringChecker.isNotBlank(String.valueOf(etdEvent.speakerCount)) && StringChecker.isNotBlank(speakerTabName)) {
                        try {
                            // speakerCount is null when no "13" row was built; the exception is
                            // caught here, and the exhibitor label below is checked for null
                            // instead.
                            speakerCount.setText(String.valueOf(etdEvent.speakerCount));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (exhibitorCount != null && StringChecker.isNotBlank(String.valueOf(etdEvent.exhibitorCount)) && StringChecker.isNotBlank(exhibitorTabName)) {
                        exhibitorCount.setText(String.valueOf(etdEvent.exhibitorCount));
                    }
                }
            }
        }


    }


}
