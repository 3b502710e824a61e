/*
 * Shows one class's details and a three-column grid of function tiles. The class bean arrives as a
 * Serializable inside a Bundle stored under the extra key bundle, as launch writes it. The tile
 * list is built from parallel arrays and handed to ClassroomFunctionAdapter together with the
 * screen width and the class bean. The signed-in account is parsed into a static field from the
 * JSON kept in local preferences.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class ClassroomActivity extends BaseActivity {
    private TextView tv_classname;
    private TextView tv_schoolname;
    private TextView tv_address;
    private RecyclerView rv_functionList;
    private ArrayList<FunctionBean> functionList;
    private ClassroomFunctionAdapter classroomFunctionAdapter;
    /**
     * icon, title and targetPage are read by the same index in initData, whose loop is bounded by
     * title.length, so icon and targetPage need at least as many entries as title.
     */
    private int[] icon = {R.drawable.img_schoolqr,R.drawable.icon_help};
    private String[] title = {"班级二维码","请求帮助"};
    /**
     * The adapter uses each entry as an intent action; an empty string makes that tile do nothing
     * on click.
     */
    private String[] targetPage = {"com.sytero.teacher.ui.personalCenter.ClassInfoActivity", "",""};
    public static AccountBean accountBean;

    private LocalPreferencesHelper localPreferencesHelper;
    private AccountBean.Data.ClassRoomBean classRoomBean;

    public static void launch(Activity activity, AccountBean.Data.ClassRoomBean classroomBean) {
        Intent intent = new Intent(activity, ClassroomActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("classroomBean",classroomBean);
        intent.putExtra("bundle",bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        // Stored statically so it stays reachable through the class; it is parsed before the views
        // are built.
        accountBean = new Gson().fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
        initView();
        initData();
        Intent intent = getIntent();
        Bundle bundle=intent.getBundleExtra("bundle");
        // If the bean is null nothing is filled in and no adapter is set, so the grid stays empty.
        classRoomBean = (AccountBean.Data.ClassRoomBean) bundle.get("classroomBean");
        if (classRoomBean!=null){
            tv_classname.setText(classRoomBean.class_name);
            tv_schoolname.setText(classRoomBean.school_name);
            // The address is always shown as fixed placeholder text.
            tv_address.setText("无");

            classroomFunctionAdapter = new ClassroomFunctionAdapter();
            rv_functionList.setAdapter(classroomFunctionAdapter);
            // The screen width lets each tile set its height; functionList is already built
            // because initData ran above.
            classroomFunctionAdapter.setList(getActivity(), functionList, getActivity().getWindowManager().getDefaultDisplay().getWidth(),this.classRoomBean);
        }

    }

    public void initView() {
        tv_classname = (TextView) findViewById(R.id.classname);
        tv_schoolname = (TextView) findViewById(R.id.schoolname);
        tv_address = (TextView) findViewById(R.id.address);
        rv_functionList = (RecyclerView) findViewById(R.id.functionlist);
        // Three columns, matching the divide-by-three in FunctionHolder's tile height.
        rv_functionList.setLayoutManager(new GridLayoutManager(getContext(), 3));
    }

    public void initData() {
        functionList = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            FunctionBean functionBean = new FunctionBean();
            functionBean.icon = icon[i];
            functionBean.title = title[i];
            // A zero badge count hides the red point in the adapter.
            functionBean.redPoint = 0;
            functionBean.targetPage = targetPage[i];
            functionList.add(functionBean);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 班级功能项
     */
    class FunctionBean {
        public int icon;
        public String title;
        public int redPoint;
        public String targetPage;
    }
}
