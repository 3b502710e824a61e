/*
 * Shows a class's details and a QR code for joining it, and lets the signed-in teacher join that
 * class. onCreate reads the token and user id from local preferences and the class id from the
 * launching intent. It then builds the QR image from the loaded account's school id and requests
 * the class details, which are kept in classRoomBean. The join button needs those details first:
 * if they are absent it requests them again; otherwise it calls the join service, saves the class
 * as the current class, merges it into the stored account JSON and opens the main screen.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.CreateGradeBean;
import com.caldedex.controller.bean.CurrentClassBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

/**
 * 班级二维码
 */
@Deprecated
public class ClassRoomInfoActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView tbv_titleBar;
    private String token;
    private String class_id;
    private ImageView iv_classQr;
    private Button btn_addClassroom;
    private LocalPreferencesHelper localPreferencesHelper;
    private String user_id;
    private TextView tv_schoolname;
    private TextView tv_gradeType;
    private TextView tv_gradeName;
    /**
     * Set only by a successful getClassroomInfo response and null until then; onClick uses this to
     * decide whether to join or to request the details again.
     */
    private AccountBean.Data.ClassRoomBean classRoomBean;

    /**
     * isFirst is read back in the join success handler, where it chooses whether the class is
     * appended to the account JSON stored in preferences or to the in-memory account.
     */
    public static void launch(Activity activity, String class_id, boolean isFirst) {
        Intent intent = new Intent(activity, ClassRoomInfoActivity.class);
        intent.putExtra("class_id", class_id);
        intent.putExtra("isFirst", isFirst);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classroom_info);
        // Kept in a field because the join callback later writes the current class and the account
        // JSON back through the same helper.
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        class_id = getIntent().getStringExtra("class_id");
        user_id = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);
        // initView runs before initData so the three TextViews are bound before the details
        // response fills them.
        initTitleBarView();
        initView();
        initData();
    }

    public void initTitleBarView() {
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle(getResources().getString(R.string.grade_info_title));
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
    }

    public void initView() {
        tv_schoolname = findViewById(R.id.school_name);
        tv_gradeType = findViewById(R.id.grade_type);
        tv_gradeName = findViewById(R.id.grade_name);
        // Without a loaded account there is no school_id for the QR link, so the method returns
        // before the QR and button lookups, leaving the join button unbound.
        if (AccountManager.getInitialize().getAccountBean() == null) return;
        AccountBean.Data accountData = AccountManager.getInitialize().getAccountBean().data;
        iv_classQr = (ImageView) findViewById(R.id.qr_image);

        String baseUrl = "https://m.downloads.example/app/download.html?type=teacher";
        // Appending the current time in milliseconds makes each generated QR payload differ, even
        // for the same school and class.
        String current_url = baseUrl + "&school_id=" + accountData.school.school_id
                + "&class_id=" + class_id + "&time=" + System.currentTimeMillis();
        // Encodes the link into a 350 by 350 pixel bitmap for the ImageView.
        Bitmap qrBitmap = ZxingUtil.createQRCode(current_url, 350, 350);

        iv_classQr.setImageBitmap(qrBitmap);

        btn_addClassroom = (Button) findViewById(R.id.add_classroom);
        btn_addClassroom.setOnClickListener(this);
    }

    public void initData() {
        // The listener drives the progress dialog: onStart shows it, and onComplete and onFail
        // dismiss it, passing true and false respectively.
        UserBusinessController.getInstance().getClassroomInfo(token, class_id, new Listener<CreateGradeBean>() {
            @Override
            public void onStart(Object... params) {
                showProgressDialog("正在获取班级信息,请稍候...");
            }

            @Override
            public void onComplete(CreateGradeBean beans, Object... params) {
                dismissProgressDialog(true);
                classRoomBean = beans.data;
                // With an empty or null school name only the label prefix is shown.
                if (TextUtils.isEmpty(beans.data.school_name)) {
                    tv_schoolname.setText("幼儿园：");
                } else {
                    tv_schoolname.setText("幼儿园：" + beans.data.school_name);
                }
                // grade_id values 1, 3 and 5 select the three class-type labels; any other value
                // leaves tv_gradeType showing whatever text it already had.
                if (1 == beans.data.grade_id) {
                    tv_gradeType.setText("班级类别：小班");
                } else if (3 == beans.data.grade_id) {
                    tv_gradeType.setText("班级类别：中班");
                } else if (5 == beans.data.grade_id) {
                    tv_gradeType.setText("班级类别：大班");
                }
                tv_gradeName.setText("班级名称：" + beans.data.class_name);
            }

            @Override
            public void onFail(String failMessage, Object... params) {
                dismissProgressDialog(false);
                ToastUtils.show(ClassRoomInfoActivity.this, failMessage);
                // After the toast, a failure message equal to ErrorUtil.userInvalid also opens the
                // login screen.
                if (failMessage.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
            case R.id.add_classroom:
                // Without loaded details there is nothing to save after joining, so this click
                // only retries the details request and the user must tap again.
                if (classRoomBean == null) {
                    initData();
                    break;
                }
                UserBusinessController.getInstance().getAddClassroom(token, class_id, user_id, new Listener<BaseBean>() {
                    @Override
                    public void onStart(Object... params) {
                        showProgressDialog("正在加入班级,请稍候...");
                    }

                    @Override
                    public void onComplete(BaseBean beans, Object... params) {
                        dismissProgressDialog(true);
                        // Only the class details object is serialized, not the CurrentClassBean
                        // wrapper, and it is stored as the current class.
                        Gson gson = new Gson();
                        CurrentClassBean currentClassBean = new CurrentClassBean();
                        currentClassBean.data = classRoomBean;
                        String json = gson.toJson(currentClassBean.data);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, json);
                        String userInfoJson;
                        // For a first join the account is rebuilt from the JSON in preferences and
                        // the class is appended without a duplicate check; for example, stored
                        // classes [A] become [A, new].
                        if (ClassRoomInfoActivity.this.getIntent().getBooleanExtra("isFirst", false)) {
                            AccountBean accountBean = gson.fromJson(localPreferencesHelper.getString(LocalPreferencesHelper.USER_INFO_JSON), AccountBean.class);
                            accountBean.data.classes.add(classRoomBean);
                            userInfoJson = gson.toJson(accountBean);
                        } else {
                            // Otherwise the in-memory account gets the class only if no entry
                            // shares its class_id: classes [A, B] joining B stay [A, B], while
                            // joining C gives [A, B, C]. The loop never stops early, so every
                            // entry is compared.
                            boolean isAdd = true;
                            for (int i = 0; i < AccountManager.getInitialize().getAccountBean().data.classes.size(); i++) {
                                if (AccountManager.getInitialize().getAccountBean().data.classes.get(i).class_id.equals(classRoomBean.class_id)) {
                                    isAdd = false;
                                }
                            }
                            if (isAdd) {
                                AccountManager.getInitialize().getAccountBean().data.classes.add(classRoomBean);
                            }

                            userInfoJson = gson.toJson(AccountManager.getInitialize().getAccountBean());
                        }
                        // Either branch leaves the updated account JSON in preferences before the
                        // main screen is opened and this one closes.
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, userInfoJson);
                        MainActivity.launch(ClassRoomInfoActivity.this);
                        finish();
                    }

                    @Override
                    public void onFail(String failMessage, Object... params) {
                        dismissProgressDialog(false);
                        ToastUtils.show(ClassRoomInfoActivity.this, failMessage);
                        if (failMessage.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
                break;
            // This id goes straight to the main screen without joining the class.
            case R.id.add_classroom_btn:
                MainActivity.launch(this);
                finish();
                break;
        }
    }
}
