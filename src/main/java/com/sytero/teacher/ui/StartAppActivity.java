/*
 * Launch screen that picks the next screen from stored preferences and then finishes itself, so
 * back never returns here. A missing FIRST_START_APP flag or an empty access token sends the user
 * to login. Otherwise it reconnects to RongIM when an IM token is stored and routes by
 * USER_STATUS.
 */
package com.sytero.teacher.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * 启动页：按本地保存的登录信息分发到登录、入班、审核或首页
 */
public class StartAppActivity extends BaseActivity {

    /**
     * A null activity is ignored instead of building an Intent.
     */
    public static void launch(Activity activity) {
        if (activity == null)
            return;
        Intent intent = new Intent(activity, StartAppActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LocalPreferencesHelper localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // 首次启动或退出登录后(FIRST_START_APP 为 false)一律进入登录页
        boolean started = localPreferencesHelper.getBooleanDefaultFalse(LocalPreferencesHelper.FIRST_START_APP);
        if (!started) {
            // The flag is stored here, but started keeps its false value for this run, so this
            // launch still goes to login and only later launches skip this branch.
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, true);
        }
        String token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        if (!started || TextUtils.isEmpty(token)) {
            LoginActivity.launch(this, false);
            finish();
            return;
        }
        // 已登录：重新连接融云
        String imToken = localPreferencesHelper.getString(LocalPreferencesHelper.IM_TOKEN);
        if (!TextUtils.isEmpty(imToken)) {
            ((IShuidiApplication) getApplication()).connect(imToken);
        }
        //　0没有班级  1未认证（没审核通过） 2认证通过
        switch (localPreferencesHelper.getString(LocalPreferencesHelper.USER_STATUS)) {
            // Any USER_STATUS other than "0", "1" or "2" falls through to the login screen.
            case "0":
                JoinSelectClassActivity.launch(this, -1);
                break;
            case "1":
                JoinClassAuditStateActivity.launch(this);
                break;
            case "2":
                MainActivity.launch(this);
                break;
            default:
                LoginActivity.launch(this, false);
                break;
        }
        // Runs after every switch branch, so exactly one target screen is started before this one
        // closes.
        finish();
    }
}
