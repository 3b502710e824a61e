/*
 * Fills the eight view fields of an XsdItemView from its layout and sets them back to null on
 * unbind. The one-argument constructor searches the item view itself, and each lookup throws if
 * its id is missing or the view has the wrong type. No click listeners are set, so unbind only
 * clears fields. A second unbind call throws because target is already null.
 */
package com.sytero.teacher.ui.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class XsdItemView_ViewBinding implements Unbinder {
  private XsdItemView target;

  @UiThread
  public XsdItemView_ViewBinding(XsdItemView target) {
    // Requires the item's layout to be inflated into the view before binding.
    this(target, target);
  }

  @UiThread
  public XsdItemView_ViewBinding(XsdItemView target, View source) {
    this.target = target;

    target.iconLeft = Utils.findRequiredViewAsType(source, R.id.icon_left, "field 'iconLeft'", ImageView.class);
    target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
    target.txtRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtRight'", TextView.class);
    target.iconRight = Utils.findRequiredViewAsType(source, R.id.icon_right, "field 'iconRight'", ImageView.class);
    target.arrowRight = Utils.findRequiredViewAsType(source, R.id.arrow_right, "field 'arrowRight'", ImageView.class);
    target.rightView = Utils.findRequiredViewAsType(source, R.id.right_view, "field 'rightView'", LinearLayout.class);
    // divider is kept as a plain View, so no cast is applied.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.txtLeftSecond = Utils.findRequiredViewAsType(source, R.id.txt_left_second, "field 'txtLeftSecond'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XsdItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields means only the first unbind call gets past the check above.
    this.target = null;

    target.iconLeft = null;
    target.txtLeft = null;
    target.txtRight = null;
    target.iconRight = null;
    target.arrowRight = null;
    target.rightView = null;
    target.divider = null;
    target.txtLeftSecond = null;
  }
}
