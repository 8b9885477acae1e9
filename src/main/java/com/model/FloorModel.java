package com.model;

import java.io.Serializable;

/**
 * One floor plan of an event: hall name, image url and type ("dynamic" for the interactive plan,
 * "static" for a hall). Kept in EventModel, so it is Serializable.
 */
public class FloorModel implements Serializable {

    /**
     * All fields are Strings, so the class serializes as part of EventModel; a new field must be
     * Serializable or transient.
     */
    private String hallName;
    private String hallImage;
    /**
     * Only "dynamic" and "static" are described, and nothing here rejects other values, so an
     * unknown type must be handled by the reader.
     */
    private String type;

    public String getHallName() {
        return hallName;
    }

    public void setHallName(String hallName) {
        this.hallName = hallName;
    }

    public String getHallImage() {
        return hallImage;
    }

    public void setHallImage(String hallImage) {
        this.hallImage = hallImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
