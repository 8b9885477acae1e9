/*
 * Stores a comment's author name, picture url, text and date as plain strings that are returned
 * unchanged.
 */
package com.model;

/**
 * One comment of a feed post, as the comment list shows it.
 */
public class FeedComment {

    private String userName;
    private String profilePicture;
    private String comment;
    /**
     * The date is kept as text, so any formatting or ordering by time is done by the caller, and
     * string order may not match time order.
     */
    private String date;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
