/*
 * Hosts a JavaScript-bridge WebView with loading and network-error overlays and maps named bridge
 * calls from the page to native actions. The page can open pages or dialogs, show toasts or
 * alerts, navigate to native screens, view images, close the host, share, open a browser, log out,
 * and record a statistics event. Setup runs from onFinishInflate, then setLifeCycleOwner and any
 * listeners, then loadUrl, which builds or rebuilds the WebView, applies settings, registers every
 * bridge handler and attaches this view to the lifecycle. Lifecycle callbacks forward resume and
 * pause to the WebView, perform a pending "go back refresh" through the shared H5GlobalHelper map,
 * and send the statistics event on destroy.
 */
package com.sytero.teacher.ui.common.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.caldedex.controller.event.HomePageEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.BaseActivity;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.HomepageFor4.MainPageWebViewClient;
import com.sytero.teacher.ui.common.Statistics.StatisticsManager;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.common.android.WebHelpFragment;
import com.sytero.teacher.ui.common.view.refreshlayout.EmptyView;
import com.sytero.teacher.ui.common.view.refreshlayout.EmptyViewBuilder;
import com.sytero.teacher.ui.learningevaluation.checkreport.CheckReportActivity;
import com.sytero.teacher.ui.learningevaluation.checkreport.ReportListActivity;
import com.sytero.teacher.ui.learningevaluation.childObservation.ChildObservationActivity;
import com.sytero.teacher.ui.learningevaluation.historyrecord.HistoryRecordActivity;
import com.sytero.teacher.ui.learningevaluation.todaycomment.TodayCommentActivity;
import com.sytero.teacher.ui.schoolandhome.classcircle.ViewPicActivity;
import com.sytero.teacher.ui.schoolandhome.evaluation.ChildEvaluationActivity;
import com.yg.utils.EventBusUtil;
import com.yg.utils.android.ActivitiesHelper;
import com.yg.utils.android.AndroidUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A FrameLayout that must be inflated from a layout holding children with ids webview and
 * loadinglayout. setLifeCycleOwner must be called before loadUrl, because configWebView throws
 * IllegalStateException when no owner is set. Listeners set before loadUrl are used at once; the
 * handle and title listeners are read only when events arrive, so they can also be set later.
 */
@SuppressLint("ViewConstructor")
public class MyWebView extends FrameLayout implements LifecycleObserver {

    /**
     * Flag key in H5GlobalHelper. goBackRefresh sets it, and the next onResume of any MyWebView
     * removes it and reloads.
     */
    private static final String KEY_GOBACK_REFRESH = "goback_refresh";

    //bridge type

    public static final String BRIDGE_TYPE_WEBVIEW_CONFIG = "webview_config";

    public static final String BRIDGE_TYPE_DIALOG = "dialog";

    public static final String BRIDGE_TYPE_MENU_CONTROL = "menu_control";
    public static final String BRIDGE_TYPE_TOAST = "toast";
    public static final String BRIDGE_TYPE_LOADING = "loading";
    public static final String BRIDGE_TYPE_MESSAGE_CONTROL = "message_control";
    public static final String BRIDGE_TYPE_NAVIGATE = "navigate";
    public static final String BRIDGE_TYPE_VIEW_IMAGES = "view_images";
    public static final String BRIDGE_TYPE_CLOSE_WEBVIEW = "close_webview";
    public static final String BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO = "custom_event_data_statistics_set_paramters_auto";
    public static final String BRIDGE_TYPE_GOBACK_REFRESH = "goback_refresh";
    public static final String BRIDGE_TYPE_GO_BROWSER = "go_browser";

    public static final String BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP = "intercept_webview_jump";
    public static final String BRIDGE_TYPE_DOWNLOAD_CENTER_URL_SHARE = "share";

    public static final String BRIDGE_TYPE_LOGOUT = "logout";

    public static final String DRIDGE_DEFINE_TITLE = "define_title";

    /**
     * These upper-case names lead to the same default actions as webview_config (launch a
     * WebActivity) and dialog (open a WebHelpFragment).
     */
    public static final String BRIDGE_TYPE_OPEN_PAGE = "OPEN_PAGE";
    public static final String BRIDGE_TYPE_OPEN_DIALOG = "OPEN_DIALOG";

    //interceptWebviewJump用于拦截webView跳转，由H5设置，外部通过getInterceptWebviewJump()读取
    private InterceptWebviewJump interceptWebviewJump;

    /**
     * Replaced by a new instance whenever loadUrl runs with cleanCache true. Code that cached
     * getWebView() before that call holds the destroyed instance.
     */
    private BridgeWebView webView;
    private LinearLayout rl_loading,ll_noData;

    /**
     * One Gson instance parses every bridge payload into the nested data classes below.
     */
    private Gson gson = new Gson();

    /**
     * Given the first chance at every bridge call. Returning true suppresses the built-in handling
     * of that call.
     */
    private OnHandleBridgeListener onHandleBridgeListener;
    private OnReceivedTitleListener onReceivedTitleListener;
    private OnConfigListener onConfigListener;

    //statistics
    private Map<String, Object> customEvent;
    private LifecycleOwner lifecycleOwner;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        // The error view is added last, so it is drawn above the inflated children. It starts
        // hidden until the page client reports an error.
        super.onFinishInflate();
        //iniiView
        webView = findViewById(R.id.webview);
        rl_loading = findViewById(R.id.loadinglayout);
        ll_noData = generateDefaultNetworkErrorView(getContext());
        ll_noData.setVisibility(GONE);
        addView(ll_noData);

    }

    private EmptyView generateDefaultNetworkErrorView(Context context) {

        // The button reads the webView field at click time, so after loadUrl swaps the WebView it
        // reloads the current instance.
        return new EmptyViewBuilder(context)
                .showNetworkTips(true)
                .btnAction("刷新看看")
                .emptyImageRes(R.drawable.img_network_error)
                .mainDescription("网络正在开小差...")
                .secondaryDescription("")
                .onBtnActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        webView.reload();
                    }
                })
                .build();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart(){

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop(){
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume(){
        // The WebView's onResume is called before the refresh check, so the reload runs on a
        // resumed WebView.
        webView.onResume();
        // The flag lives in a process-wide map, so a page that set it before opening another
        // screen gets reloaded when its host resumes. The flag is removed before reload, so it
        // triggers only once.
        if (H5GlobalHelper.getInstance().getGlobal(KEY_GOBACK_REFRESH) != null) {
            H5GlobalHelper.getInstance().removeGlobal(KEY_GOBACK_REFRESH);
            reload();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause(){
        webView.onPause();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy(){

        // Sends the statistics event once: clearing the field below means a later destroy sends
        // nothing more.
        if (customEvent != null) {
            Map<String, Object> stdKvList = (Map<String, Object>) customEvent.get("stdKvList");
            long currentTime = System.currentTimeMillis();
            if (stdKvList == null) {
                stdKvList = new LinkedTreeMap<>();
                stdKvList.put("beginTime", currentTime);
            }
            if ((Map<String, Object>) customEvent.get("expKvList") == null) {
                Map<String, Object> expKvList = new LinkedTreeMap<>();
                customEvent.put("expKvList", expKvList);
            }
            stdKvList.put("endTime", currentTime);
            // beginTime is the Long stored by customEventDataStatisticsSetParamtersAuto, so the
            // cast holds. Example: beginTime 1000 and currentTime 4000 give endTime 4000 and
            // duration 3000.
            stdKvList.put("duration", currentTime - (Long) stdKvList.get("beginTime"));
            StatisticsManager.getInit().sendCustomizeEvent(customEvent);
            customEvent = null;
        }

        // The WebView is destroyed after the event is sent, so destroy must be the last call on
        // this view.
        webView.destroy();
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public void loadUrl(String url) {
        loadUrl(url, true);
    }

    /**
     * With cleanCache true the old WebView is removed and destroyed, and a fresh full-size one is
     * added in its place. Its settings, clients and bridge handlers are then applied by
     * configWebView. With false, the existing instance is configured again and reused.
     */
    public void loadUrl(String url, boolean cleanCache) {

        if (cleanCache) {
            this.removeView(webView);
            webView.destroy();
            webView = new BridgeWebView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            webView.setLayoutParams(layoutParams);
            this.addView(webView);
        }

        // Runs on every load, so handlers and the lifecycle observer are in place before the page
        // starts loading.
        configWebView();
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String url2 = builder.appendQueryParameter("product", "app").
                appendQueryParameter("channel", "android")
                .appendQueryParameter("product_version", "3.8.3")
                .build().toString();
        webView.loadUrl(url2);
    }


    @SuppressLint("WebViewApiAvailability")
    private void configWebView() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, hence the version check.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setTextZoom(100); //禁止系统字体影响
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存
        webView.getSettings().setUseWideViewPort(true);//调整到适合webview大小
        webView.getSettings().setLoadWithOverviewMode(true);//调整到适合webview大小
        webView.getSettings().setSupportZoom(true);//支持缩放
        webView.getSettings().setBuiltInZoomControls(true);//支持缩放
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setAllowFileAccess(true);
        // The default handler receives bridge messages sent without a registered handler name.
        webView.setDefaultHandler(new DefaultHandler());
        setWebViewClient();
        registerHandler();

        // The lifecycle observer is added only after the WebView is fully configured. A missing
        // owner throws here, after the settings and handlers were already applied.
        if (lifecycleOwner != null) {
            lifecycleOwner.getLifecycle().addObserver(this);
        } else {
            throw new IllegalStateException("MyWebView必须设置LifeCycleOwner");
        }

        // Runs last, so a listener can override any setting or handler applied above.
        if (onConfigListener != null) {
            onConfigListener.onConfig(webView);
        }
    }

    private void setWebViewClient() {
        webView.setWebChromeClient(new WebChromeClient());
        // The three callbacks switch between loading, error and content. Exactly one of the
        // loading layout, error view or WebView is visible after each call.
        webView.setWebViewClient(new MainPageWebViewClient(webView, new MainPageWebViewClient.WebPageListener() {
            @Override
            public void onStart() {
                rl_loading.setVisibility(VISIBLE);
                ll_noData.setVisibility(GONE);
                webView.setVisibility(GONE);
            }

            @Override
            public void onFinished() {
                rl_loading.setVisibility(GONE);
                ll_noData.setVisibility(GONE);
                webView.setVisibility(VISIBLE);
                if (onReceivedTitleListener != null) {
                    // The title is reported only after a finished load, taken from the WebView at
                    // that moment.
                    onReceivedTitleListener.onReceiveTitle(webView.getTitle());
                }
            }

            @Override
            public void onError() {
                rl_loading.setVisibility(GONE);
                ll_noData.setVisibility(VISIBLE);
                webView.setVisibility(GONE);
            }
        }));

    }

    private void registerHandler() {

        // Every handler follows the same rule: the external listener is asked first, and the
        // built-in action runs only when no listener is set or it returns false. The callback
        // function is passed only to the listener; the built-in actions never answer it.
        webView.registerHandler(BRIDGE_TYPE_OPEN_PAGE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_OPEN_PAGE, data, function)) {
                    launchWebActivity(data);
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_OPEN_DIALOG, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_OPEN_DIALOG, data, function)) {
                    openDialog(data);
                }
            }
        });


        // webview_config also falls back to opening the raw JSON payload in a WebActivity.
        webView.registerHandler(BRIDGE_TYPE_WEBVIEW_CONFIG, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_WEBVIEW_CONFIG, data, function)) {
                    launchWebActivity(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_DIALOG, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_DIALOG, data, function)) {
                    openDialog(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_MENU_CONTROL, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_MENU_CONTROL, data, function)) {
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_MESSAGE_CONTROL, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_MESSAGE_CONTROL, data, function)) {
                    messageControl(data);
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_LOADING, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_LOADING, data, function)) {
                    loading(data);
                }
            }
        });


        webView.registerHandler(BRIDGE_TYPE_TOAST, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_TOAST, data, function)) {
                    toast(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_NAVIGATE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_NAVIGATE, data, function)) {
                    navigate(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_VIEW_IMAGES, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_VIEW_IMAGES, data, function)) {
                    viewImages(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_CLOSE_WEBVIEW, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_CLOSE_WEBVIEW, data, function)) {
                    closeWebView(data);
                }
            }
        });
        webView.registerHandler(BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_CUSTOM_EVENT_DATA_STATISTICS_SET_PARAMTERS_AUTO, data, function)) {
                    customEventDataStatisticsSetParamtersAuto(data);
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_GOBACK_REFRESH, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_GOBACK_REFRESH, data, function)) {
                    goBackRefresh(data);
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, data, function)) {
                    interceptWebviewJump(data);
                }
            }
        });

        webView.registerHandler(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_INTERCEPT_WEBVIEW_JUMP, data, function)) {
                    interceptWebviewJump(data);
                }
            }
        });


        webView.registerHandler(BRIDGE_TYPE_DOWNLOAD_CENTER_URL_SHARE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_DOWNLOAD_CENTER_URL_SHARE, data, function)) {
                    downloadCenterUrlShare(data);
                }
            }
        });


        webView.registerHandler(BRIDGE_TYPE_GO_BROWSER, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_GO_BROWSER, data, function)) {
                    goBrowser(data);
                }
            }
        });
        // The logout payload is ignored; only the presence of a token decides whether the
        // application logs out.
        webView.registerHandler(BRIDGE_TYPE_LOGOUT, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(BRIDGE_TYPE_LOGOUT, data, function)) {
                    logout();
                }
            }
        });
        webView.registerHandler(DRIDGE_DEFINE_TITLE, new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (onHandleBridgeListener == null || !onHandleBridgeListener.onHandleBridge(DRIDGE_DEFINE_TITLE, data, function)) {

                }
            }
        });
    }

    /**
     * The raw JSON string is handed to WebActivity unparsed, so WebActivity decides its format.
     */
    private void launchWebActivity(String data) {
        WebActivity.launch(getContext(), data);
    }

    private void openDialog(String data) {

        // Only FragmentActivity hosts can show the dialog, because it is a fragment shown through
        // the support fragment manager.
        Activity activity = AndroidUtils.getActivityFromView(this);

        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        WebDialog dialog = gson.fromJson(data, WebDialog.class);

        // A null result (for example from empty data) or show false leaves the screen unchanged.
        // The dialog is made non-cancelable, so only its own content can close it.
        if (dialog != null && dialog.show) {
            WebHelpFragment webHelpDialog = WebHelpFragment.newInstance(dialog.url, dialog.width_rations, dialog.height_rations);
            webHelpDialog.setCancelable(false);
            webHelpDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), "web_help");
        }
    }

    private void messageControl(String data) {

        MessageControl messageControl = gson.fromJson(data, MessageControl.class);

        if (messageControl.show) {

            // Only one alert is kept. A new show request first dismisses the one still on screen,
            // and show false dismisses the current one.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            CommonWarningDialog.Builder builder = new CommonWarningDialog.Builder(getContext());

            if (!TextUtils.isEmpty(messageControl.title)) {
                builder.title(messageControl.title);
            }

            if (!TextUtils.isEmpty(messageControl.message)) {
                builder.content(messageControl.message);
            }

            if (messageControl.showConfirmButton) {
                builder.rightBtnText(messageControl.confirmButtonText);
            }

            if (messageControl.showCancelButton) {
                builder.leftBtnText(messageControl.cancelButtonText);
            }

            if (!TextUtils.isEmpty(messageControl.confirmTextColor)) {
                builder.rightBtnTextColor(Color.parseColor(messageControl.confirmTextColor));
            }

            // One-button mode is used unless both buttons are requested. Example:
            // showConfirmButton true and showCancelButton false give oneButton(true).
            builder.oneButton(!messageControl.showConfirmButton || !messageControl.showCancelButton);

            builder.setOnButtonClickListener(new CommonWarningDialog.OnButtonClickListener() {
                @Override
                public void leftButtonClick(Dialog dialog, View v) {
                    if (messageControl.showCancelButton) {
                        // The cancel button calls the page handler named closeCallback with no
                        // data, and any response is ignored.
                        webView.callHandler(messageControl.closeCallback, null, new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                    dialog.dismiss();
                }

                @Override
                public void rightButtonClick(Dialog dialog, View v) {
                    if (messageControl.showConfirmButton && messageControl.confirmCallback != null) {
                        // The confirm button calls the named page handler. Its JsonObject data is
                        // sent as its JSON text, or null when absent.
                        webView.callHandler(messageControl.confirmCallback.callBackName, messageControl.confirmCallback.data == null ? null : messageControl.confirmCallback.data.toString(), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                    }
                    dialog.dismiss();
                }
            });

            alertDialog = builder.build();
            alertDialog.show();
        } else if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Holds the last alert built by messageControl so that later calls can dismiss it.
     */
    private CommonWarningDialog alertDialog;

    private void loading(String data) {
        Loading loading = gson.fromJson(data, Loading.class);
        Activity activity = AndroidUtils.getActivityFromView(this);
        // Only BaseActivity hosts own the progress dialog, so requests from other hosts have no
        // effect.
        if (activity instanceof BaseActivity) {
            if (loading.show) {
                ((BaseActivity) activity).showProgressDialog(loading.text, loading.cancelable);
            } else {
                ((BaseActivity) activity).dismissProgressDialog(loading.dismissDelay);
            }
        }
    }

    private void toast(String data) {
        // Toast is a static class with a default of 2000, so a payload without duration keeps
        // 2000.
        Toast toast = gson.fromJson(data, Toast.class);
        XsdToastUtils.show(toast.text, toast.duration);
    }

    private void navigate(String data) {
        Navigate navigate = gson.fromJson(data, Navigate.class);
        Activity activity = AndroidUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        // Routes on router_name; an unknown name does nothing. All launches use the host activity
        // found from this view.
        switch (navigate.router_name) {
            case "learn_evaluation_start":

                if (navigate.params != null) {


                    // getAsJsonPrimitive returns null for a missing key. In that case date stays
                    // null and coursewareId stays -1, and both are passed on.
                    JsonPrimitive timePrimitive = navigate.params.getAsJsonPrimitive("date");
                    String date = null;
                    if (timePrimitive != null) {
                        date = timePrimitive.getAsString();
                    }

                    JsonPrimitive coursewareIdPrimitive = navigate.params.getAsJsonPrimitive("courseware_id");
                    int coursewareId = -1;
                    if (coursewareIdPrimitive != null) {
                        coursewareId = coursewareIdPrimitive.getAsInt();
                    }

                    // The class id always comes from the account's current class, never from the
                    // payload.
                    TodayCommentActivity.launch(activity, AccountManager.getInitialize().getCurrentClassBean().class_id, date, coursewareId, true);
                } else {
                    TodayCommentActivity.launch(activity, AccountManager.getInitialize().getCurrentClassBean().class_id);
                }

                break;
            case "learn_evaluation_history":
                HistoryRecordActivity.launch(activity);
                break;
            case "learn_evaluation_report":
                // The report list opens with fixed arguments 0 and an empty string, whatever the
                // payload holds.
                ReportListActivity.launch(activity, 0, "");
                break;
            case "child_observation":
                if (navigate.params != null) {
                    // With params present, courseware_id is read without a null check, so this
                    // route requires it.
                    int coursewareId = navigate.params.getAsJsonPrimitive("courseware_id").getAsInt();
                    ChildObservationActivity.launch(activity, coursewareId);
                }
                break;
            case "report_entry":
                if (navigate.params != null) {
                    // A report screen opens only when report_id is present; otherwise nothing
                    // happens.
                    JsonPrimitive reportIdPrimitive = navigate.params.getAsJsonPrimitive("report_id");
                    String reportId = null;
                    if (reportIdPrimitive != null) {
                        reportId = reportIdPrimitive.getAsString();
                        CheckReportActivity.launch(activity, reportId);
                    }
                }
                break;
            case "child_evaluation":
                ChildEvaluationActivity.launch(activity);
                break;
            case "home_page":
                // The home-page event is posted before the other activities close, and
                // MainActivity is left on top.
                EventBusUtil.getInstance().getCommonEventBus().post(new HomePageEvent());
                ActivitiesHelper.getInstance().closeExcept(MainActivity.class);
                break;
        }

    }

    private void viewImages(String data) {
        ViewImages viewImages = gson.fromJson(data, ViewImages.class);
        // Out-of-range start indexes are dropped. Example: with 3 URLs, index 3 exceeds 2 and
        // returns. When image_urls is null only the negative check applies.
        if (viewImages.start_index < 0 || (viewImages.image_urls != null && viewImages.start_index > viewImages.image_urls.size() - 1)) {
            return;
        }
        Activity activity = AndroidUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        ViewPicActivity.launch(activity, viewImages.image_urls, viewImages.start_index, true);
    }

    private void closeWebView(String data) {
        // The payload is ignored; the whole host activity is finished, not just this view.
        Activity activity = AndroidUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        activity.finish();
    }

    private void customEventDataStatisticsSetParamtersAuto(String data) {
        // A TypeToken for Map<String, Object> makes Gson return nested JSON objects as
        // LinkedTreeMap, which the cast to Map relies on.
        Type type = new TypeToken<Map<String, Object>>() {
        }.getType();
        customEvent = gson.fromJson(data, type);
        // A missing stdKvList is created and stored so that destroy can find it.
        Map<String, Object> stdKvList = (Map<String, Object>) customEvent.get("stdKvList");
        if (stdKvList == null) {
            stdKvList = new LinkedTreeMap<>();
            customEvent.put("stdKvList", stdKvList);
        }
        // beginTime is always overwritten with the current time, so any value sent by the page is
        // replaced. Each call replaces the pending event.
        stdKvList.put("beginTime", System.currentTimeMillis());
    }

    private void interceptWebviewJump(String data) {
        // Keeps only the latest setting. It is null until the page sends one, and
        // getInterceptWebviewJump exposes it.
        interceptWebviewJump = gson.fromJson(data, InterceptWebviewJump.class);
    }


    private void goBackRefresh(String data) {
        // Only the key's presence matters; the payload is ignored and the stored value is the key
        // itself.
        H5GlobalHelper.getInstance().addGlobal(KEY_GOBACK_REFRESH, KEY_GOBACK_REFRESH);
    }

    private void downloadCenterUrlShare(String data) {
        Activity activity = AndroidUtils.getActivityFromView(this);

        // The share dialog is a fragment, so only FragmentActivity hosts show it.
        if (!(activity instanceof FragmentActivity)) {
            return;
        }
        DownloadCenterUrlShare downloadCenterUrlShare = gson.fromJson(data, DownloadCenterUrlShare.class);
        DownloadCenterUrlShareDialog
                .newInstance(downloadCenterUrlShare.title, downloadCenterUrlShare.desc, downloadCenterUrlShare.img, downloadCenterUrlShare.url, downloadCenterUrlShare.share, downloadCenterUrlShare.type)
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "download_center_url_share");
    }


    private void goBrowser(String data) {
        GoBrowser goBrowser = gson.fromJson(data, GoBrowser.class);
        Uri uri = Uri.parse(goBrowser.url);
        String scheme = uri.getScheme();
        // Only http and https links leave the app; the case-insensitive compare accepts "HTTPS". A
        // URL without a scheme gives null, which matches neither, so the method returns.
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        // Wrapping in a chooser makes the user pick the app every time instead of using a default
        // browser.
        Intent destIntent = new Intent(Intent.createChooser(intent, "打开方式"));
        getContext().startActivity(destIntent);
    }

    private void logout() {
        // Logging out runs only while a token exists, so repeated logout calls after the first do
        // nothing.
        if (!TextUtils.isEmpty(AccountManager.getInitialize().getToken())) {
            ((IShuidiApplication) IShuidiApplication.context).logout();
        }
    }


    public void reload() {
        webView.reload();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Clears the cache of the current instance only. A later loadUrl with cleanCache true also
     * starts from a fresh instance.
     */
    public void clearCache(boolean includeDiskFiles) {
        webView.clearCache(includeDiskFiles);
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public void setOnHandleBridgeListener(OnHandleBridgeListener onHandleBridgeListener) {
        this.onHandleBridgeListener = onHandleBridgeListener;
    }

    public void setOnConfigListener(OnConfigListener onConfigListener) {
        this.onConfigListener = onConfigListener;
    }

    public void setOnReceivedTitleListener(OnReceivedTitleListener onReceivedTitleListener) {
        this.onReceivedTitleListener = onReceivedTitleListener;
    }

    public void setLifeCycleOwner(LifecycleOwner lifecycleOwner){
        this.lifecycleOwner =lifecycleOwner;
    }

    /**
     * Returns the latest value the page set through intercept_webview_jump, or null if it never
     * did.
     */
    public InterceptWebviewJump getInterceptWebviewJump() {
        return interceptWebviewJump;
    }

    // region other public api
    public static class H5GlobalHelper {
        private static final H5GlobalHelper ourInstance = new H5GlobalHelper();
        private HashMap<String, String> map;

        public static H5GlobalHelper getInstance() {
            return ourInstance;
        }

        private H5GlobalHelper() {
            map = new HashMap<>();
        }

        public String getGlobal(String key) {
            return map.get(key);
        }

        public void addGlobal(String key, String value) {
            map.put(key, value);
        }

        public void removeGlobal(String key) {
            map.remove(key);
        }
    }

    // endregion

    public interface OnHandleBridgeListener {
        /**
         * Returns true to consume the call, which stops the built-in action from running. The
         * function lets the listener answer the page.
         */
        boolean onHandleBridge(String type, String data, CallBackFunction function);
    }

    public interface OnConfigListener {
        /**
         * Called at the end of every configWebView, so it runs once per loadUrl.
         */
        void onConfig(BridgeWebView webView);
    }

    public interface OnReceivedTitleListener {
        void onReceiveTitle(String title);
    }

    /**
     * Gson payload types follow. Field names match the JSON keys the page sends.
     */
    public static class ToolbarMenu {
        public String text;
        public String icon_name;
        /**
         * Nests the same shape that webview_config payloads use, so a menu entry can describe a
         * page to open.
         */
        public WebViewConfig webview_config;
        public JsCallback js_callback;
    }

    public class GoBrowser {
        public String url;
    }

    public class DownloadCenterUrlShare {
        public String title;
        public String desc;
        public String img;
        public String url;
        /**
         * The six fields are passed to DownloadCenterUrlShareDialog.newInstance in declaration
         * order.
         */
        public String share;
        public String type;
    }

    public class Loading {
        public boolean show;
        public String text;
        public boolean cancelable;
        /**
         * Passed directly to dismissProgressDialog when show is false.
         */
        public boolean dismissDelay;
    }

    public static class MenuControl {
        public boolean show;
        public String text;
        public String icon_name;
        public ArrayList<ToolbarMenu> menus;

    }

    public class InterceptWebviewJump {
        public boolean enable;
        public String type;
        public JsCallback callBack;
    }

    public static class Toast {
        public String text;
        public int duration = 2000;
    }

    /**
     * The shape confirmCallback uses: the page handler name to call back plus an optional JSON
     * payload.
     */
    public class JsCallback {
        public String callBackName;
        public JsonObject data;
    }

    public class Navigate {
        public String router_name;
        /**
         * Kept as a raw JsonObject so that each route reads only the keys it needs.
         */
        public JsonObject params;
    }

    public class ViewImages {
        public int start_index;
        public ArrayList<String> image_urls;
    }

    public class CloseWebView {

    }

    public static class WebViewConfig {
        public String url;
        public String title;
        public ArrayList<ToolbarMenu> menus;
        /**
         * WebViewConfig is static with a default constructor, so a payload without navigateBar
         * keeps true.
         */
        public boolean navigateBar = true;
    }

    public static class MenuRingList {
        public ArrayList<String> list;
        public int index;
        public String callBackName;
    }

    public static class WebDialog {
        public boolean show;
        public String url;
        /**
         * Passed unchanged as the width and height arguments of WebHelpFragment.newInstance.
         */
        public int width_rations;
        public int height_rations;
    }

    /**
     * Parsed by messageControl. The show flags decide both which buttons exist and whether their
     * callbacks fire.
     */
    public static class MessageControl {
        public boolean show;
        public String title;
        public String message;
        public boolean showConfirmButton;
        public String confirmButtonText;// 确定按钮的文本
        public String confirmTextColor;// 确定按钮的文字颜色
        public boolean showCancelButton;
        public String cancelButtonText;// 取消按钮的文本
        /**
         * Name of the page handler called with null data when the cancel button is pressed.
         */
        public String closeCallback;
        public JsCallback confirmCallback;
    }

}
