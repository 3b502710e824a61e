/*
 * Binds JoinSelectClassActivity's views from a source view. It assigns statusBarPlaceholder,
 * scanKindergarten and toolbar on the target, and routes clicks on the scan and contact-us views
 * to target.onClick. unbind clears those fields and listeners, and may run only once.
 */
package com.sytero.teacher.ui.classmanage;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class JoinSelectClassActivity_ViewBinding implements Unbinder {
  private JoinSelectClassActivity target;

  private View clickScanKindergarten;

  private View clickContactUs;

  @UiThread
  public JoinSelectClassActivity_ViewBinding(JoinSelectClassActivity target) {
    // The one-argument form uses the activity window's decor view as the source to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinSelectClassActivity_ViewBinding(final JoinSelectClassActivity target, View source) {
    this.target = target;

    View view;
    target.statusBarPlaceholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'statusBarPlaceholder'");
    view = Utils.findRequiredView(source, R.id.scan_kindergarten, "field 'scanKindergarten' and method 'onClick'");
    target.scanKindergarten = Utils.castView(view, R.id.scan_kindergarten, "field 'scanKindergarten'", ConstraintLayout.class);
    clickScanKindergarten = view;
    // A DebouncingOnClickListener drops clicks that arrive before the previous one has finished
    // being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    // contact_us gets only a click route; no field on the target holds it.
    view = Utils.findRequiredView(source, R.id.contact_us, "method 'onClick'");
    clickContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinSelectClassActivity target = this.target;
    // A second unbind throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusBarPlaceholder = null;
    target.scanKindergarten = null;
    target.toolbar = null;

    // Removing the listeners drops their references to the target along with the stored views.
    clickScanKindergarten.setOnClickListener(null);
    clickScanKindergarten = null;
    clickContactUs.setOnClickListener(null);
    clickContactUs = null;
  }
}
