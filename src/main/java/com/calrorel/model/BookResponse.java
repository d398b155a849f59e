/*
 * Reply shared by the books, events and my-list calls: the entries, the categories, an ad and a
 * bestseller text. Any part the reply lacks stays null.
 */
package com.calrorel.model;

import java.util.ArrayList;

public class BookResponse {
    private ArrayList<BookList> data;
    private ArrayList<CategoryList> allCategoryList;
    private AdsList allads;
    private BestsellerBook bestsellerBook;

    public ArrayList<BookList> getData() {
        return data;
    }

    public ArrayList<CategoryList> getAllCategoryList() {
        return allCategoryList;
    }

    public AdsList getAllads() {
        return allads;
    }

    public BestsellerBook getBestsellerBook() {
        return bestsellerBook;
    }
}
