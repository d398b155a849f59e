/*
 * Holds the view lookups for one competition row holder. The constructor finds each required view
 * in the row by its resource id and stores it in the matching holder field. unbind sets every one
 * of those fields back to null and drops the holder reference, so it may run only once per
 * binding.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class CompetitaionsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private CompetitaionsAdapter.ItemViewHolder target;

  public CompetitaionsAdapter$ItemViewHolder_ViewBinding(CompetitaionsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when the row lacks the id or holds a view of another type, and
    // the quoted field name appears in its error message.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.book_titel = Utils.findRequiredViewAsType(source, R.id.book_titel, "field 'book_titel'", TextView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.book_publisher = Utils.findRequiredViewAsType(source, R.id.book_publisher, "field 'book_publisher'", TextView.class);
    target.book_cate = Utils.findRequiredViewAsType(source, R.id.book_cate, "field 'book_cate'", TextView.class);
    target.bookcoverImage = Utils.findRequiredViewAsType(source, R.id.bookcoverImage, "field 'bookcoverImage'", ImageView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompetitaionsAdapter.ItemViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.book_titel = null;
    target.book_author = null;
    target.book_publisher = null;
    target.book_cate = null;
    target.bookcoverImage = null;
    target.imageShare = null;
  }
}
