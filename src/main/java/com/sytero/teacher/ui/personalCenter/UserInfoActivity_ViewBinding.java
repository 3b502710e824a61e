/*
 * Binds the view fields of UserInfoActivity to views found under a root view and clears them again
 * on unbind. The one-argument constructor uses the window's decor view as that root. unbind may
 * run only once and throws if it is called again.
 */
package com.sytero.teacher.ui.personalCenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.common.view.XSDToolbar;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null means the bindings have already been cleared.
     */
    private UserInfoActivity target;

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserInfoActivity_ViewBinding(UserInfoActivity target,
                                        View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and the quoted
        // text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source,
                R.id.toolbar, "field 'toolbar'", XSDToolbar.class);
        target.avatar = Utils.findRequiredViewAsType(source,
                R.id.avatar, "field 'avatar'", CircleImageView.class);
        target.avatar_container = Utils.findRequiredViewAsType(source,
                R.id.avatar_container, "field 'avatar_container'", RelativeLayout.class);
        target.name = Utils.findRequiredViewAsType(source,
                R.id.name, "field 'name'", TextView.class);
        target.name_container = Utils.findRequiredViewAsType(source,
                R.id.name_container, "field 'name_container'", RelativeLayout.class);
        target.gender = Utils.findRequiredViewAsType(source,
                R.id.gender, "field 'gender'", TextView.class);
        target.gender_container = Utils.findRequiredViewAsType(source,
                R.id.gender_container, "field 'gender_container'", RelativeLayout.class);
        target.birth = Utils.findRequiredViewAsType(source,
                R.id.birth, "field 'birth'", TextView.class);
        target.birth_container = Utils.findRequiredViewAsType(source,
                R.id.birth_container, "field 'birth_container'", RelativeLayout.class);
        target.phone_number = Utils.findRequiredViewAsType(source,
                R.id.phone_number, "field 'phone_number'", TextView.class);
        target.show_phone_switch = Utils.findRequiredViewAsType(source,
                R.id.show_phone_switch, "field 'show_phone_switch'", SwitchButton.class);
        target.contact_us = Utils.findRequiredViewAsType(source,
                R.id.contact_us, "field 'contact_us'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled first, so a second call finds null and throws.
        UserInfoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls every bound field so the activity stops holding its views after unbinding.
        target.toolbar = null;
        target.avatar = null;
        target.avatar_container = null;
        target.name = null;
        target.name_container = null;
        target.gender = null;
        target.gender_container = null;
        target.birth = null;
        target.birth_container = null;
        target.phone_number = null;
        target.show_phone_switch = null;
        target.contact_us = null;
    }
}
