/*
 * Looks up each view of the detail row's view holder by resource id in the inflated row view and
 * stores it in the matching holder field. It clears those fields again on unbind. The constructor
 * fills fifteen fields, and the holder's code reads them afterwards. unbind must then run at most
 * once per binding object.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;

/**
 * Holds the holder whose fields were filled; null after unbind, which is how a repeated unbind is
 * detected.
 */
public class ClassCircleDetailNewAdapter$ClassCircleDetailViewHolder_ViewBinding implements Unbinder {
  private ClassCircleDetailNewAdapter.ClassCircleDetailViewHolder target;

  @UiThread
  public ClassCircleDetailNewAdapter$ClassCircleDetailViewHolder_ViewBinding(ClassCircleDetailNewAdapter.ClassCircleDetailViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception whose message names the field when the id is missing
    // from the layout or the view has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.customImageView = Utils.findRequiredViewAsType(source, R.id.customImageView, "field 'customImageView'", CustomImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", AutoSplitTextView.class);
    target.imgReleaseScope = Utils.findRequiredViewAsType(source, R.id.img_release_scope, "field 'imgReleaseScope'", ImageView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.likelist = Utils.findRequiredViewAsType(source, R.id.likelist, "field 'likelist'", TextView.class);
    // vView is a plain View, so the untyped lookup is used and no cast is needed.
    target.vView = Utils.findRequiredView(source, R.id.v_view, "field 'vView'");
    target.commentcontainer = Utils.findRequiredViewAsType(source, R.id.commentcontainer, "field 'commentcontainer'", LinearLayout.class);
    target.commentandlikecontainer = Utils.findRequiredViewAsType(source, R.id.commentandlikecontainer, "field 'commentandlikecontainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassCircleDetailNewAdapter.ClassCircleDetailViewHolder target = this.target;
    // A second unbind on the same object throws here, because the first call nulled target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row views be garbage collected while the holder
    // object itself lives on.
    target.scrollView = null;
    target.customImageView = null;
    target.name = null;
    target.imgMore = null;
    target.content = null;
    target.recyclerview = null;
    target.classes = null;
    target.imgReleaseScope = null;
    target.time = null;
    target.comment = null;
    target.like = null;
    target.likelist = null;
    target.vView = null;
    target.commentcontainer = null;
    target.commentandlikecontainer = null;
  }
}
