/*
 * Runs the evaluation chat screen for one child, where a teacher sends text, picture and voice
 * records and toggles the child's evaluation labels. onCreate reads the launch extras and then
 * either loads labels and then records from the server (initData, then getRemote) or rebuilds both
 * from the preference cache keyed by the child's user id. Each outgoing record is first appended
 * to the shared list with send_statue 2 (sending) and a millisecond-based record_id; files go
 * through UploadFile, whose results reach UiHandler, which calls sendRecord, whose reply is
 * matched back by record_id to set status 1 (sent) or 3 (failed). Voice is recorded by holding the
 * record button and played back through the MediaManager singleton. The label, position, label
 * state and whether any record exists are returned to the caller through setResult.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baoyz.widget.PullRefreshLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BabyLabelListBean;
import com.caldedex.controller.bean.BabyRecordListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.bean.SendRecordBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.SelectImageEvent;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.ShowDelPopuWindow;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.common.photochoose.ImageListActivity;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.Mail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @desc 幼儿评测的聊天界面
 */
public class BabyRecordActivity extends BaseActivity implements MediaPlayer.OnCompletionListener, View.OnClickListener, View.OnLayoutChangeListener {


    /***************************** view ************************************/
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;

    /**
     * Newest messages sit at the bottom because initView sets stackFromEnd on its layout manager;
     * sends scroll it to the end.
     */
    @BindView(R.id.message_recycler)
    RecyclerView messageRecycler;

    /**
     * Pulling down loads the page of records older than the first item in the list.
     */
    @BindView(R.id.record_refresh_layout)
    PullRefreshLayout recordRefreshLayout;

    @BindView(R.id.change_mode)
    ImageView changeMode;

    @BindView(R.id.record_btn)
    Button recordBtn;

    /**
     * Holds the plus and send buttons; the text watcher shows exactly one of them depending on
     * whether the trimmed input is empty.
     */
    @BindView(R.id.bottom_right_layout)
    LinearLayout bottomRightLayout;

    @BindView(R.id.jia_btn)
    ImageView jiaBtn;

    @BindView(R.id.edit_view)
    EditText editView;

    @BindView(R.id.send_btn)
    TextView sendBtn;

    @BindView(R.id.tag_view_layout)
    LinearLayout tagViewLayout;

    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;

    /**
     * Overlay image used both for the live volume level and for the cancel and too-short hints;
     * changeState and the recorder callbacks toggle its visibility.
     */
    @BindView(R.id.voice_level)
    ImageView voiceLevel;

    @BindView(R.id.title_center)
    TextView titleCenter;

    @BindView(R.id.bottom_layout)
    RelativeLayout bottomLayout;

    /**
     * Hidden by the layout until labels or records have been loaded, then shown together with the
     * label panel, list and input bar.
     */
    @BindView(R.id.text_tips)
    LinearLayout textTips;

    /**
     * The label panel; it is hidden while the soft keyboard is up or while in text mode, and shown
     * again in voice mode.
     */
    @BindView(R.id.tag_layout)
    LinearLayout tagLayout;

    /***************************** variable ************************************/
    private int mCurState = STATE_NORMAL;// 当前的状态

    /**
     * The four recording states drive the button text and overlay in changeState, which does
     * nothing when asked for the state it is already in.
     */
    private static final int STATE_NORMAL = 1;

    private static final int STATE_RECORDING = 2;

    private static final int STATE_WANT_TO_CANCEL = 3;

    private static final int STATE_TIME_SHORT = 4;

    /**
     * A release with audioDuration below this value, for example 0 when no time update has arrived
     * yet, is treated as too short and the recording is cancelled.
     */
    private static final int LEAST_REC_TIME = 1;

    /**
     * Created in initView with the teacher's user id; initListener attaches its callbacks, so
     * initView must run first.
     */
    private RecoderUtils mAudioRecoderUtils;

    /**
     * Receives upload results (what 200 or 404) and delete requests (what 1001) and turns them
     * into server calls and list updates.
     */
    private UiHandler uiHandler;

    private MediaManager mediaManager;

    /**
     * Backing list for the adapter, oldest first; adapter positions, currentPosition and the
     * delete popup's position all index into it, and record_id links local items to server
     * replies.
     */
    private ArrayList<BabyRecordListBean.BabyRecordBean> babyRecordBeanArrayList = new ArrayList<>();

    private RecordListAdapter mRecordListAdapter;

    public static final int VOICE_MODE = 1;

    public static final int KEYWORD_MODE = 2;

    /**
     * Starts in voice mode; the change_mode button flips between the two modes and swaps the input
     * widgets.
     */
    private int mode = VOICE_MODE;

    /**
     * While true, updateVoiceLevel leaves the cancel image in place instead of drawing volume
     * levels.
     */
    private boolean wantToCancel = false;

    /**
     * Trimmed copy of the input, kept by the text watcher, restored when switching back to text
     * mode and sent by the send button.
     */
    public String editContent;

    private String mUserName;
    private String mUserId;
    private String mUserHeadImg;
    private String mClassId;
    /**
     * Sender info attached to voice, picker and camera records; it is built only in initData, so
     * after the offline start in onCreate it stays null and the adapter shows its fallback name
     * for those items.
     */
    private BabyRecordListBean.BabyRecordBean.TeacherInfoBean teacherInfoBean;

    /**
     * Number of records requested per page by getRemote.
     */
    private int pageSize = 20;

    /**
     * Labels rendered by initLabel; a successful label toggle replaces the whole list with the
     * server's response.
     */
    private ArrayList<BabyLabelListBean.BabyLabel> babyLabelArrayList = new ArrayList<>();

    private RxPermissions rxPermissions;
    private String mBabyName;
    private String mBabyUserId;
    private String mSchoolGradeId;


    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private View activityRootView;

    /**
     * Recording is stopped from the update callback once the reported time reaches 60, and voice
     * bubble widths are scaled against this value.
     */
    public static final int MAX_LENGTH = 60;      // 最长录音时长

    /**
     * Only used to derive keyHeight.
     */
    private int screenHeight = 0;//屏幕高度

    /**
     * A layout change is read as the keyboard opening or closing when the bottom edge moves by
     * more than this many pixels.
     */
    private int keyHeight = 0; //软件盘弹起后所占的高度阀值
    private Gson gson;
    /**
     * getRemote appends results when 0 and prepends them when 1; the pull-to-refresh listener sets
     * it to 1 and nothing sets it back.
     */
    private int getDateType = 0; //0 第一次获取数据  1下拉获取更多历史数据
    /**
     * Passed to getBabyRecordList as the paging cursor; null asks for the newest page.
     */
    private String mNextTime;// 点击下拉刷新 如果有聊天记录就是聊天记录里面最早时间  如果没有就是null
    private BabyRecordListBean mBabyRecordListBean = new BabyRecordListBean();
    /**
     * Shared by several one-shot delayed tasks; each new schedule overwrites this reference, so a
     * task that cancels mTimer may cancel a newer timer rather than its own.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * The label this screen was opened for, echoed back to the caller and compared with toggled
     * labels to update mIsSelect.
     */
    private int mLabelId;
    private int mPosition;

    //标签页是否已经有打星标过
    private boolean mIsSelect;

    /**
     * Only the most recently started playback animation is kept; stopping playback anywhere stops
     * this one and shows frame 2 as the idle image.
     */
    private AnimationDrawable audioPlayAnim;
    /**
     * Adapter position of the last tapped voice item; every place that uses it checks it against
     * the list size first.
     */
    private int currentPosition;
    /**
     * Latest time value reported by the recorder; reset to 0 when a recording starts and copied
     * into the voice record when it stops.
     */
    private int audioDuration;

    /**
     * Set on every resume; with endTime from the last pause it bounds the most recent visible
     * stretch.
     */
    private long startTime = 0;////当前Activity显示的开始时间
    private long endTime = 0; //当前Activity显示的结束时间

    /**
     * Sum of all resume-to-pause intervals in milliseconds; onDestroy sends statistics only when
     * it exceeds 3000.
     */
    private long totalTime = 0; //当前Activity显示的总时间


    /**
     * Starts this screen for a result; the teacher name is stored with the "老师" suffix already
     * appended, and onCreate reads the same extra keys back.
     */
    public static void launch(Activity activity, String teacherName, String teacherId, String teacherHeadImg, String classId, String schoolGradeId, String babyName, String babyUserId, int request, int labelId, int position, boolean isSelect) {
        Intent intent = new Intent(activity, BabyRecordActivity.class);
        intent.putExtra("user_name", teacherName + "老师");
        intent.putExtra("user_id", teacherId);
        intent.putExtra("user_head_img", teacherHeadImg);
        intent.putExtra("class_id", classId);
        intent.putExtra("school_grade_id", schoolGradeId);
        intent.putExtra("baby_name", babyName);
        intent.putExtra("baby_user_id", babyUserId);
        intent.putExtra("label_id", labelId);
        intent.putExtra("isSelect", isSelect);
        intent.putExtra("position", position);
        activity.startActivityForResult(intent, request);
    }


    /**
     * Views must be bound before any field is read, the event bus registration lets picker results
     * arrive, and initView must precede initListener because the recorder it creates receives the
     * listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baby_record);
        // Wall-clock start used for the page-view event, separate from startTime, which is reset
        // on each resume.
        realStartTime = System.currentTimeMillis();
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        mUserName = getIntent().getStringExtra("user_name");
        mUserId = getIntent().getStringExtra("user_id");
        mUserHeadImg = getIntent().getStringExtra("user_head_img");
        mClassId = getIntent().getStringExtra("class_id");
        mSchoolGradeId = getIntent().getStringExtra("school_grade_id");
        mBabyName = getIntent().getStringExtra("baby_name");
        mBabyUserId = getIntent().getStringExtra("baby_user_id");
        // Defaults of -1 for label id and position, and false for the label state, are what the
        // caller gets back if the extras were absent.
        mLabelId = getIntent().getIntExtra("label_id", -1);
        mIsSelect = getIntent().getBooleanExtra("isSelect", false);
        mPosition = getIntent().getIntExtra("position", -1);
        mNextTime = null;
        Bimp.setMax(9);
        activityRootView = findViewById(R.id.root_layout);
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();//获取屏幕高度
        // For a 1920-pixel screen keyHeight is 640, so the bottom edge has to move by more than
        // 640 pixels to count as a keyboard change.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        uiHandler = new UiHandler();
        initView();
        initListener();
        // With no network the screen is filled only from cache, and teacherInfoBean is never built
        // on this path.
        if (isNetworkAvailable()) {
            initData();
        } else {
            loadLocalData();
        }

    }

    /**
     * Requests labels first and only then records, so the progress dialog opened here stays up
     * across both requests until getRemote finishes.
     */
    public void initData() {

        // 获取标签数据

        UserBusinessController.getInstance().getBabyLabel(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), mClassId, mBabyUserId, new Listener<BabyLabelListBean>() {
            @Override
            public void onStart(Object... obj) {
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(BabyLabelListBean result, Object... obj) {
                // Labels are kept and cached when any are returned; the records are fetched either
                // way, and that request closes the progress dialog.
                if (result.data != null && result.data.size() > 0) {
                    babyLabelArrayList.addAll(result.data);
                    gson = new Gson();
                    // The whole response is cached under "label_" plus the child id, which
                    // loadLocalData and nothing else reads back.
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate("label_" + mBabyUserId, gson.toJson(result));
                }
                getRemote();
            }

            @Override
            public void onFail(String error, Object... obj) {
                // A network error falls back to the cached labels and records; an invalid session
                // opens login; any other error only shows a toast and leaves the panels hidden.
                dismissProgressDialog(false);
                ToastUtils.showView(getContext(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), false);
                } else if (error.equals(ErrorUtil.networkError)) {
                    loadLocalData();
                }
            }
        });


        // Built right after the label request is issued, without waiting for it, so it exists even
        // if that request fails.
        teacherInfoBean = new BabyRecordListBean.BabyRecordBean.TeacherInfoBean();
        teacherInfoBean.name = mUserName;
        teacherInfoBean.head_img = mUserHeadImg;

    }

    /**
     * Shows cached data only when both the label and the record cache entries are non-empty;
     * otherwise nothing is loaded and the panels keep their layout visibility.
     */
    private void loadLocalData() {
        gson = new Gson();
        if (!TextUtils.isEmpty(((IShuidiApplication.localPreferencesHelper.getString("label_" + mBabyUserId)))) && !TextUtils.isEmpty(IShuidiApplication.localPreferencesHelper.getString("record_" + mBabyUserId))) {
            // Labels are appended while records replace the list, so calling this twice duplicates
            // the labels.
            babyLabelArrayList.addAll(gson.fromJson((IShuidiApplication.localPreferencesHelper.getString("label_" + mBabyUserId)), BabyLabelListBean.class).data);
            mBabyRecordListBean = gson.fromJson((IShuidiApplication.localPreferencesHelper.getString("record_" + mBabyUserId)), BabyRecordListBean.class);
            babyRecordBeanArrayList.clear();
            babyRecordBeanArrayList.addAll(mBabyRecordListBean.data);
            initLabel();
            tagLayout.setVisibility(View.VISIBLE);
            textTips.setVisibility(View.VISIBLE);
            messageRecycler.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            mRecordListAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Example with keyHeight 640: the bottom moving from 1920 to 1100 is a drop of 820, so the
     * tags are hidden; moving back up by more than 640 shows them again. Zero bottoms, seen on a
     * first layout, are ignored.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //old是改变前的左上右下坐标点值，没有old的是改变后的左上右下坐标点值  现在认为只要控件将Activity向上推的高度超过了1/3屏幕高，就认为软键盘弹起
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {
            tagLayout.setVisibility(View.GONE);
            // Asks the list to rebind so it can lay out again in the smaller space left by the
            // keyboard.
            mRecordListAdapter.notifyDataSetChanged();
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {
            tagLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only creates views and helpers; the adapter reads the shared record list directly, so later
     * list changes need only a notify call.
     */
    public void initView() {
        recordRefreshLayout.setRefreshStyle(0);
        titleCenter.setText(mBabyName);
        mRecordListAdapter = new RecordListAdapter();
        messageRecycler.setAdapter(mRecordListAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setStackFromEnd(true);
        messageRecycler.setLayoutManager(llm);
        mAudioRecoderUtils = new RecoderUtils(mUserId);
        mediaManager = MediaManager.getInstance();
    }


    /**
     * Rebuilds every label row from babyLabelArrayList: a text view, a 20dp checkbox showing
     * whether the label has a record, and a 28dp transparent tap area on the right that sends the
     * toggle request.
     */
    public void initLabel() {
        tagViewLayout.removeAllViews();
        for (int i = 0; i < babyLabelArrayList.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, dip2px(this, 38));
            RelativeLayout relativeLayout = new RelativeLayout(this);
            //设置内边距，不要忘记设置具体的布局参数
            relativeLayout.setPadding(dip2px(this, 15), dip2px(this, 5), dip2px(this, 15), dip2px(this, 5));
            relativeLayout.setLayoutParams(layoutParams);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    dip2px(this, 20), dip2px(this, 20));
            // 设置控件在相对布局中居右  参照父容器布局
            relativeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeParams.addRule(RelativeLayout.CENTER_VERTICAL);
            CheckBox checkBox = new CheckBox(this);
            // The row index is stored as both the view id and a string tag; the click handler
            // parses the tag to find the label.
            checkBox.setId(i);
            checkBox.setButtonDrawable(new ColorDrawable(0));// 这是取消checkBox原始默认样式
            checkBox.setBackgroundResource(R.drawable.selector_pasttag);
            checkBox.setLayoutParams(relativeParams);
            checkBox.setTag(String.valueOf(i));
            // Disabled so a tap cannot flip it locally; its checked state only changes when rows
            // are rebuilt from the server's reply.
            checkBox.setEnabled(false);

            relativeLayout.addView(checkBox);


            RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            int leftMargin = 0;
            int topMargin = 0;
            // The 38dp right margin keeps the text clear of the 20dp checkbox on the right.
            int rightMargin = dip2px(this, 38);
            int bottomMargin = 0;
            relativeParams1.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);//4个参数按顺序分别是左上右下
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(14);
            textView.setMaxLines(1);
            textView.setText(babyLabelArrayList.get(i).evaluate_label_name);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setLayoutParams(relativeParams1);

            relativeLayout.addView(textView);


            // Alternating backgrounds: index 0 gets the translucent grey, index 1 white, index 2
            // grey, and so on.
            if ((i + 1) % 2 == 0) {
                relativeLayout.setBackgroundColor(Color.WHITE);
            } else {
                relativeLayout.setBackgroundColor(Color.argb(77, 216, 216, 216));
            }

            // Transparent 28dp area over the checkbox that receives taps, since the checkbox
            // itself is disabled.
            RelativeLayout relativeLayout1 = new RelativeLayout(this);
            RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(
                    dip2px(this, 28), dip2px(this, 28));
            relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relativeLayout1.setLayoutParams(relativeParams2);
            relativeLayout.addView(relativeLayout1);

            // A label counts as marked when the server sent a label_record for it.
            if (babyLabelArrayList.get(i).label_record != null) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            relativeLayout1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view instanceof RelativeLayout) {
                        int labelPosion = Integer.parseInt((String) checkBox.getTag());
                        int isSelect = checkBox.isChecked() ? 1 : 0;
                        // isSelect ^ 1 sends the opposite of the current state: a checked label
                        // (1) is sent as 0 and an unchecked one as 1.
                        UserBusinessController.getInstance().submitBabyLabel(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), mClassId, babyLabelArrayList.get(labelPosion).evaluate_label_id, mBabyUserId, isSelect ^ 1, mSchoolGradeId, new Listener<BabyLabelListBean>() {
                            @Override
                            public void onStart(Object... obj) {
                                showProgressDialog("正在提交数据中,请稍候...");
                            }

                            @Override
                            public void onComplete(BabyLabelListBean result, Object... obj) {
                                dismissProgressDialog(true);
                                if (result.data != null && result.data.size() > 0) {
                                    // The server returns the full label list, which replaces the
                                    // local one before the rows are rebuilt.
                                    babyLabelArrayList.clear();
                                    babyLabelArrayList.addAll(result.data);
                                    initLabel();
                                    // checkBox is the row captured before the rebuild and still
                                    // holds the pre-request state; flipping it yields the state
                                    // just requested, which is stored in mIsSelect only when this
                                    // label is the one the screen was opened for.
                                    int position = Integer.parseInt((String) checkBox.getTag());
                                    if (babyLabelArrayList.get(position).evaluate_label_id == mLabelId) {
                                        if (checkBox.isChecked()) {
                                            checkBox.setChecked(false);
                                        } else {
                                            checkBox.setChecked(true);
                                        }
                                        mIsSelect = checkBox.isChecked();

                                    }
                                }
                            }

                            @Override
                            public void onFail(String error, Object... obj) {
                                dismissProgressDialog(true);
                                // An expired label shows a one-button dialog that closes this
                                // screen and every activity except MainActivity.
                                if (ErrorUtil.labelExpired.equals(error)) {
                                    DialogUtils dialogUtils = new DialogUtils(getActivity(), "center", true).setMessage(error).setButtons(null, "好的", new DialogUtils.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int index, int which) {
                                            // Only the right button is defined (the left text is
                                            // null), and that press arrives as which == 1.
                                            if (which == 1) {
                                                dialog.dismiss();
                                                finish();
                                                ActivitiesHelper.getInstance().closeExcept(MainActivity.class);
                                            }
                                        }
                                    });
                                    dialogUtils.create().show();
                                } else if (ErrorUtil.getLabelUnEdit().equals(error)) {
                                    DialogUtils dialogUtils = new DialogUtils(getActivity(), "center", true).setMessage(error).setButtons(null, "好的", new DialogUtils.OnDialogButtonClickListener() {
                                        @Override
                                        public void onDialogButtonClick(Context context, DialogUtils du, Dialog dialog, int index, int which) {
                                            if (which == 1) {
                                                dialog.dismiss();
                                            }
                                        }
                                    });
                                    dialogUtils.create().show();
                                } else {
                                    ToastUtils.showView(getContext(), error);
                                }
                            }
                        });
                    }
                }
            });

            tagViewLayout.addView(relativeLayout);

        }
    }


    /**
     * Wires the recorder callbacks, the hold-to-talk gesture, the click targets, the input watcher
     * and pull-to-refresh.
     */
    public void initListener() {

        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new RecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(int db, int time) {
                // The reported level picks one of four volume images, and the time becomes the
                // duration stored with the record.
                updateVoiceLevel(db);
                audioDuration = time;
                // Once the time reaches MAX_LENGTH the recorder is stopped here and the button and
                // overlay are reset directly, without going through changeState.
                if (audioDuration >= MAX_LENGTH) {
                    mAudioRecoderUtils.stopRecord();
                    recordBtn.clearFocus();
                    recordBtn.setFocusable(false);
                    voiceLevel.setVisibility(View.GONE);
                    recordBtn.setText("按住说话");

                }
            }

            @Override
            public void onStop(String filePath) {
                // A voice record (type 3) is shown at once in the sending state; record_id is the
                // current millisecond time so later replies can find it.
                BabyRecordListBean.BabyRecordBean babyRecordBean = new BabyRecordListBean.BabyRecordBean();
                babyRecordBean.teacher_user_info = teacherInfoBean;
                babyRecordBean.type = 3;
                babyRecordBean.send_statue = 2;
                babyRecordBean.text = null;
                // The remote URL is the audio prefix plus the recorder's file name; playback and
                // retry derive the local path by replacing that prefix with the voice folder.
                babyRecordBean.audio_url = "http://cdn.files.example/app/audio/evaluation/" + filePath;
                babyRecordBean.audio_duration = audioDuration;
                babyRecordBean.record_id = "" + System.currentTimeMillis();
                babyRecordBeanArrayList.add(babyRecordBean);
                mRecordListAdapter.notifyDataSetChanged();
                messageRecycler.smoothScrollToPosition(babyRecordBeanArrayList.size());
                ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
                FileBean fileBean = new FileBean();
                fileBean.fileName = filePath;
                fileBean.filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/voice/" + filePath;
                fileBean.audioDuration = audioDuration;
                fileBeanArrayList.add(fileBean);
                // Upload type 3 carries the record_id; UiHandler's success case reads file_type 3
                // and msg_id to send the voice record.
                new UploadFile(BabyRecordActivity.this, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileBeanArrayList, uiHandler, 3, babyRecordBean.record_id).upload();
            }
        });

        // Returning false lets the Button still process the touch itself.
        recordBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Snapshot of the permission taken before the request; if the system has
                        // to ask, the later grant does not start recording for this press.
                        final boolean alreadyGranted = rxPermissions.isGranted(Manifest.permission.RECORD_AUDIO);
                        rxPermissions.requestEachCombined(Manifest.permission.RECORD_AUDIO).subscribe(permission -> {
                            if (permission.granted) {
                                if (alreadyGranted) {
                                    showDialog();
                                }
                            } else {
                                // A denial shows a dialog pointing to the app's settings page.
                                showPermissionCamere();

                            }
                        });
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // getY is relative to the button, so -250 means the finger is 250 pixels
                        // above its top edge, which is past the 200-pixel threshold and switches
                        // to cancel mode.
                        if (motionEvent.getY() < -200) {
                            wantToCancel = true;
                            changeState(STATE_WANT_TO_CANCEL);

                        } else {
                            wantToCancel = false;
                            changeState(STATE_RECORDING);
                        }
                        break;
                    // The too-short check comes first, so a quick release cancels whatever the
                    // state; otherwise the state chooses between keeping and discarding the
                    // recording.
                    case MotionEvent.ACTION_UP:
                        // 根据状态判断录音的过程
                        if (audioDuration < LEAST_REC_TIME) {
                            changeState(STATE_TIME_SHORT);
                            mAudioRecoderUtils.cancelRecord();

                        } else if (STATE_RECORDING == mCurState) {// 正常录制结束
                            changeState(STATE_NORMAL);
                            mAudioRecoderUtils.stopRecord();

                        } else if (STATE_WANT_TO_CANCEL == mCurState) {// 取消录音
                            changeState(STATE_NORMAL);
                            mAudioRecoderUtils.cancelRecord();
                        }
                        break;

                }
                return false;

            }

        });


        leftNextTextLayout.setOnClickListener(this);
        changeMode.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        jiaBtn.setOnClickListener(this);

        editView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty, keeping the plus button instead of send.
                editContent = editView.getText().toString().trim();
                if (TextUtils.isEmpty(editContent)) {
                    jiaBtn.setVisibility(View.VISIBLE);
                    sendBtn.setVisibility(View.GONE);
                } else {
                    jiaBtn.setVisibility(View.GONE);
                    sendBtn.setVisibility(View.VISIBLE);
                }
            }
        });

        recordRefreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Switches getRemote to prepend mode and uses the oldest loaded record's time as
                // the cursor; with an empty list the cursor is null.
                getDateType = 1;
                if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > 0) {
                    mNextTime = babyRecordBeanArrayList.get(0).recordtime;
                } else {
                    mNextTime = null;
                }
                getRemote();
            }
        });

    }

    /**
     * Shows a one-button, non-dismissable prompt for the audio permission whose button opens the
     * app's settings page.
     */
    private void showPermissionCamere() {
        CommonWarningDialog commonWarningDialog = new CommonWarningDialog.Builder(this).oneButton(true)
                .title("请“允许”开启录音应用权限")
                .setCanTouchDismiss(false)
                .content("未开启“录音”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View btn) {
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View btn) {
                        dialog.dismiss();
                        toSettingDetail();
                    }

                })
                .build();
        commonWarningDialog.show();
    }

    private void toSettingDetail() {
        // Opens the system detail page for this package so the user can grant permissions by hand.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }


    /**
     * Starts a voice recording after stopping any playing clip, so the recorder and player do not
     * overlap.
     */
    private void showDialog() {
        // 如果有音频在播放先停止
        if (audioPlayAnim != null && audioPlayAnim.isRunning()) {
            audioPlayAnim.stop();
            audioPlayAnim.selectDrawable(2);
        }

        // The bounds check covers an empty list and a currentPosition left over from a longer
        // list.
        if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > currentPosition) {
            if (babyRecordBeanArrayList.get(currentPosition).audio_isPlaying) {
                mediaManager.release();
                babyRecordBeanArrayList.get(currentPosition).audio_isPlaying = false;
            }
        }
        // Clears any cancel state left from the previous press so volume images are drawn again.
        wantToCancel = false;
        //初始化录音动画图片
        voiceLevel.setBackgroundResource(R.drawable.tips_level_1);
        voiceLevel.setVisibility(View.VISIBLE);

        changeState(STATE_RECORDING);
        audioDuration = 0;
        // Recording starts only when RECORD_AUDIO was already held at ACTION_DOWN; a press that
        // has to ask for it only asks.
        mAudioRecoderUtils.startRecord();

        // Below Android M, while the stored flag is still at its default of true, the first
        // recording is started and at once cancelled and the flag is cleared, so only later
        // presses record.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && IShuidiApplication.localPreferencesHelper.getBooleanDefaultTrue(LocalPreferencesHelper.FIRST_AUDIO_RECORD)) {
            IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.FIRST_AUDIO_RECORD, false);
            changeState(STATE_NORMAL);
            mAudioRecoderUtils.cancelRecord();
        }


    }


    /**
     * Loads one page of records using mNextTime as cursor; success also closes the progress
     * dialog, stops the refresh spinner, rebuilds the labels and shows all panels.
     */
    public void getRemote() {
        UserBusinessController.getInstance().getBabyRecordList(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), mClassId, mBabyUserId, pageSize, mNextTime, new Listener<BabyRecordListBean>() {

            @Override
            public void onStart(Object... obj) {

            }

            @Override
            public void onComplete(BabyRecordListBean result, Object... obj) {
                mBabyRecordListBean = result;
                dismissProgressDialog(true);
                recordRefreshLayout.setRefreshing(false);
                initLabel();
                textTips.setVisibility(View.VISIBLE);
                tagLayout.setVisibility(View.VISIBLE);
                messageRecycler.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.VISIBLE);

                // An empty page on the first load changes nothing; on a pull it only shows the
                // no-more-history toast.
                if (result.data != null && result.data.size() > 0) {
                    switch (getDateType) {
                        case 0:
                            // Only the first page is cached here; older pages loaded by pulling
                            // are not written to the cache.
                            babyRecordBeanArrayList.addAll(result.data);
                            mRecordListAdapter.notifyDataSetChanged();
                            gson = new Gson();
                            IShuidiApplication.localPreferencesHelper.saveOrUpdate("record_" + mBabyUserId, gson.toJson(mBabyRecordListBean));
                            break;
                        case 1:
                            // Older records go in front, for example 20 records become positions 0
                            // to 19 and the earlier items shift by 20.
                            babyRecordBeanArrayList.addAll(0, result.data);
                            mRecordListAdapter.notifyItemRangeInserted(0, result.data.size());
                            // With 20 older records this scrolls to position 22, near the item
                            // that was at the top before the load.
                            messageRecycler.scrollToPosition(result.data.size() + 2);
                            break;
                    }

                } else if (getDateType == 1) {
                    ToastUtils.showView(getActivity(), "没有更多历史记录");
                }
            }

            @Override
            public void onFail(String error, Object... obj) {
                recordRefreshLayout.setRefreshing(false);
                dismissProgressDialog(false);
                ToastUtils.showView(getContext(), error);
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), false);
                } else if (error.equals(ErrorUtil.networkError)) {
                    // On a network error the cached record list replaces the current one; nothing
                    // happens when the cache is empty.
                    gson = new Gson();
                    if (!TextUtils.isEmpty((IShuidiApplication.localPreferencesHelper.getString("record_" + mBabyUserId)))) {
                        mBabyRecordListBean = gson.fromJson(IShuidiApplication.localPreferencesHelper.getString("record_" + mBabyUserId), BabyRecordListBean.class);
                        babyRecordBeanArrayList.clear();
                        babyRecordBeanArrayList.addAll(mBabyRecordListBean.data);
                        initLabel();
                        tagLayout.setVisibility(View.VISIBLE);
                        textTips.setVisibility(View.VISIBLE);
                        messageRecycler.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        mRecordListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }


    /**
     * Sends one record to the server; after about one second the matching local item, found by
     * record_id, is marked sent or failed on the UI thread.
     */
    public void sendRecord(String text, String audio_url, int audioDuration, String record_id, int type) {
        UserBusinessController.getInstance().sendBabyRecord(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), mClassId, mBabyUserId, type, text, audio_url, audioDuration, record_id, new Listener<SendRecordBean>() {
            @Override
            public void onStart(Object... obj) {

            }

            @Override
            public void onComplete(SendRecordBean result, Object... obj) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (BabyRecordListBean.BabyRecordBean babyRecordBean : babyRecordBeanArrayList) {
                                    // Only the item whose record_id equals the id echoed by the
                                    // server is updated; items without an id are skipped.
                                    if (!TextUtils.isEmpty(babyRecordBean.record_id) && babyRecordBean.record_id.equals(result.data.record_id)) {
                                        babyRecordBean.send_statue = 1;
                                        babyRecordBean.evaluate_detail_info_id = result.data.evaluate_detail_info_id;
                                        babyRecordBean.createtime = result.data.createtime;
                                        babyRecordBean.updatetime = result.data.updatetime;
                                        babyRecordBean.recordtime = result.data.recordtime;
                                        // The local picture URL is kept unless the server supplies
                                        // one.
                                        if (!TextUtils.isEmpty(result.data.picture_url)) {
                                            babyRecordBean.picture_url = result.data.picture_url;
                                        }
                                    }
                                }
                                mRecordListAdapter.notifyDataSetChanged();
                                // The cached record list is refreshed with the whole current list
                                // after each successful send.
                                mBabyRecordListBean.data = babyRecordBeanArrayList;
                                gson = new Gson();
                                IShuidiApplication.localPreferencesHelper.saveOrUpdate("record_" + mBabyUserId, gson.toJson(mBabyRecordListBean));
                            }
                        });
                    }
                };
                mTimer.schedule(mTimerTask, 1000);
            }

            @Override
            public void onFail(String error, Object... obj) {
                mTimer = new Timer();
                mTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        // Cancels the timer before running its one-shot work.
                        mTimer.cancel();
                        mTimerTask.cancel();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                for (BabyRecordListBean.BabyRecordBean babyRecordBean : babyRecordBeanArrayList) {
                                    if (!TextUtils.isEmpty(babyRecordBean.record_id) && babyRecordBean.record_id.equals(record_id)) {
                                        // Failure is matched by the record_id passed in, not by
                                        // anything from the server.
                                        babyRecordBean.send_statue = 3;
                                    }
                                }
                                mRecordListAdapter.notifyDataSetChanged();
                                if (error.equals(ErrorUtil.userInvalid)) {
                                    LoginActivity.launch(getActivity(), false);
                                }
                            }
                        });
                    }
                };
                mTimer.schedule(mTimerTask, 1000);
            }
        });
    }


    /**
     * Level 1 to 3 pick their own image, anything from 4 up uses the loudest one, and 0 or below
     * leaves the current image.
     */
    public void updateVoiceLevel(int level) {
        Log.e("===level==", "" + level);
        if (!wantToCancel) {
            if (level == 1) {
                voiceLevel.setBackgroundResource(R.drawable.tips_level_1);
            } else if (level == 2) {
                voiceLevel.setBackgroundResource(R.drawable.tips_level_2);
            } else if (level == 3) {
                voiceLevel.setBackgroundResource(R.drawable.tips_level_3);
            } else if (level >= 4) {
                voiceLevel.setBackgroundResource(R.drawable.tips_level_4);
            }
        }

    }


    /**
     * Because nothing happens when the state is unchanged, the many ACTION_MOVE events do not keep
     * resetting the button.
     */
    private void changeState(int state) {
        if (mCurState != state) {
            mCurState = state;
            switch (state) {
                case STATE_NORMAL:
                    recordBtn.setText("按住说话");
                    voiceLevel.setVisibility(View.GONE);
                    break;

                case STATE_RECORDING:

                    recordBtn.setText("松手结束");
                    break;

                case STATE_WANT_TO_CANCEL:
                    recordBtn.setText("松开手指，取消发送");
                    voiceLevel.setBackgroundResource(R.drawable.tips_cancel);
                    break;
                // The too-short hint stays visible for about one second, then a timer hides the
                // overlay on the UI thread.
                case STATE_TIME_SHORT:
                    voiceLevel.setBackgroundResource(R.drawable.tips_time_short);
                    recordBtn.setText("按住说话");
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            mTimer.cancel();
                            mTimerTask.cancel();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    voiceLevel.setVisibility(View.GONE);
                                }
                            });
                        }
                    };
                    mTimer.schedule(mTimerTask, 1000);
                    break;

            }
        }
    }

    /**
     * Called by the media player when a clip ends; it stops the animation, clears the playing flag
     * and releases the player.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.e("=====", "播放结束");
        if (audioPlayAnim != null && audioPlayAnim.isRunning()) {
            audioPlayAnim.stop();
            // Frame 2 of the animation is used as the resting image.
            audioPlayAnim.selectDrawable(2);
        }
        // This assumes currentPosition still points at the clip that just finished. Removing items
        // while audio plays can shift that index, so it is checked against the list size.
        if (currentPosition < babyRecordBeanArrayList.size()) {
            babyRecordBeanArrayList.get(currentPosition).audio_isPlaying = false;
        }
        mediaManager.release();
    }


    /**
     * Handles the back area, mode switch, plus button, the two image-source choices from its
     * dialog and the send button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Returns the same extras as onBackPressed, with hasRecord set to 1 when any record is
            // in the list and 0 otherwise.
            case R.id.left_next_text_layout: {
                Intent intent = new Intent();
                intent.putExtra("label_id", mLabelId);
                intent.putExtra("position", mPosition);
                intent.putExtra("isSelect", mIsSelect);
                if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > 0) {
                    intent.putExtra("hasRecord", 1);
                } else {
                    intent.putExtra("hasRecord", 0);
                }
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case R.id.change_mode:
                // Text mode shows the input and keyboard and hides the label panel; voice mode
                // hides the keyboard and brings back the record button and labels.
                switch (mode) {
                    case VOICE_MODE:
                        mode = KEYWORD_MODE;
                        editView.setVisibility(View.VISIBLE);
                        tagLayout.setVisibility(View.GONE);
                        changeMode.setImageResource(R.drawable.voice_btn);
                        recordBtn.setVisibility(View.GONE);
                        editView.setFocusable(true);
                        editView.setFocusableInTouchMode(true);
                        editView.requestFocus();
                        editView.findFocus();
                        // Restores unsent text kept in editContent and puts the cursor at its end.
                        if (!TextUtils.isEmpty(editContent)) {
                            jiaBtn.setVisibility(View.GONE);
                            sendBtn.setVisibility(View.VISIBLE);
                            editView.setText(editContent);
                            editView.setSelection(editContent.length());
                        }
                        showSoftInput();
                        // Rebinds and scrolls to the end 500 ms later so the list settles after
                        // the keyboard has appeared.
                        final Timer scrollTimer = mTimer = new Timer();
                        mTimerTask = new TimerTask() {
                            @Override
                            public void run() {
                                // 只停自己的计时器：期间发出的记录会把 mTimer 换成它的状态计时器
                                scrollTimer.cancel();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRecordListAdapter.notifyDataSetChanged();
                                        messageRecycler.smoothScrollToPosition(babyRecordBeanArrayList.size());
                                    }
                                });
                            }
                        };
                        mTimer.schedule(mTimerTask, 500);
                        break;
                    case KEYWORD_MODE:
                        mode = VOICE_MODE;
                        hideSoftInput();
                        tagLayout.setVisibility(View.VISIBLE);
                        jiaBtn.setVisibility(View.VISIBLE);
                        sendBtn.setVisibility(View.GONE);
                        changeMode.setImageResource(R.drawable.keyboard_btn);
                        editView.setVisibility(View.GONE);
                        recordBtn.setVisibility(View.VISIBLE);
                        break;
                }
                break;
            case R.id.jia_btn:
                // The dialog's two options use this activity as their click listener, so they
                // arrive back here under their own ids.
                View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_modify_userheader_layout, null);
                TextView tvLocalPicture = inflate.findViewById(R.id.loacl_picture);
                TextView tvTakePhoto = inflate.findViewById(R.id.take_photo);
                tvLocalPicture.setOnClickListener(this);
                tvTakePhoto.setOnClickListener(this);
                chooiceImageDialog = new DialogUtils(this, "left", true);
                chooiceImageDialog.setView(inflate);
                chooiceImageDialog.create().show();
                break;

            case R.id.loacl_picture:
                this.chooiceImageDialog.dismiss();
                // The shared selection is cleared before opening the picker, so the
                // SelectImageEvent handler sees only the new picks.
                if (Bimp.mSelectedList != null && Bimp.mSelectedList.size() > 0) {
                    Bimp.mSelectedList.clear();
                }
                ImageListActivity.launch(getActivity(), "最近图片", true, null, ImageListActivity.LaunchEnum.loadLastLaunch);
                break;

            case R.id.take_photo:
                this.chooiceImageDialog.dismiss();
                // If the camera permission was denied before (stored flag false), the user is sent
                // to settings; otherwise permission is requested with code 102, whose result sets
                // that flag.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    if (!IShuidiApplication.localPreferencesHelper.getBooleanDefaultTrue(LocalPreferencesHelper.PERMISSIONS_CAMERA)) {
                        new DialogUtils(getActivity(), "left", true).setTitle("温馨提示！").setMessage("此操作需要允许相机权限，您上次拒绝了该权限，现在是否需要去设置？").setButtons("取消", "去设置", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int viewId, int which) {
                                if (which == 1) {
                                    dialog.dismiss();
                                    Intent intent = new Intent();
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).create().show();
                    } else {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.CAMERA}, 102);
                    }
                } else {
                    try {
                        String cameraPath = FileTool.getImageCachePathName();
                        // Without a cache path the camera is not started.
                        if (cameraPath == null) {
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File file = new File(cameraPath);
                        Uri uri = FileTool.getUriForFile(this, file);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra("android.intent.extra.videoQuality", 1);
                        startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                        // The output Uri is stored through Mail because the camera result does not
                        // return it; onActivityResult reads it back.
                        Mail.putMail("photo_file", uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.send_btn:

                // A text record (type 1) is added with the sending state and the current time,
                // then sent right away with no upload step.
                BabyRecordListBean.BabyRecordBean babyRecordBean = new BabyRecordListBean.BabyRecordBean();
                BabyRecordListBean.BabyRecordBean.TeacherInfoBean teacherInfoBean = new BabyRecordListBean.BabyRecordBean.TeacherInfoBean();
                teacherInfoBean.name = mUserName;
                teacherInfoBean.head_img = mUserHeadImg;
                babyRecordBean.teacher_user_info = teacherInfoBean;
                babyRecordBean.type = 1;
                babyRecordBean.send_statue = 2;
                babyRecordBean.text = editContent;
                babyRecordBean.recordtime = TimeUtils.format("yyyy-MM-dd HH:mm:ss");
                babyRecordBean.record_id = "" + System.currentTimeMillis();
                babyRecordBeanArrayList.add(babyRecordBean);
                mRecordListAdapter.notifyDataSetChanged();
                messageRecycler.smoothScrollToPosition(babyRecordBeanArrayList.size());
                sendBtn.setVisibility(View.GONE);
                jiaBtn.setVisibility(View.VISIBLE);
                // Passes the record_id of the item just added so the reply updates that item.
                sendRecord(editContent, null, 0, babyRecordBeanArrayList.get(babyRecordBeanArrayList.size() - 1).record_id, 1);
                // Clearing the field makes the watcher show the plus button again.
                editContent = "";
                editView.setText(null);
                break;
        }
    }


    private DialogUtils chooiceImageDialog;

    /**
     * Releases the recorder, player, animation and event bus registration, then reports view time
     * only if the accumulated visible time is over 3000 ms.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
        mAudioRecoderUtils.cancelRecord();
        mediaManager.release();
        if (audioPlayAnim != null && audioPlayAnim.isRunning()) {
            audioPlayAnim.stop();
        }
        realEndTime = System.currentTimeMillis();
        if (totalTime > 3000) {

            Map<String, String> pagePathMap = new HashMap<>();
            pagePathMap.put("user_type", "教师");
            pagePathMap.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            pagePathMap.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            pagePathMap.put("custom_page_name", "EvaluationRecord");
            pagePathMap.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("评测记录", totalTime, pagePathMap);


            Map<String, String> labelActionMap = new HashMap<>();
            labelActionMap.put("user_type", "教师");
            // The label event uses the last resume-to-pause span, while the page event uses the
            // span from onCreate to onDestroy; both report totalTime.
            labelActionMap.put("view_time_begin", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
            labelActionMap.put("view_time_end", TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
            labelActionMap.put("view_time", String.valueOf(totalTime));
            labelActionMap.put("app_type", String.valueOf(2));
            labelActionMap.put("class_id", mClassId);
            labelActionMap.put("custom_page_name", "EvaluationRecord");
            labelActionMap.put("page_name", "评测记录");
            labelActionMap.put("evaluate_label_name", "evaluate_label_name");
            labelActionMap.put("evaluate_label_id", "999999");
            labelActionMap.put("user_id", mUserId);
            StatisticsManager.getInit().sendCustomizeEvent("evaluate_label_action", (endTime - startTime), labelActionMap, "幼儿测评标签统计");
        }

    }

    /**
     * 选择相册中的图片
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SelectImageEvent event) {
        // Each picked path becomes one FileBean and one picture record (type 2) that share fileId
        // as record_id; adding i keeps ids distinct within a batch, for example three pictures at
        // time t get t, t+1 and t+2.
        ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
        fileBeanArrayList.clear();
        for (int i = 0; i < Bimp.mSelectedList.size(); i++) {
            String picture_path = Bimp.mSelectedList.get(i);
            picture_path = picture_path.startsWith("file://") ? picture_path.replace("file://", "") : picture_path;
            String fileId = "" + (System.currentTimeMillis() + i);
            File file = new File(picture_path);
            FileBean fileBean = new FileBean();
            fileBean.fileName = mUserId + "_" + fileId + ".jpg";
            fileBean.filePath = file.getAbsolutePath();
            fileBean.fileId = fileId;
            fileBeanArrayList.add(fileBean);

            BabyRecordListBean.BabyRecordBean babyRecordBean = new BabyRecordListBean.BabyRecordBean();
            babyRecordBean.teacher_user_info = teacherInfoBean;
            babyRecordBean.type = 2;
            babyRecordBean.send_statue = 2;
            babyRecordBean.record_id = fileId;
            babyRecordBean.recordtime = TimeUtils.format("yyyy-MM-dd HH:mm:ss");
            babyRecordBean.local_picture_url = file.getAbsolutePath();
            babyRecordBean.local_picture_name = file.getName();
            // The remote URL is preset from the upload file name, so browsing works even before
            // the server reply.
            babyRecordBean.picture_url = ("http://cdn.files.example/app/img/evaluation/" + fileBean.fileName);
            babyRecordBeanArrayList.add(babyRecordBean);
            Log.e("======", babyRecordBean.record_id);
        }
        mRecordListAdapter.notifyDataSetChanged();
        messageRecycler.smoothScrollToPosition(babyRecordBeanArrayList.size());
        // All pictures go up in one UploadFile call with type 4 and no record id; UiHandler sends
        // each picture record using the msg_id it reports.
        new UploadFile(BabyRecordActivity.this, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileBeanArrayList, uiHandler, 4, "").upload();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful camera capture with a stored Uri is processed.
        if (resultCode == RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            String path;
            Uri uri = (Uri) Mail.getMail("photo_file");
            if (uri == null) return;
            // From Android N the Uri comes from FileTool.getUriForFile, so its path is prefixed
            // with the storage root to form a file path.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = FileTool.getSDCardRootPath() + uri.getPath();
            } else {
                path = uri.getPath();
            }
            ImageUtil.revealImageOrientation(path);
            ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
            fileBeanArrayList.clear();
            String picture_path = path.startsWith("file://") ? path.replace("file://", "") : path;
            // One picture, so the plain millisecond time serves as both fileId and record_id.
            String fileId = "" + System.currentTimeMillis();
            File file = new File(picture_path);
            FileBean fileBean = new FileBean();
            fileBean.fileName = mUserId + "_" + fileId + ".jpg";
            fileBean.filePath = file.getAbsolutePath();
            fileBean.fileId = fileId;
            fileBeanArrayList.add(fileBean);

            BabyRecordListBean.BabyRecordBean babyRecordBean = new BabyRecordListBean.BabyRecordBean();
            babyRecordBean.teacher_user_info = teacherInfoBean;
            babyRecordBean.type = 2;
            babyRecordBean.send_statue = 2;
            babyRecordBean.record_id = fileId;
            babyRecordBean.recordtime = TimeUtils.format("yyyy-MM-dd HH:mm:ss");
            babyRecordBean.local_picture_name = file.getName();
            // The display path keeps the unstripped path, while the upload uses the stripped
            // absolute path.
            babyRecordBean.local_picture_url = path;
            babyRecordBean.picture_url = ("http://cdn.files.example/app/img/evaluation/" + fileBean.fileName);
            babyRecordBeanArrayList.add(babyRecordBean);
            mRecordListAdapter.notifyDataSetChanged();
            messageRecycler.smoothScrollToPosition(babyRecordBeanArrayList.size());
            new UploadFile(BabyRecordActivity.this, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileBeanArrayList, uiHandler, 4, "").upload();
        }
    }

    /**
     * Wall-clock bounds of the whole screen lifetime for the page-view event.
     */
    private long realStartTime;
    private long realEndTime;

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard detection listener is attached on every resume.
        activityRootView.addOnLayoutChangeListener(this);
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen discards any recording in progress and stops playback, so neither
        // continues in the background.
        changeState(STATE_NORMAL);
        mAudioRecoderUtils.cancelRecord();
        if (audioPlayAnim != null && audioPlayAnim.isRunning()) {
            audioPlayAnim.stop();
            audioPlayAnim.selectDrawable(2);
        }
        if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > currentPosition) {
            if (babyRecordBeanArrayList.get(currentPosition).audio_isPlaying) {
                mediaManager.release();
                babyRecordBeanArrayList.get(currentPosition).audio_isPlaying = false;
            }
        }
        endTime = System.currentTimeMillis();
        // Example: resumed at 10000 and paused at 15500 adds 5500 ms to totalTime.
        totalTime = totalTime + (endTime - startTime);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Binds each record by type: 1 text, 2 picture, 3 voice; send_statue 1, 2 and 3 map to sent,
     * sending and failed.
     */
    class RecordListAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_baby_record, null, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Every optional view is hidden first because holders are reused and would otherwise
            // keep the previous item's content.
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.tv_textContent.setVisibility(View.GONE);
            viewHolder.rl_voice.setVisibility(View.GONE);
            viewHolder.iv_imageContent.setVisibility(View.GONE);
            viewHolder.iv_sendFail.setVisibility(View.GONE);
            viewHolder.pb_sending.setVisibility(View.GONE);
            if (babyRecordBeanArrayList.get(position).teacher_user_info != null) {
                viewHolder.tv_teacherName.setText(babyRecordBeanArrayList.get(position).teacher_user_info.name);
                ImageLoaderWrapper.getDefault().displayImage(babyRecordBeanArrayList.get(position).teacher_user_info.head_img, viewHolder.civ_teacherHeader);
            } else {
                viewHolder.tv_teacherName.setText("未知");
                ImageLoaderWrapper.getDefault().displayImage("", viewHolder.civ_teacherHeader);
            }
            // Text bubbles are capped at 60% of the screen width, for example 648 pixels on a
            // 1080-pixel screen.
            if (babyRecordBeanArrayList.get(position).type == 1) {
                viewHolder.tv_textContent.setVisibility(View.VISIBLE);
                viewHolder.tv_textContent.setMaxWidth(getActivity().getWindowManager().getDefaultDisplay().getWidth() * 6 / 10);
                viewHolder.tv_textContent.setText(babyRecordBeanArrayList.get(position).text);
            } else if (babyRecordBeanArrayList.get(position).type == 2) {
                viewHolder.iv_imageContent.setVisibility(View.VISIBLE);
                // A local picture is shown from its file when present; otherwise the remote URL is
                // loaded.
                if (!TextUtils.isEmpty(babyRecordBeanArrayList.get(position).local_picture_url)) {
                    ImageLoaderWrapper.getDefault().displayImage(ImageDownloader.Scheme.FILE.wrap(babyRecordBeanArrayList.get(position).local_picture_url.trim()), viewHolder.iv_imageContent);
                } else {
                    ImageLoaderWrapper.getDefault().displayImage(babyRecordBeanArrayList.get(position).picture_url.trim(), viewHolder.iv_imageContent);
                }

            } else if (babyRecordBeanArrayList.get(position).type == 3) {
                viewHolder.rl_voice.setVisibility(View.VISIBLE);
                viewHolder.tv_voiceTime.setText(babyRecordBeanArrayList.get(position).audio_duration + "”");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewHolder.rl_voice.getLayoutParams();
                // Voice bubbles are 150 px under 5, 60% of the screen width from 50 up, and scale
                // in between; on a 1080-pixel screen a 30 gives 150 + 498 × 30 / 60 = 399 px.
                if (babyRecordBeanArrayList.get(position).audio_duration < 5) {
                    params.width = 150;
                } else if (babyRecordBeanArrayList.get(position).audio_duration >= 5 && babyRecordBeanArrayList.get(position).audio_duration < 50) {
                    params.width = 150 + (getActivity().getWindowManager().getDefaultDisplay().getWidth() * 6 / 10 - 150) * babyRecordBeanArrayList.get(position).audio_duration / MAX_LENGTH;
                } else if (babyRecordBeanArrayList.get(position).audio_duration >= 50) {
                    params.width = getActivity().getWindowManager().getDefaultDisplay().getWidth() * 6 / 10;
                }
                viewHolder.rl_voice.setLayoutParams(params);
            }
            // Status 1 hides both indicators, 2 shows the spinner and 3 shows the retry icon.
            if (babyRecordBeanArrayList.get(position).send_statue == 1) {
                viewHolder.pb_sending.setVisibility(View.GONE);
                viewHolder.iv_sendFail.setVisibility(View.GONE);
            } else if (babyRecordBeanArrayList.get(position).send_statue == 2) {
                viewHolder.pb_sending.setVisibility(View.VISIBLE);
            } else if (babyRecordBeanArrayList.get(position).send_statue == 3) {
                viewHolder.iv_sendFail.setVisibility(View.VISIBLE);
            }
            // Tapping a voice bubble toggles its playback and stops any other clip's animation
            // first.
            viewHolder.rl_voice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (audioPlayAnim != null && audioPlayAnim.isRunning()) {
                        audioPlayAnim.stop();
                        audioPlayAnim.selectDrawable(2);
                        if (currentPosition != position && currentPosition < babyRecordBeanArrayList.size()) {
                            babyRecordBeanArrayList.get(currentPosition).audio_isPlaying = false;
                        }
                    }
                    if (babyRecordBeanArrayList.get(position).audio_isPlaying) {
                        mediaManager.release();
                        babyRecordBeanArrayList.get(position).audio_isPlaying = false;
                    } else {
                        babyRecordBeanArrayList.get(position).audio_isPlaying = true;
                        // The local path is derived by swapping the audio URL prefix for the voice
                        // folder; that file is played if it exists, otherwise the URL is streamed
                        // when a network is available.
                        String localVoiceUrl = babyRecordBeanArrayList.get(position).audio_url.replace("http://cdn.files.example/app/audio/evaluation/", Environment.getExternalStorageDirectory().toString() + "/ishuidi/voice/");
                        File localAudioFile = new File(localVoiceUrl);
                        if (localAudioFile.exists()) {
                            viewHolder.iv_voiceAnim.setBackgroundResource(R.drawable.play_audio_voice);
                            audioPlayAnim = (AnimationDrawable) viewHolder.iv_voiceAnim.getBackground();
                            audioPlayAnim.start();
                            mediaManager.playSound(localVoiceUrl, BabyRecordActivity.this);
                        } else {
                            if (isNetworkAvailable()) {
                                viewHolder.iv_voiceAnim.setBackgroundResource(R.drawable.play_audio_voice);
                                audioPlayAnim = (AnimationDrawable) viewHolder.iv_voiceAnim.getBackground();
                                audioPlayAnim.start();
                                mediaManager.playSound(babyRecordBeanArrayList.get(position).audio_url, BabyRecordActivity.this);
                            } else {
                                ToastUtils.showView(getContext(), "网络异常,请检查您当前的网络");
                            }
                        }

                    }
                    // currentPosition is updated even when nothing played, for example after the
                    // no-network toast.
                    currentPosition = position;
                }
            });

            viewHolder.rl_voice.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Long presses open the delete popup with this position and server id;
                    // UiHandler's case 1001 reads both from its Bundle to delete and remove the
                    // item.
                    showDelPopwindow(viewHolder.ll_content, viewHolder.ll_content.getWidth(), viewHolder.ll_content.getHeight(), position, babyRecordBeanArrayList.get(position).evaluate_detail_info_id);
                    return false;
                }
            });

            viewHolder.tv_textContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDelPopwindow(viewHolder.ll_content, viewHolder.ll_content.getWidth(), viewHolder.ll_content.getHeight(), position, babyRecordBeanArrayList.get(position).evaluate_detail_info_id);
                    return false;
                }
            });

            viewHolder.iv_imageContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Collects every picture in list order and finds the tapped one's index among
                    // them; for types 1, 2, 3, 2 a tap at position 3 gives two images and index 1.
                    ArrayList<String> imageArrayList = new ArrayList<>();
                    imageArrayList.clear();
                    int index = 0;
                    for (int i = 0; i < babyRecordBeanArrayList.size(); i++) {
                        if (babyRecordBeanArrayList.get(i).type == 2) {
                            imageArrayList.add(babyRecordBeanArrayList.get(i).picture_url);
                            if (i == position) {
                                index = imageArrayList.size() - 1;
                            }
                        }
                    }
                    ImageBrowseActivity.launch(getActivity(), imageArrayList, index);
                }
            });
            viewHolder.iv_imageContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDelPopwindow(viewHolder.ll_content, viewHolder.ll_content.getWidth(), viewHolder.ll_content.getHeight(), position, babyRecordBeanArrayList.get(position).evaluate_detail_info_id);
                    return false;
                }
            });

            // Retry puts the item back to sending and repeats the step that failed: text is sent
            // again, pictures and voice are uploaded again.
            viewHolder.iv_sendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    babyRecordBeanArrayList.get(position).send_statue = 2;
                    mRecordListAdapter.notifyDataSetChanged();
                    ArrayList<FileBean> fileBeanArrayList = new ArrayList<>();
                    //重新发送
                    switch (babyRecordBeanArrayList.get(position).type) {
                        case 1:
                            sendRecord(babyRecordBeanArrayList.get(position).text, null, 0, babyRecordBeanArrayList.get(position).record_id, 1);
                            break;
                        case 2:
                            fileBeanArrayList.clear();
                            FileBean fileBean = new FileBean();
                            fileBean.fileId = "" + System.currentTimeMillis();
                            fileBean.fileName = mUserId + "_" + fileBean.fileId + ".jpg";
                            fileBean.filePath = babyRecordBeanArrayList.get(position).local_picture_url;
                            fileBeanArrayList.add(fileBean);
                            // Keeps record_id equal to the new fileId, the same pairing the picker
                            // and camera paths set up for picture records.
                            babyRecordBeanArrayList.get(position).record_id = fileBean.fileId;
                            new UploadFile(BabyRecordActivity.this, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileBeanArrayList, uiHandler, 4, "").upload();
                            break;
                        case 3:
                            fileBeanArrayList.clear();
                            FileBean fileBean2 = new FileBean();
                            // Rebuilds the voice file name by removing the audio URL prefix and
                            // then locates it in the voice folder.
                            fileBean2.fileName = babyRecordBeanArrayList.get(position).audio_url.replace("http://cdn.files.example/app/audio/evaluation/", "");
                            fileBean2.filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/voice/" + fileBean2.fileName;
                            fileBean2.audioDuration = babyRecordBeanArrayList.get(position).audio_duration;
                            fileBeanArrayList.add(fileBean2);
                            new UploadFile(BabyRecordActivity.this, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), fileBeanArrayList, uiHandler, 3, babyRecordBeanArrayList.get(position).record_id).upload();
                            break;
                    }

                }
            });
        }

        @Override
        public int getItemCount() {
            return babyRecordBeanArrayList.size();
        }
    }

    /**
     * Caches the item views so binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_teacherHeader;
        private TextView tv_teacherName;
        private TextView tv_textContent;
        private ImageView iv_voiceAnim;
        private ImageView iv_imageContent;
        private TextView tv_voiceTime;
        private ImageView iv_sendFail;
        private ProgressBar pb_sending;
        private LinearLayout ll_content;
        private RelativeLayout rl_voice;


        public ViewHolder(View itemView) {
            super(itemView);
            civ_teacherHeader = itemView.findViewById(R.id.teacher_header);
            ll_content = itemView.findViewById(R.id.content_layout);
            rl_voice = itemView.findViewById(R.id.voice_layout);
            tv_teacherName = itemView.findViewById(R.id.teacher_name);
            tv_textContent = itemView.findViewById(R.id.text_content);
            iv_voiceAnim = itemView.findViewById(R.id.voice_anim);
            iv_imageContent = itemView.findViewById(R.id.image_content);
            tv_voiceTime = itemView.findViewById(R.id.voice_time);
            iv_sendFail = itemView.findViewById(R.id.send_fail);
            pb_sending = itemView.findViewById(R.id.sending);

        }
    }

    /**
     * The popup gets uiHandler so that confirming delete can post message 1001 back to this
     * screen.
     */
    public void showDelPopwindow(View view, int width, int height, int position, int evaluate_detail_info_id) {
        new ShowDelPopuWindow(getActivity(), view, width, height, position, evaluate_detail_info_id, uiHandler);
    }

    /**
     * Runs on the main thread; what 200 is a finished upload, 404 a failed upload and 1001 a
     * delete request.
     */
    private class UiHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Every case expects msg.obj to be a Bundle.
            Bundle data = (Bundle) msg.obj;
            switch (what) {
                case 200:
                    //语音或者图片上传成功
                    Log.e("====", "http://cdn.files.example/app/audio/evaluation/" + data.getString("fileName"));
                    // file_type 3 sends a voice record with its duration, 4 a picture record with
                    // duration 0; each URL is its prefix plus the uploaded file name.
                    if (data.getInt("file_type") == 3) {
                        sendRecord(null, "http://cdn.files.example/app/audio/evaluation/" + data.getString("fileName"), data.getInt("audioDuration"), data.getString("msg_id"), 3);
                    } else if (data.getInt("file_type") == 4) {
                        Log.e("=======", data.getString("msg_id"));
                        sendRecord(null, "http://cdn.files.example/app/img/evaluation/" + data.getString("fileName"), 0, (data.getString("msg_id")), 2);
                    }
                    break;
                case 404:
                    // After about one second every record still in the sending state is marked
                    // failed, not only the one whose upload failed.
                    ToastUtils.show(getContext(), data.getString("error"));
                    mTimer = new Timer();
                    mTimerTask = new TimerTask() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (BabyRecordListBean.BabyRecordBean babyRecordBean : babyRecordBeanArrayList) {
                                        if (babyRecordBean.send_statue == 2) {
                                            babyRecordBean.send_statue = 3;
                                        }
                                    }
                                    mRecordListAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                    };
                    mTimer.schedule(mTimerTask, 1000);
                    break;
                case 1001:
                    UserBusinessController.getInstance().delBabyRecord(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), data.getInt("evaluate_detail_info_id"), new Listener<BaseBean>() {

                        @Override
                        public void onStart(Object... obj) {
                            showProgressDialog("正在撤销中,请稍候...");
                        }

                        @Override
                        public void onComplete(BaseBean result, Object... obj) {
                            dismissProgressDialog(true);
                            // Removes by the position captured when the popup opened, which
                            // assumes the list has not shifted since then.
                            babyRecordBeanArrayList.remove(data.getInt("position"));
                            mRecordListAdapter.notifyDataSetChanged();
                            if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > 0) {
                                mBabyRecordListBean.data = babyRecordBeanArrayList;
                                gson = new Gson();
                                IShuidiApplication.localPreferencesHelper.saveOrUpdate("record_" + mBabyUserId, gson.toJson(mBabyRecordListBean));
                            } else {
                                // An emptied list writes an empty string, so loadLocalData and the
                                // network fallback treat the cache as absent.
                                IShuidiApplication.localPreferencesHelper.saveOrUpdate("record_" + mBabyUserId, "");
                            }
                        }

                        @Override
                        public void onFail(String error, Object... obj) {
                            dismissProgressDialog(true);
                            ToastUtils.showView(getContext(), error);
                        }
                    });

                    break;
            }

        }
    }

    /**
     * Stores a denial as false in preferences: code 101 for audio, 102 for camera; the take_photo
     * branch reads the camera flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.RECORD_AUDIO, false);
                }
                break;
            case 102:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_CAMERA, false);
                }
                break;
        }
    }

    /**
     * Returns the same result extras as the back area before the normal back handling finishes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("label_id", mLabelId);
        intent.putExtra("position", mPosition);
        intent.putExtra("isSelect", mIsSelect);
        if (babyRecordBeanArrayList != null && babyRecordBeanArrayList.size() > 0) {
            intent.putExtra("hasRecord", 1);
        } else {
            intent.putExtra("hasRecord", 0);
        }
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }
}
