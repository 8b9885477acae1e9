package com.model;

/**
 * One place suggestion of the city search: its description and place id.
 */
public class GooglePlaceDetailHolder {

    /**
     * The field keeps its spelling, which the getter name follows.
     */
    private String descrpition;
    private String placeid;

    /**
     * Both values are set only here and no setters exist, so an instance never changes after
     * construction.
     */
    public GooglePlaceDetailHolder(String descrpition, String placeid) {
        this.descrpition = descrpition;
        this.placeid = placeid;
    }

    public String getDescrpition() {
        return descrpition;
    }

    public String getPlaceid() {
        return placeid;
    }
}
