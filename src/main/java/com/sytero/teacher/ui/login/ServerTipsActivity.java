/*
 * Shows a web page under a toolbar. The page address and the toolbar title both come from the
 * launching Intent's "url" and "title" extras. launch builds that Intent. onCreate binds the views
 * with ButterKnife, configures the WebView and loads the address. onDestroy releases the binding.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.common.view.XSDToolbar;

public class ServerTipsActivity extends BaseActivity {
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.toolbar)
    XSDToolbar toolbar;
    private Unbinder unbinder;

    /**
     * Callers supply both extras here, and onCreate reads them back by the same keys, so renaming
     * a key on only one side leaves the title or the page blank.
     */
    public static void launch(Activity activity, String url, String title){
        Intent intent = new Intent(activity, ServerTipsActivity.class);
        intent.putExtra("url",url);
        intent.putExtra("title",title);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_tips);
        // Binding has to come after setContentView so the annotated fields can find their views.
        // The returned Unbinder is kept so onDestroy can release it.
        unbinder=ButterKnife.bind(this);
        toolbar.setOnBackListener(new XSDToolbar.OnBackListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        toolbar.setTitleText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.getSettings().setUserAgentString("User-Agent");
        // Links followed inside the page are loaded into this same WebView, so navigation stays on
        // this screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // When the certificate check fails, cancelling the handler stops that load, and
                // the page is not shown.
                handler.cancel();
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy drops the view references that the binding holds.
        unbinder.unbind();
        super.onDestroy();
    }
}
