/*
 * Links NewsDetailsActivity's annotated view fields to views under a root view and later releases
 * them. The one-argument constructor uses the activity's decor view as the root, and the
 * two-argument one looks up each id and casts it to the field's type. Utils.findRequiredViewAsType
 * fails when a view is missing or has the wrong type. unbind nulls the same fields and can succeed
 * only once.
 */
package com.calrorel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NewsDetailsActivity_ViewBinding implements Unbinder {
    private NewsDetailsActivity target;

    /**
     * Using the decor view searches the whole window, so setContentView must already have run.
     */
    public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewsDetailsActivity_ViewBinding(NewsDetailsActivity target, View source) {
        this.target = target;

        target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.detailsLayout, "field 'layoutDetails'", LinearLayout.class);
        target.bookInfo = Utils.findRequiredViewAsType(source, R.id.bookInfo, "field 'bookInfo'", TextView.class);
        target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
        target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
        target.bookDetails = Utils.findRequiredViewAsType(source, R.id.bookDetails, "field 'bookDetails'", TextView.class);
        target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.imageNext = Utils.findRequiredViewAsType(source, R.id.imageNext, "field 'imageNext'", ImageView.class);
        target.imagePrevious = Utils.findRequiredViewAsType(source, R.id.imagePrevious, "field 'imagePrevious'", ImageView.class);
        target.layoutforViewpager = Utils.findRequiredViewAsType(source, R.id.layoutforViewpager, "field 'layoutforViewpager'", RelativeLayout.class);
        target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        NewsDetailsActivity target = this.target;
        // target is cleared on the first call, so a second unbind throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each bound field is set to null so that the activity keeps no references to the views
        // after unbinding.
        target.layoutDetails = null;
        target.bookInfo = null;
        target.book_titel = null;
        target.book_author = null;
        target.bookDetails = null;
        target.layoutforads = null;
        target.iv_banner = null;
        target.imageNext = null;
        target.imagePrevious = null;
        target.layoutforViewpager = null;
        target.bookImage = null;
    }
}
