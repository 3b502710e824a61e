/*
 * Screen for a signed-in teacher who is not yet linked to a school. On creation it asks for
 * location, camera and storage permissions, and opens the app's system settings page if any are
 * refused. One button goes on to AddSchoolModeActivity and closes this screen. The other clears
 * the stored login data and opens LoginActivity.
 */
package com.sytero.teacher.ui.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.android.PermissionManger;
import com.yg.utils.android.LocalPreferencesHelper;

/**
 * 未关注学校的 登陆activity
 */

public class UnLinkSchoolActivity extends BaseActivity{
    private TextView btn_link;
    private TextView btn_logout;
    /**
     * All four are requested together under request code 100. The result arrives through the
     * PermissionManger callbacks below.
     */
    String[] PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, UnLinkSchoolActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unlinkschool);
        new PermissionManger(this) {
            @Override
            public void noAuthorization(int requestCode, String[] lacksPermissions) {
                PermissionManger.startAppSettings(UnLinkSchoolActivity.this.getApplicationContext());
            }

            @Override
            public void authorized(int requestCode) {
            }
        }.checkPermissions(100, PERMISSIONS);

        btn_link = (TextView) findViewById(R.id.link);
        btn_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddSchoolModeActivity.launch(UnLinkSchoolActivity.this);
                // Finishing removes this screen from the back stack, so returning from the next
                // screen does not land here.
                finish();
            }
        });
        btn_logout = (TextView) findViewById(R.id.logout);
        btn_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the token, user id, user info and school name, and resetting the
                // first-start flag, signs the user out locally before the login screen opens. This
                // screen itself is not finished in this handler.
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.ACCESS_TOKEN, "");
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_ID, "");
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, false);
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, "");
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.SCHOOL_NAME, "");
                LoginActivity.launch(UnLinkSchoolActivity.this.getActivity(), true);
            }
        });
    }
}
