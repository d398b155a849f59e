package com.calrorel.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ConstantFunctions {

    /**
     * Loads a remote image into the view. The load is tied to the application, so a reply that
     * arrives after its screen has closed does no harm.
     */
    public static void loadImageNomal(String url, ImageView target) {
        Glide.with(target.getContext().getApplicationContext()).load(url).into(target);
    }
}
