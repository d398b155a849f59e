/*
 * One category choice; ispreference is the flag the reply gives it, false when the key is missing.
 */
package com.calrorel.model;

public class MypreferenceList {
    private String id;
    private String name;
    private boolean ispreference;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getIspreference() {
        return ispreference;
    }
}
