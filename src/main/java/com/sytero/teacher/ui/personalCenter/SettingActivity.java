/*
 * Settings screen whose only action is signing out. The toolbar back button closes it, and tapping
 * the logout text opens a bottom sheet with a warning title and a single red confirm item.
 * Choosing that item closes the sheet and hands sign-out to the application object.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置：退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private XSDToolbar toolbar;
    private TextView logout;

    /**
     * Starts the screen from any activity; no extras are passed.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        logout = (TextView) findViewById(R.id.logout);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The id check means any other view sharing this listener does nothing.
        if (v.getId() == R.id.logout) {
            List<BottomItemBean> data = new ArrayList<>();
            // The list holds one entry, so any selection reaching the listener is this confirm
            // item at position 0.
            data.add(new BottomItemBean("退出登录", Color.parseColor("#FC2520")));
            new BottomListSelectDialog.Builder(this)
                    .title("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                    .titleSize(12)
                    .titleColor(Color.parseColor("#737373"))
                    .data(data)
                    .listener(new BottomListSelectDialog.Listener() {
                        @Override
                        public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean result) {
                            // Dismisses the sheet before signing out. The cast on the next line
                            // throws ClassCastException unless the running application object is
                            // an IShuidiApplication.
                            dialog.dismiss();
                            ((IShuidiApplication) getApplication()).logout();
                        }
                    }).build().show();
        }
    }
}
