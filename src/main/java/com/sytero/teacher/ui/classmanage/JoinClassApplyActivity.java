/*
 * Collects a teacher's application to join one or more classes of a school and submits it to the
 * server. The screen is started either with a school id and class id, which loads school details
 * remotely, or with a ClassDetailsBean, which prefills name, class and job. Every chosen class
 * lives in classInfoBeans, which the single-class row, the RecyclerView adapter, the class
 * picker's exclusion map and the submitted JSON all read. Class choices come back through
 * onActivityResult, and job choices come from a wheel dialog fed by the job list fetched in init.
 * The submit button stays enabled only while a name is entered and every class has both a name and
 * a job.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassDetailsBean;
import com.caldedex.controller.bean.ClassInfoBean;
import com.caldedex.controller.bean.JoinParkInfoBean;
import com.caldedex.controller.bean.TeacherPositionBean;
import com.caldedex.controller.event.JoinClassApplyEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.EditTextHintView;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.wheelSelect.BottomWheelSelectDialog;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.VerifyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinClassApplyActivity extends BaseActivity implements SelectAddClassAdapter.ItemOnClickListener {

    /**
     * Request code expected on results from the class picker; onActivityResult ignores any other
     * code.
     */
    public static final int RESULT_CODE = 100;

    @BindView(R.id.toolbar)
    XSDToolbar toolbar;

    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.tv_park_address)
    TextView tvParkAddress;

    @BindView(R.id.edit_name)
    EditTextHintView editName;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.layout_class)
    LinearLayout layoutClass;

    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_class)
    TextView tvClass;

    @BindView(R.id.layout_jobs)
    LinearLayout layoutJobs;

    @BindView(R.id.tv_jobs)
    TextView tvJobs;

    @BindView(R.id.layout_add_class)
    LinearLayout layoutAddClass;

    @BindView(R.id.rl_recyclerView)
    RelativeLayout rlRecyclerView;

    @BindView(R.id.button)
    TextView button;

    @BindView(R.id.layout_name)
    LinearLayout layoutName;
    @BindView(R.id.layout_root)
    LinearLayout layoutRoot;
    @BindView(R.id.rl_jobs)
    RelativeLayout rlJobs;


    /**
     * Filled from the intent extras in init and passed to the remote lookup and to the class
     * picker; either may be null when the activity is launched with a ClassDetailsBean.
     */
    private String school_id = "";
    private String class_id = "";

    /**
     * Job names for the wheel dialog, appended once by getTeacherPosition; the dialog's selected
     * index comes from matching against this list.
     */
    private List<String> teacherJbos = new ArrayList<>();

    /**
     * Every class in the application, in display order. The adapter receives this list at
     * construction, so each change here is followed by notifyDataSetChanged, and submitData sends
     * it as JSON.
     */
    private List<ClassInfoBean> classInfoBeans = new ArrayList<>();

    private SelectAddClassAdapter selectAddClassAdapter;
    private Gson gson;
    /**
     * Holds the last successful school lookup; only getJoinParkInfo writes it.
     */
    private JoinParkInfoBean joinParkInfoBean = null;
    private ClassDetailsBean classDetailsBean = null;
    private ClassInfoBean classInfoBean = null;

    /**
     * Rebuilt by every getMapClassInfoData call and dropped by deleteClass once no class is left.
     */
    private Map<String, ClassInfoBean> infoBeanMap = null;

    /**
     * Starts the screen for a school and class looked up on the server; init calls getJoinParkInfo
     * when either id is non-empty.
     */
    public static void launch(Activity activity, String school_id, String class_id) {
        Intent intent = new Intent(activity, JoinClassApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("school_id", school_id);
        bundle.putString("class_id", class_id);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Starts the screen prefilled from an existing ClassDetailsBean; its approve id is sent with
     * the submission.
     */
    public static void launch(Activity activity, ClassDetailsBean classDetailsBean) {
        Intent intent = new Intent(activity, JoinClassApplyActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ClassDetailsBean", classDetailsBean);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_class_apply);
        // Views must be bound before init, because init sets listeners and text on them.
        ButterKnife.bind(this);
        init();
    }

    @OnClick({R.id.tv_class, R.id.layout_add_class, R.id.tv_jobs, R.id.button})
    public void onClick(View v) {
        // Each branch either opens a picker or changes classInfoBeans, so the button state is
        // worked out again wherever the list can change.
        switch (v.getId()) {
            case R.id.tv_class:
                hideSoftInputFocusable();
                // With a prefilled bean the picker gets row index 0 and the current class id of
                // the first entry, so the result replaces that entry; without one, index -1 makes
                // the result a new row.
                if (classDetailsBean != null) {
                    SelectClassActivity.launch(this, classDetailsBean.getSchool_id(), getMapClassInfoData(), 0,
                            classInfoBeans.get(0).getClass_id(), 0);
                } else {
                    SelectClassActivity.launch(this, school_id, getMapClassInfoData(), -1, "");
                }
                break;
            case R.id.layout_add_class:
                // Adds an empty row for the user to fill. The empty row has no class name or job,
                // so isClassNameAndJobs returns true and the button is disabled until it is
                // completed.
                classInfoBeans.add(new ClassInfoBean());
                selectAddClassAdapter.notifyDataSetChanged();
                if (!isClassNameAndJobs() && !TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                break;
            case R.id.tv_jobs:
                showAdjustPositionDialog(-1, tvJobs.getText().toString());
                break;
            case R.id.button:
                hideSoftInputFocusable();
                submitData();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Data with the class picked in SelectClassActivity: a position of -1 means a new class,
        // any other value is the row it replaces.
        if (requestCode == RESULT_CODE && data != null) {
            ClassInfoBean info = (ClassInfoBean) data.getSerializableExtra("CLASS_BEAN");
            int position = data.getIntExtra("position", -1);
            if (position == -1) {
                // The first added class switches the screen from the single-class row to the list
                // with its add-class button.
                classInfoBeans.add(info);
                layoutClass.setVisibility(View.GONE);
                rlRecyclerView.setVisibility(View.VISIBLE);
                layoutAddClass.setVisibility(View.VISIBLE);
                selectAddClassAdapter.notifyDataSetChanged();
            } else {
                if (classDetailsBean != null) {
                    // Carries the job already chosen for that row over to the new class, so
                    // changing the class keeps the job; an empty job is stored as null.
                    if (!TextUtils.isEmpty(classInfoBeans.get(position).getPosition())) {
                        info.setPosition(classInfoBeans.get(position).getPosition());
                    } else {
                        info.setPosition(null);
                    }
                    // In prefilled mode the class shows in tvClass instead of the list, so only
                    // the label is updated and the adapter is not notified.
                    tvClass.setText(info.getClass_name());
                    classInfoBeans.remove(position);
                    classInfoBeans.add(position, info);
                    if (!isClassNameAndJobs() && !TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                } else {
                    if (!TextUtils.isEmpty(classInfoBeans.get(position).getPosition())) {
                        info.setPosition(classInfoBeans.get(position).getPosition());
                    } else {
                        info.setPosition(null);
                    }
                    classInfoBeans.remove(position);
                    classInfoBeans.add(position, info);
                    selectAddClassAdapter.notifyDataSetChanged();
                    if (!isClassNameAndJobs() && !TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                        button.setEnabled(true);
                    } else {
                        button.setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Keys every chosen class by its class id for the picker. Rows that share a class id collapse
     * to the last one, and an empty list gives an empty map, never null.
     */
    private Map<String, ClassInfoBean> getMapClassInfoData() {
        infoBeanMap = new HashMap<>();
        if (classInfoBeans.size() > 0) {
            for (ClassInfoBean classInfoBean : classInfoBeans) {
                infoBeanMap.put(classInfoBean.getClass_id(), classInfoBean);
            }
        }
        return infoBeanMap;
    }

    private void init() {
        Intent intent = getIntent();
        // Both ids are null when the activity was started with a ClassDetailsBean, and the bean is
        // null when it was started with ids.
        school_id = intent.getStringExtra("school_id");
        class_id = intent.getStringExtra("class_id");
        classDetailsBean = (ClassDetailsBean) intent.getSerializableExtra("ClassDetailsBean");

        // The adapter is attached before any data arrives, so the later additions from setInfoData
        // or the school lookup show after notify or relayout.
        selectAddClassAdapter = new SelectAddClassAdapter(this, classInfoBeans);
        selectAddClassAdapter.setItemOnClickListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(selectAddClassAdapter);
        gson = new Gson();
        // Job names load on every launch, whichever launch variant was used.
        getTeacherPosition();
        if (!TextUtils.isEmpty(school_id) || !TextUtils.isEmpty(class_id)) {
            getJoinParkInfo(school_id, class_id);
        }
        if (classDetailsBean != null) {
            setInfoData();
        }

        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Enables the button when text is present and every class is complete, and disables it
        // when the field is emptied. When text is present but a class is incomplete, the button
        // keeps its current state.
        editName.getEditView().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    if (!isClassNameAndJobs()) {
                        button.setEnabled(true);
                    }
                } else {
                    button.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Any touch on the root moves focus off the name field and hides the keyboard. Returning
        // false lets the touch still reach child views.
        layoutRoot.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                layoutRoot.setFocusable(true);
                layoutRoot.setFocusableInTouchMode(true);
                layoutRoot.requestFocus();
                hideSoftInput();
                return false;
            }
        });

    }

    /**
     * Same focus steal as the root touch listener, used before opening a picker or submitting so
     * the keyboard is out of the way.
     */
    private void hideSoftInputFocusable() {
        layoutRoot.setFocusable(true);
        layoutRoot.setFocusableInTouchMode(true);
        layoutRoot.requestFocus();
        hideSoftInput();
    }


    /**
     * Checks again what the button state implies: first an empty name, then an incomplete class
     * list, each showing a toast and stopping. It then sends the whole list as Gson JSON.
     */
    private void submitData() {
        if (TextUtils.isEmpty(editName.getEditView().getText().toString())) {
            ToastUtils.show(this, "请输入全名");
            return;
        }
        if (isClassNameAndJobs()) {
            ToastUtils.show(this, "请选择您的岗位");
            return;
        }
        joinClassApply(editName.getEditView().getText().toString(), gson.toJson(classInfoBeans));
    }


    /**
     * Builds the single entry from the bean, keeping its job, so the button can be enabled at
     * once. The class row stays selectable and the job row is shown.
     */
    private void setInfoData() {
        classInfoBean = new ClassInfoBean();
        classInfoBean.setClass_id(classDetailsBean.getClass_id());
        classInfoBean.setPosition(classDetailsBean.getPosition());
        classInfoBean.setClass_name(classDetailsBean.getClass_name());
        classInfoBeans.add(classInfoBean);
        tvParkName.setText(classDetailsBean.getSchool().getSchool_name());
        tvParkAddress.setText(classDetailsBean.getSchool().getSchool_adr());
        // When VerifyUtils judges the stored name an integer the field is left blank, so the user
        // must type a real name.
        editName.getEditView().setText(VerifyUtils.isInteger(classDetailsBean.getName()) ? "" : classDetailsBean.getName());
        ivArrow.setVisibility(View.VISIBLE);
        layoutJobs.setVisibility(View.VISIBLE);
        tvClass.setEnabled(true);
        tvClass.setText(classDetailsBean.getClass_name());
        tvJobs.setText(classDetailsBean.getPosition());
        button.setEnabled(true);
    }


    /**
     * A progress dialog covers the request, and both callbacks dismiss it.
     */
    private void getJoinParkInfo(String schoolId, String classId) {
        showProgressDialog("获取数据中。。。");
        HttpStore
                .getInstance()
                .createApi(ClassManangeApi.class)
                .getJoinSchooleInfo(AccountManager
                        .getInitialize()
                        .getToken(), schoolId, classId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<JoinParkInfoBean>(compositeDisposable) {
                    @Override
                    public void success(JoinParkInfoBean joinParkInfoBean) {
                        dismissProgressDialog();
                        if (joinParkInfoBean != null) {
                            JoinClassApplyActivity.this.joinParkInfoBean = joinParkInfoBean;
                            tvParkName.setText(joinParkInfoBean.getSchool().getSchool_name());
                            // Province, city, area and street address are joined with no
                            // separators.
                            tvParkAddress.setText(joinParkInfoBean.getSchool().getProvince() + joinParkInfoBean.getSchool().getCity() + joinParkInfoBean.getSchool().getArea() + joinParkInfoBean.getSchool().getSchool_adr());
                            // Prefills the name from the logged-in account, with that word
                            // removed. A purely numeric result is left blank, as in setInfoData.
                            String name = AccountManager.getInitialize().getUserInfo().name.replace("老师","");
                            editName.getEditView().setText(VerifyUtils.isInteger(name) ? "" : name);
                            // When the server names a class, it is locked in: the arrow is hidden,
                            // tvClass is disabled and the job row is shown. The entry has no job
                            // yet, so the button stays disabled until one is picked.
                            if (joinParkInfoBean.getClass_info() != null) {
                                classInfoBean = new ClassInfoBean();
                                classInfoBean.setClass_id(joinParkInfoBean.getClass_info().getClass_id());
                                classInfoBean.setClass_name(joinParkInfoBean.getClass_info().getClass_name());
                                classInfoBeans.add(classInfoBean);
                                ivArrow.setVisibility(View.GONE);
                                tvClass.setEnabled(false);
                                tvClass.setText(joinParkInfoBean.getClass_info().getClass_name());

                                layoutJobs.setVisibility(View.VISIBLE);
                            } else {
                                // With no class from the server, the user must pick one through
                                // tvClass; the job row stays hidden until the list view takes
                                // over.
                                tvClass.setEnabled(true);
                                ivArrow.setVisibility(View.VISIBLE);
                                layoutJobs.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissProgressDialog();
                    }
                });
    }

    /**
     * class_list is the JSON of classInfoBeans. The approve id is 0 unless the screen was
     * prefilled from a ClassDetailsBean.
     */
    private void joinClassApply(String name, String class_list) {
        showProgressDialog("数据提交中...");
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .joinClassApply(
                        AccountManager.getInitialize().getToken(), name, class_list, classDetailsBean == null ? 0 : classDetailsBean.getApprove_id())

                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data data) {
                        dismissProgressDialog();
                        if (data != null) {
                            // The stored account is updated before navigating, so the next screen
                            // reads the new classes, school and status.
                            AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);
                            // Status 2 opens the class list and status 1 opens the audit-state
                            // screen. Any other status only posts the event and finishes.
                            if (data.status == 2) {
                                MineClassActivity.launch(JoinClassApplyActivity.this, "show", data.school.school_id, data.school.school_name);
                            } else if (data.status == 1) {
                                JoinClassAuditStateActivity.launch(JoinClassApplyActivity.this, "show", data.school.school_name);
                            }
                            // Lets other subscribers on the common bus react to the submission
                            // before this screen closes.
                            EventBusUtil.getInstance().getCommonEventBus().post(new JoinClassApplyEvent());
                            finish();
                        } else {
                            ToastUtils.show(JoinClassApplyActivity.this, "申请入班失败");
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissProgressDialog();
                    }
                });
    }


    /**
     * Runs without a progress dialog, and failure is silent. The job dialog then opens with an
     * empty list.
     */
    private void getTeacherPosition() {
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .teacherJbosList(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<TeacherPositionBean>(compositeDisposable) {
                    @Override
                    public void success(TeacherPositionBean teacherPositionBean) {
                        if (teacherPositionBean != null) {
                            JoinClassApplyActivity.this.teacherJbos.addAll(teacherPositionBean.getResult());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                    }
                });
    }

    /**
     * position is the list row to update, or -1 when called from the single-class job field.
     */
    private void showAdjustPositionDialog(int position, String jobsStr) {
        BottomWheelSelectDialog.Builder builder = new BottomWheelSelectDialog.Builder(this);
        builder.setTitleText("选择岗位")
                .setData(teacherJbos)
                .setSelectPos(jobsPositiont(jobsStr))
                .listener(new BottomWheelSelectDialog.Listener() {
                    @Override
                    public void onItemSelected(Dialog dialog, int[] positions, String[] values) {
                        // A visible job row means single-class mode, so the job goes to tvJobs and
                        // entry 0. Otherwise the chosen row is updated and the adapter refreshed.
                        if (layoutJobs.getVisibility() == View.VISIBLE) {
                            tvJobs.setText(values[0]);
                            classInfoBeans.get(0).setPosition(values[0]);
                            // In single-class mode the button depends only on the job label and
                            // the name, not on isClassNameAndJobs.
                            if (TextUtils.isEmpty(tvJobs.getText().toString()) || TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                                button.setEnabled(false);
                            } else {
                                button.setEnabled(true);
                            }
                        } else {
                            classInfoBeans.get(position).setPosition(values[0]);
                            selectAddClassAdapter.notifyDataSetChanged();
                            if (isClassNameAndJobs() || TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                                button.setEnabled(false);
                            } else {
                                button.setEnabled(true);
                            }
                        }
                        dialog.dismiss();
                    }
                })
                .build()
                .show();

    }

    /**
     * Finds the index of the current job to preselect it in the wheel. For jobs A, B, C and "B"
     * the result is 1; for an empty or unknown job, or before the list has loaded, the result is
     * 2.
     */
    private int jobsPositiont(String jobs) {
        if (!TextUtils.isEmpty(jobs) && teacherJbos != null && teacherJbos.size() > 0) {
            for (int i = 0; i < teacherJbos.size(); i++) {
                if (TextUtils.equals(teacherJbos.get(i).toString(), jobs)) {
                    return i;
                }
            }
        }
        return 2;
    }

    /**
     * Opens the class picker for a list row, passing its index so the result replaces that row,
     * and its class id.
     */
    @Override
    public void setSelectClass(int position, ClassInfoBean classInfoBean) {

        SelectClassActivity.launch(this, school_id, getMapClassInfoData(), position, classInfoBean.getClass_id());
    }

    /**
     * Opens the job wheel for a list row, preselecting that row's current job.
     */
    @Override
    public void setSelectJobs(int position, ClassInfoBean classInfoBean) {
        showAdjustPositionDialog(position, classInfoBean.getPosition());
    }

    /**
     * Removes a row and recomputes the button state. When the last row goes, the screen returns to
     * the single-class row and the picker map is discarded.
     */
    @Override
    public void deleteClass(int position) {
        classInfoBeans.remove(position);
        selectAddClassAdapter.notifyDataSetChanged();
        if (classInfoBeans.size() == 0) {
            rlRecyclerView.setVisibility(View.GONE);
            layoutClass.setVisibility(View.VISIBLE);
            layoutAddClass.setVisibility(View.GONE);
            button.setEnabled(false);
            classInfoBeans.clear();
            if (infoBeanMap != null) {
                infoBeanMap.clear();
                infoBeanMap = null;
            }
            selectAddClassAdapter.notifyDataSetChanged();
        } else {
            if (!isClassNameAndJobs() && !TextUtils.isEmpty(editName.getEditView().getText().toString())) {
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
            }
        }
    }

    /**
     * Returns true when the application is incomplete: there are no classes, or any class lacks a
     * job or a name. For example, two rows where the second has no job give true.
     */
    private boolean isClassNameAndJobs() {
        if (classInfoBeans.size() == 0) {
            return true;
        }
        for (ClassInfoBean classInfoBean : classInfoBeans) {
            if (TextUtils.isEmpty(classInfoBean.getPosition())
                    || TextUtils.isEmpty(classInfoBean.getClass_name())) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Empties the shared list before the base class tears down the activity.
        if (classInfoBeans != null) {
            classInfoBeans.clear();
        }
        super.onDestroy();
    }
}
