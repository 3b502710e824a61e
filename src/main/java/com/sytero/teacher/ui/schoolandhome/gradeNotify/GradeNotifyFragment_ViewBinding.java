/*
 * Binds three views of the grade notice fragment's layout to its toolbar, list and refresh-layout
 * fields when constructed, and clears them again in unbind. Each lookup is required, and the field
 * text passed with it is used in the error raised when the view is missing or of the wrong type.
 */
package com.sytero.teacher.ui.schoolandhome.gradeNotify;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;

public class GradeNotifyFragment_ViewBinding implements Unbinder {
  private GradeNotifyFragment target;

  @UiThread
  public GradeNotifyFragment_ViewBinding(GradeNotifyFragment target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.lv_gradeNotify = Utils.findRequiredViewAsType(source, R.id.grade_notify_list, "field 'lv_gradeNotify'", ListView.class);
    target.xsdRefreshLayout = Utils.findRequiredViewAsType(source, R.id.grade_notify_refresh_layout, "field 'xsdRefreshLayout'", XsdRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GradeNotifyFragment target = this.target;
    // A second unbind throws, because the first one drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.lv_gradeNotify = null;
    target.xsdRefreshLayout = null;
  }
}
