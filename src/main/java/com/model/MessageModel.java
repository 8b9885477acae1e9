/*
 * Stores a chat message's text, date, time and sender picture as strings, plus a public isSelf
 * flag.
 */
package com.model;

/**
 * One chat message as the conversation list shows it.
 */
public class MessageModel {

    private String msg;
    private String date;
    private String time;
    /**
     * isPrivate is a String, not a boolean, so callers compare its text.
     */
    private String isPrivate;
    private String sender_pic;
    /**
     * isSelf is public and has a setter but no getter, so readers access the field directly; it
     * starts false.
     */
    public boolean isSelf;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getSender_pic() {
        return sender_pic;
    }

    public void setSender_pic(String sender_pic) {
        this.sender_pic = sender_pic;
    }

    public void setSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }
}
