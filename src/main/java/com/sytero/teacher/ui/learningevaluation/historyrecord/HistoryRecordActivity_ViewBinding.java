/*
 * Binds the history record screen's views to fields of HistoryRecordActivity and sends clicks on
 * its left and right layouts to the activity's onClick. The constructor looks up each view by id
 * under a root view and assigns it to the matching target field. It also keeps the two clickable
 * views so unbind can detach their listeners. unbind clears those fields and listeners, and may
 * run only once per binding.
 */
package com.sytero.teacher.ui.learningevaluation.historyrecord;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

public class HistoryRecordActivity_ViewBinding implements Unbinder { //历史记录
  /**
   * Set to null by unbind, which is how a second call is detected.
   */
  private HistoryRecordActivity target;

  /**
   * Kept only so unbind can remove the click listener installed on each of these views.
   */
  private View layoutLeftView;
  private View layoutRightView;

  @UiThread
  public HistoryRecordActivity_ViewBinding(HistoryRecordActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryRecordActivity_ViewBinding(final HistoryRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source, so a layout missing any of
    // these ids fails here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.layout_left, "field 'layoutLeft' and method 'onClick'");
    target.layoutLeft = Utils.castView(view, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    layoutLeftView = view;
    // The debouncing listener ignores repeat clicks that arrive before it is re-enabled on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.morePopView = Utils.findRequiredViewAsType(source, R.id.morePopView, "field 'morePopView'", MorePopView.class);
    view = Utils.findRequiredView(source, R.id.layout_right, "field 'layoutRight' and method 'onClick'");
    target.layoutRight = Utils.castView(view, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    layoutRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_type_name, "field 'tvTypeName'", TextView.class);
    target.layoutType = Utils.findRequiredViewAsType(source, R.id.layout_type, "field 'layoutType'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryRecordActivity target = this.target;
    // A second call throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLeft = null;
    target.morePopView = null;
    target.layoutRight = null;
    target.tvTitle = null;
    target.rlTitle = null;
    target.tvTypeName = null;
    target.layoutType = null;
    target.recyclerview = null;
    target.mSwipeRefreshLayout = null;

    layoutLeftView.setOnClickListener(null);
    layoutLeftView = null;
    layoutRightView.setOnClickListener(null);
    layoutRightView = null;
  }
}
