/*
 * Shows and edits the signed-in teacher's profile: avatar, name, gender, birthday and whether the
 * phone number is visible. initView fills the views from the account cached by AccountManager and
 * wires the click handlers. Gender, birthday and phone visibility each send a single field through
 * updateUserInfo; on success the server value is written into the cached account, which is then
 * saved again as JSON in local preferences. The avatar goes through a chain of steps: permission
 * check, camera or gallery picker, system crop, onActivityResult, an UploadFile job whose outcome
 * arrives through uiHandler, and finally an updateUserInfo call carrying the new image address.
 * The picked and cropped image URIs are stashed with Mail when an activity is started and read
 * back when its result arrives.
 */
package com.sytero.teacher.ui.personalCenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.FileBean;
import com.caldedex.controller.event.UserInfoUpdateEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.kyleduo.switchbutton.SwitchButton;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.upload.UploadFile;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomItemBean;
import com.sytero.teacher.ui.common.view.bottom_selector.BottomListSelectDialog;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.personalCenter.api.UserInfoApi;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.FileTool;
import com.yg.utils.android.ImageUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;
import com.yg.utils.java.DateUtils;
import com.yg.utils.java.Mail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe: 个人中心-用户基本信息操作类
 */

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The views below are injected by ButterKnife.bind in onCreate through
     * UserInfoActivity_ViewBinding and set back to null by unbind in onDestroy, so they can only
     * be used between those two calls.
     */
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.avatar_container)
    RelativeLayout avatar_container;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.name_container)
    RelativeLayout name_container;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.gender_container)
    RelativeLayout gender_container;
    @BindView(R.id.birth)
    TextView birth;
    @BindView(R.id.birth_container)
    RelativeLayout birth_container;
    @BindView(R.id.phone_number)
    TextView phone_number;
    @BindView(R.id.show_phone_switch)
    SwitchButton show_phone_switch;
    @BindView(R.id.contact_us)
    TextView contact_us;
    /**
     * Returned by ButterKnife.bind; onDestroy calls unbind on it.
     */
    private Unbinder unbinder;
    /**
     * Request codes for startActivityForResult. Each must differ from the others so
     * onActivityResult can tell the camera, gallery, crop and rename results apart.
     */
    private static final int REQUEST_LOCAL_PICTURE = 1001;
    private static final int REQUEST_TAKE_PHOTO = 1002;
    private static final int CROP_PHOTO = 1003;
    private RxPermissions rxPermissions;
    /**
     * Read from AccountManager in initView and sent with every updateUserInfo and upload call on
     * this screen.
     */
    private String access_token;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * The cropped image handed to UploadFile; it is set in the CROP_PHOTO branch of
     * onActivityResult.
     */
    private File file;
    private Gson gson = new Gson();
    /**
     * Receives upload outcomes. It is created in onCreate on the main thread, so it uses that
     * thread's looper and its callbacks can touch views.
     */
    private Handler uiHandler;
    /**
     * Used as the request code when starting ModifyNameActivity, whose result carries the new name
     * back as the name extra.
     */
    private static final int MODIFY_NAME_SUCCESS = 1004;
    /**
     * Kept in a field so the failure path can detach it and then reattach the same instance after
     * reverting the switch.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    /**
     * Starts the screen for a result; the request code is also passed along as the request_code
     * extra.
     */
    public static void launch(Activity context, int requestCode) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("request_code", requestCode);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        unbinder = ButterKnife.bind(this);

        // Created during onCreate because the avatar click later uses it to request camera and
        // storage permissions.
        rxPermissions = new RxPermissions(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        // Marks the camera permission as allowed on every start; onRequestPermissionsResult is the
        // only place in this class that stores false.
        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_CAMERA, true);
        uiHandler = new UserInfoHandler();

        // initView depends on the views bound above and on the account already being loaded in
        // AccountManager.
        initView();
    }

    public void initView() {
        access_token = AccountManager.getInitialize().getToken();
        // This cached user drives the first display, and every successful update below writes back
        // into the same account object.
        AccountBean.Data.UserBean userInfo = AccountManager.getInitialize().getUserInfo();

        Glide.with(this).load(userInfo.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon)).into(avatar);
        name.setText(userInfo.name);
        phone_number.setText(userInfo.phone);
        // An empty birthday and the Unix epoch day both show the not-set placeholder, so the two
        // are treated the same.
        birth.setText((TextUtils.isEmpty(userInfo.birthday) || TextUtils.equals(userInfo.birthday, "1970-01-01")) ? "未设置" : userInfo.birthday);
        gender.setText(TextUtils.isEmpty(userInfo.sex_text) ? "未选择" : userInfo.sex_text);
        // A checked switch means the phone is shown: is_phone_private 0 checks it, and any other
        // value leaves it off.
        show_phone_switch.setChecked(userInfo.is_phone_private == 0);


        avatar_container.setOnClickListener(this);
        gender_container.setOnClickListener(this);
        birth_container.setOnClickListener(this);
        name_container.setOnClickListener(this);

        // This listener fires on user toggles and also on programmatic setChecked calls, which is
        // why the failure path detaches it before reverting.
        onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
                showProgressDialog("");
                Map<String, Object> param = new HashMap<>();
                // This is the inverse of the display mapping: checked sends 0 and unchecked sends
                // 1.
                final int is_phone_private = isChecked ? 0 : 1;
                param.put("is_phone_private", is_phone_private);
                HttpStore.getInstance().createApi(UserInfoApi.class)
                        .updateUserInfo(access_token, param)
                        .compose(RxUtil.<AccountBean.Data.UserBean>rxSchedulerHelper())
                        .subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                            @Override
                            public void success(AccountBean.Data.UserBean userBean) {
                                AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                                // Only the flag that was sent is stored; the returned bean is not
                                // read here.
                                accountBean.data.user.is_phone_private = is_phone_private;
                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                dismissProgressDialog();
                            }

                            @Override
                            public void fail(int errCode, String errMsg) {
                                // Reverting with the listener still attached would fire a second
                                // update request for the old value. The listener is therefore
                                // removed for the revert and put back afterwards.
                                show_phone_switch.setOnCheckedChangeListener(null);
                                buttonView.setChecked(!isChecked);
                                show_phone_switch.setOnCheckedChangeListener(onCheckedChangeListener);
                                dismissProgressDialog();
                            }
                        });

            }
        };
        show_phone_switch.setOnCheckedChangeListener(onCheckedChangeListener);

        // Asks for confirmation in a dialog before opening the dialer with the support number.
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonWarningDialog.Builder(UserInfoActivity.this)
                        .rightBtnText("拨打")
                        .rightBtnTextColor(getResources().getColor(R.color.blue_017AFF))
                        .content(R.string.kefu_iphone_hint)
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri
                                        .parse("tel:" + "10000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        });

        // The back button closes the screen without setting a result.
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar_container:
                // requestEachCombined emits one result for all three permissions, and it is
                // granted only if every one of them was granted. Any refusal shows the settings
                // prompt instead of the picker.
                rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                showDialog();
                            } else {
                                showPermissionCamere();
                            }
                        });
                break;
            case R.id.birth_container:
                // The end date is today, so no future birthday can be picked.
                new TimeSelectView.Builder(this)
                        .setConfirmText("确定").setCancelText("取消").setTitleText("生日")
                        .setEndDate(new Date())
                        .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                            @Override
                            public void onTimeSelect(Date date) {
                                // Sent as yyyy-MM-dd text, the same form that initView compares
                                // and displays.
                                String selectDateTime = DateUtils.format(date, "yyyy-MM-dd");
                                Map<String, Object> param = new HashMap<>();
                                param.put("birthday", selectDateTime);
                                HttpStore.getInstance().createApi(UserInfoApi.class)
                                        .updateUserInfo(access_token, param)
                                        .compose(RxUtil.<AccountBean.Data.UserBean>rxSchedulerHelper())
                                        .subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                                            @Override
                                            public void fail(int errCode, String errMsg) {

                                            }

                                            @Override
                                            public void success(AccountBean.Data.UserBean userBean) {
                                                AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                                                // The birthday returned by the server, not the
                                                // locally formatted one, is cached and shown.
                                                accountBean.data.user.birthday = userBean.birthday;
                                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                                birth.setText(userBean.birthday);
                                            }
                                        });
                            }
                        }).build().show();
                break;
            case R.id.gender_container: {

                List<BottomItemBean> list = new ArrayList<>();
                list.add(new BottomItemBean("男"));
                list.add(new BottomItemBean("女"));
                new BottomListSelectDialog.Builder(this)
                        .data(list)
                        .listener(new BottomListSelectDialog.Listener() {
                            @Override
                            public void onBottomItemSelect(Dialog dialog, int index, BottomItemBean itemBean) {
                                dialog.dismiss();
                                // The first item (index 0) maps to sex 1 and the second (index 1)
                                // maps to sex 0. For example, picking the second entry sends sex
                                // 0.
                                int sex = (index == 0) ? 1 : 0;

                                showProgressDialog("");
                                Map<String, Object> map = new HashMap<>(1);
                                map.put("sex", sex);
                                HttpStore.getInstance().createApi(UserInfoApi.class)
                                        .updateUserInfo(access_token, map)
                                        .compose(RxUtil.<AccountBean.Data.UserBean>rxSchedulerHelper())
                                        .subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                                            @Override
                                            public void success(AccountBean.Data.UserBean userBean) {
                                                AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                                                // Both the code and its display text come from the
                                                // server reply, so the label shows what was actually
                                                // stored.
                                                accountBean.data.user.sex = userBean.sex;
                                                accountBean.data.user.sex_text = userBean.sex_text;
                                                localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                                gender.setText(userBean.sex_text);
                                                dismissProgressDialog();
                                            }

                                            @Override
                                            public void fail(int errCode, String errMsg) {
                                                dismissProgressDialog();
                                            }
                                        });
                            }
                        }).build().show();
            }
            break;
            case R.id.name_container:
                // The new name comes back in onActivityResult under MODIFY_NAME_SUCCESS.
                ModifyNameActivity.launch(this, MODIFY_NAME_SUCCESS);
                break;
        }
    }

    /**
     * Shown when any of the camera or storage permissions is refused. It cannot be dismissed by
     * touching outside, and its single button leads to the app's system settings page.
     */
    private void showPermissionCamere() {
        new CommonWarningDialog.Builder(this)
                .oneButton(true).title("请“允许”开启相机、存储空间应用权限")
                .setCanTouchDismiss(false)
                .content("未开启“相机、存储空间”应用权限，请前往应用权限设置中打开权限。")
                .rightBtnText("前往设置").setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog, View v) {
            }

            @Override
            public void rightButtonClick(Dialog dialog, View v) {
                dialog.dismiss();
                toSettingDetail();
            }
        }).build().show();
    }

    /**
     * 前往系统权限设置页
     */
    private void toSettingDetail() {
        // Opens the details page for this package, where the user can grant the refused
        // permissions by hand.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(localIntent);
    }

    /**
     * Offers the camera or the gallery. Both paths end in onActivityResult, which passes the image
     * on to cropImageUri.
     */
    private void showDialog() {
        List<BottomItemBean> list = new ArrayList<>();
        list.add(new BottomItemBean("拍照"));
        list.add(new BottomItemBean("从相册选择照片"));
        new BottomListSelectDialog.Builder(this)
                .data(list)
                .listener(new BottomListSelectDialog.Listener() {
                    @Override
                    public void onBottomItemSelect(Dialog dialog, int index, BottomItemBean itemBean) {
                        dialog.dismiss();
                        if (index == 0) {
                            try {
                                // Without a cache path the method returns, so no camera is started
                                // and nothing is stashed.
                                final String imageCachePathName = FileTool.getImageCachePathName();
                                if (imageCachePathName == null) {
                                    return;
                                }
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes the full photo to this URI instead of
                                // returning it in the result Intent.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileTool.getUriForFile(UserInfoActivity.this, new File(imageCachePathName)));
                                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                                // Stashed so the REQUEST_TAKE_PHOTO branch can find the photo once
                                // the camera returns.
                                Mail.putMail("photo_file", FileTool.getUriForFile(UserInfoActivity.this, new File(imageCachePathName)));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Gallery picker; the URI of the chosen image comes back as the result
                            // Intent's data.
                            Intent intent = new Intent("android.intent.action.PICK", null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            startActivityForResult(intent, REQUEST_LOCAL_PICTURE);
                        }
                    }
                }).build().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, which leaves the current avatar and name in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //拍照
                case REQUEST_TAKE_PHOTO: {
                    // Reads back the URI stashed before the camera was launched; if nothing was
                    // stashed, the result is dropped.
                    final Uri photoUri = (Uri) Mail.getMail("photo_file");
                    if (photoUri == null) return;
                    String imageCachePathName = photoUri.getPath();
                    // The path handed to ImageUtil is the storage root path followed by the URI's
                    // path.
                    ImageUtil.revealImageOrientation(FileTool.getSDCardRootPath() + imageCachePathName);
                    cropImageUri(photoUri);
                    break;
                }
                //从相册选择图片
                case REQUEST_LOCAL_PICTURE:
                    cropImageUri(data.getData());
                    break;
                //裁剪
                case CROP_PHOTO: {
                    // The crop writes to the file URI that cropImageUri stashed, so this path is a
                    // plain file path that can be uploaded.
                    final Uri photoUri = (Uri) Mail.getMail("photo_file_c");
                    if (photoUri == null) return;
                    String corpPathName = photoUri.getPath();
                    ImageUtil.revealImageOrientation(corpPathName);
                    file = new File(corpPathName);
                    if (!file.exists())
                        file.mkdir();
                    // The progress dialog stays up until uiHandler gets the upload outcome and the
                    // follow-up request finishes or fails.
                    showProgressDialog("正在上传头像中,请稍候...");
                    String filePathName = file.getName();
                    ImageUtil.revealImageOrientation(corpPathName);
                    //上传文件,更新头像
                    ArrayList<FileBean> files = new ArrayList<>();
                    FileBean fileBean = new FileBean();
                    fileBean.fileName = filePathName;
                    fileBean.filePath = corpPathName;
                    files.add(fileBean);
                    // uiHandler expects the outcome as a Bundle in msg.obj: what 200 with a
                    // fileName entry, or what 404 with an error entry.
                    UploadFile uploadFile = new UploadFile(UserInfoActivity.this, access_token, files, uiHandler, 1, "");
                    uploadFile.upload();
                    break;
                }
                case MODIFY_NAME_SUCCESS: {
                    // The new name is taken from the name extra that ModifyNameActivity returned.
                    name.setText(data.getStringExtra("name"));
                    break;
                }
            }
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImageUri(Uri uri) {
        // If no output path can be made, a toast reports the failure and no crop is started.
        String imagePathName = FileTool.getImagePathName();
        if (imagePathName == null) {
            ToastUtils.show(this, "选择图片失败");
            return;
        }

        Uri imageUri = Uri.fromFile(new File(imagePathName));
        // Asks a system crop activity for a square image: aspect ratio 1:1, scaled to 300 by 300
        // pixels and saved as JPEG to imageUri.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(uri, "image/*");
        // 7.0 读写权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The source may be a content URI from FileTool.getUriForFile, and the crop activity
            // can read it only with this grant.
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 300);
        cropIntent.putExtra("outputY", 300);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // 裁剪结果写入 imageUri，不通过 Intent 返回
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(cropIntent, CROP_PHOTO);
        // Stashed right after the crop starts; the CROP_PHOTO branch reads it to find the cropped
        // file.
        Mail.putMail("photo_file_c", imageUri);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            //保存权限不允许情况
            localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_CAMERA, false);
            return;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the bound view fields before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Runs on the main thread and completes the avatar flow using the upload outcome in msg.obj.
     */
    private class UserInfoHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            Bundle bundle = (Bundle) msg.obj;
            switch (what) {
                case 200:
                    Map<String, Object> map = new HashMap<>(1);
                    // The head_img address is made of a fixed prefix, the current yyyyMM folder
                    // and the uploaded file name taken from the Bundle.
                    map.put("head_img", "http://cdn.example/app/img/avatar/" + TimeUtils.format("yyyyMM") + "/" + bundle.getString("fileName"));
                    HttpStore.getInstance().createApi(UserInfoApi.class)
                            .updateUserInfo(access_token, map)
                            .compose(RxUtil.<AccountBean.Data.UserBean>rxSchedulerHelper())
                            .subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                                @Override
                                public void success(AccountBean.Data.UserBean userBean) {
                                    // Loaded from the address the server returned. After that the
                                    // account is updated and saved, and a UserInfoUpdateEvent is
                                    // posted on the common event bus for any subscribers.
                                    Glide.with(UserInfoActivity.this).load(userBean.head_img).apply(RequestOptions.circleCropTransform().placeholder(R.drawable.img_avataremptyround)).into(avatar);
                                    AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                                    accountBean.data.user.head_img = userBean.head_img;
                                    localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, gson.toJson(accountBean));
                                    EventBusUtil.getInstance().getCommonEventBus().post(new UserInfoUpdateEvent());
                                    dismissProgressDialog();
                                }

                                @Override
                                public void fail(int errCode, String errMsg) {
                                    dismissProgressDialog();
                                }
                            });
                    break;
                case 404:
                    // On upload failure the dialog closes and the error text from the Bundle is
                    // shown as a toast.
                    dismissProgressDialog(false);
                    ToastUtils.show(UserInfoActivity.this, bundle.getString("error"));
                    break;
            }
        }
    }
}
