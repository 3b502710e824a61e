/*
 * Shows a web page in a BridgeWebView, using a JSON string from the launching intent that carries
 * the page address and the title. onCreate configures the WebView and parses that JSON. It wires a
 * page listener that switches between the loading view, the error view and the web content. It
 * also registers an "OPEN_PAGE" bridge handler that opens another instance of this screen with the
 * data sent from the page, so pages can chain. Lifecycle callbacks forward pause and resume to the
 * WebView and detach and destroy it on exit, and the back key steps through web history first.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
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

public class WebViewActivity4 extends BaseActivity implements View.OnClickListener {
    private BridgeWebView webView;
    private RelativeLayout rl_rootView, rl_loading;
    private LinearLayout ll_back, ll_noData;
    private Button btn_tryAgain;
    private TextView tv_title;

    private String url;
    private WebToNativeBean webToNativeBean;
    private Gson gson;

    /**
     * The url extra is expected to be JSON with url and title fields rather than a bare address,
     * because onCreate parses it into UrlBean.
     */
    public static void launch(Activity activity, String url){
        Intent intent = new Intent(activity, WebViewActivity4.class);
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview4);
        rl_rootView = (RelativeLayout) findViewById(R.id.rootview);
        ll_back = (LinearLayout) findViewById(R.id.left_next_text_layout);
        ll_noData = (LinearLayout) findViewById(R.id.no_data_layout);
        rl_loading = (RelativeLayout) findViewById(R.id.loadinglayout);
        btn_tryAgain = (Button) findViewById(R.id.tryagain);
        tv_title = (TextView) findViewById(R.id.title);
        webView = (BridgeWebView) findViewById(R.id.webview);

        ll_back.setOnClickListener(this);
        btn_tryAgain.setOnClickListener(this);

        gson = new Gson();

        //允许https和http同时存在的情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.LOAD_NORMAL);
        }
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //缓存模式：不加载不过期的缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.getSettings().setSupportZoom(true);//缩放
        webView.getSettings().setBuiltInZoomControls(true);//缩放
        webView.getSettings().setDisplayZoomControls(false);//隐藏原生的缩放控件
        webView.getSettings().setDomStorageEnabled(true);//开启DOM storage API 功能
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);//支持插件
        webView.getSettings().setAllowFileAccess(true);//设置可以访问文件

        // The url field first holds the raw JSON extra, then the address from the parsed bean; a
        // null bean leaves the raw extra as the value that is loaded.
        url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)){
            UrlBean urlBean = gson.fromJson(url, UrlBean.class);
            if (urlBean != null) {
                url = urlBean.url;
                tv_title.setText(urlBean.title);
            }
        }

        webView.setDefaultHandler(new DefaultHandler());
        webView.setWebChromeClient(new WebChromeClient());
        // The listener keeps one of three views showing: onStart shows the loading layout,
        // onFinished reveals the page, and onError shows the no-data layout, whose retry button
        // reloads the page and so triggers onStart again.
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

        // A page calling OPEN_PAGE passes data in the same JSON form that launch expects, opening
        // a new screen on top of this one; the callback is never invoked, so the page gets no
        // reply.
        webView.registerHandler("OPEN_PAGE", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                launch(getActivity(), data);
            }
        });

        // With an empty url nothing is loaded, so the screen stays in the state the layout starts
        // in.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of the view hierarchy before destroy() so it is no longer
        // attached when it is torn down.
        rl_rootView.removeView(webView);
        webView.destroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Forwarding pause and resume lets the WebView suspend and restart its own work along with
        // the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first pops web history; only when the WebView cannot go back does the key reach the
        // activity, which then closes as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shape of the JSON passed in the url extra and through OPEN_PAGE.
     */
    class UrlBean{
        public String url;
        public String title;
    }

    @Override
    public void onClick(View v) {
        // The header back layout closes the screen whatever the web history, unlike the hardware
        // back key.
        switch (v.getId()){
        case R.id.left_next_text_layout:
            finish();
            break;
            case R.id.tryagain:
                webView.reload();
                break;
        default:
            break;
        }
    }
}
