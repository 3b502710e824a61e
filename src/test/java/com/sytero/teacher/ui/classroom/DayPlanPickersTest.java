/*
 * Adds lessons to today's list from the teaching tab through the picker screens. It checks the
 * list both right away and after a fresh MainActivity start, so the lesson must come back from the
 * server. Tests reach the tab through ClassroomFragmentTest.openMain, find tiles with its dayList
 * and cell, wait on ServerRule for each asynchronous step, and reuse its closeScreens for
 * teardown. today waits for the add tile as the sign that the list has loaded, pick drives a
 * picker's common expand, tick and confirm steps, and reopenedToday makes the second start.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.MainActivity;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Adding lessons to today's plan through the pickers, kept by the server. */
@RunWith(RobolectricTestRunner.class)
public class DayPlanPickersTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        new ClassroomFragmentTest().closeScreens();
    }

    private static RecyclerView today(MainActivity a) {
        // The add tile showing is taken as the sign that today's list has loaded, waiting up to
        // 5000.
        ServerRule.waitFor(() -> ClassroomFragmentTest.cell(ClassroomFragmentTest.dayList(a, 1), "添加新课件") != null, 5000);
        return ClassroomFragmentTest.dayList(a, 1);
    }

    /** the "+" tile of the other lessons opens the bottom sheet of pickers */
    private static Dialog otherPickers(MainActivity a) {
        RecyclerView list = today(a);
        View plus = null;
        // Takes the first visible other_lesson_face among the list's current children. If none is
        // visible, plus stays null and the click fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            View face = list.getChildAt(i).findViewById(R.id.other_lesson_face);
            if (face != null && face.getVisibility() == View.VISIBLE && plus == null) plus = face;
        }
        ClassroomFragmentTest.click(plus);
        // The sheet is whichever dialog was recorded last after the tap.
        return ShadowDialog.getLatestDialog();
    }

    /** opens a group of a picker's list, ticks a lesson in it and confirms; the picker closes */
    private static void pick(Activity picker, String group, String lesson) {
        ExpandableListView groups = picker.findViewById(R.id.intergrationcourse_list);
        // Groups load asynchronously, so the list is laid out and checked for the group name until
        // it appears or 5000 passes.
        ServerRule.waitFor(() -> Views.laidOut(groups) != null && Views.shows(groups, group), 5000);
        // Tapping the group row expands it, and its lessons are waited for the same way.
        assertTrue(Views.clickRow(groups, group));
        ServerRule.waitFor(() -> Views.laidOut(groups) != null && Views.shows(groups, lesson), 5000);
        assertTrue(Views.clickText(groups, lesson));
        // Confirming finishes the picker only after the server replies, which is why the finish is
        // awaited.
        ClassroomFragmentTest.click(picker.findViewById(R.id.right_next_text_layout));
        ServerRule.waitFor(picker::isFinishing, 5000);
        assertTrue(picker.isFinishing());
    }

    /** today's list once the app is started again and shows the lesson */
    private static RecyclerView reopenedToday(String lesson) {
        // Reset so the second MainActivity starts the way the first one did.
        MainActivity.isFirst = true;
        // The earlier MainActivity stays open; both are recorded and destroyed after the test.
        MainActivity again = ClassroomFragmentTest.openMain();
        ServerRule.waitFor(() -> ClassroomFragmentTest.cell(ClassroomFragmentTest.dayList(again, 1), lesson) != null, 5000);
        return ClassroomFragmentTest.dayList(again, 1);
    }

    @Test
    public void integratedLessonPickedForTodayStaysInTodaysPlan() {
        MainActivity a = ClassroomFragmentTest.openMain();
        RecyclerView list = today(a);
        // The add tile's face opens IntergrationCourseActivity, which Views.follow hands over as
        // the picker.
        ClassroomFragmentTest.click(ClassroomFragmentTest.cell(list, "添加新课件").findViewById(R.id.lesson_face));
        pick(Views.follow(a, IntergrationCourseActivity.class), "我爱我家", "我的家");
        // The tab shows the picked lesson without a restart, and the second check shows it again
        // after one.
        assertNotNull(ClassroomFragmentTest.cell(today(a), "我的家"));
        assertNotNull(ClassroomFragmentTest.cell(reopenedToday("我的家"), "我的家"));
    }

    @Test
    public void customLessonIsCreatedAndJoinsTodaysOtherLessons() {
        MainActivity a = ClassroomFragmentTest.openMain();
        Dialog sheet = otherPickers(a);
        ClassroomFragmentTest.click(sheet.findViewById(R.id.add_zdyhd_layout));
        CustomerCurseActivity custom = Views.follow(a, CustomerCurseActivity.class);
        ClassroomFragmentTest.click(custom.findViewById(R.id.right_next_text_layout));
        // The name is checked before the domain, so with both empty only the name toast appears.
        assertEquals("请输入课程名称", ShadowToast.getTextOfLatestToast());
        ((EditText) custom.findViewById(R.id.editText)).setText("户外寻宝");
        ClassroomFragmentTest.click(custom.findViewById(R.id.right_next_text_layout));
        assertEquals("请选择课程领域", ShadowToast.getTextOfLatestToast());
        ((RadioButton) custom.findViewById(R.id.focus_health)).setChecked(true);
        ClassroomFragmentTest.click(custom.findViewById(R.id.right_next_text_layout));
        ServerRule.waitFor(custom::isFinishing, 5000);
        assertTrue(custom.isFinishing());
        assertNotNull(ClassroomFragmentTest.cell(today(a), "户外寻宝"));
        assertNotNull(ClassroomFragmentTest.cell(reopenedToday("户外寻宝"), "户外寻宝"));
    }

    @Test
    public void activityPlanPickedJoinsTheDaysOtherLessonsOnce() {
        com.sytero.teacher.TestSession.login(com.sytero.teacher.TestSession.TEACHER);
        String today = com.yg.utils.TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        // Puts lesson 805/5 on today's plan before the app starts, so today's other lessons
        // already hold one item.
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "5", // a teaching resource planned elsewhere
                "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"805/5\"]}]");
        MainActivity a = ClassroomFragmentTest.openMain();
        ServerRule.waitFor(() -> ClassroomFragmentTest.cell(ClassroomFragmentTest.dayList(a, 1), "好饿的毛毛虫") != null, 5000);
        RecyclerView list = today(a);
        View plus = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View face = list.getChildAt(i).findViewById(R.id.other_lesson_face);
            // Skips the tile showing the pre-planned lesson, so the first other visible face is
            // the add tile.
            if (face != null && face.getVisibility() == View.VISIBLE && !Views.shows(list.getChildAt(i), "好饿的毛毛虫") && plus == null) plus = face;
        }
        ClassroomFragmentTest.click(plus);
        // From the sheet, add_hdfa_layout leads to CampaignPlanActivity.
        ClassroomFragmentTest.click(ShadowDialog.getLatestDialog().findViewById(R.id.add_hdfa_layout));
        pick(Views.follow(a, CampaignPlanActivity.class), "节日活动", "元旦联欢会");

        RecyclerView day = reopenedToday("元旦联欢会");
        assertNotNull(ClassroomFragmentTest.cell(day, "元旦联欢会"));
        // After the activity plan is added, the pre-planned lesson still appears in exactly one
        // view.
        assertEquals(1, Views.withText(day, "好饿的毛毛虫").size());
    }
}
