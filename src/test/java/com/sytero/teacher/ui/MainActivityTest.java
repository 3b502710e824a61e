/*
 * Exercises the main screen under Robolectric against the test server. Each test logs in through
 * TestSession, builds MainActivity from the Intent that the login started, and drives it with
 * clicks, back presses and IM messages injected through RongIMClient.deliverForTest. Before every
 * test, the static MainActivity.isFirst flag and the server's data are put back to their starting
 * state. Every controller built by open goes into a shared static list, and the @After step tears
 * those screens down so they do not react to a later test's events. ServerRule.waitFor with a
 * condition of false is used here as a plain pause of the given length.
 */
package com.sytero.teacher.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.classroom.StandIn;
import com.sytero.teacher.ui.classroom.ClassroomFragment;
import com.sytero.teacher.ui.classroom.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs, the account sync with its routing and upgrade notice, the class-circle red dot. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A JUnit class rule, so this one ServerRule wraps the whole test class rather than each test
     * method.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * isFirst is static, so a value left by an earlier test would carry into the next one.
     */
    @Before
    public void freshProcess() {
        // a new process starts with the flag set (only a logout sets it again within a run)
        MainActivity.isFirst = true;
        // Returns the server to its seeded data, so classes removed or posts read in one test are
        // back for the next.
        ServerRule.reset();
    }

    /**
     * Static because JUnit makes a new instance per test; open adds to it and closeScreens empties
     * it after each test.
     */
    private static final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** ends the screens a test opened, so they stop listening for events */
    @After
    public void closeScreens() {
        // Each controller is paused, stopped and destroyed in that order.
        for (ActivityController<?> c : opened) {
            // A screen that the test already finished can throw here; catching that lets the
            // remaining screens still be closed.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        // Cleared so the next test does not try to destroy these controllers a second time.
        opened.clear();
    }

    /**
     * Builds MainActivity from the exact Intent that the login started, so the screen gets
     * whatever extras the login passed.
     */
    private static ActivityController<MainActivity> open(String phone) {
        Intent main = TestSession.login(phone);
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        opened.add(c);
        // The 300 ms pause lets the screen's startup requests to the server answer before the test
        // inspects it.
        ServerRule.waitFor(() -> false, 300);
        return c;
    }

    /**
     * Index of the ViewFlipper child on show: 0 teach, 1 watch, 2 class, 3 messages, 4 me, as the
     * table in the first test expects.
     */
    private static int shown(MainActivity a) {
        return ((ViewFlipper) a.findViewById(R.id.main_switcher)).getDisplayedChild();
    }

    @Test
    public void tabsSwitchAndTheShownTabSurvivesARestart() {
        ActivityController<MainActivity> c = open(TestSession.TEACHER);
        MainActivity a = c.get();
        assertEquals(0, shown(a));
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach) instanceof ClassroomFragment);
        // Each pair is a tab button id and the flipper index it must show. The run ends on the
        // messages tab (3), so the restart below must restore 3 and not the default 0.
        int[][] tabs = {{R.id.btnWatch, 1}, {R.id.btnClass, 2}, {R.id.btnMsg, 3}, {R.id.btnMe, 4}, {R.id.btnTeach, 0}, {R.id.btnMsg, 3}};
        for (int[] t : tabs) {
            a.findViewById(t[0]).performClick();
            // A short pause lets the work posted by the click run before the flipper is read.
            ServerRule.waitFor(() -> false, 100);
            assertEquals(t[1], shown(a));
        }
        MainActivity.isFirst = true; // the restart of a killed process starts with the flag set
        // recreate destroys the activity and rebuilds it from saved state; the check is that index
        // 3 survives this.
        c.recreate();
        assertEquals(3, shown(c.get()));
    }

    @Test
    public void firstBackWarnsAndASecondBackLeavesToTheHomeScreen() {
        MainActivity a = open(TestSession.TEACHER).get();
        // The first press only warns with a toast; the screen must stay open.
        a.onBackPressed();
        assertEquals("再按一次返回键，就会退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // Consumes one pending started Intent, so the one read after the second press is the one
        // that press started.
        shadowOf(a).getNextStartedActivity();
        SecurityManager before = System.getSecurityManager();
        // Allows every permission but turns System.exit into a SecurityException, so the app
        // ending its process cannot stop the JVM that runs the tests. The previous manager is
        // restored in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            a.onBackPressed();
        } catch (SecurityException expected) {
            // the app ends its process here
        } finally {
            System.setSecurityManager(before);
        }
        // Starting the home screen and finishing are both checked after the exception is caught,
        // so they have to happen before the exit call.
        Intent home = shadowOf(a).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(a.isFinishing());
    }

    /**
     * ShadowDialog keeps every dialog ever shown, so isShowing filters out ones already closed
     * before the text is searched.
     */
    private static boolean upgradeNoticeShown() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Views.shows(d.getWindow().getDecorView(), "升班成功")) return true;
        }
        return false;
    }

    @Test
    public void upgradeNoticeShowsOnceThenNotAgain() {
        MainActivity a = open(TestSession.TEACHER).get();
        // The notice comes from a sync that runs after startup, so the test waits up to 5 s for it
        // before asserting.
        ServerRule.waitFor(MainActivityTest::upgradeNoticeShown, 5000);
        assertTrue(upgradeNoticeShown());
        // Forgets earlier dialogs, so the check below sees only dialogs from the second
        // MainActivity.
        ShadowDialog.reset();
        // Simulates a new process, so only what the app stored after the first notice can keep a
        // second one from showing.
        MainActivity.isFirst = true;
        opened.add(Robolectric.buildActivity(MainActivity.class, new Intent(a, MainActivity.class)).setup());
        // Gives the second screen's sync 1.5 s; the notice must not appear in that time.
        ServerRule.waitFor(() -> false, 1500);
        assertFalse(upgradeNoticeShown());
    }

    @Test
    public void auditResultSwitchesToTheClassItNames() {
        MainActivity a = open(TestSession.TEACHER).get();
        a.findViewById(R.id.btnMe).performClick();
        // Type 2 with msg_type 2 is an audit result. It names class 302, the seeded teacher's
        // second class, so the current class must switch to it.
        RongIMClient.deliverForTest(new Message(TextMessage.obtain("{\"type\":2,\"msg_type\":2,\"class_id\":\"302\"}")), 0);
        ServerRule.waitFor(() -> "302".equals(AccountManager.getInitialize().getCurrentClassBean().class_id), 5000);
        assertEquals("302", AccountManager.getInitialize().getCurrentClassBean().class_id);
        // After the switch the screen is back on the first tab.
        assertEquals(0, shown(a));
    }

    @Test
    public void teacherRemovedFromEveryClassIsSentToPickAClass() {
        MainActivity a = open(TestSession.TEACHER).get();
        String me = AccountManager.getInitialize().getUserId();
        // The teacher is removed from both seeded classes directly on the server. The type 3
        // message that follows triggers the check that finds no class left.
        StandIn.post("/school/classes/remove", "user_id", me, "class_id", "301"); // the principal removes the teacher
        StandIn.post("/school/classes/remove", "user_id", me, "class_id", "302");
        RongIMClient.deliverForTest(new Message(TextMessage.obtain("{\"type\":3}")), 0);
        ServerRule.waitFor(a::isFinishing, 5000);
        assertTrue(a.isFinishing());
        assertEquals(JoinSelectClassActivity.class.getName(), Views.nextName(a));
    }

    /**
     * Pushes a type 1 message for the class and asserts that the app accepted it. Views.idle then
     * runs the UI work that was posted, so the red dot is updated before the caller reads it.
     */
    private static void imMessage(String classId) {
        assertTrue(RongIMClient.deliverForTest(new Message(TextMessage.obtain("{\"type\":1,\"class_id\":\"" + classId + "\"}")), 0));
        Views.idle();
    }

    @Test
    public void classCircleMessageShowsTheRedDotAndTheTabClearsIt() {
        MainActivity a = open(TestSession.TEACHER).get();
        View dot = a.findViewById(R.id.iv_red_round);
        assertEquals(View.GONE, dot.getVisibility());
        imMessage("302"); // another class's post leaves the current class's dot off
        assertEquals(View.GONE, dot.getVisibility());
        imMessage("301");
        assertEquals(View.VISIBLE, dot.getVisibility());
        // opening the class circle loads it, which marks it read
        a.findViewById(R.id.btnClass).performClick();
        ServerRule.waitFor(() -> dot.getVisibility() != View.VISIBLE, 5000);
        assertEquals(View.GONE, dot.getVisibility());
        // a new post while the tab is shown: one tap on the tab refreshes the feed at once
        imMessage("301");
        assertEquals(View.VISIBLE, dot.getVisibility());
        a.findViewById(R.id.btnClass).performClick();
        ServerRule.waitFor(() -> dot.getVisibility() != View.VISIBLE, 5000);
        assertEquals(View.GONE, dot.getVisibility());
    }
}
