/*
 * Connects a CommonWarningDialog to its layout. The constructor looks up each bound view by id in
 * the source view, casts it to the field's type and stores it on the dialog. It also attaches
 * debouncing click listeners to the left button, right button and close icon, each calling
 * onViewClicked. unbind reverses this by nulling the fields and detaching the listeners.
 */
package com.sytero.teacher.ui.common.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class CommonWarningDialog_ViewBinding implements Unbinder {
  private CommonWarningDialog target;

  /**
   * These three fields hold the clickable views (left button, right button, close icon) so unbind
   * can remove their listeners.
   */
  private View view7f0900c3;

  private View view7f0900c9;

  private View view7f090134;

  @UiThread
  public CommonWarningDialog_ViewBinding(CommonWarningDialog target) {
    // The single-argument form searches the dialog's window decor view, which holds the content
    // set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWarningDialog_ViewBinding(final CommonWarningDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // has the wrong type, so a mismatched layout fails at bind time.
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", TextView.class);
    view7f0900c3 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one, which limits double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view7f0900c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.llButton = Utils.findRequiredViewAsType(source, R.id.ll_button, "field 'llButton'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    view7f090134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.dividerBtn = Utils.findRequiredView(source, R.id.divider_btn, "field 'dividerBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonWarningDialog target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.root = null;
    target.flContent = null;
    target.txtTitle = null;
    target.llButton = null;
    target.close = null;
    target.dividerBtn = null;

    // Detaching the listeners drops the references to the dialog held by the anonymous listeners.
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
    view7f090134.setOnClickListener(null);
    view7f090134 = null;
  }
}
