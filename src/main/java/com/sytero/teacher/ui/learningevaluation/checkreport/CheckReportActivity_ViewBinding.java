/*
 * Attaches the views of a CheckReportActivity layout to the activity's fields and wires their
 * click handlers, and unbind undoes both. The constructor finds each view by id under a source
 * view and casts it to the field's declared type; a missing id stops construction with an error.
 * The five clickable views are also kept in this object's own fields, because two of them
 * (iv_back, btn_refresh) have no field on the activity and unbind still has to detach their
 * listeners. unbind clears the activity's view fields and all five listeners, and works only once.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;

public class CheckReportActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value means the bindings are already
   * cleared.
   */
  private CheckReportActivity target;

  /**
   * Holds the view only so that unbind can remove its click listener later.
   */
  private View constrainLeftView;

  private View constrainRightView;

  private View btnHintView;

  private View ivBackView;

  private View btnRefreshView;

  @UiThread
  public CheckReportActivity_ViewBinding(CheckReportActivity target) {
    // Uses the window's decor view as the search root, so any id anywhere in the activity's
    // content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckReportActivity_ViewBinding(final CheckReportActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error message.
    target.mViewMorePop = Utils.findRequiredViewAsType(source, R.id.view_more_pop, "field 'mViewMorePop'", MorePopView.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.btn_publish, "field 'mButton'", TextView.class);
    target.mConstraintLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mConstraintLayout'", ConstraintLayout.class);
    target.mConstraintLayout2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mConstraintLayout2'", ConstraintLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.errView = Utils.findRequiredViewAsType(source, R.id.err, "field 'errView'", ConstraintLayout.class);
    target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
    target.mViewLeft = Utils.findRequiredView(source, R.id.view_left, "field 'mViewLeft'");
    // The view is looked up once and then serves two purposes: it is cast into the activity field
    // and it receives the click listener.
    view = Utils.findRequiredView(source, R.id.constrain_left, "field 'mConstrainLeft' and method 'onViewClicked'");
    target.mConstrainLeft = Utils.castView(view, R.id.constrain_left, "field 'mConstrainLeft'", ConstraintLayout.class);
    constrainLeftView = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view, so the activity's handler can tell the left container from the
        // right one.
        target.onViewClicked(p0);
      }
    });
    target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
    target.mViewRight = Utils.findRequiredView(source, R.id.view_right, "field 'mViewRight'");
    view = Utils.findRequiredView(source, R.id.constrain_right, "field 'mConstrainRight' and method 'onViewClicked'");
    target.mConstrainRight = Utils.castView(view, R.id.constrain_right, "field 'mConstrainRight'", ConstraintLayout.class);
    constrainRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConstrain1 = Utils.findRequiredViewAsType(source, R.id.constrain1, "field 'mConstrain1'", ConstraintLayout.class);
    target.mConstrain2 = Utils.findRequiredViewAsType(source, R.id.constrain2, "field 'mConstrain2'", ConstraintLayout.class);
    target.mRv2 = Utils.findRequiredViewAsType(source, R.id.rv2, "field 'mRv2'", RecyclerView.class);
    // The hint button is bound to a field and also calls the activity's no-argument hint() when
    // clicked.
    view = Utils.findRequiredView(source, R.id.btn_hint, "field 'mBtnHint' and method 'hint'");
    target.mBtnHint = Utils.castView(view, R.id.btn_hint, "field 'mBtnHint'", TextView.class);
    btnHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hint();
      }
    });
    // The back icon has no field; the view is kept only to attach the no-argument onViewClicked
    // overload.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The refresh button is wired only to btnRefresh(), which reloads the list.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'btnRefresh'");
    btnRefreshView = view;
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
    CheckReportActivity target = this.target;
    // A second unbind call fails here instead of setting the already-cleared views to null again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.mViewMorePop = null;
    target.mRv = null;
    target.mButton = null;
    target.mConstraintLayout = null;
    target.mConstraintLayout2 = null;
    target.mTvTitle = null;
    target.errView = null;
    target.mTvLeft = null;
    target.mViewLeft = null;
    target.mConstrainLeft = null;
    target.mTvRight = null;
    target.mViewRight = null;
    target.mConstrainRight = null;
    target.mConstrain1 = null;
    target.mConstrain2 = null;
    target.mRv2 = null;
    target.mBtnHint = null;

    // Removing each listener drops the anonymous class, which holds a reference to the activity;
    // otherwise a view that outlives the screen would keep the activity alive.
    constrainLeftView.setOnClickListener(null);
    constrainLeftView = null;
    constrainRightView.setOnClickListener(null);
    constrainRightView = null;
    btnHintView.setOnClickListener(null);
    btnHintView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnRefreshView.setOnClickListener(null);
    btnRefreshView = null;
  }
}
