/*
 * Lists the classes that AccountManager holds as approved and opens AddBabyActivity with a tapped
 * row's class_id. A no-data view is shown when the list is empty. The adapter is a field built
 * before onCreate that reads the list field. onCreate assigns the list before attaching the
 * adapter, so the adapter never sees it unset.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.babymanager.AddBabyActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.XSDToolbar;

import java.util.List;

/**
 * 邀请家长：列出已通过审核的班级，选择班级后添加宝贝及其家长
 */
public class ClassListActivity extends BaseActivity {

    private XSDToolbar toolbar;
    private RecyclerView classList;
    private TextView tvNoData;
    private List<AccountBean.Data.ClassRoomBean> list;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ClassListActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        toolbar = (XSDToolbar) findViewById(R.id.toolbar);
        classList = (RecyclerView) findViewById(R.id.classlist);
        tvNoData = (TextView) findViewById(R.id.no_data_layout);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // Read once at creation; this screen does not reload it later.
        list = AccountManager.getInitialize().getApplyPassClassData();
        tvNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        classList.setLayoutManager(new LinearLayoutManager(this));
        classList.setAdapter(adapter);
    }

    /**
     * An anonymous adapter over the activity's list field, so later changes to that field show
     * after the adapter is notified.
     */
    private RecyclerView.Adapter<ClassViewHolder> adapter = new RecyclerView.Adapter<ClassViewHolder>() {
        @NonNull
        @Override
        public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ClassViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_invite_class, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
            holder.tvClassName.setText(list.get(position).class_name);
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    };

    private class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView tvClassName;

        ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            tvClassName = itemView.findViewById(R.id.tv_class_name);
            // The position is read at click time, because a recycled holder's bound position can
            // be stale. NO_POSITION during layout changes is ignored.
            itemView.setOnClickListener(v -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    AddBabyActivity.launch(ClassListActivity.this, list.get(position).class_id);
                }
            });
        }
    }
}
