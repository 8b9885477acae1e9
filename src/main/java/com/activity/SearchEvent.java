/*
 * Shows the saved user's events in two tabs, upcoming and past, loaded from the server. onCreate
 * finds the views, sets the listeners and, when online, calls loadData. loadData builds the
 * request URL from the saved user, and getData sends it through APIService under the action
 * "search_event". The reply comes back to apiCallResult, which passes the event lists to
 * handleData; handleData fills the two lists and calls createTab, whose adapter hands each list to
 * a MyEventListAll page. createTab and showNetworkError switch the top bar, content and error view
 * in opposite directions, and a tap on the error view calls retry.
 */
package com.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.Listner.APIServiceCallback;
import com.ResModel.ResMyEvents;
import com.activity.Fragment.EditProfile;
import com.activity.Fragment.Login;
import com.activity.Fragment.MyEventListAll;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.model.MyEventList;
import com.model.User;
import com.network.ConnectionProvider;
import com.squareup.picasso.Picasso;
import com.valvinia.eapp.R;
import com.utils.APIService;
import com.utils.AlertDialogController;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.zxing.CaptureActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

public class SearchEvent extends AppCompatActivity implements APIServiceCallback {
    /**
     * Request URL written by loadData and read by getData; it stays null for a user whose ID is
     * "123456789".
     */
    private String url;
    /**
     * Parsed reply of the last "search_event" call; getData sets it to an empty object before the
     * request, and apiCallResult overwrites it with the Gson result.
     */
    ResMyEvents myEventsResponse;
    /**
     * Filled by handleData and read by MyEventAdapter when it creates the "Upcoming" page.
     */
    private List<MyEventList> myUpcomingEventLists = new ArrayList<>();
    /**
     * Filled by handleData from the expired part of the reply and read by MyEventAdapter for the
     * "Past" page.
     */
    private List<MyEventList> myExpiredEventLists = new ArrayList<>();
    private ImageView helpScreen;
    private User user;
    private LinearLayout myEventText;
    private Gson gson;
    private RelativeLayout contentLayout;
    private CardView topBar;
    TabLayout tabLayout;
    ViewPager viewPager;
    private ProgressBar progressBar;
    private ImageView userImage;
    private AppBarLayout appBarLayout;
    private AppCompatEditText searchAnyEvent;
    /**
     * Error view that showNetworkError shows and createTab hides; a tap on it calls retry.
     */
    private View noInternetConnection;
    private CoordinatorLayout coordinatorLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_event);
        tabLayout = findViewById(R.id.tab_event);
        viewPager = findViewById(R.id.my_event_view_pager);
        gson = new Gson();
        topBar = findViewById(R.id.top_bar);
        userImage = findViewById(R.id.user_image);
        progressBar=findViewById(R.id.progress_bar);
        contentLayout = findViewById(R.id.content_view);
        noInternetConnection = findViewById(R.id.connection_error);
        user = AppController.getInstance().getSavedUser();
        coordinatorLayout = findViewById(R.id.coordinator);
        myEventText = findViewById(R.id.my_event_ll);
        appBarLayout = findViewById(R.id.app_bar);
        searchAnyEvent = findViewById(R.id.search_any_event);
        helpScreen = findViewById(R.id.help_screen);
        // The help icon opens HelpScreen on top of this screen.
        helpScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent helpScreen = new Intent(SearchEvent.this, HelpScreen.class);
                startActivity(helpScreen);
            }
        });

        // Taps on the search field open SearchViewActivity, except taps on its right icon, which
        // the touch listener below consumes.
        searchAnyEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchEvent.this,SearchViewActivity.class);
                startActivity(intent);
            }
        });

        // A tap on the right compound drawable opens the QR scanner
        searchAnyEvent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the
                    // right icon; with getRight() at 1000 and an icon 60 wide, an up event at raw
                    // x 940 or more counts as a tap on it. Returning true consumes the event, so
                    // the click listener does not open the search screen as well.
                    if (event.getRawX() >= (searchAnyEvent.getRight() - searchAnyEvent.getCompoundDrawables()[2].getBounds().width())) {
                        checkPermissionOrToScan();
                        return true;
                    }
                }
                // Any other touch returns false, so normal click handling goes on.
                return false;
            }
        });
        // The spinner shows until apiCallResult, handleData or the no-request branch of loadData
        // hides it.
        progressBar.setVisibility(View.VISIBLE);


        noInternetConnection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        // A user whose ID is "123456789" gets no tabs, pager or event header, and the bundled
        // profile drawable. Any other user gets their own picture URL; both images are resized to
        // 150x150 and cropped to a circle.
        if (user != null) {
            if (user.getUserID().equals("123456789")) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                myEventText.setVisibility(View.GONE);
                Picasso.get()
                        .load(R.drawable.user_profile)
                        .resize(150, 150)
                        .transform(new CropCircleTransformation())
                        .into(userImage);
            } else {
                Picasso.get()
                        .load(user.getPicUrl())
                        .resize(150, 150)
                        .transform(new CropCircleTransformation())
                        .into(userImage);
            }
        }
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user != null) {
                    // The same ID check applies here: that ID gets the "login" dialog, and other
                    // users open EditProfile with request code 7000, which onActivityResult
                    // matches to reload the picture. With no saved user the tap does nothing.
                    if (user.getUserID().equals("123456789")) {
                        AlertDialogController.AlertDialogController(SearchEvent.this, "login");
                    } else {
                        Intent intent = new Intent(SearchEvent.this, EditProfile.class);
                        startActivityForResult(intent, 7000);
                    }
                }
            }
        });

        // Connectivity is checked before the first load; when offline the error view shows, and a
        // tap on it retries.
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            loadData();
        } else {
            showNetworkError();
        }

    }

    /**
     * Adds the "Upcoming" and "Past" tabs and links them both ways with the pager: swipes select
     * the tab, and tab selection moves the pager. It then shows the top bar and content and hides
     * the error view, the reverse of showNetworkError. The pages read the event lists when they
     * are created, so handleData fills the lists before calling this.
     */
    private void createTab() {

        MyEventAdapter dashboardTabAdapter = new MyEventAdapter(getSupportFragmentManager());

        // The tab order has to match the adapter positions: 0 is upcoming and 1 is past.
        tabLayout.addTab(tabLayout.newTab().setText("Upcoming"));
        tabLayout.addTab(tabLayout.newTab().setText("Past"));
        viewPager.setAdapter(dashboardTabAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        if (topBar.getVisibility() == View.GONE) {
            topBar.setVisibility(View.VISIBLE);
        }

        if (contentLayout.getVisibility() == View.GONE) {
            contentLayout.setVisibility(View.VISIBLE);
        }

        if (noInternetConnection.getVisibility() == View.VISIBLE) {
            noInternetConnection.setVisibility(View.GONE);
        }

    }

    /**
     * APIService calls back here. Only the action "search_event" is handled: "success" parses the
     * body into ResMyEvents with Gson, and "error" treats the body as a message. Other statuses
     * are ignored.
     */
    @Override
    public void apiCallResult(String status, String action, String response) {
        if (status.equals("success")) {
            if (action.equals("search_event")) {

                try {
                    myEventsResponse = gson.fromJson(response, ResMyEvents.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

                // Tabs are built only when the server reports status "true". In any other case the
                // spinner is hidden and the retry view is shown.
                if (myEventsResponse != null && myEventsResponse.data.status.equals("true")) {
                    handleData(myEventsResponse.data.event.all);
                } else {
                    progressBar.setVisibility(View.GONE);
                    showNetworkError();
                }
            }
        } else if (status.equals("error")) {
            if (action.equals("search_event")) {
                progressBar.setVisibility(View.GONE);
                // On "error", the response string itself is the Snackbar text, shown just before
                // the error view.
                Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG).show();
                showNetworkError();
            }
        }
    }

    /**
     * Hides the top bar and content and shows the error view, changing each view only when it is
     * not already in that state. It does not touch the spinner, so callers hide it themselves when
     * they need to.
     */
    private void showNetworkError() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.setVisibility(View.GONE);
        }

        if (contentLayout.getVisibility() == View.VISIBLE) {
            contentLayout.setVisibility(View.GONE);
        }

        if (noInternetConnection.getVisibility() == View.GONE) {
            noInternetConnection.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Tapping the error view loads the data again, and the tabs are built once it arrives.
     */
    private void retry() {


        // When online, the error view is hidden and the bar and content shown right after loadData
        // starts, so the spinner shows in the content while the reply is pending. When offline,
        // the error view stays.
        if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
            noInternetConnection.setVisibility(View.GONE);
            loadData();
            if (topBar.getVisibility() == View.GONE) {
                topBar.setVisibility(View.VISIBLE);
            }

            if (contentLayout.getVisibility() == View.GONE) {
                contentLayout.setVisibility(View.VISIBLE);
            }


        } else {
            showNetworkError();
        }
    }

    private void loadData() {


        // The saved user is read again on each load, so a retry sees any user change made since
        // onCreate.
        user = AppController.getInstance().getSavedUser();

        if (user != null) {
            if (!user.getUserID().equals("123456789")) {

                // The URL carries the user's ID, a string resource followed by the app ID, and the
                // user's encode key, and it asks for up to 500 results of page 1 for all events.
                url = "https://api.eventapp.example/index.php/v2/get?type=user&id=" + user.getUserID() + "&keyuser=" + getString(R.string.api_user) + AppController.getInstance().getAppID() + "&ctoken=" + user.getEncodeKey() + "&max_result=500&page=1&event=all";


                // The spinner is shown and the request sent only when online. When offline the
                // error view and a Snackbar report it, and nothing else changes.
                if (ConnectionProvider.isConnectingToInternet(this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    getData();
                } else {
                    if (noInternetConnection.getVisibility() == View.GONE) {
                        showNetworkError();
                    }
                    Snackbar.make(coordinatorLayout, getString(R.string.no_internet_connection), Snackbar.LENGTH_LONG).show();
                }
            } else {
                // For the ID "123456789" no request is sent: the spinner is hidden, and when
                // online the tabs are built from the lists, which hold no events on a first load.
                progressBar.setVisibility(View.GONE);

                if (ConnectionProvider.isConnectingToInternet(getApplicationContext())) {
                    createTab();
                } else {
                    showNetworkError();
                }

            }
        } else {
            // With no saved user, the Login screen opens and this activity finishes, so Back does
            // not return to it.
            Intent intent = new Intent(this, Login.class);
            startActivity(intent);
            this.finish();
        }

    }

    /**
     * Sends the request only when url is not blank. The reply comes back to apiCallResult through
     * this activity's callback, under the same "search_event" action.
     */
    private void getData() {
        if (StringChecker.isNotBlank(url)) {
            myEventsResponse = new ResMyEvents();

            APIService.callJsonObjectRequest(this, url, "search_event", false, false, this);
        }


    }

    /**
     * Turns each reply entry with a non-blank appId into a MyEventList and appends it to the list
     * for its part; entries with a blank appId are dropped. For example, 3 upcoming entries with
     * one blank appId give 2 rows on the Upcoming page. The ids become strings, and the expired
     * edition goes through String.valueOf.
     */
    private void handleData(ResMyEvents.Data.Events.All all) {
        if (all.expired.detail.size() == 0 || all.upcoming.detailList.size() == 0) {
            progressBar.setVisibility(View.GONE);
        }
        // Each list is filled from its own part of the reply; the tabs are built also when one
        // or both lists are empty.
        if (all.upcoming.detailList.size() > 0) {
            for (ResMyEvents.Data.Events.All.Upcoming.Detail detail : all.upcoming.detailList) {
                if (StringChecker.isNotBlank(detail.appId)) {
                    MyEventList ob = new MyEventList();
                    ob.setId(String.valueOf(detail.id));
                    ob.setName(detail.name);
                    ob.setCity(detail.city);
                    ob.setCountry(detail.country);
                    ob.setEdition(detail.edition);
                    ob.setStart_date(detail.start_date);
                    ob.setEnd_date(detail.end_date);
                    ob.setAppId(detail.appId);
                    myUpcomingEventLists.add(ob);
                }

            }
        }

            for (ResMyEvents.Data.Events.All.Expired.Detail detail : all.expired.detail) {
                if (all.expired.detail.size() > 0) {
                    if (StringChecker.isNotBlank(detail.appId)) {
                        MyEventList ob = new MyEventList();
                        ob.setId(String.valueOf(detail.id));
                        ob.setName(detail.name);
                        ob.setCity(detail.city);
                        ob.setCountry(detail.country);
                        ob.setEdition(String.valueOf(detail.edition));
                        ob.setStart_date(detail.start_date);
                        ob.setEnd_date(detail.end_date);
                        ob.setAppId(detail.appId);
                        myExpiredEventLists.add(ob);
                    }

                }

            }
            // The spinner is hidden and the tabs built only after both lists are filled, because
            // the adapter reads them when it creates the pages.
            progressBar.setVisibility(View.GONE);

            createTab();



    }

    /**
     * Opens CaptureActivity with request code 5010 and the extra "activity" set to "event_search".
     * If no activity can handle the intent, the exception is printed and the screen stays as it
     * is.
     */
    private void startQrScanner() {
        try {

            Intent intent = new Intent(SearchEvent.this, CaptureActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("activity", "event_search");
            startActivityForResult(intent, 5010);

        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        }

    }

    /**
     * Request code 401 is used both to check and to ask. When the permission is granted the
     * scanner opens at once; otherwise onRequestPermissionsResult continues the flow once the user
     * answers.
     */
    private void checkPermissionOrToScan() {
        if (PermissionHandler.checkPermission(this, 401)) {
            startQrScanner();
        } else {
            PermissionHandler.askForPermission(401, SearchEvent.this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(code, permissions, grantResults);
        if (code == 401) {
            // The scanner opens only for a first result that is granted. A denial, or an empty
            // result array, shows a dialog that offers the app's settings page.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startQrScanner();
            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(SearchEvent.this, R.style.AppCompatAlertDialogStyle)
                        .setTitle("Permission Denied")
                        .setMessage("Grant camera permission")
                        .setPositiveButton("go to setting", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // A "package" URI holding this app's package name points the
                                // settings intent at this app's details page.
                                Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                intent.setData(uri);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create();

                alertDialog.show();

            }
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // EditProfile finishing with result code 1 means the picture may have changed, so it is
        // loaded again from the saved user with the same 150x150 circle crop; any other result
        // leaves the image as it is.
        if (requestCode == 7000 && resultCode == 1) {
            String picUrl = AppController.getInstance().getSavedUser().getPicUrl();
            Picasso.get()
                    .load(picUrl)
                    .resize(150, 150)
                    .transform(new CropCircleTransformation())
                    .into(userImage);
        }

    }

    /**
     * Pager adapter with two pages. Each page is a new MyEventListAll whose arguments hold
     * eventType ("upcoming" or "past") and, when there are events, the matching list under
     * "my_event_data".
     */
    public class MyEventAdapter extends FragmentPagerAdapter {
        public MyEventAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    MyEventListAll tab1 = new MyEventListAll();

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("eventType", "upcoming");
                    // Each tab gets "my_event_data" only when its own list has events.
                    if (myUpcomingEventLists.size() > 0) {
                        // The ArrayList is put in the Bundle as a Serializable. A page with no
                        // events gets no "my_event_data" key at all.
                        bundle1.putSerializable("my_event_data", (Serializable) myUpcomingEventLists);

                    }
                    tab1.setArguments(bundle1);
                    return tab1;
                case 1:
                    MyEventListAll tabPast = new MyEventListAll();
                    Bundle bundlePast = new Bundle();
                    bundlePast.putString("eventType", "past");
                    if (myExpiredEventLists.size() > 0) {
                        bundlePast.putSerializable("my_event_data", (Serializable) myExpiredEventLists);

                    }
                    tabPast.setArguments(bundlePast);
                    return tabPast;
                default:
                    // No other position is asked for, because getCount returns 2.
                    return null;
            }


        }

        @Override
        public int getCount() {
            // Must stay equal to the number of cases above and to the two tabs added in createTab.
            return 2;
        }
    }
}
