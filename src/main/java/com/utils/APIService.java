/*
 * Fetches a GET endpoint through the shared Volley queue and reports the result to an
 * APIServiceCallback as a status ("success" or "error"), the caller's tag and a text payload.
 * callJsonObjectRequest may first answer from a cached body. Otherwise it enqueues a
 * CachingVolleyNetworkData request whose headers carry a timestamp and a SHA-256 signature built
 * by getSecureUrl. getMessage turns network failures into user-facing text.
 */
package com.utils;

import android.content.Context;

import com.Listner.APIServiceCallback;
import com.activity.AppController;
import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.network.ConnectionProvider;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

public class APIService {


    /**
     * shouldCache allows answering from a cached body and, on the network path, decides whether
     * the response is stored. ignoreCache matters only after a cached body was delivered, where it
     * forces a refresh when online.
     */
    public static void callJsonObjectRequest(final Context mcontext, final String actionUrl, final String actionTag, boolean shouldCache, boolean ignoreCache, final APIServiceCallback callback) {

        AppLog.d(" -- url --" + actionTag + " --> " + actionUrl);

        // The 1 is the cache lifetime in days that parseNetworkResponse uses.
        CachingVolleyNetworkData req = new CachingVolleyNetworkData(Request.Method.GET, actionUrl, 1, new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // parseCharset takes the charset from Content-Type and falls back to Volley's
                    // default when none is given, so this can decode differently from the UTF-8
                    // used for cached bodies.
                    String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    callback.apiCallResult("success", actionTag, jsonString);

                    AppLog.d("inside response " + actionTag + "\n" + jsonString);

                } catch (UnsupportedEncodingException exception) {
                    exception.printStackTrace();
                    callback.apiCallResult("error", actionTag, "Missing Value");

                    AppLog.d("inside response " + actionTag + "\n" + "Missing Value");

                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppLog.d("inside error " + actionTag + "\n" + error);

                callback.apiCallResult("error", actionTag, getMessage(error));

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The timestamp is in whole seconds. The same string goes into ts-key and into the
                // signed text, so the two headers stay consistent.
                String ts = Long.valueOf(System.currentTimeMillis() / 1000L).toString();

                params.put("api-key", AppController.getInstance().getAppKey());
                params.put("ts-key", ts);
                // The signed text is the salt, then the request URL with its host prefix removed,
                // then "&ts=" and the timestamp. requestUrl is CachingVolleyNetworkData's
                // package-visible copy of the URL.
                params.put("enurl", getSecureUrl("YOUR_URL_SIGNING_SALT" + this.requestUrl.replace("https://api.eventapp.example", "") + "&ts=" + ts));
                params.put("User-Agent", AppController.getInstance().UserAgent("abc"));

                AppLog.d(" --abc-- " + ts);


                return params;
            }
        };


        Cache cache = AppController.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(actionUrl);
        // A cached body is delivered synchronously on the caller's thread, before any network
        // work.
        if (entry != null && shouldCache) {
            try {
                String data = new String(entry.data, "UTF-8");
                callback.apiCallResult("success", actionTag, data);

                // When online with ignoreCache set, the entry is invalidated and the request is
                // sent, so the callback fires a second time with the fresh body or an error.
                if (ConnectionProvider.isConnectingToInternet(mcontext) && ignoreCache) {
                    AppController.getInstance().getRequestQueue().getCache().invalidate(actionUrl, true);
                    AppController.getInstance().addToRequestQueue(req);
                }


                return;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // If the cached bytes cannot be decoded, the request is sent instead, without
                // setShouldCache or a tag.
                AppController.getInstance().addToRequestQueue(req);
            }

        } else {

            req.setShouldCache(shouldCache);
            // Adding request to request queue
            AppController.getInstance().addToRequestQueue(req, actionTag);
        }
    }

    /**
     * Returns the lowercase hex SHA-256 of stringUrl, 64 characters long, or null if SHA-256 is
     * unavailable; the bytes use the platform default charset.
     */
    public static  String getSecureUrl(final String stringUrl){
        String signature = null;
        try {

            MessageDigest digest;
            StringBuilder hexString = new StringBuilder();
            digest = MessageDigest.getInstance("SHA-256");
            byte[] digestByte = digest.digest(stringUrl.getBytes());
            for (int i = 0; i < digestByte.length; i++) {
                // Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
                // keeping two-digit padding: byte 0x0A gives 266, hex "10a", kept as "0a".
                hexString.append(Integer.toString((digestByte[i] & 0xff) + 0x100, 16).substring(1));
            }
            signature = hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        return signature;
    }

    /**
     * Matches the exact simple class name, so a subclass with its own name falls through to the
     * generic message.
     */
    public static String getMessage(VolleyError error) {
        if (error.getClass().getSimpleName().equals("NoConnectionError")) {
            return "No Internet connection.";
        } else if (error.getClass().getSimpleName().equals("NetworkError")) {
            return "Connection error.Please try again.";
        } else if (error.getClass().getSimpleName().equals("TimeoutError")) {
            return "Connection time out.Please try again.";
        } else if (error.getClass().getSimpleName().equals("ServerError")) {
            return "Server is not responding.Please try again.";
        } else {
            return "Connection error.Please try again.";
        }
    }
}
