/*
 * Screen for picking one class of a school for a join application. It is launched for a result and
 * loads the school's classes grouped by grade. Grades are flattened into a header row followed by
 * one row per class. Tapping a class returns a ClassInfoBean with its id and name, plus the row
 * position the caller passed in. The map, class id and type from the launch are handed to the
 * adapter.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassInfoBean;
import com.caldedex.controller.bean.ClassListAllBean;
import com.caldedex.controller.bean.ClassListAllSectionBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.yg.utils.RxUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 入班申请选择班级：按年级分组列出园所班级，选中一个返回 CLASS_BEAN 和 position
 */
public class SelectClassActivity extends BaseActivity {
    private List<ClassListAllSectionBean> sectionBeans = new ArrayList<>();
    private SelectClassListAdapter adapter;
    private String school_id;
    private int position;

    /**
     * The short form passes type -1, which is also the default read in onCreate.
     */
    public static void launch(Activity activity, String school_id, Map<String, ClassInfoBean> resultBean, int position, String class_id) {
        launch(activity, school_id, resultBean, position, class_id, -1);
    }

    /**
     * @param type 0 为修改申请
     */
    public static void launch(Activity activity, String school_id, Map<String, ClassInfoBean> resultBean, int position, String class_id, int type) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        intent.putExtra("school_id", school_id);
        // The map is copied into a HashMap to travel as a Serializable extra; null passes through
        // unchanged.
        intent.putExtra("resultBean", resultBean == null ? null : new HashMap<>(resultBean));
        intent.putExtra("position", position);
        intent.putExtra("class_id", class_id);
        intent.putExtra("type", type);
        // Uses JoinClassApplyActivity.RESULT_CODE as the request code, so the caller's
        // onActivityResult can recognise this screen's answer.
        activity.startActivityForResult(intent, JoinClassApplyActivity.RESULT_CODE);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_class_list);
        school_id = getIntent().getStringExtra("school_id");
        // The caller's row position, -1 if missing, is echoed back with the result so the caller
        // knows which row to fill.
        position = getIntent().getIntExtra("position", -1);
        XSDToolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectClassListAdapter(sectionBeans);
        adapter.setResultBean((Map<String, ClassInfoBean>) getIntent().getSerializableExtra("resultBean"));
        adapter.setClassId(getIntent().getStringExtra("class_id"));
        adapter.setType(getIntent().getIntExtra("type", -1));
        adapter.setItemClickListener(new SelectClassListAdapter.ItemClickListener() {
            @Override
            public void selectClass(ClassListAllBean.ResultBean.ClassesBean classesBean) {
                // Only class id and name are filled; the caller sets any other fields on the
                // returned bean.
                ClassInfoBean classInfoBean = new ClassInfoBean();
                classInfoBean.setClass_id(classesBean.getClass_id());
                classInfoBean.setClass_name(classesBean.getClass_name());
                Intent data = new Intent();
                data.putExtra("CLASS_BEAN", classInfoBean);
                data.putExtra("position", position);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        // Fetched after the adapter is attached, so notifyDataSetChanged in the callback redraws
        // the list it is already showing.
        getClassList();
    }

    private void getClassList() {
        showProgressDialog("获取数据中。。。");
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .getSchoolClassList(AccountManager.getInitialize().getToken(), school_id)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ClassListAllBean>(compositeDisposable) {
                    @Override
                    public void success(ClassListAllBean data) {
                        dismissProgressDialog();
                        // Clearing first keeps a repeated load from appending duplicate rows.
                        sectionBeans.clear();
                        if (data != null && data.getResult() != null) {
                            for (ClassListAllBean.ResultBean resultBean : data.getResult()) {
                                // One grade with two classes adds three rows: the grade header,
                                // then two class rows. A grade with null classes adds only its
                                // header.
                                sectionBeans.add(new ClassListAllSectionBean(true, resultBean.getGrade_name()));
                                if (resultBean.getClasses() != null) {
                                    for (ClassListAllBean.ResultBean.ClassesBean classesBean : resultBean.getClasses()) {
                                        sectionBeans.add(new ClassListAllSectionBean(classesBean));
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {
                        // On failure only the progress dialog closes; the list keeps what it had,
                        // which is empty on the first load.
                        dismissProgressDialog();
                    }
                });
    }
}
