/*
 * Keeps one notification's id, texts, image url, target activity name, action id and status with
 * accessors that store and return values unchanged.
 */
package com.model;

/**
 * One stored push notification (a NotificationDBHandler row).
 */
public class NotificationModel {

    /**
     * notificationId and status are ints that start at 0 before being set, while every String
     * field starts as null.
     */
    private int notificationId;
    private String title;
    private String message;
    private String imageNotification;
    /**
     * activity and actionId are plain text; this class does not resolve them to a screen or item,
     * which is left to the caller.
     */
    private String activity;
    private String actionId;
    private int status;

    public int getNotificationId() {
        return notificationId;
    }

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getImageNotification() {
        return imageNotification;
    }

    public void setImageNotification(String imageNotification) {
        this.imageNotification = imageNotification;
    }

    public String getActivity() {
        return activity;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
