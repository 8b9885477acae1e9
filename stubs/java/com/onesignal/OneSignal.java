// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
// It answers as a subscribed device: its push id and push token are made on the device (there is no push service).
package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.UUID;

/**
 * There is no push service here: tags and the subscription choice are kept in memory, the device's
 * push id and push token are generated on the device and kept, so the device counts as subscribed
 * unless the user opts out. deliverNotification plays the service's part of delivering a push.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        None,
        Notification
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    public interface IdsAvailableHandler {
        void idsAvailable(String userId, String registrationId);
    }

    private static final String CHANNEL_ID = "push";

    private static Context appContext;
    /**
     * Defaults to Notification. OneSignal 3.x defaults to InAppAlert, an option this stub's enum
     * does not have.
     */
    private static OSInFocusDisplayOption inFocusDisplayOption = OSInFocusDisplayOption.Notification;
    private static boolean unsubscribeWhenNotificationsAreDisabled;
    private static NotificationOpenedHandler notificationOpenedHandler;
    private static NotificationReceivedHandler notificationReceivedHandler;
    /**
     * Tags only collect here. Nothing reads them, and they are gone when the process ends, whereas
     * OneSignal sends them to its server.
     */
    private static final JSONObject tags = new JSONObject();
    private static boolean subscription = true;
    private static int resumedActivities;
    private static int lastNotificationId;

    public static Builder startInit(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private OSInFocusDisplayOption displayOption = OSInFocusDisplayOption.Notification;
        private boolean unsubscribeWhenDisabled;
        private NotificationOpenedHandler openedHandler;
        private NotificationReceivedHandler receivedHandler;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            this.displayOption = displayOption;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean unsubscribe) {
            this.unsubscribeWhenDisabled = unsubscribe;
            return this;
        }

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            this.openedHandler = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            this.receivedHandler = handler;
            return this;
        }

        /**
         * Keeps the settings and starts following which activities are in the foreground (none yet:
         * the app has just started).
         */
        public void init() {
            appContext = context.getApplicationContext();
            resumedActivities = 0;
            inFocusDisplayOption = displayOption;
            unsubscribeWhenNotificationsAreDisabled = unsubscribeWhenDisabled;
            notificationOpenedHandler = openedHandler;
            notificationReceivedHandler = receivedHandler;
            ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    resumedActivities++;
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    resumedActivities--;
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    /**
     * Adds the tags to the stored ones, replacing tags with the same key.
     */
    public static void sendTags(JSONObject keyValues) {
        try {
            Iterator<String> keys = keyValues.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                tags.put(key, keyValues.get(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The user's choice to get pushes (true) or not (false).
     */
    public static void setSubscription(boolean enable) {
        subscription = enable;
    }

    /**
     * Answers at once with the device's push id and its push token as the registration id.
     */
    public static void idsAvailable(IdsAvailableHandler handler) {
        handler.idsAvailable(getUserId(), getPushToken());
    }

    public static OSPermissionSubscriptionState getPermissionSubscriptionState() {
        return new OSPermissionSubscriptionState(new OSPermissionState(notificationsEnabled()),
                new OSSubscriptionState(getUserId(), getPushToken(), subscription));
    }

    public static void cancelNotification(int id) {
        ((NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }

    /**
     * Plays the push service: delivers a push with this additional data, title and body, as the
     * service would to a subscribed device. Nothing is delivered when the user opted out with
     * setSubscription(false), or when notifications are off and unsubscribeWhenNotificationsAreDisabled
     * was set. The push is posted to the tray unless an activity is in the foreground and the in-focus
     * option is None; then the received handler gets it. When opened is true the user taps it: it
     * leaves the tray and the opened handler gets it. Handlers run on the calling thread.
     */
    public static void deliverNotification(JSONObject additionalData, String title, String body, boolean opened) {
        boolean enabled = notificationsEnabled();
        if (!subscription || (unsubscribeWhenNotificationsAreDisabled && !enabled)) {
            return;
        }
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.additionalData = additionalData;
        notification.payload.title = title;
        notification.payload.body = body;
        notification.androidNotificationId = ++lastNotificationId;
        notification.isAppInFocus = resumedActivities > 0;

        NotificationManager manager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (enabled && (!notification.isAppInFocus || inFocusDisplayOption == OSInFocusDisplayOption.Notification)) {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Push", NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(appContext, CHANNEL_ID);
            } else {
                builder = new Notification.Builder(appContext);
            }
            builder.setSmallIcon(appContext.getApplicationInfo().icon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setAutoCancel(true);
            manager.notify(notification.androidNotificationId, builder.build());
        }
        if (notificationReceivedHandler != null) {
            notificationReceivedHandler.notificationReceived(notification);
        }
        if (opened) {
            manager.cancel(notification.androidNotificationId);
            if (notificationOpenedHandler != null) {
                OSNotificationOpenResult result = new OSNotificationOpenResult();
                result.notification = notification;
                notificationOpenedHandler.notificationOpened(result);
            }
        }
    }

    private static boolean notificationsEnabled() {
        return NotificationManagerCompat.from(appContext).areNotificationsEnabled();
    }

    /**
     * The device's own push id, made once and kept in the app's preferences.
     */
    private static String getUserId() {
        return deviceValue("userId");
    }

    /**
     * The device's push token, made once on the device and kept like the push id.
     */
    private static String getPushToken() {
        return deviceValue("pushToken");
    }

    private static String deviceValue(String key) {
        SharedPreferences preferences = appContext.getSharedPreferences("OneSignal", Context.MODE_PRIVATE);
        String value = preferences.getString(key, null);
        if (value == null) {
            value = UUID.randomUUID().toString();
            preferences.edit().putString(key, value).apply();
        }
        return value;
    }
}
