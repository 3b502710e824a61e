/*
 * Connects LoginActivity's nine annotated fields to views looked up by id in a source view, and
 * clears them again on unbind. A second unbind throws, so the activity must call it exactly once,
 * as its onDestroy does.
 */
package com.sytero.teacher.ui.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Without an explicit source, the activity's window decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time when the id is missing or the view is of another type; the
    // quoted field name is used in that error.
    target.et_phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'et_phoneNumber'", EditText.class);
    target.et_codeNumber = Utils.findRequiredViewAsType(source, R.id.code, "field 'et_codeNumber'", EditText.class);
    target.getCodeBtn = Utils.findRequiredViewAsType(source, R.id.getcode_btn, "field 'getCodeBtn'", TextView.class);
    target.count_down = Utils.findRequiredViewAsType(source, R.id.count_down, "field 'count_down'", TextView.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    target.agree = Utils.findRequiredViewAsType(source, R.id.agree, "field 'agree'", CheckBox.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.changeenvironment, "field 'tv_change'", TextView.class);
    target.img_cancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'img_cancel'", ImageView.class);
    target.btn_submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'btn_submit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so no code may touch them after onDestroy.
    target.et_phoneNumber = null;
    target.et_codeNumber = null;
    target.getCodeBtn = null;
    target.count_down = null;
    target.agreement = null;
    target.agree = null;
    target.tv_change = null;
    target.img_cancel = null;
    target.btn_submit = null;
  }
}
