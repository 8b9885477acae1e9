package com.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The agenda filter choices of an event: day labels, session types and venues. Kept in EventModel,
 * so it is Serializable.
 */
public class AgendaTabFilter implements Serializable {

    /**
     * Declared as ArrayList rather than List, so the field type itself is Serializable. Each list
     * is null until it is set.
     */
    private ArrayList<String> days;
    private ArrayList<String> types;
    private ArrayList<String> venues;

    public ArrayList<String> getDays() {
        return days;
    }

    public void setDays(ArrayList<String> days) {
        this.days = days;
    }

    public ArrayList<String> getTypes() {
        return types;
    }

    public void setTypes(ArrayList<String> types) {
        this.types = types;
    }

    public ArrayList<String> getVenues() {
        return venues;
    }

    public void setVenues(ArrayList<String> venues) {
        this.venues = venues;
    }
}
