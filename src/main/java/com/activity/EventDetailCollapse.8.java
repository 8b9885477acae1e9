package com.activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.google.android.gms.maps.GoogleMap;
import com.model.Agenda;
import com.model.EventDetailData;
import com.model.EventModel;
import com.model.FloorModel;
import com.model.ResModelEventDetailNew;
import com.model.SplashData;
import com.model.TabName;
import com.model.TabsInfo;
import com.model.User;
import com.network.ConnectionProvider;
import com.valvinia.eapp.R;
import com.utils.AlertDialogController;
import com.utils.AppLog;
import com.utils.LocationService;
import com.utils.PermissionHandler;
import com.utils.StringChecker;
import com.utils.TabsDataController;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventDetailCollapse extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack, GoogleMap.SnapshotReadyCallback {
    private String twitterUrl, website, facebookUrl;
    LocationService locationService;
    private boolean been_here;

    Double lastDistance;
    String eventTime;

    private ProgressDialog pDialog;
    private ProgressBar detailPDialog;
    private RelativeLayout llEventTitle, stats_for_attendee;
    LocationManager locationManager;
    private User user;
    private EventDetailData evDetailData;
    long sessionStartMillis, endTime;
    long lastRefreshTime;
    private EventModel evModel;
    private boolean atLocation;
    private String queryWoutQues;
    String attendMode;

    List<Agenda> agendaList;
    private TableLayout agendaTableLayout;
    String eventDescription;

    /**
     * Fills the event model from a detail response, publishes it through AppController, closes the
     * loading indicators, then either shows sponsors or saves splash data before loading feeds.
     */
    private void aboutEventNew(ResModelEventDetailNew resModelEventDetailNew) {

        /**Agenda Data*/
        agendaTableLayout.removeAllViews();


        if (stats_for_attendee.getVisibility() == View.GONE) {
            stats_for_attendee.setVisibility(View.VISIBLE);

        }

        AppLog.d("@@@eventDesUrl==>" + queryWoutQues);
        // A missing data or basic section falls back to an empty description instead of aborting
        // the whole fill.
        try {
            eventDescription = resModelEventDetailNew.data.basic.description;
        } catch (Exception e) {
            eventDescription = "";
            e.printStackTrace();
        }

        List<ResModelEventDetailNew.Data.Schedule> schedule = resModelEventDetailNew.data.schedule;

        // Agenda failures are contained here so floor plans and tab names are still set on the
        // model.
        try {
            setAgendaView(schedule);
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<ResModelEventDetailNew.Data.FloorPlan> mS = null;
        try {
            mS = resModelEventDetailNew.data.floorPlan;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any interactive entry is added before the static halls, so it is always listed first.
        List<FloorModel> floorModels = new ArrayList<>();
        List<TabsInfo> tabsInfoData = new TabsDataController().getTabsData(getActivity());

        // The interactive floor plan is offered only when online, since its image comes from a
        // URL.
        if (ConnectionProvider.isConnectingToInternet(getContext())) {
            for (int j = 0; j < tabsInfoData.size(); j++) {
                try {
                    // Matches by tab name or by tab id, so either one is enough. Each matching tab
                    // adds one entry, and only while the response has at least one interactive
                    // plan.
                    if (tabsInfoData.get(j).getTabName().equalsIgnoreCase("Interactive Floor Plan") || tabsInfoData.get(j).getTabId().equals("22")) {
                        FloorModel floorModel = new FloorModel();
                        floorModel.setType("dynamic");
                        if (resModelEventDetailNew.data.interactiveFloorPlan.size() > 0) {
                            // Only the first interactive plan is used. A blank URL is stored as an
                            // empty string rather than null.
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

        for (int i = 0; i < mS.size(); i++) {

            FloorModel floorModel = new FloorModel();
            // Name and image are set in separate try blocks, so a failure in one still keeps the
            // other and the entry is added anyway.
            try {
                floorModel.setHallName(mS.get(i).title);
                floorModel.setType("static");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                floorModel.setHallImage(mS.get(i).url);
            } catch (Exception e) {
                e.printStackTrace();
            }

            floorModels.add(floorModel);
        }

        // The model gets the combined list even when it is empty.
        evModel.setFloorModels(floorModels);

        String eventstatus = AppController.getInstance().getEventStatus();
        evModel.setEventStatus(eventstatus);
        TabName tabName = new TabName();
        // The casts assume the host activity is MainActivity; any other host throws
        // ClassCastException here.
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
        // The model is flagged online because it was built from a live response.
        evModel.setOnline(true);

        AppController.getInstance().setEventModel(evModel);

        if (pDialog.isShowing())
            pDialog.dismiss();
        // for event title enable if desc load or error
        llEventTitle.setClickable(true);

        if (detailPDialog.getVisibility() == View.VISIBLE) {
            detailPDialog.setVisibility(View.GONE);
        }

        // Coach marks are skipped for this one fixed user id.
        if (!user.getUserID().equals("33779715")) {
            try {
                showCoachMarks();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // A non-blank sponsor tab name shows sponsors. Otherwise the splash data is rebuilt for
        // the next launch.
        if (StringChecker.isNotBlank(((MainActivity) getActivity()).sponsorTabName)) {
            showSponsors();
        } else {
            SplashData splashData = new SplashData();
            if (StringChecker.isNotBlank(evDetailData.getShortName())) {
                splashData.setEventName(evDetailData.getShortName());
            } else {
                splashData.setEventName(evDetailData.getEventName());
            }
            // The range is shortened as far as the parts match. Same day gives "5 Mar Y",
            // different years give the full "5 Mar Y1 - 2 Jan Y2", different months "5 Mar - 2 Apr
            // Y", and the same month "5 - 8 Mar Y".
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

        loadFeeds();
    }

    boolean gpsEnabled;



    /**
     * Before Android 6.0 location permission is granted at install, so only the GPS switch is
     * checked.
     */
    private void CheckPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            checkGpsConnection();
        } else {
            checkLocationPermission();
        }
    }

    private void checkLocationPermission() {
        // 3 is the location request code passed to PermissionHandler. When permission is missing
        // the flow stops here, and the GPS check runs only if it is resumed elsewhere.
        boolean check_permission = PermissionHandler.checkPermission(getActivity(), 3);
        if (check_permission) {
            checkGpsConnection();
        } else {
            PermissionHandler.askForPermission(3, getActivity());
        }
    }

    /**
     * Starts tracking only if the GPS provider is on. Otherwise it offers the system location
     * settings, with result code 1013; cancel does nothing.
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
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
    double longitude, distance;

    /**
     * Returns 10.0 when either event coordinate is null, and null when the venue strings fail to
     * parse as doubles.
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
        dist = dist * 60 * 1.1515;
        dist = Math.ceil((dist * 1.609344));
        return (dist);
    }

    /**
     * Returns "priorToSession", "sessionStarted", "sessionEnd", or "error" if any time fails to
     * parse. Times come in as 12-hour text such as "02:30 PM", become "14:30:00", and are joined
     * to sessionDate as "<date>T14:30:00". Parsing uses the device default time zone.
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
            // "Now" is captured once, so all comparisons below use the same instant.
            lastRefreshTime = System.currentTimeMillis();

        } catch (ParseException e) {
            e.printStackTrace();
            return "error";
        }

        // If the end parses to an earlier time than the start, as with a session past midnight,
        // the session jumps straight from prior to ended.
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
     * Not been_here: asks whether to check in. Been_here with GPS off: asks about nearby people.
     * Been_here with GPS on: goes straight to the permission check. In every branch this fixed
     * user id gets the login prompt instead.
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

    BroadcastReceiver locationReceiver;


    /**
     * Runs only when the venue has both coordinates. The receivers are registered on
     * LocalBroadcastManager, so only in-process "LocationUpdated" and "PredictLocation" broadcasts
     * reach them.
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
                    // Uses the bound service's latest distance. locationService must already be
                    // set by serviceConnection before the first broadcast arrives.
                    Double dis = locationService.distance;
                    if (StringChecker.isNotBlank(attendMode) && attendMode.equals("attend")) {
                        // Within 1.5 km, and above 0: the first arrival checks in, and later
                        // arrivals mark at-location once. A distance of exactly 1.5 matches the
                        // first branches, so it never reaches the leaving branch. A distance of 0
                        // is ignored.
                        if ((dis > 0) && (dis <= 1.5) && !been_here) {
                            checkInUserApi();
                        } else if ((dis > 0) && (dis <= 1.5) && been_here && !(atLocation)) {
                            atLocationChange("1");
                        } else if ((dis >= 1.5) && atLocation && been_here) {
                            atLocationChange("0");
                        }
                    } else {
                        // Users not in "attend" mode are sent to the attend call on each update
                        // instead of the distance checks.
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

    BroadcastReceiver connectionReceiver;

    private ServiceConnection serviceConnection;
}
