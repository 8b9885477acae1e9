/*
 * Holds a contact person's name, email, phone, designation and picture url as five strings, stored
 * and returned without checks.
 */
package com.model;

/**
 * One contact person of the event organiser.
 */
public class OrganiserContact {

    private String name;
    private String email;
    /**
     * The contact number is text, so leading zeros or a plus sign are kept as set; dialing or
     * formatting is the caller's job.
     */
    private String contactNmbr;
    private String designation;
    /**
     * An unset picture url reads as null.
     */
    private String profilePicture;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNmbr() {
        return contactNmbr;
    }

    public void setContactNmbr(String contactNmbr) {
        this.contactNmbr = contactNmbr;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(String profilePicture) {
        this.profilePicture = profilePicture;
    }
}
