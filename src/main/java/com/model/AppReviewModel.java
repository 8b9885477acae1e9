package com.model;

/**
 * One review prompt kept by AppReviewSavedData: its name and whether it is still to be shown.
 */
public class AppReviewModel {

    private String reviewName;
    /**
     * Defaults to false, so an entry never given setShow(true) counts as not to be shown.
     */
    private boolean show;

    public String getReviewName() {
        return reviewName;
    }

    public void setReviewName(String reviewName) {
        this.reviewName = reviewName;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
