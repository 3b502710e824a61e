/*
 * Generated view binding for ListHeadView: it finds both labels in the source view, stores them in
 * the target's fields, and routes right-label clicks to onViewClicked; unbind clears these
 * references.
 */
package com.sytero.teacher.ui.common.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class ListHeadView_ViewBinding implements Unbinder {
  private ListHeadView target;

  private View txtRightView;

  @UiThread
  public ListHeadView_ViewBinding(ListHeadView target) {
    // The view itself is the root searched for its children.
    this(target, target);
  }

  @UiThread
  public ListHeadView_ViewBinding(final ListHeadView target, View source) {
    this.target = target;

    target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
    // A missing view fails at once with an exception that names the field and method.
    View view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightView = view;
    // The debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ListHeadView target = this.target;
    // A second unbind call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtLeft = null;
    target.txtRight = null;

    txtRightView.setOnClickListener(null);
    txtRightView = null;
  }
}
