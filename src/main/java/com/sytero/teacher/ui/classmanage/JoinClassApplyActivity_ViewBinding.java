/*
 * Looks up each view of a JoinClassApplyActivity by resource id, casts it to the field's type and
 * stores it in that activity's fields. Clicks on four of them (tv_class, layout_add_class, button,
 * tv_jobs) are routed to the activity's single onClick. Those four views are also kept in this
 * object's own fields so that unbind can detach their listeners after the activity's fields are
 * cleared. Create it after the activity's content view is set, and call unbind at most once, since
 * a second call throws IllegalStateException.
 */
package com.sytero.teacher.ui.classmanage;

import android.view.View;
import android.widget.ImageView;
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
import com.sytero.teacher.ui.common.view.EditTextHintView;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class JoinClassApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null here to detect a repeated call.
   */
  private JoinClassApplyActivity target;

  /**
   * The clickable views are held here as well as in the target because unbind nulls the target's
   * fields before it removes the listeners.
   */
  private View clickTvClass;

  private View clickLayoutAddClass;

  private View clickButton;

  private View clickTvJobs;

  @UiThread
  public JoinClassApplyActivity_ViewBinding(JoinClassApplyActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public JoinClassApplyActivity_ViewBinding(final JoinClassApplyActivity target, View source) {
    this.target = target;

    // Each description string names the field, so an error raised for a missing or wrongly typed
    // view says which field it was.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tvParkAddress'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditTextHintView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layoutName'", LinearLayout.class);
    // Found untyped first because the same view serves both a field and a click listener; the
    // reference is cast for the field and kept in clickTvClass.
    View view = Utils.findRequiredView(source, R.id.tv_class, "field 'tvClass' and method 'onClick'");
    target.tvClass = Utils.castView(view, R.id.tv_class, "field 'tvClass'", TextView.class);
    clickTvClass = view;
    // All four listeners forward the clicked view to target.onClick, so the activity tells the
    // sources apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutJobs = Utils.findRequiredViewAsType(source, R.id.layout_jobs, "field 'layoutJobs'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.rlRecyclerView = Utils.findRequiredViewAsType(source, R.id.rl_recyclerView, "field 'rlRecyclerView'", RelativeLayout.class);
    // The local view is reused for each clickable view; each value is stored in its own click
    // field before it is overwritten.
    view = Utils.findRequiredView(source, R.id.layout_add_class, "field 'layoutAddClass' and method 'onClick'");
    target.layoutAddClass = Utils.castView(view, R.id.layout_add_class, "field 'layoutAddClass'", LinearLayout.class);
    clickLayoutAddClass = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onClick'");
    target.button = Utils.castView(view, R.id.button, "field 'button'", TextView.class);
    clickButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_jobs, "field 'tvJobs' and method 'onClick'");
    target.tvJobs = Utils.castView(view, R.id.tv_jobs, "field 'tvJobs'", TextView.class);
    clickTvJobs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlJobs = Utils.findRequiredViewAsType(source, R.id.rl_jobs, "field 'rlJobs'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassApplyActivity target = this.target;
    // Clearing target before anything else makes unbind single-use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tvParkName = null;
    target.tvParkAddress = null;
    target.editName = null;
    target.layoutName = null;
    target.tvClass = null;
    target.layoutJobs = null;
    target.recyclerview = null;
    target.rlRecyclerView = null;
    target.layoutAddClass = null;
    target.button = null;
    target.layoutRoot = null;
    target.ivArrow = null;
    target.layoutClass = null;
    target.tvJobs = null;
    target.rlJobs = null;

    // Each listener closes over target, so it is removed from the view itself rather than only
    // dropped from this object.
    clickTvClass.setOnClickListener(null);
    clickTvClass = null;
    clickLayoutAddClass.setOnClickListener(null);
    clickLayoutAddClass = null;
    clickButton.setOnClickListener(null);
    clickButton = null;
    clickTvJobs.setOnClickListener(null);
    clickTvJobs = null;
  }
}
