/*
 * Connects each view field of DetailsBookActivity to the view with the matching id, and clears the
 * fields again on unbind. Utils.findRequiredViewAsType throws when an id is missing or the view
 * has another type, and names the field in its message. unbind clears target first, so a second
 * call throws IllegalStateException.
 */
package com.calrorel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DetailsBookActivity_ViewBinding implements Unbinder {
  private DetailsBookActivity target;

  public DetailsBookActivity_ViewBinding(DetailsBookActivity target) {
    // Searches the activity's whole window, so the content view must already be set or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  public DetailsBookActivity_ViewBinding(DetailsBookActivity target, View source) {
    this.target = target;

    // Each lookup also casts to the declared class; a view of another type throws instead of being
    // assigned.
    target.book_save_my_list = Utils.findRequiredViewAsType(source, R.id.book_save_my_list, "field 'book_save_my_list'", TextView.class);
    target.bookofficial_link = Utils.findRequiredViewAsType(source, R.id.bookofficial_link, "field 'bookofficial_link'", TextView.class);
    target.book_Read_Details = Utils.findRequiredViewAsType(source, R.id.book_Read_Details, "field 'book_Read_Details'", TextView.class);
    target.layoutBootomsheet = Utils.findRequiredViewAsType(source, R.id.layoutBootomsheet, "field 'layoutBootomsheet'", LinearLayout.class);
    target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
    target.freeText = Utils.findRequiredViewAsType(source, R.id.freeText, "field 'freeText'", TextView.class);
    target.bookcategory = Utils.findRequiredViewAsType(source, R.id.bookcategory, "field 'bookcategory'", TextView.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.layoutDetails, "field 'layoutDetails'", LinearLayout.class);
    target.details_book_title = Utils.findRequiredViewAsType(source, R.id.details_book_title, "field 'details_book_title'", TextView.class);
    target.details_book_details = Utils.findRequiredViewAsType(source, R.id.details_book_details, "field 'details_book_details'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailsBookActivity target = this.target;
    // Guards against unbinding twice; the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views once it is unbound.
    target.book_save_my_list = null;
    target.bookofficial_link = null;
    target.book_Read_Details = null;
    target.layoutBootomsheet = null;
    target.layoutforads = null;
    target.iv_banner = null;
    target.bookImage = null;
    target.freeText = null;
    target.bookcategory = null;
    target.book_titel = null;
    target.book_author = null;
    target.layoutDetails = null;
    target.details_book_title = null;
    target.details_book_details = null;
  }
}
