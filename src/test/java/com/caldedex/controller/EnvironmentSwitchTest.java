/*
 * Checks that switching environment by index updates the host fields of both HTTP stacks, stores
 * the index in local preferences and routes later requests there. The StubHttpServer started for
 * each test acts as proxy, so each recorded Host header shows which host the app aimed at.
 */
package com.caldedex.controller;

import com.caldedex.controller.bean.ReportBabyListBean;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.http.HttpProjectProtocolFactory;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.yg.utils.RxUtil;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

/**
 * EnvironmentUtils.switchEnvironment: both hosts, the saved index, and where requests then go.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class EnvironmentSwitchTest {

    /**
     * Created for each test and stopped in tearDown, which also clears the proxy system
     * properties.
     */
    private StubHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubHttpServer();
        Constant.VERSIONCODE = CoreTestSupport.VERSION;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void switchSetsBothHostsAndSavesIndex() {
        EnvironmentUtils.switchEnvironment(2);
        assertEquals(EnvironmentUtils.HOSTS[2], HttpProjectProtocolFactory.HOST_URL_P);
        assertEquals(EnvironmentUtils.HOSTS2[2], HttpProjectProtocolFactory.HOST_URL_P2);
        assertEquals(EnvironmentUtils.HOSTS2[2], HttpStore.HOST_URL_P2);
        // Reads the stored index straight from preferences with -1 as default, so a missing save
        // fails the check.
        assertEquals(2, new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME)
                .getInt(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX, -1));
        assertEquals(2, EnvironmentUtils.getCurrentEnvironmentIndex());
        assertEquals(EnvironmentUtils.H5_URLS[2], EnvironmentUtils.getCurrentH5Url());
    }

    @Test
    public void switchRebuildsHttpStoreOnTheNewHost() throws Exception {
        EnvironmentUtils.switchEnvironment(1);
        // Captured after one switch, so the second switch must replace the singleton rather than
        // only change a host field.
        HttpStore before = HttpStore.getInstance();
        EnvironmentUtils.switchEnvironment(3);
        assertNotSame(before, HttpStore.getInstance());

        CoreTestSupport.RxProbe<Map<String, String>> probe = new CoreTestSupport.RxProbe<>();
        HttpStore.getInstance().createApi(CoreTestSupport.EchoApi.class).post("tok")
                .compose(RxUtil.<Map<String, String>>rxSchedulerHelper())
                .subscribe(probe);
        // takeRequest blocks up to ten seconds for the server thread to record the call, so the
        // assertion does not race the request.
        StubHttpServer.Recorded request = server.takeRequest();
        assertEquals("api-tch-app.dev03.schoolapp.example", request.host());
        // The Accept header follows the environment too, taken from HEAD_ACCEPTS at the same
        // index.
        assertEquals(EnvironmentUtils.HEAD_ACCEPTS[3], request.headers.getFirst("Accept"));
        StubHttpServer.idleUntil(() -> probe.done);
    }

    @Test
    public void switchSendsRetrofit1CallsToTheNewHost() throws Exception {
        EnvironmentUtils.switchEnvironment(4);
        CoreTestSupport.ListenerProbe<ReportBabyListBean> listener = new CoreTestSupport.ListenerProbe<>();
        // The Retrofit 1 path through UserBusinessController must follow the switch as well, as
        // the Host header of its request shows.
        UserBusinessController.getInstance().fetchReportBabyList("1", "tok", listener);
        assertEquals("api-tch-app.dev04.schoolapp.example", server.takeRequest().host());
        StubHttpServer.idleUntil(() -> listener.done);
    }

    @Test
    public void httpStoreStartsFromTheSavedEnvironment() throws Exception {
        // a warm start: the index was saved in an earlier session and nothing switched since
        new LocalPreferencesHelper(BaseApplication.app, LocalPreferencesHelper.DB_NAME)
                .saveOrUpdate(LocalPreferencesHelper.CURRENT_ENVIRONMENT_INDEX, 5);
        // Clearing the static host and the cached store makes getInstance build a new store, which
        // must then take its host from the saved index 5 rather than from an earlier switch.
        HttpStore.HOST_URL_P2 = null;
        HttpStore.clearHttpStore();

        CoreTestSupport.RxProbe<Map<String, String>> probe = new CoreTestSupport.RxProbe<>();
        HttpStore.getInstance().createApi(CoreTestSupport.EchoApi.class).post("tok")
                .compose(RxUtil.<Map<String, String>>rxSchedulerHelper())
                .subscribe(probe);
        assertEquals("api-tch-app.dev09.schoolapp.example", server.takeRequest().host());
        StubHttpServer.idleUntil(() -> probe.done);
    }
}
