/*
 * Shows the state of a request to join a class, loaded by class id from the server, and lets the
 * user cancel it, reapply or phone support. newInstance stores the class id and a type tag as
 * arguments, and onViewCreated reads them and starts getClassInfo. Its success callback fills the
 * text views, caches the result in classDetailsBean and styles the action button by status.
 * onClick relies on that cached bean: status 0 opens a cancel-reason dialog leading to
 * revokeJoinClass, and status 2 opens JoinClassApplyActivity. Several outcomes post
 * CancelApplyEvent on the common event bus.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.ClassDetailsBean;
import com.caldedex.controller.event.CancelApplyEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class JoinClassAuditStateFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView; the bound view fields are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.layout_address)
    LinearLayout layoutAddress;
    @BindView(R.id.tv_iphone)
    TextView tvIphone;
    @BindView(R.id.tv_btn)
    TextView tvBtn;
    @BindView(R.id.layout_iphone)
    LinearLayout layoutIphone;
    @BindView(R.id.tv_audit_state)
    TextView tvAuditState;
    @BindView(R.id.tv_park_name)
    TextView tvParkName;
    @BindView(R.id.tv_park_address)
    TextView tvParkAddress;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.tv_jobs)
    TextView tvJobs;

    private String classId;
    /**
     * Tag read from the arguments; only the value "audit_state" changes behaviour, in the status-1
     * branch of getClassInfo.
     */
    private String type;
    private static final String KEY_CLASS_ID="key_class_id";
    private static final String KEY_TYPE = "type";
    /**
     * Stays null until getClassInfo succeeds with non-null data; while it is null, clicks on
     * tv_btn do nothing.
     */
    private ClassDetailsBean classDetailsBean = null;
    @BindView(R.id.cl_park_info)
    ConstraintLayout clParkInfo;

    /**
     * 根据班级 id 和来源类型创建
     */
    public static JoinClassAuditStateFragment newInstance(String classId, String type) {
        JoinClassAuditStateFragment fragment = new JoinClassAuditStateFragment();
        // The values go into the arguments Bundle, which the fragment keeps when it is recreated,
        // rather than into fields set on the instance.
        Bundle args = new Bundle();
        args.putString(KEY_CLASS_ID, classId);
        args.putString(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_join_class_audit_state, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is dereferenced without a check, so the fragment must be created through
        // newInstance or given arguments some other way.
        classId = getArguments().getString(KEY_CLASS_ID);
        type = getArguments().getString(KEY_TYPE);
        // A null or empty class id skips the request, leaving the layout defaults on screen and
        // classDetailsBean null.
        if (!TextUtils.isEmpty(classId)) {
            getClassInfo(classId);
        }
    }

    @OnClick({R.id.tv_iphone, R.id.tv_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_iphone:
                // The left button only dismisses; the right button opens the dialer with a preset
                // number filled in, and ACTION_DIAL lets the user place the call.
                new CommonWarningDialog.Builder(getActivity()).content(R.string.kefu_iphone_hint).rightBtnTextColor(Color.parseColor("#318BF3")).rightBtnText("拨打").setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:13800000000"));
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }).build().show();
                break;
            case R.id.tv_btn:
                // Only statuses 0 and 2 have an action; status 1 has the button hidden by
                // getClassInfo, and any other value does nothing.
                if (classDetailsBean != null) {
                    int status = classDetailsBean.getStatus();
                    switch (status) {
                        case 0:
                            // Status 0 is the case where getClassInfo shows the outlined cancel
                            // button, so this path asks for a reason before revoking.
                            onBackActivity();
                            break;
                        case 2:
                            JoinClassApplyActivity.launch(getActivity(), classDetailsBean);
                            break;
                    }
                }
                break;
        }
    }

    private void getClassInfo(String classId) {
        // The token comes from AccountManager, and passing compositeDisposable to RxCallBack ties
        // the subscription to the fragment's other disposables.
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .getJoinClassInfo(AccountManager.getInitialize().getToken(), classId)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<ClassDetailsBean>(compositeDisposable) {
                    @Override
                    public void success(ClassDetailsBean data) {
                        dismissProgressDialog();
                        if (data != null) {
                            classDetailsBean = data;
                            // Null or empty apply text becomes an empty string, so the view is
                            // cleared rather than keeping old text.
                            tvAuditState.setText(!TextUtils.isEmpty(data.getApply_text()) ? data.getApply_text() : "");
                            // getSchool is dereferenced directly, so the response must include a
                            // school object or this callback throws.
                            tvParkName.setText(data.getSchool().getSchool_name());
                            // The address is plain concatenation with no separators; province "A",
                            // city "B", area "C" and street "D" display as "ABCD".
                            tvParkAddress.setText(data.getSchool().getProvince() + data.getSchool().getCity() + data.getSchool().getArea() + data.getSchool().getSchool_adr());
                            tvName.setText(data.getName());
                            tvClass.setText(data.getClass_name());
                            tvJobs.setText(data.getPosition());

                            // Status picks the button style: 0 gives an outlined blue button, 2
                            // gives a solid blue button with white text, and both show the phone
                            // row; 1 hides both. Other values leave the visibility the layout
                            // already had.
                            int status = data.getStatus();
                            switch (status) {
                                case 0:
                                    tvBtn.setVisibility(View.VISIBLE);
                                    tvBtn.setText("取消申请");
                                    layoutIphone.setVisibility(View.VISIBLE);
                                    tvBtn.setTextColor(getResource().getColorStateList(R.color.selector_text_blue_button));
                                    tvBtn.setBackgroundResource(R.drawable.button_blue_border);
                                    break;
                                case 1:
                                    tvBtn.setVisibility(View.GONE);
                                    layoutIphone.setVisibility(View.GONE);
                                    // Only when the fragment was opened with type "audit_state"
                                    // does status 1 post CancelApplyEvent; with other types,
                                    // status 1 only hides the controls.
                                    if (type.equals("audit_state")) {
                                        EventBusUtil.getInstance().getCommonEventBus().post(new CancelApplyEvent());
                                    }
                                    break;
                                case 2:
                                    tvBtn.setVisibility(View.VISIBLE);
                                    layoutIphone.setVisibility(View.VISIBLE);
                                    tvBtn.setText("重新申请");
                                    tvBtn.setTextColor(Color.parseColor("#FFFFFF"));
                                    tvBtn.setBackgroundResource(R.drawable.button_blue_solid);
                                    break;
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {
                        dismissProgressDialog();
                        // Only this failure code posts CancelApplyEvent; every other failure just
                        // dismisses the progress dialog.
                        if (code == 4198434) {
                            EventBusUtil.getInstance().getCommonEventBus().post(new CancelApplyEvent());
                        }
                    }
                });
    }

    /**
     * Sends the approve id with the chosen reason. On non-null data it shows a toast, updates
     * AccountManager's cached classes, school and status from the response, then posts
     * CancelApplyEvent; null data leaves everything unchanged.
     */
    private void revokeJoinClass(int approveId, String reason) {
        HttpStore.getInstance().createApi(ClassManangeApi.class)
                .revokeJoinClass(AccountManager.getInitialize().getToken(), approveId, reason)
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data data) {
                        if (data != null) {
                            ToastUtils.show(getActivity(), "取消入班申请成功");
                            AccountManager.getInitialize().updateAccountBean(data.classes, data.school, data.status);

                            EventBusUtil.getInstance().getCommonEventBus().post(new CancelApplyEvent());
                        }
                    }

                    @Override
                    public void fail(int code, String msg) {

                    }
                });
    }

    /**
     * Offers three fixed reasons. classDetailsBean is non-null here because onClick reaches this
     * method only after checking it.
     */
    private void onBackActivity() {
        List<String> list = new ArrayList<>();
        list.add("信息填写错误，需要重新申请");
        list.add("计划有变，不需要用了");
        list.add("其他");
        CancelSelectCauseDialog cancelSelectCauseDialog = new CancelSelectCauseDialog(getActivity(), list);
        cancelSelectCauseDialog.setCancelSelectCauseListener(new CancelSelectCauseDialog.CancelSelectCauseListener() {
            @Override
            public void submitContent(String content) {
                // An empty reason shows a toast and sends nothing to the server, so the dialog's
                // listener may fire again with a new choice.
                if (!TextUtils.isEmpty(content)) {
                    revokeJoinClass(classDetailsBean.getApprove_id(), content);
                } else {
                    ToastUtils.show(getActivity(), "请填写取消原因！");
                }
            }
        });
        cancelSelectCauseDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field and removes both click listeners; code running after this
        // must not touch the bound views.
        unbinder.unbind();
    }
}
