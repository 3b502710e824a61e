/*
 * Shows one review message's title and detail and lets the teacher agree to or refuse it, sending
 * the decision to the server and reporting back to the list screen. The launch helpers pack the
 * status, message data and bean into the intent; onCreate reads them back, and initView picks the
 * bottom area from the status. A successful submit, or a reply that the message no longer exists,
 * sets isReturn, lowers the stored per-user pending-review count and posts it on the event bus, so
 * leaving the screen then returns the item position with RESULT_OK. Resume and pause times add up
 * visible time, and onDestroy sends a page-view statistic when it exceeds three seconds.
 */
package com.sytero.teacher.ui.review;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AduitInfoBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ReviewMessageContentBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.ReviewMessageEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/*
*操作结果页面
* */
public class ReviewResultActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.left_back_icon)
    ImageView leftBackIcon;
    @BindView(R.id.title_layout)
    FrameLayout titleLayout;
    @BindView(R.id.line_view)
    View lineView;
    @BindView(R.id.review_title)
    TextView reviewTitle;
    @BindView(R.id.review_detail)
    TextView reviewDetail;
    @BindView(R.id.unable_bottom_layout)
    TextView unableBottomLayout;
    @BindView(R.id.refuse_btn)
    Button refuseBtn;
    @BindView(R.id.agree_btn)
    Button agreeBtn;
    @BindView(R.id.able_bottom_layout)
    LinearLayout ableBottomLayout;

    private int status;           //当前状态(-2未审核，0已拒绝，1已同意，-1已取消)
    private int position = -1;             //当前消息Item索引位置
    private String title;                 //标题
    private String content;               //描述内容
    private String user_id;               //用户ID
    private String msg_id;                //消息ID
    private int msgAuditType;            //消息审核类型
    private ReviewMessageContentBean mReviewMessageContentBean;        //传递过来的消息bean
    private String access_token;          //token
    private boolean isReturn = false;        //返回消息列表时是否更新数据

    //统计相关
    private long startTime = 0;
    /**
     * startTime and endTime bracket one visible stretch between onResume and onPause; totalTime
     * sums those stretches, so time spent paused is not counted.
     */
    private long endTime = 0;
    private long totalTime = 0;
    /**
     * realStartTime and realEndTime span creation to destruction, paused time included, and only
     * feed the formatted begin and end values in the statistics event.
     */
    private long realStartTime = 0;
    private long realEndTime = 0;

    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * Display-only entry: no position, user, message ID or bean is passed, so onCreate leaves
     * position and msgAuditType at -1 and the string and bean fields null, and the caller gets no
     * result back.
     */
    public static void launch(Activity context, int status, String title, String content) {
        Intent intent = new Intent(context, ReviewResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    /**
     * Passes everything submit needs and uses request code 200, so the caller can receive the item
     * position in onActivityResult; the bean travels as a Serializable extra and is cast back in
     * onCreate.
     */
    public static void launch(Activity context, int status, int position, String title, String content, String user_id, String msg_id, int msgAuditType, ReviewMessageContentBean reviewMessageContentBean) {
        Intent intent = new Intent(context, ReviewResultActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("position", position);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("user_id", user_id);
        intent.putExtra("msg_id", msg_id);
        intent.putExtra("msg_audit_type", msgAuditType);
        intent.putExtra("reviewMessageContentBean", reviewMessageContentBean);
        context.startActivityForResult(intent, 200);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_result);
        realStartTime = System.currentTimeMillis();
        // Binding has to come after setContentView so the annotated views exist, and before
        // initView, which uses them.
        ButterKnife.bind(this);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        access_token = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        // A missing status defaults to 0, which initView shows as refused; a missing audit type
        // defaults to -1, which submit treats as neither type 2 nor type 3.
        status = getIntent().getIntExtra("status", 0);
        position = getIntent().getIntExtra("position", -1);
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        user_id = getIntent().getStringExtra("user_id");
        msg_id = getIntent().getStringExtra("msg_id");
        msgAuditType = getIntent().getIntExtra("msg_audit_type", -1);
        mReviewMessageContentBean = (ReviewMessageContentBean) getIntent().getSerializableExtra("reviewMessageContentBean");
        initView();
    }

    public void initView() {
        reviewTitle.setText(title);
        reviewDetail.setText(content);

        // Only an unreviewed message (-2) gets the agree and refuse buttons; the other known
        // statuses hide them and show a fixed label, and any other value leaves both bottom views
        // as the layout set them.
        if (status == -2) {
            ableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setVisibility(View.GONE);
        } else if (status == 0) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已拒绝");
        } else if (status == 1) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已同意");
        } else if (status == -1) {
            ableBottomLayout.setVisibility(View.GONE);
            unableBottomLayout.setVisibility(View.VISIBLE);
            unableBottomLayout.setText("已取消");
        }
        leftBackIcon.setOnClickListener(this);
        refuseBtn.setOnClickListener(this);
        agreeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_back_icon:
                // A result is set only once a decision reached the server or the message proved
                // gone, so the caller learns which position changed; otherwise the screen finishes
                // with no result set.
                if (isReturn) {
                    Intent intent = new Intent();
                    intent.putExtra("position", position);
                    setResult(RESULT_OK, intent);
                }
                finish();
                break;
            case R.id.refuse_btn:
                // The result code is 0 for refuse and 1 for agree, the same values onComplete
                // checks to pick its label.
                submit(msgAuditType, 0);
                break;
            case R.id.agree_btn:
                submit(msgAuditType, 1);
                break;
        }

    }

    /**
     * 提交审核
     *
     * @param auditType 审核类型
     * @param result    审核结果(0拒绝，1同意)
     */
    public void submit(int auditType, int result) {
        // Builds the audit payload from the passed bean's detail: every type sends result, user
        // ID, school name and school ID, type 2 adds the class list, and type 3 adds class ID,
        // class name and child user ID; the payload is then turned into JSON and sent with the
        // token and message ID.
        AduitInfoBean aduitInfoBean = new AduitInfoBean();
        aduitInfoBean.result = result;
        aduitInfoBean.user_id = user_id;
        aduitInfoBean.school_name = mReviewMessageContentBean.extra.detail.school_name;
        aduitInfoBean.school_id = mReviewMessageContentBean.extra.detail.school_id;
        if (auditType == 2) {
            aduitInfoBean.class_list = mReviewMessageContentBean.extra.detail.class_list;
        } else if (auditType == 3) {
            aduitInfoBean.school_name = mReviewMessageContentBean.extra.detail.school_name;
            aduitInfoBean.class_id = mReviewMessageContentBean.extra.detail.class_id;
            aduitInfoBean.class_name = mReviewMessageContentBean.extra.detail.class_name;
            aduitInfoBean.baby_user_id = mReviewMessageContentBean.extra.detail.baby_user_id;
        }
        String user_info = new Gson().toJson(aduitInfoBean);
        UserBusinessController.getInstance().userReview(access_token, auditType, user_info, msg_id, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... extend) {
                // The progress dialog opened here is closed in both onComplete and onFail.
                showProgressDialog("提交审核中,请稍候...");
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... params) {
                // On success the screen switches to the decided state without reloading; for
                // example result 1 hides the buttons and shows the agreed label, so this screen
                // offers no second submit.
                dismissProgressDialog(true);
                ToastUtils.showView(getActivity(), "操作成功");
                isReturn = true;
                // The pending-review counter is keyed by the stored user ID followed by the
                // REVIEW_MESSAGE_COUNT suffix; it is read with default 0, lowered by one and
                // saved, so 3 becomes 2, and the new value is posted for event-bus subscribers.
                String local_reviewMessage_count_str = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                        LocalPreferencesHelper.REVIEW_MESSAGE_COUNT;
                int local_reviewMessage_count = localPreferencesHelper.getInt(local_reviewMessage_count_str, 0);
                --local_reviewMessage_count;
                localPreferencesHelper.saveOrUpdate(local_reviewMessage_count_str, local_reviewMessage_count);
                EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(local_reviewMessage_count));
                ableBottomLayout.setVisibility(View.GONE);
                unableBottomLayout.setVisibility(View.VISIBLE);
                if (result == 0) {
                    unableBottomLayout.setText("已拒绝");
                } else if (result == 1) {
                    unableBottomLayout.setText("已同意");
                }
            }

            @Override
            public void onFail(String error, Object... extend) {
                dismissProgressDialog(false);
                ToastUtils.show(getActivity(), error);
                // An invalid-user error opens login; a missing-message error is handled like a
                // finished review, lowering the count, setting isReturn and showing the cancelled
                // label, since the message can no longer be acted on.
                if (error.equals(ErrorUtil.userInvalid)) {
                    LoginActivity.launch(getActivity(), true);
                } else if (error.equals(ErrorUtil.msgInvalid)) { //提示消息不存在
                    isReturn = true;
                    String local_reviewMessage_count_str = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID) +
                            LocalPreferencesHelper.REVIEW_MESSAGE_COUNT;
                    int local_reviewMessage_count = localPreferencesHelper.getInt(local_reviewMessage_count_str, 0);
                    --local_reviewMessage_count;
                    localPreferencesHelper.saveOrUpdate(local_reviewMessage_count_str, local_reviewMessage_count);
                    EventBusUtil.getInstance().getCommonEventBus().post(new ReviewMessageEvent(local_reviewMessage_count));
                    ableBottomLayout.setVisibility(View.GONE);
                    unableBottomLayout.setVisibility(View.VISIBLE);
                    unableBottomLayout.setText("已取消");
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Same result rule as the back icon, so the hardware back key and the title-bar arrow
        // report the same way.
        if (isReturn) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            setResult(RESULT_OK, intent);
        }
        finish();
    }


    @Override
    protected void onResume() {
        // Marks the start of a visible stretch that onPause closes.
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Adds the stretch since the last onResume; resuming at 10,000 ms and pausing at 14,500 ms
        // adds 4,500 to totalTime.
        totalTime += endTime - startTime;
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();
        // Only visits with more than 3000 ms of visible time are reported; the map carries user
        // type, formatted start and end, page name and the visible duration in milliseconds.
        if (totalTime > 3000) {
            Map<String, String> map = new HashMap<>();
            map.put("user_type", "教师");
            map.put("view_time_begin", TimeUtils.formatTime(realStartTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(realEndTime, "yyyy-MM-dd HH:mm:ss"));
            map.put("custom_page_name", "AuditDetail");
            map.put("view_time", String.valueOf(totalTime));
            StatisticsManager.getInit().sendPagePathEvent("审批详情", totalTime, map);
        }
        super.onDestroy();
    }
}
