/*
 * Starts MainActivity after a test login and checks the teaching tab's H5 class home: the
 * BridgeWebView inside ClassroomFragment4 loads a URL whose hash route carries the access token
 * and the current class id. The tests switch classes through the drop-down, and send the app to
 * the background and back to force a reload. They also post messages through the JavaScript
 * bridge, as the page would, to open the course browser and then a bridged page. Each test resets
 * the server rule first, and closeScreens waits briefly and then tears down the main screen.
 */
package com.sytero.teacher.ui.classroom.HomepageFor4;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.AppForegroundListener;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.ClassroomFragmentTest;
import com.sytero.teacher.ui.classroom.Views;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 class home of resource version 4.0, its class drop-down, the course browser and the bridged page. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomFragment4Test {

    /**
     * One server rule for the whole class; freshProcess resets its data before each test.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    private static final String H5 = "http://m.dev01.schoolapp.example/";
    private ActivityController<MainActivity> main;

    @Before
    public void freshProcess() {
        // isFirst is static, so without this reset the value left by the previous test would carry
        // into the next MainActivity.
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        // The condition never becomes true, so this simply waits 500 ms. Pending server work can
        // then finish before the screen is destroyed.
        ServerRule.waitFor(() -> false, 500);
        if (main != null) main.pause().stop().destroy();
    }

    /**
     * Depth-first search that returns the first BridgeWebView in the tree, or null if there is
     * none. The page loader puts in a new web view for each load, so callers search again instead
     * of keeping a reference.
     */
    private static BridgeWebView bridge(View v) {
        if (v instanceof BridgeWebView) return (BridgeWebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BridgeWebView w = bridge(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    /** what the page does through window.AndroidJsBridge.send */
    private static void pageCalls(BridgeWebView w, String handler, String data) throws Exception {
        // Gets the object the web view exposes to JavaScript under the bridge's interface name and
        // calls its send method by reflection. The message has the form
        // {"handlerName":"HOME_HREF","data":"..."}. The looper is then idled, so the handler has
        // run before the caller asserts.
        Object js = shadowOf(w).getJavascriptInterface(BridgeWebView.JS_INTERFACE_NAME);
        org.json.JSONObject m = new org.json.JSONObject().put("handlerName", handler).put("data", data);
        js.getClass().getMethod("send", String.class).invoke(js, m.toString());
        Views.idle();
    }

    private static String token() {
        return com.sytero.teacher.ui.IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
    }

    /** the class home of the class (the page loader adds its common query before the # part) */
    private static void assertClassHome(BridgeWebView page, String classId) {
        String url = shadowOf(page).getLastLoadedUrl();
        // The URL must start with the teacher app prefix and end with the hash route holding a
        // word-character token and exactly this class id. matches covers the whole string, so
        // class 331 does not match a URL ending in 3310.
        assertTrue(url, url.startsWith(H5 + "teacher/app/") && url.matches(".*#/\\?access_token=\\w+&class_id=" + classId));
    }

    private MainActivity openMain() {
        // The login returns the intent that starts the main screen with a session already stored.
        Intent i = TestSession.login("13900000007");
        main = Robolectric.buildActivity(MainActivity.class, i).setup();
        Views.idle();
        return main.get();
    }

    @Test
    public void classHomeIsThePageOfTheCurrentClassAndTheDropDownSwitchesIt() {
        MainActivity a = openMain();
        androidx.fragment.app.Fragment tab = a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach);
        assertTrue(String.valueOf(tab), tab instanceof ClassroomFragment4);
        View v = tab.getView();
        assertEquals("星一班", ((TextView) v.findViewById(R.id.classname)).getText().toString());
        BridgeWebView page = bridge(v);
        assertClassHome(page, "331");

        View list = v.findViewById(R.id.expandView);
        // The class list must stay hidden until the class name is tapped.
        assertTrue("the drop-down is open before a tap", list.getVisibility() != View.VISIBLE);
        ClassroomFragmentTest.click(v.findViewById(R.id.classname));
        // Lays out the list so its rows exist and clickText can find the row by its text.
        Views.laidOut(list);
        assertTrue(Views.clickText(list, "星二班"));
        assertEquals("星二班", ((TextView) v.findViewById(R.id.classname)).getText().toString());
        // The switch also changes AccountManager's current class, whose id the reloaded page then
        // carries.
        assertEquals("332", AccountManager.getInitialize().getCurrentClassBean().class_id);
        assertClassHome(bridge(v), "332"); // the page loader puts a new web view in for each load
    }

    @Test
    public void theClassHomeReloadsWhenTheAppComesBack() {
        MainActivity a = openMain();
        View v = a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach).getView();
        BridgeWebView page = bridge(v);
        AppForegroundListener home = IShuidiApplication.appForegroundListener;
        List<Boolean> told = new ArrayList<>();
        // Wraps the app's listener so each foreground change is recorded and still passed on,
        // which lets the app's own reload still happen.
        IShuidiApplication.appForegroundListener = foreground -> {
            told.add(foreground);
            home.isAppForeground(foreground);
        };
        // the main screen is the one started screen, as in the app (the test's login screen is never stopped)
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication(), "activityAount", 1);
        // Going to the background must not replace the web view; the page only changes once the
        // app comes back.
        main.pause().stop();
        assertTrue(bridge(v) == page);
        main.start().resume();
        Views.idle();
        // Exactly one background notice and then one foreground notice, in that order.
        assertEquals("[false, true]", told.toString());
        assertTrue(bridge(v) != page);
        assertClassHome(bridge(v), "331");
    }

    @Test
    public void courseCategoriesOpenFromThePageSwitchByTheDialogAndOpenABridgedPage() throws Exception {
        MainActivity a = openMain();
        View v = a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach).getView();
        String course = H5 + "teacher/app/course";
        // HOME_HREF carries the category list, the current category and the course URL. The app
        // opens CourseWebViewActivity for the current category, id 1.
        pageCalls(bridge(v), "HOME_HREF", "{\"data\":[{\"id\":1,\"name\":\"绘本\"},{\"id\":2,\"name\":\"儿歌\"}],\"curr\":{\"id\":1,\"name\":\"绘本\"},\"url\":\"" + course + "\"}");
        CourseWebViewActivity courses = Views.follow(a, CourseWebViewActivity.class);
        BridgeWebView coursePage = courses.findViewById(R.id.webview);
        // The course URL plus the token, current class 331 and tag_id 1 taken from curr.
        assertEquals(course + "?access_token=" + token() + "&class_id=331&tag_id=1", shadowOf(coursePage).getLastLoadedUrl());

        // Tapping the title opens the category dialog. Choosing 儿歌 (id 2) and confirming reloads
        // the same web view with tag_id=2.
        ClassroomFragmentTest.click(courses.findViewById(R.id.titlecontainer));
        Dialog types = ShadowDialog.getLatestDialog();
        View root = types.getWindow().getDecorView();
        Views.laidOut(root);
        assertTrue(Views.clickText(root, "儿歌"));
        ClassroomFragmentTest.click(types.findViewById(R.id.define));
        assertEquals(course + "?access_token=" + token() + "&class_id=331&tag_id=2", shadowOf(coursePage).getLastLoadedUrl());

        // OPEN_PAGE opens WebViewActivity4, whose bridged page loads the given URL. Only the
        // prefix is checked, because the loader may add a query to the URL.
        pageCalls(coursePage, "OPEN_PAGE", "{\"url\":\"" + H5 + "teacher/app/course/9\",\"title\":\"好饿的毛毛虫\"}");
        Activity page = Views.follow(courses, WebViewActivity4.class);
        assertTrue(shadowOf((BridgeWebView) bridge(page.getWindow().getDecorView())).getLastLoadedUrl().startsWith(H5 + "teacher/app/course/9"));
    }
}
