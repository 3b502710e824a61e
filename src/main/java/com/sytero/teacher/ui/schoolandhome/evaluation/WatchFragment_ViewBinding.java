/*
 * Links WatchFragment's toolbar and web view fields to views in the given layout, and clears both
 * fields again on unbind.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class WatchFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings were already cleared.
   */
  private WatchFragment target;

  @UiThread
  public WatchFragment_ViewBinding(WatchFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view with this id is missing or is not of the given type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WatchFragment target = this.target;
    // A second unbind call throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.myWebView = null;
  }
}
