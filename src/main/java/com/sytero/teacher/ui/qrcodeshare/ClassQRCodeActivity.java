/*
 * Shows a shareable QR code for a whole class, on an on-screen card and on a share layout,
 * clShare, that is drawn into a bitmap for sharing. Callers pass the school and class through
 * either launch overload. onCreate reads the extras and initView writes the names onto both cards.
 * The code is regenerated on each global layout of ivQr and then every five minutes through the
 * handler, and onStop halts both. Sharing requests storage permissions, then captures clShare into
 * ShareDialog; if they are refused, a dialog offers the app's settings page.
 */
package com.sytero.teacher.ui.qrcodeshare;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.WeakHandler;

public class ClassQRCodeActivity extends BaseActivity {

    private static final String SCHOOL_ID = "school_id";
    private static final String SCHOOL_NAME = "school_name";
    private static final String SCHOOL_ADDRESS = "school_address";
    private static final String CLASS_ID = "class_id";
    private static final String CLASS_NAME = "class_name";

    /**
     * Refresh interval in milliseconds: 5 × 60 × 1000 = 300000, which is five minutes.
     */
    private static final long TIME = 5 * 60 * 1000;

    private ShareDialog shareDialog;

    private XSDToolbar toolbar;
    private TextView tvClassNameShare;
    private TextView tvSchoolNameShare;
    private ImageView ivQrShare;
    private ConstraintLayout clShare;
    private TextView tvClassName;
    private TextView tvSchoolName;
    private ImageView ivQr;
    private TextView tvShare;

    private RxPermissions rxPermissions;

    /**
     * Added in onStart and removed in onStop. Regenerating on layout means ivQr's width and height
     * are known when the bitmap is sized.
     */
    private ViewTreeObserver.OnGlobalLayoutListener qrLayoutListener = () -> creatQRCode();

    /**
     * Receives the delayed message 1 from creatQRCode and regenerates the code, which queues the
     * next one, so the refresh repeats until onStop.
     */
    private WeakHandler handler = new WeakHandler((msg) -> {
        creatQRCode();
        return false;
    });

    private String schoolId;
    private String schoolName;
    private String schoolAddress;
    private String classId;
    private String className;

    /**
     * This overload puts no SCHOOL_ADDRESS extra, so schoolAddress reads back as null in onCreate.
     */
    public static void launch(Activity activity, String schoolId, String schoolName, String classId, String className) {
        activity.startActivity(new Intent(activity, ClassQRCodeActivity.class)
                .putExtra(SCHOOL_ID, schoolId)
                .putExtra(SCHOOL_NAME, schoolName)
                .putExtra(CLASS_ID, classId)
                .putExtra(CLASS_NAME, className));
    }

    public static void launch(Activity activity, String schoolId, String schoolName, String schoolAddress, String classId, String className) {
        activity.startActivity(new Intent(activity, ClassQRCodeActivity.class)
                .putExtra(SCHOOL_ID, schoolId)
                .putExtra(SCHOOL_NAME, schoolName)
                .putExtra(SCHOOL_ADDRESS, schoolAddress)
                .putExtra(CLASS_ID, classId)
                .putExtra(CLASS_NAME, className));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_qr_code);
        assignViews();

        rxPermissions = new RxPermissions(this);

        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        schoolName = getIntent().getStringExtra(SCHOOL_NAME);
        schoolAddress = getIntent().getStringExtra(SCHOOL_ADDRESS);
        classId = getIntent().getStringExtra(CLASS_ID);
        className = getIntent().getStringExtra(CLASS_NAME);

        // Runs after the extras are read, since initView writes them into the views.
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 布局完成后才有宽高，此时生成二维码；监听在 onStop 中移除
        ivQr.getViewTreeObserver().addOnGlobalLayoutListener(qrLayoutListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops both regeneration sources while the screen is hidden. onStart adds the listener
        // back, and the next layout pass restarts the timer.
        handler.removeMessages(1);
        ivQr.getViewTreeObserver().removeOnGlobalLayoutListener(qrLayoutListener);
    }

    private void initView() {
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // The on-screen card and the share card get the same class and school names.
        tvClassName.setText(className);
        tvClassNameShare.setText(className);
        tvSchoolName.setText(schoolName);
        tvSchoolNameShare.setText(schoolName);

        // The combined request reports granted only when both storage permissions are granted.
        // Otherwise it shows the settings dialog.
        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 存储权限
                rxPermissions.requestEachCombined(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                showShareDialog();
                            } else {
                                // 权限弹窗
                                showPermissionCamere();
                            }
                        });
            }
        });
    }

    /**
     * 相应权限窗口弹出及跳入系统设置页面
     */
    private void showPermissionCamere() {
        // A one-button dialog that a touch outside cannot dismiss. The right button closes it and
        // opens this app's system settings page.
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .title("请“允许”存储空间应用权限")
                .setCanTouchDismiss(false)
                .content("未开启“存储空间”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        toSettingDetail();
                    }
                })
                .build()
                .show();
    }

    /**
     * Opens this app's details page in system settings, addressed by a package: URI.
     */
    private void toSettingDetail() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The dialog is created on the first share and reused, with a new capture taken each time.
     */
    private void showShareDialog() {
        if(shareDialog == null){
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.show(getScreenShot());
    }

    /**
     * Draws clShare at its current size into a 2-byte-per-pixel ARGB_4444 bitmap. A zero width or
     * height before layout makes createBitmap throw IllegalArgumentException.
     */
    private Bitmap getScreenShot() {
        Bitmap b =  Bitmap.createBitmap(clShare.getWidth(), clShare.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        clShare.draw(c);
        return b;
    }

    /**
     * The link carries type=teacher, the school and class ids, the current user id and the current
     * time, so every regeneration yields a new code. The bitmap is sized to ivQr and is shown on
     * both cards.
     */
    private void creatQRCode() {
        Bitmap bitmap = ZxingUtil.createQRCode("https://m.appvendor.example/app/download.html?type=teacher&school_id="
                + schoolId + "&class_id=" + classId
                + "&share_user_id=" + AccountManager.getInitialize().getUserId() + "&time="
                + System.currentTimeMillis(), ivQr.getWidth(), ivQr.getHeight());
        ivQr.setImageBitmap(bitmap);
        ivQrShare.setImageBitmap(bitmap);
        // Layout passes and timer firings both end here. Clearing message 1 first leaves only one
        // refresh pending instead of several timers running side by side.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, TIME);
    }

    /**
     * Binds the view fields from activity_class_qr_code. It must run after setContentView and
     * before initView or onStart touch them.
     */
    private void assignViews() {
        toolbar = (XSDToolbar)findViewById( R.id.toolbar );
        clShare = (ConstraintLayout)findViewById( R.id.cl_share );
        tvClassNameShare = (TextView)findViewById( R.id.tv_class_name_share );
        tvSchoolNameShare = (TextView)findViewById( R.id.tv_school_name_share );
        ivQrShare = (ImageView)findViewById( R.id.iv_qr_share );
        tvClassName = (TextView)findViewById( R.id.tv_class_name );
        tvSchoolName = (TextView)findViewById( R.id.tv_school_name );
        ivQr = (ImageView)findViewById( R.id.iv_qr );
        tvShare = (TextView)findViewById( R.id.tv_share );
    }
}
