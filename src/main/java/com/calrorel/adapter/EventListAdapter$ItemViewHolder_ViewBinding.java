/*
 * Holds the view lookups for one event row holder. The constructor resolves each required view by
 * resource id into the holder's fields, including the date, location and reminder icon views.
 * unbind nulls every field and the stored holder.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class EventListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private EventListAdapter.ItemViewHolder target;

  public EventListAdapter$ItemViewHolder_ViewBinding(EventListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the row layout lacks that id or
    // holds a view of another type, so the row layout must contain all eight.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.book_date = Utils.findRequiredViewAsType(source, R.id.book_date, "field 'book_date'", TextView.class);
    target.book_location = Utils.findRequiredViewAsType(source, R.id.book_location, "field 'book_location'", TextView.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.imageFavourite = Utils.findRequiredViewAsType(source, R.id.imageFavourite, "field 'imageFavourite'", ImageView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    EventListAdapter.ItemViewHolder target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.book_date = null;
    target.book_location = null;
    target.book_titel = null;
    target.book_author = null;
    target.bookcoverImage = null;
    target.imageFavourite = null;
    target.imageShare = null;
  }
}
