/*
 * Binds a ServerTipsActivity's webView and toolbar fields to the views with ids webview and
 * toolbar, and clears them again on unbind.
 */
package com.sytero.teacher.ui.login;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class ServerTipsActivity_ViewBinding implements Unbinder {
  private ServerTipsActivity target;

  @UiThread
  public ServerTipsActivity_ViewBinding(ServerTipsActivity target) {
    // Without a source view, lookups run against the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServerTipsActivity_ViewBinding(ServerTipsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if a view is missing or is of another
    // type.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServerTipsActivity target = this.target;
    // A second unbind() throws, since target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.toolbar = null;
  }
}
