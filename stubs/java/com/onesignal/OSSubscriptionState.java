// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
package com.onesignal;

public class OSSubscriptionState {

    private final String userId;
    private final String pushToken;
    private final boolean userSubscriptionSetting;

    OSSubscriptionState(String userId, String pushToken, boolean userSubscriptionSetting) {
        this.userId = userId;
        this.pushToken = pushToken;
        this.userSubscriptionSetting = userSubscriptionSetting;
    }

    /**
     * Subscribed means the device has an id and a push token and the user has not opted out.
     */
    public boolean getSubscribed() {
        return userId != null && pushToken != null && userSubscriptionSetting;
    }

    public boolean getUserSubscriptionSetting() {
        return userSubscriptionSetting;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
