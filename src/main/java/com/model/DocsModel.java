/*
 * Pairs a document's display name with its url, stored and returned unchanged with no checks; both
 * are null until set.
 */
package com.model;

/**
 * One event document: its name and url.
 */
public class DocsModel {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
