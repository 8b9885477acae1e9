/*
 * Application subclass that holds process-wide state and services, reached through the static
 * getInstance(): a lazily built Volley request queue and image loader, Gson JSON snapshots of the
 * user, app data, event and splash data kept in separate SharedPreferences files, and
 * push-notification routing. onCreate sets the instance and reads the app id and key from
 * resources. Unless the resource app id is "28", it also starts ads and OneSignal with the two
 * inner handlers. The received handler stores each push in the notification database and relays
 * in-focus chat pushes as a "new_message" broadcast. The opened handler turns a tapped push's
 * extra data into an Activity launch. getAppID and getAppKey feed the user agent and query
 * strings, and they prefer stored AppData when the resource id is "28".
 */
package com.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.database.NotificationDBHandler;
import com.model.AgendaTabFilter;
import com.model.AppData;
import com.model.EventModel;
import com.model.NotificationModel;
import com.model.SplashData;
import com.model.User;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.valvinia.eapp.R;
import com.utils.LruBitmapCache;
import com.utils.StringChecker;
import com.yariksoffice.lingver.Lingver;

import org.json.JSONException;
import org.json.JSONObject;

public class AppController extends MultiDexApplication {

    /**
     * Default request tag: both addToRequestQueue overloads fall back to it, so
     * cancelPendingRequests(TAG) cancels every request queued without its own non-empty tag.
     */
    public static final String TAG = "AppController";
    /**
     * Assigned in onCreate; getInstance() returns null to anything that runs before that point.
     */
    private static AppController mInstance;
    /**
     * Changed only through setAppRunning from outside this class; the opened handler needs it to
     * be true before it acts on a push tapped while the app is in focus.
     */
    private boolean isAppRunning;
    String userAgent;
    private RequestQueue mRequestQueue;
    private ImageLoader imageLoader;
    /**
     * Both start as resource strings in onCreate and can later be overwritten by
     * getAppID/getAppKey with values from stored AppData.
     */
    private String appID;
    private String appKey;
    /**
     * Holds the last result of getAppTranslationLang; starting empty is what lets the first
     * forced-English call run Lingver.init.
     */
    private String langString = "";
    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    /**
     * Starts as "priorToEvent" and only changes through setEventStatus; nothing else in this class
     * reads it.
     */
    String eventStatus="priorToEvent";
    private AgendaTabFilter agendaTabFilter;
    /**
     * One Gson instance serves every save/get pair below; each pair uses the same string as both
     * the preferences file name and the key.
     */
    Gson gson = new Gson();
    String cachedValue = null;

    private FirebaseAnalytics mfirebaseAnlytics;
    private EventModel eventModel;
    @Override
    public void onCreate() {
        // A VmPolicy built from an empty Builder has no detections enabled, and it replaces the
        // process VM policy before super.onCreate() runs.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        super.onCreate();
        VolleyLog.DEBUG = false;
        // Set before OneSignal is started, so handler callbacks and later getInstance() callers
        // find the instance in place.
        mInstance = this;

        mfirebaseAnlytics = FirebaseAnalytics.getInstance(getApplicationContext());
        appID = getString(R.string.app_id);
        appKey = getString(R.string.api_key);
        // When the resource id is "28", neither ads nor OneSignal are started, so neither
        // notification handler is registered, and getAppID/getAppKey switch to stored AppData.
        if (!getString(R.string.app_id).equals("28")){
            MobileAds.initialize(this, "ca-mb-app-pub-XXXXXXXXXXXXXXXX");
            // In-focus pushes are still shown as tray notifications, which is why the received
            // handler later cancels chat pushes itself; the opened and received handlers are both
            // registered here.
            OneSignal.startInit(this)
                    .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                    .unsubscribeWhenNotificationsAreDisabled(true)
                    .setNotificationOpenedHandler(new NotificationOpenedHandler())
                    .setNotificationReceivedHandler(new NotificationReceivedHandler())
                    .init();
        }

        try {
            // Clears every notification this app has posted each time the process starts; any
            // failure is only logged.
            NotificationManager nManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            nManager.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The returned language is discarded; the call runs for its side effects of setting
        // langString and possibly initialising Lingver.
        getAppTranslationLang();
    }

    /**
     * Volley's DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry. With
     * 15000 ms, 1 retry and multiplier 1.0, the first try gets 15 s and the retry 30 s, so a
     * request can take about 45 s before its error listener fires.
     */
    public <T> void addToRequestQueue(Request<T> request) {
        request.setTag(TAG);
        request.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                (float) 1.0));
        getRequestQueue().add(request);
    }

    /**
     * Same retry policy as the one-argument overload; TextUtils.isEmpty is true for both null and
     * "", so either falls back to TAG.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        req.setRetryPolicy(new DefaultRetryPolicy(
                15000,
                1,
                (float) 1.0));
        getRequestQueue().add(req);
    }

    /**
     * Does nothing if no request was ever queued, because the queue is only created on first use.
     */
    public void cancelPendingRequests(Object tag) {
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    /**
     * Creates the queue lazily, without locking, from the application context, so it is not tied
     * to any Activity's lifetime.
     */
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    /**
     * Synchronization only guards the read; the instance itself is written once in onCreate.
     */
    public static synchronized AppController getInstance() {
        return mInstance;
    }

    /**
     * apply() writes to disk asynchronously, but a getSavedUser() call in the same process reads
     * the new value at once from the in-memory preferences.
     */
    public void saveUser(User user) {
        SharedPreferences sharedPreferences = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        String json = gson.toJson(user);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("login_detail", json);
        editor.apply();
    }

    /**
     * Returns null both when nothing is stored and when the stored JSON no longer parses. The
     * opened handler depends on that null, through a caught exception, to treat the user as logged
     * out.
     */
    public User getSavedUser(){
        SharedPreferences sharedPreferences = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("login_detail", null);
        if (json != null) {
            try{
                return gson.fromJson(json, User.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Overwrites the single "app_data" entry; getAppID and getAppKey read it back when the
     * resource id is "28".
     */
    public void saveAppData(AppData appData) {
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String json = gson.toJson(appData);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_data", json);
        editor.apply();
    }

    /**
     * Null when absent or unparsable; getAppID and getAppKey then keep their current values.
     */
    public AppData getAppData(){
        SharedPreferences sharedPreferences = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("app_data", null);
        if (json != null) {
            try{
                return gson.fromJson(json, AppData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * clear() empties the whole "app_data" file, and commit() writes synchronously, so a
     * getAppData() call right after returns null.
     */
    public void removeAppData(){
        SharedPreferences sp = getSharedPreferences("app_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.remove("app_data");
        Ed.clear();
        Ed.commit();
    }


    // Function to retrieve the event model from shared preferences
    public EventModel getEventModel() {
        // Returns null when no event has been stored or the stored JSON fails to parse into
        // EventModel.
        SharedPreferences mPrefs = getSharedPreferences("event_detail",Context.MODE_PRIVATE);
        String json = mPrefs.getString("event_detail", null);
        if (json != null) {
            try{
                return gson.fromJson(json, EventModel.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    // Function to store the event model in shared preferences
    public void setEventModel(EventModel model) {
        // Replaces any previously stored event; passing null stores Gson's JSON for null.
        SharedPreferences mPrefs = getSharedPreferences("event_detail",Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        String json = gson.toJson(model);
        prefsEditor.putString("event_detail", json);
        prefsEditor.apply();
    }

    /**
     * Stored in its own "splash_screen" file, so removeUser and removeAppData leave it untouched.
     */
    public void saveSplashData(SplashData splashData) {
        SharedPreferences sharedPreferences = getSharedPreferences("splash_screen", Context.MODE_PRIVATE);
        String json = gson.toJson(splashData);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("splash_screen", json);
        editor.apply();
    }

    /**
     * Null when absent or unparsable, the same contract as the other getters.
     */
    public SplashData getSplashData(){
        SharedPreferences sharedPreferences = getSharedPreferences("splash_screen", Context.MODE_PRIVATE);
        String json = sharedPreferences.getString("splash_screen", null);
        if (json != null) {
            try{
                return gson.fromJson(json, SplashData.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The argument is only a fallback, returned unchanged if the package lookup fails. UserAgent
     * passes "abc", so a failed lookup yields "abc" as the version.
     */
    public String getPackageVersion(String PackageVersion) {
        try {
            PackageVersion = this.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(this.getApplicationContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return PackageVersion;
    }
    /**
     * Empties the "login_detail" file synchronously. Afterwards getSavedUser() returns null,
     * withQuestion returns the URL unchanged, and the opened handler routes pushes as for a
     * logged-out user.
     */
    public void removeUser(){
        SharedPreferences sp = getSharedPreferences("login_detail", Context.MODE_PRIVATE);
        SharedPreferences.Editor Ed = sp.edit();
        Ed.remove("login_detail");
        Ed.clear();
        Ed.commit();
    }

    /**
     * getRequestQueue() is called first so mRequestQueue is non-null before the ImageLoader is
     * built on top of it; the loader and its bitmap cache are then reused for the life of the
     * process.
     */
    public ImageLoader getImageLoader() {
        getRequestQueue();
        if (imageLoader == null) {
            imageLoader = new ImageLoader(mRequestQueue, new LruBitmapCache());
        }
        return imageLoader;
    }

    public boolean isAppRunning() {
        return isAppRunning;
    }

    public void setAppRunning(boolean AppRunning) {
        isAppRunning = AppRunning;
    }

    /**
     * Instance fields shared across calls: the query builders write queryParams, the opened
     * handler writes notificationReceiver, and the received handler writes notificationTitle for
     * its posted Runnable to read later.
     */
    String queryParams;
    String notificationReceiver = null;
    String notificationTitle = null;

    /**
     * Routes a tapped push to a screen using the "activity", "receiver" and "id" extras; the
     * activity field keeps its value from one call to the next because it is only assigned when
     * the key can be read.
     */
    class NotificationOpenedHandler implements OneSignal.NotificationOpenedHandler {
        String activity;
        /**
         * Callback to implement in your app to handle when a notification is opened from the Android status bar or
         * a new one comes in while the app is running.
         *
         * @param result The message result containing full information about the notification opened.
         **/
        @Override
        public void notificationOpened(OSNotificationOpenResult result) {
            // getSavedUser() returns null when logged out, and the resulting NullPointerException
            // is swallowed, leaving UserID null so the generic MainActivity branch is taken.
            String UserID=null;
            try {
                 UserID = getSavedUser().getUserID();
            }catch (Exception e){
            }
            // A push with no extra data just reopens MainActivity; one with extra data but no
            // "activity" key launches nothing.
            if(result.notification.payload.additionalData==null){
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }else if (result.notification.payload.additionalData.has("activity")) {
                try {
                    activity = result.notification.payload.additionalData.getString("activity");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reset per push so a receiver from an earlier notification cannot carry over into
                // this one.
                notificationReceiver = null;
                try {
                    // A missing "receiver" key leaves notificationReceiver null for this
                    // notification.
                    notificationReceiver = result.notification.payload.additionalData.getString("receiver");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    if (activity != null) {
                        // "update_app" opens the store listing through a market: URI, falls back
                        // to the web listing when no app handles that URI, and returns so no other
                        // routing happens.
                        if (activity.equals("update_app")) {
                            Uri uri = Uri
                                    .parse("market://details?id="
                                            + getApplicationContext().getPackageName());
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(myAppLinkToMarket);
                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                        .parse("http://play.google.com/store/apps/details?id="
                                                + getPackageName())));
                            }
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Not in focus means the push was tapped from the tray; routing then depends on
                // whether the push is addressed to the logged-in user.
                if (!result.notification.isAppInFocus) {
                    if (activity != null && UserID != null) {
                        // Personal pushes. For example, activity "chat", receiver "42" and saved
                        // user id "42" open ChatActivity with id set to the conversation id from
                        // the push.
                        if (notificationReceiver != null && notificationReceiver.equals(UserID)) {
                            switch (activity) {
                                case "announcement":
                                    String agenda_id = null;
                                    try {
                                        agenda_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                    intent.putExtra("id",agenda_id);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                    break;
                                case "chat":
                                    String conversation_id = null;
                                    try {
                                        conversation_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent messageintent = new Intent(getApplicationContext(), ChatActivity.class);
                                    messageintent.putExtra("id",conversation_id);
                                    messageintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(messageintent);
                                    break;
                                case "session_reminder":
                                    String id = null;
                                    try {
                                        id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent agendaintent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                                    agendaintent.putExtra("agenda_id",id);
                                    agendaintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(agendaintent);
                                    break;
                                case "pending":
                                    Intent backintent = new Intent(getApplicationContext(), MainActivity.class);
                                    backintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    // MainActivity receives work=connectionfrag for "pending"
                                    // pushes, while the other MainActivity launches here carry no
                                    // such extra.
                                    backintent.putExtra("work","connectionfrag");
                                    startActivity(backintent);
                                    break;
                                default:
                                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent1);
                            }
                        } else {
                            // Receiver missing or different from the user. For example, activity
                            // "announcement" with receiver "7" and user "42" reaches the default
                            // case and opens MainActivity without an id.
                            switch (activity) {
                                case "session_reminder":
                                    String agenda_id = null;
                                    try {
                                        agenda_id = result.notification.payload.additionalData.getString("id");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                                    intent.putExtra("agenda_id",agenda_id);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent);
                                    break;
                                case "feed":
                                    String feed_id = null;
                                    try {
                                        // optString returns "" rather than throwing when "id" is
                                        // absent, so feed_id is never null here.
                                        feed_id = result.notification.payload.additionalData.optString("id");
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent commentIntent = new Intent(getApplicationContext(),CommentBox.class);
                                    commentIntent.putExtra("activity","notification");
                                    commentIntent.putExtra("feed_id",feed_id);
                                    commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(commentIntent);
                                    break;
                                default:
                                    Intent intent1 = new Intent(getApplicationContext(), MainActivity.class);
                                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    startActivity(intent1);
                            }
                        }
                    } else {
                        // Reached when there is no activity value or no logged-in user.
                        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                    }
                } else {
                    // A tap while in focus only acts once setAppRunning(true) has been called; the
                    // "title" extra is shown as a toast, and null is passed to the toast if the
                    // key is missing.
                    if (isAppRunning && activity != null) {
                        String body = null;
                        try {
                            body = result.notification.payload.additionalData.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Toast.makeText(getApplicationContext(), body, Toast.LENGTH_SHORT).show();
                        // Re-broadcasts the chat message as "new_message", limited to this package
                        // by setPackage. A missing "message" or "time" throws, and the broadcast
                        // is silently skipped.
                        if (activity.equals("chat")) {
                            String connectionid = null;
                            try {
                                connectionid = result.notification.payload.additionalData.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            try {
                                Intent chatintent = new Intent("new_message");
                                String gotMessageBody = result.notification.payload.additionalData.getString("message");
                                String gotMessageTime = result.notification.payload.additionalData.getString("time");
                                chatintent.putExtra("message", gotMessageBody);
                                chatintent.putExtra("time", gotMessageTime);
                                chatintent.putExtra("conection_id", connectionid);
                                chatintent.setPackage(getApplicationContext().getPackageName());
                                chatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                getApplicationContext().sendBroadcast(chatintent);
                            } catch (Exception e) {
                            }
                        }
                        // Only "feed" and "session_reminder" launch a screen here; for "agenda"
                        // the id is read but nothing is launched.
                        if (activity.equals("feed")) {
                            String feed_id = null;
                            try {
                                feed_id = result.notification.payload.additionalData.optString("id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Intent commentIntent = new Intent(getApplicationContext(),CommentBox.class);
                            commentIntent.putExtra("activity","notification");
                            commentIntent.putExtra("feed_id",feed_id);
                            commentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(commentIntent);
                        }  else if (activity.equals("session_reminder")) {
                            String id = null;
                            try {
                                id = result.notification.payload.additionalData.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            Intent agendaintent = new Intent(getApplicationContext(), AgendaDetailPage.class);
                            agendaintent.putExtra("agenda_id",id);
                            agendaintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            startActivity(agendaintent);
                        } else if (activity.equals("agenda")) {
                            try {
                                result.notification.payload.additionalData.optString("id");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }







    /***************
     *        APP RELATED METHODS
     */

    public String UserAgent(String p1) {
        // The argument is overwritten at once. The result looks like
        // "ExpoClientApp(12,android,2.3)" for app id 12 and versionName 2.3, or ends in "abc" if
        // the version lookup fails; packageVersion is updated as a side effect.
        userAgent = p1;
        packageVersion = getPackageVersion("abc");
        userAgent = "ExpoClientApp" + "(" + getAppID() + "," + "android" + "," + packageVersion + ")";
        return userAgent;
    }

    /**
     * Both branches return appID. When the resource id is "28" and AppData is stored, appID
     * already holds the stored id before the blank check runs.
     */
    public String getAppID() {
        if(getString(R.string.app_id).equals("28")){
            AppData appData = getAppData();
            if(appData!=null){
                appID = appData.getAppId();
                if(StringChecker.isNotBlank(appData.getAppId())){
                    return appID;
                }
            }
        }
        return appID;
    }

    /**
     * Unlike getAppID, the stored key replaces appKey only when it is not blank; otherwise the
     * last value (the resource key or an earlier stored one) is returned.
     */
    public String getAppKey() {
        if(getString(R.string.app_id).equals("28")){
            AppData appData = getAppData();
            if(appData!=null){
                if(StringChecker.isNotBlank(appData.getAppKey())){
                    appKey = appData.getAppKey();
                    return appKey;
                }
            }
        }
        return appKey;
    }

    /**
     * With a saved user, the result is only the parameter string, starting with "&", and the url
     * argument is not included; the url comes back only when nobody is logged in. keyuser is the
     * api_user resource followed directly by the app id, so "u" and "12" give "keyuser=u12".
     */
    public String withoutQuestion(String url){
        queryParams = url;
        User user = getSavedUser();
        if (user != null) {
            return "&event_id="+user.getEvent_id()+"&ctoken="+user.getEncodeKey()+"&user_id="+user.getUserID()+"&keyuser="+getString(R.string.api_user)+getAppID();
        }
        return url;
    }

    /**
     * Same parameters as withoutQuestion but starting with "?"; the result is also left in
     * queryParams, and the url is returned unchanged when no user is saved.
     */
    public String withQuestion(String url){
        queryParams = url;
        User user = getSavedUser();
        if (user != null) {
            queryParams = "?event_id="+user.getEvent_id()+"&ctoken="+user.getEncodeKey()+"&user_id="+user.getUserID()+"&keyuser="+getString(R.string.api_user)+getAppID();
        }
        return queryParams;
    }

    /**
     * Returns this app's package name from PackageManager, or the given argument if the lookup
     * fails.
     */
    public String getPackageName(String name) {
        try {
            name = this.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(this.getApplicationContext().getPackageName(), 0).packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Handles pushes that arrive while the app is running: each is stored for the Alerts tab; only
     * in-focus chat pushes get extra handling.
     */
    class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {

        /**
         * Callback to implement in your app to handle when a notification is received while your app is running.
         *
         * @param notification The message result containing full information about the notification opened.
         **/
        @Override
        public void notificationReceived(OSNotification notification) {
            // Every push that reaches the app is kept, unread, for the Alerts tab.
            NotificationModel notificationModel = new NotificationModel();
            // Title and body come from the visible payload, while activity and id come from the
            // extras and become "" through optString when those keys are missing.
            notificationModel.setTitle(notification.payload.title);
            notificationModel.setMessage(notification.payload.body);
            if (notification.payload.additionalData != null) {
                notificationModel.setActivity(notification.payload.additionalData.optString("activity"));
                notificationModel.setActionId(notification.payload.additionalData.optString("id"));
            }
            new NotificationDBHandler(getApplicationContext()).addNotification(notificationModel);
            // Only pushes that arrive while the app is in focus get the chat handling below.
            if (notification.isAppInFocus) {
                try {
                    String notificationfrom = null;
                    try {
                        // If additionalData is null, the NullPointerException is caught and
                        // notificationfrom stays null, so the blank check below skips the push.
                        notificationfrom = notification.payload.additionalData.optString("activity");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (StringChecker.isNotBlank(notificationfrom)) {
                        try {
                            JSONObject jsonObject = notification.payload.toJSONObject();
                            // Written to the shared field that the Runnable posted below reads
                            // when it runs.
                            notificationTitle = jsonObject.getString("title");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // get("activity") cannot miss here because a non-blank optString value was
                        // already found; a JSONException from the block lands in the outer catch.
                        if(notification.payload.additionalData.get("activity").equals("chat")){
                            // Posting to the main looper makes the title Toast show on the UI
                            // thread whatever thread delivers this callback.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), notificationTitle, Toast.LENGTH_LONG).show();
                                }
                            });
                            // Removes the tray entry created by the in-focus Notification display
                            // mode, so chat pushes show only in-app.
                            OneSignal.cancelNotification(notification.androidNotificationId);
                            String connectionid = null;
                            try {
                                connectionid = notification.payload.additionalData.getString("id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Same "new_message" broadcast as in the opened handler, but missing
                            // "message" or "time" values go out as null extras instead of stopping
                            // the broadcast; any later exception, including from the second Toast,
                            // is swallowed.
                            try {
                                Intent chatintent = new Intent("new_message");
                                String gotMessageBody = null;
                                try {
                                    gotMessageBody = notification.payload.additionalData.getString("message");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                String gotMessageTime = null;
                                try {
                                    gotMessageTime = notification.payload.additionalData.getString("time");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                chatintent.putExtra("message", gotMessageBody);
                                chatintent.putExtra("time", gotMessageTime);
                                chatintent.putExtra("conection_id",connectionid);
                                chatintent.setPackage(getApplicationContext().getPackageName());
                                chatintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                getApplicationContext().sendBroadcast(chatintent);
                                Toast.makeText(getBaseContext(),notification.payload.additionalData.getString("message"),Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

    }

    /**
     * Written by UserAgent each time a user-agent string is built.
     */
    String packageVersion ;

    /**
     * Reports screenName as the current screen of the given Activity to Firebase Analytics; null
     * keeps the default screen class name.
     */
    public  void trackScreenView(Activity currentActivity, String screenName){
        mfirebaseAnlytics.setCurrentScreen(currentActivity, screenName, null);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * App ids "-1", "437" and "481" follow the device locale, so a French device gives "fr". Any
     * other id forces "en" and calls Lingver.init only while langString is still blank, which is
     * the first such call. A missing resource leaves langString unchanged.
     */
    public String getAppTranslationLang(){
        String appId = null;
        try{
            appId = getString(R.string.app_id);
        }catch (Exception e){
            e.printStackTrace();
        }
        if(StringChecker.isNotBlank(appId)){
            if(appId.equals("-1")||appId.equals("437")||appId.equals("481")){
                langString = getApplicationContext().getResources().getConfiguration().locale.getLanguage();
            }else {
                if (StringChecker.isBlank(langString)) {
                    Lingver.init(this, "en");
                }
                langString = "en";
            }
        }
        return langString;
    }

}
