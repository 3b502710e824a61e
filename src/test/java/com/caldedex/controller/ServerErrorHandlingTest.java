/*
 * Drives server replies through both HTTP stacks and checks what the app shows or posts.
 * callRetrofit2 and callRetrofit1 set the stub's reply, make one call, wait for the request and
 * then run the main looper until the probe reports, after which assertions read toasts, dialogs,
 * the logout count and the probe's fields. Retrofit 2 replies are tried with a plain code and with
 * a six-character error_code; Retrofit 1 replies are checked by the error text the listener
 * receives.
 */
package com.caldedex.controller;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.LogoutEvent;
import com.caldedex.controller.http.retrofit2.ExceptionCode;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.RxUtil;
import com.yg.utils.android.CommonDialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Server-error handling: RxCallBack (toast, dialog, forced logout) and the Retrofit 1 listeners.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class ServerErrorHandlingTest {

    private StubHttpServer server;
    /**
     * Counts LogoutEvent posts received through onLogout while this test is registered with the
     * default EventBus.
     */
    private int logoutEvents;

    @Subscribe
    public void onLogout(LogoutEvent event) {
        logoutEvents++;
    }

    @Before
    public void setUp() throws Exception {
        server = new StubHttpServer();
        Constant.VERSIONCODE = CoreTestSupport.VERSION;
        // Every test runs against environment 1, so each request goes to one fixed host through
        // the stub.
        EnvironmentUtils.switchEnvironment(1);
        // Registered before any call, so a logout posted while a response is handled is counted;
        // unregistered in tearDown so later tests do not reach this instance.
        EventBus.getDefault().register(this);
        // the top activity that toasts and dialogs are shown on
        Robolectric.buildActivity(Activity.class).setup();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Status and body are set before the call, because the stub's handler reads them when the
     * request arrives.
     */
    private CoreTestSupport.RxProbe<Map<String, String>> callRetrofit2(int status, String json) throws Exception {
        server.respond(status, json);
        CoreTestSupport.RxProbe<Map<String, String>> probe = new CoreTestSupport.RxProbe<>();
        HttpStore.getInstance().createApi(CoreTestSupport.EchoApi.class).post("tok")
                .compose(RxUtil.<Map<String, String>>rxSchedulerHelper())
                .subscribe(probe);
        // Confirms the request reached the stub before waiting for the callback.
        server.takeRequest();
        StubHttpServer.idleUntil(() -> probe.done);
        return probe;
    }

    // ---- RxCallBack: code without a business error_code

    @Test
    public void rxExpiredSessionCode1ForcesLogoutAndToasts() throws Exception {
        // msg feeds both the toast and fail's errMsg, and the same number comes back as fail's
        // code.
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":1,\"msg\":\"请先登录\"}");
        assertEquals(1, logoutEvents);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, probe.code);
        assertEquals("请先登录", probe.msg);
    }

    @Test
    public void rxKickedOutCode3ForcesLogout() throws Exception {
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":3,\"msg\":\"账号已在别处登录\"}");
        assertEquals(1, logoutEvents);
        assertEquals("账号已在别处登录", ShadowToast.getTextOfLatestToast());
        assertEquals(3, probe.code);
    }

    @Test
    public void rxOtherCodeToastsWithoutLogout() throws Exception {
        // Unlike codes 1 and 3, code 2 posts no logout event but still toasts msg.
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":2,\"msg\":\"参数错误\"}");
        assertEquals(0, logoutEvents);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertEquals(2, probe.code);
    }

    @Test
    public void rxSuccessCallsSuccessWithData() throws Exception {
        // A null latest toast means nothing was toasted on success.
        CoreTestSupport.RxProbe<Map<String, String>> probe = callRetrofit2(200, "{\"code\":0,\"data\":{\"a\":\"b\"}}");
        assertEquals("b", probe.data.get("a"));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    // ---- RxCallBack: 6-character business error_code

    @Test
    public void rxErrorCodeF00242ForcesLogoutAndToasts() throws Exception {
        // With error_code present the text comes from message rather than msg, and fail's code is
        // error_code read as hexadecimal: f00242 gives 0xf00242.
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":500,\"error_code\":\"f00242\",\"message\":\"版本已升级，请重新登录\"}");
        assertEquals(1, logoutEvents);
        assertEquals("版本已升级，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(0xf00242, probe.code);
        assertEquals("版本已升级，请重新登录", probe.msg);
    }

    @Test
    public void rxErrorCodeEndingIn1ShowsDialog() throws Exception {
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":500,\"error_code\":\"a00101\",\"message\":\"班级已满\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No toast and no logout come with the dialog, and the probe still receives the code.
        assertTrue(dialog instanceof CommonDialogUtils);
        assertTrue(dialog.isShowing());
        assertEquals("班级已满", ((TextView) dialog.findViewById(com.yg.utils.R.id.txt_content)).getText().toString());
        assertEquals("好的", ((TextView) dialog.findViewById(com.yg.utils.R.id.btn_right)).getText().toString());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, logoutEvents);
        assertEquals(0xa00101, probe.code);

        // Clicking the right button must dismiss the dialog.
        dialog.findViewById(com.yg.utils.R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rxErrorCodeEndingIn2Toasts() throws Exception {
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":500,\"error_code\":\"a00102\",\"message\":\"名称重复\"}");
        assertEquals("名称重复", ShadowToast.getTextOfLatestToast());
        // A null latest dialog shows this path makes only the toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0xa00102, probe.code);
    }

    @Test
    public void rxErrorCodeEndingInOtherDigitIsSilent() throws Exception {
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(200, "{\"code\":500,\"error_code\":\"a00103\",\"message\":\"静默\"}");
        // Nothing is shown to the user here, yet the probe still gets code and message.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0xa00103, probe.code);
        assertEquals("静默", probe.msg);
    }

    @Test
    public void rxHttpErrorToastsNetworkMessage() throws Exception {
        // A 500 status takes the HTTP-error path: the toast shows a fixed network message rather
        // than server text, and fail gets CODE_HTTP_ERROR.
        CoreTestSupport.RxProbe<?> probe = callRetrofit2(500, "{}");
        assertEquals("网络连接异常,请检查网络!", ShadowToast.getTextOfLatestToast());
        assertEquals(ExceptionCode.CODE_HTTP_ERROR, probe.code);
    }

    // ---- Retrofit 1 listeners

    private CoreTestSupport.ListenerProbe<AddGradeNotifySuccessBean> callRetrofit1(int status, String json) throws Exception {
        server.respond(status, json);
        CoreTestSupport.ListenerProbe<AddGradeNotifySuccessBean> listener = new CoreTestSupport.ListenerProbe<>();
        // The arguments stay the same in every Retrofit 1 test; only the stub's reply differs.
        UserBusinessController.getInstance().addGradeNotify("tok", "class-1", "text", "", "", 1, listener);
        server.takeRequest();
        StubHttpServer.idleUntil(() -> listener.done);
        return listener;
    }

    @Test
    public void retrofit1ExpiredSessionReportsLoginExpired() throws Exception {
        // Code 1 makes the listener fail with ErrorUtil's login-expired text instead of the
        // server's msg, and result stays null.
        CoreTestSupport.ListenerProbe<?> listener = callRetrofit1(200, "{\"code\":1,\"msg\":\"token invalid\"}");
        assertEquals(ErrorUtil.getuserInvalid(), listener.error);
        assertNull(listener.result);
    }

    @Test
    public void retrofit1ServerErrorReportsServerMessage() throws Exception {
        // Code 4001 passes the server's msg through unchanged as the error.
        CoreTestSupport.ListenerProbe<?> listener = callRetrofit1(200, "{\"code\":4001,\"msg\":\"通知内容不能为空\"}");
        assertEquals("通知内容不能为空", listener.error);
    }

    @Test
    public void retrofit1HttpFailureReportsInterfaceError() throws Exception {
        CoreTestSupport.ListenerProbe<?> listener = callRetrofit1(500, "{}");
        // A 500 status yields ErrorUtil's HTTP-error text rather than anything from the body.
        assertEquals(ErrorUtil.getHttpError(), listener.error);
    }
}
