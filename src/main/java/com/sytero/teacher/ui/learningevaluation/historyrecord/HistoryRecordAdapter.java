/*
 * Shows history records as a sectioned list. Header rows carry a text label, and every other row
 * shows one attendance courseware with a status icon, the evaluator and evaluation time, and one
 * action button. convert picks the icon and the button label from the courseware's status. Button
 * clicks go to the OnItemClick listener set by setOnItemClick, which receives the courseware,
 * whether it counts as modifiable, and its status.
 */
package com.sytero.teacher.ui.learningevaluation.historyrecord;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.caldedex.controller.bean.HistoryRecordBean;
import com.sytero.teacher.R;
import com.yg.utils.TimeUtils;

import java.util.List;

public class HistoryRecordAdapter extends BaseSectionQuickAdapter<HistoryRecordSectionBean, BaseViewHolder> {
    /**
     * May stay null, in which case both button clicks do nothing.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public HistoryRecordAdapter(List<HistoryRecordSectionBean> list) {
        // The first layout is used for data rows and the second for header rows.
        super(R.layout.item_history_record, R.layout.item_head_view, list);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, HistoryRecordSectionBean item) {
        helper.setText(R.id.tv_time, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordSectionBean item) {
        // For data rows the courseware is held in the entity's t field; header rows are drawn by
        // convertHead instead.
        HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean historyRecordBean = item.t;
        // Without a courseware, the title view is not set in this bind.
        if (historyRecordBean.getCourseware() != null) {
            helper.setText(R.id.tv_title, historyRecordBean.getCourseware().getName());
        }

        // Status -1 is shown like status 0, as the click handler also treats them alike. Statuses
        // other than -1, 0, 1 and 2 match no case, so that row keeps the visibility and texts of
        // the recycled view.
        switch (historyRecordBean.getStatus()) {
            case -1:
            case 0://没有数据显示开始评价
                setEvaluateTime(helper, historyRecordBean);
                helper.setGone(R.id.view, false);
                helper.setVisible(R.id.btn_star_evaluate, true);
                helper.setGone(R.id.btn_abandon_evaluate, false);
                helper.setText(R.id.btn_star_evaluate, "开始评价");
                helper.setBackgroundRes(R.id.iv_evaluate_stater, R.drawable.ic_await_evaluate);
                break;
            case 1://待发布
                setEvaluateTime(helper, historyRecordBean);
                helper.setBackgroundRes(R.id.iv_evaluate_stater, R.drawable.ic_await_release);
                helper.setGone(R.id.view, false);
                helper.setGone(R.id.btn_abandon_evaluate, false);
                helper.setVisible(R.id.btn_star_evaluate, true);
                // A positive class_week_report_id switches the label: status 1 with id 12 shows
                // 评价内容, while id 0 shows 修改评价. In both cases a click reports canModify true.
                if (historyRecordBean.getClass_week_report_id() > 0) {
                    helper.setText(R.id.btn_star_evaluate, "评价内容");
                } else {
                    helper.setText(R.id.btn_star_evaluate, "修改评价");
                }
                break;

            case 2://已发布
                setEvaluateTime(helper, historyRecordBean);
                helper.setBackgroundRes(R.id.iv_evaluate_stater, R.drawable.ic_yet_release);
                helper.setGone(R.id.view, false);
                helper.setGone(R.id.btn_abandon_evaluate, false);
                helper.setVisible(R.id.btn_star_evaluate, true);
                if (historyRecordBean.getClass_week_report_id() > 0) {
                    helper.setText(R.id.btn_star_evaluate, "评价内容");
                } else {
                    helper.setText(R.id.btn_star_evaluate, "修改评价");
                }
                break;
        }

        // Listeners are set again on every bind, so a recycled row reports the courseware now
        // bound to it; the status is read when the click happens.
        helper.setOnClickListener(R.id.btn_star_evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Statuses 0 and -1 report canModify false and every other status reports
                    // true, so status 2 gives StarEvaluate(cw, true, 2).
                    if (historyRecordBean.getStatus() == 0 || historyRecordBean.getStatus() == -1) {
                        onItemClick.StarEvaluate(historyRecordBean, false, historyRecordBean.getStatus());
                    } else {
                        onItemClick.StarEvaluate(historyRecordBean, true, historyRecordBean.getStatus());
                    }
                }
            }
        });
        helper.setOnClickListener(R.id.btn_abandon_evaluate, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.AbandonEvaluate(historyRecordBean);
                }
            }
        });
    }

    //  显示评价人和评价时间
    public void setEvaluateTime(BaseViewHolder helper, HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean cw) {
        // The evaluator block is shown only when both an evaluation time string and an evaluator
        // are present; otherwise the layout is made invisible and the name view is removed from
        // layout.
        if (TextUtils.isEmpty(cw.getEvaluated_at()) || cw.getEvaluated_user() == null) {
            helper.setVisible(R.id.layout_teache, false);
            helper.setGone(R.id.tv_teacher_name, false);
        } else {
            helper.setVisible(R.id.layout_teache, true);
            helper.setVisible(R.id.tv_teacher_name, true);
            if (!TextUtils.isEmpty(cw.getEvaluated_at())) {
                helper.setText(R.id.tv_teacher_name, "评价人:" + cw.getEvaluated_user().getName());
                // The raw time is formatted with the month pattern of TimeUtils before the label
                // is prefixed.
                helper.setText(R.id.tv_text_times, "评价时间:" + TimeUtils.format(cw.getEvaluated_at(), TimeUtils.FORMAT_MONTH_CN));
            }
        }
    }

    /**
     * Implemented by the screen to handle a row's start or modify button and its abandon button.
     */
    public interface OnItemClick {
        void StarEvaluate(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean cw, boolean canModify, int status);

        void AbandonEvaluate(HistoryRecordBean.ItemsBean.AttendanceCoursewaresBean cw);
    }
}
