/*
 * Binds JoinClassAuditStateActivity's view fields to views in its layout and sends clicks on the
 * two park layouts to the activity's onClick. The two-argument constructor looks up each id under
 * source, casts it to the field's type, and keeps both clickable views so unbind can detach their
 * listeners. unbind clears the activity's fields and the listeners, and a second call throws.
 */
package com.sytero.teacher.ui.classmanage;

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

public class JoinClassAuditStateActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the binding as already cleared.
   */
  private JoinClassAuditStateActivity target;

  /**
   * Kept only so unbind can remove the click listener set on the layout_change_park view.
   */
  private View view2131297003;

  private View view2131297001;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must be set
   * before this runs or the required lookups fail.
   */
  @UiThread
  public JoinClassAuditStateActivity_ViewBinding(JoinClassAuditStateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassAuditStateActivity_ViewBinding(final JoinClassAuditStateActivity target,
      View source) {
    this.target = target;

    View view;
    // Each findRequired call throws with the quoted field name when the id is absent from source,
    // so a layout missing any of these ids fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.viewLin = Utils.findRequiredView(source, R.id.view_lin, "field 'viewLin'");
    target.tvChangePark = Utils.findRequiredViewAsType(source, R.id.tv_change_park, "field 'tvChangePark'", TextView.class);
    target.ivDownBlack = Utils.findRequiredViewAsType(source, R.id.iv_down_black, "field 'ivDownBlack'", ImageView.class);
    // Found once as a plain View and then cast, so the same instance serves as both the field and
    // the listener host.
    view = Utils.findRequiredView(source, R.id.layout_change_park, "field 'layoutChangePark' and method 'onClick'");
    target.layoutChangePark = Utils.castView(view, R.id.layout_change_park, "field 'layoutChangePark'", LinearLayout.class);
    view2131297003 = view;
    // The debouncing listener forwards to doClick and drops rapid repeat clicks, so onClick is not
    // run twice for one quick double tap.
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
    view2131297001 = view;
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
    JoinClassAuditStateActivity target = this.target;
    // Clearing this.target before the fields means any later call sees null and throws instead of
    // nulling the fields twice.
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

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer hold it.
    view2131297003.setOnClickListener(null);
    view2131297003 = null;
    view2131297001.setOnClickListener(null);
    view2131297001 = null;
  }
}
