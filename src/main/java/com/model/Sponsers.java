package com.model;

/**
 * One sponsor of the event: its title and logo url.
 */
public class Sponsers {

    private String title;
    /**
     * The url of the sponsor's logo image.
     */
    private String pic_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }
}
