/*
 * Builds the classroom home screen for one class: a collapsing header with the class name, a
 * message entry and six feature buttons, an ad slider filled from a network call, and a three-page
 * pager of lesson fragments that opens on the middle page. onCreateView reads the account and
 * current class from AccountManager, builds the views, starts the ad fetch and registers with the
 * shared event bus; onDestroy unregisters it. Choosing another class goes through a dialog that
 * reports back to UIHandler, which swaps classBean, persists it and posts LessonFreshEvent and
 * ChangeClassEvent. onResume reads and clears two public static flags and compares a stored date
 * to decide whether to reload the account or post a lesson refresh.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.AdListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ChangeClassEvent;
import com.caldedex.controller.event.LessonFreshEvent;
import com.caldedex.controller.event.RemoveClassEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseFragment;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.sytero.teacher.ui.common.android.CustomTextSliderView;
import com.sytero.teacher.ui.common.android.SelectClassDialogUtils;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.schoolandhome.ClassCircleUtils;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.StatusBarUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 课堂
 */
public class ClassroomFragment extends BaseFragment implements View.OnClickListener, BaseSliderView.OnSliderClickListener {

    /**
     * Static, so it always points at the pager from the most recent onCreateView that passed the
     * isFirst guard, and it is reachable without a fragment instance.
     */
    public static ViewPager vPager;
    private CircleFragmentsAdapter mAdapter;
    private Toolbar mToolbar;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * Null until the first offset callback; it lets the header listener act only when the state
     * changes, not on every scroll step.
     */
    private CollapsingToolbarLayoutState state;
    private FrameLayout fl_message, fl_messageOther;
    private SelectClassDialogUtils mSelectClassDialogUtils;
    private View mView, view_status, view_status1;
    /**
     * Starts at 1 to match setCurrentItem(1) in initViewPager and follows the page chosen in
     * onPageSelected.
     */
    private int currentPosition = 1;

    public static RelativeLayout viewPagerContainer;
    private String access_token;
    private FrameLayout fl_expandTitle;
    private ImageView iv_jxjhBtn, iv_zhkcBtn, iv_zthcBtn, iv_hdfaBtn, iv_xqkcBtn, iv_jxzyBtn, iv_redPoint, iv_redPointOther;
    private TextView tv_className, tv_classNameOther, tv_school_name;
    /**
     * Only read and reset to false in this class, inside onResume; when both are true,
     * isFreshAccount wins and isOneKey stays set until a later resume.
     */
    public static boolean isFreshAccount = false, isOneKey = false;
    /**
     * The class this screen shows; replaced by UIHandler on a class switch and rebound by id in
     * onResume when the account is reloaded.
     */
    private AccountBean.Data.ClassRoomBean classBean;
    private AccountBean accountBean;
    private SliderLayout sliderShow;
    private UIHandler uiHandler;
    private CommonWarningDialog classSetDialog;

    public static ClassroomFragment newInstance() {
        ClassroomFragment indexFragment = new ClassroomFragment();
        return indexFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (!MainActivity.isFirst)
            return null;
        mView = inflater.inflate(R.layout.fragment_index, null);

        uiHandler = new UIHandler();
        access_token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        Gson gson = new Gson();
        accountBean = AccountManager.getInitialize().getAccountBean();
        // classBean is dereferenced on the next line and in initView, so the current class must be
        // present before this screen is created.
        classBean = AccountManager.getInitialize().getCurrentClassBean();
        IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CLASS_NAME, classBean.class_name);
        MainActivity.isFirst = false;
        initView();
        // Starts the ad fetch; its slides are added to sliderShow, so initView must run first to
        // assign that field.
        new GetListTask().execute();
        //设置相册的切换动画
        sliderShow.setPresetTransformer(SliderLayout.Transformer.Accordion);
        // EventBus throws if the same subscriber is registered twice, so registration is checked
        // first.
        if (!EventBusUtil.getInstance().getCommonEventBus().isRegistered(this)) {
            EventBusUtil.getInstance().getCommonEventBus().register(this);
        }
        return mView;
    }


    public void initView() {
        view_status = mView.findViewById(R.id.view_status);
        view_status1 = mView.findViewById(R.id.view_status1);
        iv_jxjhBtn = (ImageView) mView.findViewById(R.id.jxjh_btn);
        iv_zhkcBtn = (ImageView) mView.findViewById(R.id.zhkc_btn);
        iv_zthcBtn = (ImageView) mView.findViewById(R.id.zthc_btn);
        iv_hdfaBtn = (ImageView) mView.findViewById(R.id.hdfa_btn);
        iv_xqkcBtn = (ImageView) mView.findViewById(R.id.xqkc_btn);
        iv_jxzyBtn = (ImageView) mView.findViewById(R.id.jxzy_btn);
        tv_className = (TextView) mView.findViewById(R.id.class_name);
        tv_className.setText(classBean.class_name);
        tv_classNameOther = (TextView) mView.findViewById(R.id.class_name_other);
        tv_classNameOther.setText(classBean.class_name);
        fl_expandTitle = (FrameLayout) mView.findViewById(R.id.expand_title_layout);
        iv_redPoint = (ImageView) mView.findViewById(R.id.message_red_point);
        iv_redPointOther = (ImageView) mView.findViewById(R.id.message_red_point_other);
        fl_message = (FrameLayout) mView.findViewById(R.id.message_layout);
        fl_messageOther = (FrameLayout) mView.findViewById(R.id.message_layout_other);
        // On API 19 and above, both spacer views are resized to the status bar height; below that
        // they keep their layout height. The casts require both spacers to sit inside
        // LinearLayouts.
        if (Build.VERSION.SDK_INT >= 19) {
            LinearLayout.LayoutParams mVtvStatus = (LinearLayout.LayoutParams) view_status.getLayoutParams();
            mVtvStatus.height = StatusBarUtil.getStatusBarHeight(getContext());
            view_status.setLayoutParams(mVtvStatus);
            LinearLayout.LayoutParams mVtvStatus1 = (LinearLayout.LayoutParams) view_status1.getLayoutParams();
            mVtvStatus1.height = StatusBarUtil.getStatusBarHeight(getContext());
            view_status1.setLayoutParams(mVtvStatus1);
        }
        // The red-point flag is stored under the user id joined with MESSAGE_RED_POINT, so each
        // user has their own flag; a missing key reads as false and hides both dots.
        if (IShuidiApplication.localPreferencesHelper.getBooleanDefaultFalse(
                IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MESSAGE_RED_POINT)) {
            iv_redPoint.setVisibility(View.VISIBLE);
            iv_redPointOther.setVisibility(View.VISIBLE);
        } else {
            iv_redPoint.setVisibility(View.GONE);
            iv_redPointOther.setVisibility(View.GONE);
        }
        viewPagerContainer = (RelativeLayout) mView.findViewById(R.id.pager_layout);
        mToolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        // Hidden at start; the offset listener shows it only when the header fully collapses.
        mToolbar.setVisibility(View.INVISIBLE);
        sliderShow = (SliderLayout) mView.findViewById(R.id.slider);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) mView.findViewById(R.id.collapsing_toolbar_layout);
        initViewPager();
        ((AppBarLayout) mView.findViewById(R.id.app_bar)).addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset is 0 when expanded and grows more negative as the header collapses.
                // With a total scroll range of 300, an offset of -300 counts as collapsed and -120
                // as intermediate. Visibility changes in two cases only: entering collapsed shows
                // the toolbar and hides the expanded title, and moving from collapsed to
                // intermediate reverses that.
                if (i == 0) {
                    //Expanded
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    //Collapsed
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        mToolbar.setVisibility(View.VISIBLE);
                        fl_expandTitle.setVisibility(View.GONE);
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    //Internediate
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            mToolbar.setVisibility(View.GONE);
                            fl_expandTitle.setVisibility(View.VISIBLE);
                        }
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });

        tv_className.setOnClickListener(this);
        tv_classNameOther.setOnClickListener(this);
        fl_message.setOnClickListener(this);
        fl_messageOther.setOnClickListener(this);
        iv_jxjhBtn.setOnClickListener(this);
        iv_zhkcBtn.setOnClickListener(this);
        iv_zthcBtn.setOnClickListener(this);
        iv_hdfaBtn.setOnClickListener(this);
        iv_xqkcBtn.setOnClickListener(this);
        iv_jxzyBtn.setOnClickListener(this);
        // The welcome dialog is shown only for a class that ClassCircleUtils does not yet report
        // as welcomed.
        if (classBean != null && !ClassCircleUtils.isWelcomeClassId(getActivity(), classBean.class_id)) {
            setClassSetDialog(classBean);
        }
    }

    /**
     * Header states tracked by the offset listener; INTERNEDIATE is any offset between fully
     * expanded and fully collapsed.
     */
    private enum CollapsingToolbarLayoutState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    /**
     * Sets up three pages, yesterday, today and tomorrow in that order, created from class names
     * by the adapter.
     */
    public void initViewPager() {
        vPager = (ViewPager) mView.findViewById(R.id.view_pager);
        ArrayList<String> className = new ArrayList<>();
        className.add(LessonYesterdayFragment.class.getName());
        className.add(LessonToDayFragment.class.getName());
        className.add(LessonTomarrowFragment.class.getName());
        mAdapter = new CircleFragmentsAdapter(getActivity(), getChildFragmentManager(), className);
        vPager.setAdapter(mAdapter);
        vPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Forces the container to redraw on every scroll callback; the null check is there
                // because the field is static.
                if (viewPagerContainer != null) {
                    viewPagerContainer.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
            }
        });
        // Any exception from this reflective access is swallowed, so pager setup carries on either
        // way.
        try {
            Field mField = ViewPager.class.getDeclaredField("mScroller");
            mField.setAccessible(true);
            mField.set(vPager, mField);
        } catch (Exception e) {

        }
        // A limit of 3 is at least the page count, so from the middle page both neighbours stay
        // attached and swiping does not recreate them.
        vPager.setOffscreenPageLimit(3);
        // Opens on index 1, the today page.
        vPager.setCurrentItem(1, true);
    }

    /**
     * With no dialog yet, it builds and shows one; the second check then sees a showing dialog and
     * skips. If an older dialog exists but is hidden, it is dismissed and rebuilt for the new
     * class. If an older dialog is still showing, neither branch rebuilds it, so it keeps the
     * earlier class name.
     */
    public void setClassSetDialog(AccountBean.Data.ClassRoomBean classRoomBean) {
        if (classSetDialog == null) {
            showDialog(classRoomBean);
        }
        if (classSetDialog != null && !classSetDialog.isShowing()) {
            classSetDialog.dismiss();
            showDialog(classRoomBean);
        }
    }

    /**
     * One-button welcome dialog that a touch outside cannot close, so the user must press the
     * button to go on.
     */
    private void showDialog(AccountBean.Data.ClassRoomBean classRoomBean) {
        View dialogContent = LayoutInflater.from(getContext()).inflate(R.layout.dialog_welcome, null);
        ((TextView) dialogContent.findViewById(R.id.tv_class_name)).setText("欢迎加入" + classRoomBean.class_name);
        classSetDialog = new CommonWarningDialog.Builder(getActivity())
                .oneButton(true)
                .setCanTouchDismiss(false)
                .contentView(dialogContent)
                .rightBtnText("好的")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        // Records the class id through ClassCircleUtils, the same helper callers
                        // check before showing this dialog, and then opens the task dialog before
                        // dismissing this one.
                        ClassCircleUtils.addWelcomeClassId(getActivity(), classRoomBean.class_id);
                        showLeaderTaskDialog();
                        dialog.dismiss();
                    }

                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        // Do nothing
                    }
                })
                .build();
        classSetDialog.show();
    }

    /**
     * Second dialog after the welcome: the left button only closes it, and the right button opens
     * UseInformationActivity and then closes it.
     */
    private void showLeaderTaskDialog() {
        new CommonWarningDialog.Builder(getContext())
                .contentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_leader_task, null))
                .leftBtnText("轻点跳过")
                .rightBtnText("查看任务")
                .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog, View view) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog, View view) {
                        UseInformationActivity.launch(getActivity());
                        dialog.dismiss();
                    }
                })
                .setCanTouchDismiss(false)
                .build()
                .show();
    }

    //fragment的适配器
    class CircleFragmentsAdapter extends FragmentPagerAdapter {

        /**
         * Fragments are created once in init and kept in this list; getItem returns these same
         * instances instead of building new ones.
         */
        private Context context = null;
        private ArrayList<Fragment> list = new ArrayList<>();

        public CircleFragmentsAdapter(Context context, FragmentManager fm, ArrayList<String> className) {
            super(fm);
            this.context = context;
            init(className);
        }

        private void init(ArrayList<String> className) {
            Fragment fragment;
            int sizes = className.size();
            Bundle bundle;
            for (int i = 0; i < sizes; i++) {
                bundle = new Bundle();
                // Fragment.instantiate creates each page by reflection, so every listed class
                // needs a public no-argument constructor.
                fragment = Fragment.instantiate(context, className.get(i));
                list.add(fragment);
            }
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.class_name: {
                // A new selector is built on each tap with the current class id and uiHandler; the
                // chosen class comes back as a Message handled by UIHandler.
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, classBean.class_id, uiHandler, "left");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
                Window window = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                // Top-centered, with the y offset set to the tapped view's bottom edge, which
                // getBottom measures from that view's parent.
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                wl.y = tv_className.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(wl);
                mSelectClassDialogUtils.show();
                break;
            }
            // Same selector as above, placed under the collapsed-toolbar copy of the class name.
            case R.id.class_name_other: {
                mSelectClassDialogUtils = new SelectClassDialogUtils(getActivity(), R.style.dialog, classBean.class_id, uiHandler, "left");
                mSelectClassDialogUtils.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
                Window window = mSelectClassDialogUtils.getWindow();
                WindowManager.LayoutParams wl = window.getAttributes();
                window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                wl.y = tv_classNameOther.getBottom();
                mSelectClassDialogUtils.onWindowAttributesChanged(wl);
                mSelectClassDialogUtils.show();
                break;
            }
            // Either message entry hides both dots and writes false under the same per-user key
            // that initView reads, then opens the message list.
            case R.id.message_layout:
            case R.id.message_layout_other:
                iv_redPoint.setVisibility(View.GONE);
                iv_redPointOther.setVisibility(View.GONE);
                IShuidiApplication.localPreferencesHelper.saveOrUpdate(
                        IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.MESSAGE_RED_POINT, false);
                MessageListActivity.launch(getActivity());
                break;
            case R.id.jxjh_btn:
                // The feature buttons open their screens either with the class name or with a
                // fixed title and a category id read from preferences.
                TeachPlanActivity.launch(getActivity(), classBean.class_name);
                break;
            case R.id.zhkc_btn:
                IntergrationCourseActivity.launch(getActivity(), "整合课程", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ZHKC_ID), classBean.class_id, false, null, null, "classFragment", "");
                break;
            case R.id.zthc_btn:
                ThemeHuangChuan.launch(getActivity(), "主题环创", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ZTHC_ID)
                );
                break;
            case R.id.hdfa_btn:
                CampaignPlanActivity.launch(getActivity(), "活动方案", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.HDFA_ID), false, null, null, "classFragment", "");
                break;
            case R.id.xqkc_btn:
                InterestCourseActivity.launch(getActivity(), "兴趣课程", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.XQKC_ID), false, null, null, "classFragment", "");
                break;
            case R.id.jxzy_btn:
                TeachingResourcesActivity.launch(getActivity(), "教学资源", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.JXZY_ID), false, null, null, "classFragment", "");
                break;
        }
    }

    /**
     * Today's date as a yyyy-MM-dd string, recomputed at each resume and compared with the stored
     * TODAY_DATE.
     */
    String currentDate = "";

    @Override
    public void onResume() {
        super.onResume();
        currentDate = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        // The three branches are exclusive and checked in this order. On a fresh account, the
        // account is reloaded and the current class is found again by class_id so its name can be
        // rebound. If no class matches the id, classBean keeps its old object.
        if (isFreshAccount) {
            isFreshAccount = false;
            accountBean = null;
            Gson gson = new Gson();
            accountBean = AccountManager.getInitialize().getAccountBean();
            for (int i = 0; i < accountBean.data.classes.size(); i++) {
                if (classBean.class_id.equals(accountBean.data.classes.get(i).class_id)) {
                    classBean = accountBean.data.classes.get(i);
                    tv_className.setText(classBean.class_name);
                    tv_classNameOther.setText(classBean.class_name);
                }
            }
        } else if (isOneKey) {
            isOneKey = false;
            EventBusUtil.getInstance().getCommonEventBus().post(new LessonFreshEvent());
        } else if (!TextUtils.isEmpty(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.TODAY_DATE)) && !currentDate.equals(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.TODAY_DATE))) {
            IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.TODAY_DATE, currentDate);
            EventBusUtil.getInstance().getCommonEventBus().post(new LessonFreshEvent());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the bus no longer delivers events to
        // this fragment after it is destroyed.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    //获取广告
    class GetListTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                // The ads arrive through the listener, not through the task's return value;
                // doInBackground returns false in every case and onPostExecute does nothing with
                // it.
                UserBusinessController.getInstance().getAdList(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), "1", new Listener<AdListBean>() {
                    @Override
                    public void onStart(Object... obj) {
                    }

                    @Override
                    public void onComplete(AdListBean result, Object... obj) {
                        // Only a non-empty ad list is cached as JSON under AD_LIST_JSON and turned
                        // into slides. Each slide carries its link and title in a bundle under
                        // web_url and web_title, which onSliderClick reads back.
                        if (result.data.ad != null && result.data.ad.size() > 0) {
                            Gson gson = new Gson();
                            IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.AD_LIST_JSON, gson.toJson(result));
                            for (int i = 0; i < result.data.ad.size(); i++) {
                                CustomTextSliderView textSliderView = new CustomTextSliderView(ClassroomFragment.this.getContext());
                                textSliderView
                                        .image(result.data.ad.get(i).ad_cover_url)
                                        .setScaleType(BaseSliderView.ScaleType.Fit);
                                Bundle bundle = new Bundle();
                                bundle.putString("web_url", result.data.ad.get(i).ad_url);
                                bundle.putString("web_title", result.data.ad.get(i).ad_title);
                                textSliderView.bundle(bundle);
                                textSliderView.setOnSliderClickListener(ClassroomFragment.this);
                                sliderShow.addSlider(textSliderView);
                            }
                        }
                    }

                    @Override
                    public void onFail(String errorNo, Object... obj) {
                        // An invalid-user error code sends the user to the login screen; other
                        // error codes are ignored.
                        if (errorNo.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean flag) {
            super.onPostExecute(flag);
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        // Slides with no bundle or an empty web_url do nothing on tap.
        if (slider.getBundle() != null && !TextUtils.isEmpty(slider.getBundle().getString("web_url"))) {
            WebViewActivity.launch(getActivity(), slider.getBundle().getString("web_url"), slider.getBundle().getString("web_title"), false);
        }
    }


    //从班级中心退出班级后的处理，删除之后，切换右上角班级名称
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RemoveClassEvent event) {
        // Runs on the main thread and rebinds the name from classBean as it stands; classBean
        // itself is not changed here before the lesson refresh is posted.
        tv_className.setText(classBean.class_name);
        tv_classNameOther.setText(classBean.class_name);
        EventBusUtil.getInstance().getCommonEventBus().post(new LessonFreshEvent());
    }


    /**
     * msg.obj must be an Integer index into AccountManager's applied-and-passed class list; the
     * entry there is cast to ClassRoomBean and becomes the current class.
     */
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AccountBean.Data.ClassRoomBean classRoomBean = new AccountBean.Data.ClassRoomBean();
            classRoomBean = (AccountBean.Data.ClassRoomBean) AccountManager.getInitialize().getApplyPassClassData().get((Integer) msg.obj);
            // The selected entry takes the school name from the previous class before it is saved.
            classRoomBean.school_name = classBean.school_name;
            Gson gson = new Gson();
            String userinfo = gson.toJson(classRoomBean);
            // The new class is saved as JSON under CURRENT_CLASS_INFO, then becomes classBean and
            // is shown in both name views.
            IShuidiApplication.localPreferencesHelper.saveOrUpdate(LocalPreferencesHelper.CURRENT_CLASS_INFO, userinfo);
            //将选中的班级类目的名称付给首页标题栏
            classBean = classRoomBean;
            tv_className.setText(classBean.class_name);
            tv_classNameOther.setText(classBean.class_name);
            // A class switch shows the welcome dialog too, if this class has not been welcomed
            // yet.
            if (classBean != null && !ClassCircleUtils.isWelcomeClassId(getActivity(), classRoomBean.class_id)) {
                setClassSetDialog(classBean);
            }
            // Lessons are refreshed first, then subscribers are told that the class changed.
            EventBusUtil.getInstance().getCommonEventBus().post(new LessonFreshEvent());
            EventBusUtil.getInstance().getCommonEventBus().post(new ChangeClassEvent());
        }
    }

}
