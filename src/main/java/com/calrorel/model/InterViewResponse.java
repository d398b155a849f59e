/*
 * Reply of the interviews call: the episodes, in the order the reply lists them, and one ad.
 */
package com.calrorel.model;

import java.util.ArrayList;

public class InterViewResponse {
    private ArrayList<InterViewList> data;
    private AdsList allads;

    public ArrayList<InterViewList> getData() {
        return data;
    }

    public AdsList getAllads() {
        return allads;
    }
}
