/*
 * Wraps the Android runtime permission flow for one activity and reports the outcome through two
 * abstract callbacks. checkPermissions requests only the permissions not yet granted, or calls
 * authorized at once if none are missing. The system's answer comes back to the activity, and
 * recheckPermissions turns those results into a call to authorized or noAuthorization.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理类
 */
public abstract class PermissionManger {

    private static final String PACKAGE_URL_SCHEME = "package:";

    private Activity mTargetActivity;

    public PermissionManger(Activity targetActivity) {
        mTargetActivity = targetActivity;
    }

    public abstract void authorized(int requestCode);

    public abstract void noAuthorization(int requestCode, String[] lackedPermission);

    /**
     * The requestCode passed here is handed back unchanged to whichever callback runs, so one
     * subclass can tell several requests apart.
     */
    public void checkPermissions(int requestCode, String... neededPermissions) {
        List<String> needRequestPermissonList = new ArrayList<>();
        for (String perm : neededPermissions) {
            if (ContextCompat.checkSelfPermission(mTargetActivity.getApplicationContext(),
                    perm) == PackageManager.PERMISSION_DENIED) {
                needRequestPermissonList.add(perm);
            }
        }
        if (needRequestPermissonList.isEmpty()) {
            authorized(requestCode);
        } else {
            String[] permissions = needRequestPermissonList.toArray(new String[needRequestPermissonList.size()]);
            ActivityCompat.requestPermissions(mTargetActivity, permissions, requestCode);
        }
    }

    public void recheckPermissions(int requestCode, @NonNull String[] permissions,
                                   @NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                // One denial is enough to report failure, and the full requested array is passed
                // on, not just the denied entries.
                noAuthorization(requestCode, permissions);
                return;
            }
        }
        // An empty grantResults array, as from a cancelled request, is reported as not
        // authorized.
        if (grantResults.length == 0) {
            noAuthorization(requestCode, permissions);
            return;
        }
        authorized(requestCode);
    }

    public static void startAppSettings(Context context) {
        // Opens this app's system details page, where the user can grant permissions by hand; the
        // new-task flag lets a non-activity context start it.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + context.getPackageName()));
        context.startActivity(intent);
    }

}
