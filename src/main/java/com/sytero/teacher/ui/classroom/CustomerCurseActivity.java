/*
 * Lets a teacher create a custom course from a typed name and a chosen field, then attach it to
 * one day's schedule. launch packs the date, the lessons already on that day, the calling screen,
 * and the grade and class ids into the Intent, and onCreate unpacks them into fields. The right
 * header button validates the input and calls addCourse. Its success callback builds a lesson
 * entry from the server's lesson id and passes the extended list to addToPlan. addToPlan either
 * submits the list and posts an event to the calling day screen, or hands the list to the
 * teaching-plan screen by event only. The progress dialog opened in addCourse stays up across both
 * steps and is closed by whichever callback ends the flow.
 */
package com.sytero.teacher.ui.classroom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.HomePageListBean;
import com.caldedex.controller.bean.LessionIDBean;
import com.caldedex.controller.bean.LessonListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddLessonTeachPlanEvent;
import com.caldedex.controller.event.AddLessonTodayEvent;
import com.caldedex.controller.event.AddLessonTomarrowEvent;
import com.caldedex.controller.event.AddLessonYesterdayEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.utils.ClassAddUtils;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * 自定义课程：填写课程名称、选择领域，创建课程后加入当天课表
 */
public class CustomerCurseActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 自定义课程在课表中的类型
     */
    private static final int PLAN_TYPE_CUSTOMER = 10;

    /**
     * Preference store from which both network calls read the access token.
     */
    private LocalPreferencesHelper localPreferencesHelper;
    private String dateString = "";
    /**
     * Selects how addToPlan delivers the result; it acts on lessonTodayFragment,
     * lessonYesterdayFragment, lessonTomarrowFragment and teachPlan.
     */
    private String fromFragment = "";
    private String gradeId = "";
    private String classId = "";
    /**
     * Never changed after onCreate: addCourse copies it before appending, so the submitted list is
     * the old entries followed by the new course.
     */
    private ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList = new ArrayList<>();

    private EditText et_name;
    private RadioGroup rg_focus;

    /**
     * 从课表的“添加”弹框打开；oldOtherLessonList 为当天已有的其他课程，新课程追加在其后提交
     */
    public static void launch(Context context, String dateString, ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> oldOtherLessonList, String fromFragment, String gradeId, String classId) {
        Intent intent = new Intent(context, CustomerCurseActivity.class);
        // These keys must match those read in onCreate. The list travels as a Serializable extra,
        // so its elements must serialise as well.
        intent.putExtra("dateString", dateString);
        intent.putExtra("oldOtherLessonList", oldOtherLessonList);
        intent.putExtra("fromFragment", fromFragment);
        intent.putExtra("gradeId", gradeId);
        intent.putExtra("classId", classId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customercurse);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        dateString = getIntent().getStringExtra("dateString");
        fromFragment = getIntent().getStringExtra("fromFragment");
        gradeId = getIntent().getStringExtra("gradeId");
        classId = getIntent().getStringExtra("classId");
        // Unchecked cast of the Serializable extra. It is null when the caller sent no list, hence
        // the empty-list fallback that keeps the later copy working.
        oldOtherLessonList = (ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>) getIntent().getSerializableExtra("oldOtherLessonList");
        if (oldOtherLessonList == null) {
            oldOtherLessonList = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        View header = findViewById(R.id.header);
        LinearLayout ll_leftBack = (LinearLayout) header.findViewById(R.id.left_next_text_layout);
        ll_leftBack.setOnClickListener(this);
        TextView tv_titlecenter = (TextView) header.findViewById(R.id.title_center);
        tv_titlecenter.setText("自定义课程");
        TextView tv_rightBtn = (TextView) header.findViewById(R.id.right_next_text_layout);
        tv_rightBtn.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.editText);
        rg_focus = (RadioGroup) findViewById(R.id.radiogroup_container);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.left_next_text_layout) {
            finish();
        } else if (i == R.id.right_next_text_layout) {
            //点击了“添加”
            final String name = et_name.getText().toString().trim();
            // The name was trimmed above, so a name of only spaces counts as empty and is
            // rejected.
            if (TextUtils.isEmpty(name)) {
                ToastUtils.show(this, "请输入课程名称");
                return;
            }
            // RadioGroup reports -1 when no button is checked.
            if (rg_focus.getCheckedRadioButtonId() == -1) {
                ToastUtils.show(this, "请选择课程领域");
                return;
            }
            // The field sent to the server is the checked button's visible label, not its id, so
            // editing the label text changes the stored value.
            final String focus = ((RadioButton) findViewById(rg_focus.getCheckedRadioButtonId())).getText().toString();
            addCourse(name, focus);
        }
    }

    /**
     * 创建自定义课程（参数顺序同接口：type、grade_id、creater_id、name、focus）
     */
    private void addCourse(final String name, final String focus) {
        // Arguments follow the server call's order: the custom plan type as a string, the grade,
        // the creator id from AccountManager, then the name and field.
        UserBusinessController.getInstance().addCourse(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                String.valueOf(PLAN_TYPE_CUSTOMER), gradeId, AccountManager.getInitialize().getUserId(), name, focus,
                new Listener<LessionIDBean>() {
                    @Override
                    public void onStart(Object... params) {
                        // This dialog is closed only by later callbacks: onFail here, or the
                        // outcome branches in addToPlan.
                        showProgressDialog("提交数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(LessionIDBean answer, Object... params) {
                        // The new entry takes resource_id from the lesson id the server just
                        // returned, and title and focus from the user's input; plan_type marks it
                        // as custom.
                        LessonListBean.LessonBean lessonBean = new LessonListBean.LessonBean();
                        lessonBean.resource_id = answer.data.lesson_id;
                        lessonBean.title = name;
                        lessonBean.focus = focus;
                        HomePageListBean.Data.PlanBean.OtherLessonBean otherLessonBean = new HomePageListBean.Data.PlanBean.OtherLessonBean();
                        otherLessonBean.plan_type = PLAN_TYPE_CUSTOMER;
                        otherLessonBean.resource_info = lessonBean;
                        // For example, with two lessons already on the day, this yields a
                        // three-element list with the new course last, while oldOtherLessonList
                        // still holds two.
                        ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> newOtherLessonList = new ArrayList<>(oldOtherLessonList);
                        newOtherLessonList.add(otherLessonBean);
                        addToPlan(newOtherLessonList);
                    }

                    @Override
                    public void onFail(String code, Object... params) {
                        // On failure no course exists yet. The toast shows the code string itself,
                        // and a userInvalid code also opens the login screen.
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), code);
                        if (code.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * 加入课表：首页的昨天/今天/明天直接提交，教学计划页交回给教学计划统一保存
     */
    private void addToPlan(final ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean> newOtherLessonList) {
        if (fromFragment.equals("lessonTodayFragment") || fromFragment.equals("lessonYesterdayFragment") || fromFragment.equals("lessonTomarrowFragment")) {
            try {
                // The whole list for that date is encoded, not only the new course. A
                // JSONException closes the dialog and leaves the screen open with nothing
                // submitted.
                String lessonParams = ClassAddUtils.getCommitParams(newOtherLessonList, dateString);
                UserBusinessController.getInstance().addLesson(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                        lessonParams, classId, PLAN_TYPE_CUSTOMER, new Listener<BaseBean>() {
                            @Override
                            public void onStart(Object... params) {
                            }

                            @Override
                            public void onComplete(BaseBean answer, Object... params) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), "操作成功");
                                // Posts the event type matching the calling screen, carrying the
                                // full new list with null as the first argument.
                                if (fromFragment.equals("lessonTodayFragment")) {
                                    EventBusUtil.getInstance().getCommonEventBus().post(new AddLessonTodayEvent(null, newOtherLessonList, fromFragment));
                                } else if (fromFragment.equals("lessonYesterdayFragment")) {
                                    EventBusUtil.getInstance().getCommonEventBus().post(new AddLessonYesterdayEvent(null, newOtherLessonList, fromFragment));
                                } else if (fromFragment.equals("lessonTomarrowFragment")) {
                                    EventBusUtil.getInstance().getCommonEventBus().post(new AddLessonTomarrowEvent(null, newOtherLessonList, fromFragment));
                                }
                                // Closes only after the event is posted, so the calling screen
                                // receives the list while this screen finishes.
                                finish();
                            }

                            @Override
                            public void onFail(String code, Object... params) {
                                dismissProgressDialog(false);
                                ToastUtils.show(getActivity(), code);
                                if (code.equals(ErrorUtil.userInvalid)) {
                                    LoginActivity.launch(getActivity(), true);
                                }
                            }
                        });
            } catch (JSONException e) {
                dismissProgressDialog(false);
                e.printStackTrace();
            }
        } else if (fromFragment.equals("teachPlan")) {
            dismissProgressDialog(false);
            EventBusUtil.getInstance().getCommonEventBus().post(new AddLessonTeachPlanEvent(null, newOtherLessonList));
            finish();
        }
    }
}
