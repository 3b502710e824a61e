/*
 * Entry screen for joining a class, offering a QR scan and a support call, with toolbar behaviour
 * chosen by a launch type. launch passes the type as the "CREATE_TYPE" extra. onCreate reads it:
 * types 0 and 1 get a back arrow, and any other value gets a logout action. When the account has
 * no classes, every other activity is closed. The activity registers on the common event bus,
 * finishes when a JoinClassApplyEvent arrives and unregisters in onDestroy.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caldedex.controller.event.JoinClassApplyEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class JoinSelectClassActivity extends BaseActivity {

    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;
    @BindView(R.id.scan_kindergarten)
    ConstraintLayout scanKindergarten;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    private Unbinder unbinder;

    /**
     * Defaults to -1 when the extra is missing, which selects the logout toolbar branch.
     */
    private int createType = -1;
    public static int CREATE_SELECT = -1;
    public static int CREATE_TYPE_DUO = 1;
    public static int CREATE_TYPE;

    /**
     * Type 0 or 1 opens the screen with back navigation; any other value opens it with the logout
     * action in the toolbar.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, JoinSelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("CREATE_TYPE", type);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // True when the account holds at least one class; it also decides below whether the back
        // arrow is shown.
        boolean isMainActivity = AccountManager.getInitialize().getAllClassListData().size() > 0;
        if (!isMainActivity) {
            // With no classes, ActivitiesHelper is asked to close every activity except this one
            // before the layout is set.
            ActivitiesHelper.getInstance().closeExcept(JoinSelectClassActivity.class);
        }
        setContentView(R.layout.activity_join_select_class);
        unbinder = ButterKnife.bind(this);
        // Must be paired with the unregister in onDestroy; without registration, onEventMainThread
        // never runs.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        StatusBarUtil.setStatusBarTraslucent(this);
        StatusBarUtil.setDarkMode(this);
        createType = getIntent().getIntExtra("CREATE_TYPE", -1);
        // The placeholder is sized to the status bar height so content under the translucent
        // status bar starts below it; this is done only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarPlaceholder.getLayoutParams();
            layoutParams.height = StatusBarUtil.getStatusBarHeight(getContext());
            statusBarPlaceholder.setLayoutParams(layoutParams);
        }
        if (createType == 0 || createType == 1) {
            // The back arrow appears only when the account already has classes, and pressing it
            // finishes this activity.
            toolbar.setLeftBack(isMainActivity);
            toolbar.setRightText("");
            // 设置返回的监听
            toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
                @Override
                public void onBackClick() {
                    JoinSelectClassActivity.this.finish();
                }
            });
        } else {
            toolbar.setLeftBack(false);
            // Logout branch: tapping the right text opens a bottom list with a single red item,
            // and selecting it dismisses the list and calls the application's logout.
            toolbar.setRightText("退出登录");
            toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
                @Override
                public void onRightTextClick() {
                    List<BottomItemBean> data = new ArrayList<>();
                    data.add(new BottomItemBean("退出登录", Color.parseColor("#FC2520")));
                    new BottomListSelectDialog.Builder(JoinSelectClassActivity.this)
                            .title("退出后不会删除任何历史数据，下次登录依然可以使用本账号")
                            .titleSize(12)
                            .titleColor(Color.parseColor("#737373"))
                            .data(data)
                            .listener(new BottomListSelectDialog.Listener() {
                                @Override
                                public void onBottomItemSelect(Dialog dialog, int position, BottomItemBean result) {
                                    dialog.dismiss();
                                        IShuidiApplication application = (IShuidiApplication) JoinSelectClassActivity.this.getApplication();
                                    application.logout();
                                }
                            }).build().show();
                }
            });

        }
    }

    @OnClick({R.id.scan_kindergarten, R.id.contact_us})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_us:
                // The left button only dismisses; the right button opens the dialer with a preset
                // number filled in, without placing the call.
                new CommonWarningDialog.Builder(this).rightBtnText("拨打").rightBtnTextColor(getResources().getColor(R.color.blue_017AFF)).content(R.string.kefu_iphone_hint).setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).build().show();
                break;
            case R.id.scan_kindergarten:
                // Opens the QR capture screen; this activity stays open until a
                // JoinClassApplyEvent finishes it.
                CaptureActivity.launch(this, false);
                break;
        }
    }

    /**
     * MAIN thread mode delivers the event on the UI thread, so finish is called there whatever
     * thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JoinClassApplyEvent event) {
        finish();
    }


    @Override
    protected void onDestroy() {
        // Unbinds the views and leaves the event bus before super.onDestroy, so no event reaches
        // an activity whose views are cleared.
        unbinder.unbind();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        super.onDestroy();
    }
}
