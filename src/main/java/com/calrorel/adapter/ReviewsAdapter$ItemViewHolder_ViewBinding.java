/*
 * Ties each ItemViewHolder field to its view in a row's layout, and later clears those references.
 * The constructor looks up every id in the given source view and casts the view to the field's
 * type. unbind nulls the same fields and can succeed only once per binding.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class ReviewsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ReviewsAdapter.ItemViewHolder target;

  @UiThread
  public ReviewsAdapter$ItemViewHolder_ViewBinding(ReviewsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each ButterKnife lookup throws an exception naming the field if the id is absent from source
    // or the view has a different type. The holder therefore never ends up with a half-filled set
    // of views.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.rating_bar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'rating_bar'", RatingBar.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.book_publisher = Utils.findRequiredViewAsType(source, R.id.book_publisher, "field 'book_publisher'", TextView.class);
    target.book_cate = Utils.findRequiredViewAsType(source, R.id.book_cate, "field 'book_cate'", TextView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewsAdapter.ItemViewHolder target = this.target;
    // A second call lands here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any repeat call hits the guard above.
    this.target = null;

    target.laouttext_read_more = null;
    target.book_titel = null;
    target.book_author = null;
    target.rating_bar = null;
    target.bookcoverImage = null;
    target.book_publisher = null;
    target.book_cate = null;
    target.imageShare = null;
  }
}
