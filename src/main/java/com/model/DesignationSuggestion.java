package com.model;

/**
 * One designation of the designation suggestions; the dropdown shows its title.
 */
public class DesignationSuggestion {

    private String title;
    private String id;

    public DesignationSuggestion(String title, String id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The dropdown text comes from here; a null title returns null.
     */
    @Override
    public String toString() {
        return title;
    }
}
