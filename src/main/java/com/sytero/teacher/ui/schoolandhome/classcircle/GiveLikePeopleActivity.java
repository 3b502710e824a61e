/*
 * Shows the people who liked a class-circle post. launch packs the post's data into the Intent as
 * a Serializable, and onCreate reads it back under the same key and gives its like_list to a
 * vertical RecyclerView adapter. The left header area closes the screen.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;

public class GiveLikePeopleActivity extends BaseActivity {
    @BindView(R.id.left_next_text_layout)
    LinearLayout leftNextTextLayout;
    @BindView(R.id.classname)
    TextView classname;
    @BindView(R.id.classliststatue)
    ImageView classliststatue;
    @BindView(R.id.right_next_text_layout)
    ImageView rightNextTextLayout;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private GiveLikePeopleAdpter giveLikePeopleAdpter;
    private ClassCircleMainListBean.DataBean dataBean;
    public static void launch(Activity activity, ClassCircleMainListBean.DataBean data) {
        Intent intent = new Intent(activity, GiveLikePeopleActivity.class);
        Bundle bb = new Bundle();
        // This key must match the one read in onCreate, and the bean must stay Serializable for
        // the extra to carry it.
        bb.putSerializable("class_circle_data", data);
        intent.putExtras(bb);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_like_people);
        ButterKnife.bind(this);
        // When the extra is absent, no adapter or layout manager is set and the list stays empty,
        // but the back area still closes the screen.
        dataBean = (ClassCircleMainListBean.DataBean) getIntent().getSerializableExtra("class_circle_data");
        if(dataBean!=null){
            giveLikePeopleAdpter= new GiveLikePeopleAdpter(this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerview.setLayoutManager(layoutManager);
            recyclerview.setAdapter(giveLikePeopleAdpter);
            // The rows come only from the post's like_list field, passed to the adapter as is.
            giveLikePeopleAdpter.setList(dataBean.like_list);

        }
        leftNextTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
