/*
 * Connects a MyFearureAdapter.ItemViewHolder to its row's checkbox. The constructor finds the view
 * by id and stores it in checkboxIttle, and unbind clears that field. findRequiredViewAsType
 * throws if the id is missing or the view is not a CheckBox, and a second unbind throws
 * IllegalStateException.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class MyFearureAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyFearureAdapter.ItemViewHolder target;

  @UiThread
  public MyFearureAdapter$ItemViewHolder_ViewBinding(MyFearureAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.checkboxIttle = Utils.findRequiredViewAsType(source, R.id.checkboxIttle, "field 'checkboxIttle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFearureAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkboxIttle = null;
  }
}
