/*
 * Reply of both the features read and its toggle POST: a status, the feature list and an ad.
 */
package com.calrorel.model;

import java.util.ArrayList;

public class MyFeatureResponse {
    private boolean status;
    private ArrayList<MyFeatureList> data;
    private AdsList allads;

    public boolean getStatus() {
        return status;
    }

    public ArrayList<MyFeatureList> getData() {
        return data;
    }

    public AdsList getAllads() {
        return allads;
    }
}
