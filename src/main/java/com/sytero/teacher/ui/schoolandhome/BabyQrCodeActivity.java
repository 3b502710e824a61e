/*
 * Shows a QR code for a child's class, built by ZxingUtil from BaseUrl plus the school, class and
 * child ids, the current time in milliseconds and the school and class names, and lets the user
 * refresh or share it. onCreate reads the extras that launch stores, fills the views, draws the
 * first code and starts a countdown thread. That thread posts each second to UIHandler as message
 * 2, and at zero the handler draws a new code, resets time to 24 hours and starts another thread.
 * The share dialog gets the same handler, which treats messages 0 and 1 as share choices. The
 * field time is written by both the thread and the UI thread.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.ShareDialogUtils;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.android.ToastUtils;

/**
 * 学生二维码Activity
 */
public class BabyQrCodeActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private LinearLayout ll_refresh;
    private LinearLayout ll_shareLayout;// 分享布局
    private TextView tv_childName;
    private TextView tv_schoolName;
    private TextView tv_shareSchoolName;
    private TextView tv_shareChildName;
    private TextView tv_sharePrompt;
    private TextView tv_prompt;
    private TextView tv_share;
    public ImageView iv_qrCode;
    public ImageView iv_shareQrCode;
    // 二维码包含的内容
    public String BaseUrl = "http://school.example/qrcode/index?type=parent&school_id=";
    /**
     * Null until the share button is clicked; handler cases 0 and 1 dereference it, so they rely
     * on the dialog having been created first.
     */
    private ShareDialogUtils dialog_share;//分享的弹窗
    private UIHandler uiHandler;
    /**
     * Screen width in pixels; the QR side is width minus dip2px(110), e.g. 1080 - 330 = 750 if
     * dip2px returns 330.
     */
    private int width;
    private String classId;
    private String schoolId;
    private String babyId;
    private String schoolName;
    private String className;
    private String schoolAddress;
    private String childName;
    // 倒计时
    private int time = 60 * 60 * 24;
    /**
     * Set in onDestroy and checked by the countdown loop before each sleep, so the thread ends
     * after its current tick.
     */
    private boolean stopThread = false;

    /**
     *
     * @param activity
     * @param schoolId 学校id
     * @param classId 班级id
     * @param babyId 幼儿id
     * @param schoolName 学校名称
     * @param schoolAddress 学校地址
     * @param className  班级名称
     * @param childName 幼儿名称
     *
     */
    public static void launch(Activity activity, String schoolId, String classId, String babyId, String schoolName, String schoolAddress, String className,String childName) {
        // Each argument goes under a key matching its parameter name, which onCreate reads back
        // with getStringExtra.
        Intent intent = new Intent(activity, BabyQrCodeActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classId", classId);
        intent.putExtra("babyId", babyId);
        intent.putExtra("schoolName", schoolName);
        intent.putExtra("schoolAddress", schoolAddress);
        intent.putExtra("className", className);
        intent.putExtra("childName", childName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_babyqrcode);
        uiHandler = new UIHandler();
        // Must be read before initView, which sizes both images and the QR bitmap from it.
        width = getWindowManager().getDefaultDisplay().getWidth();
        classId = getIntent().getStringExtra("classId");// 班级id
        schoolId = getIntent().getStringExtra("schoolId");// 学校id
        babyId = getIntent().getStringExtra("babyId");// 幼儿id
        schoolName = getIntent().getStringExtra("schoolName");// 学校名称
        className = getIntent().getStringExtra("className");// 班级名称
        schoolAddress = getIntent().getStringExtra("schoolAddress");// 学校地址
        childName = getIntent().getStringExtra("childName");// 幼儿名
        initView();// 加载视图
        // Runs after initView, so the first code is already shown when the countdown begins.
        countDown();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        ll_refresh = (LinearLayout) findViewById(R.id.right_next_text_layout);
        ll_refresh.setOnClickListener(this);
        ll_shareLayout = (LinearLayout) findViewById(R.id.sharelayout);
        tv_childName = (TextView) findViewById(R.id.childname);
        tv_schoolName = (TextView) findViewById(R.id.schoolname);
        tv_shareSchoolName = (TextView) findViewById(R.id.shareschoolname);
        tv_shareChildName = (TextView) findViewById(R.id.sharechildname);
        tv_sharePrompt = (TextView) findViewById(R.id.shareprompt);
        tv_prompt = (TextView) findViewById(R.id.prompt);
        tv_share = (TextView) findViewById(R.id.share);
        tv_share.setOnClickListener(this);
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        iv_qrCode = (ImageView) findViewById(R.id.qr_image);
        iv_shareQrCode = (ImageView) findViewById(R.id.shareqrimage);
        tv_childName.setText(childName);
        tv_shareChildName.setText(childName);
        tv_schoolName.setText(schoolName);
        tv_shareSchoolName.setText(schoolName);
        ll_refresh.setOnClickListener(this);
        ll_back.setOnClickListener(this);
        // One LayoutParams object serves both images: a square of side width minus dip2px(110),
        // centred, with dip2px(22) margins on left, top and right.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
        layoutParams.setMargins(dip2px(getContext(), 22), dip2px(getContext(), 22), dip2px(getContext(), 22), 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iv_qrCode.setLayoutParams(layoutParams);
        iv_shareQrCode.setLayoutParams(layoutParams);
        tv_sharePrompt.setText("请下载“示例家校”APP\n扫码加入班级吧！");
        tv_prompt.setText("使用小提示：\n1. 分享二维码，邀请宝贝的其他家长关注宝贝；\n2. 二维码每24小时自动更新一次，请放心使用。");
        // The same URL is built in onClick and UIHandler; a format change must be made in all
        // three places. The time value makes each drawn code differ.
        Bitmap bitmap = ZxingUtil.createQRCode(BaseUrl + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
        // 设置二维码的bitmap
        iv_qrCode.setImageBitmap(bitmap);
        iv_shareQrCode.setImageBitmap(bitmap);
    }


    /**
     * 倒计时
     */
    private void countDown() {
        // A background thread decrements time once per second and posts each new value to the UI
        // thread as message 2. The loop ends when time reaches 0, and the handler then starts a
        // new thread for the next cycle; it also ends once the screen is destroyed.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Loop ends when time reaches 0 or the screen is destroyed; resetting time from
                // the UI thread keeps this same loop running.
                while (time > 0 && !stopThread) {
                    //这是做倒计时的显示，注意一定要用handler发，否则会在主线程外更改主界面，会报错的
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Decremented after the sleep, so the first posted value is 86399 and the last
                    // is 0.
                    time--;
                    Message msg = new Message();
                    msg.what = 2;
                    // Boxed Integer, unboxed by the handler's case 2.
                    msg.obj = time;
                    uiHandler.sendMessage(msg);
                }
            }
        }).start();
    }


    /**
     * 分享
     */
    public void selectSharePaltform(String desc, Bitmap bitmap, int mode) {
        // Uses the dialog built in onClick's share case.
        dialog_share.startShare(desc, bitmap, mode);
    }

    /**
     * 将视图绘制为图片
     */
    public static  Bitmap getSharePic(View view)
    {
        if (view == null)
            return null;
        // Sized to the view's current width and height, so the view must already be laid out;
        // Bitmap.createBitmap throws for a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // Shifts by the scroll offsets so the visible content is drawn at the bitmap origin.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:// 返回
                finish();
                break;
            case R.id.right_next_text_layout:// 刷新二维码
                Bitmap bitmap = ZxingUtil.createQRCode(BaseUrl + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                // 设置二维码的bitmap
                iv_qrCode.setImageBitmap(bitmap);
                iv_shareQrCode.setImageBitmap(bitmap);
                // Only resets the counter; the running thread keeps counting from the new value,
                // so no second thread is started.
                time = 60 * 60 * 24;
                break;
            case R.id.share:// 弹出分享栏
                if (isNetworkAvailable()) {// 检查网络
                    // A new dialog per click; it receives uiHandler, so a chosen share mode comes
                    // back as message 0 or 1.
                    dialog_share = new ShareDialogUtils(this, R.style.dialog, uiHandler);
                    dialog_share.setCanceledOnTouchOutside(true);
                    dialog_share.show();
                } else
                    ToastUtils.showView(getContext(), "当前网络不可用，请检查您的网络连接");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the countdown thread leave its loop; it does not interrupt a sleep already in
        // progress.
        stopThread = true;
        super.onDestroy();
    }

    /**
     * Created in onCreate on the main thread, so handleMessage runs there and may touch views.
     */
    public class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 以分享方式0分享
                    dialog_share.dismiss();
                    // Captures ll_shareLayout, which holds the second QR image and the share names
                    // and prompt, with an empty description.
                    selectSharePaltform("" + "", getSharePic(ll_shareLayout), 0);
                    break;
                case 1:// 以分享方式1分享
                    dialog_share.dismiss();
                    selectSharePaltform("" + "", getSharePic(ll_shareLayout), 1);
                    break;
                case 2:
                    int t = (int) msg.obj;
                    // Only the final tick (0) triggers a redraw; the old thread has already left
                    // its loop, so countDown here starts exactly one replacement.
                    if (t <= 0){
                        Bitmap bitmap = ZxingUtil.createQRCode(BaseUrl + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&time=" + System.currentTimeMillis() + "&schoolName=" + schoolName + "&schoolAddress=" + schoolAddress + "&className=" + className, width - dip2px(getContext(), 110), width - dip2px(getContext(), 110));
                        // 设置二维码的bitmap
                        iv_qrCode.setImageBitmap(bitmap);
                        iv_shareQrCode.setImageBitmap(bitmap);
                        time = 60 * 60 * 24;
                        countDown();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
