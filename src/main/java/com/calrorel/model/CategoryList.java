/*
 * One category: the id to send back and the name to show.
 */
package com.calrorel.model;

public class CategoryList {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
