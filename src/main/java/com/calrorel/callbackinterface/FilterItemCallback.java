/*
 * Receives taps from ReviewsAdapter rows as a state code and a list position.
 */
package com.calrorel.callbackinterface;

public interface FilterItemCallback {
    public void ClickFilterItemCallback(int state,int possition);
}
