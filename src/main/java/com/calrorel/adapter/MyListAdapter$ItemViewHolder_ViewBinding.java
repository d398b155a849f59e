/*
 * Connects a MyListAdapter.ItemViewHolder to the eight views of one row. The constructor finds
 * each view by id in the row and assigns it to the matching holder field. unbind sets every one of
 * those fields back to null. The binding keeps its target until unbind, and unbind works only
 * once.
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

public class MyListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyListAdapter.ItemViewHolder target;

  @UiThread
  public MyListAdapter$ItemViewHolder_ViewBinding(MyListAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class,
    // naming the field in the message.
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
  @CallSuper
  public void unbind() {
    MyListAdapter.ItemViewHolder target = this.target;
    // A cleared target means unbind already ran, so a second call throws instead of passing
    // silently.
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
