/*
 * Holds the one text value of a books reply's bestsellerBook object.
 */
package com.calrorel.model;

public class BestsellerBook {
    private String text;

    public String getText() {
        return text;
    }
}
