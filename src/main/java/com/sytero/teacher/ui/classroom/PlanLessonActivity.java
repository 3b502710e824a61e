/*
 * Lets a teacher choose the first class day for a class and then ask the server, in one request,
 * to build that class's plan. launch passes the grade name, class id and an isIndex flag as
 * extras. onCreate sets up the title bar and views, and onClick either opens the date picker or
 * sends the request. The picker listener stores the chosen day in mTime, and the request is only
 * sent once mTime is set. On success the activity sets static flags held by other screens and then
 * closes.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.personalCenter.AllPlanFragment;
import com.sytero.teacher.ui.personalCenter.ClassPlanActivity;
import com.sytero.teacher.ui.personalCenter.DutyPlanFragment;
import com.sytero.teacher.ui.personalCenter.MonthPlanFragment;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.Date;

public class PlanLessonActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarView tbv_titleBar;
    private LocalPreferencesHelper localPreferencesHelper;
    private RelativeLayout rl_date;
    private TextView tv_choiceDate,tv_gradeName;
    private Button btn_oneKeyPlan;
    private String mTime;

    /**
     * These extra keys must match the ones read in initView and onClick.
     */
    public static void launch(Activity activity, String gradeName, String classId, boolean isIndex) {
        Intent intent = new Intent(activity, PlanLessonActivity.class);
        intent.putExtra("gradeName", gradeName);
        intent.putExtra("class_id", classId);
        intent.putExtra("isIndex", isIndex);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_lesson);
        // The preferences helper supplies the access token sent with addPlan.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        initTitleBarView();
        initView();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("一键排课");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        // Clicks on the title bar's back layout are delivered to this activity's onClick.
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView(){
        rl_date = (RelativeLayout) findViewById(R.id.date_tips_layout);
        tv_choiceDate = (TextView) findViewById(R.id.choice_date_text);
        tv_gradeName = (TextView) findViewById(R.id.grade_name);
        tv_gradeName.setText(getIntent().getStringExtra("gradeName"));
        btn_oneKeyPlan = (Button) findViewById(R.id.onekey_plan);
        rl_date.setOnClickListener(this);
        btn_oneKeyPlan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.onekey_plan:
                // mTime stays null until the picker returns a date, so pressing the button before
                // choosing one only shows a toast.
                if (TextUtils.isEmpty(mTime)){
                    ToastUtils.show(this,"请选择第一天上课时间");
                }else {
                    // The request carries the stored token, the class id from the launch extras,
                    // and the chosen day in yyyy-MM-dd form.
                    UserBusinessController.getInstance().addPlan(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                            getIntent().getStringExtra("class_id"), mTime, new Listener<BaseBean>() {
                                @Override
                                public void onStart(Object... params) {
                                    showProgressDialog("正在排课中,请稍候...");
                                }

                                @Override
                                public void onComplete(BaseBean result, Object... params) {
                                    // isIndex defaults to true when the extra is absent, so the
                                    // plan-screen flags are changed only when launch passed false.
                                    // Those flags are inverted rather than set, so each success
                                    // flips them again.
                                    dismissProgressDialog(true);
                                    ClassroomFragment.isOneKey = true;
                                    if (!getIntent().getBooleanExtra("isIndex",true)){
                                        DutyPlanFragment.isReload = !DutyPlanFragment.isReload;
                                        MonthPlanFragment.isReload = !MonthPlanFragment.isReload;
                                        AllPlanFragment.isReload = !AllPlanFragment.isReload;
                                        ClassPlanActivity.isModify = false;
                                    }
                                    PlanLessonActivity.this.finish();
                                }

                                @Override
                                public void onFail(String errCode, Object... params) {
                                    // The error code is shown as it is; when it equals
                                    // ErrorUtil.userInvalid, the login screen is opened as well.
                                    dismissProgressDialog(false);
                                    ToastUtils.show(getActivity(), errCode);
                                    if (errCode.equals(ErrorUtil.userInvalid)) {
                                        LoginActivity.launch(getActivity(), true);
                                    }
                                }
                            });
                }
                break;
            case R.id.date_tips_layout:
                // This expects the current time as a date and a time separated by a space, with
                // hyphens inside the date. The year field is parsed and reduced by one, so the
                // picker's start date is one year before now, with the same month, day and time.
                String nowTimeFormat = TimeUtils.getNowTimeFormat();
                String[] dates = nowTimeFormat.split(" ")[0].split("-");
                new TimeSelectView.Builder(this).setStartDate(TimeUtils.stringToData((Integer.parseInt(dates[0]) - 1) + "-" + dates[1] + "-" + dates[2] +
                        " " + nowTimeFormat.split(" ")[1], "yyyy-MM-dd HH:mm:ss")).setOnTimeSelectListener(listener).build().show();
                break;
            case R.id.left_back_layout:
                finish();
                break;
        }
    }

    /**
     * The selected date is formatted as yyyy-MM-dd, dropping the time, and becomes both the value
     * sent by addPlan and the text shown in tv_choiceDate.
     */
    private TimeSelectView.OnTimeSelectedListener listener = new TimeSelectView.OnTimeSelectedListener() {
        @Override
        public void onTimeSelect(Date date) {
            mTime = TimeUtils.dateToString(date, "yyyy-MM-dd");
            tv_choiceDate.setText(mTime);
        }
    };
}
