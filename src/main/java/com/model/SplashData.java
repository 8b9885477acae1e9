/*
 * Holds the splash screen's values as plain fields with accessors, with no checks and no derived
 * values. The three sponsor images are numbered fields rather than a list, so code fills and reads
 * each slot by its number.
 */
package com.model;

/**
 * What the splash view shows for a single-event app: event name, date, venue, event count and three
 * sponsor images. Saved as JSON by AppController.saveSplashData.
 */
public class SplashData {

    private String eventName;
    private String eventDate;
    private String eventVenue;
    /**
     * An int, so a count that was never set reads 0 rather than null, unlike the Integer
     * eventCount of User.
     */
    private int eventCount;
    /**
     * A slot that was never set returns null.
     */
    private String imageUrl1;
    private String imageUrl2;
    private String imageUrl3;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public void setEventVenue(String eventVenue) {
        this.eventVenue = eventVenue;
    }

    public int getEventCount() {
        return eventCount;
    }

    public void setEventCount(int eventCount) {
        this.eventCount = eventCount;
    }

    public String getImageUrl1() {
        return imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        this.imageUrl1 = imageUrl1;
    }

    public String getImageUrl2() {
        return imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        this.imageUrl2 = imageUrl2;
    }

    public String getImageUrl3() {
        return imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        this.imageUrl3 = imageUrl3;
    }
}
