/*
 * Tests the phone-and-SMS-code login screen. Asking for a code starts a countdown, and a correct
 * code with the agreement ticked logs in, saves token, phone and status, and routes by that status
 * to one of three screens. Refusals are covered for a malformed number, a wrong code, an unticked
 * agreement and a school that is being upgraded, and the two agreement links are followed to their
 * web pages. Every test starts from a reset server and a freshly built login screen; askCode waits
 * for the sent code, and the tests read it back through ServerRule.code.
 */
package com.sytero.teacher.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in with phone and SMS code; the agreement pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Rebuilt before each test, and once per route inside the routing test.
     */
    private LoginActivity login;

    @Before
    public void openLogin() {
        ServerRule.reset();
        TestSession.useStandIn();
        // setup drives the activity to resumed, so its views exist and listeners are attached.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Fills all three inputs together; the submit button's enabled state is checked against them
     * later.
     */
    private void type(String phone, String code, boolean agree) {
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.code)).setText(code);
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(agree);
    }

    /**
     * Requests a code and waits until ServerRule.code returns one for the phone; it stays null
     * while no code was sent.
     */
    private void askCode(String phone) {
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        Steps.click(login.findViewById(R.id.getcode_btn));
        ServerRule.waitFor(() -> ServerRule.code(phone) != null, 10000);
    }

    @Test
    public void theCodeIsAskedWithACountdownAndTheStatusPicksTheNextScreen() {
        // Each row holds the phone, the expected saved status and the expected next screen: status
        // 0 leads to class selection, 1 to the audit state and 2 to the main screen.
        String[][] routes = {{"13900000077", "0", JoinSelectClassActivity.class.getName()},
                {"13900000004", "1", JoinClassAuditStateActivity.class.getName()},
                {"13900000002", "2", MainActivity.class.getName()}};
        for (String[] route : routes) {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            askCode(route[0]);
            TextView countDown = login.findViewById(R.id.count_down);
            assertEquals(View.VISIBLE, countDown.getVisibility());
            assertEquals(View.GONE, login.findViewById(R.id.getcode_btn).getVisibility());
            // The countdown may already have ticked once, so both 60 and 59 seconds are accepted.
            assertTrue(countDown.getText().toString(), countDown.getText().toString().matches("(59|60)秒"));
            type(route[0], ServerRule.code(route[0]), true);
            assertTrue(login.findViewById(R.id.submit).isEnabled());
            Steps.click(login.findViewById(R.id.submit));
            assertEquals(route[2], Steps.nextName(login));
            assertTrue(login.isFinishing());
            LocalPreferencesHelper prefs = Steps.prefs();
            assertEquals(route[1], prefs.getString(LocalPreferencesHelper.USER_STATUS));
            assertEquals(route[0], prefs.getString(LocalPreferencesHelper.USER_PHONE));
            // A non-empty token shows the login was stored, not only routed.
            assertFalse(prefs.getString(LocalPreferencesHelper.ACCESS_TOKEN).isEmpty());
        }
    }

    @Test
    public void theCountdownEndsAfterAMinuteAndTheCodeCanBeAskedAgain() {
        askCode("13900000077");
        // Advancing the main looper by 61 seconds runs the whole countdown, after which the code
        // button is shown again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals(View.GONE, login.findViewById(R.id.count_down).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.getcode_btn).getVisibility());
    }

    @Test
    public void aWrongPhoneIsRefused() {
        ((EditText) login.findViewById(R.id.phone_number)).setText("23900000002");
        // The code button stays enabled for a malformed number. The check happens on tap, shows a
        // toast and starts no countdown, and submit stays disabled.
        assertTrue(login.findViewById(R.id.getcode_btn).isEnabled());
        Steps.click(login.findViewById(R.id.getcode_btn));
        assertEquals("手机号输入有误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.count_down).getVisibility());
        type("23900000002", "1234", true);
        assertFalse(login.findViewById(R.id.submit).isEnabled());
    }

    @Test
    public void aWrongCodeIsRefused() {
        askCode("13900000002");
        // Picks a code that is certain to differ from the one the server sent.
        String wrong = "1234".equals(ServerRule.code("13900000002")) ? "4321" : "1234";
        type("13900000002", wrong, true);
        Steps.click(login.findViewById(R.id.submit));
        assertEquals("验证码错误", Steps.toast("验证码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // A refused code leaves no token saved.
        assertTrue(Steps.prefs().getString(LocalPreferencesHelper.ACCESS_TOKEN).isEmpty());
    }

    @Test
    public void theAgreementMustBeTicked() {
        askCode("13900000002");
        type("13900000002", ServerRule.code("13900000002"), false);
        Steps.click(login.findViewById(R.id.submit));
        assertEquals("请先阅读并同意相关协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void anUpgradingSchoolStopsTheLoginWithAPrompt() {
        ((EditText) login.findViewById(R.id.phone_number)).setText("13900000006");
        Steps.click(login.findViewById(R.id.getcode_btn));
        Dialog dialog = Steps.dialog();
        assertTrue(Steps.shows(dialog.getWindow().getDecorView(), "园所正在升班中"));
        assertEquals(View.VISIBLE, login.findViewById(R.id.getcode_btn).getVisibility());
        assertNull(ServerRule.code("13900000006"));
    }

    @Test
    public void theAgreementLinksOpenTheServiceAgreementAndThePrivacyPolicy() {
        TextView agreement = login.findViewById(R.id.agreement);
        Spanned text = (Spanned) agreement.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The agreement text must carry exactly two clickable spans.
        assertEquals(2, spans.length);
        String[][] pages = {{"服务协议", "/#/static/app/service"}, {"隐私政策", "/#/static/app/privacy"}};
        for (int i = 0; i < 2; i++) {
            // Takes the text each span covers, so the expected page is chosen from what the link
            // says rather than from the order getSpans returns.
            ClickableSpan span = text.getSpans(text.getSpanStart(spans[i]), text.getSpanStart(spans[i]) + 1, ClickableSpan.class)[0];
            String linked = text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString();
            span.onClick(agreement);
            Intent page = shadowOf(login).getNextStartedActivity();
            assertEquals(ServerTipsActivity.class.getName(), page.getComponent().getClassName());
            // A link containing 隐私 leads to the privacy page, anything else to the service page.
            String[] expected = linked.contains("隐私") ? pages[1] : pages[0];
            ServerTipsActivity tips = Robolectric.buildActivity(ServerTipsActivity.class, page).setup().get();
            assertEquals(expected[0], ((TextView) tips.findViewById(R.id.txt_title)).getText().toString());
            WebView web = tips.findViewById(R.id.webview);
            // Only the end of the loaded URL is checked, so the server's host is not pinned.
            assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().endsWith(expected[1]));
            assertTrue(web.getSettings().getJavaScriptEnabled());
        }
    }
}
