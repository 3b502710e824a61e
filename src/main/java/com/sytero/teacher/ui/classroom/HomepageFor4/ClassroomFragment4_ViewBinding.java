/*
 * Connects ClassroomFragment4's view fields to views found by id in the inflated root, and clears
 * them again on unbind. A binding instance can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.common.view.MyWebView;

public class ClassroomFragment4_ViewBinding implements Unbinder {
  private ClassroomFragment4 target;

  @UiThread
  public ClassroomFragment4_ViewBinding(ClassroomFragment4 target, View source) {
    this.target = target;

    // Throws when no view has this id or it is not of the given type; the quoted string names the
    // field in that error.
    target.tv_schoolName = Utils.findRequiredViewAsType(source, R.id.schoolname, "field 'tv_schoolName'", TextView.class);
    target.tv_className = Utils.findRequiredViewAsType(source, R.id.classname, "field 'tv_className'", TextView.class);
    target.layoutClass = Utils.findRequiredViewAsType(source, R.id.layout_class, "field 'layoutClass'", LinearLayout.class);
    target.myWebView = Utils.findRequiredViewAsType(source, R.id.my_web_view, "field 'myWebView'", MyWebView.class);
    target.expandView = Utils.findRequiredViewAsType(source, R.id.expandView, "field 'expandView'", ExpandView.class);
    target.ivDownBlack = Utils.findRequiredViewAsType(source, R.id.iv_down_black, "field 'ivDownBlack'", ImageView.class);
    // The field is a plain View, so the lookup needs no type check.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassroomFragment4 target = this.target;
    // Clearing target first makes any later unbind call hit this exception instead of nulling the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_schoolName = null;
    target.tv_className = null;
    target.layoutClass = null;
    target.myWebView = null;
    target.expandView = null;
    target.ivDownBlack = null;
    target.line = null;
  }
}
