/*
 * Declares the minimal contracts for screens and their presenters: views show messages and
 * progress dialogs, and presenters release their resources on destroy.
 */
package com.sytero.teacher.ui.common.base;

public interface BaseContract {
    interface View {
        void showMessage(String message);
        void showProgressDialog(String message);
        void dismissProgressDialog();
        void dismissProgressDialog(boolean b);
    }
    interface Presenter {
        void onDestroy();
    }
}
