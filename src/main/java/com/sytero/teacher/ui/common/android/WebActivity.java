/*
 * Hosts one WebViewFragment, built from a JSON web-view configuration passed in the intent, and
 * sends the back key through that fragment's MyWebView. Both launch overloads store the
 * configuration under the same "webview_config" extra; the second builds it from a url and a title
 * with Gson. On back, a back interception registered by the page comes before web history, and the
 * activity closes only when neither applies.
 */
package com.sytero.teacher.ui.common.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.view.MyWebView;

public class WebActivity extends BaseActivity {

    public static void launch(@NonNull Context context, @NonNull String webviewConfig) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("webview_config", webviewConfig);
        context.startActivity(intent);
    }

    /**
     * Only title and url are filled in, so every other field of the serialized config keeps its
     * default value.
     */
    public static void launch(@NonNull Context context, @NonNull String url, @NonNull String title) {
        Intent intent = new Intent(context, WebActivity.class);
        Gson gson = new Gson();
        MyWebView.WebViewConfig webViewConfig = new MyWebView.WebViewConfig();
        webViewConfig.title = title;
        webViewConfig.url = url;
        intent.putExtra("webview_config", gson.toJson(webViewConfig, MyWebView.WebViewConfig.class));
        context.startActivity(intent);
    }

    private WebViewFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_activity);
        // After recreation the fragment manager restores the fragment into the container, and
        // finding it here keeps the field pointing at that restored instance.
        fragment = (WebViewFragment) getSupportFragmentManager().findFragmentById(R.id.webview_fragment_container);
        if (fragment != null) {
            return;
        }
        Intent intent = getIntent();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // getStringExtra returns null if the activity was started without the extra.
        fragment = WebViewFragment.newInstance(intent.getStringExtra("webview_config"));
        // Added only when no fragment was restored into the container, so recreation reuses the
        // restored one.
        fragmentTransaction.add(R.id.webview_fragment_container, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onBackPressed() {
        // The fragment's web view can still be null before its view exists, and back then falls
        // through to the default behaviour.
        if (fragment != null && fragment.myWebView != null) {
            // Once an interceptor object exists, web history is not checked at all. If the
            // interceptor is disabled or its type is not "back", the activity closes even when the
            // page could go back.
            if (fragment.myWebView.getInterceptWebviewJump() != null) {
                MyWebView.InterceptWebviewJump interceptWebviewJump = fragment.myWebView.getInterceptWebviewJump();
                if (interceptWebviewJump.enable && "back".equals(interceptWebviewJump.type)) {
                    // Calls the JavaScript handler named by the interceptor, passing its data as a
                    // string or null, and ignores the reply, so the page decides what back does.
                    fragment.myWebView.getWebView().callHandler(interceptWebviewJump.callBack.callBackName,
                            interceptWebviewJump.callBack.data == null ? null : interceptWebviewJump.callBack.data.toString(),
                            new CallBackFunction() {
                                @Override
                                public void onCallBack(String data) {
                                }
                            });
                    return;
                }
            } else if (fragment.myWebView.canGoBack()) {
                fragment.myWebView.goBack();
                return;
            }
        }
        super.onBackPressed();
    }
}
