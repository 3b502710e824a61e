/*
 * Drives real requests from two HTTP clients against a local StubHttpServer and checks what
 * arrives there: the Retrofit 1 path through UserBusinessController, and the Retrofit 2 path
 * through HttpStore. Each test queues a reply if it needs one and fires one call. It then takes
 * the recorded request and checks its method, host, path, headers, query and form. Finally it
 * idles until the listener or Rx probe reports that it is done. setUp fixes the version constant
 * and environment 1 before any call is built, and the server is stopped after each test. The
 * signing tests compare the decrypted Signature header with the exact query string the client
 * built.
 */
package com.caldedex.controller;

import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.bean.ReportBabyListBean;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.RxUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static com.caldedex.controller.CoreTestSupport.VERSION;
import static com.caldedex.controller.CoreTestSupport.decryptSignature;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Request headers, common parameters and signing of both HTTP clients, seen at the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class HttpSigningTest {

    /**
     * A new server for each test, so takeRequest only sees the request made by that test.
     */
    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubHttpServer();
        // Must be set before any request is built, because the product_version query value is
        // compared against this same VERSION.
        Constant.VERSIONCODE = VERSION;
        // dev01: plain http, reached through the proxy
        EnvironmentUtils.switchEnvironment(1);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Header checks shared by both clients. The expected Accept value is the entry at index 1 of
     * HEAD_ACCEPTS, the same index that setUp passes to switchEnvironment.
     */
    private static void assertClientHeaders(StubHttpServer.Recorded request) {
        assertEquals("Client-Android", request.headers.getFirst("User-Agent"));
        assertEquals("android", request.headers.getFirst("channel"));
        assertEquals(EnvironmentUtils.HEAD_ACCEPTS[1], request.headers.getFirst("Accept"));
    }

    @Test
    public void retrofit1PostSignsCommonParamsAndKeepsFormValuesWhole() throws Exception {
        // The canned reply has to be queued before the call fires, otherwise the client gets no
        // matching answer.
        server.respond(200, "{\"code\":0,\"msg\":\"\"}");
        CoreTestSupport.ListenerProbe<AddGradeNotifySuccessBean> listener = new CoreTestSupport.ListenerProbe<>();
        // The message text holds &, = and a space plus non-ASCII characters, so a client that
        // split or re-encoded form values would fail the msg_text check below.
        UserBusinessController.getInstance().addGradeNotify("tok-1", "class-9", "a&b=c 通知", "", "", 1, listener);

        StubHttpServer.Recorded request = server.takeRequest();
        assertEquals("POST", request.method);
        assertEquals("api.dev01.schoolapp.example", request.host());
        assertEquals("/v3/msg/notice/add", request.uri.getPath());
        assertClientHeaders(request);

        Map<String, String> query = request.query();
        assertEquals("app", query.get("product"));
        assertEquals(VERSION, query.get("product_version"));
        assertNotNull(query.get("timestamp"));
        // For a POST the signature covers only the raw query, so the decrypted header must equal
        // the URL's raw query exactly. The form body is not part of it.
        assertEquals(request.uri.getRawQuery(), decryptSignature(request.headers.getFirst("Signature")));

        Map<String, String> form = request.form();
        assertEquals("tok-1", form.get("access_token"));
        assertEquals("class-9", form.get("target_id"));
        assertEquals("a&b=c 通知", form.get("msg_text"));

        // The callback arrives through the looper, so the listener's result is only read after its
        // done flag is set.
        StubHttpServer.idleUntil(() -> listener.done);
        assertNotNull(listener.result);
    }

    @Test
    public void retrofit1GetSignsCommonParamsFollowedByOriginalQuery() throws Exception {
        server.respond(200, "{\"code\":0,\"data\":{\"report_type\":\"class_report_week\",\"status\":1}}");
        CoreTestSupport.ListenerProbe<ReportBabyListBean> listener = new CoreTestSupport.ListenerProbe<>();
        UserBusinessController.getInstance().fetchReportBabyList("77", "tok-2", listener);

        StubHttpServer.Recorded request = server.takeRequest();
        assertEquals("GET", request.method);
        assertEquals("api-tch-app.dev01.schoolapp.example", request.host());
        assertEquals("/h5/reports/class/report-baby-list", request.uri.getPath());
        assertClientHeaders(request);

        Map<String, String> query = request.query();
        // Rebuilds the signed string: the common params come first (timestamp, product,
        // product_version), then the call's own query. With VERSION v and timestamp 100 it reads
        // timestamp=100&product=app&product_version=v&class_report_id=77&access_token=tok-2. The
        // timestamp is taken from the request because it cannot be predicted.
        String common = "timestamp=" + query.get("timestamp") + "&product=app&product_version=" + VERSION;
        assertEquals(common + "&class_report_id=77&access_token=tok-2", decryptSignature(request.headers.getFirst("Signature")));

        StubHttpServer.idleUntil(() -> listener.done);
        assertEquals("class_report_week", listener.result.data.getReport_type());
    }

    @Test
    public void retrofit2AddsClientHeadersAndProductParams() throws Exception {
        // HttpStore keeps a shared instance. Clearing it makes createApi build a client for the
        // environment chosen in setUp.
        HttpStore.clearHttpStore();
        server.respond(200, "{\"code\":0,\"data\":{\"echo\":\"ok\",\"id\":12345678901234567}}");
        CoreTestSupport.RxProbe<Map<String, String>> probe = new CoreTestSupport.RxProbe<>();
        // rxSchedulerHelper moves the work off the calling thread and delivers the result later,
        // which is why the probe is only read after idleUntil.
        HttpStore.getInstance().createApi(CoreTestSupport.EchoApi.class).post("tok-3")
                .compose(RxUtil.<Map<String, String>>rxSchedulerHelper())
                .subscribe(probe);

        StubHttpServer.Recorded request = server.takeRequest();
        assertEquals("POST", request.method);
        assertEquals("api-tch-app.dev01.schoolapp.example", request.host());
        assertEquals("/api/user/guard/logout", request.uri.getPath());
        assertClientHeaders(request);
        assertEquals("app", request.query().get("product"));
        assertEquals(VERSION, request.query().get("product_version"));
        assertEquals("tok-3", request.form().get("access_token"));

        StubHttpServer.idleUntil(() -> probe.done);
        assertEquals("ok", probe.data.get("echo"));
        // as the server sent it: a large id keeps every digit
        assertEquals("12345678901234567", probe.data.get("id"));
    }

    @Test
    public void retrofit2GetKeepsItsOwnQueryBesideProductParams() throws Exception {
        HttpStore.clearHttpStore();
        // No reply is queued here; this test checks only the outgoing request.
        CoreTestSupport.RxProbe<Map<String, String>> probe = new CoreTestSupport.RxProbe<>();
        HttpStore.getInstance().createApi(CoreTestSupport.EchoApi.class).get("tok-4")
                .compose(RxUtil.<Map<String, String>>rxSchedulerHelper())
                .subscribe(probe);

        StubHttpServer.Recorded request = server.takeRequest();
        assertEquals("GET", request.method);
        assertEquals("/api/school/upgrade-status", request.uri.getPath());
        assertClientHeaders(request);
        Map<String, String> query = request.query();
        // The GET keeps its own access_token in the query next to the added product params; the
        // added params do not replace it.
        assertEquals("tok-4", query.get("access_token"));
        assertEquals("app", query.get("product"));
        assertTrue(query.containsKey("product_version"));
        StubHttpServer.idleUntil(() -> probe.done);
    }
}
