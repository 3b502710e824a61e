/*
 * Shows the teacher's classes grouped by grade, with a header row before each grade. On create it
 * reads the access token and user id from preferences and requests the grade list. The response is
 * sorted by grade id, header beans are spliced into dataList, the shared account's class list is
 * replaced, and the adapter redraws. Header rows are plain ClassRoomBean objects marked by
 * class_id "0" and holding the grade id in class_name, which the adapter uses to pick the row
 * type. Visible time is summed across resume and pause and reported once on destroy.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.GradeListBean;
import com.caldedex.controller.bean.GradeNotifyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.localStore.LocalStoreTools;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的班级页面
 */

public class MyGradeListActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private LinearLayout ll_nodata;
    private RecyclerView rv_list;
    private ClassListAdapter adapter;
    /**
     * Rows the adapter shows, in display order: class beans mixed with header beans.
     */
    private ArrayList<AccountBean.Data.ClassRoomBean> dataList = new ArrayList<>();
    /**
     * Passed as the version argument of the grade-list request.
     */
    private String dataversion = "";
    private String accessToken;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Grade id of the last header created while building the list. It starts at 0, so a header is
     * made only when a grade differs from the one before it, and a leading grade 0 gets none.
     */
    private int classType = 0;
    /**
     * Header beans built from a response. Each stores in grade_id the index in the sorted data
     * where its grade begins.
     */
    private ArrayList<AccountBean.Data.ClassRoomBean> titleList = new ArrayList<>();
    private String filePath;
    private String userId;
    private TextView tv_prompt;
    //时长统计用
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Sum in milliseconds of each resume-to-pause span, so time spent in the background is not
     * counted.
     */
    private long totalTime = 0;
    /**
     * Wall-clock times of onCreate and onDestroy, sent as the page's begin and end.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, MyGradeListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_gradelist);
        // Taken first so the reported begin time covers the whole page life.
        realStartTime  = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        accessToken = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        if (TextUtils.isEmpty(localPreferencesHelper.getString(LocalPreferencesHelper.GRADE_LIST_DATAVERSION + userId))) {
            dataversion = localPreferencesHelper.getString(LocalPreferencesHelper.GRADE_LIST_DATAVERSION + userId);
        }
        // initData starts the request before initView runs; the result callbacks use rv_list,
        // ll_nodata and adapter, which initView sets.
        initData();
        initView();

    }

    /**
     * 读取本地缓存并请求班级列表
     */
    public void initData() {
        // The cache path is per user: grade_list/<user id>.txt under external storage.
        filePath = Environment.getExternalStorageDirectory().toString() + "/ishuidi/grade_list/" + localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + ".txt";
        GradeNotifyListBean javaBean = (GradeNotifyListBean) new LocalStoreTools<GradeNotifyListBean>().getJavaBean(GradeNotifyListBean.class, filePath);
        getRemoteData();
    }

    public void initView() {
        tv_prompt = (TextView) findViewById(R.id.message_text);
        ll_nodata = (LinearLayout) findViewById(R.id.no_data_layout);
        ll_back = (LinearLayout) findViewById(R.id.left_back_layout);
        rv_list = (RecyclerView) findViewById(R.id.classlist);
        ll_back.setOnClickListener(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new ClassListAdapter();
        rv_list.setAdapter(adapter);
    }

    public void getRemoteData() {
        UserBusinessController.getInstance().getGradeList(accessToken, userId, dataversion, new Listener<GradeListBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("正在获取数据中,请稍候...");
            }

            @Override
            public void onComplete(GradeListBean getGradeListBean, Object... args) {

                // A null data list counts as no classes, and the else branch shows the empty
                // layout instead.
                if (null != getGradeListBean.data) {
                    ll_nodata.setVisibility(View.GONE);
                    rv_list.setVisibility(View.VISIBLE);
                    dataList.clear();

                    dismissProgressDialog(true);
                    // Sorting puts all classes of one grade next to each other, which the header
                    // loop relies on; a grade split into two runs would get two headers.
                    Collections.sort(getGradeListBean.data, new SortByGradeId());

                    // Example: sorted grades [2,2,3] with classType 0. At i=0, grade 2 differs, so
                    // a header with grade_id 0 is made. At i=2, grade 3 differs, so a header with
                    // grade_id 2 is made.
                    for (int i = 0; i < getGradeListBean.data.size(); i++) {
                        if (getGradeListBean.data.get(i).school_grade_id != classType) {
                            classType = getGradeListBean.data.get(i).school_grade_id;
                            AccountBean.Data.ClassRoomBean titleBean = new AccountBean.Data.ClassRoomBean();
                            //这里只是标记班级的级别，并没有实际的代表班级的意义
                            titleBean.class_name = "" + getGradeListBean.data.get(i).school_grade_id;
                            //表示这个是titile
                            titleBean.class_id = "0";
                            titleBean.grade_id = i;
                            titleList.add(titleBean);
                        }
                    }
                    // Class beans go in first. Each header is then inserted at its group start
                    // plus i, because every earlier header has already pushed later rows down by
                    // one.
                    dataList.addAll(getGradeListBean.data);
                    // Continuing the example: [A,B,C] becomes [T2,A,B,C] after inserting at 0+0,
                    // then [T2,A,B,T3,C] after inserting at 2+1.
                    for (int i = 0; i < titleList.size(); i++) {
                        int grade_id = titleList.get(i).grade_id;
                        dataList.add(grade_id + i, titleList.get(i));
                    }
                    for (int i = 0; i < dataList.size(); i++) {
                        if (dataList.get(i).class_id.equals("0")) {
                            Log.e("标题", dataList.get(i).class_name + "班");
                        } else {
                            Log.e("班级", dataList.get(i).class_name);
                        }
                    }
                    // The shared account's class list gets the sorted classes alone, without the
                    // header rows.
                    AccountManager.getInitialize().getAccountBean().data.classes.clear();
                    AccountManager.getInitialize().getAccountBean().data.classes.addAll(getGradeListBean.data);
                    adapter.notifyDataSetChanged();
                } else {
                    dismissProgressDialog(true);
                    rv_list.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFail(String data, Object... args) {
                dismissProgressDialog(false);
                ToastUtils.show(MyGradeListActivity.this.getActivity(), data);
                // 登录 、 token失效
                if (data.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(MyGradeListActivity.this.getActivity(), true);
                } else if (data.equals(ErrorUtil.networkError)) {
                    rv_list.setVisibility(View.GONE);
                    ll_nodata.setVisibility(View.VISIBLE);
                    tv_prompt.setText("网络异常，请检查你的网络");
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
        }
    }

    /**
     * 按年级id排序
     */

    private class SortByGradeId implements Comparator {
        /**
         * Orders by school_grade_id ascending, e.g. 2 before 3. Equal grades compare as 0 and keep
         * their order, since Collections.sort is stable.
         */
        public int compare(Object o1, Object o2) {
            AccountBean.Data.ClassRoomBean class1 = (AccountBean.Data.ClassRoomBean) o1;
            AccountBean.Data.ClassRoomBean class2 = (AccountBean.Data.ClassRoomBean) o2;
            return class1.school_grade_id - class2.school_grade_id;
        }
    }

    /**
     * Row for a single class; the root layout receives the tap.
     */
    class ClassHolder extends RecyclerView.ViewHolder {
        public TextView tv_classMame;
        public LinearLayout ll_rootView;

        public ClassHolder(View itemView) {
            super(itemView);
            tv_classMame = (TextView) itemView.findViewById(R.id.classname);
            ll_rootView = (LinearLayout) itemView.findViewById(R.id.rootview);
        }
    }

    /**
     * Header row showing the grade name.
     */
    class TitlrHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public TitlrHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    /**
     * Picks each row's type from class_id and binds names from dataList.
     */
    private class ClassListAdapter extends RecyclerView.Adapter {
        private int TYPE_TITLE = 1;
        private int TYPE_CLASS = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only the two types returned by getItemViewType reach here.
            if (viewType == TYPE_TITLE) {
                return new TitlrHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_selectclasstitle, parent, false));
            } else if (viewType == TYPE_CLASS) {
                return new ClassHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_classname, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof TitlrHolder) {
                TitlrHolder viewHolder = (TitlrHolder) holder;
                // A header bean's class_name holds the grade id, which is turned into a grade name
                // here.
                viewHolder.tv_title.setText(transformId(dataList.get(position).class_name));
            } else if (holder instanceof ClassHolder) {
                ClassHolder viewHolder = (ClassHolder) holder;
                viewHolder.tv_classMame.setText(dataList.get(position).class_name);
                // Tapping a class opens the screen registered for this action, passing the tapped
                // bean as "classRoomBean" inside a bundle extra named "bundle".
                viewHolder.ll_rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setAction("com.sytero.teacher.ui.personalCenter.ClassInfoActivity");
                        Bundle bundle = new Bundle();
                        // 把点击的item的详细信息存放到一个对象里
                        bundle.putSerializable("classRoomBean", (Serializable) dataList.get(position));
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                });
            }
        }

        /**
         * 根据年级id转换为年级
         *
         * @param gradeId 年级的id
         * @return 返回值有可能为统计到的年级或者数字值
         */
        private String transformId(String gradeId) {
            // Ids 1 to 5 map to fixed grade names; any other id is returned as it is, e.g. "7"
            // gives "7".
            String gradeName = "";
            switch (gradeId) {
                case "1":
                    gradeName = "托班";
                    break;
                case "2":
                    gradeName = "小班";
                    break;
                case "3":
                    gradeName = "中班";
                    break;
                case "4":
                    gradeName = "大班";
                    break;
                case "5":
                    gradeName = "大大班";
                    break;
                default:
                    gradeName = gradeName + gradeId;
                    break;

            }
            return gradeName;
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // class_id "0" marks a header bean built in getRemoteData.
            if (dataList.get(position).class_id.equals("0")) {
                return TYPE_TITLE;
            } else {
                return TYPE_CLASS;
            }
        }
    }

    //时长统计
    @Override
    protected void onResume() {
        // Opens a visible span, which onPause closes.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Example: visits of 2000 ms and 1500 ms give a totalTime of 3500.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
            // Reports only when visible time exceeds 3000 ms. The map carries both wall times and
            // the summed duration as text.
            if (totalTime > 3 * 1000) {
                Map<String, String> map = new HashMap<>();
                map.put("user_type", "教师");
                map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
                map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
                map.put("custom_page_name", "ClassLists");
                map.put("view_time", String.valueOf(totalTime));
                StatisticsManager.getInit().sendPagePathEvent("班级管理", totalTime, map);
            }
        super.onDestroy();
    }
}
