/*
 * ButterKnife binding for CompetitiionsDetailsActivity: the constructor looks up each required
 * view by id under a root view and assigns it to the activity's package-visible fields. unbind
 * nulls those fields again and may be called only once.
 */
package com.calrorel;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class CompetitiionsDetailsActivity_ViewBinding implements Unbinder {
  private CompetitiionsDetailsActivity target;

  public CompetitiionsDetailsActivity_ViewBinding(CompetitiionsDetailsActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  public CompetitiionsDetailsActivity_ViewBinding(CompetitiionsDetailsActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the view is missing or has
    // the wrong type.
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'myWebView'", WebView.class);
    target.layoutforads = Utils.findRequiredViewAsType(source, R.id.layoutforads, "field 'layoutforads'", LinearLayout.class);
    target.iv_banner = Utils.findRequiredViewAsType(source, R.id.iv_banner, "field 'iv_banner'", ImageView.class);
  }

  @Override
  public void unbind() {
    CompetitiionsDetailsActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
    target.layoutforads = null;
    target.iv_banner = null;
  }
}
