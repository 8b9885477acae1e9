package com.model;

/**
 * The visitor's badge: badge id and the URLs of its QR and bar code images.
 */
public class BadgeModel {

    /**
     * The underscores are part of the getter and setter names, so renaming a field changes the
     * names callers use.
     */
    private String badge_id;
    /**
     * Both code fields hold URLs as Strings, not image data, and stay null until their setters
     * run.
     */
    private String qr_code;
    private String bar_code;

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
    }

    public String getQr_code() {
        return qr_code;
    }

    public void setQr_code(String qr_code) {
        this.qr_code = qr_code;
    }

    public String getBar_code() {
        return bar_code;
    }

    public void setBar_code(String bar_code) {
        this.bar_code = bar_code;
    }
}
