/*
 * Shows a static help layout under a title bar whose back button closes the screen.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;

public class HelpActivity extends BaseActivity implements View.OnClickListener{

    private TitleBarView tbv_titleBar;

    /**
     * Needs an Activity to start from; no extras are passed.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initTitleBarView();
    }

    /**
     * Only the left back area gets a click listener, so onClick handles that single id.
     */
    public void initTitleBarView() {
        tbv_titleBar = findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("帮助");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }


    @Override
    public void onClick(View v) {
        // Any other view id falls through without action.
        switch (v.getId()){
            case R.id.left_back_layout:
                finish();
                break;
        }
    }
}
