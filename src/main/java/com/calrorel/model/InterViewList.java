/*
 * One interview episode. MyMediaPlayerService joins podcast to ApiClient.MAINURL to stream it.
 * Because it is Serializable, an episode can be put into an Intent or Bundle as an extra.
 */
package com.calrorel.model;

import java.io.Serializable;

public class InterViewList implements Serializable {
    private String id;
    private String shot_text;
    private String author_name;
    private String author_image;
    private String podcast;
    private String details;

    public String getId() {
        return id;
    }

    public String getShot_text() {
        return shot_text;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getAuthor_image() {
        return author_image;
    }

    public String getPodcast() {
        return podcast;
    }

    public String getDetails() {
        return details;
    }
}
