/*
 * Binds a mixed list for report screens in a four-column grid. Tiles open a report page in
 * WebActivity, and read-status rows let the user send a reading reminder. bindToRecyclerView
 * installs the grid and sets column spans per row type, while convert sends each row to a binder
 * by its item type. Report URLs get the stored access token appended and travel to WebActivity as
 * JSON. After a reminder succeeds, the row is marked and rebound, and once no row still offers a
 * reminder an event is posted on RxBus.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.caldedex.controller.bean.ReadConditionBean;
import com.caldedex.controller.bean.RemindBean;
import com.caldedex.controller.bean.ReportBabyListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.HintEvent;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.ImageAndTextBean;
import com.yg.utils.RxBus;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.android.ToastUtils;

import java.util.List;

public class RvCheckReportAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Column count of the grid; full-width rows span all of it.
     */
    public final static int SPAN_COUNT = 4;
    /**
     * Serialises the WebViewConfig into the intent extra that WebActivity reads.
     */
    private  Gson gson=new Gson();

    /**
     * Used for the grid, image loading, toasts and launching WebActivity; handlers cast it to
     * BaseActivity or CheckReportActivity, so it must be one.
     */
    private final Activity mActivity;
    public RvCheckReportAdapter(List<MultiItemEntity> data, Activity mActivity) {
        super(data);
        this.mActivity=mActivity;

        // Types 0, 5 and 15 share the student tile layout, 7 is a header and 70 a read-status row.
        addItemType(0, R.layout.item_student);
        addItemType(5, R.layout.item_student);
        addItemType(15, R.layout.item_student);
        addItemType(7, R.layout.report_header);
        addItemType(70, R.layout.item_read_condition);

    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        // Replaces any layout manager the RecyclerView had with a grid of SPAN_COUNT columns.
        final GridLayoutManager manager = new GridLayoutManager(mActivity, SPAN_COUNT);
        recyclerView.setLayoutManager(manager);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Types 0 and 15 are one column wide, so four fit per row; every other type, 5
                // included, spans all four. A header followed by six type-15 children lays out as
                // one full row, then rows of four and two.
                switch (getItemViewType(position)) {
                    case 0:
                    case 15:
                        return 1;
                    default:
                        return SPAN_COUNT;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Only types 0, 15 and 70 are filled in; rows of types 5 and 7 show their layout as
        // inflated. Each cast relies on the item type matching that bean class.
        switch (item.getItemType()) {
            case 0:
                initImageAndTextBean(helper, (ImageAndTextBean) item);
                break;
            case 15:
                initBabyBean(helper, (ReportBabyListBean.DataBean.BabyReportsBean) item);
                break;
            case 70:
                initReadConditionBean(helper, (ReadConditionBean.DataBean.ListBean) item);
                break;

        }
    }

    private void initImageAndTextBean(BaseViewHolder helper, final ImageAndTextBean item) {
        helper.setText(R.id.tv_name, item.getTitle());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebView.WebViewConfig webViewConfig=new MyWebView.WebViewConfig();
                Intent intent = new Intent(mActivity, WebActivity.class);
                // The URL carries the access token, and the title comes from the host activity's
                // report type.
                webViewConfig.url=getUrl(item.getUrl());
                webViewConfig.title=getTitleString(((CheckReportActivity)mActivity).getType());
                intent.putExtra("webview_config", gson.toJson(webViewConfig, MyWebView.WebViewConfig.class));
                // Started for a result with request code 100, unlike child tiles, which start
                // WebActivity without one.
                mActivity.startActivityForResult(intent, 100);
            }
        });
        ImageView imgHead = helper.getView(R.id.iv_icon);
        imgHead.setImageResource(item.getSrc());
    }

    private void initBabyBean(BaseViewHolder helper, final ReportBabyListBean.DataBean.BabyReportsBean item) {
        helper.setText(R.id.tv_name, item.getBaby().getNickname());
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWebView.WebViewConfig webViewConfig=new MyWebView.WebViewConfig();
                Intent intent = new Intent(mActivity, WebActivity.class);
                webViewConfig.url=getUrl(item.getReport_detail_url());
                webViewConfig.title=getTitleString(((CheckReportActivity)mActivity).getType());
                intent.putExtra("webview_config", gson.toJson(webViewConfig, MyWebView.WebViewConfig.class));
                mActivity.startActivity(intent);
            }
        });
        ImageView imgHead = helper.getView(R.id.iv_icon);
        // The default image is set first so a recycled row never keeps the previous child's
        // picture while the new one loads or when there is none.
        imgHead.setImageResource(R.drawable.mixi2);
        if(item.getBaby().getHead_img()!=null){
            ImageLoader.getInstance().displayImage(item.getBaby().getHead_img(), imgHead);
        }
    }

    private void initReadConditionBean(final BaseViewHolder helper, final ReadConditionBean.DataBean.ListBean item) {
        // Names are joined with spaces; an empty read list shows a placeholder, while an empty
        // unread list hides its line below.
        String unreadString = getListString(item.getUnread());
        String readString = getListString(item.getRead());
        if (TextUtils.isEmpty(readString)) {
            readString = "暂无";
        }
        // Glide shows the placeholder until the head image loads, cropped to a circle.
        Glide.with(mActivity)
                .load(item.getUser_info().getHead_img())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.mixi3))
                .into(((ImageView) helper.getView(R.id.iv)));
        helper.setText(R.id.tv_name, item.getUser_info().getName())
                .setText(R.id.tv_unread, "未读：" + unreadString)
                .setText(R.id.tv_read, "已读：" + readString);
        // setGone shows the view when the flag is true, so the unread line appears only when
        // someone has not read, and the remind button follows showsRemind.
        helper.setGone(R.id.tv_unread, !TextUtils.isEmpty(unreadString));
        helper.setGone(R.id.tv_hint, showsRemind(item));
        final TextView textView = ((TextView) helper.getView(R.id.tv_hint));
        // is_remind 0 means no reminder sent yet, so the button is enabled with the prompt text;
        // any other value disables it with the sent text.
        textView.setEnabled(item.getIs_remind() == 0);
        textView.setText(item.getIs_remind() == 0 ? "提醒阅读" : "已提醒");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the report id as a string with the stored access token; the progress
                // dialog shown on start is dismissed on completion and on failure.
                UserBusinessController.getInstance()
                        .babyReportRemind(item.getBaby_report_id() + "", IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), new Listener<RemindBean>() {
                            @Override
                            public void onStart(Object... args) {
                                ((BaseActivity) mActivity).showProgressDialog("");
                            }

                            @Override
                            public void onComplete(RemindBean result, Object... otherArgs) {
                                if (result.code == 0) {
                                    // Marking the item before notifyItemChanged makes the rebind
                                    // disable the button, and checkButtonStatus then counts this
                                    // row as reminded.
                                    item.setIs_remind(1);
                                    RvCheckReportAdapter.this.notifyItemChanged(helper.getAdapterPosition());
                                    checkButtonStatus();
                                    ToastUtils.show(mActivity, "提醒成功");
                                } else {
                                    // A nonzero code leaves the item unchanged and shows the
                                    // server message.
                                    ToastUtils.show(mActivity, result.message);
                                }
                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                            }

                            @Override
                            public void onFail(String msg, Object... otherArgs) {
                                ((BaseActivity) mActivity).dismissProgressDialog(true);
                                ToastUtils.show(mActivity, msg);
                            }
                        });
            }
        });
    }

    /**
     * Appends the token with & when the URL already has a query, else with ?: "a/r?id=3" becomes
     * "a/r?id=3&access_token=T" and "a/r" becomes "a/r?access_token=T". Null or empty input
     * returns an empty string with no token.
     */
    private String getUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if(url.contains("?")){
            return url + "&access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        }else {
            return url + "?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        }
    }

    /**
     * Maps the report type to a page title; any other type gives an empty title. type must not be
     * null, since a switch on a null String throws NullPointerException.
     */
    private String getTitleString(String type) {
        switch (type){
            case "class_report_day":
                return "日报";
            case "class_report_week":
                return "周报";
            case "class_report_month":
                return "主题报告";
        }
        return "";
    }

    /**
     * Joins entries with single spaces and trims the trailing one: ["Ann", "Bo"] gives "Ann Bo";
     * null or empty gives "".
     */
    private String getListString(List<String> unread) {
        if (unread == null || unread.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String s : unread) {
            stringBuilder.append(s);
            stringBuilder.append(" ");
        }
        return stringBuilder.toString().trim();
    }

    private boolean showsRemind(ReadConditionBean.DataBean.ListBean item) {
        // The button is offered only while all_read is 0 and at least one unread name exists.
        return item.getAll_read() == 0 && !TextUtils.isEmpty(getListString(item.getUnread()));
    }

    private void checkButtonStatus() {
        // Posts HintEvent only when no read-status row still has a visible remind button that has
        // not been used.
        boolean isAll = true;
        // Scans the whole list, headers included; only read-condition rows whose remind button
        // shows count. A list with no such rows still posts the event.
        for (MultiItemEntity item : mData) {
            if (item instanceof ReadConditionBean.DataBean.ListBean && ((ReadConditionBean.DataBean.ListBean) item).getIs_remind() == 0
                    && showsRemind((ReadConditionBean.DataBean.ListBean) item)) {
                isAll = false;
                break;
            }
        }
        if (isAll) {
            RxBus.getDefault().post(new HintEvent());
        }
    }
}
