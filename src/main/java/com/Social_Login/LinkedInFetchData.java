// Stand-in note: the LinkedIn provider cannot be had in this build. This class's request and
// hand-over are real, but the profile answer comes from a plain stand-in: the provider's API host
// is served by the stand-in server.
package com.Social_Login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.activity.AppController;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baseActivity.BaseActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the signed-in LinkedIn member (id, names, email, picture) with the access token and
 * hands the JSON to the handler as "metadata" with arg1 122, which Login posts as a LinkedIn
 * sign-in. A failure goes to the handler as arg1 404 with the text in "msg".
 */
public class LinkedInFetchData {

    /**
     * Asks for exactly the fields passed on (id, names, email and picture) as JSON.
     */
    private static final String PROFILE_URL = "https://api.linkedin.com/v1/people/~:(id,first-name,last-name,email-address,picture-url)?format=json";

    private Handler handler;

    /**
     * The context is the calling screen; only the handler is kept.
     */
    public LinkedInFetchData(Context context, Handler handler) {
        // The context is not stored, so a pending request holds no reference to the screen.
        this.handler = handler;
    }

    public void FetchEmailFromLinkedin(final String accessToken) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, PROFILE_URL, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Obtaining with the handler sets it as the target, so sendToTarget
                        // delivers to it; arg1 122 marks success.
                        Message message = Message.obtain(handler);
                        message.arg1 = 122;
                        Bundle bundle = new Bundle();
                        // The whole answer goes on unchanged as JSON text.
                        bundle.putString("metadata", response.toString());
                        message.setData(bundle);
                        message.sendToTarget();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = Message.obtain(handler);
                // 404 marks any failure here, not only an HTTP 404.
                message.arg1 = 404;
                Bundle bundle = new Bundle();
                bundle.putString("msg", new BaseActivity().getMessage(error));
                message.setData(bundle);
                message.sendToTarget();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + accessToken);
                return headers;
            }
        };
        AppController.getInstance().addToRequestQueue(request);
    }
}
