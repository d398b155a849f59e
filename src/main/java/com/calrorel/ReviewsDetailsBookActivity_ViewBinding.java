/*
 * Connects each view field of ReviewsDetailsBookActivity to its view in the inflated layout and
 * clears those fields again, following the ButterKnife Unbinder contract. The one-argument
 * constructor uses the activity window's decor view as the lookup root and delegates to the
 * two-argument one, which resolves every id with Utils.findRequiredViewAsType. unbind drops the
 * target and nulls every field the constructor set, and it may run only once.
 */
package com.calrorel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ReviewsDetailsBookActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the bindings as cleared.
     */
    private ReviewsDetailsBookActivity target;

    @UiThread
    public ReviewsDetailsBookActivity_ViewBinding(ReviewsDetailsBookActivity target) {
        // The decor view is the top of the window's view tree, so any view added through
        // setContentView can be found under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReviewsDetailsBookActivity_ViewBinding(ReviewsDetailsBookActivity target, View source) {
        this.target = target;

        // Each lookup needs a view with the given id and type. If the view is missing or has
        // another type, ButterKnife throws with the quoted field description in its message, so a
        // layout change that drops or retypes one of these views fails here at bind time.
        target.book_save_my_list = Utils.findRequiredViewAsType(source, R.id.book_save_my_list, "field 'book_save_my_list'", TextView.class);
        target.bookofficial_link = Utils.findRequiredViewAsType(source, R.id.bookofficial_link, "field 'bookofficial_link'", TextView.class);
        target.book_Read_Details = Utils.findRequiredViewAsType(source, R.id.book_Read_Details, "field 'book_Read_Details'", TextView.class);
        target.layoutBootomsheet = Utils.findRequiredViewAsType(source, R.id.layoutBootomsheet, "field 'layoutBootomsheet'", LinearLayout.class);
        target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layoutDetails, "field 'layoutDetails'", LinearLayout.class);
        target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
        target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
        target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
        target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
        target.bookcategory = Utils.findRequiredViewAsType(source, R.id.bookcategory, "field 'bookcategory'", TextView.class);
        target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
        target.texttext_Story = Utils.findRequiredViewAsType(source, R.id.texttext_Story, "field 'texttext_Story'", TextView.class);
        target.text_text_convince_me = Utils.findRequiredViewAsType(source, R.id.text_text_convince_me, "field 'text_text_convince_me'", TextView.class);
        target.texttext_i_like = Utils.findRequiredViewAsType(source, R.id.texttext_i_like, "field 'texttext_i_like'", TextView.class);
        target.texttext_Translation = Utils.findRequiredViewAsType(source, R.id.texttext_Translation, "field 'texttext_Translation'", TextView.class);
        target.texttext_Character = Utils.findRequiredViewAsType(source, R.id.texttext_Character, "field 'texttext_Character'", TextView.class);
        target.texttext_Categoryr = Utils.findRequiredViewAsType(source, R.id.texttext_Categoryr, "field 'texttext_Categoryr'", TextView.class);
        target.book_titeldetails = Utils.findRequiredViewAsType(source, R.id.book_titeldetails, "field 'book_titeldetails'", TextView.class);
        // The activity's fields are written directly from this class, which is why they cannot be
        // private in the activity.
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReviewsDetailsBookActivity target = this.target;
        // A second unbind finds target already null and throws, because the first call cleared it
        // on the next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled, so the activity no longer holds the views
        // after unbinding.
        target.book_save_my_list = null;
        target.bookofficial_link = null;
        target.book_Read_Details = null;
        target.layoutBootomsheet = null;
        target.layoutDetails = null;
        target.layoutforads = null;
        target.iv_banner = null;
        target.book_titel = null;
        target.book_author = null;
        target.bookcategory = null;
        target.bookImage = null;
        target.texttext_Story = null;
        target.text_text_convince_me = null;
        target.texttext_i_like = null;
        target.texttext_Translation = null;
        target.texttext_Character = null;
        target.texttext_Categoryr = null;
        target.book_titeldetails = null;
        target.ratingBar = null;
    }
}
