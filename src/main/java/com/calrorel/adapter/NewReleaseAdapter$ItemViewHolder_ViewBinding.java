/*
 * Connects the seven views of a book row to the fields of its view holder and releases them again.
 * The constructor finds each view by id in the inflated row and stores it in the holder. unbind
 * clears the holder reference first and then nulls every field, so a second call throws instead of
 * running twice.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class NewReleaseAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private NewReleaseAdapter.ItemViewHolder target;

  @UiThread
  public NewReleaseAdapter$ItemViewHolder_ViewBinding(NewReleaseAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: ButterKnife fails with an exception naming the field if the id is
    // missing from the row layout or the view has another type.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.book_publisher = Utils.findRequiredViewAsType(source, R.id.book_publisher, "field 'book_publisher'", TextView.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.book_cate = Utils.findRequiredViewAsType(source, R.id.book_cate, "field 'book_cate'", TextView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewReleaseAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.book_titel = null;
    target.book_author = null;
    target.book_publisher = null;
    target.bookcoverImage = null;
    target.book_cate = null;
    target.imageShare = null;
  }
}
