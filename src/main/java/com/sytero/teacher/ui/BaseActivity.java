/*
 * Base activity for the app's pages. On create it registers itself with ActivitiesHelper and
 * copies the class's @PageInfo fields. Each resume stamps a start time that the following pause
 * reports as a page-path event. One lazily built progress dialog is shown, then dismissed either
 * at once or after 300 ms through a main-looper Handler. On destroy it unregisters, drops every
 * pending Handler message, closes the dialog and disposes the Rx subscriptions. Last, it calls
 * presenter.onDestroy if a presenter has been assigned.
 */
package com.sytero.teacher.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.sytero.teacher.annotation.PageInfo;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.base.BasePresenter;
import com.sytero.teacher.ui.common.view.CustomProgressDialogWrapper;
import com.yg.utils.android.ActivitiesHelper;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 所有页面的基类：进度框、软键盘、网络判断、Rx 订阅管理
 */
public class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    /**
     * clear() disposes everything added so far and leaves the container usable.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    protected P presenter;
    private CustomProgressDialogWrapper progressDialog;
    /**
     * Main-looper Handler shared by runOnUiThread(action, delay) and the delayed dismiss, so
     * onDestroy can cancel both at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private long pageBeginTime;
    /**
     * Kept as one instance so that removeCallbacks can find and cancel a pending delayed dismiss.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };
    // 页面埋点信息，来自 @PageInfo
    protected String business;
    protected String belongPageName;
    protected String pageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加入页面栈，ActivitiesHelper 的 closeExcept/getTopActivity 依赖它
        ActivitiesHelper.getInstance().addActivity(this);
        // PageInfo is not @Inherited, so only an annotation placed on the concrete class counts;
        // otherwise these fields stay null.
        PageInfo pageInfo = getClass().getAnnotation(PageInfo.class);
        if (pageInfo != null) {
            business = pageInfo.business();
            belongPageName = pageInfo.belongPageName();
            pageName = pageInfo.pageName();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: a resume at 10000 ms and a pause at 15000 ms reports the span from 10000 to
        // 15000.
        pageBeginTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 页面埋点：带 PageInfo 且需要自动发送的页面
        PageInfo pageInfo = getClass().getAnnotation(PageInfo.class);
        if (pageInfo != null && pageInfo.needAutoSendPagePathEvent()) {
            StatisticsManager.getInit().sendPagePathEvent(business, belongPageName,
                    pageName, pageBeginTime, System.currentTimeMillis(), null, null, null);
        }
    }

    @Override
    protected void onDestroy() {
        ActivitiesHelper.getInstance().removeActivity(this);
        // Cancels a pending delayed dismiss and any runOnUiThread(action, delay) work, so none of
        // it runs after destruction.
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        compositeDisposable.clear();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 延时在主线程执行
     */
    public void runOnUiThread(Runnable action, long delayMillis) {
        handler.postDelayed(action, delayMillis);
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showProgressDialog(String message) {
        showProgressDialog(message, true);
    }

    public void showProgressDialog(String message, boolean cancelable) {
        // No dialog window is shown for an activity that is finishing.
        if (isFinishing()) {
            return;
        }
        // Cancels a delayed dismiss that is still pending, so a show that follows
        // dismissProgressDialog(true) within 300 ms is not closed by it.
        handler.removeCallbacks(dismissRunnable);
        // Built once and reused. The listener calls progressDialogDismissListener on every
        // dismissal, including a back-key cancel.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialogWrapper(this);
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    progressDialogDismissListener();
                }
            });
        }
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        // Touching outside never closes the dialog; only the back key can, and only when
        // cancelable is true.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        dismissProgressDialog(false);
    }

    /**
     * @param delay true 稍后关闭（避免进度框一闪而过），false 立即关闭
     */
    public void dismissProgressDialog(boolean delay) {
        if (progressDialog == null) {
            return;
        }
        handler.removeCallbacks(dismissRunnable);
        if (delay) {
            // Example: dismissProgressDialog(true) at time t, with no later show, closes the
            // dialog at t + 300 ms.
            handler.postDelayed(dismissRunnable, 300);
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * 进度框关闭时回调，子类按需覆盖
     */
    protected void progressDialogDismissListener() {
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // toggleSoftInput toggles, so calling this while the keyboard is already up can hide
            // it.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 按子项总高度设置 ListView 高度（嵌套在滚动视图中时使用）
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // Measures every item with unspecified specs, so each row takes its natural height.
        // Example: 3 rows of 100 px with a 2 px divider give 100 * 3 + 2 * 2 = 304 px.
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /**
     * 按行数设置 GridView 高度
     */
    public static void setGridViewHeightBasedOnChildren(GridView gridView, int numColumns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        int count = adapter.getCount();
        // Steps by numColumns and measures only the first item of each row, taking its height as
        // the row height; numColumns must be positive.
        for (int i = 0; i < count; i += numColumns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        // Ceiling division. Example: 7 items in 3 columns measure items 0, 3 and 6, give 3 rows
        // and add 2 vertical spacings.
        int rows = (count + numColumns - 1) / numColumns;
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results to the nearest pixel. Example: 10
        // dp at density 2.75 gives 27.5 + 0.5, which truncates to 28 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
