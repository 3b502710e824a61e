/*
 * Shows the new like and comment notifications handed over by the caller. launch stores the list
 * as a serializable intent extra, and onCreate reads it back and sets up the header. An inner
 * adapter renders each entry with name, role suffix, content, time and avatar. Tapping an entry
 * opens the post detail screen for that notification's post and class.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.caldedex.controller.bean.ClassCircleNewMsgBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;

import java.util.ArrayList;

/**
 * 班级圈新消息列表(别人对我的动态的点赞和评论)，点击一条消息进入动态详情
 */
public class ClassCircleNewMsgListActivity extends BaseActivity {

    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recyclerView;
    /**
     * Read once from the intent in onCreate and afterwards only read by the adapter; it is not
     * refreshed while the screen is open.
     */
    private ArrayList<ClassCircleNewMsgBean.NewMsgBean> list;

    public static void launch(Activity activity, ArrayList<ClassCircleNewMsgBean.NewMsgBean> list) {
        Intent intent = new Intent(activity, ClassCircleNewMsgListActivity.class);
        // The ArrayList goes in as a Serializable extra, so the entry type must be serializable or
        // the intent cannot be delivered.
        intent.putExtra("list", list);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classcirclenewmsglist);
        // Unchecked cast of the extra. If the screen is started without it, the list is null and
        // the adapter shows no rows.
        list = (ArrayList<ClassCircleNewMsgBean.NewMsgBean>) getIntent().getSerializableExtra("list");
        // Header views use shared ids: the left layout acts as the back button, and the class name
        // text holds the screen title.
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        tv_title = (TextView) findViewById(R.id.classname);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        tv_title.setText("消息");
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new NewMsgAdapter());
    }

    class NewMsgAdapter extends RecyclerView.Adapter<NewMsgHolder> {

        @Override
        public NewMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NewMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classcirclenewmsglist, parent, false));
        }

        @Override
        public void onBindViewHolder(NewMsgHolder holder, int position) {
            final ClassCircleNewMsgBean.NewMsgBean bean = list.get(position);
            // The name is followed by a role word. user_type 2 adds the teacher suffix and 3 adds
            // the principal suffix; any other value leaves the plain name.
            StringBuffer nameAndType = new StringBuffer();
            nameAndType.append(bean.user_name);
            //2老师 3园长
            if (bean.user_type == 2) {
                nameAndType.append("老师");
            } else if (bean.user_type == 3) {
                nameAndType.append("园长");
            }
            holder.tv_name.setText(nameAndType.toString());
            holder.tv_content.setText(bean.content);
            holder.tv_time.setText(bean.createtime);
            // The avatar falls back to the default header icon while loading and on error.
            Glide.with(ClassCircleNewMsgListActivity.this).load(bean.avatar).apply(new RequestOptions().placeholder(R.drawable.default_header_icon)
                    .error(R.drawable.default_header_icon)).into(holder.iv_head);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The class id is wrapped into a one-element JSON array string, so class_id 12
                    // becomes ["12"]. The remaining arguments are the same fixed values for every
                    // entry.
                    ClassCircleDetailActivity.launch(getActivity(), bean.dynamic_id, "[\"" + bean.class_id + "\"]", "", 0, 1, bean.class_dynamic_id);
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list gives zero rows.
            return list == null ? 0 : list.size();
        }
    }

    class NewMsgHolder extends RecyclerView.ViewHolder {
        ImageView iv_head;
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;

        public NewMsgHolder(View itemView) {
            super(itemView);
            iv_head = (ImageView) itemView.findViewById(R.id.userheadicon);
            tv_name = (TextView) itemView.findViewById(R.id.name);
            tv_content = (TextView) itemView.findViewById(R.id.content);
            tv_time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
