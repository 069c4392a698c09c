/*
 * Holds five text values for a bottom dialog: cancel and ok labels, a countdown, a description and
 * a new frequency. Fields are public and also reached through plain getters and setters; nothing
 * is validated, so any field never set stays null.
 */
package com.ralredor.newlive.entity;

public class BottomDialogResponse {

    public String cancel;
    public String countDown;
    public String description;
    public String newFrequency;
    public String ok;

    public String getCancel() {
        return cancel;
    }

    public String getCountDown() {
        return countDown;
    }

    public String getDescription() {
        return description;
    }

    public String getNewFrequency() {
        return newFrequency;
    }

    public String getOk() {
        return ok;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setCountDown(String countDown) {
        this.countDown = countDown;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNewFrequency(String newFrequency) {
        this.newFrequency = newFrequency;
    }

    public void setOk(String ok) {
        this.ok = ok;
    }
}
