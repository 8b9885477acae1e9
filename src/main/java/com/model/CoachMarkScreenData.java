package com.model;

/**
 * One screen's coach mark entry kept by CoachMarksSaveddData: the screen name and whether its coach
 * mark is still to be shown.
 */
public class CoachMarkScreenData {

    private String screenName;
    /**
     * Defaults to false, so a new entry shows no coach mark until setShowCoachMark(true) is
     * called.
     */
    private boolean showCoachMark;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public boolean isShowCoachMark() {
        return showCoachMark;
    }

    public void setShowCoachMark(boolean showCoachMark) {
        this.showCoachMark = showCoachMark;
    }
}
