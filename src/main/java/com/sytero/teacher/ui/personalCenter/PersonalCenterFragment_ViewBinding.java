/*
 * Binds the personal center fragment's views. The constructor looks up each view in the inflated
 * layout by id and assigns it to the matching fragment field. unbind later sets those fields back
 * to null, so the fragment no longer holds the views. The constructor runs on the UI thread
 * against an existing layout, and unbind may be called only once per binding.
 */
package com.sytero.teacher.ui.personalCenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonalCenterFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null so that a repeated unbind can be detected.
   */
  private PersonalCenterFragment target;

  @UiThread
  public PersonalCenterFragment_ViewBinding(PersonalCenterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // class. A layout change that drops or retypes one of these views therefore breaks the binding
    // as soon as it is created.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", CircleImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.phone_number = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phone_number'", TextView.class);
    target.my_classes = Utils.findRequiredViewAsType(source, R.id.my_classes, "field 'my_classes'", RelativeLayout.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", RelativeLayout.class);
    target.help_center = Utils.findRequiredViewAsType(source, R.id.help_center, "field 'help_center'", RelativeLayout.class);
    target.download_center = Utils.findRequiredViewAsType(source, R.id.download_center, "field 'download_center'", RelativeLayout.class);
    target.invite_parent = Utils.findRequiredViewAsType(source, R.id.invite_parent, "field 'invite_parent'", RelativeLayout.class);
    target.scan = Utils.findRequiredViewAsType(source, R.id.scan, "field 'scan'", RelativeLayout.class);
    // Looked up without a type check, so any view class works for this id.
    target.status_bar_placeholder = Utils.findRequiredView(source, R.id.status_bar_placeholder, "field 'status_bar_placeholder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterFragment target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scroll = null;
    target.toolbar = null;
    target.avatar = null;
    target.name = null;
    target.phone_number = null;
    target.my_classes = null;
    target.setting = null;
    target.help_center = null;
    target.download_center = null;
    target.invite_parent = null;
    target.scan = null;
    target.status_bar_placeholder = null;
  }
}
