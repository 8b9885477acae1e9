package com.model;

/**
 * One product category of the event's exhibitors, with its exhibitor count.
 */
public class ProductModel {

    private String id;
    private String name;
    /**
     * The exhibitor count is held as a String, so any numeric use must parse it first.
     */
    private String count;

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

    public void setCount(String count) {
        this.count = count;
    }
}
