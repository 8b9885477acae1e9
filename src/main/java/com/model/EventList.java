/*
 * Carries one event's list-row data as fields with plain accessors that neither validate nor
 * convert, so the status, privacy and booking values stay as the text they were given.
 */
package com.model;

/**
 * One event of an app's event list (app_events), as the event list rows show it.
 */
public class EventList {

    /**
     * eventId and edition_id are separate identifiers; neither is derived from the other.
     */
    private String eventId;
    private String eventName;
    private String edition_id;
    /**
     * logoUrl is stored as given; an event whose logo was never set returns null.
     */
    private String logoUrl;
    private String cityName;
    private String countryName;
    /**
     * eventDate and event_date are distinct fields: writing one leaves the other untouched, so
     * callers must read the one that was filled.
     */
    private String eventDate;
    private String event_date;
    private String event_month;
    /**
     * eventStatus and eventStatusType are independent strings; callers decide how the two combine.
     */
    private String eventStatus;
    private String eventStatusType;
    private String event_privacy;
    /**
     * These two flags are strings rather than booleans, so a check must compare the text; unset
     * they are null, and calling equals on a null field throws.
     */
    private String odashSubscriptionEvent;
    private String exhibitorStallBooking;
    /**
     * appContactEvent is the only int here, so unlike the String fields it reads as 0, not null,
     * before it is set.
     */
    private int appContactEvent;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEdition_id() {
        return edition_id;
    }

    public void setEdition_id(String edition_id) {
        this.edition_id = edition_id;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEvent_date() {
        return event_date;
    }

    public String getEvent_month() {
        return event_month;
    }

    public void setEvent_month(String event_month) {
        this.event_month = event_month;
    }

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }

    public String getEventStatusType() {
        return eventStatusType;
    }

    public void setEventStatusType(String eventStatusType) {
        this.eventStatusType = eventStatusType;
    }

    public String getEvent_privacy() {
        return event_privacy;
    }

    public void setEvent_privacy(String event_privacy) {
        this.event_privacy = event_privacy;
    }

    public String getOdashSubscriptionEvent() {
        return odashSubscriptionEvent;
    }

    public void setOdashSubscriptionEvent(String odashSubscriptionEvent) {
        this.odashSubscriptionEvent = odashSubscriptionEvent;
    }

    public String getExhibitorStallBooking() {
        return exhibitorStallBooking;
    }

    public void setExhibitorStallBooking(String exhibitorStallBooking) {
        this.exhibitorStallBooking = exhibitorStallBooking;
    }

    public int getAppContactEvent() {
        return appContactEvent;
    }

    public void setAppContactEvent(int appContactEvent) {
        this.appContactEvent = appContactEvent;
    }
}
