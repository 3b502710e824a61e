/*
 * Extends the JS bridge's WebView client to report each page load to a WebPageListener as started,
 * finished or failed. A failed flag is cleared in onPageStarted, set by errors on the main frame,
 * and read in onPageFinished to choose between onFinished and onError.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MainPageWebViewClient extends BridgeWebViewClient {
    /**
     * Only main-frame errors set this, so a failing image or script still ends in onFinished.
     */
    private boolean failed;

    private WebPageListener webPageListener;

    public MainPageWebViewClient(BridgeWebView webView, WebPageListener webPageListener) {
        super(webView);
        this.webPageListener = webPageListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Both URL-loading overloads only log the URL and leave the decision to
        // BridgeWebViewClient.
        Log.e("====url ",url);
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        Log.e("====7..0 url ",request.getUrl().getPath());
        return super.shouldOverrideUrlLoading(webView, request);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Any certificate error cancels the load rather than proceeding.
        sslErrorHandler.cancel();
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        // Reset for each load, so an earlier failure does not mark a later successful page as
        // failed.
        failed = false;
        if (null != webPageListener) {
            webPageListener.onStart();
        }
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (null != webPageListener) {
            if (failed) {
                webPageListener.onError();
            } else {
                webPageListener.onFinished();
            }
        }
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        if (request.isForMainFrame()) {
            failed = true;
        }
    }

    public interface WebPageListener {
        void onStart();

        void onFinished();

        void onError();
    }
}
