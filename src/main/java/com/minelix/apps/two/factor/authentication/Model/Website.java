/*
 * Mutable bean for one saved website login: id, name, login, password, URL, description and date,
 * each with a plain getter and setter.
 */
package com.minelix.apps.two.factor.authentication.Model;

import java.util.Date;

/**
 * One website login of the password manager, as PwdDatabaseService stores it
 * (the password is kept encrypted).
 */
public class Website {
    /**
     * A primitive int, so a record that was never given an id reports 0.
     */
    private int id;
    private String name;
    private String login;
    /**
     * The setter stores whatever string it receives; this class does no encryption or decryption.
     */
    private String password;
    private String url;
    private String description;
    /**
     * The Date reference is stored and returned as is, so a change made through either side shows
     * in the record.
     */
    private Date date;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
