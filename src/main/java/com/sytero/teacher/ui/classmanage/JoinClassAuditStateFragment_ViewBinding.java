/*
 * Connects JoinClassAuditStateFragment's bound fields to views in the fragment's inflated layout
 * and sends clicks on tv_btn and tv_iphone to the fragment's onClick. It is created when the
 * fragment calls ButterKnife.bind(this, view) in onCreateView, and the fragment keeps the returned
 * Unbinder. unbind, called from onDestroyView, nulls every field and both listeners, and throws if
 * called again.
 */
package com.sytero.teacher.ui.classmanage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class JoinClassAuditStateFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private JoinClassAuditStateFragment target;

  private View view2131297646;

  private View view2131297673;

  /**
   * The only constructor takes an explicit source root, because a fragment has no window of its
   * own to take a decor view from.
   */
  @UiThread
  public JoinClassAuditStateFragment_ViewBinding(final JoinClassAuditStateFragment target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted field name if the id is absent from the inflated
    // layout.
    target.tvAuditState = Utils.findRequiredViewAsType(source, R.id.tv_audit_state, "field 'tvAuditState'", TextView.class);
    target.tvParkName = Utils.findRequiredViewAsType(source, R.id.tv_park_name, "field 'tvParkName'", TextView.class);
    target.tvParkAddress = Utils.findRequiredViewAsType(source, R.id.tv_park_address, "field 'tvParkAddress'", TextView.class);
    target.layoutAddress = Utils.findRequiredViewAsType(source, R.id.layout_address, "field 'layoutAddress'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvClass = Utils.findRequiredViewAsType(source, R.id.tv_class, "field 'tvClass'", TextView.class);
    target.tvJobs = Utils.findRequiredViewAsType(source, R.id.tv_jobs, "field 'tvJobs'", TextView.class);
    target.clParkInfo = Utils.findRequiredViewAsType(source, R.id.cl_park_info, "field 'clParkInfo'", ConstraintLayout.class);
    // Found once as a plain View and then cast, so the same instance is both the field and the
    // listener host kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_btn, "field 'tvBtn' and method 'onClick'");
    target.tvBtn = Utils.castView(view, R.id.tv_btn, "field 'tvBtn'", TextView.class);
    view2131297646 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_iphone, "field 'tvIphone' and method 'onClick'");
    target.tvIphone = Utils.castView(view, R.id.tv_iphone, "field 'tvIphone'", TextView.class);
    view2131297673 = view;
    // Both listeners call the same onClick, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutIphone = Utils.findRequiredViewAsType(source, R.id.layout_iphone, "field 'layoutIphone'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinClassAuditStateFragment target = this.target;
    // A second call throws because this.target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAuditState = null;
    target.tvParkName = null;
    target.tvParkAddress = null;
    target.layoutAddress = null;
    target.tvName = null;
    target.tvClass = null;
    target.tvJobs = null;
    target.clParkInfo = null;
    target.tvBtn = null;
    target.tvIphone = null;
    target.layoutIphone = null;

    // Detaching the listeners drops the anonymous classes' references to the fragment.
    view2131297646.setOnClickListener(null);
    view2131297646 = null;
    view2131297673.setOnClickListener(null);
    view2131297673 = null;
  }
}
