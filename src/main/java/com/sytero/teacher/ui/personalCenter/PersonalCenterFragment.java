/*
 * Personal center tab: shows the teacher's avatar, name and masked phone, and sends each menu row
 * to its screen. Views are bound with ButterKnife, and the fragment registers on the common event
 * bus in onCreateView, undoing both in onDestroyView. The header first shows the cached user from
 * AccountManager. initData then fetches fresh user info, updates the views, and writes the fields
 * back into the shared account bean and its JSON copy in preferences. The fetch runs again on each
 * resume and on every UserInfoUpdateEvent.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.event.UserInfoUpdateEvent;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.caldedex.controller.http.retrofit2.RxCallBack;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.classmanage.ClassListActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.XSDToolbar;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.personalCenter.api.UserInfoApi;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.StatusBarUtil;
import com.yg.utils.java.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalCenterFragment extends BaseFragment implements View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.scroll)
    NestedScrollView scroll;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    @BindView(R.id.avatar)
    CircleImageView avatar;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.phone_number)
    TextView phone_number;
    @BindView(R.id.my_classes)
    RelativeLayout my_classes;
    @BindView(R.id.setting)
    RelativeLayout setting;
    @BindView(R.id.help_center)
    RelativeLayout help_center;
    @BindView(R.id.download_center)
    RelativeLayout download_center;
    @BindView(R.id.invite_parent)
    RelativeLayout invite_parent;
    @BindView(R.id.scan)
    RelativeLayout scan;
    /**
     * Empty view sized to the status bar height so the content starts below the bar.
     */
    @BindView(R.id.status_bar_placeholder)
    View status_bar_placeholder;//状态栏占位

    private LocalPreferencesHelper localPreferencesHelper;

    public static PersonalCenterFragment newInstance() {
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        return fragment;
    }

    public PersonalCenterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_personal_center, container, false);
        // Binding must come before initView, which uses the bound fields.
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists.
        EventBusUtil.getInstance().getCommonEventBus().register(this);
        localPreferencesHelper = new LocalPreferencesHelper(getActivity(), LocalPreferencesHelper.DB_NAME);
        initView(view);
        // With the call in onResume, the first display issues two user-info requests.
        initData();
        return view;
    }


    @Override
    public void onDestroyView() {
        // After unbind the bound view fields are cleared; the success callback checks getView()
        // before touching them.
        unbinder.unbind();
        super.onDestroyView();
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }


    public void initView(View view) {
        // The placeholder height is set only on API 19 and above.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = status_bar_placeholder.getLayoutParams();
            layoutParams.height= StatusBarUtil.getStatusBarHeight(getContext());
            status_bar_placeholder.setLayoutParams(layoutParams);
        }
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // At the very top the toolbar and placeholder are transparent (color 0); any
                // scroll offset paints both blue.
                if (scrollY == 0) {
                    toolbar.setBgBar(0);
                    status_bar_placeholder.setBackgroundColor(0);
                } else {
                    toolbar.setBgBar(getContext().getResources().getColor(R.color.blue_318BF3));
                    status_bar_placeholder.setBackgroundColor(getContext().getResources().getColor(R.color.blue_318BF3));
                }

            }
        });

        toolbar.setOnRightTextListener(new XSDToolbar.OnRightTextListener() {
            @Override
            public void onRightTextClick() {
                // The right toolbar text opens a confirm dialog. Its right button opens the dialer
                // with the number filled in, and its left button only closes the dialog.
                new CommonWarningDialog.Builder(getContext()).rightBtnText("拨打")
                        .rightBtnTextColor(getResources().getColor(R.color.blue_017AFF))
                        .content(R.string.kefu_iphone_hint)
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:00000000000"));
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }).build().show();
            }
        });
        avatar.setOnClickListener(this);
        phone_number.setOnClickListener(this);
        name.setOnClickListener(this);
        my_classes.setOnClickListener(this);
        setting.setOnClickListener(this);
        help_center.setOnClickListener(this);
        download_center.setOnClickListener(this);
        invite_parent.setOnClickListener(this);
        scan.setOnClickListener(this);
        // The header is filled from the cached account first so it is not blank while initData's
        // request runs.
        AccountBean.Data.UserBean userInfo = AccountManager.getInitialize().getUserInfo();
        Glide.with(view)
                .load(userInfo.head_img)
                .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon))
                .into(avatar);
        name.setText(userInfo.name);
        // The phone is shown masked through StringUtils.
        phone_number.setText(StringUtils.encryptPhoneNumber(userInfo.phone));


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Name, phone and avatar all open the profile screen with request code 101.
            case R.id.name:
            case R.id.phone_number:
            case R.id.avatar://用户头像
                UserInfoActivity.launch(getActivity(),101);
                break;
            case R.id.my_classes:
                // Opens with the class currently selected in AccountManager.
                MineClassActivity.launch(getActivity(),AccountManager.getInitialize().getCurrentClassId());
                break;
            case R.id.setting:
                SettingActivity.launch(getActivity());
                break;
            case R.id.help_center:
                HelpCenterActivity.launch(getActivity());
                break;
            case R.id.download_center:
                //下载中心
                String url = EnvironmentUtils.getCurrentH5Url() + "teacher/app/#/downloadCenter?access_token=" + AccountManager.getInitialize().getToken()+
                        "&class_id="+AccountManager.getInitialize().getCurrentClassId();
                WebActivity.launch(getActivity(), url, "下载中心");
                break;
            case R.id.invite_parent:
                ClassListActivity.launch(getActivity());
                break;
            case R.id.scan:
                CaptureActivity.launch(getActivity(), false);
                break;
        }

    }

    public void initData() {
        // The request is built from UserInfoApi with the current token and scheduled by
        // rxSchedulerHelper. The callback is given compositeDisposable.
        HttpStore.getInstance().createApi(UserInfoApi.class).getUserInfo(AccountManager.getInitialize().getToken())
                .compose(RxUtil.rxSchedulerHelper())
                .subscribe(new RxCallBack<AccountBean.Data.UserBean>(compositeDisposable) {
                    @Override
                    public void success(AccountBean.Data.UserBean data) {
                        // The view may be gone if the reply comes after onDestroyView; then only
                        // the stored account is updated.
                        if (getView() != null) {
                            Glide.with(getView())
                                    .load(data.head_img)
                                    .apply(RequestOptions.circleCropTransform().placeholder(R.drawable.default_header_icon))
                                    .into(avatar);
                            name.setText(data.name);
                            phone_number.setText(StringUtils.encryptPhoneNumber(data.phone));
                        }

                        Gson gson = new Gson();
                        // Only these seven user fields are copied into the shared bean. The whole
                        // bean is then saved as JSON under USER_INFO_JSON.
                        AccountBean accountBean = AccountManager.getInitialize().getAccountBean();
                        accountBean.data.user.name = data.name;
                        accountBean.data.user.head_img = data.head_img;
                        accountBean.data.user.phone = data.phone;
                        accountBean.data.user.sex = data.sex;
                        accountBean.data.user.sex_text=data.sex_text;
                        accountBean.data.user.is_phone_private=data.is_phone_private;
                        accountBean.data.user.birthday=data.birthday;

                        String s = gson.toJson(accountBean);
                        localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.USER_INFO_JSON, s);

                    }

                    @Override
                    public void fail(int code, String message) {
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfoUpdateEvent event) {
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches each time the fragment resumes, e.g. on coming back from the profile screen.
        initData();
    }
}
