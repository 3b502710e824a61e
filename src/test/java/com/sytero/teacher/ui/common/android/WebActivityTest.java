/*
 * Robolectric tests that open a fixed H5 page in WebActivity through its own launch method and
 * then drive the page's JavaScript bridge from the Java side. pageCalls builds the JSON message a
 * page script would send, hands it to the interface the BridgeWebView registered, and idles the
 * main looper. Each test then checks the toolbar, a dialog, a popup, a toast, the fragment
 * manager, or the next started intent. launched removes and returns the next started intent and
 * fails when there is none. A ServerRule runs for the class, and before each test the teacher
 * signs in and a fresh host FragmentActivity is built.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.StartAppActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.MyWebView;
import com.sytero.teacher.ui.common.view.morePop.MorePopView;
import com.sytero.teacher.ui.learningevaluation.checkreport.CheckReportActivity;
import com.sytero.teacher.ui.learningevaluation.historyrecord.HistoryRecordActivity;
import com.sytero.teacher.ui.schoolandhome.classcircle.ViewPicActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A server H5 page in WebActivity (WebViewFragment + MyWebView) and its native bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * This is the base page url; launching appends the app's query parameters to it, as the first
     * test checks.
     */
    static final String PAGE = "http://m.dev01.schoolapp.example/download-center";

    private FragmentActivity host;

    @Before
    public void logIn() {
        // The sign-in happens before any page opens; the logout test later checks that the token
        // is gone.
        TestSession.login(TestSession.TEACHER);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /** the Intent the app's own launch method builds */
    static Intent launched(Activity from) {
        // The intent is taken off the queue, so a second call sees only activities started later.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    /** the page calls a native handler the way the page's bridge script does */
    static void pageCalls(BridgeWebView webView, String handler, String data) {
        // The interface registered under JS_INTERFACE_NAME is taken from the WebView's shadow, so
        // no page script has to run.
        BridgeWebView.JsInterface js = (BridgeWebView.JsInterface) shadowOf(webView).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        // data is spliced in without quotes and must already be JSON. For example, the handler
        // toast with {"text":"x"} becomes {"handlerName":"toast","data":{"text":"x"}}.
        js.send("{\"handlerName\":\"" + handler + "\",\"data\":" + data + "}");
        // Idling the main looper runs any work the handler posted, so the test's checks see its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BridgeWebView webViewOf(Activity activity) {
        return ((MyWebView) activity.findViewById(R.id.my_web_view)).getWebView();
    }

    private WebActivity open(String title) {
        // The activity is built from the intent that WebActivity.launch produced, so the test
        // exercises the app's own extras.
        WebActivity.launch(host, PAGE, title);
        return Robolectric.buildActivity(WebActivity.class, launched(host)).setup().get();
    }

    @Test
    public void opensThePageWithTheAppParametersAndTheGivenTitle() {
        WebActivity page = open("下载中心");
        // The loaded url is PAGE plus the product, channel, and product_version parameters, and
        // the title comes from the launch argument.
        assertEquals(PAGE + "?product=app&channel=android&product_version=3.8.3", shadowOf(webViewOf(page)).getLastLoadedUrl());
        assertEquals("下载中心", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void openPageBridgeOpensAnotherWebPage() {
        WebActivity page = open("下载中心");
        // OPEN_PAGE with a url and a title starts another WebActivity, whose loaded url also gets
        // the app parameters appended.
        pageCalls(webViewOf(page), "OPEN_PAGE", "{\"url\":\"http://m.dev01.schoolapp.example/detail\",\"title\":\"详情\"}");
        Intent next = launched(page);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity detail = Robolectric.buildActivity(WebActivity.class, next).setup().get();
        assertEquals("详情", ((TextView) detail.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(shadowOf(webViewOf(detail)).getLastLoadedUrl().startsWith("http://m.dev01.schoolapp.example/detail?product=app"));
    }

    @Test
    public void navigateBridgeOpensTheNativeScreens() {
        WebActivity page = open("学习评价");
        // navigate chooses a native screen by router_name; report_entry also carries params, here
        // a report_id.
        pageCalls(webViewOf(page), "navigate", "{\"router_name\":\"learn_evaluation_history\"}");
        assertEquals(HistoryRecordActivity.class.getName(), launched(page).getComponent().getClassName());
        pageCalls(webViewOf(page), "navigate", "{\"router_name\":\"report_entry\",\"params\":{\"report_id\":\"77\"}}");
        assertEquals(CheckReportActivity.class.getName(), launched(page).getComponent().getClassName());
    }

    @Test
    public void menuControlPutsThePagesMenuInTheToolbar() {
        WebActivity page = open("下载中心");
        // A single menu entry with a webview_config shows as toolbar text, and tapping that text
        // opens a WebActivity.
        pageCalls(webViewOf(page), "menu_control", "{\"show\":true,\"menus\":[{\"text\":\"分享\",\"webview_config\":{\"url\":\"http://m.dev01.schoolapp.example/share\",\"title\":\"分享\"}}]}");
        TextView menu = page.findViewById(R.id.toolbar_menu_text);
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("分享", menu.getText().toString());
        menu.performClick();
        assertEquals(WebActivity.class.getName(), launched(page).getComponent().getClassName());
        // With two entries the toolbar text goes GONE and the R.id.more view becomes visible
        // instead.
        pageCalls(webViewOf(page), "menu_control", "{\"show\":true,\"menus\":[{\"text\":\"一\"},{\"text\":\"二\"}]}");
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.more).getVisibility());
    }

    @Test
    public void moreMenuPopUpOpensTheChosenMenusPage() {
        WebActivity page = open("下载中心");
        // The first entry has only a js_callback and the second a webview_config. Picking the
        // second closes the popup and starts a page whose webview_config extra holds that entry's
        // url.
        pageCalls(webViewOf(page), "menu_control", "{\"show\":true,\"menus\":[{\"text\":\"收藏\",\"js_callback\":{\"callBackName\":\"onCollect\"}},"
                + "{\"text\":\"说明\",\"webview_config\":{\"url\":\"http://m.dev01.schoolapp.example/about\",\"title\":\"说明\"}}]}");
        MorePopView more = page.findViewById(R.id.more);
        more.findViewById(R.id.iv_more).performClick();
        assertTrue(more.isShowing());
        // The popup is reached through the application shadow's latest PopupWindow, and its
        // content view has one child per menu entry.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup items = (ViewGroup) popup.getContentView();
        assertEquals(2, items.getChildCount());
        items.getChildAt(1).performClick();
        assertFalse(more.isShowing());
        Intent next = launched(page);
        assertTrue(next.getStringExtra("webview_config").contains("http://m.dev01.schoolapp.example/about"));
    }

    @Test
    public void shareImagesBrowserAndLoadingBridgesReachTheirHandlers() {
        WebActivity page = open("下载中心");
        BridgeWebView webView = webViewOf(page);
        pageCalls(webView, "share", "{\"title\":\"资料\",\"desc\":\"说明\",\"url\":\"http://m.dev01.schoolapp.example/file/1\",\"share\":\"wechat\",\"type\":\"link\"}");
        // share adds a fragment tagged download_center_url_share to the activity's fragment
        // manager.
        assertNotNull(page.getSupportFragmentManager().findFragmentByTag("download_center_url_share"));
        pageCalls(webView, "view_images", "{\"start_index\":1,\"image_urls\":[\"http://cdn.schoolapp-cn.example/a.png\",\"http://cdn.schoolapp-cn.example/b.png\"]}");
        assertEquals(ViewPicActivity.class.getName(), launched(page).getComponent().getClassName());
        // With start_index 2 and a one-image list, no screen is started.
        pageCalls(webView, "view_images", "{\"start_index\":2,\"image_urls\":[\"http://cdn.schoolapp-cn.example/a.png\"]}");
        assertNull(shadowOf(page).getNextStartedActivity());
        pageCalls(webView, "go_browser", "{\"url\":\"http://m.dev01.schoolapp.example/outside\"}");
        Intent chooser = launched(page);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT carries the given url as its data string.
        assertEquals("http://m.dev01.schoolapp.example/outside", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
        pageCalls(webView, "go_browser", "{\"url\":\"tel:5550100\"}");
        // A tel: url passed to go_browser starts nothing.
        assertNull(shadowOf(page).getNextStartedActivity());
        pageCalls(webView, "loading", "{\"show\":true,\"text\":\"加载中\",\"cancelable\":false}");
        // loading with show set to true shows a dialog, and the later call with show set to false
        // hides that same dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        pageCalls(webView, "loading", "{\"show\":false}");
        assertFalse(loading.isShowing());
    }

    @Test
    public void pageToastStaysForItsDefaultTwoSeconds() {
        WebActivity page = open("下载中心");
        pageCalls(webViewOf(page), "toast", "{\"text\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        android.widget.Toast toast = ShadowToast.getLatestToast();
        assertFalse(shadowOf(toast).isCancelled());
        // The main looper's clock moves 2100 ms, just past the two-second default, and only then
        // must the toast be cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2100));
        assertTrue(shadowOf(toast).isCancelled());
    }

    @Test
    public void defineTitleShowsThePagesTitleListEntryWithItsArrow() {
        WebActivity page = open("周计划");
        // index 1 selects the second list entry as the toolbar title, and the im_arrow view is
        // shown next to it.
        pageCalls(webViewOf(page), "define_title", "{\"list\":[\"本周\",\"上周\"],\"index\":1,\"callBackName\":\"onTitle\"}");
        assertEquals("上周", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.im_arrow).getVisibility());
    }

    @Test
    public void messageControlShowsTheWarningDialog() {
        WebActivity page = open("下载中心");
        pageCalls(webViewOf(page), "message_control", "{\"show\":true,\"title\":\"提示\",\"message\":\"确定删除吗\",\"showConfirmButton\":true,\"confirmButtonText\":\"删除\","
                + "\"confirmCallback\":{\"callBackName\":\"onConfirm\"},\"showCancelButton\":true,\"cancelButtonText\":\"取消\",\"closeCallback\":\"onClose\"}");
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // show set to false closes the dialog that the previous call opened.
        pageCalls(webViewOf(page), "message_control", "{\"show\":false}");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void messageWithAConfirmButtonButNoCallbackClosesOnConfirm() {
        WebActivity page = open("下载中心");
        pageCalls(webViewOf(page), "message_control", "{\"show\":true,\"message\":\"已保存\",\"showConfirmButton\":true,\"confirmButtonText\":\"知道了\"}");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // btn_right is the confirm button here; even without a confirmCallback, tapping it closes
        // the dialog.
        d.findViewById(R.id.btn_right).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void closeWebviewBridgeClosesThePage() {
        WebActivity page = open("下载中心");
        pageCalls(webViewOf(page), "close_webview", "{}");
        assertTrue(page.isFinishing());
    }

    @Test
    public void backIsHandedToThePageWhileItInterceptsIt() {
        WebActivity page = open("下载中心");
        // While back interception is enabled, back does not finish the page; once it is disabled,
        // back finishes it.
        pageCalls(webViewOf(page), "intercept_webview_jump", "{\"enable\":true,\"type\":\"back\",\"callBack\":{\"callBackName\":\"onBack\"}}");
        page.onBackPressed();
        assertFalse(page.isFinishing());
        pageCalls(webViewOf(page), "intercept_webview_jump", "{\"enable\":false,\"type\":\"back\"}");
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void logoutBridgeLogsOutToTheStartScreen() {
        WebActivity page = open("设置");
        pageCalls(webViewOf(page), "logout", "{}");
        // A null token is treated as empty, so the check passes whether logout leaves the token
        // null or empty.
        assertEquals("", AccountManager.getInitialize().getToken() == null ? "" : AccountManager.getInitialize().getToken());
        // After logout the page starts StartAppActivity.
        assertEquals(StartAppActivity.class.getName(), launched(page).getComponent().getClassName());
    }
}
