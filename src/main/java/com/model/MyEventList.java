/*
 * Carries one event-app entry as strings: identity, edition, place, dates, app and store links,
 * api key and colours. Every value is set and read through get/set pairs with no parsing or
 * checks. Start and end dates appear twice: once as start_date and end_date, and again split into
 * day, month and year fields. Nothing keeps the two forms in step. The class implements
 * Serializable with no declared serialVersionUID, so any change to its fields changes the derived
 * identifier and breaks reading earlier serialized instances.
 */
package com.model;

import java.io.Serializable;

public class MyEventList implements Serializable {
    /**
     * These fields have package access, so other classes in com.model can read and write them
     * directly without the accessors. Each is null until set.
     */
    String id, edition, name, city, country;
    String start_date, end_date;
    String appId,apiKey,logo;
    String eventStartDate,eventEndDate,eventStartMonth,eventEndMonth,eventStartYear,eventEndYear;
    String androidApp,iOSApp,published,androidDomain;
    String appType;
    String playstoreUrl;
    String appStoreUrl;
    /**
     * Colour values are stored exactly as given, with no format enforced. A caller that parses
     * them must handle null and malformed text.
     */
    String primaryColor;

    public String getApiKey() {
        return apiKey;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }

    /**
     * This field is declared after the accessors that use it, which Java permits for fields. It
     * pairs with primaryColor above.
     */
    String secondaryColor;



    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getPlaystoreUrl() {
        return playstoreUrl;
    }

    public void setPlaystoreUrl(String playstoreUrl) {
        this.playstoreUrl = playstoreUrl;
    }

    public String getAppStoreUrl() {
        return appStoreUrl;
    }

    public void setAppStoreUrl(String appStoreUrl) {
        this.appStoreUrl = appStoreUrl;
    }

    public String getAndroidDomain() {
        return androidDomain;
    }

    public void setAndroidDomain(String androidDomain) {
        this.androidDomain = androidDomain;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public String getAndroidApp() {
        return androidApp;
    }

    public void setAndroidApp(String androidApp) {
        this.androidApp = androidApp;
    }

    /**
     * Reads the iOSApp field under a differently capitalised accessor name, so a search for one
     * spelling misses the other.
     */
    public String getIoSApp() {
        return iOSApp;
    }

    public void setIoSApp(String iOSApp) {
        this.iOSApp = iOSApp;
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

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEdition() {
        return edition;
    }

    public void setEdition(String edition) {
        this.edition = edition;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    /**
     * start_date and end_date are independent of eventStartDate and eventEndDate. Setting one pair
     * leaves the other unchanged.
     */
    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }
}
