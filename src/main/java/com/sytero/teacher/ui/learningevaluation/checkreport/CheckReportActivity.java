/*
 * Shows one report to a teacher as two tabs: a list with a class-wide entry followed by per-child
 * reports, and a list of read status with a button to remind everyone at once. The report id comes
 * from the launching intent, and initView starts two requests, initData and initReadCondition,
 * each of which fills its own adapter when it returns. initData stores the report's type and
 * status in mType and mStatus and decides hideViewPop, and these three fields then decide which
 * publish and menu views show and whether the read tab may open. showProgress and dismissProgress
 * share the isShowProgress flag, so requests running together open only one progress dialog.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.caldedex.controller.EnvironmentUtils;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ReadConditionBean;
import com.caldedex.controller.bean.RemindBean;
import com.caldedex.controller.bean.ReportBabyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.WebHelpFragment;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.EmptyView;
import com.sytero.teacher.ui.common.view.morePop.MorePopBean;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.common.view.timeSelect.TimeSelectView;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.HintEvent;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.ImageAndTextBean;
import com.yg.utils.RxBus;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CheckReportActivity extends BaseActivity{

    /**
     * Backs the first tab; it stays hidden until initData's request returns, whether it succeeds
     * or fails.
     */
    @BindView(R.id.rv)
    RecyclerView mRv;
    @BindView(R.id.container)
    ConstraintLayout mConstraintLayout;
    @BindView(R.id.view_more_pop)
    MorePopView mViewMorePop;
    @BindView(R.id.err)
    ConstraintLayout errView;
    /**
     * Assigned by both initRecyclerView and initRecyclerView2, so after setup it holds the second
     * list's instance; each adapter keeps the empty view it was handed.
     */
    private EmptyView mEmptyView;
    /**
     * Intent extra key that launch writes and initView reads back as mReportId.
     */
    public static final String REPORT_ID = "report_id";
    public static final String STATUS = "status";
    public static final String TYPE = "type";
    /**
     * Report type string from the server; it is null until initData succeeds, and initTitle,
     * initHeader and the tab handler switch on it.
     */
    public String mType;
    /**
     * Set by the time picker, formatted with mSimpleDateFormat's year-month-day pattern.
     */
    public String mDate = "";
    private String mReportId;
    //是否已经显示过弹窗
    private boolean isShowProgress;
    /**
     * Items for the first list; after a successful load, index 0 is always the class-wide entry
     * and the child reports follow it.
     */
    private List<MultiItemEntity> mDatas = new ArrayList<>();
    /**
     * Read-status rows for the second list; the remind handler marks each ListBean among them as
     * reminded.
     */
    private List<MultiItemEntity> mDatas2 = new ArrayList<>();
    private RvCheckReportAdapter mAdapter;
    private RvCheckReportAdapter mAdapter2;
    /**
     * Report data from the last successful initData; the publish button reads its type, progress
     * and subject.
     */
    private ReportBabyListBean.DataBean mData;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Status code from the report data: -1 removes the abandon menu entry, and 2 hides the publish
     * area and lets daily reports open the read tab.
     */
    private int mStatus;
    /**
     * Becomes true when the type is neither week nor month, when the status is 2, or after a
     * successful publish; nothing shown sets it back to false.
     */
    private boolean hideViewPop;
    /**
     * Holds one entry, so the menu listener only acts on position 0.
     */
    private List<MorePopBean> mMenuList = new ArrayList<>();
    {
        mMenuList.add(new MorePopBean(R.drawable.abandon, "放弃发布"));
    }

    /**
     * Opening this screen needs only the report id; everything else is fetched from the server.
     */
    public static void launch(Activity activity, String reportId){
        Intent intent = new Intent(activity,CheckReportActivity.class);
        intent.putExtra(REPORT_ID,reportId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_report);
        ButterKnife.bind(this);
        initView();
        // A HintEvent whose isAllRemind is set disables the remind button from outside this
        // screen, matching what hint does on success; the subscription is added to
        // compositeDisposable.
        compositeDisposable.add(RxBus.getDefault().toDefaultFlowable(HintEvent.class, new Consumer<HintEvent>() {
            @Override
            public void accept(HintEvent hintEvent) throws Exception {
                if (hintEvent.isAllRemind){
                    mBtnHint.setEnabled(false);
                    mBtnHint.setText("已提醒");
                }
            }
        }));
    }

    @BindView(R.id.btn_publish)
    TextView mButton;

    private void initView() {
        mReportId = getIntent().getStringExtra(REPORT_ID);

        // The menu is used as a single action rather than a choice, so its selection state is not
        // changed and position 0 stays selected.
        mViewMorePop.setSelectStateChange(false);
        mViewMorePop.initData(mMenuList);
        mViewMorePop.setSelectPos(0);
        mViewMorePop.setOnSelectListener((pos, item) -> {
            if (pos == 0){
                abandonReport();
            }
        });

        // Each adapter is bound before its request starts, so the completion callbacks can call
        // setNewData on an attached adapter.
        initRecyclerView();
        initData();

        initRecyclerView2();
        initReadCondition();

        mButton.setOnClickListener(v -> {
            // Reads mData, so a click gives correct results only after initData has succeeded;
            // only monthly theme reports check progress before publishing.
            if (mData.getReport_type().equals("class_report_month")){
                // Progress arrives as a string and is parsed as a double; for example "80" gives
                // 80 < 100 and opens the confirmation dialog, while "100" publishes at once. A
                // non-numeric string makes Double.valueOf throw.
                if (Double.valueOf(mData.getProgress()) >= 100){
                    publishAtOnce();
                }else {
                    // The warning puts the subject name and the raw progress value into the text;
                    // the right button publishes and the left one only closes the dialog.
                    new CommonWarningDialog.Builder(CheckReportActivity.this).content("系统检测到《"+ mData.getEvaluation_subject() +"》主题活动开展进度为"+ mData.getProgress() +"%，是否发布主题报告？").leftBtnText("取消").rightBtnText("立即发布").setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog, View v) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog, View v) {
                            publishAtOnce();
                            dialog.dismiss();
                        }
                    }).build().show();
                }
            }else {
                publishAtOnce();
            }
        });
    }

    /**
     * Asks the server to abandon publishing this report, using the stored access token.
     */
    private void abandonReport() {
        UserBusinessController userBusinessController = UserBusinessController.getInstance();
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userBusinessController.abandonReport(mReportId, token, new Listener<BaseBean>(){
            @Override
            public void onStart(Object... args) {
                showProgress();
            }

            @Override
            public void onComplete(BaseBean result, Object... args) {
                ToastUtils.showView(CheckReportActivity.this,"已放弃发布");
                // Removes the only menu entry, so on a later refresh initData finds the list empty
                // and hides the menu; the isEmpty check there stops a second remove.
                mMenuList.remove(0);
                dismissProgress();
            }

            @Override
            public void onFail(String msg, Object... args) {
                ToastUtils.showView(CheckReportActivity.this,msg);
                dismissProgress();
            }
        });
    }

    /**
     * Sets up the first list with its item decoration and a help empty view whose click opens a
     * web help dialog.
     */
    private void initRecyclerView() {
        mAdapter = new RvCheckReportAdapter(mDatas,this);
        mRv.addItemDecoration(new CheckReportItemDecoration());
        mAdapter.bindToRecyclerView(mRv);

        mEmptyView = new EmptyView(this);
        mEmptyView.setButtonVisibility(View.VISIBLE);
        mEmptyView.setImageTip(R.drawable.ic_help_monkey);
        mEmptyView.setTextTip("如何添加宝贝？");
        mEmptyView.setButtonTip("获取帮助");
        mEmptyView.setOnClickListener(v -> {
            // The help page URL is built from the access token and the current class's id.
            WebHelpFragment webFragment = WebHelpFragment.newInstance(EnvironmentUtils.getH5HelpUrl(1, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id));
            webFragment.show(getSupportFragmentManager(),"web_dialog");
        });
        mAdapter.setEmptyView(mEmptyView);
        // Stays hidden until a response arrives, so the empty view does not flash before the data
        // is loaded.
        mRv.setVisibility(View.GONE);
    }
    private void initRecyclerView2() {
        mAdapter2 = new RvCheckReportAdapter(mDatas2,this);
        mAdapter2.bindToRecyclerView(mRv2);

        mEmptyView = new EmptyView(this);
        mEmptyView.setButtonVisibility(View.VISIBLE);
        mEmptyView.setImageTip(R.drawable.ic_help_monkey);
        mEmptyView.setTextTip("如何添加宝贝？");
        mEmptyView.setButtonTip("获取帮助");
        mEmptyView.setOnClickListener(v -> {
            WebHelpFragment webFragment = WebHelpFragment.newInstance(EnvironmentUtils.getH5HelpUrl(1, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), AccountManager.getInitialize().getCurrentClassBean().class_id));
            webFragment.show(getSupportFragmentManager(),"web_dialog");
        });
        mAdapter2.setEmptyView(mEmptyView);
    }

    /**
     * Loads the report and its child list; refresh calls this again, and it replaces the first
     * list's content each time.
     */
    private void initData(){
        UserBusinessController userBusinessController = UserBusinessController.getInstance();
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userBusinessController.fetchReportBabyList(mReportId,token,new Listener<ReportBabyListBean>() {
            @Override
            public void onStart(Object... args) {
                showProgress();
            }

            @Override
            public void onComplete(ReportBabyListBean result, Object... args) {
                mData = result.data;
                mType = mData.getReport_type();
                mStatus = result.data.getStatus();
                // For example, "class_report_day" gives true; "class_report_week" with status 0
                // gives false; any type with status 2 gives true.
                if (!(mType.equals("class_report_week") || mType.equals("class_report_month")) || mStatus == 2) {
                    hideViewPop = true;
                }
                // Status -1 drops the abandon entry, and the isEmpty check stops a second removal
                // when the screen is refreshed.
                if (mStatus == -1 && !mMenuList.isEmpty()){
                    mMenuList.remove(0);
                }
                // The publish container shows only while the report can still be published, and
                // the menu shows only while it has an entry.
                if (!hideViewPop){
                    mConstraintLayout.setVisibility(View.VISIBLE);
                    if(!mMenuList.isEmpty()){
                        mViewMorePop.setVisibility(View.VISIBLE);
                    }else {
                        mViewMorePop.setVisibility(View.GONE);
                    }
                }else {
                    mViewMorePop.setVisibility(View.GONE);
                    mConstraintLayout.setVisibility(View.GONE);
                }
                if (errView.getVisibility()==View.VISIBLE){
                    errView.setVisibility(View.GONE);
                }
                mRv.setVisibility(View.VISIBLE);
                // Sets the title before the list is filled; it needs mType from the lines above.
                initTitle();
                mDatas.clear();
                // The class-wide entry goes first and opens the report's detail URL.
                ImageAndTextBean imageAndTextBean = new ImageAndTextBean("全班", R.drawable.class_icon);
                imageAndTextBean.setUrl(result.data.getReport_detail_url());
                mDatas.add(imageAndTextBean);
                if (result.data != null && result.data.getBaby_reports() != null) {
                    mDatas.addAll(result.data.getBaby_reports());
                }
                mAdapter.setNewData(mDatas);
                dismissProgress();
            }

            @Override
            public void onFail(String msg, Object... args) {
                // The server's no-children message counts as an empty class, not an error: the
                // list is cleared so the adapter shows its empty view and the error view stays
                // hidden.
                if ("该班级没有宝贝".equals(msg)) {
                    mDatas.clear();
                    mViewMorePop.setVisibility(View.GONE);
                    mConstraintLayout.setVisibility(View.GONE);
                    mAdapter.notifyDataSetChanged();
                    errView.setVisibility(View.GONE);
                }else {
                    // For other failures the error view shows; the menu stays visible only if the
                    // last known state still allows publishing.
                    errView.setVisibility(View.VISIBLE);
                    if (!hideViewPop){
                        mConstraintLayout.setVisibility(View.GONE);
                        mViewMorePop.setVisibility(View.VISIBLE);
                    }else {
                        mConstraintLayout.setVisibility(View.GONE);
                        mViewMorePop.setVisibility(View.GONE);
                    }
                }
                mRv.setVisibility(View.VISIBLE);
                dismissProgress();
            }
        });
    }

    /**
     * Publishes the report; on success hideViewPop turns true, which hides the publish controls
     * and lets the read tab open.
     */
    private void publishAtOnce() {
        UserBusinessController userBusinessController = UserBusinessController.getInstance();
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userBusinessController.publishAtOnce(mReportId,token,new Listener<BaseBean>() {
            @Override
            public void onStart(Object... args) {
                showProgress();
            }

            @Override
            public void onComplete(BaseBean result, Object... args) {
                ToastUtils.showView(CheckReportActivity.this, "发布成功");
                hideViewPop = true;
                mViewMorePop.setVisibility(View.GONE);
                mConstraintLayout.setVisibility(View.GONE);
                dismissProgress();
            }

            @Override
            public void onFail(String msg, Object... args) {
                ToastUtils.showView(CheckReportActivity.this, msg);
                dismissProgress();
            }
        });
    }

    /**
     * Only the first request in flight opens the dialog; the flag stops later ones from opening
     * another.
     */
    private void showProgress() {
        if (!isShowProgress) {
            isShowProgress = true;
            showProgressDialog("");
        }
    }

    /**
     * Clears the flag and closes the dialog on the first finished request, even while another
     * request is still running.
     */
    private void dismissProgress() {
        isShowProgress = false;
        dismissProgressDialog(true);
    }

    /**
     * Sets the title by report type and then the matching header hint; any other type gets the
     * generic title.
     */
    private void initTitle() {
        switch (mType){
            case "class_report_day":
                mTvTitle.setText("日报");
                break;
            case "class_report_week":
                mTvTitle.setText("周报");
                break;
            case "class_report_month":
                mTvTitle.setText("主题报告");
                break;
            default:
                mTvTitle.setText("活动报告");
                break;
        }
        initHeader();
    }

    /**
     * Types other than the three known ones leave the header text as it was.
     */
    private void initHeader() {
        TextView tv = findViewById(R.id.tv);
        switch (mType){
            case "class_report_day":
                tv.setText(getSpannableString("日报"));
                break;
            case "class_report_week":
                tv.setText(getSpannableString("周报"));
                break;
            case "class_report_month":
                tv.setText(getSpannableString("主题报告"));
                break;
        }
    }

    @NonNull
    private SpannableString getSpannableString(String s) {
        return new SpannableString("点击头像可查看" + s + "内容");
    }

    /**
     * Adds the access token as a query parameter, for example "a/b" becomes "a/b?access_token=T"
     * and "a?x=1" becomes "a?x=1&access_token=T"; an empty or null url gives "".
     */
    private String getUrl(String url){
        String string;
        if (TextUtils.isEmpty(url)) return "";
        if (url.contains("?")){
            string = url + "&access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        }else {
            string = url + "?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        }
        return string;
    }

    /**
     * Both the first selected date and the end date are the current time, so a future date cannot
     * be picked.
     */
    private void showTimePicker() {
        new TimeSelectView.Builder(this)
                .setOnTimeSelectListener(new TimeSelectView.OnTimeSelectedListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        mDate = mSimpleDateFormat.format(date);
                    }
                })
                .setSelectDate(new Date())
                .setEndDate(new Date())
                .build()
                .show();
    }

    /**
     * Returns null until initData has succeeded.
     */
    public String getType() {
        return mType;
    }

    /**
     * Builds thirty identical class-wide entries.
     */
    private List<MultiItemEntity> getTestData(){
        List<MultiItemEntity> datas = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            datas.add(new ImageAndTextBean("全班", R.drawable.class_icon));
        }
        return datas;
    }

    @OnClick(R.id.btn_back)
    public void onViewClicked() {
        finish();
    }

    @OnClick(R.id.btn_right)
    public void btnRefresh(){
        initData();
        initReadCondition();
    }

    @BindView(R.id.constrain_left)
    ConstraintLayout mConstrainLeft;

    @BindView(R.id.tv_left)
    TextView mTvLeft;

    @BindView(R.id.view_left)
    View mViewLeft;

    @BindView(R.id.constrain_right)
    ConstraintLayout mConstrainRight;

    @BindView(R.id.tv_right)
    TextView mTvRight;

    @BindView(R.id.view_right)
    View mViewRight;

    @BindView(R.id.constrain1)
    ConstraintLayout mConstrain1;

    @OnClick({R.id.constrain_left,R.id.constrain_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.constrain_left:
                mConstrain2.setVisibility(View.GONE);
                mConstrain1.setVisibility(View.VISIBLE);
                mTvLeft.setSelected(true);
                mTvRight.setSelected(false);
                mViewLeft.setVisibility(View.VISIBLE);
                mViewRight.setVisibility(View.GONE);
                break;
            case R.id.constrain_right:
                // For example, a weekly report with status 2 opens; a daily report with status 0
                // has hideViewPop true but still gets the toast, because daily reports also need
                // status 2.
                if (hideViewPop) {
                    if (mType.equals("class_report_day") && mStatus != 2) {
                        ToastUtils.showView(this,"报告尚未发布，发布后可查看阅读情况");
                        return;
                    }
                    mConstrain2.setVisibility(View.VISIBLE);
                    mConstrain1.setVisibility(View.GONE);
                    mTvLeft.setSelected(false);
                    mTvRight.setSelected(true);
                    mViewLeft.setVisibility(View.GONE);
                    mViewRight.setVisibility(View.VISIBLE);
                } else {
                    ToastUtils.showView(this,"报告尚未发布，发布后可查看阅读情况");
                }
                break;
        }
    }

    @BindView(R.id.rv2)
    RecyclerView mRv2;
    @BindView(R.id.constrain2)
    ConstraintLayout mConstrain2;
    @BindView(R.id.container2)
    ConstraintLayout mConstraintLayout2;
    @BindView(R.id.btn_hint)
    TextView mBtnHint;

    /**
     * Clears the rows before the request so that a refresh replaces the rows instead of adding a
     * second copy.
     */
    private void initReadCondition(){
        mDatas2.clear();
        UserBusinessController userBusinessController = UserBusinessController.getInstance();
        userBusinessController.readCondition(mReportId, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), new Listener<ReadConditionBean>() {

            @Override
            public void onStart(Object... args) {
                showProgress();
            }

            @Override
            public void onComplete(ReadConditionBean result, Object... args) {
                dismissProgress();
                mDatas2.addAll(result.getData().getList());
                mAdapter2.setNewData(mDatas2);
                // When everyone has read the report, the remind container is hidden.
                if (result.getData().getAll_read() == 1){
                    mConstraintLayout2.setVisibility(View.GONE);
                }else {
                    mConstraintLayout2.setVisibility(View.VISIBLE);
                }
                // The server's all_remind flag decides whether the button starts disabled; it is
                // enabled again when the flag is not 1.
                if (result.getData().getAll_remind() == 1) {
                    mBtnHint.setEnabled(false);
                    mBtnHint.setText("已提醒");
                } else {
                    mBtnHint.setEnabled(true);
                    mBtnHint.setText("一鍵提醒");
                }
            }

            @Override
            public void onFail(String msg, Object... args) {
                ToastUtils.showView(CheckReportActivity.this, msg);
                dismissProgress();
            }
        });
    }

    /**
     * Sends one remind request for the whole class; it calls the base progress dialog directly and
     * does not use the isShowProgress flag.
     */
    @OnClick(R.id.btn_hint)
    public void hint() {
        UserBusinessController.getInstance().classReportRemind("" + mReportId, IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), new Listener<RemindBean>() {
            @Override
            public void onStart(Object... args) {
                showProgressDialog("");
            }

            @Override
            public void onComplete(RemindBean result, Object... args) {

                // Code 0 means success: the button locks, and each read-status row is marked
                // reminded locally so the list updates without a new fetch.
                if (result.code == 0) {
                    mBtnHint.setEnabled(false);
                    mBtnHint.setText("已提醒");
                    ToastUtils.show(CheckReportActivity.this, "提醒成功");
                    for (MultiItemEntity data2 : mDatas2) {
                        if (data2 instanceof ReadConditionBean.DataBean.ListBean){
                            ((ReadConditionBean.DataBean.ListBean)data2).setIs_remind(1);
                        }
                    }
                    mAdapter2.notifyDataSetChanged();
                } else {
                    // A non-zero code is not a transport failure, so the server's message is shown
                    // and nothing changes.
                    ToastUtils.show(CheckReportActivity.this, result.message);
                }
                dismissProgressDialog(true);
            }

            @Override
            public void onFail(String msg, Object... args) {
                dismissProgressDialog(true);
                ToastUtils.show(CheckReportActivity.this, msg);
            }
        });
    }
}
