/*
 * Wires ButtomEditorDialogView's two button fields to views found by id under a source view and
 * routes both clicks through a debouncing listener to target.onClick. The one-argument constructor
 * uses the dialog window's decor view. unbind clears the fields and listeners and throws if called
 * again.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class ButtomEditorDialogView_ViewBinding implements Unbinder {
  private ButtomEditorDialogView target;

  private View tvDeleteView;
  private View tvCancelView;

  @UiThread
  public ButtomEditorDialogView_ViewBinding(ButtomEditorDialogView target) {
    // Needs the dialog's window to exist, so it is used once the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ButtomEditorDialogView_ViewBinding(final ButtomEditorDialogView target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id; the string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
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
  }

  @Override
  @CallSuper
  public void unbind() {
    ButtomEditorDialogView target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDelete = null;
    target.tvCancel = null;

    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
  }
}
