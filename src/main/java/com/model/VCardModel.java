/*
 * Holds the properties of one scanned badge as ten independent strings. Each setter stores its
 * argument unchanged, so null, empty or duplicate values stay exactly as passed, and no setter
 * depends on another being called first.
 */
package com.model;

/**
 * The properties of a scanned vCard badge.
 */
public class VCardModel {

    private String fn;
    private String org;
    private String tel;
    private String url;
    private String email;
    private String adr;
    private String note;
    private String photo;
    /**
     * userId and badgeId are kept apart from the card text fields but are set the same way.
     */
    private String userId;
    private String badgeId;

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setOrg(String org) {
        this.org = org;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAdr(String adr) {
        this.adr = adr;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBadgeId(String badgeId) {
        this.badgeId = badgeId;
    }
}
