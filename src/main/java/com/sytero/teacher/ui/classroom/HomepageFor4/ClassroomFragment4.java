/*
 * Shows the school name and current class name above a web view, lets the user switch classes from
 * an expandable list, and loads a page whose URL is built from the current H5 base, the stored
 * access token and the selected class id. The field classBean is the state that getUrl, the bridge
 * handler and the title all read. Picking a class updates that field, stores it as JSON in
 * preferences, posts a ChangeClassEvent and reloads the page; a RemoveClassEvent re-reads the
 * account and current class and reloads. The fragment is subscribed to the common event bus from
 * onCreate until onDestroy. The page can call back through the bridge to open a course screen
 * (HOME_HREF) or a help dialog (OPEN_DIALOG).
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.RemoveClassEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.AppForegroundListener;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.sytero.teacher.ui.classmanage.ParkSelectAdapter;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.WebHelpFragment;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassroomFragment4 extends BaseFragment implements View.OnClickListener, MyWebView.OnHandleBridgeListener,
        MyWebView.OnConfigListener, ExpandView.OnExpandListener, ParkSelectAdapter.OnItemSelectListener {


    @BindView(R.id.schoolname)
    TextView tv_schoolName;
    @BindView(R.id.classname)
    TextView tv_className;
    @BindView(R.id.layout_class)
    LinearLayout layoutClass;
    @BindView(R.id.my_web_view)
    MyWebView myWebView;
    @BindView(R.id.expandView)
    ExpandView expandView;
    @BindView(R.id.iv_down_black)
    ImageView ivDownBlack;
    @BindView(R.id.line)
    View line;
    /**
     * Arrow rotations built once in initAnim; openArrawAnim and closeArrawAnim swap them on
     * ivDownBlack.
     */
    private Animation mAnimArrowUp;
    private Animation mAnimArrowDown;

    /**
     * Backing list handed to the adapter; setClassData clears and refills it each time it runs.
     */
    private List<AccountBean.Data.ClassRoomBean> beanList = new ArrayList<>();
    private ParkSelectAdapter parkSelectAdapter;
    private AccountBean accountBean;
    private AccountBean.Data.ClassRoomBean classBean;  //班级信息
    /**
     * Rebuilt on every getUrl call that has a class, holding everything up to and including
     * "&class_id=".
     */
    private String baseUrl;

    private CommonWarningDialog classSetDialog;

    public static ClassroomFragment4 newInstance() {

        return new ClassroomFragment4();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy, so the @Subscribe method below receives
        // events for the fragment's whole lifetime.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_classroomfragment4, container, false);
        // Fills every @BindView field from the inflated layout, so the views can be used from here
        // on.
        ButterKnife.bind(this, mView);
        tv_className.setOnClickListener(this);

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setClassData must run before the class name is set and before the first load, because it
        // is what assigns classBean.
        accountBean = AccountManager.getInitialize().getAccountBean();
        initAnim();
        setClassData();
        if (accountBean != null) {
            tv_schoolName.setText(accountBean.data.school.school_name);
        }
        if (classBean != null) {
            tv_className.setText(classBean.class_name);
        }

        // Replaces the application-wide static listener on each view creation, so only the latest
        // fragment instance reloads on return to the foreground.
        IShuidiApplication.appForegroundListener = new AppForegroundListener() {
            @Override
            public void isAppForeground(boolean isForeground) {
                if (isForeground) {
                    // The page is reloaded when the app returns to the foreground.
                    myWebView.loadUrl(getUrl());
                }
            }
        };
        myWebView.setOnHandleBridgeListener(this);
        myWebView.setOnConfigListener(this);
        myWebView.setLifeCycleOwner(this);
        // The first load uses the class chosen by setClassData; with no current class getUrl
        // returns an empty string.
        myWebView.loadUrl(getUrl(),false);

    }

    /**
     * Rebuilds the class list from AccountManager's applied-and-passed classes, creates a new
     * adapter for it and highlights a class. If there is a current class it is highlighted;
     * otherwise the first list entry is. Example: current class null and list [A, B] highlights A,
     * but classBean stays null, so getUrl still returns "" until the user picks a class.
     */
    public void setClassData() {
        beanList.clear();
        classBean = AccountManager.getInitialize().getCurrentClassBean();
        List<AccountBean.Data.ClassRoomBean> lists = AccountManager.getInitialize().getApplyPassClassData();
        beanList.addAll(lists);
        parkSelectAdapter = new ParkSelectAdapter(getActivity(), beanList);
        parkSelectAdapter.setOnItemSelectListener(this);
        expandView.getRecyclerView().setAdapter(parkSelectAdapter);
        expandView.setOnExpandListener(this);
        if (classBean != null) {
            parkSelectAdapter.setClassRoomInfoBean(classBean);
        } else {
            if (lists.size() > 0) parkSelectAdapter.setClassRoomInfoBean(lists.get(0));
        }

    }

    private void initAnim() {

        // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5/0.5 the arrow turns about its
        // own centre. It turns from 0 to 180 degrees in 200 ms, and setFillAfter keeps it at the
        // final angle.
        mAnimArrowUp = new RotateAnimation(0.0F, 180.0F, 1, 0.5F, 1, 0.5F);
        mAnimArrowUp.setFillAfter(true);
        mAnimArrowUp.setDuration(200);
        mAnimArrowDown = new RotateAnimation(180.0F, 0.0F, 1, 0.5F, 1, 0.5F);
        mAnimArrowDown.setFillAfter(true);
        mAnimArrowDown.setDuration(200);
    }

    /**
     * Two-button dialog that cannot be closed by touching outside it. The left button only
     * dismisses; the right button opens UseInformationActivity and then dismisses.
     */
    private void showLeaderTaskDialog() {
        new CommonWarningDialog.
                Builder(getContext()).
                contentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_leader_task, null)).
                leftBtnText("轻点跳过").
                rightBtnText("查看任务").
                setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        UseInformationActivity.launch(getActivity());
                        dialog.dismiss();
                    }
                }).
                setCanTouchDismiss(false).
                build().
                show();
    }


    /**
     * Only reloads once the view exists, since myWebView is bound in onCreateView; calls made
     * before that are ignored.
     */
    public void loadUrl() {
        if (getView() != null) {
            myWebView.loadUrl(getUrl());
        }
    }

    /**
     * The first call always shows the welcome dialog. Later calls replace the dialog only when the
     * previous one is no longer showing, so a call made while one is on screen does nothing.
     */
    public void setClassSetDialog(AccountBean.Data.ClassRoomBean classRoomBean) {

        if (classSetDialog == null) {
            showDialog(classRoomBean);
        } else {
            if (classSetDialog != null && !classSetDialog.isShowing()) {
                classSetDialog.dismiss();
                showDialog(classRoomBean);
            }
        }
    }

    /**
     * Its single button records the class id through ClassCircleUtils.addWelcomeClassId and then
     * opens the leader task dialog, so the two dialogs appear one after the other.
     */
    private void showDialog(AccountBean.Data.ClassRoomBean classRoomBean) {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_welcome, null);
        ((TextView) inflate.findViewById(R.id.tv_class_name)).setText("欢迎加入" + classRoomBean.class_name);
        classSetDialog = new CommonWarningDialog.
                Builder(getActivity()).
                oneButton(true).
                setCanTouchDismiss(false).
                contentView(inflate).
                rightBtnText("好的").
                setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        ClassCircleUtils.addWelcomeClassId(getActivity(), classRoomBean.class_id);
                        showLeaderTaskDialog();
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {

                    }
                }).
                build();
        classSetDialog.
                show();
    }


    @Override
    public void onDestroy() {
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onConfig(BridgeWebView bridgeWebView) {
        // Reads classBean when the page calls, so the course screen gets whichever class is
        // selected at that moment.
        bridgeWebView.registerHandler("HOME_HREF", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                CourseWebViewActivity.launch(getActivity(), data, classBean.class_id);
            }
        });

    }


    @Override
    public boolean onHandleBridge(String action, String data, CallBackFunction function) {
        if ("OPEN_DIALOG".equals(action)) {
            Gson gson = new Gson();
            // Gson returns null for a null or empty payload, which the next check catches.
            MyWebView.WebDialog webDialog = gson.fromJson(data, MyWebView.WebDialog.class);
            // A missing payload opens nothing.
            if (webDialog == null) {
                return true;
            }
            WebHelpFragment fragment = WebHelpFragment.newInstance(webDialog.url);
            // Not cancelable, so back and outside touches do not close the help dialog.
            fragment.setCancelable(false);
            fragment.show(getActivity().getSupportFragmentManager(), "web_help");
            return true;
        }
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Only the class name view is given this listener (in onCreateView), so it is the only id
        // handled.
        switch (v.getId()) {
            case R.id.classname:
                openExpandView();
                break;
        }
    }

    /**
     * Toggles the class list. The upward arrow turn starts here on expand; the downward turn on
     * collapse comes from onExpand, so collapsing from anywhere resets the arrow.
     */
    private void openExpandView() {
        if (expandView.isExpand()) {
            expandView.collapse();
        } else {
            expandView.expand();
            openArrawAnim();
        }
    }

    private void openArrawAnim() {
        // Redraws the rows before the list opens so the highlight matches the current selection.
        parkSelectAdapter.notifyDataSetChanged();
        // Clears the previous rotation first so the new one replaces it instead of stacking on it.
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowUp);
    }

    private void closeArrawAnim() {
        ivDownBlack.clearAnimation();
        ivDownBlack.setAnimation(mAnimArrowDown);
    }


    @Override
    public void onExpand(View view, boolean isExpand) {
        // The divider shows only while the list is open; on collapse it is removed from layout and
        // the arrow turns back down.
        if (isExpand) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
            closeArrawAnim();
        }
    }

    /**
     * Runs on the main thread because it updates views and the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveClassEvent event) {
        accountBean = AccountManager.getInitialize().getAccountBean();
        classBean = AccountManager.getInitialize().getCurrentClassBean();
        // The class name is cleared when no class remains after the removal.
        tv_className.setText(classBean != null ? classBean.class_name : "");
        myWebView.loadUrl(getUrl());
    }

    /**
     * Returns "" when no class is selected. Example: base "B", token "T" and class id "42" give
     * "Bteacher/app/#/?access_token=T&class_id=42".
     */
    private String getUrl() {
        String url = "";
        if (classBean != null) {
            baseUrl = EnvironmentUtils.getCurrentH5Url();
            baseUrl = baseUrl + "teacher/app/#/?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN) +
                    "&class_id=";
            url = baseUrl + classBean.class_id;
        }
        return url;
    }

    @Override
    public void onSelectClassRoomkInfo(AccountBean.Data.ClassRoomBean classBean) {
        tv_className.setText(classBean.class_name);
        this.classBean = classBean;
        parkSelectAdapter.setClassRoomInfoBean(classBean);
        String currentClassInfo = new Gson().toJson(classBean);
        IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, currentClassInfo);
        // the full url carries the access token, so only the class id is logged
        Log.e("=====url ", this.classBean.class_id);
        Log.e("====classname ", this.classBean.class_name);
        // Other subscribers are told about the change before the page reloads and the list
        // collapses; collapsing then resets the arrow through onExpand.
        EventBusUtil.getInstance().getCommonEventBus().post(new ChangeClassEvent());
        myWebView.loadUrl(getUrl());
        expandView.collapse();
    }

}
