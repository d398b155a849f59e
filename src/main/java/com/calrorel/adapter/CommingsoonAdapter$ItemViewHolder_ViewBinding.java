/*
 * Copies view references from an inflated coming-soon row, including its header title, into the
 * holder's fields, and clears them again on unbind. Construction fills each field by id, and
 * unbind releases the same set so the holder no longer holds those views.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class CommingsoonAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CommingsoonAdapter.ItemViewHolder target;

  public CommingsoonAdapter$ItemViewHolder_ViewBinding(CommingsoonAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from row_newrelease or the view has another type, so
    // those layout ids and these field types must match.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.book_publisher = Utils.findRequiredViewAsType(source, R.id.book_publisher, "field 'book_publisher'", TextView.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.book_cate = Utils.findRequiredViewAsType(source, R.id.book_cate, "field 'book_cate'", TextView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    CommingsoonAdapter.ItemViewHolder target = this.target;
    // Calling unbind twice fails here. The target is cleared before the fields are nulled, which
    // is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.headerTitle = null;
    target.book_titel = null;
    target.book_author = null;
    target.book_publisher = null;
    target.bookcoverImage = null;
    target.book_cate = null;
    target.imageShare = null;
  }
}
