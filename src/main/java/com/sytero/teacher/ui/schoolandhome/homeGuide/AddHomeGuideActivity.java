/*
 * Lets a teacher write one weekly home-school handbook entry for a child and send it to the
 * server. Taps on the title bar, the three overall-rating rows, the 24 red/yellow/green cells, the
 * school/home toggle and the picture bar all go through onClick, which stores each choice in int
 * fields. On "done", submit turns those fields into a JSON array string. With no photos selected
 * it calls submitData directly. With photos it resizes them, posts a pending-notify event and
 * uploads them; the result comes back to AddHomeGuideHandler, which then calls submitData with the
 * photo addresses or reports the failure.
 */
package com.sytero.teacher.ui.schoolandhome.homeGuide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddHomeGuideEvent;
import com.caldedex.controller.event.AddHomeGuideNotifyEvent;
import com.caldedex.controller.event.SubmitHomeGuideStatusEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.PictureBar;
import com.sytero.teacher.ui.common.photochoose.crop.BitmapUtils;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.ProjectDetailActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen state lives in plain fields (type, review, layoutOne..layoutEight, evaluteStringBuffer,
 * mFileList) that the click handlers write and submit, submitData and the inner handler read, so
 * all of them must run on the main thread.
 */
public class AddHomeGuideActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView tbv_titleBar;
    private EditText et_content;

    private LinearLayout ll_contentLayout, ll_atSchool, ll_atHome;
    private TextView tv_atSchool, tv_atHome;
    private ImageView iv_atSchool, iv_atHome;

    // 评价综合 最优 优 努力
    private LinearLayout ll_greate, ll_good, ll_normal;
    private TextView tv_greate, tv_good, tv_normal;

    // icon 评价综合
    private ImageView iv_greate, iv_good, iv_normal;

    // 饮食
    private FrameLayout fl_redOne, fl_yellowOne, fl_greenOne;
    private ImageView iv_redOne, iv_yellowOne, iv_greenOne;

    // 情绪
    private FrameLayout fl_redTwo, fl_yellowTwo, fl_greenTwo;
    private ImageView iv_redTwo, iv_yellowTwo, iv_greenTwo;

    // 生活自理
    private FrameLayout fl_redThree, fl_yellowThree, fl_greenThree;
    private ImageView iv_redThree, iv_yellowThree, iv_greenThree;

    // 体育锻炼
    private FrameLayout fl_redFour, fl_yellowFour, fl_greenFour;
    private ImageView iv_redFour, iv_yellowFour, iv_greenFour;

    // 人际交往
    private FrameLayout fl_redFive, fl_yellowFive, fl_greenFive;
    private ImageView iv_redFive, iv_yellowFive, iv_greenFive;

    // 倾听与表达
    private FrameLayout fl_redSix, fl_yellowSix, fl_greenSix;
    private ImageView iv_redSix, iv_yellowSix, iv_greenSix;

    // 规则意识
    private FrameLayout fl_redSever, fl_yellowSever, fl_greenSever;
    private ImageView iv_redSever, iv_yellowSever, iv_greenSever;

    // 兴趣与探究
    private FrameLayout fl_redEight, fl_yellowEight, fl_greenEight;
    private ImageView iv_redEight, iv_yellowEight, iv_greenEight;

    // 照片选择
    private PictureBar mPictureBar;

    /**
     * JSON array text of the eight criterion ratings; submit rebuilds it on every call, and
     * submitData and the upload handler read the value left by the latest call.
     */
    private String evaluteStringBuffer;
    /**
     * Created in onCreate and passed to UploadFile, which reports the upload result back to it as
     * a Message.
     */
    private Handler uiHandler;
    /**
     * Read from the launching Intent in onCreate; class_id and baby_id are sent to the server, and
     * week is sent and also put into every posted event.
     */
    private String class_id, baby_id, week;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Also controls the form: at-school shows the comment block and requires text, at-home hides
     * it, and submitData forces review to 0.
     */
    private int type = 0;// 0 在校 1 在家
    /**
     * Set only by clickLayout to 0, 1 or 2; stays 0 if the teacher never taps a rating row.
     */
    private int review = 0;// 0 最优 1 进步 2 努力

    /**
     * Resized photo files for the current upload; refilled on each submit with photos, and read
     * again by the handler to build the photo address list.
     */
    private ArrayList<FileBean> mFileList = new ArrayList<>();
    private TextView tv_projectDetail;

    /**
     * One rating per criterion, only ever 0, 1 or 2; submit maps 0 to "great", 1 to "good" and 2
     * to "normal", so an untouched criterion is sent as "great".
     */
    private int layoutOne = 0;// 0 红 1 黄 2 绿
    private int layoutTwo = 0;
    private int layoutThree = 0;
    private int layoutFour = 0;
    private int layoutFive = 0;
    private int layoutSix = 0;
    private int layoutSever = 0;
    private int layoutEight = 0;


    /**
     * Starts this screen with the three keys that onCreate reads back; the key strings must stay
     * identical in both places.
     */
    public static void launch(Activity context, String class_id, String baby_id, String week) {
        Intent intent = new Intent(context, AddHomeGuideActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("baby_id", baby_id);
        intent.putExtra("week", week);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The preferences helper and uiHandler are created before the views are initialised,
        // because later clicks and uploads use both of them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_home_guide);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        class_id = getIntent().getStringExtra("class_id");
        baby_id = getIntent().getStringExtra("baby_id");
        week = getIntent().getStringExtra("week");
        uiHandler = new AddHomeGuideHandler();
        initTitleBarView();
        initView();
    }

    /**
     * The back arrow and the "done" text both report to this activity; onClick tells them apart by
     * the ids left_back_layout and right_next_text_layout.
     */
    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) this.findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("家园手册");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        tbv_titleBar.setRightTextIsVisible(true, "完成");
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_rightNextTextLayout, this);
    }

    /**
     * Binds every view and registers this activity as the click listener for all of them, so
     * onClick is the one entry point for user input.
     */
    public void initView() {
        et_content = (EditText) this.findViewById(R.id.commit_content_edit);

        ll_greate = (LinearLayout) this.findViewById(R.id.geate_layout);
        ll_good = (LinearLayout) this.findViewById(R.id.good_layout);
        ll_normal = (LinearLayout) this.findViewById(R.id.normal_layout);

        tv_greate = (TextView) this.findViewById(R.id.geate_text);
        tv_good = (TextView) this.findViewById(R.id.good_text);
        tv_normal = (TextView) this.findViewById(R.id.normal_text);

        iv_greate = (ImageView) this.findViewById(R.id.geate_image);
        iv_good = (ImageView) this.findViewById(R.id.good_image);
        iv_normal = (ImageView) this.findViewById(R.id.normal_image);

        // 各项评价的点击区域
        fl_redOne = (FrameLayout) findViewById(R.id.framelayout_red_one);
        fl_redTwo = (FrameLayout) findViewById(R.id.framelayout_red_two);
        fl_redThree = (FrameLayout) findViewById(R.id.framelayout_red_three);
        fl_redFour = (FrameLayout) findViewById(R.id.framelayout_red_four);
        fl_redFive = (FrameLayout) findViewById(R.id.framelayout_red_five);
        fl_redSix = (FrameLayout) findViewById(R.id.framelayout_red_six);
        fl_redSever = (FrameLayout) findViewById(R.id.framelayout_red_sever);
        fl_redEight = (FrameLayout) findViewById(R.id.framelayout_red_eight);

        fl_yellowOne = (FrameLayout) findViewById(R.id.framelayout_yellow_one);
        fl_yellowTwo = (FrameLayout) findViewById(R.id.framelayout_yellow_two);
        fl_yellowThree = (FrameLayout) findViewById(R.id.framelayout_yellow_three);
        fl_yellowFour = (FrameLayout) findViewById(R.id.framelayout_yellow_four);
        fl_yellowFive = (FrameLayout) findViewById(R.id.framelayout_yellow_five);
        fl_yellowSix = (FrameLayout) findViewById(R.id.framelayout_yellow_six);
        fl_yellowSever = (FrameLayout) findViewById(R.id.framelayout_yellow_sever);
        fl_yellowEight = (FrameLayout) findViewById(R.id.framelayout_yellow_eight);

        fl_greenOne = (FrameLayout) findViewById(R.id.framelayout_green_one);
        fl_greenTwo = (FrameLayout) findViewById(R.id.framelayout_green_two);
        fl_greenThree = (FrameLayout) findViewById(R.id.framelayout_green_three);
        fl_greenFour = (FrameLayout) findViewById(R.id.framelayout_green_four);
        fl_greenFive = (FrameLayout) findViewById(R.id.framelayout_green_five);
        fl_greenSix = (FrameLayout) findViewById(R.id.framelayout_green_six);
        fl_greenSever = (FrameLayout) findViewById(R.id.framelayout_green_sever);
        fl_greenEight = (FrameLayout) findViewById(R.id.framelayout_green_eight);

        // 各项评价的选中标记
        iv_redOne = (ImageView) findViewById(R.id.red_image_one);
        iv_redTwo = (ImageView) findViewById(R.id.red_image_two);
        iv_redThree = (ImageView) findViewById(R.id.red_image_three);
        iv_redFour = (ImageView) findViewById(R.id.red_image_four);
        iv_redFive = (ImageView) findViewById(R.id.red_image_five);
        iv_redSix = (ImageView) findViewById(R.id.red_image_six);
        iv_redSever = (ImageView) findViewById(R.id.red_image_sever);
        iv_redEight = (ImageView) findViewById(R.id.red_image_eight);

        iv_yellowOne = (ImageView) findViewById(R.id.yellow_image_one);
        iv_yellowTwo = (ImageView) findViewById(R.id.yellow_image_two);
        iv_yellowThree = (ImageView) findViewById(R.id.yellow_image_three);
        iv_yellowFour = (ImageView) findViewById(R.id.yellow_image_four);
        iv_yellowFive = (ImageView) findViewById(R.id.yellow_image_five);
        iv_yellowSix = (ImageView) findViewById(R.id.yellow_image_six);
        iv_yellowSever = (ImageView) findViewById(R.id.yellow_image_sever);
        iv_yellowEight = (ImageView) findViewById(R.id.yellow_image_eight);

        iv_greenOne = (ImageView) findViewById(R.id.green_image_one);
        iv_greenTwo = (ImageView) findViewById(R.id.green_image_two);
        iv_greenThree = (ImageView) findViewById(R.id.green_image_three);
        iv_greenFour = (ImageView) findViewById(R.id.green_image_four);
        iv_greenFive = (ImageView) findViewById(R.id.green_image_five);
        iv_greenSix = (ImageView) findViewById(R.id.green_image_six);
        iv_greenSever = (ImageView) findViewById(R.id.green_image_sever);
        iv_greenEight = (ImageView) findViewById(R.id.green_image_eight);

        // 照片
        mPictureBar = (PictureBar) this.findViewById(R.id.picture_bar);

        // Limits the shared photo picker to nine images; Bimp.mSelectedList is static state read
        // later by submit, the failure callback and the upload handler.
        Bimp.setMax(9);

        // 在家在校状态
        iv_atSchool = (ImageView) findViewById(R.id.at_school_icon);
        iv_atHome = (ImageView) findViewById(R.id.at_home_icon);
        tv_atSchool = (TextView) findViewById(R.id.at_school_text);
        tv_atHome = (TextView) findViewById(R.id.at_home_text);
        ll_contentLayout = (LinearLayout) findViewById(R.id.content_layout);
        ll_atSchool = (LinearLayout) findViewById(R.id.at_school_layout);
        ll_atHome = (LinearLayout) findViewById(R.id.at_home_layout);

        tv_projectDetail = (TextView) findViewById(R.id.project_detail_btn);

        // 初始化
        mPictureBar.initData(this);
        // Clicks from the picture bar also arrive in onClick; ids that the switch there does not
        // list are ignored.
        mPictureBar.setListener(this);
        ll_greate.setOnClickListener(this);
        ll_good.setOnClickListener(this);
        ll_normal.setOnClickListener(this);

        fl_redOne.setOnClickListener(this);
        fl_redTwo.setOnClickListener(this);
        fl_redThree.setOnClickListener(this);
        fl_redFour.setOnClickListener(this);
        fl_redFive.setOnClickListener(this);
        fl_redSix.setOnClickListener(this);
        fl_redSever.setOnClickListener(this);
        fl_redEight.setOnClickListener(this);

        fl_yellowOne.setOnClickListener(this);
        fl_yellowTwo.setOnClickListener(this);
        fl_yellowThree.setOnClickListener(this);
        fl_yellowFour.setOnClickListener(this);
        fl_yellowFive.setOnClickListener(this);
        fl_yellowSix.setOnClickListener(this);
        fl_yellowSever.setOnClickListener(this);
        fl_yellowEight.setOnClickListener(this);

        fl_greenOne.setOnClickListener(this);
        fl_greenTwo.setOnClickListener(this);
        fl_greenThree.setOnClickListener(this);
        fl_greenFour.setOnClickListener(this);
        fl_greenFive.setOnClickListener(this);
        fl_greenSix.setOnClickListener(this);
        fl_greenSever.setOnClickListener(this);
        fl_greenEight.setOnClickListener(this);

        ll_atSchool.setOnClickListener(this);
        ll_atHome.setOnClickListener(this);

        tv_projectDetail.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful camera results go to the picture bar. All other results are ignored
        // here.
        if (Activity.RESULT_OK == resultCode && PictureBar.REQUEST_CAMERA == requestCode) {
            mPictureBar.onCameraResultHandle(requestCode, resultCode, data);
        }
    }

    /**
     * Greys out all three overall-rating rows, then highlights only the tapped one and records it
     * in review (great row 0, good row 1, normal row 2); an unknown id leaves all three grey and
     * review unchanged.
     */
    public void clickLayout(int layoutType) {
        iv_greate.setBackgroundResource(R.drawable.ico_good_gary);
        iv_good.setBackgroundResource(R.drawable.ico_soso_gary);
        iv_normal.setBackgroundResource(R.drawable.ico_fighting_gary);

        tv_greate.setTextColor(getResources().getColor(R.color.gray_cccccc));
        tv_good.setTextColor(getResources().getColor(R.color.gray_cccccc));
        tv_normal.setTextColor(getResources().getColor(R.color.gray_cccccc));

        switch (layoutType) {
            case R.id.geate_layout:
                review = 0;
                iv_greate.setBackgroundResource(R.drawable.icon_good_big);
                tv_greate.setTextColor(getResources().getColor(R.color.org_e5461a));
                break;
            case R.id.good_layout:
                review = 1;
                iv_good.setBackgroundResource(R.drawable.icon_soso_big);
                tv_good.setTextColor(getResources().getColor(R.color.org_ee9411));
                break;
            case R.id.normal_layout:
                review = 2;
                iv_normal.setBackgroundResource(R.drawable.icon_fighting_big);
                tv_normal.setTextColor(getResources().getColor(R.color.green_a1d74b));
                break;
            default:
                break;
        }
    }

    /**
     * Hides all three check marks for the first criterion, then shows the tapped colour's mark and
     * stores 0, 1 or 2 for red, yellow or green, so exactly one mark is visible after a valid tap.
     */
    public void clickFrameLayoutOne(int viewId) {
        iv_redOne.setVisibility(View.GONE);
        iv_yellowOne.setVisibility(View.GONE);
        iv_greenOne.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_one:
                iv_redOne.setVisibility(View.VISIBLE);
                layoutOne = 0;
                break;
            case R.id.framelayout_yellow_one:
                iv_yellowOne.setVisibility(View.VISIBLE);
                layoutOne = 1;
                break;
            case R.id.framelayout_green_one:
                iv_greenOne.setVisibility(View.VISIBLE);
                layoutOne = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern as clickFrameLayoutOne for the second criterion, with its result kept in
     * layoutTwo.
     */
    public void clickFrameLayoutTwo(int viewId) {
        iv_redTwo.setVisibility(View.GONE);
        iv_yellowTwo.setVisibility(View.GONE);
        iv_greenTwo.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_two:
                iv_redTwo.setVisibility(View.VISIBLE);
                layoutTwo = 0;
                break;
            case R.id.framelayout_yellow_two:
                iv_yellowTwo.setVisibility(View.VISIBLE);
                layoutTwo = 1;
                break;
            case R.id.framelayout_green_two:
                iv_greenTwo.setVisibility(View.VISIBLE);
                layoutTwo = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the third criterion, with its result kept in layoutThree.
     */
    public void clickFrameLayoutThree(int viewId) {
        iv_redThree.setVisibility(View.GONE);
        iv_yellowThree.setVisibility(View.GONE);
        iv_greenThree.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_three:
                iv_redThree.setVisibility(View.VISIBLE);
                layoutThree = 0;
                break;
            case R.id.framelayout_yellow_three:
                iv_yellowThree.setVisibility(View.VISIBLE);
                layoutThree = 1;
                break;
            case R.id.framelayout_green_three:
                iv_greenThree.setVisibility(View.VISIBLE);
                layoutThree = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the fourth criterion, with its result kept in layoutFour.
     */
    public void clickFrameLayoutFour(int viewId) {
        iv_redFour.setVisibility(View.GONE);
        iv_yellowFour.setVisibility(View.GONE);
        iv_greenFour.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_four:
                iv_redFour.setVisibility(View.VISIBLE);
                layoutFour = 0;
                break;
            case R.id.framelayout_yellow_four:
                iv_yellowFour.setVisibility(View.VISIBLE);
                layoutFour = 1;
                break;
            case R.id.framelayout_green_four:
                iv_greenFour.setVisibility(View.VISIBLE);
                layoutFour = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the fifth criterion, with its result kept in layoutFive.
     */
    public void clickFrameLayoutFive(int viewId) {
        iv_redFive.setVisibility(View.GONE);
        iv_yellowFive.setVisibility(View.GONE);
        iv_greenFive.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_five:
                iv_redFive.setVisibility(View.VISIBLE);
                layoutFive = 0;
                break;
            case R.id.framelayout_yellow_five:
                iv_yellowFive.setVisibility(View.VISIBLE);
                layoutFive = 1;
                break;
            case R.id.framelayout_green_five:
                iv_greenFive.setVisibility(View.VISIBLE);
                layoutFive = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the sixth criterion, with its result kept in layoutSix.
     */
    public void clickFrameLayoutSix(int viewId) {
        iv_redSix.setVisibility(View.GONE);
        iv_yellowSix.setVisibility(View.GONE);
        iv_greenSix.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_six:
                iv_redSix.setVisibility(View.VISIBLE);
                layoutSix = 0;
                break;
            case R.id.framelayout_yellow_six:
                iv_yellowSix.setVisibility(View.VISIBLE);
                layoutSix = 1;
                break;
            case R.id.framelayout_green_six:
                iv_greenSix.setVisibility(View.VISIBLE);
                layoutSix = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the seventh criterion, with its result kept in layoutSever.
     */
    public void clickFrameLayoutSever(int viewId) {
        iv_redSever.setVisibility(View.GONE);
        iv_yellowSever.setVisibility(View.GONE);
        iv_greenSever.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_sever:
                iv_redSever.setVisibility(View.VISIBLE);
                layoutSever = 0;
                break;
            case R.id.framelayout_yellow_sever:
                iv_yellowSever.setVisibility(View.VISIBLE);
                layoutSever = 1;
                break;
            case R.id.framelayout_green_sever:
                iv_greenSever.setVisibility(View.VISIBLE);
                layoutSever = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Same pattern for the eighth criterion, with its result kept in layoutEight.
     */
    public void clickFrameLayoutEight(int viewId) {
        iv_redEight.setVisibility(View.GONE);
        iv_yellowEight.setVisibility(View.GONE);
        iv_greenEight.setVisibility(View.GONE);

        switch (viewId) {
            case R.id.framelayout_red_eight:
                iv_redEight.setVisibility(View.VISIBLE);
                layoutEight = 0;
                break;
            case R.id.framelayout_yellow_eight:
                iv_yellowEight.setVisibility(View.VISIBLE);
                layoutEight = 1;
                break;
            case R.id.framelayout_green_eight:
                iv_greenEight.setVisibility(View.VISIBLE);
                layoutEight = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the picture bar from the shared selection each time the screen comes back to the
        // front, so photos picked while it was hidden appear.
        mPictureBar.refreshList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the ratings payload, checks the comment, then takes one of two paths: no photos means
     * a direct submit with a progress dialog, photos mean an upload first with the submit done
     * later from the handler.
     */
    public void submit() {
        // Each criterion below becomes a {"name":...,"value":...} object; the value is chosen from
        // its layout field and is never left null, because the fields only hold 0, 1 or 2.
        evaluteStringBuffer = "";
        String layoutOneStr = null;
        if (layoutOne == 0) {
            layoutOneStr = "{\"name\":\"饮食\",\"value\":\"great\"}";
        } else if (layoutOne == 1) {
            layoutOneStr = "{\"name\":\"饮食\",\"value\":\"good\"}";
        } else if (layoutOne == 2) {
            layoutOneStr = "{\"name\":\"饮食\",\"value\":\"normal\"}";
        }
        String layoutTwoStr = null;
        if (layoutTwo == 0) {
            layoutTwoStr = "{\"name\":\"情绪\",\"value\":\"great\"}";
        } else if (layoutTwo == 1) {
            layoutTwoStr = "{\"name\":\"情绪\",\"value\":\"good\"}";
        } else if (layoutTwo == 2) {
            layoutTwoStr = "{\"name\":\"情绪\",\"value\":\"normal\"}";
        }
        String layoutThreeStr = null;
        if (layoutThree == 0) {
            layoutThreeStr = "{\"name\":\"生活自理\",\"value\":\"great\"}";
        } else if (layoutThree == 1) {
            layoutThreeStr = "{\"name\":\"生活自理\",\"value\":\"good\"}";
        } else if (layoutThree == 2) {
            layoutThreeStr = "{\"name\":\"生活自理\",\"value\":\"normal\"}";
        }
        String layoutFourStr = null;
        if (layoutFour == 0) {
            layoutFourStr = "{\"name\":\"体育锻炼\",\"value\":\"great\"}";
        } else if (layoutFour == 1) {
            layoutFourStr = "{\"name\":\"体育锻炼\",\"value\":\"good\"}";
        } else if (layoutFour == 2) {
            layoutFourStr = "{\"name\":\"体育锻炼\",\"value\":\"normal\"}";
        }
        String layoutFiveStr = null;
        if (layoutFive == 0) {
            layoutFiveStr = "{\"name\":\"人际交往\",\"value\":\"great\"}";
        } else if (layoutFive == 1) {
            layoutFiveStr = "{\"name\":\"人际交往\",\"value\":\"good\"}";
        } else if (layoutFive == 2) {
            layoutFiveStr = "{\"name\":\"人际交往\",\"value\":\"normal\"}";
        }
        String layoutSixStr = null;
        if (layoutSix == 0) {
            layoutSixStr = "{\"name\":\"倾听与表达\",\"value\":\"great\"}";
        } else if (layoutSix == 1) {
            layoutSixStr = "{\"name\":\"倾听与表达\",\"value\":\"good\"}";
        } else if (layoutSix == 2) {
            layoutSixStr = "{\"name\":\"倾听与表达\",\"value\":\"normal\"}";
        }
        String layoutSeverStr = null;
        if (layoutSever == 0) {
            layoutSeverStr = "{\"name\":\"规则意识\",\"value\":\"great\"}";
        } else if (layoutSever == 1) {
            layoutSeverStr = "{\"name\":\"规则意识\",\"value\":\"good\"}";
        } else if (layoutSever == 2) {
            layoutSeverStr = "{\"name\":\"规则意识\",\"value\":\"normal\"}";
        }
        String layoutEightStr = null;
        if (layoutEight == 0) {
            layoutEightStr = "{\"name\":\"兴趣与探究\",\"value\":\"great\"}";
        } else if (layoutEight == 1) {
            layoutEightStr = "{\"name\":\"兴趣与探究\",\"value\":\"good\"}";
        } else if (layoutEight == 2) {
            layoutEightStr = "{\"name\":\"兴趣与探究\",\"value\":\"normal\"}";
        }
        // Joins the eight objects in fixed criterion order into one array. For example,
        // layoutOne=1 and all others 0 gives a first element with value "good" and seven elements
        // with value "great".
        evaluteStringBuffer = "[" + layoutOneStr + ",".toString() + layoutTwoStr + ",".toString() + layoutThreeStr + ",".toString() +
                layoutFourStr + ",".toString() + layoutFiveStr + ",".toString() + layoutSixStr + ",".toString() + layoutSeverStr + ",".toString() + layoutEightStr + "]";

        // An empty comment only blocks at-school entries; at-home entries go through, and
        // submitData then supplies a default text.
        if (type == 0 && TextUtils.isEmpty(et_content.getText().toString().trim())) {
            ToastUtils.show(this, "请输入本周综合评价");
            return;
        }
        // The payload is built before this check, so a blocked submit still overwrites
        // evaluteStringBuffer.
        if (Bimp.mSelectedList != null && Bimp.mSelectedList.size() > 0) {// 有图片时先上传图片，上传成功后再提交数据
            // The screen is closed before the upload starts; the upload result is still handled
            // through uiHandler and reported to other screens by events.
            finish();
            mFileList.clear();
            for (int i = 0; i < Bimp.mSelectedList.size(); i++) {
                File f = null;
                if (Bimp.mSelectedList.get(i).startsWith("file://")) {
                    f = BitmapUtils.resizeImage(Bimp.mSelectedList.get(i).replace("file://", ""));
                } else {
                    f = BitmapUtils.resizeImage(Bimp.mSelectedList.get(i));
                }
                FileBean fileBean = new FileBean();
                fileBean.fileName = f.getName();
                fileBean.filePath = f.getAbsolutePath();
                mFileList.add(fileBean);
            }
            // 通知手册界面刷新
            AddHomeGuideNotifyEvent addNotifyEvent = new AddHomeGuideNotifyEvent(localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME),
                    review, evaluteStringBuffer.toString(), et_content.getText().toString().trim(), Bimp.mSelectedList, 1, week, String.valueOf(type));
            EventBusUtil.getInstance().getCommonEventBus().post(addNotifyEvent);

            // 上传图片
            new UploadFile(this, localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), mFileList, uiHandler, 2, "").upload();
        } else {
            submitData(true, "");
        }
    }

    /**
     * isShow is true for the direct path from submit and false for the after-upload path from the
     * handler; it decides whether a progress dialog is shown and which event is posted on success.
     * picUrl is "" when no photos were sent.
     */
    public void submitData(final boolean isShow, final String picUrl) {
        String evaluate;
        // A blank comment is sent as the fixed text "在家", which at-home entries normally hit
        // because their comment block is hidden.
        if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
            evaluate = "在家";
        } else {
            evaluate = et_content.getText().toString().trim();
        }

        // At-home entries always send review 0, whatever rating row was last tapped.
        if (type == 1) {
            review = 0;
        }

        // The ratings JSON, comment, overall review and photo list are all sent in one call,
        // together with the stored access token and the ids from the Intent.
        UserBusinessController.getInstance().addHandBook(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), class_id, baby_id, type,
                evaluate, evaluteStringBuffer.toString(), review, picUrl, week, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... tags) {
                        if (isShow) {
                            showProgressDialog("正在提交数据中,请稍候...");
                        }
                    }

                    @Override
                    public void onComplete(BaseBean response, Object... tags) {
                        // Dismissed on both paths, although a dialog is only shown when isShow is
                        // true.
                        dismissProgressDialog(false);
                        if (isShow) {
                            // Direct path: this screen is still open, so it is closed here and the
                            // handbook screen is told to reload via AddHomeGuideEvent.
                            finish();
                            // 提交后，通知手册界面(家园互动) 刷新手册数据
                            AddHomeGuideEvent addHomeGuideEvent = new AddHomeGuideEvent(review);
                            EventBusUtil.getInstance().getCommonEventBus().post(addHomeGuideEvent);
                        } else {
                            // 提交数据之后，通知发表后操作
                            SubmitHomeGuideStatusEvent submitEvent = new SubmitHomeGuideStatusEvent(week, 0, review, picUrl);
                            EventBusUtil.getInstance().getCommonEventBus().post(submitEvent);
                        }
                    }

                    @Override
                    public void onFail(String errorInfo, Object... tags) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorInfo);
                        // A session-invalid error sends the user to the login screen, in addition
                        // to the toast shown above.
                        if (errorInfo.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                        // Only entries with photos posted a pending event earlier, so only they
                        // get the status 2 follow-up here.
                        if (Bimp.mSelectedList != null && Bimp.mSelectedList.size() > 0) {
                            // 提交失败后，通知手册界面 刷新错误状态
                            AddHomeGuideNotifyEvent addNotifyEvent = new AddHomeGuideNotifyEvent(localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME),
                                    review, evaluteStringBuffer.toString(), et_content.getText().toString().trim(), Bimp.mSelectedList, 2, week, String.valueOf(type));
                            EventBusUtil.getInstance().getCommonEventBus().post(addNotifyEvent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // Routes each registered view id to its handler. Each rating cell passes its own id into
        // the helper for its criterion, and that helper does the highlighting.
        switch (view.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.right_next_text_layout:
                submit();
                break;
            case R.id.geate_layout:
                clickLayout(R.id.geate_layout);
                break;
            case R.id.good_layout:
                clickLayout(R.id.good_layout);
                break;
            case R.id.normal_layout:
                clickLayout(R.id.normal_layout);
                break;
            // Switching to at-school shows the comment block and highlights the school option; any
            // text typed earlier stays in the field.
            case R.id.at_school_layout:
                iv_atSchool.setBackgroundResource(R.drawable.ico_atschoolon);
                tv_atSchool.setTextColor(getResources().getColor(R.color.gray_584d4d));

                ll_contentLayout.setVisibility(View.VISIBLE);

                iv_atHome.setBackgroundResource(R.drawable.ico_athomeoff);
                tv_atHome.setTextColor(getResources().getColor(R.color.gray_dcd8d8));
                type = 0;
                break;
            // Switching to at-home hides the comment block without clearing it, so text typed
            // earlier is still sent by submitData.
            case R.id.at_home_layout:
                iv_atSchool.setBackgroundResource(R.drawable.ico_atschooloff);
                tv_atSchool.setTextColor(getResources().getColor(R.color.gray_dcd8d8));

                ll_contentLayout.setVisibility(View.GONE);

                iv_atHome.setBackgroundResource(R.drawable.ico_athomeon);
                tv_atHome.setTextColor(getResources().getColor(R.color.gray_584d4d));
                type = 1;
                break;
            case R.id.framelayout_red_one:
                clickFrameLayoutOne(R.id.framelayout_red_one);
                break;
            case R.id.framelayout_yellow_one:
                clickFrameLayoutOne(R.id.framelayout_yellow_one);
                break;
            case R.id.framelayout_green_one:
                clickFrameLayoutOne(R.id.framelayout_green_one);
                break;
            case R.id.framelayout_red_two:
                clickFrameLayoutTwo(R.id.framelayout_red_two);
                break;
            case R.id.framelayout_yellow_two:
                clickFrameLayoutTwo(R.id.framelayout_yellow_two);
                break;
            case R.id.framelayout_green_two:
                clickFrameLayoutTwo(R.id.framelayout_green_two);
                break;
            case R.id.framelayout_red_three:
                clickFrameLayoutThree(R.id.framelayout_red_three);
                break;
            case R.id.framelayout_yellow_three:
                clickFrameLayoutThree(R.id.framelayout_yellow_three);
                break;
            case R.id.framelayout_green_three:
                clickFrameLayoutThree(R.id.framelayout_green_three);
                break;
            case R.id.framelayout_red_four:
                clickFrameLayoutFour(R.id.framelayout_red_four);
                break;
            case R.id.framelayout_yellow_four:
                clickFrameLayoutFour(R.id.framelayout_yellow_four);
                break;
            case R.id.framelayout_green_four:
                clickFrameLayoutFour(R.id.framelayout_green_four);
                break;
            case R.id.framelayout_red_five:
                clickFrameLayoutFive(R.id.framelayout_red_five);
                break;
            case R.id.framelayout_yellow_five:
                clickFrameLayoutFive(R.id.framelayout_yellow_five);
                break;
            case R.id.framelayout_green_five:
                clickFrameLayoutFive(R.id.framelayout_green_five);
                break;
            case R.id.framelayout_red_six:
                clickFrameLayoutSix(R.id.framelayout_red_six);
                break;
            case R.id.framelayout_yellow_six:
                clickFrameLayoutSix(R.id.framelayout_yellow_six);
                break;
            case R.id.framelayout_green_six:
                clickFrameLayoutSix(R.id.framelayout_green_six);
                break;
            case R.id.framelayout_red_sever:
                clickFrameLayoutSever(R.id.framelayout_red_sever);
                break;
            case R.id.framelayout_yellow_sever:
                clickFrameLayoutSever(R.id.framelayout_yellow_sever);
                break;
            case R.id.framelayout_green_sever:
                clickFrameLayoutSever(R.id.framelayout_green_sever);
                break;
            case R.id.framelayout_red_eight:
                clickFrameLayoutEight(R.id.framelayout_red_eight);
                break;
            case R.id.framelayout_yellow_eight:
                clickFrameLayoutEight(R.id.framelayout_yellow_eight);
                break;
            case R.id.framelayout_green_eight:
                clickFrameLayoutEight(R.id.framelayout_green_eight);
                break;
            case R.id.project_detail_btn:
                ProjectDetailActivity.launch(this);
                break;
        }
    }

    /**
     * Runs on the main thread because it is created there in onCreate; it turns the upload result
     * into either the final submit or a failure report.
     */
    private class AddHomeGuideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // msg.obj is cast to Bundle for every message, so senders must pass a Bundle or null;
            // null only matters in the 404 branch, which reads "error" from it.
            Bundle data = (Bundle) msg.obj;
            ArrayList<String> nameList = new ArrayList<>();
            for (int i = 0; i < mFileList.size(); i++) {
                // Each address is the fixed prefix plus the current yyyyMM folder plus the
                // uploaded file name, wrapped in double quotes. ArrayList.toString then yields a
                // JSON-style list, e.g. two files a.jpg and b.jpg give ["…/a.jpg", "…/b.jpg"].
                nameList.add("\"http://cdn.photos.example/app/img/photo/" + TimeUtils.format("yyyyMM") + "/" + mFileList.get(i).fileName + "\"");
            }
            Log.d("======", nameList.toString());
            switch (what) {
                case 200:// 上传图片成功，提交数据
                    // Sends the handbook entry with the built address list as picUrl; isShow false
                    // means no dialog and a SubmitHomeGuideStatusEvent on success.
                    submitData(false, nameList.toString());
                    break;
                case 404: // 图片上传失败
                    // Upload failed: the entry is never sent to the server, and only the error
                    // toast and a status 2 notify event are produced.
                    dismissProgressDialog(true);
                    ToastUtils.show(AddHomeGuideActivity.this, data.getString("error"));
                    // 上传失败后，通知手册界面 刷新图片上传错误状态
                    AddHomeGuideNotifyEvent addNotifyEvent = new AddHomeGuideNotifyEvent(localPreferencesHelper.getString(LocalPreferencesHelper.USER_NAME),
                            review, evaluteStringBuffer.toString(), et_content.getText().toString().trim(), Bimp.mSelectedList, 2, week, String.valueOf(type));
                    EventBusUtil.getInstance().getCommonEventBus().post(addNotifyEvent);
                    break;
                default:
                    break;
            }
        }
    }
}
