/*
 * Binds a BabyReportActivity's view fields and click handlers to views found by id under a root
 * view, and later clears them. The constructor looks up each required view, casting it to the
 * field's type, and attaches debounced click listeners that call the activity's onViewClicked and
 * btnRefresh. The two clickable views are kept in fields so unbind can detach their listeners;
 * unbind is meant to run once after construction.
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

public class BabyReportActivity_ViewBinding implements Unbinder {
  private BabyReportActivity target;

  private View ivBackView;

  private View btnRefreshView;

  @UiThread
  public BabyReportActivity_ViewBinding(BabyReportActivity target) {
    // With no root given, the window's decor view is used, so every id is searched across the
    // activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyReportActivity_ViewBinding(final BabyReportActivity target, View source) {
    this.target = target;

    target.mViewMorePop = Utils.findRequiredViewAsType(source, R.id.view_more_pop, "field 'mViewMorePop'", MorePopView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    View view;
    // The description names both the field and the method, so the error raised for a missing view
    // reports both uses of this id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(view, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.errView = Utils.findRequiredViewAsType(source, R.id.err, "field 'errView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'btnRefresh'");
    // Only the view is kept here; no activity field receives this button.
    btnRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.btnRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyReportActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewMorePop = null;
    target.mTvTitle = null;
    target.mIvBack = null;
    target.mRv = null;
    target.mRefreshLayout = null;
    target.errView = null;

    // The anonymous listeners capture the activity, so removing them stops these views from
    // keeping it reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
