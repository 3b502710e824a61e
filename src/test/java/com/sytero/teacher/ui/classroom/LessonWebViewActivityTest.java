/*
 * Robolectric tests that plan lesson 801 for today with a direct server post, tap a button on that
 * lesson's card in the day list, and follow the LessonWebViewActivity that the tap starts. One
 * test checks that the four-page pager and its radio tabs stay in step in both directions. The
 * other sends the parent guide through a confirm dialog and checks that the send button loses its
 * click listener, both right after the send and when the lesson is opened again. A class-wide
 * ServerRule serves the requests, and each test starts with reset server state and
 * MainActivity.isFirst set.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.yg.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** An integrated lesson's four pages, and sending its parent guide to the class. */
@RunWith(RobolectricTestRunner.class)
public class LessonWebViewActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        // This flag is set again before the reopen in parentGuideIsSentOnceToTheClass, where the
        // plan is expected to be reloaded.
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        new ClassroomFragmentTest().closeScreens();
    }

    /** today's plan holds lesson 801 (planned elsewhere); its card's button opens the viewer at that page */
    private static LessonWebViewActivity openLesson(int button) {
        MainActivity a = ClassroomFragmentTest.openMain();
        // The card is found by its title text in day list 1, and the test waits up to 5000 ms for
        // it because the plan arrives from the server after the screen opens.
        ServerRule.waitFor(() -> ClassroomFragmentTest.cell(ClassroomFragmentTest.dayList(a, 1), "我的家") != null, 5000);
        ClassroomFragmentTest.click(ClassroomFragmentTest.cell(ClassroomFragmentTest.dayList(a, 1), "我的家").findViewById(button));
        // Views.follow fails the test unless the next started activity is LessonWebViewActivity,
        // and then builds that activity from the same intent.
        return Views.follow(a, LessonWebViewActivity.class);
    }

    private static void planToday() {
        TestSession.login(TestSession.TEACHER);
        // The date is formatted as yyyy-MM-dd so that the plan entry falls on the current day, the
        // day the main screen lists.
        String today = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        // StandIn.post sends the signed-in user's token, so the login on the line above must come
        // first. The body names class 301, type 1, and a JSON list holding one date with lesson
        // 801.
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "1",
                "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"801\"]}]");
    }

    @Test
    public void fourPagesFollowTheirTabs() {
        planToday();
        LessonWebViewActivity lesson = openLesson(R.id.jiaoju_image);
        ViewPager pager = lesson.findViewById(R.id.webviewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // The jiaoju_image button opens the viewer at page index 1, and that page's tab,
        // rb_teachingaids, starts checked.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((RadioButton) lesson.findViewById(R.id.rb_teachingaids)).isChecked());
        // Tab to pager: tapping rb_lecturing moves the pager to index 2.
        ClassroomFragmentTest.click(lesson.findViewById(R.id.rb_lecturing));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(0);
        // Pager to tab: idling the main looper runs the queued page-change work before the radio
        // state is checked.
        Views.idle();
        assertTrue(((RadioButton) lesson.findViewById(R.id.rb_teachingplan)).isChecked());
    }

    @Test
    public void parentGuideIsSentOnceToTheClass() {
        planToday();
        LessonWebViewActivity lesson = openLesson(R.id.qinzi_image);
        View send = lesson.findViewById(R.id.sendparentguide);
        // The button is tapped only once it is both visible and has a listener, so the tap cannot
        // land before the button is wired up.
        ServerRule.waitFor(() -> send.getVisibility() == View.VISIBLE && send.hasOnClickListeners(), 5000);
        ClassroomFragmentTest.click(send);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(Views.shows(confirm.getWindow().getDecorView(), "是否确认向全部家长发送亲子指南"));
        // dialog_utils_btn_right is the confirming button of the dialog whose prompt was just
        // checked.
        ClassroomFragmentTest.click(confirm.findViewById(R.id.dialog_utils_btn_right));
        ServerRule.waitFor(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        // After a successful send the button keeps no listener, so it takes no second tap.
        assertFalse(send.hasOnClickListeners());

        // opened again from the reloaded plan, the guide shows as sent
        MainActivity.isFirst = true;
        LessonWebViewActivity again = openLesson(R.id.qinzi_image);
        View sent = again.findViewById(R.id.sendparentguide);
        // This wait checks only visibility; the next asserts require the reopened button to be
        // shown but to have no listener, which is the sent state.
        ServerRule.waitFor(() -> sent.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, sent.getVisibility());
        assertFalse(sent.hasOnClickListeners());
    }
}
