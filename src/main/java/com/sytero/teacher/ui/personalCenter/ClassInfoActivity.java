/*
 * Shows a class's QR code and invite code for sharing. launch packs a ClassRoomBean into a nested
 * Bundle. onCreate unpacks it, builds the views and QR bitmap, and starts a background countdown
 * from 86400 seconds. The countdown posts each tick to UIHandler, which regenerates the code at
 * zero. The share dialog reports the chosen platform through the same handler, which renders the
 * share layout to a bitmap. Visible time is summed across onResume and onPause and reported as a
 * statistics event in onDestroy when it exceeds three seconds.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassCodeBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.ShareDialogUtils;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 班级二维码
 */
@Deprecated
public class ClassInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private ImageView iv_QrCode;
    private TextView tv_share;
    private TextView tv_className;
    private TextView tv_schoolName;
    private TextView tv_shareClassName;
    private TextView tv_shareSchoolName;
    private TextView tv_prompt;
    private TextView tv_sharePrompt;
    private TextView tv_titleCenter;
    private ShareDialogUtils dialog_share;
    private String schoolName;
    private String className;
    private String classId;
    private LinearLayout ll_refresh;
    private LinearLayout ll_shareLayout;
    private ImageView iv_hideOrshow;
    private TextView tv_copy;
    private TextView tv_classCode;
    /**
     * Stays empty until the server returns an invite code. onClick uses emptiness to choose
     * between fetching the code and simply showing it.
     */
    private String classCode = "";
    private int qrCodeImgWidth = 0;
    private ImageView iv_shareQrimage;
    /**
     * Seconds left until the QR code is regenerated, where 86400 is 24 hours. The countdown thread
     * decrements it, and the UI thread resets it.
     */
    private int time = 86400;
    /**
     * True while the invite code is shown in plain text. Copying works only in this state.
     */
    private boolean hideOrShowClassCode = false;
    private UIHandler uiHandler;
    /**
     * Marked volatile so the countdown thread sees the flag that onDestroy sets on the UI thread,
     * and stops.
     */
    private volatile boolean destroyed = false;
    private int width;
    private LocalPreferencesHelper localPreferencesHelper;
    private String schoolId;
    private AccountBean.Data.ClassRoomBean classRoomBean;
    private String schoolAddress;

    /**
     * 开始时间
     */
    private long startTime = 0;
    /**
     * 结束时间
     */
    private long endTime = 0;
    /**
     * 每次页面可见时，把可见的时间累加到该变量里
     */
    private long totalTime = 0;

    /**
     * Wall-clock creation and destruction times, reported as the view's begin and end times. They
     * differ from totalTime, which counts only visible periods.
     */
    private long realStartTime = 0, realEndTime = 0;

    /**
     * The bean travels as a Serializable inside a Bundle stored under "bundle". onCreate reads it
     * back by both keys.
     */
    public static void launch(Activity activity, AccountBean.Data.ClassRoomBean classRoomBean) {
        Intent intent = new Intent(activity, ClassInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("classRoomBean", classRoomBean);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_classroom_success);
        realStartTime = System.currentTimeMillis();
        // Reads the nested Bundle that launch puts in the Intent. The bean inside may still be
        // null, which is handled below.
        classRoomBean = (AccountBean.Data.ClassRoomBean) getIntent().getBundleExtra("bundle").getSerializable("classRoomBean");
        width = getWindowManager().getDefaultDisplay().getWidth();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        uiHandler = new UIHandler();

        // Without a bean, the views are never set up and no countdown starts.
        if (classRoomBean != null) {
            classId = classRoomBean.class_id;
            schoolId = classRoomBean.school_id;
            schoolName = classRoomBean.school_name;
            className = classRoomBean.class_name;
            schoolAddress = classRoomBean.school_adr;
            initView();

            // Started after initView so the first regeneration has views to update.
            countDown();
        }
    }

    public void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        ll_shareLayout = (LinearLayout) findViewById(R.id.sharelayout);
        tv_share = (TextView) findViewById(R.id.share);
        iv_QrCode = (ImageView) findViewById(R.id.qr_image);
        tv_className = (TextView) findViewById(R.id.classname);
        tv_schoolName = (TextView) findViewById(R.id.schoolname);
        tv_shareSchoolName = (TextView) findViewById(R.id.shareschoolname);
        tv_prompt = (TextView) findViewById(R.id.prompt);
        tv_sharePrompt = (TextView) findViewById(R.id.shareprompt);
        ll_refresh = (LinearLayout) findViewById(R.id.refresh);
        iv_hideOrshow = (ImageView) findViewById(R.id.hideorshow);
        tv_copy = (TextView) findViewById(R.id.copy);
        tv_classCode = (TextView) findViewById(R.id.classcode);
        tv_titleCenter = (TextView) findViewById(R.id.title_center);
        iv_shareQrimage = (ImageView) findViewById(R.id.shareqrimage);

        // The square side is the screen width minus 110dp. For example, on a 1080px screen at
        // density 3.0, 110dp is 330px, giving 750x750. Both image views share this one params
        // object.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
        layoutParams.setMargins(dip2px(getContext(), 22), dip2px(getContext(), 22), dip2px(getContext(), 22), 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_QrCode.setLayoutParams(layoutParams);
        iv_shareQrimage.setLayoutParams(layoutParams);

        tv_sharePrompt.setText("请下载“小水滴课堂”APP\n扫码加入班级吧！");
        tv_prompt.setText("使用小提示：\n1. 分享二维码，邀请班级内的宝贝家长加入本园；\n2. 二维码每24小时自动更新一次，请放心使用。");
        tv_shareClassName = (TextView) findViewById(R.id.shareclassname);
        // The encoded address includes the current time in milliseconds, so each generation
        // produces a different code. The bitmap is the same size as the image views.
        Bitmap qrBitmap = ZxingUtil.createQRCode("https://m.classroom-app.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));

        tv_titleCenter.setText("班级二维码");
        tv_className.setText(className);
        tv_shareClassName.setText(className);
        tv_shareSchoolName.setText(schoolName);
        tv_schoolName.setText(schoolName);

        iv_QrCode.setImageBitmap(qrBitmap);
        iv_shareQrimage.setImageBitmap(qrBitmap);
        ll_back.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        ll_refresh.setOnClickListener(this);
        iv_hideOrshow.setOnClickListener(this);
        tv_copy.setOnClickListener(this);
    }

    /**
     * Created in onCreate, so it handles messages on the main thread, where views can be updated.
     * Messages with what 0 and 1 come from the share dialog, and what 2 comes from the countdown.
     */
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The dialog must already exist, because onClick creates it before handing
                    // over this handler. The platform index and a rendering of the share layout
                    // are passed to startShare.
                    dialog_share.dismiss();
                    selectSharePaltform("" + "", getSharePic(ll_shareLayout), 0);
                    break;
                case 1:
                    dialog_share.dismiss();
                    selectSharePaltform("" + "", getSharePic(ll_shareLayout), 1);
                    break;
                case 2:
                    // msg.obj holds the boxed number of seconds left after the tick.
                    int t = (int) msg.obj;
                    // Only the final tick, with value 0, does any work. Every earlier tick is
                    // ignored.
                    if (t <= 0) {
                        //重新刷新二维码
                        Bitmap qrBitmap = ZxingUtil.createQRCode("https://m.classroom-app.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                        iv_QrCode.setImageBitmap(qrBitmap);
                        iv_shareQrimage.setImageBitmap(qrBitmap);
                        // The previous thread's loop ended when time reached 0, so the count is
                        // reset and a new thread is started.
                        time = 86400;
                        countDown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call starts a thread that decrements time once per second and posts the new value as
     * what 2. It stops when time reaches zero or the screen is destroyed. Starting from 86400, the
     * 86400th tick posts 0, and the loop then exits.
     */
    private void countDown() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (time > 0 && !destroyed) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Checked again after sleeping, so no tick is posted once onDestroy has run.
                    if (destroyed) {
                        return;
                    }
                    time--;
                    Message message = new Message();
                    message.what = 2;
                    message.obj = time;
                    uiHandler.sendMessage(message);
                }
            }
        }).start();
    }

    public void selectSharePaltform(String str, android.graphics.Bitmap bitmap, int item) {
        dialog_share.startShare(str, bitmap, item);
    }

    /**
     * Captures the window's decor view through its drawing cache, then crops off the status bar,
     * whose height is the top of the visible frame. For example, a frame top of 72 on a display
     * 1920 pixels high gives a bitmap 1848 pixels high.
     */
    private Bitmap takeScreenShot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = view.getDrawingCache();

        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;

        Bitmap b = Bitmap.createBitmap(bitmap, 0, statusBarHeight, activity.getWindowManager().getDefaultDisplay().getWidth(), activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        view.destroyDrawingCache();
        return b;
    }

    /**
     * Draws the view into a new ARGB_4444 bitmap at the view's current size. Translating by the
     * negative scroll offset places the visible part at the origin. A null view gives null.
     */
    public static android.graphics.Bitmap getSharePic(View view) {
        if (null == view) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    private void getClassCode(String accessToken, String classId) {
        // Returns silently when either value is empty, so no progress dialog appears.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(classId)) {
            return;
        }
        UserBusinessController.getInstance().getClassCode(accessToken, classId, new Listener<ClassCodeBean>() {
            @Override
            public void onStart(Object... object) {
                showProgressDialog("获取数据中,请稍后...");
            }

            @Override
            public void onComplete(ClassCodeBean result, Object... object) {
                dismissProgressDialog(true);
                // Success requires a non-empty invite_code. It is cached in classCode, so later
                // toggles show it without another request.
                if (null != result && null != result.data && !TextUtils.isEmpty(result.data.invite_code)) {
                    classCode = result.data.invite_code;
                    iv_hideOrshow.setImageResource(R.drawable.icon_openeye);
                    tv_classCode.setText(classCode);
                    tv_classCode.setTextColor(Color.BLACK);
                    hideOrShowClassCode = true;
                } else {
                    ToastUtils.show(getContext(), "获取班级码失败!");
                }
            }

            @Override
            public void onFail(String errorMessage, Object... object) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), errorMessage);
                // When the failure message equals ErrorUtil.userInvalid, the user is also sent
                // back to the login screen.
                if (errorMessage.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.copy:
                // Copies only when a code has been fetched and is currently shown in plain text.
                if (!TextUtils.isEmpty(classCode) && hideOrShowClassCode) {
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("xsd", classCode);
                    clipboardManager.setPrimaryClip(clipData);
                    ToastUtils.show(getContext(), "班级码已复制");
                }
                break;
            case R.id.share:
                if (isNetworkAvailable()) {
                    // A new dialog is built on each tap. It receives uiHandler so it can report
                    // the chosen platform as message 0 or 1.
                    dialog_share = new ShareDialogUtils(ClassInfoActivity.this, R.style.dialog, uiHandler);
                    dialog_share.setCanceledOnTouchOutside(true);
                    dialog_share.show();
                } else {
                    ToastUtils.showView(getContext(), "当前网络不可用，请检查您的网络连接");
                }
                break;
            case R.id.refresh:
                // Regenerates the code with a fresh timestamp and resets the count to a full day.
                // The running thread keeps counting down from the new value, so no second thread
                // is started.
                Bitmap qrBitmap = ZxingUtil.createQRCode("https://m.classroom-app.example/app/download.html?type=" + schoolId + "&class_id=" + classId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                iv_QrCode.setImageBitmap(qrBitmap);
                iv_shareQrimage.setImageBitmap(qrBitmap);
                time = 86400;
                break;
            case R.id.hideorshow:
                // A visible code is masked. Otherwise the code is fetched the first time, which
                // shows it on success, or the cached code is shown.
                if (hideOrShowClassCode) {
                    iv_hideOrshow.setImageResource(R.drawable.icon_closeeye);
                    tv_classCode.setText("********");
                    tv_classCode.setTextColor(Color.BLACK);
                    hideOrShowClassCode = false;
                } else {
                    if (TextUtils.isEmpty(classCode)) {
                        getClassCode(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), classId);
                    } else {
                        iv_hideOrshow.setImageResource(R.drawable.icon_openeye);
                        tv_classCode.setText(classCode);
                        tv_classCode.setTextColor(Color.BLACK);
                        hideOrShowClassCode = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() //统计页面
    {
        // Marks the start of a visible period, which onPause closes. For example, resuming at
        // 10000 ms and pausing at 14500 ms adds 4500 to totalTime.
        startTime = System.currentTimeMillis();

        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Stops the countdown thread at its next check and drops queued ticks, so no handler work
        // runs after destruction.
        destroyed = true;
        uiHandler.removeCallbacksAndMessages(null);
        // Reported only when the total visible time exceeds 3000 ms. view_time carries that sum in
        // milliseconds, while the begin and end values are the wall-clock creation and destruction
        // times.
        if (totalTime > 3000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "ClassQRCode");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("班级⼆维码", totalTime, map);
        }
        super.onDestroy();

    }
}
