/*
 * Reply of the my-list and event toggles: status, the isMyList number (0 when absent) and a
 * message.
 */
package com.calrorel.model;

public class SaveUnSaveResponse {
    private boolean status;
    private int isMyList;
    private String message;

    public boolean getStatus() {
        return status;
    }

    public int getIsMyList() {
        return isMyList;
    }

    public String getMessage() {
        return message;
    }
}
