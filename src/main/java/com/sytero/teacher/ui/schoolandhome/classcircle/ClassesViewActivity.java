/*
 * Shows a read-only list of classes. launch() passes the list in a Bundle, and initDaata adds an
 * extra blank entry at its head. The adapter draws entries with an empty class_id as a header row
 * and the rest as class names with the check box hidden. Visible time is summed across resume and
 * pause pairs; when it is over three seconds, onDestroy sends it as a page-path statistics event.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.yg.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ClassesViewActivity extends BaseActivity {

    private LinearLayout ll_back;// 返回
    private RecyclerView rv_classes;
    private ClassesAdapter classesAdapter;
    private LinearLayoutManager linearLayoutManager;

    private ArrayList<ClassCircleMainListBean.ClassBean> list;

    private long startTime = 0;
    private long endTime = 0;
    private long totalTime = 0;
    private long realStartTime = 0;
    private long realEndTime = 0;

    /**
     * The list travels as "list" inside a Bundle stored under the extra "bundle", the keys
     * initDaata reads back.
     */
    public static void launch(Activity activity, ArrayList<ClassCircleMainListBean.ClassBean> list) {
        Intent intent = new Intent(activity, ClassesViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", list);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcircleclassesviewer);
        realStartTime = System.currentTimeMillis();

        // Adapter and layout manager are created before initView, which attaches them to the
        // RecyclerView.
        classesAdapter =  new ClassesAdapter();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        initView();
        initDaata();
    }

    @Override
    protected void onResume() {
        // Starts one visible interval; onPause adds its length to totalTime.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Example: visible for 2000 ms, paused, then visible for 1500 ms gives totalTime 3500,
        // enough for onDestroy to send the event.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // realStartTime and realEndTime bound the whole lifetime, including time in the
        // background, while view_time is only the summed visible time.
        realEndTime = System.currentTimeMillis();

        // Visits of 3000 ms or less of visible time are not reported.
        if(totalTime > 3000){
            Map<String, String> properties = new HashMap<>();
            properties.put("user_type", "教师");
            properties.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            properties.put("view_time_end", TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            properties.put("custom_page_name","DynamicClassList");
            properties.put("view_time", String.valueOf(totalTime));

            StatisticsManager.getInit().sendPagePathEvent("班级圈班级列表",totalTime,properties);
        }

        super.onDestroy();
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        rv_classes = (RecyclerView) findViewById(R.id.classeslist);
        rv_classes.setLayoutManager(linearLayoutManager);
        rv_classes.setAdapter(classesAdapter);
        setOnClickListener();
    }

    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initDaata() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without these extras the list stays null, getItemCount returns 0 and the screen shows no
        // rows.
        if(bundle != null && bundle.getSerializable("list")!=null){
            list = (ArrayList<ClassCircleMainListBean.ClassBean>)bundle.getSerializable("list");
            // The blank entry at index 0 is meant as the header row, since getItemViewType treats
            // a null or empty class_id as HEAD. The notify is needed because the adapter was
            // attached before the list was set.
            ClassCircleMainListBean.ClassBean bean = new ClassCircleMainListBean.ClassBean();
            list.add(0, bean);
            classesAdapter.notifyDataSetChanged();
        }
    }

    class ClassesAdapter extends  RecyclerView.Adapter{

        /**
         * View type ids returned by getItemViewType; only these two are produced.
         */
        private final static int HEAD = 1;
        private final static int CLASS = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            RecyclerView.ViewHolder holder = null;
            if(viewType == CLASS){
                holder = new ClassHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_classcircleclassname, viewGroup, false));
            }else if (viewType == HEAD) {
                holder = new HeadHolder(LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_classcirclenewmsglistheader, viewGroup, false));
            }
            return holder;
        }

        @Override
        public void onBindViewHolder( RecyclerView.ViewHolder viewHolder, int position) {
            // Header rows need no binding. Class rows set background, divider and check box on
            // every bind, so the check box always stays hidden and the list stays view-only.
            if(viewHolder instanceof ClassHolder){
                ClassHolder holder = (ClassHolder)viewHolder;
                holder.itemView.setBackgroundColor(Color.WHITE);
                holder.v_line.setVisibility(View.VISIBLE);
                holder.cb_check.setVisibility(View.GONE);
                holder.tv_className.setText(list.get(position).class_name);
            }
        }

        @Override
        public int getItemCount() {
            // Counts the header entry too, so n classes give n + 1 rows.
            return list == null? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // TextUtils.isEmpty is true for null or empty, so either makes the row a header.
            if (TextUtils.isEmpty(list.get(position).class_id)) {
                return HEAD;
            } else {
                return CLASS;
            }
        }

        class HeadHolder extends RecyclerView.ViewHolder {

            public HeadHolder(View itemView) {
                super(itemView);
            }
        }

        class ClassHolder extends RecyclerView.ViewHolder {
            private TextView tv_className;//班级名称
            private CheckBox cb_check;//是否选中按钮
            private View v_line;//分割线

            public ClassHolder(View itemView) {
                super(itemView);
                tv_className = (TextView) itemView.findViewById(R.id.classname);
                cb_check = (CheckBox) itemView.findViewById(R.id.checkbox);
                v_line = itemView.findViewById(R.id.line);
            }
        }
    }
}
