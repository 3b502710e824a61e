/*
 * Connects a CountDownDialog to its layout. It finds the message, both buttons, root and
 * tv_countdown by id and stores them in the dialog's fields, then gives both buttons debouncing
 * listeners that call onViewClicked. unbind clears the fields and removes the listeners.
 */
package com.sytero.teacher.ui.common.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class CountDownDialog_ViewBinding implements Unbinder {
  private CountDownDialog target;

  private View view7f0900c3;

  private View view7f0900c9;

  @UiThread
  public CountDownDialog_ViewBinding(CountDownDialog target) {
    // Searches the dialog's window decor view, where setContentView placed the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountDownDialog_ViewBinding(final CountDownDialog target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view that cannot be cast to the field's type, throws
    // IllegalStateException naming the field.
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", Button.class);
    view7f0900c3 = view;
    // The debouncing listener ignores further clicks until the main thread has handled the pending
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", Button.class);
    view7f0900c9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", LinearLayout.class);
    target.tvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CountDownDialog target = this.target;
    // unbind may be called only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtContent = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.root = null;
    target.tvCountDown = null;

    // Removing the listeners drops their references to the dialog, and both button fields are
    // cleared after use.
    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
  }
}
