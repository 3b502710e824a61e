/*
 * Shows an observation-evaluation web page in a fragment, with a toolbar menu for attendance and
 * for setting when the report is published. The page URL is built from the current H5 base, the
 * stored access token and the current class id. It is loaded when the view is created and reloaded
 * on each ChangeClassEvent from the common event bus. Setting the publish time runs in a fixed
 * order: fetch the current time from the server, let the teacher pick a time, ask whether it
 * applies always or only today, then post it. Menu actions and three evaluation navigations are
 * replaced by a warning dialog when the school's resource version is empty or "3.0".
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeAutoSendView;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceActivity;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceApi;
import com.sytero.teacher.ui.learningevaluation.publish_time.PublishTimeBean;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * MyWebView hands bridge calls to onHandleBridge; a true return marks the call as handled here.
 */
public class WatchFragment extends BaseFragment implements MyWebView.OnHandleBridgeListener {

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;

    public static WatchFragment newInstance() {
        return new WatchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        // Registered here and unregistered only in onDestroy, so a view recreated after
        // onDestroyView keeps the existing registration of the same instance.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }

        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar.setTitleText("观察评价");

        // onItemClick depends on this order: position 0 opens attendance and any other position
        // starts the publish-time flow.
        List<MorePopBean> list = new ArrayList<>();
        list.add(new MorePopBean(R.drawable.icon_attendance, "考勤"));
        list.add(new MorePopBean(R.drawable.icon_set_realease_time,"设定发布时间"));
        toolbar.addMorePopView(list, new MorePopView.OnSelectListener() {
            @Override
            public void onItemClick(int position, String item) {
                // The version is read on every click. An empty value or "3.0" shows the old-system
                // tip. "4.0", for example, passes the check and runs the action.
                String resource_version = AccountManager.getInitialize().getAccountBean().data.school.resource_version;
                if (!TextUtils.isEmpty(resource_version) && !resource_version.equals("3.0")) {
                    if (position == 0) {
                        AttendanceActivity.launch(getActivity());
                    } else {
                        getPublishTime();
                    }
                } else {
                    //老版本3.0不支持此功能
                    alertOldSystemTip();
                }
            }
        });
        // Runs only after addMorePopView, so the menu view that updateData looks up is asked for
        // once the entries exist.
        updateData();
        // The bridge listener and lifecycle owner are set before the first load, so bridge calls
        // from the initial page reach this fragment.
        myWebView.setOnHandleBridgeListener(this);
        myWebView.setLifeCycleOwner(this);
        myWebView.loadUrl(getUrl(), false);
    }

    /**
     * Hides the whole menu when the current class has school_grade_id 5 and shows it otherwise. It
     * does nothing if the toolbar has no menu view.
     */
    public void updateData() {
        int school_grade_id = AccountManager.getInitialize().getCurrentClassBean().school_grade_id;
        View morePopView = toolbar.getMorePopView();
        if (morePopView != null) {
            if (school_grade_id == 5) {
                morePopView.setVisibility(View.GONE);
            } else {
                morePopView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Reloads only while the fragment has a view, because myWebView is bound only after
     * onCreateView inflates the layout.
     */
    public void loadUrl() {
        if (getView() != null) {
            myWebView.loadUrl(getUrl());
        }
    }


    @Override
    public void onResume() {
        myWebView.invalidate();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreateView, so the instance stays subscribed across
        // view recreation until it is destroyed.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which the WebView call needs. getUrl
     * reads the class again, so the page switches to the newly selected class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeClassEvent event) {
        myWebView.loadUrl(getUrl());
    }

    /**
     * The URL has the form base +
     * "teacher/app/#/observationEvaluation?access_token=<token>&class_id=<id>". The token and
     * class id are read at call time.
     */
    private String getUrl() {
        return EnvironmentUtils.getCurrentH5Url() + "teacher/app/#/observationEvaluation?" +
                "access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN) +
                "&class_id=" + AccountManager.getInitialize().getCurrentClassBean().class_id;
    }


    /**
     * Second step of the publish-time flow. currentTime is the "HH:mm" value from getTimeFromStr,
     * or null. Confirm closes the picker and passes the chosen string on to the confirmation
     * dialog.
     */
    private void showTimeSendDialog(String currentTime) {
        new TimeAutoSendView.Builder(getActivity())
                .setCurrentTime(currentTime)
                .setOnTimeListener(new TimeAutoSendView.OnTimeListener() {
                    @Override
                    public void onConfirm(Dialog dialog, String timeStr) {
                        dialog.dismiss();
                        showTimeSendConfirmDialog(timeStr);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                }).build().show();
    }

    /**
     * 提示不可用dialog
     */
    private void alertOldSystemTip() {
        // Only the right button's handler does anything: it dismisses the dialog. The left handler
        // is empty.
        CommonWarningDialog warning = new CommonWarningDialog.Builder(getContext())
                .rightBtnText("好的")
                .oneButton(true)
                .content("您当前使用的是“小水滴课堂”3.0教学系统，暂不支持使用此功能，请联系“小水滴课堂”市场同事，将教学系统升级至4.0版本。")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }
                }).build();
        warning.show();
    }

    /**
     * Third step of the flow. The left button ("always") sends publishType 0 and the right button
     * ("today only") sends 1, both with the same time string.
     */
    private void showTimeSendConfirmDialog(String timeStr) {
        String msg = "观察报告将于" + timeStr + "发送给家长！";
        CommonWarningDialog warning = new CommonWarningDialog.Builder(getContext())
                .leftBtnText("始终")
                .rightBtnText("仅是今天")
                .content(msg)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        setPublishTime(timeStr, 0);
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                        setPublishTime(timeStr, 1);
                    }
                }).build();
        warning.show();
    }

    /**
     * 获取发布时间
     */
    private void getPublishTime() {
        // First step of the flow. The progress dialog is closed on both success and failure. On
        // success the server time is cut to hours and minutes before the picker opens. Passing
        // compositeDisposable ties the subscription to the fragment's disposable container.
        showProgressDialog("正在加载中...");
        String accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        String class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .getPublishTime(class_id, accessToken)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<PublishTimeBean>(compositeDisposable) {
                    @Override
                    public void success(PublishTimeBean result) {
                        Log.d("WatchFragment", "success: " + result);
                        String time = getTimeFromStr(result.getResult());
                        dismissProgressDialog(false);
                        showTimeSendDialog(time);

                    }

                    @Override
                    public void fail(int result, String errMsg) {
                        Log.d("WatchFragment", "fail: " + errMsg);
                        dismissProgressDialog(false);
                    }
                });
    }

    /**
     * 设置发布时间
     */
    private void setPublishTime(String publishTime, int publishType) {
        // Note the argument order: the access token comes before class_id here, while
        // getPublishTime passes class_id first. showErrMessageAlone returns true and fail reports
        // errors itself: code 500 opens a dialog with the server message, and any other code shows
        // a toast.
        showProgressDialog("正在加载中...");
        String accessToken = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        String class_id = AccountManager.getInitialize().getCurrentClassBean().class_id;
        HttpStore.getInstance().createApi(AttendanceApi.class)
                .setPublishTime(accessToken, class_id, publishTime, publishType)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<Object>(compositeDisposable) {
                    @Override
                    public void success(Object result) {
                        Log.d("WatchFragment", "success: " + result);
                        ToastUtils.show(getContext(), "设置成功！");
                        dismissProgressDialog(true);
                    }

                    @Override
                    public void fail(int result, String errMsg) {
                        Log.d("WatchFragment", "fail: " + errMsg);
                        dismissProgressDialog(false);
                        if (result == 500) {
                            showErrorTips(errMsg);
                        } else {
                            ToastUtils.show(getContext(), errMsg);
                        }
                    }

                    @Override
                    public boolean showErrMessageAlone() {
                        return true;
                    }
                });
    }

    /**
     * Keeps the first two colon-separated parts. For example, "08:30:00" becomes "08:30", while
     * "0830" and null both return null.
     */
    private String getTimeFromStr(String time) {
        if (time != null) {
            String[] split = time.split(":");
            if (split != null && split.length >= 2) {
                return split[0] + ":" + split[1];
            }
        }
        return null;
    }

    /**
     * timeStr holds the server error message from setPublishTime. It is shown in a one-button
     * dialog whose right button dismisses it.
     */
    private void showErrorTips(String timeStr) {
        CommonWarningDialog warning = new CommonWarningDialog.Builder(getContext())
                .content(timeStr)
                .oneButton(true)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }
                }).build();
        warning.show();
    }

    /**
     * OPEN_PAGE opens ChildEvaluationActivity without reading data. For navigate, data is parsed
     * into MyWebView.Navigate and blocked only when both hold: the version is old (empty or "3.0")
     * and router_name is one of the three evaluation routes. Every other case returns false.
     */
    @Override
    public boolean onHandleBridge(String handlerName, String data, CallBackFunction function) {
        if("OPEN_PAGE".equals(handlerName)){
            ChildEvaluationActivity.launch(getActivity());
            return true;
        }else if("navigate".equals(handlerName)){
            Gson gson = new Gson();
            MyWebView.Navigate navigateBean = gson.fromJson(data, MyWebView.Navigate.class);
            String resource_version = AccountManager.getInitialize().getAccountBean().data.school.resource_version;
            boolean isOldVersion = (TextUtils.isEmpty(resource_version) || resource_version.equals("3.0")); //老版本3.0
            boolean isEvaluationRouterName= ("learn_evaluation_start".equals(navigateBean.router_name)
                    || "learn_evaluation_history".equals(navigateBean.router_name)
                    || "learn_evaluation_report".equals(navigateBean.router_name));
            if(isOldVersion&&isEvaluationRouterName){
                alertOldSystemTip();
                return true;
            }
        }
        return false;
    }
}
