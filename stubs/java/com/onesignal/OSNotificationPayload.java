// Stand-in for OneSignal 3.x push (its firebase-messaging dependency is not served): only the members this app calls.
package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a push carries: its title, body and the sender's additional data.
 */
public class OSNotificationPayload {

    public String title;
    public String body;
    public JSONObject additionalData;

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("body", body);
            json.put("additionalData", additionalData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
