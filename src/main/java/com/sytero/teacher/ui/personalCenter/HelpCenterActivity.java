/*
 * Shows the teacher help pages in a web view under a custom toolbar. ButterKnife binds the
 * annotated views in onCreate, before anything uses them, and unbinds them in onDestroy. The
 * status bar is made translucent, and a placeholder view reserves its height above the toolbar.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.caldedex.controller.EnvironmentUtils;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.yg.utils.android.StatusBarUtil;

public class HelpCenterActivity extends BaseActivity {
    private Unbinder unbinder;

    public static void launch(Context context) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.status_bar_placeholder)
    View status_bar_placeholder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        // Must run right after setContentView; the later uses of toolbar, status_bar_placeholder
        // and myWebView depend on these bindings.
        unbinder = ButterKnife.bind(this);
        StatusBarUtil.setStatusBarTraslucent(this);
        StatusBarUtil.setDarkMode(this);
        // On KitKat and above the placeholder takes the status bar's height, so the toolbar sits
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = status_bar_placeholder.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
            status_bar_placeholder.setLayoutParams(layoutParams);
        }
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        myWebView.setLifeCycleOwner(this);
        // The help route is appended as a URL fragment to the current H5 base address, with
        // type=teacher selecting the teacher pages.
        myWebView.loadUrl(EnvironmentUtils.getCurrentH5Url() + "#/question/help?type=teacher", false);
    }

    /**
     * Declared after onCreate, but it is filled by the bind call like the other fields, so this
     * placement is harmless.
     */
    @BindView(R.id.my_web_view)
    MyWebView myWebView;

    @Override
    protected void onDestroy() {
        // Clears the bound fields before the base class tears the activity down.
        unbinder.unbind();
        super.onDestroy();
    }
}
