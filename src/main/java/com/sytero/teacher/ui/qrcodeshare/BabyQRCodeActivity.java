/*
 * Shows a shareable QR code for one child, both on an on-screen card and on a separate share
 * layout, clShare, that is drawn into a bitmap when the user shares. Callers pass the school,
 * class and child data through launch. onCreate reads those extras and initView picks the
 * with-class or no-class layout depending on whether classId is empty. The QR link carries the
 * ids, the current user id and the current time. It is regenerated on each global layout of ivQr
 * and every five minutes through the handler, and onStop halts both. Sharing first asks for
 * storage permissions; if they are refused, a dialog offers the app's settings page.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.WeakHandler;

import de.hdodenhof.circleimageview.CircleImageView;

public class BabyQRCodeActivity extends BaseActivity {

    /**
     * Intent extra keys. launch writes them and onCreate reads them back, so both sides must use
     * these same constants.
     */
    private static final String SCHOOL_ID = "school_id";
    private static final String SCHOOL_NAME = "school_name";
    private static final String SCHOOL_ADDRESS = "school_address";
    private static final String CLASS_ID = "class_id";
    private static final String CLASS_NAME = "class_name";
    private static final String BABY_ID = "baby_id";
    private static final String BABY_NAME = "baby_name";
    private static final String BABY_HEAD_URL = "baby_head_url";

    /**
     * Refresh interval in milliseconds: 5 × 60 × 1000 = 300000, which is five minutes.
     */
    private static final long TIME = 5 * 60 * 1000;

    private XSDToolbar toolbar;
    private ConstraintLayout clBg;
    private CircleImageView civHead;
    private TextView tvBabyName;
    private TextView tvClassName;
    private TextView tvSchoolName;
    private ImageView ivQr;
    private TextView tvShare;
    private ConstraintLayout clBgShare;
    private TextView tvBabyNameShare;
    private TextView tvClassNameShare;
    private TextView tvSchoolNameShare;
    private ImageView ivQrShare;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private CircleImageView civHeadShare;
    private TextView tvUseInfo;
    private TextView tvInfoShare1;
    private TextView tvInfoShareHint1;
    private TextView tvInfoShare2;
    private TextView tvInfoShareHint2;
    private TextView tvInfoShare3;
    private ScrollView svShare;
    private ConstraintLayout clShare;
    private TextView tvBabyNameShareNoClass;
    private Group gpHaveClass;
    private Group gpNoClass;
    private CircleImageView civHeadNoClass;
    private TextView tvBabyNameNoClass;
    private Group gpHaveClassShare;
    private View viewMiddle;
    private View viewMiddleShare;

    private RxPermissions rxPermissions;
    private ShareDialog shareDialog;
    /**
     * Added in onStart and removed in onStop. Each global layout pass regenerates the code,
     * because ivQr only has a real width and height once layout has happened.
     */
    private ViewTreeObserver.OnGlobalLayoutListener qrLayoutListener = () -> creatQRCode();

    /**
     * Receives the delayed message 1 queued by creatQRCode and regenerates the code. That call
     * then queues the next refresh, so the timer keeps itself going until onStop removes the
     * message.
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
    private String babyId;
    private String babyName;
    private String babyHeadUrl;
    private TextView tvShareInfoHint1;
    private TextView tvShareInfo1;
    private TextView tvShareInfoHint2;
    private TextView tvShareInfo2;
    private TextView tvShareInfo3;
    private TextView tvShareInfo;

    /**
     * Every value travels as a string extra. A null or empty classId later selects the no-class
     * layout.
     */
    public static void launch(Activity activity, String schoolId, String schoolName, String schoolAddress, String classId, String className, String babyId, String babyName, String babyHeadUrl) {
        activity.startActivity(new Intent(activity, BabyQRCodeActivity.class)
                .putExtra(SCHOOL_ID, schoolId)
                .putExtra(SCHOOL_NAME, schoolName)
                .putExtra(SCHOOL_ADDRESS, schoolAddress)
                .putExtra(CLASS_ID, classId)
                .putExtra(CLASS_NAME, className)
                .putExtra(BABY_ID, babyId)
                .putExtra(BABY_NAME, babyName)
                .putExtra(BABY_HEAD_URL, babyHeadUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_qr_code);
        // Views must be bound before initView fills them and before onStart reaches ivQr.
        assignViews();

        // Built once and reused by every tap on the share button.
        rxPermissions = new RxPermissions(this);

        schoolId = getIntent().getStringExtra(SCHOOL_ID);
        schoolName = getIntent().getStringExtra(SCHOOL_NAME);
        schoolAddress = getIntent().getStringExtra(SCHOOL_ADDRESS);
        classId = getIntent().getStringExtra(CLASS_ID);
        className = getIntent().getStringExtra(CLASS_NAME);
        babyId = getIntent().getStringExtra(BABY_ID);
        babyName = getIntent().getStringExtra(BABY_NAME);
        babyHeadUrl = getIntent().getStringExtra(BABY_HEAD_URL);

        // Runs last because initView reads the extra fields set just above.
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
        // Cancelling the pending refresh and removing the listener stops regeneration while the
        // screen is hidden. onStart adds the listener back, so the next layout pass regenerates
        // the code and restarts the five-minute timer.
        handler.removeMessages(1);
        ivQr.getViewTreeObserver().removeOnGlobalLayoutListener(qrLayoutListener);
    }

    private void initView() {
        toolbar.setOnBackListener(()->finish());

        // A null or empty classId shows only the avatar and name, in both the on-screen and share
        // layouts.
        if(TextUtils.isEmpty(classId)){
            gpHaveClass.setVisibility(View.GONE);
            gpNoClass.setVisibility(View.VISIBLE);
            gpHaveClassShare.setVisibility(View.GONE);
            tvBabyNameShareNoClass.setVisibility(View.VISIBLE);

            Glide.with(getContext())
                    .load(babyHeadUrl)
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.default_header_icon))
                    .into(civHeadNoClass);
            tvBabyNameNoClass.setText(babyName);
            tvBabyNameShareNoClass.setText(babyName);
        }else {
            gpHaveClass.setVisibility(View.VISIBLE);
            gpNoClass.setVisibility(View.GONE);
            gpHaveClassShare.setVisibility(View.VISIBLE);
            tvBabyNameShareNoClass.setVisibility(View.GONE);

            Glide.with(getContext())
                    .load(babyHeadUrl)
                    .apply(RequestOptions.circleCropTransform()
                            .placeholder(R.drawable.default_header_icon))
                    .into(civHead);
            // The on-screen card cuts names longer than six characters. An eight-character name
            // shows its first six plus "...", while the share card always gets the full name.
            if(!TextUtils.isEmpty(babyName) && babyName.length()>6){
                tvBabyName.setText(babyName.substring(0, 6) + "...");
            }else{
                tvBabyName.setText(babyName);
            }
            tvClassName.setText(className);
            tvSchoolName.setText(schoolName);

            tvBabyNameShare.setText(babyName);
            tvClassNameShare.setText(className);
            tvSchoolNameShare.setText(schoolName);
        }

        // The share card's avatar is loaded in both cases.
        Glide.with(getContext())
                .load(babyHeadUrl)
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(R.drawable.default_header_icon))
                .into(civHeadShare);

        // requestEachCombined emits one result for both permissions, and granted is true only when
        // both are granted. A refusal of either one leads to the settings dialog.
        tvShare.setOnClickListener(view->{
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
        });
    }

    /**
     * 相应权限窗口弹出及跳入系统设置页面
     */
    private void showPermissionCamere() {
        // A one-button dialog that a touch outside cannot dismiss. The right button closes it and
        // opens the app settings page, and the left callback does nothing.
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
     * Opens this app's details page in system settings, addressed by a package: URI built from the
     * running package name.
     */
    private void toSettingDetail() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * The dialog is created on the first share and then reused. A fresh capture of clShare is
     * taken on every call, so it always shows the current QR code.
     */
    private void showShareDialog() {
        if(shareDialog == null){
            shareDialog = new ShareDialog(getActivity());
        }
        shareDialog.show(getScreenShot());
    }

    /**
     * Draws clShare at its current size into a new bitmap, using ARGB_4444 at 2 bytes per pixel.
     * If clShare has not been laid out, a zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    private Bitmap getScreenShot() {
        Bitmap b =  Bitmap.createBitmap(clShare.getWidth(), clShare.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        clShare.draw(c);
        return b;
    }

    /**
     * The link carries type=parent, the school, class and child ids, the current user id and the
     * current time in milliseconds, so each regeneration produces a different code. The bitmap is
     * sized to ivQr's current size, and the same instance is set on the share image.
     */
    private void creatQRCode() {
        Bitmap bitmap = ZxingUtil.createQRCode("https://m.appvendor.example/app/download.html?type=parent&school_id="
                + schoolId + "&class_id=" + classId + "&baby_id=" + babyId + "&share_user_id="
                + AccountManager.getInitialize().getUserId() + "&time=" + System.currentTimeMillis()
                , ivQr.getWidth(), ivQr.getHeight());
        ivQr.setImageBitmap(bitmap);
        ivQrShare.setImageBitmap(bitmap);
        // 先移除未执行的刷新再排下一次，始终只有一个待执行的刷新
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, TIME);
    }

    /**
     * Binds every view field by id from activity_baby_qr_code. It must run after setContentView,
     * or findViewById returns null.
     */
    private void assignViews() {
        toolbar = (XSDToolbar)findViewById( R.id.toolbar );
        svShare = (ScrollView)findViewById( R.id.sv_share );
        clShare = (ConstraintLayout)findViewById( R.id.cl_share );
        clBgShare = (ConstraintLayout)findViewById( R.id.cl_bg_share );
        tvBabyNameShare = (TextView)findViewById( R.id.tv_baby_name_share );
        tvClassNameShare = (TextView)findViewById( R.id.tv_class_name_share );
        viewMiddleShare = (View)findViewById( R.id.view_middle_share );
        tvSchoolNameShare = (TextView)findViewById( R.id.tv_school_name_share );
        gpHaveClassShare = (Group)findViewById( R.id.gp_have_class_share );
        ivQrShare = (ImageView)findViewById( R.id.iv_qr_share );
        tv1 = (TextView)findViewById( R.id.tv1 );
        tv2 = (TextView)findViewById( R.id.tv2 );
        tv3 = (TextView)findViewById( R.id.tv3 );
        civHeadShare = (CircleImageView)findViewById( R.id.civ_head_share );
        tvBabyNameShareNoClass = (TextView)findViewById( R.id.tv_baby_name_share_no_class );
        tvUseInfo = (TextView)findViewById( R.id.tv_use_info );
        tvInfoShare1 = (TextView)findViewById( R.id.tv_info_share_1 );
        tvInfoShareHint1 = (TextView)findViewById( R.id.tv_info_share_hint_1 );
        tvInfoShare2 = (TextView)findViewById( R.id.tv_info_share_2 );
        tvInfoShareHint2 = (TextView)findViewById( R.id.tv_info_share_hint_2 );
        tvInfoShare3 = (TextView)findViewById( R.id.tv_info_share_3 );
        clBg = (ConstraintLayout)findViewById( R.id.cl_bg );
        civHead = (CircleImageView)findViewById( R.id.civ_head );
        tvBabyName = (TextView)findViewById( R.id.tv_baby_name );
        viewMiddle = (View)findViewById( R.id.view_middle );
        tvClassName = (TextView)findViewById( R.id.tv_class_name );
        tvSchoolName = (TextView)findViewById( R.id.tv_school_name );
        gpHaveClass = (Group)findViewById( R.id.gp_have_class );
        civHeadNoClass = (CircleImageView)findViewById( R.id.civ_head_no_class );
        tvBabyNameNoClass = (TextView)findViewById( R.id.tv_baby_name_no_class );
        ivQr = (ImageView)findViewById( R.id.iv_qr );
        tvShare = (TextView)findViewById( R.id.tv_share );
        tvShareInfo = (TextView)findViewById( R.id.tv_share_info );
        tvShareInfo1 = (TextView)findViewById( R.id.tv_share_info_1 );
        tvShareInfoHint1 = (TextView)findViewById( R.id.tv_share_info_hint_1 );
        tvShareInfo2 = (TextView)findViewById( R.id.tv_share_info_2 );
        tvShareInfoHint2 = (TextView)findViewById( R.id.tv_share_info_hint_2 );
        tvShareInfo3 = (TextView)findViewById( R.id.tv_share_info_3 );
        gpNoClass = (Group)findViewById( R.id.gp_no_class );
    }
}
