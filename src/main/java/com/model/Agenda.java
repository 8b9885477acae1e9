/*
 * Plain data holder for one agenda session, filled through setters and read through getters, with
 * no logic beyond getTab. Every field is a String except the speaker list and the selected flag.
 * Any parsing of dates, times, reminder values or the rating is therefore left to the code that
 * reads them. Because it is Serializable, any new field added here must itself be serializable, or
 * passing the object in an Intent will fail.
 */
package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One agenda session as the agenda lists, filters and the session card show it. Serializable because
 * it travels in Intents ("agendaModel", "agenda_model") and inside EventModel.
 * Dates, times, reminder values and the rating are kept as the display strings the callers build.
 */
public class Agenda implements Serializable {

    /**
     * Kept as a String. SaveNotes compares it with String.valueOf of a note's integer entityId, so
     * a match needs plain digits without padding, for example "42" and not "042".
     */
    private String agendaID;
    private String title;
    /**
     * SaveNotes hides the description view when this is blank.
     */
    private String des;
    private String date;
    private String dateSimple;
    private String time;
    private String startTime;
    private String endTime;
    /**
     * This is the same value that getTab returns.
     */
    private String days;
    private String hall;
    private String type;
    private String sessionType;
    private String color;
    private String status;
    private String alertTime;
    private String setBefore;
    private String postTime;
    /**
     * Stored as text, so any numeric use must parse it first.
     */
    private String sessionRating;
    private String webcasturl;
    private String hostedby;
    /**
     * Starts as an empty list, so getSpeaker returns null only after setSpeaker has been given
     * null.
     */
    private List<SpeakerAndVisitorModel> speaker = new ArrayList<>();
    /**
     * Defaults to false, so a new Agenda starts unselected.
     */
    private boolean selected;

    public String getAgendaID() {
        return agendaID;
    }

    public void setAgendaID(String agendaID) {
        this.agendaID = agendaID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateSimple() {
        return dateSimple;
    }

    public void setDateSimple(String dateSimple) {
        this.dateSimple = dateSimple;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHall() {
        return hall;
    }

    public void setHall(String hall) {
        this.hall = hall;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSessionType() {
        return sessionType;
    }

    public void setSessionType(String sessionType) {
        this.sessionType = sessionType;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlertTime() {
        return alertTime;
    }

    public void setAlertTime(String alertTime) {
        this.alertTime = alertTime;
    }

    public String getSetBefore() {
        return setBefore;
    }

    public void setSetBefore(String setBefore) {
        this.setBefore = setBefore;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getSessionRating() {
        return sessionRating;
    }

    public void setSessionRating(String sessionRating) {
        this.sessionRating = sessionRating;
    }

    public String getWebcasturl() {
        return webcasturl;
    }

    public void setWebcasturl(String webcasturl) {
        this.webcasturl = webcasturl;
    }

    public void setHostedby(String hostedby) {
        this.hostedby = hostedby;
    }

    public List<SpeakerAndVisitorModel> getSpeaker() {
        return speaker;
    }

    /**
     * This stores the caller's list reference without copying its items, so later changes to
     * either one show in both.
     */
    public void setSpeaker(List<SpeakerAndVisitorModel> speaker) {
        this.speaker = speaker;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The day tab a session belongs to ("Day 1", "Day 2" ...), which is the value setDays stores.
     */
    public String getTab() {
        return days;
    }
}
