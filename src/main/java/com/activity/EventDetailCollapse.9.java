package com.activity;
import android.content.BroadcastReceiver;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Listner.APIServiceCallback;
import com.Listner.RegistrationCallBack;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baseActivity.BaseActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.material.tabs.TabLayout;
import com.model.CoachMarkScreenData;
import com.model.User;
import com.network.ConnectionProvider;
import com.network.CustomRequest;
import com.onesignal.OSPermissionSubscriptionState;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.CoachMarksSaveddData;
import com.utils.LocationService;
import com.utils.StringChecker;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;
import smartdevelop.ir.eram.showcaseviewlib.listener.GuideListener;

public class EventDetailCollapse extends Fragment implements SwipeRefreshLayout.OnRefreshListener, APIServiceCallback, RegistrationCallBack,GoogleMap.SnapshotReadyCallback{
    private String eventID;
    String baseApiUrl;
    LocationService locationService;
    String eventSlug;
    View rootView;
    List<Bitmap> bitmaps = new ArrayList<>();
    private RelativeLayout addNewFeed;
    private boolean isShowOnce;
    private User user;
    private ImageView attendingUser,userImage,badge;
    private TabLayout bottom_tab;
    private GuideView mGuideView;
    private GuideView.Builder builder;
    boolean isRegistered;
    private boolean atLocation;
    private boolean been_here;
    private boolean onlineEvent;
    double distance;
    /**
     * Marks the user as attending this event; on success the attend icon is restyled and the
     * location state is brought in line with the current distance.
     */
    public void call_attend_api() {
        // The attend and at-location requests post to the same endpoint, and the action parameter
        // tells them apart.
        String url = "https://api.events.example/index.php/v2/auth/";
        Map<String, String> params = new HashMap<String, String>();
        params.put("user", "encode_" + user.getUserID() + "_" + user.getEncodeKey());
        params.put("meinfo", "MEINFO_KEY_PLACEHOLDER");
        params.put("event_id", eventID);
        params.put("action", "attend");
        params.put("attendFlag", "1");
        params.put("euser", "1");
        // The source here carries a "track_" prefix; the at-location request sends the same value
        // without it.
        params.put("source", "track_" + getString(R.string.api_user) + AppController.getInstance().getAppID());

        String titledeal = url + params;
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.POST, url,
                params, new Response.Listener<JSONObject>() {
            @Override

            public void onResponse(JSONObject response) {
                String status = response.optString("status");
                // Any status other than "1", and any network error, leaves the icon and location
                // state as they were.
                if (status.equals("1")) {

                    attendingUser.setColorFilter(getResources().getColor(R.color.white));
                    attendingUser.setBackground(getResources().getDrawable(R.drawable.attend_cirlce));
                    // This local shadows the field of the same name, so the branches below test
                    // the location service's current reading, not the stored field.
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
     * Synchronized so only one thread at a time builds and queues the request; the response
     * arrives later, so the atLocation update is not covered by this lock.
     */
    public synchronized void atLocationChange(final String atLocationValue) {
        // The user and event come from AppController's second user, not from this fragment's user
        // and eventID fields.
        User user_tmp = AppController.getInstance().getUser_2();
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

                // The local flag changes only after the server confirms with status "1"; a failure
                // leaves it unchanged and shows a toast.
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

    BroadcastReceiver locationReceiver;
    BroadcastReceiver connectionReceiver;
    @Override
    public void onDestroyView() {
        try {
            if (locationReceiver != null){
                getContext().unregisterReceiver(locationReceiver);
                // An at-location flag still set when the view goes away is reset on the server,
                // but only when a location receiver was registered.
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

    String appVersion;
    private void oneSignalTagAndDeviceAdd(String userId){
        String deviceId = null;
        try {
            // If the device ID cannot be read it stays null and is still put into the tags and the
            // request.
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

        // A failure adding the app ID is ignored, and the tags are sent without it.
        try {
            tagsToSend.put("appId", AppController.getInstance().getAppID());
        }catch (Exception e){}

        OneSignal.sendTags(tagsToSend);
        OneSignal.setSubscription(true);

        // This user ID gets the tags and subscription above but never has its device registered
        // with the server.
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

            // The device is sent to the server only when OneSignal has both a push token and a
            // user ID.
            if (StringChecker.isNotBlank(push_token) && StringChecker.isNotBlank(oneSignalId)){
                String url = "https://api.events.example/index.php/v1/others/userDevices";
                Map<String, String> params = new HashMap<>();
                params.put("onesignalId",oneSignalId);
                params.put("userId",userId);
                params.put("userToken",push_token);
                params.put("deviceId",deviceId);
                params.put("version",appVersion);
                // The "subscibed" key is kept as spelled, since it is the name sent to the server.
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

    private void showCoachMarks() {
        AppController.getInstance();
        CoachMarksSaveddData savedCoachMarks = new CoachMarksSaveddData();
        ArrayList<CoachMarkScreenData> coachMarkScreenData = savedCoachMarks.getCoachMarkScreenData(getContext());
        if (coachMarkScreenData != null) {
            for (int i = 0; i < coachMarkScreenData.size(); i++) {
                try {
                    if (StringChecker.isNotBlank(coachMarkScreenData.get(i).getScreenName()) && "EventDetail".equals(coachMarkScreenData.get(i).getScreenName())) {
                        if (coachMarkScreenData.get(i).isShowCoachMark()) {
                            // Assumes the bottom tab layout has at least five tabs, each with a
                            // custom view; otherwise the exception is caught below and this entry
                            // is skipped.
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
                            builder = new GuideView.Builder(getActivity())
                                    .setTitle(getString(R.string.home_page_title))
                                    .setContentText(getString(R.string.home_page_content))
                                    .setDismissType(DismissType.outside)
                                    .setTargetView(view1)
                                    .setGravity(Gravity.center)
                                    .setGuideListener(new GuideListener() {
                                        @Override
                                        public void onDismiss(View view) {
                                            // Tags are compared with ==; this works because each
                                            // tag is the same string literal set above, so
                                            // identity matches as long as the tags stay literals.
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
                                                    // With no badge to show, the tour ends after the
                                                    // fifth tab and the profile step is never reached.
                                                    return;
                                                }
                                            } else if(view.getTag() == badgeView.getTag()){
                                                builder.setTargetView(userProfileView);
                                                builder.setTitle(getString(R.string.my_profile_title));
                                                builder.setContentText(getString(R.string.my_profile_content));
                                                builder.setGravity(Gravity.center);
                                            }else {
                                                // Dismissing the profile step, or any view without a
                                                // known tag, ends the tour.
                                                return;
                                            }
                                            // Each dismiss rebuilds the guide from the shared
                                            // builder, so the next step keeps every setting not
                                            // overwritten in the branch above.
                                            mGuideView = builder.build();
                                            builder.setGravity(Gravity.center);
                                            mGuideView.show();
                                        }
                                    });
                            mGuideView = builder.build();
                            mGuideView.show();
                            // The mark is switched off once shown, and the list is saved after the
                            // loop, so this screen's tour shows only once per saved state.
                            coachMarkScreenData.get(i).setShowCoachMark(false);
                        } else {
                            // The screen entry exists but its tour is already off.
                            isShowOnce = true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            savedCoachMarks.saveCoachMarkData(coachMarkScreenData, getContext());
        }
        // The question check needs a connection and is skipped for these two user IDs.
        if (ConnectionProvider.isConnectingToInternet(getContext()) && !user.getUserID().equals("123456789") && !user.getUserID().equals("33779715")) {
            ((MainActivity) getActivity()).checkQuestions();
        }
    }
}
