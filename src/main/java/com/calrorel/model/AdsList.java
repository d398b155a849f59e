/*
 * One ad: the id sent with tap events, an image path under ApiClient.MAINURL, and an optional web
 * link.
 */
package com.calrorel.model;

public class AdsList {
    private String id;
    private String image;
    private String web_link;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getWeb_link() {
        return web_link;
    }
}
