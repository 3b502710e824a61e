/*
 * Shows one class's children in a four-column grid so a teacher can toggle a single observation
 * tag on each child, then sends the whole set of toggles to the server. onCreate reads the tag and
 * class from the launching Intent. initData fills the grid from the local database cache first and
 * then replaces it with the network result. saveData posts one is_record flag per child and
 * rewrites the same cache row. The save button's visibility serves as the unsaved-changes flag for
 * back handling and long presses, and a first-run guide overlay steps forward through onClick by
 * view tag.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.man.MANPageHitBuilder;
import com.alibaba.sdk.android.man.MANServiceProvider;
import com.google.gson.Gson;
import com.lorvonor.GuideViewHelper;
import com.lorvonor.LightType;
import com.lorvonor.style.CenterBottomStyle;
import com.lorvonor.style.CenterTopStyle;
import com.lorvonor.style.RightBottomStyle;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.PasteTagBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.photochoose.ImageLoaderWrapper;
import com.sytero.teacher.ui.dbbean.EvaluationHomeAndPasteTag;
import com.sytero.teacher.ui.dbbean.EvaluationHomeAndPasteTagDBServer;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.DisplayUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打标签
 */
public class PasteTagActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_popupWindow;
    private RecyclerView rv_memberList;
    private LinearLayout ll_back,ll_popupTitle,ll_titleTouchSpace,ll_noData;
    private ScrollView scrollView;
    private TextView tv_tagName,tv_lastRecordTime,tv_performance,tv_titleCenter,tv_save,tv_nodata;
    private ImageView iv_original,iv_tagIcon,iv_nodata,iv_popupstatue,iv_tagDetail;

    /**
     * Rows shown by the grid in server order, with a sentinel entry named "ButtomNullBean"
     * appended last after a network load; a non-null label_record marks a child as tagged. The
     * adapter, saveData and onActivityResult all index this list by position, so its order must
     * match the adapter.
     */
    private ArrayList<PasteTagBean.DataBean> dataList;
    private Adapter adapter;
    private LocalPreferencesHelper localPreferencesHelper;
    private Gson gson;
    private SoundPool soundPool;
    private LinearLayout.LayoutParams coverParams;
    private RelativeLayout.LayoutParams tagParams;
    /**
     * Sound ids returned by SoundPool.load, played on tag and untag; screenWidth is in pixels and
     * feeds the layout params and the guide's hover sizing.
     */
    private int musicPaste,musicUnPaste,screenWidth;
    /**
     * hideHeight is the downward translation that keeps the performance panel collapsed; it stays
     * 0 until onWindowFocusChanged measures the text container.
     */
    private int tagId,hideHeight = 0;
    /**
     * Request code for BabyRecordActivity, matched in onActivityResult before the result extras
     * are read.
     */
    private int REQUEST_BABYRECORDACTIVITY = 1010;
    private String tagName,lastRecordTime,representation,iconUrl,stickerUrl,tagDetailUrl,classId,className,userId,userName,userHeadImg,schoolGradeId;
    /**
     * hidePopupWindow is true while the panel is collapsed and is flipped by the method of the
     * same name; shouldShowProgress is cleared when cached rows are already on screen, so the
     * network load runs without a blocking dialog.
     */
    private boolean hidePopupWindow = true,shouldShowProgress = true;//第一次进入，显示对话框
    private GridLayoutManager manager;
    private LinearLayout ll_textContainer;
    private View v_barrier;
    /**
     * Row id of this user/class/tag cache entry in the local database; -1 means no entry was
     * found, which makes the next successful network load insert a row and store its id here.
     */
    private long key = -1;
    private LinearLayout llGuide;
    private ImageView finger;
    private View step1,nextStep;
    private GuideViewHelper helper;
    private GuideViewHelper helper1;
    private ImageView iv_hover,tagImg,iv_step1;
    private LinearLayout llStep1,llStep2;
    /**
     * startTime and endTime bracket the latest resume-to-pause span and totalTime sums all such
     * spans; realStartTime and realEndTime cover creation to destruction; the poPup pair brackets
     * one opening of the panel.
     */
    private long startTime = 0,endTime = 0, totalTime = 0,realStartTime = 0,realEndTime = 0,poPuprealStartTime = 0,poPuprealEndTime = 0;

    /**
     * Every extra key written here must match the reads in onCreate; the schoolGridId argument is
     * stored under "schoolGradeId". FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of
     * this screen forward instead of stacking a second one.
     */
    public static void launch(Activity activity,String className, String classId,String schoolGridId, int tagId, String tagName, String lastRecordTime, String representation, String iconUrl, String stickerUrl, String tagDetailUrl) {
        Intent intent = new Intent(activity, PasteTagActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("className",className);
        intent.putExtra("classId",classId);
        intent.putExtra("schoolGradeId",schoolGridId);
        intent.putExtra("tagId",tagId);
        intent.putExtra("tagName",tagName);
        intent.putExtra("lastRecordTime",lastRecordTime);
        intent.putExtra("representation",representation);
        intent.putExtra("iconUrl",iconUrl);
        intent.putExtra("stickerUrl",stickerUrl);
        intent.putExtra("tagDetailUrl",tagDetailUrl);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pastetag);
        // Start of the whole-lifetime span reported in onDestroy as view_time_begin.
        realStartTime = System.currentTimeMillis();

        dataList = new ArrayList<>();
        adapter = new Adapter();
        gson = new Gson();
        // Pool of up to 10 simultaneous streams on the system audio stream; the two clips loaded
        // here are played by the adapter on tag and untag, and the pool is released in onDestroy.
        soundPool = new SoundPool(10,AudioManager.STREAM_SYSTEM,5);
        musicPaste = soundPool.load(this, R.raw.paste, 1);
        musicUnPaste = soundPool.load(this, R.raw.unpaste, 1);

        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        schoolGradeId = getIntent().getStringExtra("schoolGradeId");
        tagId = getIntent().getIntExtra("tagId",-1);
        tagName = getIntent().getStringExtra("tagName");
        lastRecordTime = getIntent().getStringExtra("lastRecordTime");
        representation = getIntent().getStringExtra("representation");
        iconUrl = getIntent().getStringExtra("iconUrl");
        stickerUrl = getIntent().getStringExtra("stickerUrl");
        tagDetailUrl = getIntent().getStringExtra("tagDetailUrl");
        // The teacher's id from preferences keys the cache row and the analytics events. The name
        // comes from the account singleton and the head image from the stored user JSON, and both
        // are passed to BabyRecordActivity.
        userId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        userName = AccountManager.getInitialize().getAccountBean().data.user.name;
        userHeadImg = gson.fromJson(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class).data.user.head_img;


        // Four cells per row. The span lookup gives the sentinel all 4 spans, so it always sits
        // alone on its own row; for example, 9 children plus the sentinel lay out as rows of 4, 4
        // and 1, and then the sentinel, because 1 + 4 exceeds 4.
        manager = new GridLayoutManager(getActivity(),4,GridLayoutManager.VERTICAL,false);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return dataList.get(position).name.equals("ButtomNullBean") ? 4 : 1;
            }
        });

        // Order matters: initView must bind the list and no-data views and attach the adapter
        // before initData toggles them and notifies it, and screenWidth must be set before
        // initGuideView reads it.
        getScreenSize();
        initView();
        initData(classId,tagId);

        // The guide runs until its last step stores ShowGuide. On later visits the Saturday
        // reminder is shown straight away; during the first visit it is shown from onClick case
        // "4" instead.
        if(localPreferencesHelper.getBooleanDefaultFalse(LocalPreferencesHelper.ShowGuide)){
            showTimeLimitDialog();
        }else {
            initGuideView();
        }
    }

    @Override
    protected void onPause() {
        // Collapses an open panel the same way the barrier touch does, without the open-time
        // analytics of hidePopupWindow(), so the screen is found closed on return.
        if (!hidePopupWindow){
            v_barrier.setVisibility(View.GONE);
            rl_popupWindow.animate().translationY(hideHeight).setDuration(500);
            hidePopupWindow = true;
            iv_popupstatue.setImageResource(R.drawable.img_childcvaluationup);
        }

        // Adds this visible span to the running total; for example, visits of 2000 ms and 1500 ms
        // give 3500 ms, which passes the 3000 ms threshold checked in onDestroy.
        endTime = System.currentTimeMillis();
        totalTime += (endTime - startTime);

        super.onPause();
    }

    @Override
    protected void onResume() {
        // Marks the start of the span that onPause closes and adds to totalTime.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Reports only when the summed visible time exceeds 3000 ms. The first event spans
        // creation to destruction. The second takes its begin and end from the last resume/pause
        // pair, reports the summed time as view_time, and uses that last pair's length as its
        // duration.
        if (totalTime > 3000){
            Map<String,String> properties = new HashMap<>();
            properties.put("user_type","教师");
            properties.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            properties.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            properties.put("custom_page_name","LabelOfClass");
            properties.put("view_time",String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("批量打标签",totalTime,properties);

            Map<String,String> properties2 = new HashMap<>();
            properties2.put("user_type","教师");
            properties2.put("view_time_begin", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
            properties2.put("view_time_end", TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
            properties2.put("view_time",String.valueOf(totalTime));
            properties2.put("app_type",String.valueOf(2));
            properties2.put("class_id",classId);
            properties2.put("custom_page_name","LabelOfClass");
            properties2.put("page_name","批量打标签");
            properties2.put("evaluate_label_name",tagName);
            properties2.put("evaluate_label_id",String.valueOf(tagId));
            properties2.put("user_id",userId);

            StatisticsManager.getInit().sendCustomizeEvent("evaluate_label_action",((endTime - startTime)),properties2,"幼儿测评标签统计");
        }

        // Frees the loaded clips; the adapter's click handlers must not play after this point.
        soundPool.release();
        super.onDestroy();
    }

    /**
     * 提示老师只能在某一时间点前完成操作
     */
    private void showTimeLimitDialog(){
        // The reminder appears only when TimeUtils reports the weekday as 星期六 and the hour is 9,
        // 10 or 11, strictly between 8 and 12; at 8:59 the hour is 8 and nothing is shown.
        String week = TimeUtils.getWeek(System.currentTimeMillis());
        int hour = TimeUtils.getHour(System.currentTimeMillis());
        if (!week.equals("星期六")){
            return;
        }
        if (hour > 8 && hour < 12){
            // Single-button dialog; both index branches only dismiss it.
            new DialogUtils(this,"center",true).setMessage("请在12点前完成并保存记录").setButtons("好的", null, new DialogUtils.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(Context context, DialogUtils dlgUtil, Dialog dialog, int which, int index) {
                    if (index == 0) {
                        dialog.dismiss();
                    } else if (index == 1) {
                        dialog.dismiss();
                    }
                }
            }).create().show();
        }
    }

    /**
     * Sizes are derived from the screen width minus 86 dp of margins. For example, on a 1080 px
     * screen where 86 dp converts to 258 px, 822 px remain, so covers are 205 px square (822 / 4,
     * truncated) and tags are 117 px (822 / 7).
     */
    private void getScreenSize() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        screenWidth = outMetrics.widthPixels;
        coverParams = new LinearLayout.LayoutParams((screenWidth - dip2px(this, 86)) / 4, (screenWidth - dip2px(this, 86)) / 4);
        coverParams.gravity = Gravity.CENTER_HORIZONTAL;
        coverParams.setMargins(0, dip2px(this, 20), 0, 0);
        tagParams = new RelativeLayout.LayoutParams((screenWidth - dip2px(this, 86)) / 7, (screenWidth - dip2px(this, 86)) / 7);
    }


    /**
     * Binds the views, fills the header from the Intent values, and wires the panel toggles, the
     * detail link, back and save.
     */
    private void initView() {

        ll_textContainer = (LinearLayout) findViewById(R.id.textcontainer);

        scrollView = (ScrollView) findViewById(R.id.scrollview);
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        ll_popupTitle = (LinearLayout) findViewById(R.id.popupTitle);
        rl_popupWindow = (RelativeLayout) findViewById(R.id.popupwindow);
        ll_titleTouchSpace = (LinearLayout) findViewById(R.id.titletouchspace);
        v_barrier = findViewById(R.id.barrier);
        tv_titleCenter = (TextView) findViewById(R.id.title_center);
        tv_save = (TextView) findViewById(R.id.right_next_text_layout);
        tv_tagName = (TextView) findViewById(R.id.tagname);
        tv_lastRecordTime = (TextView) findViewById(R.id.lastrecordtime);
        tv_performance = (TextView) findViewById(R.id.performancetext);
        iv_tagIcon = (ImageView) findViewById(R.id.tagicon);
        iv_tagDetail = (ImageView) findViewById(R.id.tagdetail);
        iv_original = (ImageView) findViewById(R.id.original);
        tv_nodata = (TextView) findViewById(R.id.nodatatext);
        iv_nodata = (ImageView) findViewById(R.id.nodatapic);
        iv_popupstatue = (ImageView) findViewById(R.id.popupstatue);

        // Tilts the sticker image by 10 degrees counter-clockwise.
        iv_original.setRotation(-10);

        // Images load only for non-empty URLs; otherwise the layout's default content stays.
        if(!TextUtils.isEmpty(stickerUrl)){
            ImageLoaderWrapper.getDefault().displayImage(stickerUrl, iv_original);
        }
        rv_memberList = (RecyclerView) findViewById(R.id.recyclerview);


        llGuide = (LinearLayout) findViewById(R.id.ll_guide);

        if (!TextUtils.isEmpty(iconUrl)){
            ImageLoaderWrapper.getDefault().displayImage(iconUrl,iv_tagIcon);
        }

        tv_titleCenter.setText(className);

        // lastRecordTime must hold a date and a time separated by a space, with the time as H:M
        // fields. The weekday comes from the date part. Hours from 12 up get 下午 and lower hours
        // get 上午, while the hour itself stays in 24-hour form; for example, the time part 14:05:00
        // yields "下午 14:05".
        if (TextUtils.isEmpty(lastRecordTime)){
            tv_lastRecordTime.setText("本周尚未记录");
        }else{
            String[] s1 = lastRecordTime.split(" ");
            StringBuffer sb = new StringBuffer();
            sb.append(TimeUtils.getWeek(TimeUtils.stringToLong(s1[0],"yyyy-MM-dd"))+" ");
            String[] s2 = s1[1].split(":");
            if (Integer.parseInt(s2[0]) >= 12){
                sb.append("下午 ");
            }else {
                sb.append("上午 ");
            }
            sb.append(s2[0]+":"+s2[1]);
            tv_lastRecordTime.setText("上次记录时间 " + sb.toString());
        }
        tv_tagName.setText("当前观察：" + tagName);
        tv_performance.setText(representation);
        rv_memberList.setLayoutManager(manager);
        rv_memberList.setAdapter(adapter);

        // The title strip and the tag icon both toggle the panel through hidePopupWindow().
        ll_titleTouchSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        iv_tagIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidePopupWindow();
            }
        });
        // The barrier is visible only while the panel is open. Any touch on it collapses the
        // panel, and returning true consumes every touch, so the grid beneath cannot be tapped
        // while the panel is up.
        v_barrier.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!hidePopupWindow){
                    v_barrier.setVisibility(View.GONE);
                    rl_popupWindow.animate().translationY(hideHeight).setDuration(500);
                    hidePopupWindow = true;
                    iv_popupstatue.setImageResource(R.drawable.img_childcvaluationup);
                }
                return true;
            }
        });

        iv_tagDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the tag detail screen with the same set of values this screen was launched
                // with.
                TagDetailActivity.launch(getActivity(),className,classId,schoolGradeId,tagId,tagName,lastRecordTime,representation,iconUrl,stickerUrl,tagDetailUrl);
            }
        });

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible save button means unsaved toggles. The dialog offers discard (index 0,
                // finish) or save and close (index 1, saveData with isFinish true, which finishes
                // only after a successful submit).
                if (tv_save.getVisibility() == View.VISIBLE){
                    new DialogUtils(PasteTagActivity.this, "center", true).setMessage("保存本次记录\n若不保存本次编辑的将丢失本次编辑的所有数据").setButtons("不保存", "保存", new DialogUtils.OnDialogButtonClickListener() {
                        @Override
                        public void onDialogButtonClick(Context context, DialogUtils dlgUtil, Dialog dialog, int which, int index) {
                            if (index == 0) {
                                dialog.dismiss();
                                finish();
                            } else if (index == 1) {
                                dialog.dismiss();
                                saveData(false,0,true);
                            }
                        }
                    }).create().show();

                }else{
                    finish();
                }
            }
        });
        // Plain submit that keeps the screen open and shows a toast on success.
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData(false,0,false);
            }
        });
    }

    /**
     * 根据内容高度确定弹出层收起时的位移
     *
     * @param hasFocus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on each focus change, after layout, so the text container's height is real. If the
        // content exceeds 300 dp, the panel is resized to the title height plus 300 dp, anchored
        // to the bottom, and collapsed by 300 dp. For example, 450 dp of content under a 40 dp
        // title gives a 340 dp panel shifted down 300 dp, so only the title shows.
        hideHeight = ll_textContainer.getHeight();
        if (hideHeight > dip2px(getContext(),300)){
            int height = ll_popupTitle.getHeight() + dip2px(getContext(),300);
            RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(-1, height);
            l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rl_popupWindow.setLayoutParams(l);
            rl_popupWindow.setVisibility(View.INVISIBLE);
            hideHeight = dip2px(getContext(),300);
        }
        // Resets the panel to its collapsed offset on each focus change.
        rl_popupWindow.setTranslationY(hideHeight);
        rl_popupWindow.setVisibility(View.VISIBLE);
    }

    /**
     * 保存数据
     */
    public void saveData(boolean isLongClick,int selectPos,boolean isFinish){
        // isLongClick marks a save started by long-pressing row selectPos; that child's record
        // screen opens afterwards on success and on failure. isFinish closes this screen after a
        // successful save.
        ArrayList<SubmitBean> submitList = new ArrayList<>();
        // Stops one short of the end to leave out the trailing sentinel. Each child is sent as
        // is_record 1 if tagged, else 0, with its user_id; 5 children plus the sentinel give 5
        // entries. An empty list makes the bound -1, so "[]" is sent.
        for (int i = 0; i < dataList.size()-1; i++) {
            submitList.add(new SubmitBean(dataList.get(i).label_record == null ? 0 : 1, dataList.get(i).user_id));
        }

        //将观察到的圈圈宝宝提交到服务器
        UserBusinessController.getInstance().submitClassOneTag(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                classId, tagId,gson.toJson(submitList),schoolGradeId, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... args) {
                        // A long-press save shows the progress dialog only when the network is
                        // available; a normal save always shows it.
                        if (isLongClick){
                            if (isNetworkAvailable()) {
                                showProgressDialog("获取数据中,请稍候...");
                            }
                        }else{
                            showProgressDialog("提交数据中,请稍候...");
                        }

                    }

                    @Override
                    public void onComplete(BaseBean result, Object... args) {
                        // Hiding the save button clears the unsaved-changes flag read by back
                        // handling and long presses.
                        dismissProgressDialog(true);
                        tv_save.setVisibility(View.GONE);
                        // Rebuilds the last-record label from the current time in the same weekday
                        // and 上午/下午 form that initView uses.
                        String[] s1 = TimeUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm").split(" ");
                        StringBuffer sb = new StringBuffer();
                        sb.append(TimeUtils.getWeek(TimeUtils.stringToLong(s1[0],"yyyy-MM-dd"))+" ");
                        String[] s2 = s1[1].split(":");
                        if (Integer.parseInt(s2[0]) >= 12){
                            sb.append("下午 ");
                        }else {
                            sb.append("上午 ");
                        }
                        sb.append(s2[0]+":"+s2[1]);
                        tv_lastRecordTime.setText("上次记录时间 " + sb.toString());
                        EvaluationHomeAndPasteTag bean = new EvaluationHomeAndPasteTag();
                        bean.setClassId(classId);
                        bean.setType(tagId);
                        bean.setUserId(userId);
                        bean.setId(key);
                        // Wraps dataList, sentinel included, in a code 0 response so that initData
                        // can parse the stored text back into a PasteTagBean; the id is the cache
                        // row found or inserted by initData.
                        bean.setCacheData("{\"code\":0,\"msg\":\"suc\",\"data\":" + gson.toJson(dataList) + "}");


                        EvaluationHomeAndPasteTagDBServer.update(bean);
                        // Normal save: toast only. Long press: open the record screen. Close
                        // request: toast, then finish.
                        if (!isFinish){
                            if (!isLongClick){
                                ToastUtils.show(getActivity(), "提交成功");
                            }else{
                                // selectPos indexes dataList, so the child's name, id and current
                                // tag state go to the record screen, which answers through
                                // onActivityResult.
                                BabyRecordActivity.launch(getActivity(),userName,userId,userHeadImg,classId,schoolGradeId,dataList.get(selectPos).name,dataList.get(selectPos).user_id,REQUEST_BABYRECORDACTIVITY,tagId,selectPos,dataList.get(selectPos).label_record != null);
                            }

                        }else{
                            ToastUtils.show(getActivity(), "提交成功");
                            finish();
                        }
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        // A failed long-press save still opens the child's record screen and skips
                        // the error dialogs. Other failures compare the error string: "4002" shows
                        // a dialog whose button brings MainActivity to the front, "4008" shows a
                        // dialog that only informs, and both return early; anything else is
                        // toasted. The userInvalid check below runs for the long-press and toasted
                        // paths.
                        dismissProgressDialog(true);
                        if (isLongClick){
                            BabyRecordActivity.launch(getActivity(),userName,userId,userHeadImg,classId,schoolGradeId,dataList.get(selectPos).name,dataList.get(selectPos).user_id,REQUEST_BABYRECORDACTIVITY,tagId,selectPos,dataList.get(selectPos).label_record != null);
                        }else{
                            if (error.equals("4002")){
                                new DialogUtils(PasteTagActivity.this, "center", false).setMessage("观察目标已过期，重新进入评测功能获取最新观察目标").setButtons("好的", null, new DialogUtils.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Context context, DialogUtils dlgUtil, Dialog dialog, int which, int index) {
                                        if (index == 0) {
                                            dialog.dismiss();
                                            Intent intent = new Intent(PasteTagActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                            startActivity(intent);
                                        } else if (index == 1) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).create().show();
                                return;
                            }
                            else if(error.equals("4008")){
                                new DialogUtils(PasteTagActivity.this, "center", true).setMessage("本周建议已发送，无法保存").setButtons("好的",null, new DialogUtils.OnDialogButtonClickListener() {
                                    @Override
                                    public void onDialogButtonClick(Context context, DialogUtils dlgUtil, Dialog dialog, int which, int index) {
                                        if (index == 0) {
                                            dialog.dismiss();
                                        } else if (index == 1) {
                                            dialog.dismiss();
                                        }
                                    }
                                }).create().show();
                                return;
                            }else{
                                ToastUtils.show(getActivity(), error);
                            }
                        }
                        // A userInvalid error sends the user to the login screen after any toast
                        // or launch above.
                        if (error.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    public void hidePopupWindow(){
        // Toggles the performance panel. When it is collapsed, the panel slides to translation 0
        // over 500 ms, the touch barrier appears and the open time is recorded. When it is open,
        // it slides back down by hideHeight and, if it stayed open over 3000 ms, the duration is
        // reported twice.
        if (hidePopupWindow){
            poPuprealStartTime = System.currentTimeMillis();
            v_barrier.setVisibility(View.VISIBLE);
            rl_popupWindow.animate().translationY(0).setDuration(500);
            hidePopupWindow = false;

            iv_popupstatue.setImageResource(R.drawable.img_childcvaluationdown);
        }else{
            poPuprealEndTime = System.currentTimeMillis();
            v_barrier.setVisibility(View.GONE);
            rl_popupWindow.animate().translationY(hideHeight).setDuration(500);
            hidePopupWindow = true;
            iv_popupstatue.setImageResource(R.drawable.img_childcvaluationup);

            if ((poPuprealEndTime - poPuprealStartTime) > 3000){
                MANPageHitBuilder pageHitBuilder = new MANPageHitBuilder("标签表现");
                pageHitBuilder.setReferPage("");
                // The page-hit duration is in whole seconds (4500 ms gives 4), while view_time and
                // the custom event carry milliseconds.
                pageHitBuilder.setDurationOnPage(((poPuprealEndTime - poPuprealStartTime) / 1000));
                pageHitBuilder.setProperty("user_type", "教师");
                pageHitBuilder.setProperty("view_time_begin", TimeUtils.formatTime(poPuprealStartTime, "yyyy-MM-dd HH:mm:ss"));
                pageHitBuilder.setProperty("view_time_end", TimeUtils.formatTime(poPuprealEndTime, "yyyy-MM-dd HH:mm:ss"));
                pageHitBuilder.setProperty("custom_page_name","LabelOfShow");
                pageHitBuilder.setProperty("view_time",String.valueOf(poPuprealEndTime - poPuprealStartTime));
                MANServiceProvider.getService().getMANAnalytics().getDefaultTracker().send(pageHitBuilder.build());

                Map<String,String> properties2 = new HashMap<>();
                properties2.put("user_type","教师");
                properties2.put("view_time_begin", TimeUtils.formatTime(poPuprealStartTime, "yyyy-MM-dd HH:mm:ss"));
                properties2.put("view_time_end", TimeUtils.formatTime(poPuprealEndTime, "yyyy-MM-dd HH:mm:ss"));
                properties2.put("view_time",String.valueOf((poPuprealEndTime - poPuprealStartTime)));
                properties2.put("app_type",String.valueOf(2));
                properties2.put("class_id",classId);
                properties2.put("custom_page_name","LabelOfShow");
                properties2.put("page_name","标签表现");
                properties2.put("evaluate_label_name",tagName);
                properties2.put("evaluate_label_id",String.valueOf(tagId));
                properties2.put("user_id",userId);

                StatisticsManager.getInit().sendCustomizeEvent("evaluate_label_action",(poPuprealEndTime - poPuprealStartTime),properties2,"幼儿测评标签统计");
            }
        }
    }

    /**
     * @param classId
     * 第一：先从数据库拿缓存，再进行网络数据获取
     */
    private void initData(String classId,int typeId) {
        // Cache first: a stored row for this user, class and tag fills the grid at once and
        // suppresses the progress dialog. The network request runs in every case and, on success,
        // replaces both the list and the cache.
        dataList.clear();
        List<EvaluationHomeAndPasteTag> cacheDataList = EvaluationHomeAndPasteTagDBServer.queryListByLessonId(userId,classId,typeId);
        if (cacheDataList != null && cacheDataList.size() > 0){//当缓存存在
            // Keeps the row id so the network result updates this row instead of inserting
            // another.
            key = cacheDataList.get(0).getId();
            PasteTagBean cacheBean = gson.fromJson(cacheDataList.get(0).getCacheData(),PasteTagBean.class);
            if (cacheBean.data != null && cacheBean.data.size() > 0) {//当缓存里面有数据，而且数据条数大于0条
                rv_memberList.setVisibility(View.VISIBLE);
                ll_noData.setVisibility(View.GONE);
                shouldShowProgress = false;
                dataList.addAll(cacheBean.data);
                adapter.notifyDataSetChanged();
            } else {//缓存中没数据
                rv_memberList.setVisibility(View.GONE);
                ll_noData.setVisibility(View.GONE);
                shouldShowProgress = true;
            }
        } else {//无缓存可用，数据库中没有缓存数据
            shouldShowProgress = true;
            key = -1;
        }

        UserBusinessController.getInstance().getClassOneTag(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), classId, typeId,new Listener<PasteTagBean>() {
            @Override
            public void onStart(Object... args) {
                // The dialog and the hidden grid appear only when no cached rows were shown.
                if (shouldShowProgress){
                    showProgressDialog("获取数据中,请稍候...");
                    rv_memberList.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.GONE);
                }
            }

            @Override
            public void onComplete(PasteTagBean result, Object... args) {
                dismissProgressDialog(true);
                // Non-empty results get the sentinel appended before caching, so the stored JSON
                // and the list both end with it; 12 children become 13 rows. An empty or null
                // result shows the no-data view and leaves the cache untouched.
                if (result.data != null && result.data.size() > 0){
                    EvaluationHomeAndPasteTag bean = new EvaluationHomeAndPasteTag();
                    bean.setClassId(classId);
                    bean.setType(typeId);
                    bean.setUserId(userId);
                    PasteTagBean.DataBean data = new PasteTagBean.DataBean();
                    data.name = "ButtomNullBean";
                    result.data.add(data);
                    bean.setCacheData(gson.toJson(result));

                    // insertData returns the new row id, which later saves and results then
                    // update.
                    if (key == -1){
                        key = EvaluationHomeAndPasteTagDBServer.insertData(bean);
                    }else{
                        bean.setId(key);
                        EvaluationHomeAndPasteTagDBServer.update(bean);
                    }
                    rv_memberList.setVisibility(View.VISIBLE);
                    ll_noData.setVisibility(View.GONE);

                    // Replaces whatever the cache put on screen with the server's rows.
                    dataList.clear();
                    dataList.addAll(result.data);
                    adapter.notifyDataSetChanged();
                }else{
                    rv_memberList.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.VISIBLE);
                    iv_nodata.setImageResource(R.drawable.img_nodate);
                    tv_nodata.setText("没找到你要的数据");
                }
            }

            @Override
            public void onFail(String error, Object... args) {
                // Cached rows stay visible on failure; only an empty list switches to the no-data
                // view, and the no-signal image is used unless the error equals
                // ErrorUtil.getConversionError().
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), error);
                if (dataList.size() == 0) {
                    rv_memberList.setVisibility(View.GONE);
                    ll_noData.setVisibility(View.VISIBLE);
                    if (!error.equals(ErrorUtil.getConversionError())) {
                        iv_nodata.setImageResource(R.drawable.img_nosignal);
                        tv_nodata.setText("暂时无网络");
                    }
                }
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }


    /**
     * Two row types, chosen by name: the sentinel inflates an empty bottom row, and every other
     * entry inflates a child cell with avatar, name, detail marker and checkbox. getItemViewType
     * must use the same name test as the span lookup in onCreate.
     */
    class Adapter extends RecyclerView.Adapter {
        private static final int TYPE_USER = 1;
        private static final int TYPE_BUTTOMNULL = 2;
        private AnimatorSet originalAnimation = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_USER) {
                return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pastetag, parent, false));
            } else {
                return new ButtomHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pastetagbuttom, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Sentinel holders bind nothing.
            if (holder instanceof Holder) {
                Holder holder1 = (Holder) holder;
                holder1.tv_userName.setText(dataList.get(position).name);
                if (!TextUtils.isEmpty(dataList.get(position).head_img)){
                    ImageLoaderWrapper.getDefault().displayImage(dataList.get(position).head_img,holder1.iv_userHeadIcon);
                }else{
                    holder1.iv_userHeadIcon.setImageResource(R.drawable.img_pastetagdefault);
                }

                // Long press opens the child's record screen. If toggles are unsaved, it first
                // submits them through saveData(true, position, false), whose callbacks then open
                // the record screen.
                holder1.clickView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if(tv_save.getVisibility() == View.VISIBLE){
                            saveData(true,position,false);
                        }else{
                            BabyRecordActivity.launch(getActivity(),userName,userId,userHeadImg,classId,schoolGradeId,dataList.get(position).name,dataList.get(position).user_id,REQUEST_BABYRECORDACTIVITY,tagId,position,dataList.get(position).label_record != null);
                        }

                        return true;
                    }
                });

                // The first tap reveals the save button and so marks unsaved changes. A tagged
                // child loses its label_record and plays the untag clip; an untagged child gets an
                // empty LabelRecord and the tag clip. The checkbox is set directly, so no rebind
                // is needed.
                holder1.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(tv_save.getVisibility() == View.GONE){
                            tv_save.setVisibility(View.VISIBLE);
                        }

                        if (dataList.get(position).label_record != null){
                            dataList.get(position).label_record = null;
                            ((Holder) holder).checkBox.setChecked(false);
                            soundPool.play(musicUnPaste, 1, 1, 0, 0, 1);
                        }else{
                            dataList.get(holder.getAdapterPosition()).label_record = new PasteTagBean.LabelRecord();
                            ((Holder) holder).checkBox.setChecked(true);
                            soundPool.play(musicPaste, 1, 1, 0, 0, 1);
                        }
                    }
                });

                // The detail marker shows only when has_detail_record is exactly 1.
                holder1.iv_hasDetail.setVisibility(dataList.get(position).has_detail_record == 1 ? View.VISIBLE : View.GONE);
                // The checkbox is always reset from the data because recycled holders still carry
                // the previous child's state.
                if (dataList.get(position).label_record != null){
                    holder1.checkBox.setChecked(true);
                }else{
                    holder1.checkBox.setChecked(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Includes the sentinel, so a loaded list of n children reports n + 1 items.
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return dataList.get(position).name.equals("ButtomNullBean") ? TYPE_BUTTOMNULL : TYPE_USER;
        }
    }

    class Holder extends RecyclerView.ViewHolder {
        private ImageView iv_hasDetail,iv_userHeadIcon;
        private TextView tv_userName;
        private RelativeLayout rl_imageContainer;
        private CheckBox checkBox;
        private View clickView;

        public Holder(View itemView) {
            super(itemView);
            rl_imageContainer = (RelativeLayout) itemView.findViewById(R.id.imgcontainer);
            iv_hasDetail = (ImageView) itemView.findViewById(R.id.hasdetail);
            iv_userHeadIcon = (ImageView) itemView.findViewById(R.id.userheadericon);
            tv_userName = (TextView) itemView.findViewById(R.id.username);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            clickView = itemView.findViewById(R.id.clickview);
        }
    }

    class ButtomHolder extends RecyclerView.ViewHolder {

        public ButtomHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Gson serializes this into the submit payload, and the field names become the JSON keys
     * is_record and baby_user_id.
     */
    class SubmitBean {
        public int is_record;
        public String baby_user_id;

        public SubmitBean(int is_record, String baby_user_id) {
            this.is_record = is_record;
            this.baby_user_id = baby_user_id;
        }
    }

    private void initGuideView() {
        // Builds the first-run guide. The clickable guide views are tagged "1" to "4" so that the
        // shared onClick can tell the steps apart. helper highlights step1 with a circle beside
        // the step-1.5 decor; helper1 highlights the tag name and step4 with ovals and is shown
        // only once the first guide advances.
        View decorView = LayoutInflater.from(this).inflate(R.layout.layout_decor_step1_5, (ViewGroup) getWindow().getDecorView(), false);
        View decorView1 = LayoutInflater.from(this).inflate(R.layout.layout_decor, (ViewGroup) getWindow().getDecorView(), false);
        View decorView2 = LayoutInflater.from(this).inflate(R.layout.layout_decor, (ViewGroup) getWindow().getDecorView(), false);
        View decorView3 = LayoutInflater.from(this).inflate(R.layout.layout_decor_step4, (ViewGroup) getWindow().getDecorView(), false);

        llStep1 = (LinearLayout) decorView.findViewById(R.id.ll_step1);


        View stepView1 = decorView.findViewById(R.id.iv_step1);
        stepView1.setTag("1");
        decorView1.setTag("2");
        decorView2.setTag("3");
        decorView3.setTag("4");
        step1 = findViewById(R.id.v_hoder1);
        findViewById(R.id.step2);
        View step4 = findViewById(R.id.step4);


        decorView1.setOnClickListener(this);
        decorView2.setOnClickListener(this);
        decorView3.setOnClickListener(this);
        stepView1.setOnClickListener(this);

        iv_hover = (ImageView) decorView.findViewById(R.id.iv_hover);
        iv_step1 = (ImageView) decorView.findViewById(R.id.iv_step1);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_hover.getLayoutParams();
        // The hover target is a quarter screen plus 30 dp square, placed a quarter screen minus 10
        // dp from the left and 5 dp above its anchor. For example, 1080 px at 3 px per dp gives
        // 270 + 90 = 360 px and a left margin of 270 − 30 = 240 px.
        params.height = params.width = (screenWidth / 4) + dip2px(this,30);
        params.leftMargin = (screenWidth / 4) - dip2px(this,10);
        params.topMargin = -dip2px(this,5);
        iv_hover.setLayoutParams(params);


        nextStep = decorView.findViewById(R.id.v_next);
        finger = (ImageView) decorView.findViewById(R.id.iv_step);
        tagImg = (ImageView) decorView.findViewById(R.id.iv_tag);

        ((ImageView)decorView1.findViewById(R.id.tv_deco)).setImageResource(R.drawable.step2);
        ((ImageView)decorView2.findViewById(R.id.tv_deco)).setImageResource(R.drawable.step3);
        helper = new GuideViewHelper(this)
                .addView(step1, new RightBottomStyle(decorView,-DisplayUtils.dip2px(this, 15)))
                .type(LightType.Circle)
                .Blur(24);

        helper1 = new GuideViewHelper(this)
                .addView(tv_tagName,new CenterTopStyle(decorView2,20))
                .addView(step4,new CenterBottomStyle(decorView3))
                .type(LightType.Oval)
                .Blur(24);
        helper.show();

        // The finger pulses between half and full opacity every 1000 ms in reverse mode; a repeat
        // count of -1 equals Animation.INFINITE, so it never stops by itself.
        addAlphaAnim(finger, 0.5f, 1f, 1000, Animation.REVERSE, -1);

    }

    /**
     * 添加透明动画效果
     *
     * @param view       添加的视图
     * @param fromAlpha  开始时候的透明度
     * @param toAlpha    结束时候的透明度
     * @param duration   持续时间
     * @param repeatMode 重复模式，可以是RESTART重新开始，也可以是REVERSE重做，做完一次后在做一次即为马上在做一次
     * @param repeat     重复次数，如果是无限循环请传入Animation.INFINITE
     */
    public static void addAlphaAnim(View view, float fromAlpha, float toAlpha, long duration, int repeatMode, int repeat) {
        // Starts at once on the view and replaces any view animation already running on it; no
        // reference is kept for cancelling.
        AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
        anim.setDuration(duration);
        anim.setRepeatMode(repeatMode);
        anim.setRepeatCount(repeat);
        view.startAnimation(anim);
    }

    @Override
    public void onClick(View v) {
        // Guide steps by tag: "1" hides the step image and arms the hover view as "1.5". "1.5"
        // hides step 1, shows the tag image, plays the sticking animation and switches to helper1
        // after 1800 ms. "2" makes that switch at once, and "3" advances helper1. "4" also
        // advances it, stores ShowGuide so the guide stays off afterwards, and shows the Saturday
        // reminder.
        switch (String.valueOf(v.getTag())){
            case "1":
                iv_step1.setVisibility(View.GONE);
                iv_hover.setOnClickListener(this);
                iv_hover.setTag("1.5");
                break;
            case "1.5":
                llStep1.setVisibility(View.GONE);
                tagImg.setVisibility(View.VISIBLE);
                // Disabling the hover view blocks a second tap from posting another delayed
                // switch.
                iv_hover.setEnabled(false);

                // Posting on nextStep delays the switch by 1800 ms so startAnmi's sequence can
                // play before the overlay changes.
                nextStep.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        llGuide.setVisibility(View.GONE);
                        helper.nextLight();
                        helper1.show();
                    }
                },1800);
                startAnmi();
                break;
            case "2":
                llGuide.setVisibility(View.GONE);
                helper.nextLight();
                helper1.show();
                break;
            case "3":
                helper1.nextLight();
                break;
            case "4":
                helper1.nextLight();
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ShowGuide,true);
                showTimeLimitDialog();
                break;
        }
    }

    private void startAnmi() {
        // Plays in sequence: scale the tag image to 70 percent on both axes, then move it to x =
        // screenWidth / 4 and to the hover view's top, then swing its rotation between -8 and 0
        // degrees. The integer division truncates; 1082 px gives 270.
        ObjectAnimator scaleXAnim;
        ObjectAnimator scaleYAnim;
        ObjectAnimator translationXAnim;
        ObjectAnimator translationYAnim;

        ObjectAnimator rotate1Anim;
        ObjectAnimator rotate2Anim;

        int[] location = new int[2];
        iv_hover.getLocationOnScreen(location);

        AnimatorSet animatorSet = new AnimatorSet();
        float targetX = screenWidth / 4;
        translationXAnim = ObjectAnimator.ofFloat(tagImg,"X",tagImg.getLeft(),targetX);
        translationYAnim = ObjectAnimator.ofFloat(tagImg,"Y",tagImg.getTop(),iv_hover.getTop());
        scaleXAnim = ObjectAnimator.ofFloat(tagImg,"scaleX",1,0.7f);
        scaleYAnim = ObjectAnimator.ofFloat(tagImg,"scaleY",1,0.7f);
        rotate1Anim = ObjectAnimator.ofFloat(tagImg,"rotation",-8,0,-8,0);
        rotate2Anim = ObjectAnimator.ofFloat(tagImg,"rotation",0,-8,0,-8);
        // Each after() waits for the named animator's end, which chains scale, then move, then
        // rotation.
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.play(translationXAnim).with(translationYAnim).after(scaleYAnim);
        animatorSet.play(rotate1Anim).with(rotate2Anim).after(translationXAnim);

        animatorSet.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful answer to the record request changes anything; a missing "position"
        // extra reads as -1 and is ignored.
        if (requestCode == REQUEST_BABYRECORDACTIVITY && resultCode == Activity.RESULT_OK){
            int pos = data.getIntExtra("position",-1);
            boolean isCheckedCB = data.getBooleanExtra("isSelect",false);
            int hasDetail = data.getIntExtra("hasRecord",0);
            if (pos != -1){
                // isSelect sets or clears the tag, and hasRecord 1 sets the detail marker while
                // any other value clears it; the whole list is then rebound and cached as a code 0
                // response. The save button is left as it was.
                if (isCheckedCB){
                    dataList.get(pos).label_record = new PasteTagBean.LabelRecord();
                }else{
                    dataList.get(pos).label_record = null;
                }

                if (hasDetail == 1){
                    dataList.get(pos).has_detail_record = 1;
                }else{
                    dataList.get(pos).has_detail_record = 0;
                }
                adapter.notifyDataSetChanged();

                EvaluationHomeAndPasteTag bean = new EvaluationHomeAndPasteTag();
                bean.setClassId(classId);
                bean.setType(tagId);
                bean.setUserId(userId);
                bean.setId(key);
                bean.setCacheData("{\"code\":0,\"msg\":\"suc\",\"data\":" + gson.toJson(dataList) + "}");

                EvaluationHomeAndPasteTagDBServer.update(bean);

                // Sets the last-record label to now, in the same format as after a successful
                // save.
                String[] s1 = TimeUtils.formatTime(System.currentTimeMillis(),"yyyy-MM-dd HH:mm").split(" ");
                StringBuffer sb = new StringBuffer();
                sb.append(TimeUtils.getWeek(TimeUtils.stringToLong(s1[0],"yyyy-MM-dd"))+" ");
                String[] s2 = s1[1].split(":");
                if (Integer.parseInt(s2[0]) >= 12){
                    sb.append("下午 ");
                }else {
                    sb.append("上午 ");
                }
                sb.append(s2[0]+":"+s2[1]);
                tv_lastRecordTime.setText("上次记录时间 " + sb.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first collapses an open panel, then, if toggles are unsaved, asks whether to save
        // or discard; both cases consume the key. Otherwise the default handling closes the
        // screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!hidePopupWindow){
                hidePopupWindow();
                return true;
            }else if (tv_save.getVisibility() == View.VISIBLE){
                new DialogUtils(PasteTagActivity.this, "center", true).setMessage("保存本次记录\n若不保存本次编辑的将丢失本次编辑的所有数据").setButtons("不保存", "保存", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dlgUtil, Dialog dialog, int which, int index) {
                        if (index == 0) {
                            dialog.dismiss();
                            finish();
                        } else if (index == 1) {
                            dialog.dismiss();
                            saveData(false,0,true);
                        }
                    }
                }).create().show();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
