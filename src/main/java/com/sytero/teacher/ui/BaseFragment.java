/*
 * Base fragment that forwards progress-dialog calls to the host activity when it is a BaseActivity
 * and silently does nothing otherwise. It borrows BaseActivity's static list and grid height
 * helpers. On destroy it disposes its Rx subscriptions before calling presenter.onDestroy if a
 * presenter was assigned.
 */
package com.sytero.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.sytero.teacher.ui.common.base.BasePresenter;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Fragment 基类：进度框交给宿主 BaseActivity，Rx 订阅随页面销毁
 */
public class BaseFragment<P extends BasePresenter> extends Fragment {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected P presenter;

    @Override
    public void onDestroy() {
        compositeDisposable.clear();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    public Context getApplicationContext() {
        // requireContext throws IllegalStateException when the fragment is not attached.
        return requireContext().getApplicationContext();
    }

    public Resources getResource() {
        return getResources();
    }

    public void showMessage(String message) {
        // A detached fragment drops the message instead of throwing.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public void showProgressDialog(String message) {
        Activity activity = getActivity();
        // Goes through the host's one-argument overload, so the dialog is always cancelable.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressDialog(message);
        }
    }

    public void dismissProgressDialog() {
        dismissProgressDialog(false);
    }

    public void dismissProgressDialog(boolean delay) {
        Activity activity = getActivity();
        // Same host dialog and delay rule as BaseActivity: true closes it after 300 ms.
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgressDialog(delay);
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        // Does nothing when the fragment is detached from an activity.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setListViewHeightBasedOnChildren(ListView listView) {
        // A static call, so it needs no attached host.
        BaseActivity.setListViewHeightBasedOnChildren(listView);
    }

    public void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        BaseActivity.setGridViewHeightBasedOnChildren(gridView, numColumns);
    }
}
