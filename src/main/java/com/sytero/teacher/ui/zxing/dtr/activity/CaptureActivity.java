/*
 * Runs a QR-code scan screen that decodes either live camera frames or an image picked from the
 * gallery. The camera path opens in onStart once the preview surface exists.
 * CaptureActivityHandler is built around the CameraManager, and handleDecode takes each live
 * result. The gallery path parses the chosen file on a worker thread and posts the outcome to
 * mWeakHandler. Both paths end in decode(), which reads the text as a URL, opens a class, box or
 * web screen, and then restarts the preview. Time spent in the foreground is summed across
 * start/stop cycles and reported on destroy when it exceeds three seconds.
 */
package com.sytero.teacher.ui.zxing.dtr.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.zxing.Result;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classmanage.JoinClassApplyActivity;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classroom.BoxSelectClassActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.PlayMusic;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.zxing.dtr.camera.CameraManager;
import com.sytero.teacher.ui.zxing.dtr.utils.BeepManager;
import com.sytero.teacher.ui.zxing.dtr.utils.CaptureActivityHandler;
import com.sytero.teacher.ui.zxing.dtr.utils.InactivityTimer;
import com.sytero.teacher.ui.zxing.utils.ImagePathUtils;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.WeakHandler;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.android.ToastUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Implements SurfaceHolder.Callback to learn when the preview surface is ready, and
 * View.OnClickListener for the gallery and torch buttons.
 */
public final class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback , View.OnClickListener {

    private static final String TAG = CaptureActivity.class.getSimpleName();

    private CameraManager cameraManager;
    /**
     * Created by initCamera once the driver is open, and set back to null in onStart and onStop,
     * so it is null whenever no camera session is running.
     */
    private CaptureActivityHandler handler;
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;

    private ImageView scanLine;

    private RelativeLayout scanCropView;
    private LinearLayout scanContainer;
    private SurfaceView scanPreview = null;
    private LinearLayout ll_back;
    private TextView tv_help;
    private LinearLayout ll_picture, ll_openLight;
    /**
     * Crop area in camera-preview pixels, filled by initCrop; it stays null until the camera has
     * been initialised once.
     */
    private Rect mCropRect = null;
    /**
     * May return null between onStop and the next successful initCamera.
     */
    public Handler getHandler() {
        return handler;
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }
    private Camera camera;
    private  Parameters parameters;
    /**
     * Flipped on each successful torch toggle, and used to choose between torch mode and off.
     */
    private boolean isOpenLight=false;
    /**
     * Request code for the gallery picker; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE=100;
    /**
     * The three PARSE/SHOE values are the msg.what codes the gallery worker thread sends to
     * mWeakHandler.
     */
    private static final int PARSE_BARCODE_SUC =300;
    private static final int PARSE_BARCODE_FAIL=303;
    private static final int SHOE_TOAST_INTHREAD=304;
    private String photo_path;
    /**
     * startTime is set in onStart and endTime in onStop. totalTime adds each span, so being
     * visible for 2000 ms, backgrounded, then visible for 1500 ms gives 3500 ms.
     */
    private long startTime =0;
    private long endTime = 0;
    private long totalTime =0;

    /**
     * Wall-clock bounds of the whole activity, from onCreate to onDestroy, sent as the begin and
     * end strings of the statistics event.
     */
    private long realStartTime =0;
    private long realEndTime = 0;

    /**
     * The isFirst extra is read back in onCreate and defaults to true when absent.
     */
    public static void launch(Activity activity, boolean isFirst) {
        Intent intent = new Intent(activity, CaptureActivity.class);
        intent.putExtra("isFirst", isFirst);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持Activity处于唤醒状态
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_capture);
        StatusBarUtil.setStatusBarTraslucent(this);
        StatusBarUtil.setDarkMode(this);
        // Sizes the placeholder view to the status bar height, so the layout starts below the
        // translucent status bar.
        View placeholderView = findViewById(R.id.status_bar_placeholder);
        ViewGroup.LayoutParams params = placeholderView.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        placeholderView.setLayoutParams(params);

        // Captured once per instance; unlike startTime, it is not reset by later onStart calls.
        realStartTime = System.currentTimeMillis();
        mIsFirst = getIntent().getBooleanExtra("isFirst", true);
        XSDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        scanContainer = (LinearLayout) findViewById(R.id.capture_container);
        scanCropView = (RelativeLayout) findViewById(R.id.capture_crop_view);
        scanLine = (ImageView) findViewById(R.id.capture_scan_line);
        ll_picture = (LinearLayout) findViewById(R.id.picture);
        ll_openLight= (LinearLayout) findViewById(R.id.openlight);
        ll_picture.setOnClickListener(this);
        ll_openLight.setOnClickListener(this);

        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);

        //扫描动画
        TranslateAnimation mAnimation= new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,Animation.RELATIVE_TO_PARENT,
                0.0f,Animation.RELATIVE_TO_PARENT,0f,
                Animation.RELATIVE_TO_PARENT, 0.9f);
        mAnimation.setDuration(3500);//动画持续时间3.5秒
        mAnimation.setRepeatCount(Animation.INFINITE);//循环次数
        mAnimation.setRepeatMode(Animation.RESTART);//动画结束方向
        // The scan line slides from the top of its parent to 90% of the parent height, then jumps
        // back and repeats without end.
        scanLine.startAnimation(mAnimation);
        // The saved account JSON is turned into accountBean; decode later reads its school, status
        // and class list for teacher-type codes.
        LocalPreferencesHelper localPreferencesHelper = new LocalPreferencesHelper(this,
                LocalPreferencesHelper.DB_NAME);
        accountBean = new Gson().fromJson(localPreferencesHelper.getString(
                LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);

    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new CameraManager is made on every start, because onStop closes the previous driver.
        cameraManager = new CameraManager(getApplication());

        // Cleared so that initCamera builds a fresh CaptureActivityHandler for the new
        // CameraManager.
        handler = null;

        // If the surface survived the stop, no surfaceCreated callback will come, so the camera is
        // opened here. Otherwise this activity registers for the callback and surfaceCreated opens
        // it.
        if (isHasSurface) {
            // 预览界面已存在时，直接初始化相机
            initCamera(scanPreview.getHolder());
        }
        else {
            SurfaceHolder surfaceHolder = scanPreview.getHolder();
            surfaceHolder.addCallback(this);
        }

        inactivityTimer.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        // The decoding handler is stopped synchronously before the camera driver is closed below.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();

        // The callback is removed only when no surface exists, mirroring the registration branch
        // in onStart.
        if (!isHasSurface) {
            SurfaceHolder surfaceHolder = scanPreview.getHolder();
            surfaceHolder.removeCallback(this);
        }
        endTime =System.currentTimeMillis();
        totalTime += endTime -startTime;
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        realEndTime =System.currentTimeMillis();
        // Statistics are sent only when total visible time is over 3000 ms. view_time carries that
        // total in milliseconds, and the begin and end times are formatted wall-clock stamps.
        if (totalTime >3000){
            Map<String, String> data = new HashMap<>();
            data.put("user_type", "教师");
            data.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            data.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            data.put("custom_page_name", "QRScan");
            data.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("\u626b\u2f00\u626b",totalTime,data);
        }
        super.onDestroy();
    }

    /**
     * True from surfaceCreated until surfaceDestroyed; onStart uses it to decide between opening
     * the camera at once and waiting for the callback.
     */
    private boolean isHasSurface = false;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder is only logged here; initCamera then rejects it with
        // IllegalStateException.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guards against opening the camera twice within one surface lifetime.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isHasSurface = false;

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * 初始化Camera
     * @param surfaceHolder
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        // Requires a non-null holder. A repeat call while the camera is already open returns
        // early, such as the one continuePreview makes after each result.
        if (surfaceHolder == null) { throw new IllegalStateException("No SurfaceHolder provided"); }
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is kept across calls and built only when missing.
            if (handler == null) {
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // Runs after openDriver because the crop mapping needs the camera resolution that
            // opening provides.
            initCrop();
        }
        catch (IOException ioe) {
            Log.w(TAG, ioe);
            // IO and runtime failures while opening both fall through to the permission check
            // below.
            displayFrameworkBugMessageAndExit();
        }
        catch (RuntimeException e) {
            Log.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }
    }

    /**
     * Shows the camera permission dialog only when CAMERA is not granted; if it is granted,
     * nothing is shown and the screen stays open.
     */
    private void displayFrameworkBugMessageAndExit() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)!=PackageManager.PERMISSION_GRANTED){
            if(IShuidiApplication.localPreferencesHelper.getBooleanDefaultFalse(LocalPreferencesHelper.PERMISSIONS_CAMERA)){
                //之前是否被拒绝过
                showPermissionCamere();
            }else {
                showPermissionCamere();
            }
        }
    }
    /**
     * Shown after a denial the system will no longer prompt for. Its single button opens the app's
     * settings page, and touching outside cannot dismiss it.
     */
    private void showRefusePermissionCamera() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .setCanTouchDismiss(false)
                .content("未开启“相机”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        toSettingDetail();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant permissions
     * by hand.
     */
    private void toSettingDetail() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    /**
     * Explains the camera need. Its button asks for CAMERA with request code 1, which is answered
     * in onRequestPermissionsResult.
     */
    private void showPermissionCamere() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true).title("请“允许”开启相机应用权限")
                .setCanTouchDismiss(false)
                .content("开启“相机”后可以正常使用扫一扫、拍照功能等")
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(CaptureActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Code 1 is camera and code 2 is storage. On a grant, this activity retries the blocked
     * action: opening the camera or opening the picker. On a denial it records the denial in
     * preferences. If the system still allows a rationale, the user did not choose "don't ask
     * again", so the request dialog is shown again; otherwise the settings dialog is shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 1:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    initCamera(scanPreview.getHolder());
                } else {
                    IShuidiApplication.localPreferencesHelper
                            .saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_CAMERA, true);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CAMERA)) {
                        //拒绝，没有说再不提示
                        showPermissionCamere();
                    }else {
                        showRefusePermissionCamera();
                    }
                }
                break;
            case 2:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    selectQRCodePicture();
                } else {
                    IShuidiApplication
                            .localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_WRITE,
                            true);
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        //拒绝，没有说再不提示
                        showPermissionExtStorage();
                    }else {
                        showRefusePermissionExtStorage();
                    }
                }
                break;
        }
    }

    private boolean mIsFirst = true;
    private AccountBean accountBean;

    /**
     * Returns the crop area in camera-preview pixels, or null before initCrop has run.
     */
    public Rect getCropRect() {
        return mCropRect;
    }
    /**
     * 根据扫描框在预览界面中的位置，换算出相机预览图像中的裁剪区域
     */
    private void initCrop() {
        // Camera resolution is in landscape order while the screen is portrait, so x and y are
        // swapped. A 1920x1080 camera gives cameraWidth 1080 and cameraHeight 1920.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        int [] location = new int[2];
        scanCropView.getLocationInWindow(location);
        // Scales view pixels to camera pixels with integer division. For a 720x1280 container, a
        // crop view at (110, 300), a 50 px status bar and a 500x500 view, the result is Rect(165,
        // 375, 915, 1125).
        int x = location[0]*cameraWidth/scanContainer.getWidth();
        // getLocationInWindow counts from the window top, so the status bar height is removed
        // before scaling against the container height.
        int y = (location[1]-getStatusBarHeight())*cameraHeight/scanContainer.getHeight();

        int width = scanCropView.getWidth()*cameraWidth/scanContainer.getWidth();
        int height = scanCropView.getHeight()*cameraHeight/scanContainer.getHeight();

        mCropRect = new Rect(x, y, x + width, y + height);
    }

    /**
     * Reads the platform's status_bar_height dimen id by reflection, then converts it to pixels.
     * Any failure is printed and yields 0.
     */
    private int getStatusBarHeight() {
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            return getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture:
                checkPermissionExtStorge();
                break;
            case R.id.openlight:
                try {
                    camera=cameraManager.getCamera();
                    parameters=camera.getParameters();
                    // isOpenLight changes only after setParameters succeeds, so a thrown exception
                    // (no camera, no flash support) leaves the stored state unchanged.
                    if(!isOpenLight){
                        parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                        camera.setParameters(parameters);
                        isOpenLight=true;

                    }else{
                        parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                        camera.setParameters(parameters);
                        isOpenLight=false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The storage counterpart of showRefusePermissionCamera; its only button leads to app
     * settings.
     */
    private void showRefusePermissionExtStorage() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true)
                .content("未开启“SD卡”文件读写权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setCanTouchDismiss(false)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        toSettingDetail();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }
                })
                .build()
                .show();
    }

    /**
     * Its button asks for WRITE_EXTERNAL_STORAGE with request code 2, handled in
     * onRequestPermissionsResult.
     */
    private void showPermissionExtStorage() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true).title("请“允许”开启SD卡文件读写权限")
                .content("开启后可用相册图片进行识别或上传使用")
                .rightBtnText("好的")
                .setCanTouchDismiss(false)
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void rightButtonClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        ActivityCompat.requestPermissions(CaptureActivity
                                .this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View v) {

                    }
                })
                .build()
                .show();
    }

    /**
     * With storage permission the picker opens at once; without it the request dialog is shown.
     */
    private void checkPermissionExtStorge() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission
                .WRITE_EXTERNAL_STORAGE)!=PackageManager.PERMISSION_GRANTED){
            if(IShuidiApplication.localPreferencesHelper.getBooleanDefaultFalse(LocalPreferencesHelper.PERMISSIONS_WRITE)){
                //之前是否被拒绝过
                showPermissionExtStorage();
            }else {
                showPermissionExtStorage();
            }
        }else {
            //有权限，开启相册
            selectQRCodePicture();
        }
    }

    private void selectQRCodePicture(){
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "选择二维码图片"), REQUEST_CODE);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // The file path is resolved on the main thread. Parsing runs on a new thread,
                    // and every outcome comes back as a message that also closes the progress
                    // dialog.
                    photo_path = ImagePathUtils.getImagePath(this, data);
                    showProgressDialog("正在扫描...",false);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String result= ZxingUtil.parseCode(photo_path);
                                // A null parse result sends the FAIL code with its toast text. Any
                                // exception sends SHOE_TOAST_INTHREAD, which shows the same text.
                                if (result!=null) {
                                    Message msg = Message.obtain();
                                    msg.what = PARSE_BARCODE_SUC;
                                    // The text is re-encoded by recode before it leaves the worker
                                    // thread.
                                    msg.obj = recode(result);
                                    mWeakHandler.sendMessage(msg);
                                }else {
                                    Message msg = Message.obtain();
                                    msg.what = PARSE_BARCODE_FAIL;
                                    msg.obj = "未发现二维码";
                                    mWeakHandler.sendMessage(msg);
                                }
                            } catch (Exception e) {
                                Message msg = Message.obtain();
                                msg.what = SHOE_TOAST_INTHREAD;
                                mWeakHandler.sendMessage(msg);
                            }
                        }
                    }).start();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * If every character fits in ISO-8859-1, those bytes are decoded again as GB2312. This
     * recovers Chinese text that was read with the wrong charset. Plain ASCII such as "abc" comes
     * through unchanged, and strings with characters outside Latin-1 are returned as they are. If
     * the charset is unsupported, the empty initial value is returned.
     */
    private String recode(String str) {
        String formart = "";

        try {
            boolean ISO = Charset.forName("ISO-8859-1").newEncoder()
                    .canEncode(str);
            if (ISO) {
                formart = new String(str.getBytes("ISO-8859-1"), "GB2312");
                Log.i("1234      ISO8859-1", formart);
            } else {
                formart = str;
                Log.i("1234      stringExtra", str);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return formart;
    }



    /**
     * Every message first dismisses the progress dialog, then dispatches on msg.what. Unknown
     * codes are ignored, and returning false marks a message as not consumed by this callback.
     */
    private WeakHandler mWeakHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            dismissProgressDialog();
            switch (msg.what) {
                case PARSE_BARCODE_FAIL:
                    ToastUtils.show(CaptureActivity.this, (String) msg.obj);
                    break;
                case PARSE_BARCODE_SUC:
                    onResultHandler((String) msg.obj);
                    break;
                case SHOE_TOAST_INTHREAD:
                    ToastUtils.show(CaptureActivity.this, "未发现二维码");
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    /**
     * An empty decoded string shows a failure toast and does not go on to decode, so the camera
     * preview is not restarted on this path.
     */
    private void onResultHandler(String resultString) {
        if (TextUtils.isEmpty(resultString)) {
            ToastUtils.show(CaptureActivity.this, "扫描失败");
            return;
        }
        decode(resultString);
    }

    /**
     * Live-camera result path. It resets the inactivity timer, beeps and vibrates, stores the raw
     * text in the caller's bundle, then routes the text through decode.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {

        inactivityTimer.onActivity();

        beepManager.playBeepSoundAndVibrate();

        bundle.putString("result", rawResult.getText());


        decode(rawResult.getText());
    }

    public void decode(String result) {
        try {
            PlayMusic playMusic = new PlayMusic(this, "scan_music.wav");
            String resultString = result;
            // Only the two recognised address prefixes that also contain "type" are parsed for
            // type, time, school_id and class_id query parameters.
            if ((resultString.contains("https://m.appvendor.example/app/download.html") ||
                    resultString.contains("http://yun.appvendor.example/qrcode/index"))
                    && resultString.contains("type")) {
                Uri uri = Uri.parse(resultString);
                String type = uri.getQueryParameter("type");
                String timeString = uri.getQueryParameter("time");
                // time is epoch milliseconds. A missing or non-numeric value makes parseLong
                // throw, which the outer catch turns into the foreign-code toast.
                long timeL = System.currentTimeMillis() - Long.parseLong(timeString);
                long minDifference = timeL / (1000 * 60);

                // Codes expire after 1440 minutes. One issued 25 hours ago gives 90,000,000 ms,
                // which is 1500 minutes, so it counts as expired.
                if (minDifference >= 24 * 60) {//二维码超过24小时即过期
                    ToastUtils.show(this, "二维码已过期，请重新索取二维码");
                } else {
                    String school_id = uri.getQueryParameter("school_id");
                    String classId = uri.getQueryParameter("class_id");

                    // School and leader codes open the join application with no class preselected.
                    if ("school".equals(type) || "leader".equals(type)) {
                        JoinClassApplyActivity.launch(this, school_id, null);
                        finish();
                    } else if ("teacher".equals(type)) {
                        // A teacher code opens MineClassActivity only when the school matches, the
                        // class is one of the teacher's own and status is 2. Status 1 shows the
                        // audit state, and every other combination opens the join application for
                        // that class.
                        if (accountBean.data.school != null) {
                            if (accountBean.data.school.school_id.equals(school_id)) {
                                if (isSelfClass(classId)) {
                                    if (accountBean.data.status == 2) {
                                        MineClassActivity.launch(this, classId);
                                    } else if (accountBean.data.status == 1) {
                                        JoinClassAuditStateActivity.launch(this, classId);
                                    } else {
                                        JoinClassApplyActivity.launch(this, school_id, classId);
                                    }
                                } else {
                                    JoinClassApplyActivity.launch(this, school_id, classId);
                                }
                            } else {
                                JoinClassApplyActivity.launch(this, school_id, classId);
                            }

                        } else {
                            JoinClassApplyActivity.launch(this, school_id, classId);
                        }
                        finish();
                    } else if ("parent".equals(type)) {
                        // Parent codes only show a toast. This activity does not finish, and
                        // scanning continues.
                        ToastUtils.show(this, "教师不允许扫描宝贝二维码");
                    } else if ("box".equals(type)) {
                        BoxSelectClassActivity.launch(this,
                                uri.getQueryParameter("serial"),
                                classId);
                        finish();
                    }
                }

            } else {
                // Other codes are accepted only when isAppVendorUrl matches. The stored access
                // token is appended with '&' if a query already exists and with '?' otherwise, and
                // the result opens in WebActivity.
                if (isAppVendorUrl(resultString)){
                    String token = IShuidiApplication.localPreferencesHelper.
                            getString(LocalPreferencesHelper.ACCESS_TOKEN);
                    if (resultString.contains("?")){
                        resultString =resultString+"&access_token="+token;
                    }else {
                        resultString =resultString+"?access_token="+token;
                    }

                    WebActivity.launch(this,resultString,"");
                    finish();
                }else {
                    ToastUtils.show(this, "该二维码不属于小水滴课堂");
                }
            }

        } catch (Exception e) {
            ToastUtils.show(this, "该二维码不属于小水滴课堂");
        }

        // Runs on every path, including those that have already called finish().
        continuePreview();//扫码后可继续扫描
    }

    /**
     * Rejects URLs missing a scheme, authority or host, URLs with a backslash in the authority,
     * and any scheme other than http or https. The host is lowercased and must equal the fixed
     * base domain or end with a dot plus that domain, so a host that only ends with the domain
     * text, without the dot, does not match.
     */
    private boolean isAppVendorUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String authority = uri.getEncodedAuthority();
        String host = uri.getHost();
        if (scheme == null || authority == null || host == null || authority.indexOf('\\') >= 0) {
            return false;
        }
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("appvendor.example") || host.endsWith(".appvendor.example");
    }

    /**
     * Linear scan of the teacher's classes by class_id. A null classId never matches and returns
     * false.
     */
    private boolean isSelfClass(String classId) {
        for (AccountBean.Data.ClassRoomBean classroom : accountBean.data.classes) {
            if (classroom.class_id.equals(classId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * initCamera returns early when the camera is already open. After 3000 ms the handler, if
     * present, restarts preview and decoding, so the next live result can arrive no sooner than
     * three seconds later.
     */
    private void continuePreview(){
        scanPreview = (SurfaceView) findViewById(R.id.capture_preview);
        initCamera(scanPreview.getHolder());
        scanPreview.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.restartPreviewAndDecode();
                }
            }
        }, 3000L);
    }



}
