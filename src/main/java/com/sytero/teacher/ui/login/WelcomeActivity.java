/*
 * Welcome screen that shows the user name passed in the "userName" extra. On the first touch
 * anywhere on its root layout, it sets MainActivity's isFirst flag, opens MainActivity and closes
 * itself.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MainActivity;

public class WelcomeActivity extends BaseActivity implements View.OnTouchListener {

    private TextView tv_welcomeMsg;
    private String userName;
    private LinearLayout ll_rootView;

    public static void launch(Activity activity, String userName) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        intent.putExtra("userName", userName);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        userName = getIntent().getStringExtra("userName");

        tv_welcomeMsg = (TextView) findViewById(R.id.welcomemessage);
        tv_welcomeMsg.setText(userName);

        ll_rootView = (LinearLayout) findViewById(R.id.rootview);
        ll_rootView.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Only touches on the root layout are handled here. For any other view it returns false,
        // so the event carries on to other handlers.
        switch (v.getId()) {
            case R.id.rootview:
                // One gesture delivers several events, such as down, move and up. After the first
                // event has called finish, later ones are consumed here, so MainActivity is not
                // launched again.
                if (isFinishing()) {
                    return true;
                }
                // The flag is set before the launch so MainActivity can read it when it starts.
                MainActivity.isFirst = true;
                MainActivity.launch(this);
                finish();
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
