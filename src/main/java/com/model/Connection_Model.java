/*
 * Holds a connection's fields with plain accessors that store and return values without checks or
 * conversion, so each list fills only the fields it shows and the rest keep their Java defaults.
 */
package com.model;

import java.io.Serializable;

/**
 * One row of the connection, pending-request and notes lists, and the conversation partner handed to
 * ChatActivity as "Connection_Pending_model", so it is Serializable.
 */
public class Connection_Model implements Serializable {

    /**
     * Every field is a String, int or boolean, so serializing this object for ChatActivity carries
     * all eleven fields.
     */
    private String connectionId;
    private String sender_ID;
    private String name;
    private String title;
    private String img_url;
    private String message;
    /**
     * The unread count is kept as text, so any arithmetic or comparison needs parsing by the
     * caller; left unset it is null, unlike notesCount, which starts at 0.
     */
    private String msgCount;
    private String date;
    private int notesCount;
    /**
     * note and notesCount are set independently: setting a count does not turn note on, and
     * neither setter checks the other.
     */
    private boolean note;
    private boolean organiser;

    public String getConnectionId() {
        return connectionId;
    }

    public void setConnectionId(String connectionId) {
        this.connectionId = connectionId;
    }

    public void setSender_ID(String sender_ID) {
        this.sender_ID = sender_ID;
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

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsgCount() {
        return msgCount;
    }

    public void setMsgCount(String msgCount) {
        this.msgCount = msgCount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getNotesCount() {
        return notesCount;
    }

    public void setNotesCount(int notesCount) {
        this.notesCount = notesCount;
    }

    public boolean isNote() {
        return note;
    }

    public void setNote(boolean note) {
        this.note = note;
    }

    public boolean isOrganiser() {
        return organiser;
    }

    public void setOrganiser(boolean organiser) {
        this.organiser = organiser;
    }
}
