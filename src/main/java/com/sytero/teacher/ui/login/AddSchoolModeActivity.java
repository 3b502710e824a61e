/*
 * Presents a screen of ways to add a school and routes each tapped option to the next screen.
 * onCreate inflates the layout and then initView binds the views and registers this activity as
 * the single click listener for the back icon and the option layouts. onClick branches on the
 * clicked view's id to close the screen, open the school search screen or open the barcode capture
 * screen.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;

public class AddSchoolModeActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * Starts this screen from the given activity, with no extras in the intent.
     */
    public static void launch(Activity act)
    {
        Intent intent = new Intent(act, AddSchoolModeActivity.class);
        act.startActivity(intent);
    }

    private ImageView leftBackIcon;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_school_mode);
        // Must follow setContentView, since the lookups in initView search the layout that call
        // inflates.
        initView();
    }

    FrameLayout titleLayout;
    LinearLayout addModeOneLayout;
    TextView scanText;
    RelativeLayout addModeTwoLayout;
    TextView createText;
    RelativeLayout addModeThreeLayout;

    public void initView()
    {
        leftBackIcon = findViewById(R.id.left_back_icon);
        titleLayout = findViewById(R.id.title_layout);
        addModeOneLayout = findViewById(R.id.add_mode_one_layout);
        scanText = findViewById(R.id.scan_text);
        addModeTwoLayout = findViewById(R.id.add_mode_two_layout);
        createText = findViewById(R.id.create_text);
        addModeThreeLayout = findViewById(R.id.add_mode_three_layout);

        leftBackIcon.setOnClickListener(this);
        addModeOneLayout.setOnClickListener(this);
        addModeTwoLayout.setOnClickListener(this);
        addModeThreeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.left_back_icon:
                // Closes this screen and returns to the one that launched it.
                finish();
                break;
            case R.id.add_mode_one_layout:
                SearchSchoolActivity.launch(this);
                break;
            case R.id.add_mode_two_layout:
                CaptureActivity.launch(this,false);
                break;
            case R.id.add_mode_three_layout:

                break;
        }
    }
}
