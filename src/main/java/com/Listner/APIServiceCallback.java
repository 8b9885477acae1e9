package com.Listner;

/**
 * Result of a request made through APIService. status is "success" or "error"; tag is the tag the
 * caller passed with the request; responseJson is the response body on success and the error
 * text otherwise.
 */
public interface APIServiceCallback {

    /**
     * tag lets one callback tell its requests apart, as CommentBox checks for "feed_comments".
     */
    void apiCallResult(String status, String tag, String responseJson);
}
