/*
 * Reply holding one ad, or null when the reply has no allads.
 */
package com.calrorel.model;

public class AdsRes {
    private AdsList allads;

    public AdsList getAllads() {
        return allads;
    }
}
