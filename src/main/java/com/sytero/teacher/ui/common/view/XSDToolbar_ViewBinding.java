/*
 * Wires an XSDToolbar's child views into its fields and sends clicks from three of them to one
 * handler, then undoes all of it on unbind. The constructor looks up each view by id in the source
 * view and casts it to the field's type. It also keeps its own references to the clickable views
 * so that unbind can detach their listeners. Unbind works once: a second call throws because
 * target has already been cleared.
 */
package com.sytero.teacher.ui.common.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class XSDToolbar_ViewBinding implements Unbinder {
  private XSDToolbar target;

  /**
   * Held so unbind can clear the listener set on the back view; the next two fields serve the same
   * purpose for their views.
   */
  private View backClickView;

  private View txtRightClickView;

  private View iconRightClickView;

  @UiThread
  public XSDToolbar_ViewBinding(XSDToolbar target) {
    // Searches the toolbar itself, so its layout must already be inflated into it with every
    // required id present.
    this(target, target);
  }

  @UiThread
  public XSDToolbar_ViewBinding(final XSDToolbar target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the quoted field when the id is missing or
    // the view has the wrong type.
    target.iconArrow = Utils.findRequiredViewAsType(source, R.id.icon_arrow, "field 'iconArrow'", ImageView.class);
    target.txtLeft = Utils.findRequiredViewAsType(source, R.id.txt_left, "field 'txtLeft'", TextView.class);
    // The back view is fetched untyped first because one instance is both the field and the click
    // source; castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", LinearLayout.class);
    backClickView = view;
    // Butterknife's debouncing listener ignores clicks that arrive in quick succession, so a fast
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onViewClicked and pass the clicked view as its
        // argument.
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_right, "field 'txtRight' and method 'onViewClicked'");
    target.txtRight = Utils.castView(view, R.id.txt_right, "field 'txtRight'", TextView.class);
    txtRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_right, "field 'iconRight' and method 'onViewClicked'");
    target.iconRight = Utils.castView(view, R.id.icon_right, "field 'iconRight'", ImageView.class);
    iconRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rightMore = Utils.findRequiredViewAsType(source, R.id.right_more, "field 'rightMore'", FrameLayout.class);
    target.right = Utils.findRequiredViewAsType(source, R.id.right, "field 'right'", LinearLayout.class);
    // divider is bound as a plain View, so no cast is applied.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    XSDToolbar target = this.target;
    // Clearing target first makes any second unbind fail here instead of touching fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconArrow = null;
    target.txtLeft = null;
    target.back = null;
    target.txtTitle = null;
    target.txtRight = null;
    target.iconRight = null;
    target.rightMore = null;
    target.right = null;
    target.divider = null;
    target.root = null;

    // Removing the listeners drops the anonymous classes' references to target, so the toolbar no
    // longer stays reachable through its views.
    backClickView.setOnClickListener(null);
    backClickView = null;
    txtRightClickView.setOnClickListener(null);
    txtRightClickView = null;
    iconRightClickView.setOnClickListener(null);
    iconRightClickView = null;
  }
}
