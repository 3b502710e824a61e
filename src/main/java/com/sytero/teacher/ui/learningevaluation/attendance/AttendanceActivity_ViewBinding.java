/*
 * Binds AttendanceActivity's annotated fields to views found under a root view. It routes clicks
 * on rl_time_select and btn_refresh to onViewClicked through debouncing listeners. unbind nulls
 * every bound field, detaches both listeners, and throws if it is called a second time.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class AttendanceActivity_ViewBinding implements Unbinder {
  private AttendanceActivity target;

  private View rlTimeSelectView;

  private View btnRefreshView;

  @UiThread
  public AttendanceActivity_ViewBinding(AttendanceActivity target) {
    // Searches from the window's decor view, so setContentView must already have run. onCreate
    // calls bind only after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AttendanceActivity_ViewBinding(final AttendanceActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception that names the field if the id is missing or
    // the view has the wrong type.
    target.txtYear = Utils.findRequiredViewAsType(source, R.id.txt_year, "field 'txtYear'", TextView.class);
    target.txtMonthDay = Utils.findRequiredViewAsType(source, R.id.txt_month_day, "field 'txtMonthDay'", TextView.class);
    target.txtWeek = Utils.findRequiredViewAsType(source, R.id.txt_week, "field 'txtWeek'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_time_select, "field 'rlTimeSelect' and method 'onViewClicked'");
    target.rlTimeSelect = Utils.castView(view, R.id.rl_time_select, "field 'rlTimeSelect'", RelativeLayout.class);
    // Kept so unbind can remove this listener later.
    rlTimeSelectView = view;
    // Debouncing drops repeated clicks that arrive in quick succession, so one tap cannot open two
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
    // btn_refresh has no bound field, only the click route.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onViewClicked'");
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AttendanceActivity target = this.target;
    // A second unbind call hits this guard, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtYear = null;
    target.txtMonthDay = null;
    target.txtWeek = null;
    target.toolbar = null;
    target.rcv = null;
    target.rlTimeSelect = null;
    target.llHead = null;

    rlTimeSelectView.setOnClickListener(null);
    rlTimeSelectView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
