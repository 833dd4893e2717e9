/*
 * Mutable bean for one note: an integer id, a title, body text and a Date, each stored and
 * returned unchanged by its getter and setter.
 */
package com.minelix.apps.two.factor.authentication.Model;

import java.util.Date;

/**
 * One secure note of the password manager, as PwdDatabaseService stores it.
 */
public class Note {
    /**
     * A primitive int, so a note that was never given an id reports 0, not null.
     */
    private int id;
    private String title;
    private String text;
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
