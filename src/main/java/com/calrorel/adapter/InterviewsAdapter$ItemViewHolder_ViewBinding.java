/*
 * Connects an InterviewsAdapter.ItemViewHolder to the views of one inflated row. The constructor
 * looks up six views by id in the row and stores each one in the matching holder field. unbind
 * later sets those fields back to null. The binding holds its target until unbind is called, and
 * unbind may run only once.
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

public class InterviewsAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private InterviewsAdapter.ItemViewHolder target;

  @UiThread
  public InterviewsAdapter$ItemViewHolder_ViewBinding(InterviewsAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from source or the view is not of
    // the given class; the quoted field name is used in that error message.
    target.laouttext_read_more = Utils.findRequiredViewAsType(source, R.id.laouttext_read_more, "field 'laouttext_read_more'", LinearLayout.class);
    target.authImage = Utils.findRequiredViewAsType(source, R.id.authImage, "field 'authImage'", ImageView.class);
    target.book_author = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'book_author'", TextView.class);
    target.shorttext = Utils.findRequiredViewAsType(source, R.id.shorttext, "field 'shorttext'", TextView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.headerTitle, "field 'headerTitle'", TextView.class);
    target.imageShare = Utils.findRequiredViewAsType(source, R.id.imageShare, "field 'imageShare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InterviewsAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laouttext_read_more = null;
    target.authImage = null;
    target.book_author = null;
    target.shorttext = null;
    target.headerTitle = null;
    target.imageShare = null;
  }
}
