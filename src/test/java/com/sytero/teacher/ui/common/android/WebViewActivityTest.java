/*
 * Robolectric tests for the web help pop-up and the full-screen lesson viewer. Each test logs in a
 * teacher and builds a bare FragmentActivity only to launch from. It then rebuilds the screen
 * under test from the intent captured by WebActivityTest.launched. Page behaviour is simulated
 * with pageCalls, which feeds a bridge handler name and a JSON payload into a BridgeWebView.
 * Results are read from the shadow WebView's last loaded URL, from view visibility and from the
 * latest dialog, with the main looper idled wherever posted work must run first.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.view.MyWebView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.common.android.WebActivityTest.launched;
import static com.sytero.teacher.ui.common.android.WebActivityTest.pageCalls;
import static com.sytero.teacher.ui.common.android.WebActivityTest.webViewOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 help pop-up (WebHelpFragment) and the full-screen lesson viewer (WebViewActivity). */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * As a class rule, one ServerRule wraps the whole class, so every test shares the same running
     * server.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    static final String LESSON = "http://yun.dev01.schoolapp.example/lesson/9";
    static final String HELP = "http://m.dev01.schoolapp.example/help/2";

    /**
     * Serves only as the launcher; screens under test are built from the intent it starts, never
     * shown in it.
     */
    private FragmentActivity host;

    @Before
    public void logIn() {
        // Runs before the host is built, so every screen launched later finds a logged-in teacher
        // session.
        TestSession.login(TestSession.TEACHER);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    private WebHelpFragment help(FragmentActivity activity) {
        // Finds the pop-up by its fragment tag; it returns null when none is shown or once it has
        // been removed, which is how the tests check that it closed.
        return (WebHelpFragment) activity.getSupportFragmentManager().findFragmentByTag("web_help");
    }

    @Test
    public void pageOpensTheHelpPopUpAndItsCloseButtonClosesIt() {
        WebActivity.launch(host, WebActivityTest.PAGE, "帮助");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, launched(host)).setup().get();
        // The page asks for the pop-up through the "dialog" handler with show true, the help
        // address and two size fields.
        pageCalls(webViewOf(page), "dialog", "{\"show\":true,\"url\":\"" + HELP + "\",\"width_rations\":80,\"height_rations\":60}");
        WebHelpFragment help = help(page);
        assertNotNull("no help pop-up", help);
        View root = help.getView();
        // The help address gets a query appended that begins with product=app, so only the prefix
        // is compared.
        assertTrue(shadowOf(((MyWebView) root.findViewById(R.id.my_web_view)).getWebView()).getLastLoadedUrl().startsWith(HELP + "?product=app"));
        root.findViewById(R.id.btn_close).performClick();
        // Lets the posted fragment removal run before the pop-up is looked up again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(help(page));
    }

    @Test
    public void helpPageClosesItselfThroughTheBridge() {
        WebActivity.launch(host, WebActivityTest.PAGE, "帮助");
        WebActivity page = Robolectric.buildActivity(WebActivity.class, launched(host)).setup().get();
        // A second handler name, "OPEN_DIALOG", also opens the pop-up, here without size fields.
        pageCalls(webViewOf(page), "OPEN_DIALOG", "{\"show\":true,\"url\":\"" + HELP + "\"}");
        BridgeWebView helpPage = ((MyWebView) help(page).getView().findViewById(R.id.my_web_view)).getWebView();
        // The call comes from the pop-up's own WebView, not the outer page: show false closes the
        // pop-up.
        pageCalls(helpPage, "dialog", "{\"show\":false}");
        assertNull(help(page));
    }

    @Test
    public void lessonViewerShowsASpinnerUntilThePageHasLoaded() {
        WebViewActivity.launch(host, LESSON, "绘本阅读", false);
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, launched(host)).setup().get();
        // Runs posted work so the page load and title are in place before they are read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MyWebView myWebView = viewer.findViewById(R.id.my_web_view);
        BridgeWebView webView = myWebView.getWebView();
        // The viewer appends three parameters to the address, e.g. LESSON becomes LESSON +
        // "?product=app&channel=android&product_version=3.8.3".
        assertEquals(LESSON + "?product=app&channel=android&product_version=3.8.3", shadowOf(webView).getLastLoadedUrl());
        assertEquals("绘本阅读", ((TextView) viewer.findViewById(R.id.center_title)).getText().toString());
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        assertEquals(View.GONE, myWebView.getVisibility());
        // A progress of 100 from the chrome client counts as loaded: the spinner hides and the web
        // view turns visible.
        shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(spinner.isShowing());
        assertEquals(View.VISIBLE, myWebView.getVisibility());
    }

    @Test
    public void qrcodeViewerTakesThePagesTitleAndTheLongFormLoadsItsPage() {
        // With "qrcode" as the title, the toolbar takes the title the page reports instead of the
        // one passed in.
        WebViewActivity.launch(host, LESSON, "qrcode", false);
        WebViewActivity viewer = Robolectric.buildActivity(WebViewActivity.class, launched(host)).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        BridgeWebView webView = ((MyWebView) viewer.findViewById(R.id.my_web_view)).getWebView();
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "扫码结果");
        assertEquals("扫码结果", ((TextView) viewer.findViewById(R.id.center_title)).getText().toString());

        // The eight-argument launch passes "34" on as the resource_id extra and shows a right-hand
        // text button.
        WebViewActivity.launch(host, LESSON, "12", "34", "科学活动", true, "小班", "1");
        Intent intent = launched(host);
        assertEquals("34", intent.getStringExtra("resource_id"));
        WebViewActivity full = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shadowOf(((MyWebView) full.findViewById(R.id.my_web_view)).getWebView()).getLastLoadedUrl().startsWith(LESSON + "?"));
        assertEquals("发送", ((TextView) full.findViewById(R.id.right_text_button)).getText().toString());
    }
}
