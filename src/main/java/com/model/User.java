/*
 * Holds the signed-in user's profile and the settings of the chosen event in one flat object of
 * private fields with plain accessors, so a single save writes both the identity and the event
 * flags. Strings read null until set, signUpType and appContact read 0, and the three booleans
 * read false. A freshly built User therefore looks like an unverified account that is neither an
 * organiser nor an event contact.
 */
package com.model;

/**
 * The signed-in user and the chosen event's settings for that user. Saved as JSON in SharedPreferences
 * by AppController.saveUser, so the field names are the stored keys.
 */
public class User {

    /**
     * Renaming any field here, for example event_id to eventId, changes its stored key. JSON saved
     * before the rename would then no longer fill that field, and it would read as null.
     */
    private String userID;
    private String encodeKey;
    private String userName;
    private String emailID;
    private String phoneNumber;
    private String picUrl;
    private String aboutUser;
    private String companyName;
    private String designation;
    private String website;
    private String cityID;
    private String cityName;
    private String countryID;
    private String countryName;
    private int signUpType;
    /**
     * These fields belong to the chosen event, not to the person, and the object keeps only one
     * set of them, so it holds a single event at a time.
     */
    private String event_id;
    private String editionID;
    private String visitor_id;
    private String eventPrivacy;
    /**
     * exhibitorStallBook and odashSubscription are strings, so any yes/no meaning they carry has
     * to be read by comparing text.
     */
    private String exhibitorStallBook;
    private String odashSubscription;
    /**
     * A boxed Integer that can be null. Unboxing it, as in int n = user.getEventCount(), throws
     * NullPointerException when it was never set.
     */
    private Integer eventCount;
    private int appContact;
    /**
     * The three flags are primitive booleans, so an unset value reads false, never null.
     */
    private boolean verifiedUser;
    private boolean appOrganiser;
    private boolean eventContact;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEncodeKey() {
        return encodeKey;
    }

    public void setEncodeKey(String encodeKey) {
        this.encodeKey = encodeKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmailID() {
        return emailID;
    }

    public void setEmailID(String emailID) {
        this.emailID = emailID;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getAboutUser() {
        return aboutUser;
    }

    public void setAboutUser(String aboutUser) {
        this.aboutUser = aboutUser;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryID() {
        return countryID;
    }

    public void setCountryID(String countryID) {
        this.countryID = countryID;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getSignUpType() {
        return signUpType;
    }

    public void setSignUpType(int signUpType) {
        this.signUpType = signUpType;
    }

    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public String getEditionID() {
        return editionID;
    }

    public void setEditionID(String editionID) {
        this.editionID = editionID;
    }

    public String getVisitor_id() {
        return visitor_id;
    }

    public void setVisitor_id(String visitor_id) {
        this.visitor_id = visitor_id;
    }

    public String getEventPrivacy() {
        return eventPrivacy;
    }

    public void setEventPrivacy(String eventPrivacy) {
        this.eventPrivacy = eventPrivacy;
    }

    public String getExhibitorStallBook() {
        return exhibitorStallBook;
    }

    public void setExhibitorStallBook(String exhibitorStallBook) {
        this.exhibitorStallBook = exhibitorStallBook;
    }

    public String getOdashSubscription() {
        return odashSubscription;
    }

    public void setOdashSubscription(String odashSubscription) {
        this.odashSubscription = odashSubscription;
    }

    /**
     * Returns the boxed value as stored, null included.
     */
    public Integer getEventCount() {
        return eventCount;
    }

    public void setEventCount(Integer eventCount) {
        this.eventCount = eventCount;
    }

    /**
     * Returns 0 when never set.
     */
    public int getAppContact() {
        return appContact;
    }

    public void setAppContact(int appContact) {
        this.appContact = appContact;
    }

    public boolean isVerifiedUser() {
        return verifiedUser;
    }

    public void setVerifiedUser(boolean verifiedUser) {
        this.verifiedUser = verifiedUser;
    }

    /**
     * The accessors spell APPOrganiser, but the field, and so the stored key, is appOrganiser.
     */
    public boolean isAPPOrganiser() {
        return appOrganiser;
    }

    public void setAPPOrganiser(boolean appOrganiser) {
        this.appOrganiser = appOrganiser;
    }

    public boolean isEventContact() {
        return eventContact;
    }

    public void setEventContact(boolean eventContact) {
        this.eventContact = eventContact;
    }
}
