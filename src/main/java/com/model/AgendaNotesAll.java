package com.model;

/**
 * A session note in the list of all my session notes: the session id, its title and description, and
 * the note text.
 */
public class AgendaNotesAll {

    /**
     * An int, whereas Agenda keeps its session id as a String, so matching the two needs a
     * conversion.
     */
    private int id;
    private String agendaTitle;
    private String agendaDescrition;
    private String note;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public String getAgendaDescrition() {
        return agendaDescrition;
    }

    public void setAgendaDescrition(String agendaDescrition) {
        this.agendaDescrition = agendaDescrition;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
