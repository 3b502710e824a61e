/*
 * Binds the views of a MineClassActivity layout into the activity's fields through ButterKnife's
 * Utils lookups, and sends clicks on the change-park and add-park rows to the activity's onClick.
 * The constructor must run after the activity's content view is set, because every lookup is
 * required and Utils fails when an id is absent or the view has the wrong type. unbind reverses
 * the work: it clears every bound field and detaches both click listeners, and it may run only
 * once per binding.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class MineClassActivity_ViewBinding implements Unbinder {
  private MineClassActivity target;

  /**
   * Keeps the layout_change_park view so unbind can still remove its click listener after the
   * activity's field has been nulled.
   */
  private View view7f0902eb;

  /**
   * Same role as the field above, for the layout_add_park view.
   */
  private View view7f0902e9;

  @UiThread
  public MineClassActivity_ViewBinding(MineClassActivity target) {
    // Uses the window's decor view as the search root, so the whole activity hierarchy is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineClassActivity_ViewBinding(final MineClassActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.viewLin = Utils.findRequiredView(source, R.id.view_lin, "field 'viewLin'");
    target.tvChangePark = Utils.findRequiredViewAsType(source, R.id.tv_change_park, "field 'tvChangePark'", TextView.class);
    target.ivDownBlack = Utils.findRequiredViewAsType(source, R.id.iv_down_black, "field 'ivDownBlack'", ImageView.class);
    // The view is looked up once and then cast. The description string names both the field and
    // the onClick method, so a failed lookup reports both uses.
    view = Utils.findRequiredView(source, R.id.layout_change_park, "field 'layoutChangePark' and method 'onClick'");
    target.layoutChangePark = Utils.castView(view, R.id.layout_change_park, "field 'layoutChangePark'", LinearLayout.class);
    view7f0902eb = view;
    // DebouncingOnClickListener forwards to doClick and ignores clicks that arrive before it
    // re-enables itself after the previous one, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewMiddle = Utils.findRequiredView(source, R.id.view_middle, "field 'viewMiddle'");
    target.tvAddPark = Utils.findRequiredViewAsType(source, R.id.tv_add_park, "field 'tvAddPark'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_add_park, "field 'layoutAddPark' and method 'onClick'");
    target.layoutAddPark = Utils.castView(view, R.id.layout_add_park, "field 'layoutAddPark'", LinearLayout.class);
    view7f0902e9 = view;
    // Both rows share target.onClick, so the activity must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutPark = Utils.findRequiredViewAsType(source, R.id.layout_park, "field 'layoutPark'", LinearLayout.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.flContent = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'flContent'", FrameLayout.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", ExpandView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineClassActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here instead of
    // touching a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.viewLin = null;
    target.tvChangePark = null;
    target.ivDownBlack = null;
    target.layoutChangePark = null;
    target.viewMiddle = null;
    target.tvAddPark = null;
    target.layoutAddPark = null;
    target.layoutPark = null;
    target.line = null;
    target.flContent = null;
    target.expandView = null;

    // Removing the listeners means the anonymous listeners, which capture target, no longer hold
    // the activity once it is unbound.
    view7f0902eb.setOnClickListener(null);
    view7f0902eb = null;
    view7f0902e9.setOnClickListener(null);
    view7f0902e9 = null;
  }
}
