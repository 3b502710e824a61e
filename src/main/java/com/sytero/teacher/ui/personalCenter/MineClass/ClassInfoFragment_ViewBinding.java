/*
 * Fills the two view fields of ClassInfoFragment from an inflated view and clears them again on
 * unbind.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;

public class ClassInfoFragment_ViewBinding implements Unbinder {
  private ClassInfoFragment target;

  @UiThread
  public ClassInfoFragment_ViewBinding(ClassInfoFragment target, View source) {
    this.target = target;

    // Throws when the id is missing from the layout or the view has another type; the quoted field
    // name goes into that error message.
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", XsdRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassInfoFragment target = this.target;
    // A second unbind throws instead of passing silently; the target reference is dropped first,
    // then both fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.refreshLayout = null;
  }
}
