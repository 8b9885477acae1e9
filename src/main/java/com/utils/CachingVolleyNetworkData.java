/*
 * A Volley request that returns the raw NetworkResponse and writes a cache entry with its own
 * lifetime, instead of using the server's cache headers. Volley runs parseNetworkResponse on a
 * worker thread to build that entry, then deliverResponse hands the response to the listener.
 */
package com.utils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

public class CachingVolleyNetworkData extends Request<NetworkResponse> {
    private final Response.Listener<NetworkResponse> mListener;
    private final Response.ErrorListener mErrorListener;
    /**
     * The URL is package-visible so APIService's anonymous subclass can read it when signing.
     */
    String requestUrl;
    int cacheDays = 1;

    /**
     * cacheDay sets how many days a stored response stays usable; APIService passes 1.
     */
    public CachingVolleyNetworkData(int method, String url, int cacheDay, Response.Listener<NetworkResponse> listener
            , Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.mListener = listener;
        this.mErrorListener = errorListener;
        this.requestUrl = url;
        this.cacheDays = cacheDay;

    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {

        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            entry = new Cache.Entry();
        }
        // The product is long arithmetic, so it does not overflow for large day counts;
        // 1 day is 86,400,000 ms.
        long cacheHitButRefreshed = (24L * 60 * 60 * 1000 * cacheDays); // cache will be hit for cacheDays days, but also refreshed on background

        long now = System.currentTimeMillis();
        long cacheExpired = now + cacheHitButRefreshed;

        entry.data = response.data;

        // A soft TTL equal to the write time makes every later hit count as stale but usable,
        // which is what makes Volley refetch in the background.
        entry.softTtl = now;
        entry.ttl = cacheExpired;

        String headerValue;
        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            entry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            entry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // All response headers are kept, so a later cache hit carries them too.
        entry.responseHeaders = response.headers;

        return Response.success(response, entry);
    }


    @Override
    public void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }
}
