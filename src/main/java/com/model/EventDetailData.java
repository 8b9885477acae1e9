/*
 * Holds the event detail as plain text fields with accessors that store and return values
 * unchanged, so every date part, coordinate and count stays a String and any parsing or arithmetic
 * happens in the caller. Nothing here derives one field from another; each part must be set on its
 * own, and an unset field reads as null.
 */
package com.model;

/**
 * The event detail flattened for the home screen: names, dates split into parts, venue and counts,
 * filled from the event detail response.
 */
public class EventDetailData {

    /**
     * eventID and eventEditionID are separate keys; setting one leaves the other as it was.
     */
    private String eventID;
    private String eventName;
    private String shortName;
    private String eventEditionID;
    private String eventUrl;
    private String eventImage;
    /**
     * badgeEnable is a String flag, not a boolean; whatever text is set is returned, so callers
     * decide which values mean enabled.
     */
    private String badgeEnable;
    private String city;
    private String country;
    /**
     * eventDate, eventMonth and eventYear are a third set of date parts beside the start and end
     * sets below; none of the three sets is computed from another or from eventDatefull.
     */
    private String eventDate;
    private String eventMonth;
    private String eventYear;
    /**
     * The start parts are stored apart from the end parts, so an event whose start and end fall in
     * different months or years keeps each part exactly as given.
     */
    private String eventStartDate;
    private String eventStartMonth;
    private String eventStartYear;
    private String eventEndDate;
    private String eventEndMonth;
    private String eventEndYear;
    /**
     * The full start and end strings are kept alongside the split parts and are not checked
     * against them, so a caller that changes one form must also update the other.
     */
    private String eventDatefull;
    private String eventEndDateFull;
    private String vanueName;
    private String vanueAdress;
    /**
     * venueId is independent of the venue name and address; updating the venue means setting each
     * of these fields.
     */
    private String venueId;
    /**
     * Latitude and longitude are strings, so placing them on a map requires parsing both, and
     * Double.parseDouble on an unset (null) value throws rather than returning zero.
     */
    private String vanueLat;
    private String vanueLong;
    /**
     * The three counts are text, not numbers, so a count such as 1200 comes back as the exact
     * string it was set with and is shown or parsed by the caller.
     */
    private String visitorCount;
    private String speakerCount;
    private String exhibitorCount;

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getEventEditionID() {
        return eventEditionID;
    }

    public void setEventEditionID(String eventEditionID) {
        this.eventEditionID = eventEditionID;
    }

    public String getEventUrl() {
        return eventUrl;
    }

    public void setEventUrl(String eventUrl) {
        this.eventUrl = eventUrl;
    }

    public String getEventImage() {
        return eventImage;
    }

    public void setEventImage(String eventImage) {
        this.eventImage = eventImage;
    }

    public String getBadgeEnable() {
        return badgeEnable;
    }

    public void setBadgeEnable(String badgeEnable) {
        this.badgeEnable = badgeEnable;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventMonth() {
        return eventMonth;
    }

    public void setEventMonth(String eventMonth) {
        this.eventMonth = eventMonth;
    }

    public String getEventYear() {
        return eventYear;
    }

    public void setEventYear(String eventYear) {
        this.eventYear = eventYear;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventStartMonth() {
        return eventStartMonth;
    }

    public void setEventStartMonth(String eventStartMonth) {
        this.eventStartMonth = eventStartMonth;
    }

    public String getEventStartYear() {
        return eventStartYear;
    }

    public void setEventStartYear(String eventStartYear) {
        this.eventStartYear = eventStartYear;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventEndMonth() {
        return eventEndMonth;
    }

    public void setEventEndMonth(String eventEndMonth) {
        this.eventEndMonth = eventEndMonth;
    }

    public String getEventEndYear() {
        return eventEndYear;
    }

    public void setEventEndYear(String eventEndYear) {
        this.eventEndYear = eventEndYear;
    }

    public String getEventDatefull() {
        return eventDatefull;
    }

    public void setEventDatefull(String eventDatefull) {
        this.eventDatefull = eventDatefull;
    }

    public String getEventEndDateFull() {
        return eventEndDateFull;
    }

    public void setEventEndDateFull(String eventEndDateFull) {
        this.eventEndDateFull = eventEndDateFull;
    }

    public String getVanueName() {
        return vanueName;
    }

    public void setVanueName(String vanueName) {
        this.vanueName = vanueName;
    }

    public void setVanueAdress(String vanueAdress) {
        this.vanueAdress = vanueAdress;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getVanueLat() {
        return vanueLat;
    }

    public void setVanueLat(String vanueLat) {
        this.vanueLat = vanueLat;
    }

    public String getVanueLong() {
        return vanueLong;
    }

    public void setVanueLong(String vanueLong) {
        this.vanueLong = vanueLong;
    }

    public void setVisitorCount(String visitorCount) {
        this.visitorCount = visitorCount;
    }

    public void setSpeakerCount(String speakerCount) {
        this.speakerCount = speakerCount;
    }

    public void setExhibitorCount(String exhibitorCount) {
        this.exhibitorCount = exhibitorCount;
    }
}
