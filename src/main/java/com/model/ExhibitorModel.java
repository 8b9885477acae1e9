/*
 * Holds one exhibitor's text fields plus a showMore flag, with accessors that store and return
 * values unchanged, and a toString that lets a suggestion list display the exhibitor by name.
 */
package com.model;

/**
 * One exhibitor as the exhibitor lists and search show it.
 */
public class ExhibitorModel {

    private String exbId;
    private String name;
    private String logo;
    private String website;
    /**
     * products and profile are single strings, not lists; any splitting into items is left to the
     * caller.
     */
    private String products;
    private String profile;
    private String city;
    private String country;
    private String boothNmbr;
    /**
     * exhibitor_status is kept as text; the class attaches no meaning to particular values.
     */
    private String exhibitor_status;
    /**
     * showMore is the only field that is not a String and starts false, so a new exhibitor begins
     * with it off until setShowMore(true) is called.
     */
    private boolean showMore;

    public String getExbId() {
        return exbId;
    }

    public void setExbId(String exbId) {
        this.exbId = exbId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getProducts() {
        return products;
    }

    public void setProducts(String products) {
        this.products = products;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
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

    public String getBoothNmbr() {
        return boothNmbr;
    }

    public void setBoothNmbr(String boothNmbr) {
        this.boothNmbr = boothNmbr;
    }

    public String getExhibitor_status() {
        return exhibitor_status;
    }

    public void setExhibitor_status(String exhibitor_status) {
        this.exhibitor_status = exhibitor_status;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /** The name, which a picked search suggestion writes into the search box. */
    @Override
    public String toString() {
        // An exhibitor whose name was never set returns null here.
        return name;
    }
}
