package com.model;

/**
 * Which optional tabs of the bottom bar the event has; set from the event detail.
 */
public class BottomBarStatus {

    /**
     * Defaults to false, so the exhibitor tab counts as absent until the event detail sets it.
     */
    private boolean exhibitorStatus;

    public boolean isExhibitorStatus() {
        return exhibitorStatus;
    }

    public void setExhibitorStatus(boolean exhibitorStatus) {
        this.exhibitorStatus = exhibitorStatus;
    }
}
