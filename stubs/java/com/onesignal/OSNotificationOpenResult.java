// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
package com.onesignal;

/**
 * A push the user opened.
 */
public class OSNotificationOpenResult {

    public OSNotification notification;
}
