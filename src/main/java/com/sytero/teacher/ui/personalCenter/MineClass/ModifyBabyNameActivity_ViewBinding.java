/*
 * Binds the toolbar, clear icon and name field of ModifyBabyNameActivity into its fields, and
 * unbind nulls them again. Each lookup is required, so a missing id or a mismatched view type
 * fails at bind time rather than on first use.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class ModifyBabyNameActivity_ViewBinding implements Unbinder {
  private ModifyBabyNameActivity target;

  @UiThread
  public ModifyBabyNameActivity_ViewBinding(ModifyBabyNameActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModifyBabyNameActivity_ViewBinding(ModifyBabyNameActivity target, View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModifyBabyNameActivity target = this.target;
    // Because target is cleared on the first call, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.name = null;
    target.toolbar = null;
  }
}
