/*
 * Shows a tag's detail page in a WebView and lets the teacher go on to record for that tag. launch
 * packs the tag and class data into extras. onCreate reads them together with the stored token and
 * user id, appends the token to the detail URL and loads it, while initView wires the WebView
 * clients that switch between the page, the no-data layout and the progress bar. onResume and
 * onPause add up visible time, and onDestroy sends two statistics events only when that total
 * exceeds three seconds.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.yg.utils.TimeUtils;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 标签学习activity
 */
public class TagDetailActivity extends BaseActivity {

    private LinearLayout ll_back;
    private LinearLayout ll_nodata;
    private RelativeLayout rl_beginRecord;
    private ProgressBar progressBar;
    private WebView webview;

    private LocalPreferencesHelper localPreferencesHelper;

    /**
     * startTime and endTime bracket the most recent visible interval, set in onResume and onPause.
     * totalTime sums every such interval, and realStartTime and realEndTime span from onCreate to
     * onDestroy.
     */
    private long startTime = 0;//统计页面停留时长
    private long endTime = 0;//统计页面停留时长
    private long totalTime = 0;//统计页面停留时长
    private long realStartTime = 0;//统计页面停留时长
    private long realEndTime = 0;//统计页面停留时长

    private String classId;
    private String userId;
    private String className;
    private String schoolGradeId;
    private String lastRecordTime;// 最近一次录制

    private int tagId; // 标签id
    private String tagName; // 标签名
    private String representation;
    private String tagDetailUrl; //标签详情URL
    private String iconUrl;//标签图片
    private String stickerUrl;//标签贴纸

    private String accessToken;

    /**
     * Every argument goes into an extra under its own name, and onCreate reads them back with the
     * same keys, so the keys must match on both sides.
     */
    public static void launch(Activity activity, String className, String classId, String schoolGradeId,
                              int tagId, String tagName, String lastRecordTime, String representation,
                              String iconUrl, String stickerUrl, String tagDetailUrl
    ) {
        Intent intent = new Intent(activity, TagDetailActivity.class);
        // With REORDER_TO_FRONT, an existing instance of this activity in the task is brought
        // forward instead of a new one being created.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("className", className);
        intent.putExtra("classId", classId);
        intent.putExtra("schoolGradeId", schoolGradeId);
        intent.putExtra("tagId", tagId);
        intent.putExtra("tagName", tagName);
        intent.putExtra("lastRecordTime", lastRecordTime);
        intent.putExtra("representation", representation);
        intent.putExtra("iconUrl", iconUrl);
        intent.putExtra("stickerUrl", stickerUrl);
        intent.putExtra("tagDetailUrl", tagDetailUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        realStartTime = System.currentTimeMillis();
        setContentView(R.layout.activity_tagdetail);
        localPreferencesHelper = new LocalPreferencesHelper(this, LocalPreferencesHelper.DB_NAME);
        accessToken = localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        userId = localPreferencesHelper.getString(LocalPreferencesHelper.USER_ID);

        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        schoolGradeId = getIntent().getStringExtra("schoolGradeId");
        // A value of -1 marks a missing tag id; it is still sent as-is in the statistics event.
        tagId = getIntent().getIntExtra("tagId",-1);
        tagName = getIntent().getStringExtra("tagName");
        lastRecordTime = getIntent().getStringExtra("lastRecordTime");
        representation = getIntent().getStringExtra("representation");
        iconUrl = getIntent().getStringExtra("iconUrl");
        stickerUrl = getIntent().getStringExtra("stickerUrl");
        tagDetailUrl = getIntent().getStringExtra("tagDetailUrl");

        initView();
        if (!TextUtils.isEmpty(tagDetailUrl)){
            // The token is joined with an ampersand, so the URL must already carry a query string.
            // The appended form stays in tagDetailUrl, and that is what the record button later
            // forwards.
            tagDetailUrl = tagDetailUrl + "&access_token=" + accessToken;
            webview.loadUrl(tagDetailUrl);
        }else{
            // With no URL nothing loads, so the chrome client never reaches 100 and never hides
            // the bar; it is hidden here instead.
            progressBar.setVisibility(View.GONE);
        }
    }

    private void initView() {
        ll_back = (LinearLayout)findViewById(R.id.left_next_text_layout);
        ll_nodata = (LinearLayout)findViewById(R.id.no_data_layout);
        rl_beginRecord = (RelativeLayout)findViewById(R.id.beginrecord);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        webview = (WebView) findViewById(R.id.webview);

        // setMixedContentMode exists only from API 21. Compatibility mode lets the WebView load
        // some HTTP resources inside an HTTPS page, as browsers do.
        if(Build.VERSION.SDK_INT >= 21){
            webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //支持javascript
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // LOAD_NO_CACHE makes each load go to the network rather than the WebView cache.
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first walks the WebView's own history and closes the activity only when
                // there is nothing left to go back to; onKeyDown does the same for the hardware
                // key.
                if(webview.canGoBack()){
                    webview.goBack();
                }else{
                    finish();
                }
            }
        });

        ll_nodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads the current page and shows the bar again; onPageStarted then
                // hides the no-data layout.
                webview.reload();
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        webview.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every link in this same WebView and returning true keeps navigation
                // inside the app instead of handing it to a browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Both views stay hidden while a page loads, so only the progress bar shows. The
                // WebView reappears in onPageFinished, and the no-data layout appears only in
                // onReceivedError.
                ll_nodata.setVisibility(View.GONE);
                webview.setVisibility(View.GONE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                webview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                ll_nodata.setVisibility(View.VISIBLE);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // The bar is hidden at 100 and shown again only by the no-data retry.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        rl_beginRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same data this activity received, including tagDetailUrl with the
                // access token already appended in onCreate.
                PasteTagActivity.launch(getActivity(),className,classId,schoolGradeId,tagId,tagName,
                        lastRecordTime,representation,iconUrl,stickerUrl, tagDetailUrl);
            }
        });
    }

    @Override
    protected void onPause() {
        endTime = System.currentTimeMillis();
        // Each pause adds the interval since the last resume. For example, visible for 2 s,
        // paused, then visible for 4 s gives a totalTime of 6000.
        totalTime += endTime - startTime;
        super.onPause();
    }

    @Override
    protected void onResume() {
        startTime = System.currentTimeMillis();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        realEndTime = System.currentTimeMillis();

        // Events are sent only above 3000 ms of visible time: with the 6000 ms example both are
        // sent, and with 1500 ms neither is.
        if (totalTime > 3000){
            Map<String, String> eventMap = new HashMap<>();
            eventMap.put("user_type","教师");
            // This event's begin and end span the activity's whole life from onCreate to
            // onDestroy, while view_time is the visible total.
            eventMap.put("view_time_begin", TimeUtils.formatTime(realStartTime,"yyyy-MM-dd HH:mm:ss"));
            eventMap.put("view_time_end", TimeUtils.formatTime(realEndTime,"yyyy-MM-dd HH:mm:ss"));
            eventMap.put("custom_page_name","LabelDetail");
            eventMap.put("view_time", String.valueOf(totalTime));

            StatisticsManager.getInit().sendPagePathEvent("熟悉内容",
                    totalTime, eventMap);


            Map<String, String> map = new HashMap<>();
            map.put("user_type","教师");
            // Here the begin, the end and the duration passed below come from the last
            // resume-to-pause interval only, while view_time still carries the accumulated total.
            map.put("view_time_begin", TimeUtils.formatTime(startTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time_end", TimeUtils.formatTime(endTime,"yyyy-MM-dd HH:mm:ss"));
            map.put("view_time",String.valueOf(totalTime));
            map.put("app_type",String.valueOf(2));
            map.put("class_id",classId);
            map.put("custom_page_name","LabelDetail");
            map.put("page_name","熟悉内容");
            map.put("evaluate_label_name",tagName);
            map.put("evaluate_label_id", String.valueOf(tagId));
            map.put("user_id",userId);

            StatisticsManager.getInit().sendCustomizeEvent("evaluate_label_action",
                    endTime-startTime, map,"幼儿测评标签统计");
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key while the WebView can go back; otherwise the default
        // handling runs and finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if(webview.canGoBack()){
                webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
