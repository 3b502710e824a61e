/*
 * Shows a web page in a MyWebView under a TitleBarView, hides the page behind a spinner until
 * loading completes, and reports viewing time when the activity is destroyed. The launch overloads
 * put the url, title and right-text flag into the intent; the longer one also adds plan, resource,
 * grade and lesson type, and onCreate reads all of these into fields. A Handler drives the
 * spinner: message 0 shows it when loading starts, and message 1 hides it once the chrome client
 * reports full progress. Back steps through web history before closing the activity.
 */
package com.sytero.teacher.ui.common.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

public class WebViewActivity extends BaseActivity implements View.OnClickListener, MyWebView.OnConfigListener {

    private String grade, lessonType;
    private MyWebView detailsWebView;
    private String mUrl;
    private TitleBarView tbv_titleBar;
    private ProgressDialog pd;
    private Handler handler;
    private LocalPreferencesHelper localPreferencesHelper;
    private String title_name;

    public static void launch(Context context, String url, String planId, String resourceId, String title, boolean isShowRight,String grade,String lessonType) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowRight", isShowRight);
        intent.putExtra("plan_id", planId);
        intent.putExtra("resource_id", resourceId);
        intent.putExtra("title_name", title);
        intent.putExtra("grade",grade);
        intent.putExtra("lessonType",lessonType);
        context.startActivity(intent);
    }

    public static void launch(Context context, String url, String title, boolean isShowRight) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title_name",title);
        intent.putExtra("isShowRight", isShowRight);
        context.startActivity(intent);
    }

    private LinearLayout ll_parentLayout;
    private long startTime;
    private long endTime;
    private String plan_id;
    private String resource_id;
    private boolean isShowRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Start of the viewing time that onDestroy measures and reports.
        startTime = System.currentTimeMillis();
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        mUrl = getIntent().getStringExtra("url");
        plan_id = getIntent().getStringExtra("plan_id");
        resource_id = getIntent().getStringExtra("resource_id");
        title_name = getIntent().getStringExtra("title_name");
        grade = getIntent().getStringExtra("grade");
        lessonType = getIntent().getStringExtra("lessonType");
        isShowRight = getIntent().getBooleanExtra("isShowRight", false);

        Log.d("mUrl", mUrl);
        detailsWebView = (MyWebView) findViewById(R.id.my_web_view);
        detailsWebView.setOnConfigListener(this);
        detailsWebView.setLifeCycleOwner(this);
        detailsWebView.requestFocus(View.FOCUS_DOWN);
        // Returning true consumes every long press, so the web view's default long-press handling
        // does not run.
        detailsWebView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        // Stays hidden until onProgressChanged sees 100.
        detailsWebView.setVisibility(View.GONE);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        // Message 0 shows the spinner and 1 hides it, and any other code does nothing. Nothing at
        // all happens if the current thread has been interrupted.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (Thread.currentThread().isInterrupted()) {
                } else {
                    switch (msg.what){
                        case 0:
                            pd.show();
                            break;
                        case 1:
                            pd.hide();
                            break;
                    }
                }
            }
        };
        // handler has to exist before loadurl, because loadurl posts to it.
        loadurl(detailsWebView, mUrl);
        initTitleBarView();
        ll_parentLayout = (LinearLayout) findViewById(R.id.parent_layout);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void initTitleBarView() {
        tbv_titleBar = findViewById(R.id.titleBar);
        // A null or empty title falls back to "详情". The title "qrcode" starts out blank and is
        // filled later from the page's own title in onReceivedTitle.
        if (TextUtils.isEmpty(title_name)) {
            tbv_titleBar.setCenterTitle("详情");
        } else {
            if (title_name.equals("qrcode")) {
                tbv_titleBar.setCenterTitle("");
            } else {
                tbv_titleBar.setCenterTitle(title_name);
            }
        }
        tbv_titleBar.setLeftBackButtonIsVisibler(true);
        tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_leftBackImageLayout, this);
        if (isShowRight) {
            tbv_titleBar.setRightTextIsVisible(true, "发送");
            tbv_titleBar.setListener(TitleBarView.TitleBarEnum.ll_rightNextTextLayout, this);
        }
    }

    public void loadurl(final MyWebView view, final String url) {
        // Posting delays the load until after onCreate. The show message is only queued, so the
        // spinner appears on a later loop turn, after loadUrl has been called.
        handler.post(new Runnable() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
                view.loadUrl(url);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the back layout's id triggers an action here, and clicks with any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.left_back_layout:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Web history is used first. Cache and history are cleared only on the path that hands
        // back to the default behaviour.
        if (detailsWebView.canGoBack()) {
            detailsWebView.goBack();
        } else {
            super.onBackPressed();
            detailsWebView.clearCache(true);
            detailsWebView.clearHistory();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the web view from its parent layout before the statistics are computed.
        ll_parentLayout.removeView(detailsWebView);
        endTime = System.currentTimeMillis();
        // 浏览时间不超过3秒或为登录页时不上报
        if (endTime - startTime <= 3000 || "登陆".equals(title_name)) {
            return;
        }
        // For example, a start at 10:00:00 and an end at 10:00:05 give a view_time of "5000"
        // milliseconds, and the same duration is passed as the event value.
        Map<String, String> params = new HashMap<>();
        params.put("user_type", "教师");
        params.put("view_time_begin", TimeUtils.formatTime(startTime, "yyyy-MM-dd HH:mm:ss"));
        params.put("view_time_end",TimeUtils.formatTime(endTime, "yyyy-MM-dd HH:mm:ss"));
        params.put("view_time", String.valueOf(endTime - startTime));
        params.put("resource_id", resource_id);
        params.put("lesson_name", title_name);
        params.put("lesson_type", lessonType);
        params.put("app_type",String.valueOf(2));
        StatisticsManager.getInit().sendCustomizeEvent("LessonShowTime", endTime - startTime, params, "资源播放时长");
    }

    @Override
    public void onConfig(BridgeWebView webView) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only the 100% callback hides the spinner and reveals the page. Each later 100%
                // callback sends message 1 again.
                if (newProgress == 100) {
                    handler.sendEmptyMessage(1);
                    detailsWebView.setVisibility(View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // For the "qrcode" title, the page's own title replaces the blank one set in
                // initTitleBarView.
                if ("qrcode".equals(title_name)) {
                    tbv_titleBar.setCenterTitle(title);
                }
            }
        });
    }
}
