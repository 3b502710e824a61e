/*
 * Binds the views of GiveLikePeopleActivity by id into its fields for ButterKnife.bind and clears
 * them again on unbind. Lookups start from the given view, or from the window's decor view when
 * only the activity is passed.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class GiveLikePeopleActivity_ViewBinding implements Unbinder {
  private GiveLikePeopleActivity target;

  @UiThread
  public GiveLikePeopleActivity_ViewBinding(GiveLikePeopleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiveLikePeopleActivity_ViewBinding(GiveLikePeopleActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or has another view type,
    // so the layout and the field types must stay in step.
    target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'", LinearLayout.class);
    target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
    target.classliststatue = Utils.findRequiredViewAsType(source, R.id.classliststatue, "field 'classliststatue'", ImageView.class);
    target.rightNextTextLayout = Utils.findRequiredViewAsType(source, R.id.right_next_text_layout, "field 'rightNextTextLayout'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiveLikePeopleActivity target = this.target;
    // A second unbind fails fast, and the target is dropped first so the fields below are cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftNextTextLayout = null;
    target.classname = null;
    target.classliststatue = null;
    target.rightNextTextLayout = null;
    target.title = null;
    target.recyclerview = null;
  }
}
