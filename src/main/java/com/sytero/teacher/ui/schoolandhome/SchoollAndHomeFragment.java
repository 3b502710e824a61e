/*
 * Shows the school-and-home screen: a title bar and five tappable rows, each opening its own
 * activity. onCreateView inflates the layout, registers with the shared EventBus, creates the
 * preferences helper and wires every row to onClick. The grade notify, contact and class circle
 * rows first check the external-storage write permission. When it is missing, the row either asks
 * the system for it with request code 101 or, once a denial has been recorded in preferences,
 * offers a dialog that leads to the app's settings page. onRequestPermissionsResult records that
 * denial, so onCreateView must have run before either callback.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.schoolandhome.classcircle.ClassCircleActivity;
import com.sytero.teacher.ui.schoolandhome.evaluation.ChildEvaluationActivity;
import com.sytero.teacher.ui.schoolandhome.gradeNotify.GradeNotifyActivity;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.DialogUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SchoollAndHomeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Created eagerly, once per class load; newInstance hands out this same object every time, so
     * every caller shares one fragment and its fields.
     */
    private static SchoollAndHomeFragment schoollAndHomeFragment = new SchoollAndHomeFragment();
    /**
     * Set in onCreateView. onClick and onRequestPermissionsResult read and write the
     * write-permission flag through it, so both rely on the view having been created first.
     */
    private LocalPreferencesHelper localPreferencesHelper;
    private TitleBarView titleBarView;
    private RelativeLayout rl_gradeNotify, rl_contact, rl_qrCode,rl_ChildEvaluation,rl_classcircle;

    public SchoollAndHomeFragment() {
    }

    public static SchoollAndHomeFragment newInstance() {
        return schoollAndHomeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_and_home, null);
        // Registration is attempted on every view creation but unregistration only in onDestroy. If
        // the view is recreated while the fragment lives, the existing registration is kept.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        // Rebuilt on every view creation, always for LocalPreferencesHelper.DB_NAME.
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        initTitleBar(view);
        // initView binds every clickable row to this fragment's onClick; the ids looked up there
        // are exactly the cases switched on in onClick.
        initView(view);
        return view;
    }

    public void initTitleBar(View view) {
        titleBarView = (TitleBarView) view.findViewById(R.id.title_bar_view);
        titleBarView.setCenterTitle(getResources().getString(R.string.school_and_home_title));
        titleBarView.setLeftBackButtonIsVisibler(false);
    }

    public void initView(View view) {
        rl_gradeNotify = (RelativeLayout) view.findViewById(R.id.grade_notify_layout);
        rl_contact = (RelativeLayout) view.findViewById(R.id.contact_layout);
        rl_qrCode = (RelativeLayout) view.findViewById(R.id.qr_code_layout);
        rl_ChildEvaluation = (RelativeLayout) view.findViewById(R.id.childevaluation);
        rl_classcircle=(RelativeLayout) view.findViewById(R.id.classcircle);
        rl_gradeNotify.setOnClickListener(this);
        rl_contact.setOnClickListener(this);
        rl_qrCode.setOnClickListener(this);
        rl_ChildEvaluation.setOnClickListener(this);
        rl_classcircle.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded register call in onCreateView. EventBus keeps a reference to each
        // registered subscriber, so without this the destroyed fragment would stay reachable and
        // keep receiving events.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 101 is the request code passed by all three requestPermissions calls in onClick.
        if (requestCode == 101) {
            // an empty result means the request was cancelled
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Only grantResults[0] is checked, which is WRITE_EXTERNAL_STORAGE because it
                // comes first in the requested array. Example: the user denies both, grantResults
                // is [DENIED, DENIED], false is stored, and the next tap on a gated row shows the
                // settings dialog instead of the system prompt. A grant stores nothing and opens
                // nothing, so the user taps the row again; nothing in this class sets the flag
                // back to true.
                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_WRITE, false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by a row id bound in initView. The grade notify, contact and class
        // circle cases share one pattern: with the permission granted they open their activity;
        // without it, a true flag asks the system and a false flag shows the settings dialog.
        switch (v.getId()) {
            case R.id.grade_notify_layout:
                // Only the write permission is checked, although both write and read are requested
                // in the branch below.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // The flag turns false when onRequestPermissionsResult records a denial; from
                    // then on this dialog takes the place of the system prompt.
                    if (!localPreferencesHelper.getBooleanDefaultTrue(LocalPreferencesHelper.PERMISSIONS_WRITE)) {
                        new DialogUtils(getActivity(), "left", true).setMessage("此操作需要允许读取文件的权限，您上次拒绝了该权限，现在是否需要去设置？").setButtons("取消", "去设置", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int index) {
                                // Only index 1 opens settings; every other value just
                                // dismisses. Which button produces 1 is decided inside
                                // DialogUtils.
                                switch (index) {
                                    case 1:
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // The application-details page is where a previously
                                        // denied permission can be granted by hand. The package:
                                        // URI built from this app's package name selects which app
                                        // the page shows.
                                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        i.setData(Uri.fromParts("package", getApplicationContext().getPackageName(),
                                                null));
                                        startActivity(i);
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).create().show();
                    } else {
                        // The request goes through this attached fragment, so the result is
                        // delivered to it.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    }
                } else {
                    GradeNotifyActivity.launch(getActivity());
                }
                break;
            case R.id.contact_layout:
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Same denial handling as the grade notify case; only the activity launched on
                    // success differs.
                    if (!localPreferencesHelper.getBooleanDefaultTrue(LocalPreferencesHelper.PERMISSIONS_WRITE)) {
                        new DialogUtils(getActivity(), "left", true).setMessage("此操作需要允许读取文件的权限，您上次拒绝了该权限，现在是否需要去设置？").setButtons("取消", "去设置", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int index) {
                                switch (index) {
                                    case 1:
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        i.setData(Uri.fromParts("package", getApplicationContext().getPackageName(),
                                                null));
                                        startActivity(i);
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).create().show();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    }
                } else {
                    ContactActivity.launch(getActivity());
                }
                break;
            case R.id.qr_code_layout:
                // The scanner opens directly, with no storage-permission check on this path.
                CaptureActivity.launch(getActivity(),false);
                break;
            case R.id.childevaluation:
                // Also opened without the storage check.
                ChildEvaluationActivity.launch(getActivity());
                break;
            case R.id.classcircle:
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Third copy of the permission pattern, ending with the class circle screen;
                    // as the last case it needs no break.
                    if (!localPreferencesHelper.getBooleanDefaultTrue(LocalPreferencesHelper.PERMISSIONS_WRITE)) {
                        new DialogUtils(getActivity(), "left", true).setMessage("此操作需要允许读取文件的权限，您上次拒绝了该权限，现在是否需要去设置？").setButtons("取消", "去设置", new DialogUtils.OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClick(Context context, DialogUtils dialogUtils, Dialog dialog, int which, int index) {
                                switch (index) {
                                    case 1:
                                        dialog.dismiss();
                                        Intent i = new Intent();
                                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        i.setData(Uri.fromParts("package", getApplicationContext().getPackageName(),
                                                null));
                                        startActivity(i);
                                        break;
                                    default:
                                        dialog.dismiss();
                                        break;
                                }
                            }
                        }).create().show();
                    } else {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
                    }
                } else {
                    ClassCircleActivity.launch(getActivity());
                }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String jsonStr) {
    }
}
