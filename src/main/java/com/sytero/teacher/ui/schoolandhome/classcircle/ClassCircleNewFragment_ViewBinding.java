/*
 * Binds the class circle fragment's views and click handlers. The constructor finds each view by
 * id, stores it in the fragment's field, and wires the refresh text and the right header view to
 * the fragment's onClick through a debouncing listener. It keeps its own references to those two
 * clickable views, so unbind can remove their listeners after nulling every fragment field. The
 * constructor runs on the UI thread against an inflated layout, and unbind may be called only
 * once.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.refreshlayout.XsdRefreshLayout;

public class ClassCircleNewFragment_ViewBinding implements Unbinder {
  private ClassCircleNewFragment target;

  /**
   * Held apart from the fragment field, so its listener can still be cleared in unbind after the
   * field is set to null.
   */
  private View viewRightNextTextLayout;

  private View viewTvOnRefresh;

  @UiThread
  public ClassCircleNewFragment_ViewBinding(final ClassCircleNewFragment target, View source) {
    this.target = target;

    // Reused for each view that also gets a click listener: the view is first fetched untyped,
    // then cast, then saved and wired.
    View view;
    target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", LinearLayout.class);
    // Throws if the id is absent. The description names both the field and the onClick method, for
    // use in the error message.
    view = Utils.findRequiredView(source, R.id.tv_on_refresh, "field 'tvOnRefresh' and method 'onClick'");
    target.tvOnRefresh = Utils.castView(view, R.id.tv_on_refresh, "field 'tvOnRefresh'", TextView.class);
    viewTvOnRefresh = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so rapid taps
    // reach onClick once. The fragment receives the clicked view and has to tell the two sources
    // apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.classliststatue = Utils.findRequiredViewAsType(source, R.id.classliststatue, "field 'classliststatue'", ImageView.class);
    target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'", LinearLayout.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_next_text_layout, "field 'rightNextTextLayout' and method 'onClick'");
    // Cast to ImageView, so the view with this id must be an ImageView despite its layout-like
    // name.
    target.rightNextTextLayout = Utils.castView(view, R.id.right_next_text_layout, "field 'rightNextTextLayout'", ImageView.class);
    viewRightNextTextLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.circlelist = Utils.findRequiredViewAsType(source, R.id.circlelist, "field 'circlelist'", RecyclerView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
    target.commentcontent = Utils.findRequiredViewAsType(source, R.id.commentcontent, "field 'commentcontent'", EditText.class);
    target.sendcomment = Utils.findRequiredViewAsType(source, R.id.sendcomment, "field 'sendcomment'", TextView.class);
    target.rlNetworkErro = Utils.findRequiredViewAsType(source, R.id.rl_network_erro, "field 'rlNetworkErro'", RelativeLayout.class);
    target.clOnRefresh = Utils.findRequiredViewAsType(source, R.id.cl_on_refresh, "field 'clOnRefresh'", ConstraintLayout.class);
    target.xsdRefreshLayout = Utils.findRequiredViewAsType(source, R.id.xsdRefreshLayout, "field 'xsdRefreshLayout'", XsdRefreshLayout.class);
    target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCircleNewFragment target = this.target;
    // Throws on a second unbind, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutEdit = null;
    target.layoutRefresh = null;
    target.tvOnRefresh = null;
    target.classliststatue = null;
    target.leftNextTextLayout = null;
    target.classname = null;
    target.rightNextTextLayout = null;
    target.title = null;
    target.circlelist = null;
    target.comment = null;
    target.commentcontent = null;
    target.sendcomment = null;
    target.rlNetworkErro = null;
    target.clOnRefresh = null;
    target.xsdRefreshLayout = null;
    target.rootview = null;

    // Listeners are removed last, through the kept references, because the fragment fields were
    // just nulled. Without this the views would keep referring to the fragment through their click
    // handlers.
    viewTvOnRefresh.setOnClickListener(null);
    viewTvOnRefresh = null;
    viewRightNextTextLayout.setOnClickListener(null);
    viewRightNextTextLayout = null;
  }
}
