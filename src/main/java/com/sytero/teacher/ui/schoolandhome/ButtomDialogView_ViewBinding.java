/*
 * Wires ButtomDialogView to its layout: each annotated field gets the view with its id under a
 * source view, and both buttons call target.onClick. The one-argument constructor uses the dialog
 * window's decor view as the source. unbind clears the fields and button listeners and may run
 * only once.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class ButtomDialogView_ViewBinding implements Unbinder {
  private ButtomDialogView target;

  private View tvDeleteView;
  private View tvCancelView;

  @UiThread
  public ButtomDialogView_ViewBinding(ButtomDialogView target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ButtomDialogView_ViewBinding(final ButtomDialogView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent; the string names the field and method for that
    // error.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // Kept so unbind can remove the listener after the target field is cleared.
    tvDeleteView = view;
    // DebouncingOnClickListener forwards a click to doClick and skips rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewLin = Utils.findRequiredView(source, R.id.view_lin, "field 'viewLin'");
    target.constraintLayout2 = Utils.findRequiredViewAsType(source, R.id.constraintLayout2, "field 'constraintLayout2'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtomDialogView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.tvCancel = null;
    target.tvTitle = null;
    target.viewLin = null;
    target.constraintLayout2 = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
