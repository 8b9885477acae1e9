/*
 * Plain holder of one app's fields from the container search, set one field at a time. Every value
 * is a String, including the colours, status flags, the published value and the date. Turning any
 * of them into numbers, colours or booleans is left to the code that reads them, which has to cope
 * with a null or malformed value. The class has no logic and no validation, so it holds whatever
 * the response gave.
 */
package com.model;

import java.io.Serializable;

/**
 * One app of the container search, copied from the app search response. Saved as JSON by
 * AppController.saveAppData and passed to SelectEventScreen as the "app_data" extra, so it is Serializable.
 */
public class AppData implements Serializable {

    /**
     * Held as a String, so two ids must be compared with equals and not ==.
     */
    private String appId;
    private String name;
    private String title;
    private String logo;
    private String appKey;
    private String androidDomain;
    /**
     * Status values are text, so checks against them are string comparisons.
     */
    private String androidStatus;
    private String published;
    private String appType;
    /**
     * Colours are kept exactly as given; converting them to a colour int happens wherever they are
     * used.
     */
    private String primaryColor;
    private String secondaryColor;
    private String playStoreLink;
    private String appStoreLink;
    private String description;
    private String iosStatus;
    private String webStatus;
    /**
     * A plain String with no format applied or checked here.
     */
    private String date;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAndroidDomain() {
        return androidDomain;
    }

    public void setAndroidDomain(String androidDomain) {
        this.androidDomain = androidDomain;
    }

    public String getAndroidStatus() {
        return androidStatus;
    }

    public void setAndroidStatus(String androidStatus) {
        this.androidStatus = androidStatus;
    }

    public String getPublished() {
        return published;
    }

    public void setPublished(String published) {
        this.published = published;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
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

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }

    public String getAppStoreLink() {
        return appStoreLink;
    }

    public void setAppStoreLink(String appStoreLink) {
        this.appStoreLink = appStoreLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIosStatus(String iosStatus) {
        this.iosStatus = iosStatus;
    }

    public void setWebStatus(String webStatus) {
        this.webStatus = webStatus;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
