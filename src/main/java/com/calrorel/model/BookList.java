/*
 * One book entry as the server sends it, filled by Gson from JSON keys named like the fields. A
 * key missing from the reply leaves its string or list null and its boolean false. All values stay
 * as received text, so rating and publisher_date are not parsed here; DateUtility formats the date
 * for display. Only save has a setter, so it is the one value that can change after parsing.
 */
package com.calrorel.model;

import java.util.ArrayList;

public class BookList {
    private String id;
    private String book_title;
    private String book_author;
    private String publisher;
    private String cover_photo;
    private String category_id;
    private String categoryName;
    private String info;
    private String details;
    private String official_link;
    private String book_type;
    /**
     * Read only from the reply; unlike save it has no setter.
     */
    private boolean saveMyList;
    private String publisher_date;
    /**
     * One entry for each extra image; null, not empty, when the key is absent.
     */
    private ArrayList<Newsimages> allNewsimages;
    private String story;
    private String convince_me;
    private String i_like;
    private String translation;
    private String interesting_char;
    private String category_for;
    /**
     * Kept as text; no number is parsed from it here.
     */
    private String rating;
    private String location;
    private boolean save;

    public String getId() {
        return id;
    }

    public String getBook_title() {
        return book_title;
    }

    public String getBook_author() {
        return book_author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCover_photo() {
        return cover_photo;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getInfo() {
        return info;
    }

    public String getDetails() {
        return details;
    }

    public String getOfficial_link() {
        return official_link;
    }

    public String getBook_type() {
        return book_type;
    }

    public boolean getSaveMyList() {
        return saveMyList;
    }

    public String getPublisher_date() {
        return publisher_date;
    }

    public ArrayList<Newsimages> getAllNewsimages() {
        return allNewsimages;
    }

    public String getStory() {
        return story;
    }

    public String getConvince_me() {
        return convince_me;
    }

    public String getI_like() {
        return i_like;
    }

    public String getTranslation() {
        return translation;
    }

    public String getInteresting_char() {
        return interesting_char;
    }

    public String getCategory_for() {
        return category_for;
    }

    public String getRating() {
        return rating;
    }

    public String getLocation() {
        return location;
    }

    public boolean isSave() {
        return save;
    }

    public void setSave(boolean save) {
        this.save = save;
    }
}
