/*
 * Holds one image's name, remote url, boxed id and Android Uri through plain get/set pairs. The
 * Integer id lets null mark an absent id, which a primitive int could not.
 */
package com.model;

import android.net.Uri;

import java.io.Serializable;

public class FullImage implements Serializable {

    String name;
    String url;
    Integer id;
    Uri uri;

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
