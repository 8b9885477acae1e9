/*
 * Keeps the organiser's id, name, address, city, country and logo url with plain accessors that
 * store and return each value unchanged.
 */
package com.model;

import java.io.Serializable;

/**
 * The event organiser, filled from the event detail and handed to the Organiser screen as
 * "organiserModel", so it is Serializable.
 */
public class OrganiserModel implements Serializable {

    /**
     * All six fields are Strings, so serializing the object for the Organiser screen carries every
     * value, and unset ones arrive as null.
     */
    private String organiser_id;
    private String organiserName;
    /**
     * The address is one string kept apart from city and country; none of the three is built from
     * the others.
     */
    private String organiseAddress;
    private String city;
    private String country;
    private String logo;

    public String getOrganiser_id() {
        return organiser_id;
    }

    public void setOrganiser_id(String organiser_id) {
        this.organiser_id = organiser_id;
    }

    public String getOrganiserName() {
        return organiserName;
    }

    public void setOrganiserName(String organiserName) {
        this.organiserName = organiserName;
    }

    public String getOrganiseAddress() {
        return organiseAddress;
    }

    public void setOrganiseAddress(String organiseAddress) {
        this.organiseAddress = organiseAddress;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
