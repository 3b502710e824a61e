/*
 * Tracks live activities through Application lifecycle callbacks once register has been called.
 * Created activities are added to a list in creation order, and the most recently resumed one is
 * remembered. Destroyed activities are removed from both. getTopActivity and the close methods
 * read this state; every method that changes it is synchronized on the single shared instance.
 */
package com.yg.utils.android;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：通过 Application 的生命周期回调自行记录所有 Activity
 */
public class ActivitiesHelper implements Application.ActivityLifecycleCallbacks {

    private static final ActivitiesHelper INSTANCE = new ActivitiesHelper();

    /**
     * Creation order, with no duplicates and no nulls; the last entry is the newest still alive.
     */
    private final List<Activity> mActivities = new ArrayList<>();
    // 最近一次进入前台的 Activity
    private Activity mResumedActivity;

    private ActivitiesHelper() {
    }

    public static ActivitiesHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 在 Application.onCreate 中调用
     */
    public void register(Application application) {
        // Unregistering first keeps a repeated register call from installing the same callbacks
        // twice.
        application.unregisterActivityLifecycleCallbacks(this);
        application.registerActivityLifecycleCallbacks(this);
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        mActivities.remove(activity);
        if (mResumedActivity == activity) {
            mResumedActivity = null;
        }
    }

    /**
     * 当前最上层（未结束）的 Activity，没有则返回 null
     */
    public synchronized Activity getTopActivity() {
        // The resumed activity wins if it is not finishing; otherwise the list is searched from
        // newest to oldest for one that is not finishing.
        if (mResumedActivity != null && !mResumedActivity.isFinishing()) {
            return mResumedActivity;
        }
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity activity = mActivities.get(i);
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /**
     * 结束除指定类之外的所有 Activity
     */
    public synchronized void closeExcept(Class<? extends Activity> clazz) {
        // Works on a snapshot of the list and skips activities already finishing, so finish is not
        // called on them twice.
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Compares the exact runtime class, so subclasses of clazz are finished too.
            if (activity.getClass() != clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 结束指定类的所有 Activity
     */
    public synchronized void closeTarget(Class<? extends Activity> clazz) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // Exact class match, so subclasses of clazz stay open.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public synchronized void closeAll() {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        // Adding here as well covers activities that were created before register and so never
        // passed through onActivityCreated.
        addActivity(activity);
        mResumedActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }
}
