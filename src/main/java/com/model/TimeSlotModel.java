package com.model;

/**
 * One row of the schedule time slots: the full-hour and half-hour labels.
 */
public class TimeSlotModel {

    /**
     * Display labels only; nothing here parses them as times.
     */
    private String fullHour;
    private String halfHour;

    public String getFullHour() {
        return fullHour;
    }

    public String getHalfHour() {
        return halfHour;
    }
}
