/*
 * Wires the checkbox of a preference row into its view holder and clears it again. The constructor
 * finds the view by id in the row and assigns it to the holder. unbind drops the holder reference
 * before nulling the field, so a second call throws rather than running twice.
 */
package com.calrorel.adapter;

import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class MyPreferenceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private MyPreferenceAdapter.ItemViewHolder target;

  @UiThread
  public MyPreferenceAdapter$ItemViewHolder_ViewBinding(MyPreferenceAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.checkboxIttle = Utils.findRequiredViewAsType(source, R.id.checkboxIttle, "field 'checkboxIttle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPreferenceAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkboxIttle = null;
  }
}
