/*
 * Connects each view field of a ClassCircleNewAdapter.ClassCircleNewHolder to the view with the
 * matching id in the row layout, and later clears those fields. The constructor looks up all
 * forty-one views from one source view, checks each against its expected widget class, and keeps
 * the holder as target. unbind drops that reference and sets every field back to null in the same
 * order. A binding can be cleared only once, because the second call finds no target and throws.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;

/**
 * One instance belongs to one holder; its lifetime runs from the constructor to the single unbind
 * call.
 */
public class ClassCircleNewAdapter$ClassCircleNewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It becomes null once unbind has run, and that null is how
   * a repeated unbind is detected.
   */
  private ClassCircleNewAdapter.ClassCircleNewHolder target;

  /**
   * Runs on the UI thread. source must be the root view that contains every id below. A missing id
   * or a view of another class makes the lookup throw, so the layout and the holder's field types
   * must change together.
   */
  @UiThread
  public ClassCircleNewAdapter$ClassCircleNewHolder_ViewBinding(
      ClassCircleNewAdapter.ClassCircleNewHolder target, View source) {
    this.target = target;

    // The quoted field description is used only in the exception message when this lookup fails,
    // so it must name the holder field being filled.
    target.newmsgcount = Utils.findRequiredViewAsType(source, R.id.newmsgcount, "field 'newmsgcount'", TextView.class);
    target.clMessageNum = Utils.findRequiredViewAsType(source, R.id.cl_message_num, "field 'clMessageNum'", ConstraintLayout.class);
    target.refreshFooterImage = Utils.findRequiredViewAsType(source, R.id.refresh_footer_image, "field 'refreshFooterImage'", ProgressBar.class);
    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.tvUploadCount = Utils.findRequiredViewAsType(source, R.id.tv_upload_count, "field 'tvUploadCount'", TextView.class);
    target.tvFailedHint = Utils.findRequiredViewAsType(source, R.id.tv_failed_hint, "field 'tvFailedHint'", TextView.class);
    target.tvFailedCount = Utils.findRequiredViewAsType(source, R.id.tv_failed_count, "field 'tvFailedCount'", TextView.class);
    target.rlReleaseIn = Utils.findRequiredViewAsType(source, R.id.rl_release_in, "field 'rlReleaseIn'", RelativeLayout.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
    target.rlReleaseFail = Utils.findRequiredViewAsType(source, R.id.rl_release_fail, "field 'rlReleaseFail'", RelativeLayout.class);
    target.rlReleaseStatus = Utils.findRequiredViewAsType(source, R.id.rl_release_status, "field 'rlReleaseStatus'", RelativeLayout.class);
    target.customImageView = Utils.findRequiredViewAsType(source, R.id.customImageView, "field 'customImageView'", CustomImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.tvReadAll = Utils.findRequiredViewAsType(source, R.id.tv_read_all, "field 'tvReadAll'", TextView.class);
    target.imageOne = Utils.findRequiredViewAsType(source, R.id.image_one, "field 'imageOne'", ImageView.class);
    target.imageTow = Utils.findRequiredViewAsType(source, R.id.image_tow, "field 'imageTow'", ImageView.class);
    target.imageThree = Utils.findRequiredViewAsType(source, R.id.image_three, "field 'imageThree'", ImageView.class);
    target.image4 = Utils.findRequiredViewAsType(source, R.id.image_4, "field 'image4'", ImageView.class);
    target.image5 = Utils.findRequiredViewAsType(source, R.id.image_5, "field 'image5'", ImageView.class);
    target.image6 = Utils.findRequiredViewAsType(source, R.id.image_6, "field 'image6'", ImageView.class);
    target.image7 = Utils.findRequiredViewAsType(source, R.id.image_7, "field 'image7'", ImageView.class);
    target.image8 = Utils.findRequiredViewAsType(source, R.id.image_8, "field 'image8'", ImageView.class);
    target.image9 = Utils.findRequiredViewAsType(source, R.id.image_9, "field 'image9'", ImageView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.clImageGrid = Utils.findRequiredViewAsType(source, R.id.cl_image_grid, "field 'clImageGrid'", ConstraintLayout.class);
    target.imgaeOne = Utils.findRequiredViewAsType(source, R.id.imgae_one, "field 'imgaeOne'", ImageView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.clImage = Utils.findRequiredViewAsType(source, R.id.cl_image, "field 'clImage'", ConstraintLayout.class);
    // classes is an AutoSplitTextView from the same package, so the layout must place that custom
    // view under this id.
    target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", AutoSplitTextView.class);
    target.imgReleaseScope = Utils.findRequiredViewAsType(source, R.id.img_release_scope, "field 'imgReleaseScope'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.likelist = Utils.findRequiredViewAsType(source, R.id.likelist, "field 'likelist'", TextView.class);
    // vView is declared as a plain View, so it is looked up without a type check and any view
    // class with this id is accepted.
    target.vView = Utils.findRequiredView(source, R.id.v_view, "field 'vView'");
    target.commentcontainer = Utils.findRequiredViewAsType(source, R.id.commentcontainer, "field 'commentcontainer'", LinearLayout.class);
    target.commentandlikecontainer = Utils.findRequiredViewAsType(source, R.id.commentandlikecontainer, "field 'commentandlikecontainer'", LinearLayout.class);
    target.clContent = Utils.findRequiredViewAsType(source, R.id.cl_content, "field 'clContent'", ConstraintLayout.class);
  }

  /**
   * Overrides must call through, as CallSuper requires. After it returns, every view field of the
   * holder is null and must not be touched until the holder is bound again.
   */
  @Override
  @CallSuper
  public void unbind() {
    ClassCircleNewAdapter.ClassCircleNewHolder target = this.target;
    // The first unbind sets target to null, so a second call throws here rather than clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer keeps the
    // holder or its views reachable.
    this.target = null;

    // Every field set in the constructor is nulled here, so a field added there must also be added
    // to this list.
    target.newmsgcount = null;
    target.clMessageNum = null;
    target.refreshFooterImage = null;
    target.textHint = null;
    target.tvUploadCount = null;
    target.tvFailedHint = null;
    target.tvFailedCount = null;
    target.rlReleaseIn = null;
    target.tvDelete = null;
    target.tvRetry = null;
    target.rlReleaseFail = null;
    target.rlReleaseStatus = null;
    target.customImageView = null;
    target.name = null;
    target.imgMore = null;
    target.content = null;
    target.tvReadAll = null;
    target.imageOne = null;
    target.imageTow = null;
    target.imageThree = null;
    target.image4 = null;
    target.image5 = null;
    target.image6 = null;
    target.image7 = null;
    target.image8 = null;
    target.image9 = null;
    target.tvCount = null;
    target.clImageGrid = null;
    target.imgaeOne = null;
    target.recyclerview = null;
    target.clImage = null;
    target.classes = null;
    target.imgReleaseScope = null;
    target.time = null;
    target.comment = null;
    target.like = null;
    target.likelist = null;
    target.vView = null;
    target.commentcontainer = null;
    target.commentandlikecontainer = null;
    target.clContent = null;
  }
}
