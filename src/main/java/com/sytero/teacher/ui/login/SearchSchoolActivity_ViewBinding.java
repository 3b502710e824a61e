/*
 * ButterKnife binding for SearchSchoolActivity. The constructor looks up each @BindView field by
 * id in the given view, by default the window's decor view, and assigns it to the activity. The
 * one-argument form is the one used when an activity binds itself with ButterKnife.bind, and
 * unbind sets every bound field back to null.
 */
package com.sytero.teacher.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sytero.teacher.R;

public class SearchSchoolActivity_ViewBinding implements Unbinder {
    private SearchSchoolActivity target;

    @UiThread
    public SearchSchoolActivity_ViewBinding(SearchSchoolActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchSchoolActivity_ViewBinding(SearchSchoolActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is missing from
        // the layout or the view has a different type.
        target.cityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'cityName'", TextView.class);
        target.schoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'schoolName'", EditText.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", TextView.class);
        target.rightLayout = Utils.findRequiredViewAsType(source, R.id.right_layout, "field 'rightLayout'", LinearLayout.class);
        target.listSchool = Utils.findRequiredViewAsType(source, R.id.list_school, "field 'listSchool'", ListView.class);
        target.noResultLayout = Utils.findRequiredViewAsType(source, R.id.no_result_layout, "field 'noResultLayout'", LinearLayout.class);
        target.cityLayout = Utils.findRequiredViewAsType(source, R.id.city_layout, "field 'cityLayout'", LinearLayout.class);
        target.centerLayout = Utils.findRequiredViewAsType(source, R.id.center_layout, "field 'centerLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchSchoolActivity target = this.target;
        // Unbinding a second time finds target already cleared and throws, rather than silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cityName = null;
        target.schoolName = null;
        target.backBtn = null;
        target.rightLayout = null;
        target.listSchool = null;
        target.noResultLayout = null;
        target.cityLayout = null;
        target.centerLayout = null;
    }
}
