// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
package com.onesignal;

public class OSPermissionState {

    private final boolean enabled;

    OSPermissionState(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Whether the user lets the app post notifications.
     */
    public boolean getEnabled() {
        return enabled;
    }
}
