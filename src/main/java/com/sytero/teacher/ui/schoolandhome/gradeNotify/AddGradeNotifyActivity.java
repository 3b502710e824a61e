/*
 * Lets a teacher write a class notice with up to nine pictures and send it for the class id passed
 * to launch. Without pictures, the text is submitted at once behind a progress dialog and the
 * screen closes on success. With pictures, they are compressed and a pending-notice event is
 * posted. The upload then runs in the background and reports back through AddGradeNotifyHandler,
 * while the screen finishes right away. The handler later submits the text with the uploaded URLs
 * or posts a failure event. Visible time is summed across resume/pause pairs and reported to
 * statistics on destroy when it exceeds three seconds.
 */
package com.sytero.teacher.ui.schoolandhome.gradeNotify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddGradeNotifyEvent;
import com.caldedex.controller.event.SubmitGradeNotifyStatusEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.PictureBar;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.classcircle.CompressImg;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.android.utils.ClickUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加班级通知界面 Add GradeNotify Activity
 */
public class AddGradeNotifyActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_messageContent;
    private TitleBarView tbv_titleBar;
    private PictureBar mPictureBar;
    /**
     * Both are read in onCreate, from preferences and from the launch intent, and every server
     * call uses them.
     */
    private String access_token, class_id;
    private ArrayList<FileBean> mFileList = new ArrayList<>();
    private Handler uiHandler;
    /**
     * When pictures are sent, this is set to the file list's toString and carried through the
     * upload and the later events as the id of that pending notice.
     */
    private String msg_id;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * startTime and endTime bound one visible period and totalTime sums all of them; realStartTime
     * and realEndTime span creation to destruction.
     */
    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;

    public static void launch(Activity activity, String class_id) {
        Intent intent = new Intent(activity, AddGradeNotifyActivity.class);
        intent.putExtra("class_id", class_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_grade_notify);
        realStartTime = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        class_id = getIntent().getStringExtra("class_id");
        // Created on the main thread in onCreate, so upload results are delivered to handleMessage
        // on that thread.
        uiHandler = new AddGradeNotifyHandler();
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("消息");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setRightTextIsVisible(true, "发送");
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_rightNextTextLayout, this);
    }

    public void initView() {
        et_messageContent = (EditText) findViewById(R.id.grade_notify_message);
        // warn when the content reaches 1000 characters
        et_messageContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only warns; the text is not cut, so longer content is still sent.
                if (s.length() >= 1000) {
                    ToastUtils.show(getContext(), "字数超过限制,请限制在1000以内");
                }
            }
        });
        // 初始化图片选择栏
        mPictureBar = (PictureBar) findViewById(R.id.picture_bar);
        // The picture limit is set on the shared Bimp before the bar loads, capping a notice at
        // nine pictures.
        Bimp.setMax(9);
        mPictureBar.initData(this);
        mPictureBar.setListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera results are forwarded to the picture bar.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureBar.REQUEST_CAMERA) {
            mPictureBar.onCameraResultHandle(requestCode, resultCode, data);
        }
    }

    /**
     * submit the notification data to the server
     */
    public void submitData(boolean isShowLoading, String content_img, final String msg_id) {
        // Reads and trims the input at call time. content_img is empty for text-only notices and
        // holds the quoted URL list after an upload.
        UserBusinessController.getInstance().addGradeNotify(access_token, class_id, et_messageContent.getText().toString().trim(), content_img, "", 1, new Listener<AddGradeNotifySuccessBean>() {
            @Override
            public void onStart(Object... params) {
                // isShowLoading is true only for the direct text-only send, so this dialog and the
                // finish below apply only there; the upload path has already closed the screen.
                if (isShowLoading) {
                    showProgressDialog("正在提交数据中,请稍候...");
                }
            }

            @Override
            public void onComplete(AddGradeNotifySuccessBean data, Object... params) {
                dismissProgressDialog(false);
                if (isShowLoading) {
                    finish();
                }

                // Reports status 0 for msg_id, which is an empty string for a text-only send.
                SubmitGradeNotifyStatusEvent submitClassStatusEvent = new SubmitGradeNotifyStatusEvent(msg_id, 0);
                EventBusUtil.getInstance().getCommonEventBus().post(submitClassStatusEvent);
            }

            @Override
            public void onFail(String failMessage, Object... params) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), failMessage);
                // After the toast, a userInvalid failure sends the user to the login screen.
                if (failMessage.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
                //请求失败时，发送失败状态的通知事件
                if (Bimp.mSelectedList != null && Bimp.mSelectedList.size() > 0) {
                    AddGradeNotifyEvent addGradeNotifyEvent = new AddGradeNotifyEvent(msg_id, 1, et_messageContent.getText().toString().trim(), TimeUtils.getNowTimeFormat(), Bimp.mSelectedList, 2);
                    EventBusUtil.getInstance().getCommonEventBus().post(addGradeNotifyEvent);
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
            case R.id.right_next_text_layout:
                if (isNetworkAvailable()) {
                    // The guard on the send area stops a quick double tap from submitting twice.
                    if (!ClickUtils.isFastDoubleClick(tbv_titleBar.ll_rightNextTextLayout)) {
                        if (TextUtils.isEmpty(et_messageContent.getText().toString().trim())) {
                            ToastUtils.show(AddGradeNotifyActivity.this, "请输入通知内容！");
                        } else {
                            if (Bimp.mSelectedList != null && Bimp.mSelectedList.size() > 0) {
                                new CompressImg(getContext(), new CompressImg.OnCompressImgListener() {
                                    @Override
                                    public void start() {
                                        showProgressDialog("正在处理数据中,请稍后...");
                                    }

                                    @Override
                                    public void complete(List<File> files) {
                                        dismissProgressDialog(false);
                                        if (files != null) {
                                            mFileList.clear();
                                            for (int i = 0; i < files.size(); i++) {
                                                String filePath = files.get(i).getAbsolutePath();
                                                if (filePath.startsWith("file://")) {
                                                    filePath = filePath.replace("file://", "");
                                                }

                                                File file = new File(filePath);
                                                FileBean fileBean = new FileBean();
                                                fileBean.fileName = file.getName();
                                                fileBean.filePath = file.getAbsolutePath();

                                                mFileList.add(fileBean);
                                            }
                                            // The id is built from the list of compressed files;
                                            // it ties the pending event, the upload and the later
                                            // status events to this send.
                                            msg_id = mFileList.toString();
                                            // Posted with status 1 before the upload starts; the
                                            // failure paths later post the same kind of event with
                                            // 2.
                                            AddGradeNotifyEvent addGradeNotifyEvent = new AddGradeNotifyEvent(msg_id, 1, et_messageContent.getText().toString().trim(), TimeUtils.getNowTimeFormat(), Bimp.mSelectedList, 1);
                                            EventBusUtil.getInstance().getCommonEventBus().post(addGradeNotifyEvent);
                                            // The upload reports through uiHandler, and finish()
                                            // runs immediately after without waiting for the
                                            // result.
                                            new UploadFile(getContext(), access_token, mFileList, uiHandler, 2, msg_id).upload();
                                            finish();
                                        } else {
                                            ToastUtils.show(getContext(), "数据处理出错了!");
                                        }
                                    }
                                }).compressFiles(Bimp.mSelectedList);
                            } else {
                                // No pictures: submit directly with loading shown and an empty
                                // msg_id.
                                submitData(true, "", "");
                            }
                        }
                    }
                } else {
                    ToastUtils.show(this, "当前网络不可用，请检查您的网络！");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mPictureBar.refreshList();
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Example: visible for 2000 ms, paused, then visible for 1500 ms gives totalTime 3500,
        // which passes the 3000 ms check in onDestroy.
        totalTime += (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Visits with 3000 ms or less of visible time are not reported.
        if (totalTime > 3000) {
            Map<String, String> properties = new HashMap<>();
            properties.put("user_type", "教师");
            properties.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            properties.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            properties.put("custom_page_name", "AddClassNoti");
            properties.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("发送班级通知", totalTime, properties);
        }

        super.onDestroy();
    }

    /**
     * 上传图片完成后的Handler
     */
    private class AddGradeNotifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what carries the upload response code, and obj is a Bundle holding the msg_id.
            int rspCode = msg.what;
            Bundle bundle = (Bundle) msg.obj;
            switch (rspCode) {
                case 200:
                    List<String> mImageDataList = new ArrayList<>();
                    for (int i = 0; i < mFileList.size(); i++) {
                        // Each URL joins the fixed CDN prefix, the month formatted as yyyyMM at
                        // handling time and the file name. Each is wrapped in literal quotes, so
                        // the list's toString yields a bracketed, comma-separated list of quoted
                        // URLs for content_img.
                        mImageDataList.add("\"http://cdn.photos.example/app/img/photo/" + TimeUtils.format("yyyyMM") + "/" + mFileList.get(i).fileName + "\"");
                    }
                    Log.d("++++++++", bundle.getString("msg_id"));
                    // msg_id comes from the upload's bundle rather than the field, so the status
                    // event names the notice this upload belongs to.
                    submitData(false, mImageDataList.toString(), bundle.getString("msg_id"));
                    break;
                case 404:
                    dismissProgressDialog(true);
                    // On 404 the failure event uses the field msg_id, which was set when this
                    // upload was started.
                    AddGradeNotifyEvent addGradeNotifyEvent = new AddGradeNotifyEvent(msg_id, 1, et_messageContent.getText().toString().trim(), TimeUtils.getNowTimeFormat(), Bimp.mSelectedList, 2);
                    EventBusUtil.getInstance().getCommonEventBus().post(addGradeNotifyEvent);
                    break;
                default:
                    break;
            }

        }
    }

}
