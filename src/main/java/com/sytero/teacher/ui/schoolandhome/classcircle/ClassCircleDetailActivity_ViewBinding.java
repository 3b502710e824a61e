/*
 * Connects the detail screen's activity to the views in its layout so the activity can use them as
 * plain fields. A constructor looks up each view by its resource id, under the given root view,
 * and writes it into the matching field on the activity. unbind() later sets every one of those
 * fields back to null and forgets the activity. A binding instance is meant to be bound once and
 * unbound once.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.view.View;
import android.widget.Button;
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
import butterknife.internal.Utils;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.learningevaluation.todaycomment.CustomImageView;

public class ClassCircleDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields get filled; it is set to null by unbind(), and that null is how a
     * second unbind() is detected.
     */
    private ClassCircleDetailActivity target;

    /**
     * Uses the window's decor view as the root, so the ids are searched in the whole window. This
     * only works once the activity's content view has been set, or the lookups below fail.
     */
    @UiThread
    public ClassCircleDetailActivity_ViewBinding(ClassCircleDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Accepts any root view, which allows binding against a view other than the window's decor
     * view. Assigning target first is what lets unbind() clear these same fields later.
     */
    @UiThread
    public ClassCircleDetailActivity_ViewBinding(ClassCircleDetailActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception if the id is absent under source or the view is not
        // of the given class; the quoted text names the field in that error. One missing view
        // therefore stops the binding of every field after it.
        target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'", LinearLayout.class);
        target.classname = Utils.findRequiredViewAsType(source, R.id.classname, "field 'classname'", TextView.class);
        target.rightNextTextLayout = Utils.findRequiredViewAsType(source, R.id.right_next_text_layout, "field 'rightNextTextLayout'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
        target.customImageView = Utils.findRequiredViewAsType(source, R.id.customImageView, "field 'customImageView'", CustomImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.imgMore = Utils.findRequiredViewAsType(source, R.id.img_more, "field 'imgMore'", ImageView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        // Several fields use the app's own view classes, so the layout must declare exactly these
        // classes for the type check to pass.
        target.classes = Utils.findRequiredViewAsType(source, R.id.classes, "field 'classes'", AutoSplitTextView.class);
        target.imgReleaseScope = Utils.findRequiredViewAsType(source, R.id.img_release_scope, "field 'imgReleaseScope'", ImageView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tvComment'", TextView.class);
        target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", TextView.class);
        target.likelist = Utils.findRequiredViewAsType(source, R.id.likelist, "field 'likelist'", TextView.class);
        // Kept as a plain View with no type check, so any kind of view with this id is accepted.
        target.vView = Utils.findRequiredView(source, R.id.v_view, "field 'vView'");
        target.commentcontainer = Utils.findRequiredViewAsType(source, R.id.commentcontainer, "field 'commentcontainer'", LinearLayout.class);
        target.commentandlikecontainer = Utils.findRequiredViewAsType(source, R.id.commentandlikecontainer, "field 'commentandlikecontainer'", LinearLayout.class);
        target.commentcontent = Utils.findRequiredViewAsType(source, R.id.commentcontent, "field 'commentcontent'", EditText.class);
        target.sendcomment = Utils.findRequiredViewAsType(source, R.id.sendcomment, "field 'sendcomment'", TextView.class);
        target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", LinearLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ClassCirleDetailScrollView.class);
        target.rootview = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rootview'", LinearLayout.class);
        target.imgaeOne = Utils.findRequiredViewAsType(source, R.id.imgae_one, "field 'imgaeOne'", ImageView.class);
        target.clImage = Utils.findRequiredViewAsType(source, R.id.cl_image, "field 'clImage'", ConstraintLayout.class);
        target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", LinearLayout.class);
        target.btnRefresh = Utils.findRequiredViewAsType(source, R.id.btn_refresh, "field 'btnRefresh'", Button.class);
        target.rlNetwork = Utils.findRequiredViewAsType(source, R.id.rl_network, "field 'rlNetwork'", RelativeLayout.class);
    }

    /**
     * Subclasses that override this must still call it, as required by the annotation.
     */
    @Override
    @CallSuper
    public void unbind() {
        ClassCircleDetailActivity target = this.target;
        // A second call throws instead of silently doing nothing, which exposes a double unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored activity first means the next call hits the check above even if
        // something below fails.
        this.target = null;

        // Nulling each field lets the activity drop its references to the layout's views; the
        // activity must not use them after this point.
        target.leftNextTextLayout = null;
        target.classname = null;
        target.rightNextTextLayout = null;
        target.title = null;
        target.customImageView = null;
        target.name = null;
        target.imgMore = null;
        target.content = null;
        target.recyclerview = null;
        target.classes = null;
        target.imgReleaseScope = null;
        target.time = null;
        target.tvComment = null;
        target.like = null;
        target.likelist = null;
        target.vView = null;
        target.commentcontainer = null;
        target.commentandlikecontainer = null;
        target.commentcontent = null;
        target.sendcomment = null;
        target.comment = null;
        target.scrollView = null;
        target.rootview = null;
        target.imgaeOne = null;
        target.clImage = null;
        target.layoutEdit = null;
        target.btnRefresh = null;
        target.rlNetwork = null;
    }
}
