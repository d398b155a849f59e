/*
 * One image of a book's allNewsimages list, given by image_name.
 */
package com.calrorel.model;

public class Newsimages {
    private String image_name;

    public String getImage_name() {
        return image_name;
    }
}
