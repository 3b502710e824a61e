/*
 * Runs the screen where a teacher confirms a school, picks classes and a job title, enters a name
 * and sends a join application. onCreate reads the launch extras and the cached account JSON, then
 * initView wires the views and fills classesList. With no classId it loads every grade and class
 * of the school; with a classId it loads just that one class. onActivityResult takes a job name
 * (request 200) and an edited class list (request 300) back into the same fields. Submit groups
 * the checked classes by grade into choiceClass, asks for confirmation and calls applyJoinClass.
 * After success it opens the review screen for "search", or polls the user status for "qr".
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.AddClassBean;
import com.caldedex.controller.bean.ClassBean;
import com.caldedex.controller.bean.CreateGradeBean;
import com.caldedex.controller.bean.SchoolInfoBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.review.ReviewingActivity;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Implements the focus and click listeners itself, so one onClick and one onFocusChange handle
 * every registered view by switching on its id.
 */
public class CreateSchoolActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener {

    private ImageView leftBackIcon;
    private FrameLayout titleLayout;// 标题布局
    private TextView schoolNameText;// 学校名称
    private RelativeLayout schoolNameLayout;// 学校名称背景布局
    private TextView schoolAddressText;// 学校地址
    private RelativeLayout schoolAddressLayout;// 学校地址布局
    private TextView classSetText;// 班级设置
    private ImageView classSetArrow;//班级设置图标
    private RelativeLayout classSetLayout;//班级设置布局
    private EditText userNameEdit;// 输入姓名编辑框
    private TextView userNameTips;//职务类型
    private LinearLayout userNameLayout;// 输入姓名编辑布局
    private ImageView userPhoneArrow;//手机号图标
    private Button submitBtn;//提交

    /**
     * Taken from the "schoolId" extra. It is used for the school lookup, sent with the application
     * and compared with the account's school in onCreate.
     */
    private String mSchoolId;
    private String mSchoolName = "";//学校名称
    private String mSchoolAddress = "";//学校地址
    private String mUserName = "";//老师姓名
    private String mUserPhone = "";//老师手机号
    /**
     * Source of the access token, phone, status and cached user JSON. It is created in onCreate
     * before initView, which reads from it at once.
     */
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Parsed in onCreate from the cached USER_INFO_JSON. initView reads the user name from it, and
     * onCreate reads the school and classes.
     */
    private AccountBean accountBean;
    /**
     * Holds the names of classes the account already belongs to, with each name as both key and
     * value. It is filled only when redistributing within the account's own school, and
     * getSchoolData uses it to pre-check matching class rows.
     */
    private HashMap<String, String> hasJoinClasses = new HashMap<>();
    private TextView userPhone;//老师手机号
    private Gson gson = new Gson();
    /**
     * Flat list of rows: each grade header (title true, gradeId, name) is followed by its class
     * rows (classId, check). The grouping done on submit depends on this order.
     */
    private ArrayList<ClassesBean> classesList = new ArrayList<>();
    /**
     * Expected to be "search" or "qr"; it sets join_type and picks what happens after a successful
     * submit. Any other value sends an empty join_type and takes neither branch after success.
     */
    private String from;
    /**
     * Rebuilt on every submit and serialized with Gson as the class payload of the application.
     */
    private ArrayList<ClassBean.DataBean> choiceClass = new ArrayList<>();
    /**
     * When non-null, the class row is locked to this single class and only its data is loaded.
     */
    private String classId;
    /**
     * Builds the comma-joined names of the checked classes that are shown in the class row.
     */
    private StringBuffer classStringBuffer = new StringBuffer();
    private String schoolAddress;
    private boolean redistribution = false;
    /**
     * Number of checked class rows counted at the last submit. getRemoteData compares it with the
     * number of classes the server returns.
     */
    private int choiceCount = 0;
    /**
     * Packs the arguments into extras that onCreate reads back under the same keys, so the keys in
     * both places must match.
     */
    public static void launch(Activity activity, String schoolId, String classId, String schoolAddress, String from, boolean redistribution) {
        Intent intent = new Intent(activity, CreateSchoolActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classId", classId);
        intent.putExtra("from", from);
        intent.putExtra("redistribution", redistribution);
        intent.putExtra("schoolAddress", schoolAddress);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_school);
        mSchoolId = getIntent().getStringExtra("schoolId");
        classId = getIntent().getStringExtra("classId");
        schoolAddress = getIntent().getStringExtra("schoolAddress");
        from = getIntent().getStringExtra("from");
        redistribution = getIntent().getBooleanExtra("redistribution",false);
        // The helper and accountBean must be set before initView, which uses both to load the
        // phone, status and user name.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        String jsonStr = localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON);// 用户详情
        accountBean = gson.fromJson(jsonStr, AccountBean.class);
        initView();
        // When redistributing within the account's current school, its existing classes are
        // preloaded into the class row and into hasJoinClasses. initView has already started the
        // school request at this point, and that request's check marks read this map.
        if (redistribution && mSchoolId.equals(accountBean.data.school.school_id)){
            // Clears the buffer so the text is built only from the account's classes.
            classStringBuffer.delete(0, classStringBuffer.length());
            for (int i = 0; i < accountBean.data.classes.size(); i++) {
                String className = accountBean.data.classes.get(i).class_name;
                hasJoinClasses.put(className,className);
                // With classes "A" and "B" the buffer becomes "A,B," and the row shows "A,B".
                classStringBuffer.append(className +",");
            }
            // The trailing comma is cut off. If the account has no classes, the buffer is empty
            // and the class row keeps its current text.
            if (classStringBuffer.length() > 0) {
                classSetText.setText(classStringBuffer.toString().substring(0, classStringBuffer.length()-1));
            }
        }
    }

    /**
     * Binds the views, shows the stored phone and registers listeners. It then picks the
     * full-school mode or the locked single-class mode, depending on classId.
     */
    public void initView() {
        leftBackIcon = (ImageView) findViewById(R.id.left_back_icon);
        titleLayout = (FrameLayout) findViewById(R.id.title_layout);
        schoolNameText = (TextView) findViewById(R.id.school_name_edit);
        schoolNameLayout = (RelativeLayout) findViewById(R.id.school_name_layout);
        schoolAddressText = (TextView) findViewById(R.id.school_address_text);
        schoolAddressLayout = (RelativeLayout) findViewById(R.id.school_address_layout);
        classSetText = (TextView) findViewById(R.id.class_set_text);
        classSetArrow = (ImageView)findViewById(R.id.class_set_arrow);
        classSetLayout = (RelativeLayout)findViewById(R.id.class_set_layout);
        userNameEdit = (EditText) findViewById(R.id.user_name_edit);
        userNameTips = (TextView) findViewById(R.id.user_name_tips);
        userNameLayout = (LinearLayout) findViewById(R.id.user_name_layout);
        userPhoneArrow = (ImageView) findViewById(R.id.user_phone_arrow);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        userPhone = (TextView)findViewById(R.id.user_phone);
        mUserPhone = localPreferencesHelper.getString(LocalPreferencesHelper.USER_PHONE);
        userPhone.setText(mUserPhone);
        submitBtn.setOnClickListener(this);
        leftBackIcon.setOnClickListener(this);
        userNameTips.setOnClickListener(this);

        // The name and address rows only display fetched values, so they are disabled.
        schoolNameLayout.setEnabled(false);
        schoolAddressLayout.setEnabled(false);
        // With no classId the class row opens the class picker and the whole school is loaded.
        // Otherwise the row shows a lock, is disabled, takes the address from the extra and loads
        // only that class.
        if (classId == null ){
            classSetArrow.setBackgroundResource(R.drawable.arrow_rignt_normal_icon);
            classSetLayout.setOnClickListener(this);
            getSchoolData();
        }else {
            classSetArrow.setBackgroundResource(R.drawable.lock_icon);
            schoolAddressText.setText(schoolAddress);
            classSetLayout.setEnabled(false);
            getClassData();
        }

        // The stored name is prefilled only if it is not all digits. isNumeric treats "" as
        // numeric too, so an empty name is not set, "12345" is skipped and "Li" is shown.
        if (!isNumeric(accountBean.data.user.name)){
            userNameEdit.setText(accountBean.data.user.name);
        }

        // Status "2" is the value getRemoteData stores on a status-2 reply; in that state the name
        // can no longer be edited.
        if (localPreferencesHelper.getString(LocalPreferencesHelper.USER_STATUS).equals("2")){
            userNameEdit.setEnabled(false);
        }

        userNameEdit.setOnFocusChangeListener(this);
        userNameEdit.setOnClickListener(this);
    }

    /**
     * Fetches the school's info. It fills the name and address and flattens each grade into one
     * header row followed by its class rows in classesList, which SelectClassActivity receives.
     */
    private void getSchoolData() {
        UserBusinessController.getInstance().getSchoolInfo(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                mSchoolId,
                new Listener<SchoolInfoBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        showProgressDialog("获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(SchoolInfoBean result, Object... objects) {
                        dismissProgressDialog(true);
                        mSchoolName = result.data.school.school_name;
                        mSchoolAddress = result.data.school.school_adr;
                        schoolNameText.setText(mSchoolName);
                        schoolAddressText.setText(mSchoolAddress);
                        // Grades whose class_num is 0 get no header row at all. school_grade_id
                        // must parse as an int, because Integer.parseInt throws on other text.
                        if (result.data.grade != null) {
                            for (int i = 0; i < result.data.grade.size(); i++) {
                                if (result.data.grade.get(i).class_num != 0) {
                                    String gradeName = result.data.grade.get(i).school_grade_name;
                                    ClassesBean gradeBean = new ClassesBean();
                                    gradeBean.gradeId = Integer.parseInt(result.data.grade.get(i).school_grade_id);
                                    gradeBean.name = gradeName;
                                    gradeBean.title = true;
                                    classesList.add(gradeBean);
                                    if (result.data.grade.get(i).class_list != null) {
                                        for (int j = 0; j < result.data.grade.get(i).class_list.size(); j++) {
                                            ClassesBean classesBean = new ClassesBean();
                                            classesBean.name = result.data.grade.get(i).class_list.get(j).class_name;
                                            classesBean.classId = result.data.grade.get(i).class_list.get(j).class_id;
                                            // Pre-checks a class only in redistribution mode,
                                            // matching it to the account's current classes by
                                            // name, not by id.
                                            if (redistribution && hasJoinClasses.containsValue(classesBean.name)){
                                                classesBean.check = true;
                                            }
                                            classesList.add(classesBean);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, Object... objects) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorMsg);
                        // An invalid-session error sends the user back to login after the toast.
                        if (errorMsg.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true );
                        }
                    }
                });
    }

    /**
     * Loads the single class given by classId. It builds one header row and one already-checked
     * class row, so a submit always sends exactly this class.
     */
    private void getClassData() {
        UserBusinessController.getInstance().getClassroomInfo(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                classId,
                new Listener<CreateGradeBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        showProgressDialog("正在获取班级信息,请稍候...");
                    }

                    @Override
                    public void onComplete(CreateGradeBean result, Object... objects) {
                        dismissProgressDialog(true);
                        mSchoolName = result.data.school_name;
                        schoolNameText.setText(mSchoolName);
                        classSetText.setText(result.data.class_name);
                        ClassesBean gradeBean = new ClassesBean();
                        gradeBean.title = true;
                        gradeBean.gradeId = result.data.grade_id;
                        // The header name is a fixed literal, not a name from the server, and it
                        // is sent as grade_name in the payload.
                        gradeBean.name = "小班";
                        classesList.add(gradeBean);
                        ClassesBean classesBean = new ClassesBean();
                        classesBean.check = true;
                        classesBean.name = result.data.class_name;
                        classesBean.classId = result.data.class_id;
                        classesList.add(classesBean);

                    }

                    @Override
                    public void onFail(String errorMsg, Object... objects) {
                        dismissProgressDialog(false);
                        // Unlike the other requests, a failure here only shows the message and
                        // does not redirect to login.
                        ToastUtils.showView(getActivity(), errorMsg);
                    }
                });
    }
    /**
     * Resets the other rows' highlights, and highlights the name row only while it has focus. The
     * arrow icon is reset only in selectable mode, so the lock icon stays when classId is set.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        schoolAddressLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        classSetLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        if (classId == null) {
            classSetArrow.setBackgroundResource(R.drawable.arrow_rignt_normal_icon);
        }
        switch (v.getId()) {
            case R.id.user_name_edit:
                if (hasFocus) {
                    userNameLayout.setBackgroundResource(R.drawable.edit_fouce_bg);
                } else {
                    userNameLayout.setBackgroundResource(R.drawable.edit_normal_bg);
                }
                break;
        }
    }

    /**
     * Clears every highlight first, then applies the one for the clicked view.
     */
    @Override
    public void onClick(View v) {
        schoolNameLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        schoolAddressLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        classSetLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        if (classId == null) {
            classSetArrow.setBackgroundResource(R.drawable.arrow_rignt_normal_icon);
        }
        userNameLayout.setBackgroundResource(R.drawable.edit_normal_bg);
        switch (v.getId()) {
            case R.id.left_back_icon:
                backDialog();
                break;
            case R.id.user_name_edit:
                userNameLayout.setBackgroundResource(R.drawable.edit_fouce_bg);
                break;
            case R.id.user_name_tips:
                // "请选择" is the class row's placeholder, so a job can only be chosen after a class
                // is picked.
                if (classSetText.getText().toString().trim().equals("请选择")) {
                    ToastUtils.show(this, "请先选择班级信息");
                    return;
                }
                JobPositionActivity.launch(this);
                break;
            case R.id.class_set_layout:
                hideSoftInput();
                classSetLayout.setBackgroundResource(R.drawable.edit_fouce_bg);
                classSetArrow.setBackgroundResource(R.drawable.arrow_rignt_fouce_icon);
                // Passes the current rows, including checks, to the picker. Its result comes back
                // through onActivityResult request 300.
                SelectClassActivity.launch(this, classesList);
                break;
            // The checks run in this order: class chosen, name filled, then job chosen. The first
            // failing check shows a toast and stops.
            case R.id.submit_btn:
                hideSoftInput();
                mUserName = userNameEdit.getText().toString().trim();
                if (classSetText.getText().toString().trim().equals("请选择")) {
                    ToastUtils.show(this, "请选择你任职的班级");
                    return;
                }
                if (TextUtils.isEmpty(mUserName)) {
                    ToastUtils.show(this, "请填写您的名称");
                    return;
                }
                // "职务选择" is the job row's placeholder text, meaning no job has been chosen yet.
                if (userNameTips.getText().toString().trim().equals("职务选择")) {
                    ToastUtils.show(this, "请选择职务");
                    return;
                }
                // The payload and the count are rebuilt from classesList on each submit.
                choiceClass.clear();
                int gradeId = -1;
                ClassBean.DataBean dataBean = null;
                choiceCount = 0;
                // 按年级分组收集已勾选的班级，未选班级的年级不提交
                for (int i = 0; i < classesList.size(); i++) {
                    // A header with a new gradeId starts a group, and the previous group is
                    // dropped if nothing in it was checked. For rows G1, c1 (checked), c2, G2, c3,
                    // G1 keeps [c1], and G2 is removed at the last row, leaving one group.
                    if (classesList.get(i).title && classesList.get(i).gradeId != gradeId) {
                        if (dataBean != null && dataBean.class_list.size() == 0) {
                            choiceClass.remove(dataBean);
                        }
                        gradeId = classesList.get(i).gradeId;
                        dataBean = new ClassBean.DataBean();
                        dataBean.grade_id = classesList.get(i).gradeId;
                        dataBean.grade_name = classesList.get(i).name;
                        choiceClass.add(dataBean);
                    }
                    // Counts and adds the checked class rows. This assumes the first row is a
                    // header, otherwise dataBean is still null here.
                    if (!classesList.get(i).title && classesList.get(i).check) {
                        choiceCount ++;
                        dataBean.class_list.add(classesList.get(i).classId);
                    }
                    // The last group has no following header to trigger its removal, so it is
                    // checked here at the final row. An empty list never enters the loop and sends
                    // an empty array.
                    if (i == classesList.size() - 1 && dataBean.class_list.size() == 0) {
                        choiceClass.remove(dataBean);
                    }
                }
                Log.e("====", gson.toJson(choiceClass));
                // Index 0 ("再去看看") only closes the dialog, and index 1 sends the application.
                new DialogUtils(this, "center", true)
                        .setMessage("为保障信息安全，申请需要进行审核，请确保信息无误。")
                        .setButtons("再去看看", "确认提交", new DialogUtils.OnDialogButtonClickListener() {
                    @Override
                    public void onDialogButtonClick(Context context, DialogUtils dialog, Dialog alertDialog, int viewId, int index) {
                        if (index == 0) {
                            alertDialog.dismiss();
                        } else if (index == 1) {
                            // "search" maps to join_type "1" and "qr" maps to "0".
                            String join_type = "";
                            if (from.equals("search")){
                                join_type = "1";
                            }else if (from.equals("qr")){
                                join_type = "0";
                            }
                            // Sends the token, the name, the grouped class JSON, the job text, the
                            // school id and the join type.
                            UserBusinessController.getInstance().applyJoinClass(
                                    localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                    mUserName,
                                    gson.toJson(choiceClass),
                                    userNameTips.getText().toString().trim(),
                                    mSchoolId,
                                    join_type,
                                    new Listener<AddClassBean>() {
                                        @Override
                                        public void onStart(Object... objects) {
                                            showProgressDialog("正在提交数据中，请稍候...");
                                        }

                                        @Override
                                        public void onComplete(AddClassBean result, Object... objects) {
                                            dismissProgressDialog(false);
                                            // The submitted name is saved locally before the next
                                            // step.
                                            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_NAME, mUserName);
                                            if (from.equals("search")) {
                                                // In the search flow the status is set to "1", the
                                                // review screen opens and every other activity is
                                                // closed.
                                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "1");
                                                ReviewingActivity.launch(getActivity(),"0");
                                                ActivitiesHelper.getInstance().closeExcept(ReviewingActivity.class);
                                            } else if (from.equals("qr")) {
                                                // In the QR flow the status is fetched again to
                                                // decide which screen comes next.
                                                getRemoteData();
                                            }
                                        }

                                        @Override
                                        public void onFail(String errorMsg, Object... objects) {
                                            dismissProgressDialog(false);
                                            ToastUtils.show(getActivity(), errorMsg);
                                            if (errorMsg.equals(ErrorUtil.userInvalid)){
                                                LoginActivity.launch(getActivity(),true );
                                            }
                                        }
                                    });
                        }
                    }
                }).create().show();
                break;
        }
    }

    /**
     * Requests the user status with argument 2 and always stores the returned status. Only for
     * status 2 does it merge the classes, school and name into the cached account JSON, keeping
     * its other fields, and move on.
     */
    public void getRemoteData() {
        UserBusinessController.getInstance().getUserStatus(
                localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                2,
                new Listener<AccountBean>() {
                    @Override
                    public void onStart(Object... objects) {
                        showProgressDialog("获取数据中,请稍候...");
                    }
                    @Override
                    public void onComplete(AccountBean result, Object... objects) {
                        dismissProgressDialog(false);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, result.data.status + "");
                        if (result.data.status == 2) {
                            AccountBean accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
                            accountBean.data.classes = result.data.classes;
                            accountBean.data.school = result.data.school;
                            accountBean.data.user.name = result.data.user.name;
                            String json = gson.toJson(accountBean);
                            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, json);
                            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, "2");
                            // If the server lists as many classes as were checked (2 chosen, 2
                            // returned), the welcome screen opens and the other activities close.
                            // Otherwise the main screen opens and this one stays in the stack.
                            if (result.data.classes.size() == choiceCount){
                                WelcomeActivity.launch(CreateSchoolActivity.this,mUserName);
                                ActivitiesHelper.getInstance().closeExcept(WelcomeActivity.class);
                            }else{
                                MainActivity.launch(CreateSchoolActivity.this);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorMsg, Object... objects) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), errorMsg);
                        if (errorMsg.equals(ErrorUtil.userInvalid)){
                            LoginActivity.launch(getActivity(),true );
                        }
                    }
                });

    }

    /**
     * Routes the back key through the same confirmation as the back icon. Returning true consumes
     * the event.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled pickers leave the current state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request 200 returns the chosen job name, which replaces the job row's text.
            case 200:
                String jobStr = data.getStringExtra("job");
                userNameTips.setText(jobStr);
                break;
            // Request 300 replaces classesList with the picker's rows and rebuilds the class text.
            // If nothing is checked the placeholder comes back, so submit blocks again.
            case 300:
                Bundle bundle = data.getBundleExtra("bundle");
                if (bundle != null && bundle.getSerializable("grade") != null) {
                    ArrayList<ClassesBean> tempList = (ArrayList<ClassesBean>) bundle.getSerializable("grade");
                    classesList.clear();
                    classesList.addAll(tempList);
                    classStringBuffer.delete(0, classStringBuffer.length());
                    for (ClassesBean item : tempList) {
                        if (item.check)
                            classStringBuffer.append(item.name + ",");
                    }
                    if (classStringBuffer.length() > 0) {
                        classSetText.setText(classStringBuffer.toString().substring(0, classStringBuffer.length() - 1));
                    }else {
                        classSetText.setText("请选择");
                    }
                }
        }
    }

    /**
     * Asks for confirmation only while the class, name or job is incomplete. mUserName is set only
     * on submit, so before the first submit the dialog always appears.
     */
    public void backDialog() {
        if (classSetText.getText().toString().trim().equals("请选择") ||
                TextUtils.isEmpty(mUserName) ||
                userNameTips.getText().toString().trim().equals("职务选择")) {
            new DialogUtils(this, "center", true)
                    .setMessage("离成功只差一步真的要在此放弃么？")
                    .setButtons("取消", "退出", new DialogUtils.OnDialogButtonClickListener() {
                @Override
                public void onDialogButtonClick(Context context, DialogUtils dialog, Dialog alertDialog, int viewId, int index) {
                    if (index == 0) {
                        alertDialog.dismiss();
                    } else if (index == 1) {
                        alertDialog.dismiss();
                        finish();
                    }
                }
            }).create().show();
        } else {
            finish();
        }
    }


    /**
     * Matches the whole string against digits only. "" and "123" return true, and "12a" returns
     * false.
     */
    public boolean isNumeric(String str){
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches() ){
            return false;
        }
        return true;
    }

}
