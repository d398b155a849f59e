/*
 * Callback that carries a single int position for an image selection.
 */
package com.calrorel.callbackinterface;

public interface OnItemsSelectedListener {
    void onImageSelected(int position);
}
