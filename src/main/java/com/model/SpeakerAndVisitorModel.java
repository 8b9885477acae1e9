/*
 * Carries one person's details between list screens and the profile card. It is a plain set of
 * String fields plus a list of Agenda entries, filled by setters and read by getters with no
 * checks and no derived values. Because it is Serializable and travels in Intents, every field it
 * holds must be serializable. The Strings and the ArrayList are; each Agenda placed in the list
 * must be too, or writing the extra throws NotSerializableException.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One person (speaker, visitor, exhibitor contact) for the lists and the profile card; the agenda card
 * reuses it for a session. Passed as "listData" in Intents and kept in Agenda, so it is Serializable.
 */
public class SpeakerAndVisitorModel implements Serializable {

    private String userID;
    private String speakerID;
    private String eventID;
    private String eventName;
    private String name;
    private String title;
    private String designation;
    private String company;
    private String summary;
    private String city;
    private String country;
    /**
     * location is its own field beside city and country, and nothing here joins them, so a
     * combined "city, country" text has to be built and set by the caller.
     */
    private String location;
    private String img_url;
    private String fbUrl;
    private String linkedinUrl;
    private String gMailID;
    private String phnNmbr;
    /**
     * connectStatus and connectionId are held as plain strings; this class neither checks nor
     * converts them.
     */
    private String connectStatus;
    private String connectionId;
    /**
     * Check-in values stay strings as received, so any time comparison has to parse checkInTime
     * first.
     */
    private String checkInStatus;
    private String checkInTime;
    private String atLocationStatus;
    private String accessKey;
    /**
     * Starts as an empty list, so getAgenda never returns null on a fresh object. setAgenda
     * replaces the list, and passing null there makes getAgenda return null.
     */
    private List<Agenda> agenda = new ArrayList<>();

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setSpeakerID(String speakerID) {
        this.speakerID = speakerID;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getFbUrl() {
        return fbUrl;
    }

    public void setFbUrl(String fbUrl) {
        this.fbUrl = fbUrl;
    }

    public String getLinkedinUrl() {
        return linkedinUrl;
    }

    public void setLinkedinUrl(String linkedinUrl) {
        this.linkedinUrl = linkedinUrl;
    }

    /**
     * The getter is named getgMailID after the field, so code that looks for a getGMailID accessor
     * finds none.
     */
    public String getgMailID() {
        return gMailID;
    }

    public void setgMailID(String gMailID) {
        this.gMailID = gMailID;
    }

    public void setPhnNmbr(String phnNmbr) {
        this.phnNmbr = phnNmbr;
    }

    public String getConnectStatus() {
        return connectStatus;
    }

    public void setConnectStatus(String connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public String getCheckInStatus() {
        return checkInStatus;
    }

    public void setCheckInStatus(String checkInStatus) {
        this.checkInStatus = checkInStatus;
    }

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getAtLocationStatus() {
        return atLocationStatus;
    }

    public void setAtLocationStatus(String atLocationStatus) {
        this.atLocationStatus = atLocationStatus;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this object's agenda.
     */
    public List<Agenda> getAgenda() {
        return agenda;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setAgenda(List<Agenda> agenda) {
        this.agenda = agenda;
    }
}
