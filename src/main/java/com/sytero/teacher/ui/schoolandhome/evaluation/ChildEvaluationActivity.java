/*
 * Shows this week's evaluation tags for the current class. On every onResume it asks the business
 * controller for the tags, using the saved access token and the class's grade and id. It then
 * either lays the tags out in rows or shows the empty layout. Tapping a tag opens the sticker
 * screen if the tag already has a record, otherwise the tag detail screen; both get the same class
 * and tag fields. An invalid-user failure sends the user to login.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldedex.controller.ErrorUtil;
import com.caldedex.controller.bean.AccountBean;
import com.caldedex.controller.bean.EvaluationTagBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.android.TitleBarView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.ArrayList;

/**
 * 幼儿评价：本周的评价标签，点击已记录的标签去贴标签，未记录的先看标签详情
 */
public class ChildEvaluationActivity extends BaseActivity implements View.OnClickListener {
    private TitleBarView tbv_titleBar;
    private TextView tv_date;
    private LinearLayout ll_tagList, ll_noData;
    private LocalPreferencesHelper localPreferencesHelper;
    /**
     * Refreshed from AccountManager at each fetch, so tag taps use the class that was current at
     * the last fetch.
     */
    private AccountBean.Data.ClassRoomBean classRoomBean;

    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, ChildEvaluationActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_child_evaluation);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        tbv_titleBar = (TitleBarView) findViewById(R.id.title_bar_view);
        tbv_titleBar.setCenterTitle("幼儿评价");
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        tv_date = (TextView) findViewById(R.id.date_text);
        ll_tagList = (LinearLayout) findViewById(R.id.tag_list_layout);
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 贴完标签回来时刷新“有/没有”
        getEvaluationTag();
    }

    private void getEvaluationTag() {
        // Read before the request, because both the request and later tag taps need its grade id
        // and class id. The grade id is turned into a string by concatenating it with "".
        classRoomBean = AccountManager.getInitialize().getCurrentClassBean();
        UserBusinessController.getInstance().getEvaluationTag(localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                "" + classRoomBean.school_grade_id, classRoomBean.class_id, new Listener<EvaluationTagBean>() {
                    @Override
                    public void onStart(Object... args) {
                        showProgressDialog("获取数据中,请稍候...");
                    }

                    @Override
                    public void onComplete(EvaluationTagBean result, Object... args) {
                        dismissProgressDialog(true);
                        // Tags are shown only when data and label_list exist and the list is
                        // non-empty. Otherwise old tags are removed and the empty layout appears,
                        // while the date text keeps whatever it showed before.
                        if (result.data != null && result.data.label_list != null && result.data.label_list.size() > 0) {
                            tv_date.setText(result.data.from_date + " ~ " + result.data.to_date);
                            showTags(result.data.label_list);
                        } else {
                            ll_tagList.removeAllViews();
                            ll_noData.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFail(String error, Object... args) {
                        dismissProgressDialog(false);
                        ToastUtils.show(getActivity(), error);
                        // Only the invalid-user error leads to login; any other error just shows
                        // the toast.
                        if (error.equals(ErrorUtil.userInvalid)) {
                            LoginActivity.launch(getActivity(), true);
                        }
                    }
                });
    }

    /**
     * 每行四个标签
     */
    private void showTags(final ArrayList<EvaluationTagBean.LabelBean> labelList) {
        ll_noData.setVisibility(View.GONE);
        ll_tagList.removeAllViews();
        // Each tag receives the full screen width in pixels; any sizing based on it happens inside
        // MyTagView.
        int tagWidth = getResources().getDisplayMetrics().widthPixels;
        LinearLayout row = null;
        for (int i = 0; i < labelList.size(); i++) {
            // A new horizontal row starts at indexes 0, 4, 8 and so on, so 6 labels give a row of
            // 4 and a row of 2. row is assigned on the first pass, so it is never null when used.
            if (i % 4 == 0) {
                row = new LinearLayout(this);
                row.setOrientation(LinearLayout.HORIZONTAL);
                ll_tagList.addView(row);
            }
            final EvaluationTagBean.LabelBean label = labelList.get(i);
            MyTagView tagView = new MyTagView(this, tagWidth);
            row.addView(tagView);
            // The last argument tells the tag view whether this label has a record.
            tagView.initView(label.icon_url, label.evaluate_label_name, labelList.size(), label.label_record != null);
            tagView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openTag(label);
                }
            });
        }
    }

    private void openTag(EvaluationTagBean.LabelBean label) {
        // Empty string when there is no record, so both target screens receive a non-null time.
        String lastRecordTime = label.label_record == null ? "" : label.label_record.recordtime;
        // A recorded label goes straight to pasting a tag, and an unrecorded one goes to its
        // detail screen first. Both calls pass the same eleven values in the same order.
        if (label.label_record != null) {
            PasteTagActivity.launch(getActivity(), classRoomBean.class_name, classRoomBean.class_id, "" + classRoomBean.school_grade_id,
                    label.evaluate_label_id, label.evaluate_label_name, lastRecordTime, label.representation,
                    label.icon_url, label.sticker_url, label.content_url);
        } else {
            TagDetailActivity.launch(getActivity(), classRoomBean.class_name, classRoomBean.class_id, "" + classRoomBean.school_grade_id,
                    label.evaluate_label_id, label.evaluate_label_name, lastRecordTime, label.representation,
                    label.icon_url, label.sticker_url, label.content_url);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back layout id is handled; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.left_back_layout:
                finish();
                break;
        }
    }
}
