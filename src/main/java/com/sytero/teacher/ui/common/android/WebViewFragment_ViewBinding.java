/*
 * Binds WebViewFragment's view fields by looking up each id in the inflated view, and clears them
 * again on unbind. The constructor assigns all seven fields, and unbind nulls the same seven and
 * can run only once.
 */
package com.sytero.teacher.ui.common.android;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  @UiThread
  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, quoting the field description, if the id is absent or the
    // view has another type, so a layout missing any of these ids fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
    target.morePopView = Utils.findRequiredViewAsType(source, R.id.more, "field 'morePopView'", MorePopView.class);
    target.toolbar_menu_icon = Utils.findRequiredViewAsType(source, R.id.toolbar_menu_icon, "field 'toolbar_menu_icon'", ImageView.class);
    target.toolbar_menu_text = Utils.findRequiredViewAsType(source, R.id.toolbar_menu_text, "field 'toolbar_menu_text'", TextView.class);
    target.toolbar_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbar_title'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.im_arrow, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewFragment target = this.target;
    // target is nulled right after this check, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.myWebView = null;
    target.morePopView = null;
    target.toolbar_menu_icon = null;
    target.toolbar_menu_text = null;
    target.toolbar_title = null;
    target.imageView = null;
  }
}
