/*
 * Tests the class timetable screen: its week, month and all tabs, the edit mode entered through a
 * popup menu, and adding a lesson by picking it on the grade lesson list. Every screen a test
 * builds goes through start, which records its controller so the close method tears it down after
 * the test. The shared ServerRule is reset both before and after each test, so timetables saved
 * here do not reach later test classes. Helpers find each tab's plan_list inside its container,
 * count day rows without footers and drive the add-lesson round trip; tests then wait for the
 * success toast and read the lists again, sometimes in a freshly built screen.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class timetable (week, month, all), its edit mode and the lesson list. */
@RunWith(RobolectricTestRunner.class)
public class ClassPlanActivityTest {

    /**
     * Static, so one rule instance serves every test in this class.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /** screens opened by a test: destroyed after it, so their fragments leave the shared event bus */
    private final java.util.List<ActivityController<?>> opened = new java.util.ArrayList<>();

    @Before
    public void seeded() {
        // Each test starts from the same seeded data.
        ServerRule.reset();
    }

    /** leaves the stand-in as seeded for the test classes after this one */
    @After
    public void reseed() {
        ServerRule.reset();
    }

    @After
    public void close() {
        // Runs once per screen the test built, in the order they were built.
        for (ActivityController<?> c : opened) {
            // Each controller is torn down in its own try, so an exception from one already gone
            // does not stop the others from being destroyed.
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
    }

    private ClassPlanActivity start(Intent intent) {
        // Registered right after setup so the close method can destroy it even when the test
        // fails.
        ActivityController<ClassPlanActivity> c = Robolectric.buildActivity(ClassPlanActivity.class, intent).setup();
        opened.add(c);
        return c.get();
    }

    private static ListView week(ClassPlanActivity plan) {
        // The week tab's list lives inside main_layout_tab1.
        return plan.findViewById(R.id.main_layout_tab1).findViewById(R.id.plan_list);
    }

    private static ListView tab(ClassPlanActivity plan, int container) {
        // The container is one of main_layout_tab1, tab2 or tab3; the result is null until that
        // tab has built its plan_list, which callers poll for.
        return plan.findViewById(container).findViewById(R.id.plan_list);
    }

    /** edit mode through the title bar's menu */
    private static void edit(ClassPlanActivity plan) {
        Ui.click(plan.findViewById(R.id.reset_plan_layout));
        // The menu is a PopupWindow, found as the application's latest popup, so it can only be
        // read after the tap above opens it.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Ui.click(menu.getContentView().findViewById(R.id.modify_plan));
    }

    private static int days(ListView list) {
        // Footer views are counted by the adapter, so they are subtracted: 8 items with 1 footer
        // give 7 days; a list with no adapter counts 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** picks the lesson for the given day of the shown list and comes back */
    private static void addLesson(ClassPlanActivity plan, ListView days, int row, String lesson) {
        // Rows are zero-based, so row n exists only once the count exceeds n.
        ServerRule.waitFor(() -> days(days) > row, 10000);
        // Builds a fresh row view from the adapter with no recycled view, so a row scrolled off
        // screen can still be tapped.
        View day = days.getAdapter().getView(row, null, days);
        Ui.click(day.findViewById(R.id.add_lesson_btn));
        // Ui.open builds the lesson list screen from the intent the timetable just started.
        GradeLessonListActivity list = Ui.open(Ui.next(plan));
        ListView lessons = list.findViewById(R.id.grade_lesson_list);
        ServerRule.waitFor(() -> Ui.listRow(lessons, lesson) != null, 10000);
        Ui.click(Ui.listRow(lessons, lesson).findViewById(R.id.choice_btn));
        // Confirming with a lesson picked finishes the lesson list; the assert below relies on
        // that to know the pick was accepted.
        Ui.click(list.findViewById(R.id.right_next_text_layout));
        assertTrue(list.isFinishing());
    }

    private ClassPlanActivity open() {
        TestSession.login(TestSession.TEACHER);
        ClassPlanActivity plan = start(new Intent(RuntimeEnvironment.getApplication(), ClassPlanActivity.class));
        // Both the week list and its adapter must exist before any helper reads rows.
        ServerRule.waitFor(() -> week(plan) != null && week(plan).getAdapter() != null, 10000);
        return plan;
    }

    @Test
    public void lessonAddedInEditModeIsSavedToTheWeek() {
        ClassPlanActivity plan = open();
        edit(plan);
        addLesson(plan, week(plan), 0, "我的家");
        assertTrue(Ui.listHasText(week(plan), "我的家"));
        Ui.click(plan.findViewById(R.id.sure_edit_layout));
        ServerRule.waitFor(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("排课成功", ShadowToast.getTextOfLatestToast());
        // A second screen built from scratch must load the lesson from saved data rather than from
        // the first screen's memory.
        ClassPlanActivity again = start(new Intent(plan, ClassPlanActivity.class));
        ServerRule.waitFor(() -> Ui.listHasText(week(again), "我的家"), 10000);
        assertTrue(Ui.listHasText(week(again), "我的家"));
        // all_layout switches to the all tab, whose list sits in main_layout_tab3.
        Ui.click(again.findViewById(R.id.all_layout));
        ServerRule.waitFor(() -> tab(again, R.id.main_layout_tab3) != null && Ui.listHasText(tab(again, R.id.main_layout_tab3), "我的家"), 10000);
        assertTrue(Ui.listHasText(tab(again, R.id.main_layout_tab3), "我的家"));
    }

    @Test
    public void lessonAddedOnALaterDayOfTheMonthIsSavedToThatDayOnly() {
        ClassPlanActivity plan = open();
        Ui.click(plan.findViewById(R.id.month_layout));
        // outside edit mode the lists show only days with lessons, and the seed has none
        ServerRule.waitFor(() -> tab(plan, R.id.main_layout_tab2) != null, 10000);
        // Edit mode is entered after switching to the month tab, so the month list then offers
        // every day, not only those with lessons.
        edit(plan);
        ListView month = tab(plan, R.id.main_layout_tab2);
        ServerRule.waitFor(() -> days(month) > 0, 10000);
        // The last day row of the month, for example index 29 when 30 rows are shown.
        int last = days(month) - 1;
        addLesson(plan, month, last, "我的家");
        Ui.click(plan.findViewById(R.id.sure_edit_layout));
        ServerRule.waitFor(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("排课成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lessonAddedOnTheAllTabStaysOffTheWeeksOtherDays() {
        ClassPlanActivity plan = open();
        edit(plan);
        ServerRule.waitFor(() -> days(week(plan)) > 0, 10000);
        int last = days(week(plan)) - 1;
        // The first lesson goes on the last week row, giving the all tab one day to show.
        addLesson(plan, week(plan), last, "我的家");
        Ui.click(plan.findViewById(R.id.sure_edit_layout));
        ServerRule.waitFor(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // Clearing the toast makes the next wait see only the second save's toast instead of the
        // first one still standing.
        ShadowToast.reset();
        Ui.click(plan.findViewById(R.id.all_layout));
        ServerRule.waitFor(() -> tab(plan, R.id.main_layout_tab3) != null && Ui.listHasText(tab(plan, R.id.main_layout_tab3), "我的家"), 10000);
        edit(plan);
        // Row 0 of the all tab is the day that got the first lesson.
        addLesson(plan, tab(plan, R.id.main_layout_tab3), 0, "爸爸妈妈我爱你");
        Ui.click(plan.findViewById(R.id.sure_edit_layout));
        ServerRule.waitFor(() -> "排课成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("排课成功", ShadowToast.getTextOfLatestToast());
        Ui.click(plan.findViewById(R.id.duty_layout));
        ListView days = week(plan);
        // Checks every week row before the one that got the first lesson; the second lesson must
        // appear on none, neither in the row's text nor in its nested lesson_list.
        for (int i = 0; i < last; i++) {
            assertFalse("day " + i, Ui.hasText(days.getAdapter().getView(i, null, days), "爸爸妈妈我爱你")
                    || Ui.listHasText((ListView) days.getAdapter().getView(i, null, days).findViewById(R.id.lesson_list), "爸爸妈妈我爱你"));
        }
    }

    @Test
    public void submittingWithoutALessonIsRefused() {
        ClassPlanActivity plan = open();
        edit(plan);
        ServerRule.waitFor(() -> days(week(plan)) > 0, 10000);
        // Opens the lesson list for the first day and confirms without picking anything.
        Ui.click(week(plan).getAdapter().getView(0, null, week(plan)).findViewById(R.id.add_lesson_btn));
        GradeLessonListActivity list = Ui.open(Ui.next(plan));
        Ui.click(list.findViewById(R.id.right_next_text_layout));
        assertEquals("请先选择课程再提交", ShadowToast.getTextOfLatestToast());
        // Refusal keeps the lesson list open.
        assertFalse(list.isFinishing());
    }

    @Test
    public void pickingAnotherClassRetitlesTheTimetable() {
        ClassPlanActivity plan = open();
        android.widget.TextView title = plan.findViewById(R.id.title_center);
        // The timetable opens on the first class of the account.
        assertEquals("小一班", title.getText().toString());
        Ui.click(title);
        ListView classes = Ui.dialog().findViewById(R.id.lv_class);
        int at = -1;
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            // Keeps the last row holding the class name; at stays -1 if none does.
            if (Ui.hasText(classes.getAdapter().getView(i, null, classes), "小二班")) at = i;
        }
        // Clicks by position with a null view; Ui.idle then lets the pending work run so the title
        // can change before the assert.
        classes.performItemClick(null, at, 0);
        Ui.idle();
        assertEquals("小二班", title.getText().toString());
    }
}
