package com.utils;

import java.net.URI;
import java.net.URISyntaxException;

public class Utils {

    /**
     * Host of the url without a leading "www.", for example "https://www.example.com/a?b=1" gives
     * "example.com". A url without a host gives "".
     */
    public static String extractBaseDomain(String url) {
        String baseDomain = "";
        try {
            // URI is strict. Spaces or other unescaped characters throw, and the result is then
            // "".
            String host = new URI(url).getHost();
            if (host != null) {
                baseDomain = host.startsWith("www.") ? host.substring(4) : host;
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return baseDomain;
    }
}
