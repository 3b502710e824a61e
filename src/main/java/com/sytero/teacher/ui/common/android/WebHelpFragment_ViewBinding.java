/*
 * Binds the three views of WebHelpFragment by id from the inflated root, and clears them again in
 * unbind. The constructor throws, naming the field, if an id is missing or has the wrong type.
 */
package com.sytero.teacher.ui.common.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.MyWebView;

public class WebHelpFragment_ViewBinding implements Unbinder {
  private WebHelpFragment target;

  @UiThread
  public WebHelpFragment_ViewBinding(WebHelpFragment target, View source) {
    this.target = target;

    target.web_help = Utils.findRequiredViewAsType(source, R.id.web_help, "field 'web_help'", RelativeLayout.class);
    target.btn_close = Utils.findRequiredViewAsType(source, R.id.btn_close, "field 'btn_close'", ImageView.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied and then nulled, so a second unbind finds null and throws instead of
    // clearing twice.
    WebHelpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_help = null;
    target.btn_close = null;
    target.myWebView = null;
  }
}
