/*
 * Test application that names its temporary directory and puts it under the app cache directory,
 * whatever external storage is asked for.
 */
package com.caldedex.controller;

import java.io.File;

/**
 * 测试用 Application：只走 BaseApplication 的初始化（全局 app、Activity 栈登记），
 * 代替尚不能单独运行的 IShuidiApplication。
 */
public class CoreTestApp extends BaseApplication {

    @Override
    public File getTmpDir() {
        return getTmpDir(false);
    }

    @Override
    public String getTmpDirName() {
        return "core-test";
    }

    @Override
    public File getTmpDir(boolean mustExternal) {
        return new File(getCacheDir(), getTmpDirName());
    }
}
