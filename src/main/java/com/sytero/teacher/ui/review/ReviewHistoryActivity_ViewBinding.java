/*
 * Binds the five annotated views of ReviewHistoryActivity by id and releases them again. Each
 * lookup demands a view of the stated type and names the field in its error if the view is
 * missing. unbind first clears target, so a second call throws IllegalStateException, and then
 * nulls every bound field so the activity stops holding those views.
 */
package com.sytero.teacher.ui.review;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class ReviewHistoryActivity_ViewBinding implements Unbinder {
  private ReviewHistoryActivity target;

  @UiThread
  public ReviewHistoryActivity_ViewBinding(ReviewHistoryActivity target) {
    // Searches from the window's decor view, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReviewHistoryActivity_ViewBinding(ReviewHistoryActivity target, View source) {
    this.target = target;

    target.leftBackIcon = Utils.findRequiredViewAsType(source, R.id.left_back_icon, "field 'leftBackIcon'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", FrameLayout.class);
    target.listReviewHistory = Utils.findRequiredViewAsType(source, R.id.list_review_history, "field 'listReviewHistory'", ListView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'tv_prompt'", TextView.class);
    target.iv_nodata = Utils.findRequiredViewAsType(source, R.id.nodatapic, "field 'iv_nodata'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReviewHistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftBackIcon = null;
    target.titleLayout = null;
    target.listReviewHistory = null;
    target.tv_prompt = null;
    target.iv_nodata = null;
  }
}
