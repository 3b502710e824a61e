/*
 * Wires a ReportListActivity's fields to views found under a source view using ButterKnife
 * helpers, and routes clicks on the back button and the refresh button to the activity's
 * onViewClicked and btnRefresh. Every lookup is required, so the constructor needs the activity's
 * content already set. unbind clears the fields and listeners and refuses a second call.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

public class ReportListActivity_ViewBinding implements Unbinder {
  private ReportListActivity target;

  /**
   * Holds the refresh button only so unbind can detach its click listener.
   */
  private View view7f0900c8;

  /**
   * Holds the back button only so unbind can detach its click listener.
   */
  private View view7f0902b6;

  @UiThread
  public ReportListActivity_ViewBinding(ReportListActivity target) {
    // The window's decor view is the search root, so the whole activity view tree is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReportListActivity_ViewBinding(final ReportListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewMorePop = Utils.findRequiredViewAsType(source, R.id.view_more_pop, "field 'mViewMorePop'", MorePopView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    // The back button is looked up once and kept both as the typed field on the activity and as
    // the raw view whose listener unbind removes.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    view7f0902b6 = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.errView = Utils.findRequiredViewAsType(source, R.id.err, "field 'errView'", ConstraintLayout.class);
    // The refresh button has no field on the activity; only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'btnRefresh'");
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.btnRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportListActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewMorePop = null;
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mRv = null;
    target.mRefreshLayout = null;
    target.errView = null;

    // Removing the listeners stops the views from holding the activity, which the anonymous
    // listeners capture.
    view7f0902b6.setOnClickListener(null);
    view7f0902b6 = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
  }
}
