/*
 * Holds one event's data as mutable fields with get/set pairs, and implements Serializable so an
 * instance can pass through Java serialization along with everything it references. Most values
 * are kept as strings, including counts, coordinates, fee and distance, and several date forms sit
 * side by side in separate fields. No setter parses, validates or keeps these values consistent
 * with one another. The agenda, floor-model and sub-venue lists start empty, and their setters
 * replace them by reference. Fields have package access, so other classes in com.model can read or
 * write them without the accessors.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes that identifier, and older serialized instances then fail to
 * deserialize.
 */
public class EventModel implements Serializable {
    /**
     * These fields have package access like the other untagged fields. They stay null until set,
     * and code in the same package can bypass the setters.
     */
    String eventID, venueName, eventDate, eventName, applyFilter, eventMonth, eventEditionID, eventUrl;
    boolean attend;
    String shortName;
    /**
     * This is a primitive long, so an unset value reads as 0 and cannot be told apart from an
     * event that is zero days away.
     */
    long daysToGo;
    String eventFee;
    /**
     * Start and end dates are split into separate day, month and year strings next to eventDate,
     * fullStartDate and fullEndDate. Nothing here derives one form from another, so whoever fills
     * the object must set each form it later reads.
     */
    String distance,eventStartDate,eventEndDate,eventStartMonth,eventEndMonth,eventStartYear,eventEndYear;
    /**
     * Counts and coordinates are strings, so any arithmetic, comparison or map use must parse them
     * first. A null here means the value was never set, not zero.
     */
    String lat, longi, venueAddress,badgeEnabled, followCount, speakerCount,exhibitorCount,boothNumber,eventYear, fullStartDate,venueId,fullEndDate;
    /**
     * Starts as an empty list, so the getter returns non-null until a setter passes null.
     * setSubvenue stores the given list itself rather than a copy, so later changes by the caller
     * show through here.
     */
    private List<String> subvenue = new ArrayList<>();
    private AgendaTabFilter agendaTabFilter;



    boolean online = false;

    String website, linkedIn,twitter,facebook;

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getWebsite() {
        return website;
    }
    /**
     * The agenda list, like the floor-model and sub-venue lists, is shared by reference with
     * whoever calls its getter or setter. Serializing this object also writes each element, and
     * fails with NotSerializableException if an element's class is not serializable.
     */
    private List<Agenda> agendaList = new ArrayList<>();

    public List<Agenda> getAgendaList() {
        return agendaList;
    }

    public void setAgendaList(List<Agenda> agendaList) {
        this.agendaList = agendaList;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getLinkedIn() {
        return linkedIn;
    }

    public void setLinkedIn(String linkedIn) {
        this.linkedIn = linkedIn;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    /**
     * Like agendaTabFilter, this reference is written during Java serialization when it is
     * non-null, so its class falls under the same serializability rule as the list elements.
     */
    private TabName tabName;

    public TabName getTabName() {
        return tabName;
    }

    public void setTabName(TabName tabName) {
        this.tabName = tabName;
    }


    private List<FloorModel> floorModels = new ArrayList<>();

    public List<FloorModel> getFloorModels() {
        return floorModels;
    }

    public void setFloorModels(List<FloorModel> floorModels) {
        this.floorModels = floorModels;
    }


    /**
     * Starts as "priorToEvent", which getEventStatus returns until setEventStatus is called. After
     * that the field takes any string, including null.
     */
    String eventStatus = "priorToEvent";

    public String getEventStatus() {
        return eventStatus;
    }

    public void setEventStatus(String eventStatus) {
        this.eventStatus = eventStatus;
    }


    public String getFullEndDate() {
        return fullEndDate;
    }

    public AgendaTabFilter getAgendaTabFilter() {
        return agendaTabFilter;
    }

    public void setAgendaTabFilter(AgendaTabFilter agendaTabFilter) {
        this.agendaTabFilter = agendaTabFilter;
    }

    public void setFullEndDate(String fullEndDate) {
        this.fullEndDate = fullEndDate;
    }

    public List<String> getSubvenue() {
        return subvenue;
    }

    public void setSubvenue(List<String> subvenue) {
        this.subvenue = subvenue;
    }

    public String getVenueId() {
        return venueId;
    }

    public void setVenueId(String venueId) {
        this.venueId = venueId;
    }

    public String getFullStartDate() {
        return fullStartDate;
    }

    public void setFullStartDate(String fullStartDate) {
        this.fullStartDate = fullStartDate;
    }

    public String getEventStartMonth() {
        return eventStartMonth;
    }

    public void setEventStartMonth(String eventStartMonth) {
        this.eventStartMonth = eventStartMonth;
    }

    public String getEventEndMonth() {
        return eventEndMonth;
    }

    public void setEventEndMonth(String eventEndMonth) {
        this.eventEndMonth = eventEndMonth;
    }

    public String getEventStartYear() {
        return eventStartYear;
    }

    public void setEventStartYear(String eventStartYear) {
        this.eventStartYear = eventStartYear;
    }

    public String getEventEndYear() {
        return eventEndYear;
    }

    public void setEventEndYear(String eventEndYear) {
        this.eventEndYear = eventEndYear;
    }

    public String getEventYear() {
        return eventYear;
    }

    public void setEventYear(String eventYear) {
        this.eventYear = eventYear;
    }

    /**
     * Reads the boothNumber field. The accessor is spelled differently from the field, so a search
     * for one name will not find uses of the other.
     */
    public String getBoothNmbr() {
        return boothNumber;
    }

    public void setBoothNmbr(String boothNumber) {
        this.boothNumber = boothNumber;
    }

    public String getExhibitorCount() {
        return exhibitorCount;
    }

    public void setExhibitorCount(String exhibitorCount) {
        this.exhibitorCount = exhibitorCount;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getSpeakerCount() {
        return speakerCount;
    }

    public void setSpeakerCount(String speakerCount) {
        this.speakerCount = speakerCount;
    }

    public String getBadgeEnabled() {
        return badgeEnabled;
    }

    public void setBadgeEnabled(String badgeEnabled) {
        this.badgeEnabled = badgeEnabled;
    }

    public String getVenueAddress() {
        return venueAddress;
    }

    public void setVenueAddress(String venueAddress) {
        this.venueAddress = venueAddress;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEventFee() {
        return eventFee;
    }

    public void setEventFee(String eventFee) {
        this.eventFee = eventFee;
    }

    public long getDaysToGo() {
        return daysToGo;
    }

    public void setDaysToGo(long daysToGo) {
        this.daysToGo = daysToGo;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public boolean isAttend() {
        return attend;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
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

    public String getEventMonth() {
        return eventMonth;
    }

    public void setEventMonth(String eventMonth) {
        this.eventMonth = eventMonth;
    }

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

    /**
     * Returns venueName despite the accessor's spelling, and the setter below writes the same
     * field.
     */
    public String getVanueName() {
        return venueName;
    }

    public void setVanueName(String venueName) {
        this.venueName = venueName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Reads applyFilter. The underscore form exists only in the accessor names, not in the field.
     */
    public String getApply_filter() {
        return applyFilter;
    }

    public void setApply_filter(String apply_filter) {
        this.applyFilter = apply_filter;
    }

}
