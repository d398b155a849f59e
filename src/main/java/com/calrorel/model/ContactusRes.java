/*
 * Contact form reply; status is a Boolean, so it is null when absent.
 */
package com.calrorel.model;

public class ContactusRes {
    private Boolean status;
    private String message;

    public Boolean getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
