/*
 * Binds a RecyclerView of three row kinds (image-and-title entries, baby reports and class
 * reports) by registering a layout per view type and sending each item in convert to a binder that
 * fills text, visibility and click handlers. Baby and class rows can send a reminder to unread
 * parents after a confirm dialog: the call goes through UserBusinessController with the stored
 * access token, and the reminder icon is disabled on success. Class rows also carry a recall
 * button whose visibility follows TimeEvent ticks from RxBus, measured against the row's revoke
 * deadline; a successful recall removes the item from mData. Every bus subscription goes into
 * mDisposables. mCurrentTime is fed by the bus or by setCurrentTime and sets where the recall
 * countdown starts. bindToRecyclerView installs the grid and the time subscription, so it must run
 * before ticks can reach mCurrentTime.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.caldedex.controller.bean.BabyReportListBean;
import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.ClassReportListBean;
import com.caldedex.controller.bean.RemindBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.common.view.CommonWarningDialog;
import com.sytero.teacher.ui.common.view.CountDownDialog;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.ImageAndTextBean;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.TimeEvent;
import com.sytero.teacher.ui.learningevaluation.checkreport.widget.ProgressDialog;
import com.yg.utils.RxBus;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RvReportAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private final Activity mActivity;
    /**
     * Parses server timestamps in the yyyy-MM-dd HH:mm:ss pattern; every date helper below starts
     * from this format, and a string in any other shape ends in their ParseException branches,
     * giving an empty string or 0.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Output formats: month-day for baby report rows, month-day with time for evaluation and
     * status times, and bare hours:minutes for the recall deadline.
     */
    SimpleDateFormat dateFormat2 = new SimpleDateFormat("M月d日");
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("M月d日 HH:mm");
    SimpleDateFormat dateFormat4 = new SimpleDateFormat("HH:mm");

    /**
     * Grid column count; getSpanSize returns this value for every view type, so each row spans the
     * full width.
     */
    public static final int SPAN_COUNT = 4;
    /**
     * The bus subscriptions of this adapter and its rows; the screen that shows it disposes them
     * when it is destroyed.
     */
    final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * Registers one layout per view type: 0 for image-and-text entries, 3 for baby reports and 9
     * for class reports.
     */
    public RvReportAdapter(List<MultiItemEntity> data, Activity activity) {
        super(data);
        mActivity = activity;
        addItemType(0, R.layout.item_student);
        addItemType(3, R.layout.item_report);
        addItemType(9, R.layout.item_report_class);
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        // Replaces whatever layout manager the RecyclerView had with a grid. It also subscribes to
        // TimeEvent, so each call adds one more subscription to mDisposables.
        super.bindToRecyclerView(recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, SPAN_COUNT);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new ReportItemDecoration());
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (getItemViewType(position)) {
                    default:
                        return SPAN_COUNT;
                    case 3:
                        return SPAN_COUNT;
                }
            }
        });

        // Keeps mCurrentTime at the latest tick, so a recall dialog opened later starts its
        // countdown from the current time rather than from the value at bind time.
        mDisposables.add(RxBus.getDefault().toDefaultFlowable(TimeEvent.class, new Consumer<TimeEvent>() {
            @Override
            public void accept(TimeEvent timeEvent) throws Exception {
                mCurrentTime = timeEvent.getTime();
            }
        }));
    }


    /**
     * Called by the base adapter for each row bound. The item's type picks both the binder and the
     * cast, so types 0, 3 and 9 must be ImageAndTextBean, the baby ItemsBean and the class
     * ItemsBean respectively, or the cast throws ClassCastException.
     */
    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 0:
                initImageAndTextBean(helper, (ImageAndTextBean) item);
                break;
            case 3:
                initBabyReportBean(helper, (BabyReportListBean.DataBean.ItemsBean) item);
                break;
            case 9:
                initClassReportBean(helper, (ClassReportListBean.DataBean.ItemsBean) item);
                break;
        }
    }

    private void initImageAndTextBean(BaseViewHolder helper, ImageAndTextBean item) {
        helper.setText(R.id.tv_name, item.getTitle());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                               }
                                           }
        );
        // A src other than -1 is a drawable resource id and is set directly. -1 means the image is
        // loaded from getUrl() through Glide, with the same drawable shown while loading and on
        // error.
        if (item.getSrc() != -1)
            ((ImageView) helper.getView(R.id.iv_icon)).setImageResource(item.getSrc());
        else
            Glide.with(mActivity).load(item.getUrl())
                    .apply(new RequestOptions().placeholder(R.drawable.mixi2).error(R.drawable.mixi2))
                    .into((ImageView) helper.getView(R.id.iv_icon));
    }

    /**
     * Fills a baby report row: the read and unread parent names are each joined into one string,
     * the date is shown with its weekday, labels are chosen by report type, and handlers are
     * attached to the reminder icon and the content button.
     */
    private void initBabyReportBean(BaseViewHolder helper, BabyReportListBean.DataBean.ItemsBean itemsBean) {
        String readString = getListString(itemsBean.getBaby_report_readings());
        String unReadString = getListString(itemsBean.getUnread_parents());
        helper.setText(R.id.tv_time, getDateString(itemsBean.getUpdated_at()))
                .setText(R.id.tv_activityname, itemsBean.getSubject())
                .setText(R.id.textView3, getTypeString(itemsBean.getReport_type()))
                .setText(R.id.tv_read, readString)
                .setText(R.id.tv_unread, unReadString)
                .setText(R.id.button, getBtnString(itemsBean.getReport_type()));
        View remind = helper.getView(R.id.iv_remind);
        // The icon is visible only when someone has not read the report, that is, when
        // getListString did not return the 无 placeholder; a null or empty unread list hides it.
        helper.setGone(R.id.iv_remind, !"无".equals(unReadString)); // true：visible  false：gone
        // A report that was already reminded shows the icon disabled so it cannot be tapped again;
        // the success branch below applies the same state after a send.
        remind.setEnabled(!itemsBean.isIs_reminded());
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog names the report kind in its prompt. Only the right button
                // sends the reminder, and both buttons dismiss the dialog first.
                CommonWarningDialog 向全部未阅读家长发送查阅提醒 = new CommonWarningDialog.Builder(mActivity)
                        .content("是否向全部未阅读家长发送\"" + getTitleString(itemsBean.getReport_type()) + "\"查阅提醒?")
                        .leftBtnText("取消")
                        .rightBtnText("确认发送")
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                // Passes the report id as a string together with the stored access
                                // token. The listener shows a progress dialog on start and hides
                                // it on both success and failure.
                                UserBusinessController.getInstance().babyReportRemind(itemsBean.getId() + "",
                                        IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                        new Listener<RemindBean>() {
                                            @Override
                                            public void onStart(Object... parameters) {
                                                ((BaseActivity) mActivity).showProgressDialog("");
                                            }

                                            @Override
                                            public void onComplete(RemindBean result, Object... parameters) {
                                                // Code 0 means success, so the icon captured by this
                                                // closure is disabled to block a second reminder;
                                                // any other code only shows the server's message.
                                                if (result.code == 0) {
                                                    remind.setEnabled(false);
                                                    ToastUtils.show(mActivity, "发送成功");
                                                } else {
                                                    ToastUtils.show(mActivity, result.message);
                                                }
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                            }

                                            @Override
                                            public void onFail(String errorMsg, Object... parameters) {
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                                ToastUtils.show(mActivity, errorMsg);
                                            }
                                        });
                            }
                        }).build();
                向全部未阅读家长发送查阅提醒.show();
            }
        });

        helper.getView(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the report content in WebActivity. The config is serialized with Gson
                // under the webview_config extra, and its URL gets the access token appended by
                // getUrl.
                MyWebView.WebViewConfig config = new MyWebView.WebViewConfig();
                Intent intent = new Intent(mActivity, WebActivity.class);
                config.url = getUrl(itemsBean.getReport_detail_url());
                config.title = getTitleString(itemsBean.getReport_type());
                intent.putExtra("webview_config", gson.toJson(config, MyWebView.WebViewConfig.class));
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * Joins names with a full-width comma and then strips the trailing one, e.g. names a and b
     * give a，b. A null list or an empty one gives 无.
     */
    private String getListString(List<BabyReportListBean.DataBean.ItemsBean.UnreadParentsBean> list) {
        StringBuilder stringBuilder = new StringBuilder();
        if (list == null) return "无";
        for (BabyReportListBean.DataBean.ItemsBean.UnreadParentsBean bean : list) {
            stringBuilder.append(bean.getName()).append("，");
        }
        if (stringBuilder.length() > 0) {
            return stringBuilder.deleteCharAt(stringBuilder.lastIndexOf("，")).toString();
        } else {
            return "无";
        }
    }

    /**
     * Turns a server timestamp into month-day followed by a weekday name taken from Calendar's
     * DAY_OF_WEEK. Empty input or a parse failure gives an empty string.
     */
    private String getDateString(String time) {
        if (TextUtils.isEmpty(time)) return "";
        try {
            Date date = dateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            return dateFormat2.format(date) + " " + getDayString(week);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for Saturday, to a Chinese
     * weekday name, e.g. 4 gives 星期三; any other value gives an empty string.
     */
    private String getDayString(int week) {
        switch (week) {
            case 1:
                return "星期日";
            case 2:
                return "星期一";
            case 3:
                return "星期二";
            case 4:
                return "星期三";
            case 5:
                return "星期四";
            case 6:
                return "星期五";
            case 7:
                return "星期六";
            default:
                return "";
        }
    }

    /**
     * The baby-report label helpers share the same keys: day, week and month report types. Each
     * returns an empty string for an unknown type, while a null type throws NullPointerException
     * because a switch on a String dereferences it.
     */
    private String getTypeString(String report_type) {
        switch (report_type) {
            case "baby_report_day":
                return "活动名称：";
            case "baby_report_week":
                return "活动名称：";
            case "baby_report_month":
                return "主题名称：";
            default:
                return "";
        }
    }

    /**
     * Caption of R.id.button, which opens the web content for the report.
     */
    private String getBtnString(String report_type) {
        switch (report_type) {
            case "baby_report_day":
                return "日报内容";
            case "baby_report_week":
                return "周报内容";
            case "baby_report_month":
                return "主题报告内容";
            default:
                return "";
        }
    }

    /**
     * Short report name, used both in the reminder prompt and as the title of the web page.
     */
    private String getTitleString(String report_type) {
        switch (report_type) {
            case "baby_report_day":
                return "日报";
            case "baby_report_week":
                return "周报";
            case "baby_report_month":
                return "主题报告";
            default:
                return "";
        }
    }

    /**
     * Shared Gson instance that serializes the WebViewConfig passed to WebActivity.
     */
    private Gson gson = new Gson();

    /**
     * Appends the access token as a query parameter, choosing & when the URL already has a query
     * and ? otherwise: /r becomes /r?access_token=… and /r?id=5 becomes /r?id=5&access_token=….
     * Empty input returns an empty string with no token.
     */
    private String getUrl(String report_detail_url) {
        if (TextUtils.isEmpty(report_detail_url)) return "";
        if (report_detail_url.contains("?")) {
            return report_detail_url + "&access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        } else {
            return report_detail_url + "?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        }
    }

    /**
     * Fills a class report row. Visibility is set in several passes, and a later pass overrides an
     * earlier one for the same view, so the order of the blocks below matters.
     */
    private void initClassReportBean(BaseViewHolder helper, ClassReportListBean.DataBean.ItemsBean item) {
        ClassReportListBean.DataBean.ItemsBean.EvaluatedUserBean evaluated_user = item.getEvaluated_user();
        helper.setText(R.id.btn, getTypeText(item.getReport_type()))
                .setText(R.id.tv_title, item.getCourseware().getName())
                .setText(R.id.tv_readnum, item.getRead_count() + "份")
                .setText(R.id.textView11, getTypeClassString(item.getReport_type()))
                .setText(R.id.tv_unreadnum, item.getUnread_count() + "份");
        TextView tv_time = helper.getView(R.id.tv_time);
        // LinkMovementMethod makes any clickable spans in this text respond to taps.
        tv_time.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(item.getReport_title())) {
            tv_time.setText(item.getReport_subtitle());
        } else {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(item.getReport_title()).append("\n").append(item.getReport_subtitle());
            // Shrinks only the subtitle to 12dp. The span starts after the title and the newline,
            // e.g. a 4-character title puts the start at index 5, and it runs to the end of the
            // text.
            stringBuilder.setSpan(new AbsoluteSizeSpan(12, true), item.getReport_title().length() + 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_time.setText(stringBuilder);
        }
        // Week and month reports show the sender and a time that depends on status. Other types
        // show the evaluator and the evaluation time, or neither line when no evaluator is set.
        if ("class_report_week".equals(item.getReport_type()) || "class_report_month".equals(item.getReport_type())) {
            helper.setGone(R.id.tv_appraiser_time, true); //true：visible  false：gone
            helper.setText(R.id.tv_appraiser, "发布人：" + item.getMsg_send_user())
                    .setGone(R.id.tv_appraiser, !TextUtils.isEmpty(item.getMsg_send_user()))
                    .setText(R.id.tv_appraiser_time, getStatusString(item));
            // Reads back the text just set, so the time line is hidden whenever getStatusString
            // returned an empty string, as it does for status 0 or an unknown status.
            helper.setGone(R.id.tv_appraiser_time, !TextUtils.isEmpty(((TextView) helper.getView(R.id.tv_appraiser_time)).getText().toString()));
        } else if (evaluated_user != null) {
            // For an evaluated report the time line is always shown, while the evaluator line
            // appears only when the name is non-empty.
            helper.setText(R.id.tv_appraiser, "评价人：" + evaluated_user.getName())
                    .setGone(R.id.tv_appraiser, !TextUtils.isEmpty(item.getEvaluated_user().getName()))
                    .setText(R.id.tv_appraiser_time, "评价时间：" + getDateString2(item.getEvaluated_at()))
                    .setGone(R.id.tv_appraiser_time, true);
        } else {
            // Without an evaluator, both the evaluator and the time lines are hidden.
            helper.setGone(R.id.tv_appraiser, false).setGone(R.id.tv_appraiser_time, false);
        }

        // Month reports add a progress line and replace the title set above with the evaluation
        // subject.
        if ("class_report_month".equals(item.getReport_type())) {
            helper.setGone(R.id.tv_progress, true); //true：visible  false：gone
            helper.setText(R.id.tv_progress, "主题开展进度：" + item.getProgress() + "%");
            helper.setText(R.id.tv_title, item.getEvaluation_subject());
            // Overrides the time visibility set above: status 1 with progress under 60 hides the
            // line. For example, status 1 at 45 hides it, while status 1 at 75 or status 2 at 45
            // shows it.
            helper.setGone(R.id.tv_appraiser_time, !(item.getStatus() == 1 && (Double.valueOf(item.getProgress()) < 60)));
        } else {
            helper.setGone(R.id.tv_progress, false);
        }
        // The read and unread counts, their labels and the reminder icon appear only for status 2;
        // every other status hides all of them.
        boolean status = item.getStatus() == 2;

        helper.setGone(R.id.tv_readnum, status); //true：visible  false：gone
        helper.setGone(R.id.textView7, status);
        helper.setGone(R.id.textView9, status);
        helper.setGone(R.id.tv_unreadnum, status);
        helper.setGone(R.id.iv_remind, status);

        // Badge background by status: -1 is gray, 0 and 1 are yellow, 2 is green. Any other status
        // yields 0, which clears the background.
        helper.getView(R.id.tv_status).setBackgroundResource(getResource(item.getStatus()));
        View remind = helper.getView(R.id.iv_remind);
        remind.setEnabled(!item.isIs_reminded());
        helper.setText(R.id.tv_status, item.getStatus_text());
        remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same confirm-then-send flow as for baby reports, but the reminder goes through
                // classReportRemind with the class report id.
                CommonWarningDialog 向全部未阅读家长发送查阅提醒 = new CommonWarningDialog.Builder(mActivity)
                        .content("是否向全部未阅读家长发送\"" + getClassTitleString(item.getReport_type()) + "\"查阅提醒?")
                        .leftBtnText("取消")
                        .rightBtnText("确认发送")
                        .setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                UserBusinessController.getInstance().classReportRemind(item.getClass_report_id() + "",
                                        IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                        new Listener<RemindBean>() {
                                            @Override
                                            public void onStart(Object... parameters) {
                                                ((BaseActivity) mActivity).showProgressDialog("");
                                            }

                                            @Override
                                            public void onComplete(RemindBean result, Object... parameters) {
                                                if (result.code == 0) {
                                                    remind.setEnabled(false);
                                                    ToastUtils.show(mActivity, "发送成功");
                                                } else {
                                                    ToastUtils.show(mActivity, result.message);
                                                }
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                            }

                                            @Override
                                            public void onFail(String errorMsg, Object... parameters) {
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                                ToastUtils.show(mActivity, errorMsg);
                                            }
                                        });
                            }
                        }).build();
                向全部未阅读家长发送查阅提醒.show();
            }
        });

        // Sets up recall visibility, the per-row tick subscription and the recall dialog for this
        // row.
        initRevokeButton(helper, item);
        helper.getView(R.id.btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A month report under 60 percent progress opens a ProgressDialog listing the
                // activities not yet started, instead of opening the report. For example, progress
                // 45 shows the dialog, while progress 60 launches CheckReportActivity with the
                // class report id.
                if ("class_report_month".equals(item.getReport_type()) && Double.valueOf(item.getProgress()) < 60) {
                    ProgressDialog progressDialog = new ProgressDialog(mActivity);
                    progressDialog.setTitle("《" + item.getEvaluation_subject() + "》主题活动已经开展至" + item.getProgress() + "%了");
                    progressDialog.setContent(getContentString(item.getNon_start_course_names()));
                    progressDialog.setProgress(Double.valueOf(item.getProgress()));
                    progressDialog.show();
                } else CheckReportActivity.launch(mActivity, item.getClass_report_id() + "");
            }
        });
    }

    private int getResource(int status) {
        switch (status) {
            case -1:
                return R.drawable.gray_bg;
            case 0:
            case 1:
                return R.drawable.yellow_bg;
            case 2:
                return R.drawable.green_bg;
        }
        return 0;
    }

    private String getTypeText(String report_type) {
        switch (report_type) {
            case "class_report_day":
                return "日报内容";
            case "class_report_week":
                return "周报内容";
            case "class_report_month":
                return "主题报告内容";
            default:
                return "";
        }
    }

    private String getTypeClassString(String report_type) {
        switch (report_type) {
            case "class_report_day":
                return "活动名称：";
            case "class_report_week":
                return "活动名称：";
            case "class_report_month":
                return "主题名称：";
            default:
                return "";
        }
    }

    /**
     * Status -1 shows the abandon time, 1 the generated time from updated_at and 2 the sent time.
     * Status 0 and unknown statuses give an empty string, which makes the caller hide the line.
     */
    private String getStatusString(ClassReportListBean.DataBean.ItemsBean item) {
        switch (item.getStatus()) {
            case -1:
                return "放弃时间：" + getDateString2(item.getAbandoned_at());
            case 0:
                return "";
            case 1:
                return "生成时间：" + getDateString2(item.getUpdated_at());
            case 2:
                return "发布时间：" + getDateString2(item.getMsg_sent_at());
        }
        return "";
    }

    /**
     * Wraps each activity name in 《》 after a fixed prefix, e.g. names a and b give the prefix
     * followed by 《a》《b》. A null or empty list gives an empty string, which leaves the dialog
     * content blank.
     */
    private String getContentString(List<String> list) {

        if (list == null || list.isEmpty()) return "";

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("还未展开的评价活动：");

        for (String string : list) {
            stringBuilder.append("《").append(string).append("》");
        }

        return stringBuilder.toString();
    }

    /**
     * Formats a server timestamp as month-day with hours and minutes, for the evaluation and
     * status times. Empty or unparsable input gives an empty string.
     */
    private String getDateString2(String time) {
        if (TextUtils.isEmpty(time)) return "";
        try {
            Date parse = dateFormat.parse(time);
            Calendar.getInstance().setTime(parse);
            return dateFormat3.format(parse);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }

    }

    /**
     * Class-report counterpart of getTitleString, used in the reminder prompt. A null type throws,
     * as in the other String switches.
     */
    private String getClassTitleString(String report_type) {
        switch (report_type) {
            case "class_report_day":
                return "日报";
            case "class_report_week":
                return "周报";
            case "class_report_month":
                return "主题报告";
            default:
                return "";
        }
    }

    /**
     * Binds the recall button. Its first visibility comes from is_revokable; after that, each
     * TimeEvent shows the button while the revoke deadline is still later than the tick and hides
     * it once the tick reaches the deadline.
     */
    private void initRevokeButton(BaseViewHolder helper, ClassReportListBean.DataBean.ItemsBean item) {
        String revokeTime = item.getRevoke_time();
        // Deadline in seconds since the epoch. It is 0 when the time is missing or unparsable, and
        // then any positive tick hides the button.
        long dateLong = getDateLong(revokeTime);
        helper.setGone(R.id.btn_recall, item.is_revokable()); // 布尔值可直接代表 View.Visible
        @SuppressWarnings("unchecked") Disposable disposable = RxBus.getDefault().toDefaultFlowable(TimeEvent.class, new Consumer<TimeEvent>() {
            @Override
            public void accept(TimeEvent timeEvent) throws Exception {
                // The deadline in seconds is compared directly with the event time, so both must
                // use the same unit. For example, a deadline 300 ahead of the tick keeps the
                // button, and a tick equal to the deadline hides it.
                boolean b = dateLong > timeEvent.getTime();
                View viewById = helper.getView(R.id.btn_recall);
                // Visibility is written only when it actually changes, so repeated ticks that give
                // the same result leave the view alone.
                if (b && viewById.getVisibility() == View.GONE) {
                    helper.setGone(R.id.btn_recall, b);
                } else if (!b && viewById.getVisibility() == View.VISIBLE) {
                    helper.setGone(R.id.btn_recall, b);
                }
            }
        });
        // a recycled holder still carries the previous item's subscription
        Object tag = helper.itemView.getTag();
        // CompositeDisposable.remove also disposes what it removes, so the holder stops following
        // the old item's deadline before the new subscription is added and stored as the tag.
        if (tag instanceof Disposable) {
            Disposable disposable1 = (Disposable) tag;
            mDisposables.remove(disposable1);
        }
        mDisposables.add(disposable);
        helper.itemView.setTag(disposable);


        // The countdown is the deadline minus mCurrentTime, e.g. a deadline 300 after the last
        // tick gives 300. The deadline text shows only the hours and minutes of revokeTime.
        helper.getView(R.id.btn_recall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CountDownDialog 撤回 = new CountDownDialog.Builder(mActivity)
                        .content("报告撤回后，家长将无法查看此活动评价报告内容哦！")
                        .countDownNum(dateLong - mCurrentTime)
                        .content2("报告撤回截止时间：" + getRevokeString(revokeTime))
                        .leftBtnText("取消")
                        .rightBtnText("确认撤回")
                        .setOnButtonClickListener(new CountDownDialog.OnButtonClickListener() {
                            @Override
                            public void leftButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                            }

                            @Override
                            public void rightButtonClick(Dialog dialog, View view) {
                                dialog.dismiss();
                                // Recalls the report by class report id with the stored token. On
                                // success the row is removed rather than rebound.
                                UserBusinessController.getInstance().recallReport(item.getClass_report_id() + "",
                                        IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN),
                                        new Listener<BaseBean>() {
                                            @Override
                                            public void onStart(Object... parameters) {
                                                ((BaseActivity) mActivity).showProgressDialog("");
                                            }

                                            @Override
                                            public void onComplete(BaseBean result, Object... parameters) {
                                                ToastUtils.show(mActivity, "撤回成功");
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                                // The item is removed from the backing list before
                                                // notifying, so the adapter count already matches
                                                // when RecyclerView asks. The position is the item's
                                                // own at completion time, not its holder's, which may
                                                // have been recycled or detached in between.
                                                int position = mData.indexOf(item);
                                                if (position != -1) {
                                                    mData.remove(position);
                                                    // Adapter positions count header rows, so the index
                                                    // in mData is shifted by getHeaderLayoutCount to
                                                    // reach the right row.
                                                    notifyItemRemoved(position + getHeaderLayoutCount());
                                                }
                                            }

                                            @Override
                                            public void onFail(String errorMsg, Object... parameters) {
                                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                                ToastUtils.show(mActivity, errorMsg);
                                            }
                                        });
                            }
                        }).build();
                撤回.show();
            }
        });


    }

    /**
     * Converts a server timestamp to whole seconds by dividing milliseconds by 1000, e.g. 1500 ms
     * gives 1. Empty or unparsable input gives 0.
     */
    private long getDateLong(String time) {
        if (TextUtils.isEmpty(time)) return 0;
        try {
            Date date = dateFormat.parse(time);
            return date.getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Gives the hours and minutes of a server timestamp for the recall dialog, or an empty string
     * when parsing fails.
     */
    private String getRevokeString(String time) {
        try {
            Date date = dateFormat.parse(time);
            return dateFormat4.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Latest known time, written by the TimeEvent subscription and by setCurrentTime and read only
     * when a recall dialog opens. It stays 0 until one of these writers runs.
     */
    private long mCurrentTime;

    private int getClassReportType(String report_type) {
        switch (report_type) {
            case "class_report_day":
                return 1;
            case "class_report_week":
                return 2;
            case "class_report_month":
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Sets mCurrentTime directly, so a recall dialog opened before any TimeEvent arrives starts
     * its countdown from this value instead of 0.
     */
    public void setCurrentTime(long currentTime) {
        mCurrentTime = currentTime;
    }
}
