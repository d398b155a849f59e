/*
 * Connects each view field of EventDetailsActivity to its view by id, and nulls the fields on
 * unbind. Each lookup throws if the id is missing or the view has another type, and a second
 * unbind throws IllegalStateException.
 */
package com.calrorel;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EventDetailsActivity_ViewBinding implements Unbinder {
  private EventDetailsActivity target;

  public EventDetailsActivity_ViewBinding(EventDetailsActivity target) {
    // Uses the window's decor view as the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public EventDetailsActivity_ViewBinding(EventDetailsActivity target, View source) {
    this.target = target;

    // The field layoutDetails is bound to the id detailsLayout; the names differ, so changing
    // either one needs care.
    target.layoutDetails = Utils.findRequiredViewAsType(source, R.id.detailsLayout, "field 'layoutDetails'", LinearLayout.class);
    target.bookImage = Utils.findRequiredViewAsType(source, R.id.bookImage, "field 'bookImage'", ImageView.class);
    target.bookInfo = Utils.findRequiredViewAsType(source, R.id.bookInfo, "field 'bookInfo'", TextView.class);
    target.bookcategory = Utils.findRequiredViewAsType(source, R.id.bookcategory, "field 'bookcategory'", TextView.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.bookDetails = Utils.findRequiredViewAsType(source, R.id.bookDetails, "field 'bookDetails'", TextView.class);
    target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventDetailsActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDetails = null;
    target.bookImage = null;
    target.bookInfo = null;
    target.bookcategory = null;
    target.book_titel = null;
    target.book_author = null;
    target.bookDetails = null;
    target.layoutforads = null;
    target.iv_banner = null;
  }
}
