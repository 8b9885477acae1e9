package com.model;

/**
 * One tab of the event as app_events lists it: id, name, type and value (a link for web tabs),
 * publish flag and order. Kept by TabsDataController.
 */
public class TabsInfo {

    private String tabId;
    private String tabName;
    /**
     * type decides how the tab opens; for web tabs, value holds the link.
     */
    private String type;
    private String value;
    /**
     * A String flag, so compare it as text.
     */
    private String publish;
    /**
     * Kept as text, so sorting on it puts "10" before "9"; parse it to a number before ordering
     * tabs.
     */
    private String tabSeq;

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public void setTabSeq(String tabSeq) {
        this.tabSeq = tabSeq;
    }
}
