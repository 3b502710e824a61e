/*
 * Lets a teacher tick one or more classes from a list of ClassesBean rows, where some rows are
 * group titles and the rest are selectable classes. onCreate reads the list from the "list" extra
 * and hands that same list object to the adapter. Checkbox changes are written straight into the
 * beans, so the list returned on confirm or on the back key carries the choices. Foreground time
 * is summed between onResume and onPause and reported as a page event in onDestroy.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChoiceReleaseClass extends BaseActivity {

    /**
     * Shared by reference with the adapter, so check flags set by row listeners are what
     * getCheckCount counts and what the result returns.
     */
    private ArrayList<ClassesBean> classesList;

    private RecyclerView rv_classesList;
    private LinearLayoutManager linearLayoutManager;
    private ChoiceListAdapter adapter;
    private LinearLayout ll_back;
    private TextView tv_define;

    //统计用
    private long startTime = 0l;
    private long endTime = 0l;
    /**
     * Sums only resumed intervals, while realStartTime and realEndTime cover creation to
     * destruction.
     */
    private long totalTime = 0l;
    private long realStartTime = 0l;
    private long realEndTime = 0l;
    public static void launch(Activity activity, ArrayList<ClassesBean> list) {
        Intent intent = new Intent(activity, ChoiceReleaseClass.class);
        intent.putExtra("list", list);
        // The caller receives the selection in onActivityResult under request code 300.
        activity.startActivityForResult(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choicereleaseclass);
        realStartTime = System.currentTimeMillis();
        adapter = new ChoiceListAdapter();
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // If the extra is absent, initView and initData are skipped, so no adapter or click
        // handlers are set up.
        classesList = (ArrayList<ClassesBean>) getIntent().getSerializableExtra("list");
        if(classesList != null) {
            initView();
            initData();
        }
    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Each pause adds the span since the last resume; resumed at 1000 and paused at 4500 adds
        // 3500, and a later resume and pause adds again.
        totalTime = totalTime + (endTime - startTime);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Reports only when foreground time is over 3000 ms; exactly 3000 is not sent.
        if(totalTime > 3000) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("user_type","教师");
            eventParams.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            eventParams.put("view_time_end",TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            eventParams.put("custom_page_name","ChooseSendClass");
            eventParams.put("view_time", String.valueOf(totalTime)); //view_time 单位为ms
            StatisticsManager.getInit().sendPagePathEvent("选择发布班级", totalTime, eventParams);
        }
        super.onDestroy();
    }

    private void initView() {
        ll_back = findViewById(R.id.left_next_text_layout);
        tv_define = findViewById(R.id.define);
        rv_classesList = findViewById(R.id.classeslist);
        rv_classesList.setAdapter(adapter);
        rv_classesList.setLayoutManager(linearLayoutManager);
        setOnClickListener();
    }

    private void setOnClickListener() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_define.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only checked class rows count; a title row is ignored even if its check flag is
                // set.
                if (getCheckCount() == 0) {
                    ToastUtils.show(ChoiceReleaseClass.this, "请至少选择一个班级");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", classesList);
                // Reuses the launching intent, adding a Bundle under "bundle" that holds the list
                // under the same "list" key used for input.
                setResult(RESULT_OK, getIntent().putExtra("bundle", bundle));
                finish();
            }
        });
    }

    private int getCheckCount() {
        int count = 0;
        for (int i = 0; i < classesList.size(); i++) {
            if (classesList.get(i).check && !classesList.get(i).title) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * 捕捉返回事件按钮
     *
     * 按返回键后 要把 checkbox 选项的内容传递给前一个 activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back also returns RESULT_OK with the current list, while ll_back only calls
        // finish without setResult, so the caller gets the default RESULT_CANCELED unless a result
        // was set earlier.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", classesList);
                setResult(RESULT_OK, getIntent().putExtra("bundle", bundle));
            }
        }
        // The superclass handles the back key itself, which closes the activity after the result
        // is set.
        return super.onKeyDown(keyCode, event);
    }

    private void initData() {
        adapter.setList(classesList);
    }

    /**
     * Chooses one of two row layouts by each bean's title flag and binds checkboxes directly to
     * the bean's check field.
     */
    class ChoiceListAdapter extends RecyclerView.Adapter {
        private static final int TITLE = 0;
        private static final int CLASS = 1;
        private ArrayList<ClassesBean> list;

        public void setList(ArrayList<ClassesBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TITLE) {
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcircleclasstype, parent, false));
            }
            if (viewType == CLASS) {
                return new ClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcircleclassname, parent, false));
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleHolder) {
                ((TitleHolder) holder).tv_classType.setText(list.get(position).name);
            } else if (holder instanceof ClassHolder) {

                ((ClassHolder) holder).tv_className.setText(list.get(position).name);

                // With rows [title A, class 1, class 2, title B, class 3], class 1 shows a
                // divider, class 2 does not because a title follows, and class 3 does not because
                // it is last; the last-position test short-circuits, so position + 1 is never read
                // past the end.
                boolean hasDivider = !(position == list.size() - 1) && !list.get(position + 1).title;//不是最后一项且下一项是班级时才有分割线
                ((ClassHolder) holder).divider.setVisibility(hasDivider ? View.VISIBLE : View.GONE);

                // Tapping anywhere on the row flips the row's checkbox, and setChecked then fires
                // the change listener, which stores the new state.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (v.<CheckBox>findViewById(R.id.checkbox)).setChecked(!list.get(position).check);//点击条目就取反
                    }
                });
                ((ClassHolder) holder).cb_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener captures the position bound here, so it writes only to this
                        // row's bean.
                        list.get(position).check = isChecked;//设置选中状态
                    }
                });
                // Runs after the new listener is attached, so a recycled view restores this row's
                // state and writes it back to the same bean rather than to the row the view showed
                // before.
                if (list.get(position).check) {
                    ((ClassHolder) holder).cb_check.setChecked(true);
                } else {
                    ((ClassHolder) holder).cb_check.setChecked(false);
                }
            }
        }

        @Override
        public int getItemCount() {
            // Stays zero until setList supplies a list.
            return list == null ? 0 : list.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (list.get(position).title) {
                return TITLE;
            }
            return CLASS;
        }

        class TitleHolder extends RecyclerView.ViewHolder {
            private TextView tv_classType;

            TitleHolder(@NonNull View itemView) {
                super(itemView);
                tv_classType = itemView.findViewById(R.id.classtype);
            }
        }

        class ClassHolder extends RecyclerView.ViewHolder {
            private TextView tv_className;
            private CheckBox cb_check;
            private View divider;

            ClassHolder(@NonNull View itemView) {
                super(itemView);
                tv_className = itemView.findViewById(R.id.classname);
                cb_check = itemView.findViewById(R.id.checkbox);
                divider = itemView.findViewById(R.id.line);
            }
        }
    }

}
