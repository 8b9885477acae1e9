package com.model;

/**
 * One saved note of a session (note text and its creation date), as the notes list shows it.
 */
public class AgendaNotes {

    /**
     * Filled from the response's "note" and "created" strings as received; created is not parsed.
     */
    private String note;
    private String created;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }
}
