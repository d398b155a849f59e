/*
 * Reply for one book: the book itself and the ad to show beside it.
 */
package com.calrorel.model;

public class BookDetailsResponse {
    private BookList mBookList;
    private AdsList allads;

    public BookList getmBookList() {
        return mBookList;
    }

    public AdsList getAllads() {
        return allads;
    }
}
