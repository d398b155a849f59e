/*
 * Connects each view field of OffersAdapter.ItemViewHolder to its view in an inflated row and
 * later releases them. The constructor looks up all eight fields by resource id in source, and
 * unbind nulls the same fields. ButterKnife.bind in the holder's constructor locates this class by
 * name.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class OffersAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private OffersAdapter.ItemViewHolder target;

  /**
   * Each lookup throws if its id is absent from source or the view is not of the requested class,
   * so the row layout must contain all eight ids.
   */
  public OffersAdapter$ItemViewHolder_ViewBinding(OffersAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.book_publisher = Utils.findRequiredViewAsType(source, R.id.book_publisher, "field 'book_publisher'", TextView.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.book_cate = Utils.findRequiredViewAsType(source, R.id.book_cate, "field 'book_cate'", TextView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    OffersAdapter.ItemViewHolder target = this.target;
    // Nulling target before clearing the fields makes a repeated unbind fail with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.book_titel = null;
    target.book_author = null;
    target.book_publisher = null;
    target.bookcoverImage = null;
    target.book_cate = null;
    target.headerTitle = null;
    target.imageShare = null;
  }
}
