/*
 * Shows a course web page inside a JS-bridge WebView, built from a JSON description of the current
 * course type, its sibling types and the page URL that launch() passes in. The address is the page
 * URL plus the stored access token, the class id, and a tag id taken from the chosen type.
 * Page-load events from MainPageWebViewClient switch between a loading view, an error view and the
 * WebView. Tapping the title opens CourseTypeDialog over the same list of types, and a confirmed
 * choice retitles the screen and reloads the page with the new tag id.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.ArrayList;

public class CourseWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * data must be JSON that Gson can map to WebToNativeBean, with url and curr present, because
     * onCreate reads both straight away.
     */
    public static void launch(Activity activity, String data,String classId) {
        Intent intent = new Intent(activity, CourseWebViewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    private RelativeLayout     rl_rootView;
    private LinearLayout       ll_back;
    private LinearLayout       ll_titleContainer;
    private BridgeWebView      webView;

    private LinearLayout       ll_noData;//无网络时布局
    private Button             btn_tryAgain;
    private RelativeLayout     rl_loading;//正在获取数据布局
    private TextView           tv_title;//标题
    private Gson               gson;

    /**
     * Wrappers for webToNativeBean.data, built once in initCourseTypeList. Every dialog opened
     * from the title reuses these same objects, so a confirmed choice is still flagged the next
     * time.
     */
    private ArrayList<ClassTypeDialogBean>  list =new ArrayList<>();

    private WebToNativeBean webToNativeBean;
    /**
     * Ends with "&tag_id=" so a type id can be appended directly. For example, a url P, classId 7
     * and curr.id 3 load P?access_token=…&class_id=7&tag_id=3.
     */
    private String          baseUrl;

    private String          classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursewebview);
        rl_rootView = findViewById(R.id.rootview);
        ll_back = findViewById(R.id.left_next_text_layout);//返回键
        ll_titleContainer = findViewById(R.id.titlecontainer);//标题(标题跟选择课程类型共用按钮)
        ll_noData = findViewById(R.id.no_data_layout);//无数据
        btn_tryAgain =findViewById(R.id.tryagain);//无数据时重新加载
        rl_loading = findViewById(R.id.loadinglayout);//加载中
        webView = findViewById(R.id.webview);//加载页面
        tv_title = findViewById(R.id.title);//标题
        gson = new Gson();

        webToNativeBean = gson.fromJson(getIntent().getStringExtra("data"),WebToNativeBean.class);
        classId = getIntent().getStringExtra("classId");
        baseUrl = webToNativeBean.url + "?access_token=" + IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN)+"&class_id="+classId+"&tag_id=";
        // Mixed-content settings exist only from API 21. Compatibility mode lets an HTTPS page
        // load some HTTP subresources.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//支持自适应
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不使用缓存
        webView.getSettings().setUseWideViewPort(true);//Webview支持<meta>标签中的viewport属性。
        webView.getSettings().setLoadWithOverviewMode(true);//设置WebView是否使用预览模式加载界面。
        webView.getSettings().setSupportZoom(true);//支持缩放，默认true。
        webView.getSettings().setBuiltInZoomControls(true);//设置内置的缩放控件。若为false，则该WebView不可缩放。
        webView.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
        webView.getSettings().setDomStorageEnabled(true);//打开本地缓存提供JS调用。
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//支持播放插件。
        webView.getSettings().setAllowFileAccess(true);//设置此属性，可在js中访问文件
        webView.setDefaultHandler(new DefaultHandler());
        // Each page load first shows only the loading view, then either the page or the error view
        // depending on how the load ended.
        webView.setWebViewClient(new MainPageWebViewClient(webView, new MainPageWebViewClient.WebPageListener() {
            @Override
            public void onStart() {
                rl_loading.setVisibility(View.VISIBLE);
                ll_noData.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onFinished() {
                rl_loading.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                rl_loading.setVisibility(View.GONE);
                ll_noData.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }
        }));
        // A page call to OPEN_PAGE opens WebViewActivity4 with the bridge's data string as sent,
        // and no reply goes back through function.
        webView.registerHandler("OPEN_PAGE", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                		WebViewActivity4.launch(getActivity(),data);
            }
        });
        // Runs after the WebView is set up and before the first load; it also sets the title from
        // curr.
        initCourseTypeList();
        ll_back.setOnClickListener(this);
        btn_tryAgain.setOnClickListener(this);
        ll_titleContainer.setOnClickListener(this);

        // The first page uses the current type's id as the tag.
        if (!TextUtils.isEmpty(baseUrl)){
            Log.e("===",webToNativeBean.url);
            webView.loadUrl(baseUrl + webToNativeBean.curr.id);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from the layout before destroy(), so it has no parent when it is
        // torn down.
        super.onDestroy();
        rl_rootView.removeView(webView);
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The WebView is paused here and resumed in onResume, in step with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    private void initCourseTypeList() {
        // Does nothing when the JSON has no data list, which leaves the dialog list empty and the
        // title unset. An entry is marked selected when its id equals curr.id, so ids 1, 2, 3 with
        // curr.id 2 mark only the second.
        if (webToNativeBean != null && webToNativeBean.data != null) {
            for (int i = 0; i < webToNativeBean.data.size(); i++) {
                ClassTypeDialogBean classTypeDialogBean =new ClassTypeDialogBean();
                classTypeDialogBean.bean = webToNativeBean.data.get(i);
                classTypeDialogBean.isSelected = false;
                if (classTypeDialogBean.bean.id == webToNativeBean.curr.id){
                    classTypeDialogBean.isSelected = true;
                }
                list.add(classTypeDialogBean);
            }
            tv_title.setText(webToNativeBean.curr.name);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_next_text_layout:
                finish();
                break;
            case R.id.tryagain:
                webView.reload();
                break;
            case R.id.titlecontainer:
                // A new dialog is built on every tap, but it shares list, so it opens with the
                // last confirmed type selected.
                new CourseTypeDialog(this, R.style.dialog)
                        .setItemListener(new CourseTypeDialog.ItemClickListener() {
                            @Override
                            public void onItemClick(ClassTypeDialogBean classTypeDialogBean) {
                                // Only this overload is reached, because the dialog gets only
                                // setCourseTypeList; the class overload is left empty.
                                tv_title.setText(classTypeDialogBean.bean.name);
                                if (!TextUtils.isEmpty(baseUrl)){
                                    webView.loadUrl(baseUrl+classTypeDialogBean.bean.id);
                                }
                            }

                            @Override
                            public void onItemClick(ClassesListBean classesListBean) {

                            }

                        })
                        .setCourseTypeList(list)
                        .show();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through the page's own history. Only when there is none left does the
        // activity handle the key and close.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
