/*
 * Holds one exported connection as eleven String fields with plain accessors, so each column value
 * is exactly the text that was set and an unset column reads as null.
 */
package com.model;

/**
 * One connection as a row of the connection export (ConnectionListDBHandler, then the .xls file).
 */
public class ExportConntectionModel {

    /**
     * id is kept as text even when it looks numeric, so comparing ids as strings orders "10"
     * before "9".
     */
    private String id;
    private String name;
    private String email;
    private String phone;
    private String title;
    /**
     * title, company and designation are three separate fields; none is filled from another.
     */
    private String company;
    private String designation;
    private String cityName;
    private String countryName;
    /**
     * note and source are free text; nothing here limits their length or content, so an export row
     * carries them as set.
     */
    private String note;
    private String source;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
