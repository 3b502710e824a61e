/*
 * One callback that receives whether the app is now in the foreground.
 */
package com.sytero.teacher.ui;

/**
 * 应用前后台切换监听
 */
public interface AppForegroundListener {
    void isAppForeground(boolean isForeground);
}
