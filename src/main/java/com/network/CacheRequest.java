package com.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.utils.CachingVolleyNetworkData;

/**
 * Returns the raw NetworkResponse and keeps it in the Volley cache for cacheTime milliseconds,
 * whatever the server headers say. Within that time the cached copy is answered without a network
 * call; a cacheTime of 0 always goes to the network. The entry is the one CachingVolleyNetworkData
 * builds, with these expiry times instead of its own.
 */
public class CacheRequest extends CachingVolleyNetworkData {
    long cacheTime;

    public CacheRequest(int method, String url, long cacheTime, Response.Listener<NetworkResponse> listener,
                        Response.ErrorListener errorListener) {
        // The 0 given to the superclass does not decide the expiry, because parseNetworkResponse
        // overwrites both expiry times with cacheTime.
        super(method, url, 0, listener, errorListener);
        this.cacheTime = cacheTime;
    }

    @Override
    public Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        Response<NetworkResponse> parsed = super.parseNetworkResponse(response);
        // Expiry is counted from the moment the response is parsed. For example, a cacheTime of
        // 60000 keeps the entry for one minute from then.
        parsed.cacheEntry.softTtl = System.currentTimeMillis() + cacheTime;
        // With ttl equal to softTtl, a stale entry is expired at once, so it is never served while
        // a refresh runs.
        parsed.cacheEntry.ttl = parsed.cacheEntry.softTtl;
        return parsed;
    }
}
