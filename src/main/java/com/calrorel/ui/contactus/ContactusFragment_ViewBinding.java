/*
 * ButterKnife binding for ContactusFragment: the constructor looks up each annotated view in the
 * inflated layout and stores it in the fragment's matching field, and unbind sets those fields
 * back to null. findRequiredViewAsType fails if an id is missing or the view has a different type.
 * unbind can succeed only once, because a second call finds target null and throws.
 */
package com.calrorel.ui.contactus;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrorel.R;

public class ContactusFragment_ViewBinding implements Unbinder {
  /**
   * Kept until unbind, which needs it to clear the fragment's fields.
   */
  private ContactusFragment target;

  @UiThread
  public ContactusFragment_ViewBinding(ContactusFragment target, View source) {
    this.target = target;

    target.et_firstname = Utils.findRequiredViewAsType(source, R.id.et_firstname, "field 'et_firstname'", EditText.class);
    target.et_lastname = Utils.findRequiredViewAsType(source, R.id.et_lastname, "field 'et_lastname'", EditText.class);
    target.et_mobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'et_mobile'", EditText.class);
    target.et_email = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'et_email'", EditText.class);
    target.et_message = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'et_message'", EditText.class);
    target.laouttext_Submit = Utils.findRequiredViewAsType(source, R.id.laouttext_Submit, "field 'laouttext_Submit'", LinearLayout.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
    target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactusFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call hits the IllegalStateException
    // above.
    this.target = null;

    target.et_firstname = null;
    target.et_lastname = null;
    target.et_mobile = null;
    target.et_email = null;
    target.et_message = null;
    target.laouttext_Submit = null;
    target.iv_banner = null;
    target.layoutforads = null;
  }
}
