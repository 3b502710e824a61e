/*
 * Binds BabyInfoActivity's annotated fields to views found under a root view and wires four click
 * handlers. The name, sex and school-date rows call onViewClicked(View), and the remove button
 * calls the no-argument onViewClicked. The one-argument constructor uses the activity's window
 * decor view as the root. Each required lookup throws if its view is missing or has the wrong
 * type, and the error message names the field. unbind clears every field and listener and can run
 * only once; a second call throws.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.ListHeadView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.XsdItemView;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;

public class BabyInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind. After unbind it is null, which marks the bindings as cleared.
   */
  private BabyInfoActivity target;

  /**
   * The clicked views are kept so unbind can detach their listeners.
   */
  private View view7f09042e;

  private View view7f0902a6;

  private View view7f0902a9;

  private View view7f0902ac;

  @UiThread
  public BabyInfoActivity_ViewBinding(BabyInfoActivity target) {
    // Uses the whole window as the root, so every id must be found somewhere in the activity's
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BabyInfoActivity_ViewBinding(final BabyInfoActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.itemHead = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'itemHead'", XsdItemView.class);
    view = Utils.findRequiredView(source, R.id.item_name, "field 'itemName' and method 'onViewClicked'");
    target.itemName = Utils.castView(view, R.id.item_name, "field 'itemName'", XsdItemView.class);
    view7f0902a9 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not open two
    // dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_sex, "field 'itemSex' and method 'onViewClicked'");
    target.itemSex = Utils.castView(view, R.id.item_sex, "field 'itemSex'", XsdItemView.class);
    view7f0902ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.itemBirth = Utils.findRequiredViewAsType(source, R.id.item_birth, "field 'itemBirth'", XsdItemView.class);
    target.rcvParent = Utils.findRequiredViewAsType(source, R.id.rcv_parent, "field 'rcvParent'", RecyclerView.class);
    target.itemStatus = Utils.findRequiredViewAsType(source, R.id.item_status, "field 'itemStatus'", XsdItemView.class);
    target.itemAddress = Utils.findRequiredViewAsType(source, R.id.item_address, "field 'itemAddress'", XsdItemView.class);
    target.itemClass = Utils.findRequiredViewAsType(source, R.id.item_class, "field 'itemClass'", XsdItemView.class);
    view = Utils.findRequiredView(source, R.id.item_date, "field 'itemDate' and method 'onViewClicked'");
    target.itemDate = Utils.castView(view, R.id.item_date, "field 'itemDate'", XsdItemView.class);
    view7f0902a6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "field 'remove' and method 'onViewClicked'");
    target.remove = Utils.castView(view, R.id.remove, "field 'remove'", TextView.class);
    view7f09042e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The remove button goes to the no-argument overload, which shows the remove confirmation.
        target.onViewClicked();
      }
    });
    target.headParent = Utils.findRequiredViewAsType(source, R.id.head_parent, "field 'headParent'", ListHeadView.class);
    target.rcvEditParent = Utils.findRequiredViewAsType(source, R.id.rcv_edit_parent, "field 'rcvEditParent'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", XsdRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyInfoActivity target = this.target;
    // A second unbind call fails here instead of clearing already-null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.itemHead = null;
    target.itemName = null;
    target.itemSex = null;
    target.itemBirth = null;
    target.rcvParent = null;
    target.itemStatus = null;
    target.itemAddress = null;
    target.itemClass = null;
    target.itemDate = null;
    target.remove = null;
    target.headParent = null;
    target.rcvEditParent = null;
    target.refreshLayout = null;

    // Detaching the listeners drops their references to the activity, since each anonymous
    // listener captures target.
    view7f0902a9.setOnClickListener(null);
    view7f0902a9 = null;
    view7f0902ac.setOnClickListener(null);
    view7f0902ac = null;
    view7f0902a6.setOnClickListener(null);
    view7f0902a6 = null;
    view7f09042e.setOnClickListener(null);
    view7f09042e = null;
  }
}
