/*
 * Lets the user tick the classes they teach from a list the caller passes in, and hands the ticked
 * list back. The list arrives as a Serializable ClassesBean ArrayList under the grade key, inside
 * the bundle extra. Rows flagged title are drawn as headers, and the other rows as checkboxes
 * whose state is written straight into the beans. Saving is allowed only when at least one bean is
 * checked, and it returns the same list under the same keys with RESULT_OK.
 */
package com.sytero.teacher.ui.login;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.SchoolInfoBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

public class SelectClassActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv_classList;
    private TextView tv_save;
    private LinearLayout ll_back;
    private ArrayList<ClassesBean> classesList;
    private ArrayList<SchoolInfoBean.Data.Grade> grade;

    private boolean hasCheckItem = false;

    /**
     * Starts with request code 300, under which the result comes back; the list travels inside a
     * nested Bundle rather than directly on the intent.
     */
    public static void launch(final Activity activity, ArrayList<ClassesBean> classesBeans) {
        Intent intent = new Intent(activity, SelectClassActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("grade", classesBeans);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, 300);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectclass);

        rv_classList = findViewById(R.id.classlist);
        tv_save = findViewById(R.id.right_next_text_layout);
        ll_back = findViewById(R.id.left_back_layout);

        ll_back.setOnClickListener(this);
        tv_save.setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra("bundle");
        // Without the bundle or the list, nothing is bound and classesList stays null, so the
        // adapter reports zero rows.
        if (bundle != null && bundle.getSerializable("grade") != null) {
            classesList = (ArrayList<ClassesBean>) bundle.getSerializable("grade");

            rv_classList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            ClassListAdapter adapter = new ClassListAdapter();
            rv_classList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            hasCheckItem = hasCheck();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.right_next_text_layout:
                // Checks the current bean flags again here instead of relying on hasCheckItem.
                if (hasCheck()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("grade", classesList);
                    // The result reuses the launching intent, replacing its bundle extra with the
                    // edited list.
                    setResult(RESULT_OK, getIntent().putExtra("bundle", bundle));
                    finish();
                } else
                    ToastUtils.show(this,"请在选择任职班级后进行保存");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops at the first checked bean; an empty list gives false.
     */
    private boolean hasCheck() {
        for (int i = 0; i < classesList.size(); i++) {
            if (classesList.get(i).check)
                return true;
        }
        return false;
    }

    class ClassListAdapter extends RecyclerView.Adapter {
        private int TYPE_TITLE = 1;
        private int TYPE_CLASS = 2;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType returns only these two types, so the null return is not reached.
            if (viewType == TYPE_TITLE) {
                return new TitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectclasstitle, parent, false));
            } else if (viewType == TYPE_CLASS)
                return new ClassHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectclass, parent, false));
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof TitleHolder) {
                TitleHolder titleHolder = (TitleHolder) holder;
                titleHolder.tv_title.setText(classesList.get(position).name);
            } else if (holder instanceof ClassHolder) {
                ClassHolder classHolder = (ClassHolder) holder;
                // The new listener is set before setChecked; otherwise, on a recycled holder, the
                // old listener bound to its former position would copy this row's state into
                // another bean. With the new one set first, setChecked only writes the bean's own
                // value back.
                classHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        classesList.get(position).check = isChecked;
                    }
                });
                classHolder.tv_className.setText(classesList.get(position).name);
                if (classesList.get(position).check) {
                    classHolder.checkBox.setChecked(true);
                } else {
                    classHolder.checkBox.setChecked(false);
                }

            }
        }

        @Override
        public int getItemCount() {
            return classesList == null ? 0 : classesList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // The row type follows each bean's title flag; a title row shows only the name.
            if (classesList.get(position).title)
                return TYPE_TITLE;
            return TYPE_CLASS;
        }
    }

    class ClassHolder extends RecyclerView.ViewHolder {
        public TextView tv_className;
        public CheckBox checkBox;

        public ClassHolder(View itemView) {
            super(itemView);
            tv_className = itemView.findViewById(R.id.classname);
            checkBox = itemView.findViewById(R.id.checkbox);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        public TextView tv_title;

        public TitleHolder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.title);
        }
    }
}
