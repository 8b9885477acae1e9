package com.utils;

/**
 * This class holds only shared constants, with no state or methods.
 */
public class StringUtils {
    /**
     * API host with a trailing slash; callers append "index.php/...". APIService strips this host
     * (without the slash) when it signs a request url.
     */
    public static final String API_URL_HEADER_FOR_VISITOR_AND_SPEAKER = "https://api.eventapp.example/";
    /**
     * Page size of the paged lists.
     */
    public static final int MAX_RESULT = 30;
}
