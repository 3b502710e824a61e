/*
 * Abstract application base: onCreate publishes the instance through the static app field and
 * registers it with ActivitiesHelper, and subclasses supply the temporary-file directory.
 */
package com.caldedex.controller;

import android.app.Application;

import com.yg.utils.android.ActivitiesHelper;

import java.io.File;

/**
 * 应用基类：保存全局 Application，登记 Activity 栈
 */
public abstract class BaseApplication extends Application {

    /**
     * Null until onCreate runs, so code that reads it earlier gets null.
     */
    public static Application app;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned only after super.onCreate returns.
        app = this;
        // Activity 栈由生命周期回调自动维护，getTopActivity 才准确
        ActivitiesHelper.getInstance().register(this);
    }

    /**
     * 临时文件目录
     */
    public abstract File getTmpDir();

    public abstract String getTmpDirName();

    /**
     * @param mustExternal 必须在外部存储上，外部存储不可用时返回 null
     */
    public abstract File getTmpDir(boolean mustExternal);
}
