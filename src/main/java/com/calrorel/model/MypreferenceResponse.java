/*
 * Returned by both the preferences read and the preferences toggle POST: a status, the category
 * list with flags, and an ad.
 */
package com.calrorel.model;

import java.util.ArrayList;

public class MypreferenceResponse {
    private boolean status;
    private ArrayList<MypreferenceList> data;
    private AdsList allads;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<MypreferenceList> getData() {
        return data;
    }

    public AdsList getAllads() {
        return allads;
    }
}
