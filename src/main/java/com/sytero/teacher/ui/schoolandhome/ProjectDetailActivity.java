/*
 * Shows a fixed detail screen: launch starts it with no extras, and onCreate inflates the layout
 * and sets up a title bar with a centred title and a back button. Back clicks go to onClick, which
 * finishes the activity.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;

public class ProjectDetailActivity extends BaseActivity implements View.OnClickListener{
    private TitleBarView tbv_titleBar;
    public static void launch(Activity activity){
        Intent intent = new Intent(activity,ProjectDetailActivity.class);
        activity.startActivity(intent);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_detail);
        initTitleBarView();
    }

    public void initTitleBarView(){
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("详情描述");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    @Override
    public void onClick(View v) {
        // Only the back layout id is handled; clicks from any other view fall through and do
        // nothing.
        switch (v.getId()){
            case R.id.left_back_layout:
                finish();
                break;

        }
    }
}
