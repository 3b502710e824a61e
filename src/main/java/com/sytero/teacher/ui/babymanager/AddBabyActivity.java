/*
 * Hosts the form for adding a child to a class. The adapter collects the child's name and sex plus
 * one or more parent rows, and this activity supplies the relation options and performs the
 * submit. Relation options are fetched on the first selection and cached in relationShips; a
 * picked option is written back through adapter.refreshRelationShip. Submitting goes through a
 * confirmation dialog, then addBaby posts with repeat flag 0. A same-name failure opens a second
 * confirmation that resubmits with flag 1, and success opens the class screen and finishes this
 * one.
 */
package com.sytero.teacher.ui.babymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.babymanager.api.BabyManagerApi;
import com.sytero.teacher.ui.babymanager.bean.BabyInfo;
import com.sytero.teacher.ui.babymanager.bean.ParentInfo;
import com.sytero.teacher.ui.babymanager.bean.RelationShipBean;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.qrcodeshare.ClassQRCodeActivity;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddBabyActivity extends BaseActivity {
    /**
     * Intent extra key shared by launch and onCreate; the class id read under it is sent with the
     * add request and used for every navigation out of this screen.
     */
    private static final String CLASS_ID = "class_id";
    private XSDToolbar toolbar;
    private RecyclerView listView;
    private AddBabyAdapter adapter;
    private String token;

    private BabyManagerApi api;

    private CommonWarningDialog sureAddBabyDialog;

    private CommonWarningDialog commonWarningDialog;
    private CommonWarningDialog sameBabyNameDialog;
    private CommonWarningDialog hasClassOfBabyDialog;

    private String classId;

    /**
     * Stays empty until a fetch returns a non-empty list. Emptiness is what makes a relation tap
     * call getRelationShip, so after a failed or empty fetch the next tap simply fetches again.
     */
    private List<RelationShipBean.RelationBean> relationShips = new ArrayList<>();

    private void assignViews() {
        toolbar = findViewById(R.id.toolbar);
        listView = findViewById(R.id.list_view);

    }

    /**
     * Puts the target class id under CLASS_ID, which onCreate reads back into classId.
     */
    public static void launch(Activity activity, String classRoomId) {
        Intent intent = new Intent(activity, AddBabyActivity.class);
        intent.putExtra(CLASS_ID, classRoomId);
        activity.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_baby);
        assignViews();

        // The token is read once here and passed to both requests this screen makes.
        token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        api = HttpStore.getInstance().createApi(BabyManagerApi.class);
        classId = getIntent().getStringExtra(CLASS_ID);
        // Has to run after assignViews, because it wires listeners onto toolbar and listView.
        initView();
    }


    private void initView() {
        toolbar.setOnBackListener(this::finish);
        // Seeded with one empty parent so the form opens with one parent row; the adapter then
        // starts with 1 * 2 + 2 = 4 unfilled fields.
        List<ParentInfo> infos = new LinkedList<>();
        infos.add(new ParentInfo());
        adapter = new AddBabyAdapter(infos, this);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(adapter);
        adapter.setOnAddListener((babyInfo, parentInfos) -> showSureAddBabyDialog(babyInfo, parentInfos));
        // The position handed over is an index into the parent list, not the adapter row, and is
        // passed unchanged to refreshRelationShip later.
        adapter.setOnSelectRelationShipListener((position, relation) -> {
            if (relationShips.isEmpty()) {
                getRelationShip(position, relation);
            } else {
                showSelectRelationShipDialog(position, relation);
            }
        });
    }


    /**
     * Shows progress and requests the options. Only a non-null, non-empty list is cached and
     * followed by the dialog; an empty result or a failure just removes the progress dialog.
     */
    private void getRelationShip(int position, String relation) {
        showProgressDialog("");
        api.getNewBabyRelationShip(token).compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<RelationShipBean>(compositeDisposable) {
            @Override
            public void success(RelationShipBean result) {
                dismissProgressDialog();
                if (result == null || result.getList() == null || result.getList().isEmpty())
                    return;
                relationShips = result.getList();
                showSelectRelationShipDialog(position, relation);
            }

            @Override
            public void fail(int code, String msg) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * Passes the cached options and the parent's current relation. The chosen index is mapped back
     * into relationShips to get the name stored on that parent.
     */
    private void showSelectRelationShipDialog(int position, String relationShip) {
        SelectRelationShipDialog dialog = new SelectRelationShipDialog(this, relationShips,
                relationShip);
        dialog.setOnSelectRelationShipListener(selectPosition ->
                adapter.refreshRelationShip(position, relationShips.get(selectPosition).getName()));
        dialog.show();
    }

    private void showSureAddBabyDialog(BabyInfo babyInfo, List<ParentInfo> parentInfos) {
        // Built once and reused. The captured babyInfo and parentInfos stay current, since the
        // adapter always passes its own babyInfo object and list, and neither field is reassigned.
        if (sureAddBabyDialog == null)
            sureAddBabyDialog = new CommonWarningDialog.Builder(this)
                    .content("确定在班级内添加该宝贝？")
                    .rightBtnText("确定添加")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            // Flag 0 marks the first attempt; only the same-name dialog resubmits
                            // with 1.
                            addBaby(babyInfo, parentInfos, 0);
                        }
                    })
                    .build();
        sureAddBabyDialog.show();
    }

    /**
     * Reached only from an addBaby failure whose hex code is 401021. Confirming here repeats the
     * same request with flag 1.
     */
    private void showSameBabyNameDialog(BabyInfo babyInfo, List<ParentInfo> parentInfos) {
        if (sameBabyNameDialog == null)
            sameBabyNameDialog = new CommonWarningDialog.Builder(this)
                    .content("班级内已有相同姓名的宝贝，请再次确定是否添加新的宝贝。")
                    .rightBtnText("确定添加")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                            addBaby(babyInfo, parentInfos, 1);
                        }
                    })
                    .build();
        sameBabyNameDialog.show();
    }

    private void showCommonWarningDialog(String msg) {
        // Both buttons only close the dialog; the text is whatever msg the dialog was built with.
        if (commonWarningDialog == null)
            commonWarningDialog = new CommonWarningDialog.Builder(this)
                    .content(msg)
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();

                        }
                    }).build();
        commonWarningDialog.show();
    }


    /**
     * Parents go over as one JSON string built by Gson from the list, with name and sex as
     * separate fields. Results come back on the schedulers set by RxUtil.rxSchedulerHelper, tied
     * to compositeDisposable.
     */
    private void addBaby(BabyInfo babyInfo, List<ParentInfo> parentInfos, int repeatFlag) {
        showProgressDialog("");
        HttpStore.getInstance().createApi(BabyManagerApi.class).addBaby(token,
                babyInfo.getName(), babyInfo.getSex(), new Gson().toJson(parentInfos),
                repeatFlag, classId)
                .compose(RxUtil.rxSchedulerHelper()).subscribe(new RxCallBack<Object>(compositeDisposable) {
            @Override
            public void success(Object result) {
                dismissProgressDialog();
                // Success leaves this screen for the class's own screen; finish removes the form
                // from the back stack.
                MineClassActivity.launch(getActivity(), classId);
                finish();
            }

            @Override
            public void fail(int code, String msg) {
                dismissProgressDialog();
                // error codes are matched by their hex form
                String hex = Integer.toHexString(code);
                // Hex codes ending in 1 get a dialog (same-name, class-related, or a generic
                // warning); any other failure is shown as a toast with the server message.
                if (hex.endsWith("1")) {
                    if ("401021".equals(hex)) {
                        showSameBabyNameDialog(babyInfo, parentInfos);
                    } else if ("401031".equals(hex)) {
                        showHasClassOfBabyDialog(msg);
                    } else {
                        showCommonWarningDialog(msg);
                    }
                } else {
                    ToastUtils.show(getContext(), msg);
                }
            }

            @Override
            public boolean showErrMessageAlone() {
                return true;
            }
        });
    }


    private void showHasClassOfBabyDialog(String msg) {
        // Built once with the message from the first call that reaches it.
        if (hasClassOfBabyDialog == null) {
            hasClassOfBabyDialog = new CommonWarningDialog.Builder(this)
                    .content(msg)
                    .leftBtnText("暂时跳过")
                    .rightBtnText("分享二维码")
                    .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            // Looks up the current class by classId to get the school id, school
                            // name and class name the QR code screen needs.
                            AccountBean.Data.ClassRoomBean classRoomBean = AccountManager.getInitialize().getCurrentClassBeanByClassId(classId);
                            ClassQRCodeActivity.launch(getActivity(), classRoomBean.school_id, classRoomBean.school_name, classId, classRoomBean.class_name);
                            // Leaves the form along with opening the share screen; skipping only
                            // closes the dialog and keeps the form open.
                            finish();
                            dialog.dismiss();
                        }
                    })
                    .build();
        }
        hasClassOfBabyDialog.show();
    }

}
