/*
 * Holds the labels the event chose for its tabs as plain String fields with accessors and no
 * logic. A label the event did not set reads as null.
 */
package com.model;

import java.io.Serializable;

/**
 * The names the event gives its tabs, kept in EventModel (so it is Serializable).
 */
public class TabName implements Serializable {

    /**
     * Every field is a String, so serializing a TabName along with EventModel needs no further
     * Serializable types.
     */
    private String agendaTab;
    private String visitorTab;
    private String exhibitorTab;
    private String speakerTab;
    private String floorPanTab;
    private String mapTab;
    private String organiserTab;
    private String sponsorsTab;
    private String badgeTab;

    /**
     * Getters return the stored text unchanged; no trimming or defaulting happens here.
     */
    public String getAgendaTab() {
        return agendaTab;
    }

    public void setAgendaTab(String agendaTab) {
        this.agendaTab = agendaTab;
    }

    public String getVisitorTab() {
        return visitorTab;
    }

    public void setVisitorTab(String visitorTab) {
        this.visitorTab = visitorTab;
    }

    public String getExhibitorTab() {
        return exhibitorTab;
    }

    public void setExhibitorTab(String exhibitorTab) {
        this.exhibitorTab = exhibitorTab;
    }

    public String getSpeakerTab() {
        return speakerTab;
    }

    public void setSpeakerTab(String speakerTab) {
        this.speakerTab = speakerTab;
    }

    public void setFloorPanTab(String floorPanTab) {
        this.floorPanTab = floorPanTab;
    }

    public void setMapTab(String mapTab) {
        this.mapTab = mapTab;
    }

    public String getOrganiserTab() {
        return organiserTab;
    }

    public void setOrganiserTab(String organiserTab) {
        this.organiserTab = organiserTab;
    }

    public void setSponsorsTab(String sponsorsTab) {
        this.sponsorsTab = sponsorsTab;
    }

    public String getBadgeTab() {
        return badgeTab;
    }

    public void setBadgeTab(String badgeTab) {
        this.badgeTab = badgeTab;
    }
}
