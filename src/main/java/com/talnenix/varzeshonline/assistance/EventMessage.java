package com.talnenix.varzeshonline.assistance;

/**
 * Event for the profile and login screens, one constructor per purpose like ViewState. Each
 * constructor sets only its own field; a trailing byte or char only picks the overload.
 */
public final class EventMessage {

    /**
     * Unset, status reads -1, so status >= 0 means a status event.
     */
    private int status = -1;
    private int userExists = 0;
    private int emailExists = 0;
    private int state = 0;
    private String message;
    private String data;
    private String birthDate;

    /**
     * Server reply "ue-1": the user name is taken.
     */
    public EventMessage() {
        userExists = 1;
    }

    /**
     * Server reply "ee-1": the e-mail address is taken.
     */
    public EventMessage(byte b) {
        emailExists = 1;
    }

    /**
     * Outcome of a profile request or of the login flow, e.g. 0, 1, 2, 3 or 4.
     */
    public EventMessage(int status) {
        this.status = status;
    }

    /**
     * A numeric reply: the profile id the server gave to a new profile, so also status 1 (success).
     */
    public EventMessage(String message) {
        this.message = message;
        this.status = 1;
    }

    /**
     * Login reply: 1 for "e-1", 2 for "eb-1".
     */
    public EventMessage(int state, byte b) {
        this.state = state;
    }

    /**
     * Login reply holding the profile XML.
     */
    public EventMessage(String data, char c) {
        this.data = data;
    }

    /**
     * The birth date picked in the date dialog, as year/month/day.
     */
    public EventMessage(String birthDate, byte b) {
        this.birthDate = birthDate;
    }

    public final int getStatus() {
        return status;
    }

    public final int getUserExists() {
        return userExists;
    }

    public final int getEmailExists() {
        return emailExists;
    }

    public final int getState() {
        return state;
    }

    public final String getMessage() {
        return message;
    }

    public final String getData() {
        return data;
    }

    public final String getBirthDate() {
        return birthDate;
    }
}
