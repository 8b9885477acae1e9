// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
package com.onesignal;

/**
 * One received push: its payload, the id it has in the notification tray and whether an activity
 * of the app was in the foreground when it came.
 */
public class OSNotification {

    public OSNotificationPayload payload;
    public int androidNotificationId;
    public boolean isAppInFocus;
}
