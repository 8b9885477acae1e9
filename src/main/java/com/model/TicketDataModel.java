package com.model;

import java.io.Serializable;

/**
 * One ticket of an event: name, price, currency, description and type. A list of these goes to
 * TicketInfo as the Serializable "ticketData" extra.
 */
public class TicketDataModel implements Serializable {

    /**
     * Every field is a String, so a list of these serializes as the "ticketData" extra with no
     * extra work.
     */
    private String name;
    /**
     * price is text, so parse it before any arithmetic.
     */
    private String price;
    /**
     * currence is the field's own spelling; the accessors follow it.
     */
    private String currence;
    private String description;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrence() {
        return currence;
    }

    public void setCurrence(String currence) {
        this.currence = currence;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(String type) {
        this.type = type;
    }
}
