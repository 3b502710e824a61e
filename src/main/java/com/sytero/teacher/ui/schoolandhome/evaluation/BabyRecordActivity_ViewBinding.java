/*
 * Connects sixteen views of an inflated layout to fields of BabyRecordActivity and later
 * disconnects them. The constructor looks each view up by id under a root view through Butter
 * Knife's Utils helper and assigns it to the matching field. unbind() then nulls those same fields
 * and the stored target. The constructor must run before unbind(), and unbind() may succeed only
 * once per binding.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.sytero.teacher.R;

public class BabyRecordActivity_ViewBinding implements Unbinder {

    /**
     * Holds the activity between binding and unbinding; null here means unbind() has already run.
     */
    private BabyRecordActivity target;

    @UiThread
    public BabyRecordActivity_ViewBinding(BabyRecordActivity target) {
        // Searches the window's decor view, so the activity must already have set its content
        // view, or the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BabyRecordActivity_ViewBinding(BabyRecordActivity target, View source) {
        // Kept so that unbind() knows which activity's fields to clear.
        this.target = target;

        // Each lookup requires the view to exist and to have the given class; otherwise Utils
        // throws, using the quoted field name in its message.
        target.messageRecycler = Utils.findRequiredViewAsType(source, R.id.message_recycler, "field 'messageRecycler'",
                RecyclerView.class);
        target.recordBtn = Utils.findRequiredViewAsType(source, R.id.record_btn, "field 'recordBtn'",
                Button.class);
        target.voiceLevel = Utils.findRequiredViewAsType(source, R.id.voice_level, "field 'voiceLevel'",
                ImageView.class);
        target.tagViewLayout = Utils.findRequiredViewAsType(source, R.id.tag_view_layout, "field 'tagViewLayout'",
                LinearLayout.class);
        target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'",
                LinearLayout.class);
        target.leftNextTextLayout = Utils.findRequiredViewAsType(source, R.id.left_next_text_layout, "field 'leftNextTextLayout'",
                LinearLayout.class);
        target.changeMode = Utils.findRequiredViewAsType(source, R.id.change_mode, "field 'changeMode'",
                ImageView.class);
        target.editView = Utils.findRequiredViewAsType(source, R.id.edit_view, "field 'editView'",
                EditText.class);
        target.sendBtn = Utils.findRequiredViewAsType(source, R.id.send_btn, "field 'sendBtn'",
                TextView.class);
        target.jiaBtn = Utils.findRequiredViewAsType(source, R.id.jia_btn, "field 'jiaBtn'",
                ImageView.class);
        target.bottomRightLayout = Utils.findRequiredViewAsType(source, R.id.bottom_right_layout, "field 'bottomRightLayout'",
                LinearLayout.class);
        target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'",
                RelativeLayout.class);
        target.titleCenter = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'titleCenter'",
                TextView.class);
        // PullRefreshLayout comes from an external widget library, so the layout under this id
        // must use that class and not a framework refresh view.
        target.recordRefreshLayout = Utils.findRequiredViewAsType(source, R.id.record_refresh_layout, "field 'recordRefreshLayout'",
                PullRefreshLayout.class);
        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'",
                RelativeLayout.class);
        target.textTips = Utils.findRequiredViewAsType(source, R.id.text_tips, "field 'textTips'",
                LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // Reads the target into a local before clearing the field, so the null check and the field
        // resets below use one consistent reference.
        BabyRecordActivity target = this.target;
        // A second unbind() call fails here instead of silently clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these resets, activity code that still uses any bound field sees null rather than
        // a view from the discarded layout.
        target.messageRecycler = null;
        target.recordBtn = null;
        target.voiceLevel = null;
        target.tagViewLayout = null;
        target.tagLayout = null;
        target.leftNextTextLayout = null;
        target.changeMode = null;
        target.editView = null;
        target.sendBtn = null;
        target.jiaBtn = null;
        target.bottomRightLayout = null;
        target.bottomLayout = null;
        target.titleCenter = null;
        target.recordRefreshLayout = null;
        target.rootLayout = null;
        target.textTips = null;
    }
}
