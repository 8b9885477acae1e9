package com.network;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Returns the raw NetworkResponse and keeps it in the Volley cache for cacheTime milliseconds,
 * whatever the server headers say. Within that time the cached copy is answered without a network
 * call; a cacheTime of 0 always goes to the network.
 */
public class CacheRequest extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final Response.ErrorListener mErrorListener;
    long cacheTime;

    public CacheRequest(int method, String url, long cacheTime, Response.Listener<NetworkResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mErrorListener = errorListener;
        this.cacheTime = cacheTime;
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);

        long now = System.currentTimeMillis();
        entry.data = response.data;
        entry.softTtl = now + cacheTime;
        entry.ttl = now + cacheTime;

        String headerValue;
        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        entry.responseHeaders = response.headers;

        return Response.success(response, entry);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
