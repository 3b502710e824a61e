/*
 * Drives AttendanceActivity under Robolectric against the ServerRule class rule, signing in as the
 * teacher before each test. open() builds the screen and waits for the three-child grid. child()
 * finds a child's row by name, and tap() and assertState() act on that row: a tap toggles the
 * child between icon_attend and icon_absent. Saved state is checked by opening a second instance,
 * which must load it anew. The lock test first publishes today's evaluation with publishToday,
 * after which taps are refused.
 */
package com.sytero.teacher.ui.learningevaluation.attendance;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The day's attendance of the class: children toggled present/absent and saved, the
 * unsaved-changes prompt on leaving, and the lock once a report reached the parents.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest {

    /**
     * JUnit requires a class rule to be a public static field, so one ServerRule serves every test
     * in the class.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        // The tests save attendance and publish reports, so this runs before each sign-in to keep
        // each test's outcome independent of the tests that ran before it.
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
    }

    /** as the 考勤 menu of the observation page opens it: today, the current class */
    private static AttendanceActivity open() {
        // setup() takes the activity through create, start, resume and visible, so the grid's load
        // has already begun when the wait starts.
        AttendanceActivity screen = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)).setup().get();
        RecyclerView grid = screen.findViewById(R.id.rcv);
        // Three is the seeded class (小明, 小红, 小刚); also waiting for the progress dialog to close
        // keeps the assertions from reading rows while a request is still in flight.
        until(() -> grid.getAdapter().getItemCount() == 3 && !progressShown(), "attendance grid");
        return screen;
    }

    /**
     * Compares each row's txt_name, letting row() scroll and lay out every position; an unknown
     * name throws instead of returning -1, so a typo fails right here.
     */
    private static int child(AttendanceActivity screen, String name) {
        RecyclerView grid = screen.findViewById(R.id.rcv);
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++)
            if (name.equals(((TextView) row(grid, i).findViewById(R.id.txt_name)).getText().toString())) return i;
        throw new AssertionError("no child " + name);
    }

    /**
     * The click goes to the whole cell, which is what toggles attendance.
     */
    private static void tap(AttendanceActivity screen, String name) {
        click(row(screen.findViewById(R.id.rcv), child(screen, name)));
    }

    /**
     * Two Drawables loaded from the same resource share one ConstantState, so equal states mean
     * the ImageView shows that icon; the child's name is the failure message.
     */
    private static void assertState(AttendanceActivity screen, String name, int icon) {
        ImageView state = row(screen.findViewById(R.id.rcv), child(screen, name)).findViewById(R.id.image_attendance_state);
        assertEquals(name, RuntimeEnvironment.getApplication().getDrawable(icon).getConstantState(), state.getDrawable().getConstantState());
    }

    /**
     * Round trip: 小刚 starts present, one tap makes him absent, the toolbar's 保存 stores it, and a
     * fresh screen shows him absent while 小明, never tapped, stays present.
     */
    @Test
    public void aChildMarkedAbsentStaysAbsentAfterSaving() {
        AttendanceActivity screen = open();
        assertState(screen, "小刚", R.drawable.icon_attend);
        tap(screen, "小刚");
        assertState(screen, "小刚", R.drawable.icon_absent);
        click(find(screen.findViewById(R.id.toolbar), "保存"));
        // The toast is the completion signal; reopening before it would race the save.
        until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()), "saved");

        AttendanceActivity again = open();
        assertState(again, "小刚", R.drawable.icon_absent);
        assertState(again, "小明", R.drawable.icon_attend);
    }

    @Test
    public void leavingWithUnsavedChangesOffersToSaveThem() {
        AttendanceActivity screen = open();
        tap(screen, "小红");
        // With a change pending, back does not finish the screen but raises the unsaved-changes
        // dialog; its 保存 saves and then closes.
        screen.onBackPressed();
        press(dialog("宝贝的出勤情况尚未保存哦！"), "保存");
        until(screen::isFinishing, "closed after saving");

        // A fresh screen shows that the save landed before the close, not merely that the dialog
        // went away.
        assertState(open(), "小红", R.drawable.icon_absent);
    }

    @Test
    public void attendanceIsLockedOnceTheDaysReportReachedTheParents() {
        // Plans lesson 803 and publishes it now, which is the report reaching the parents.
        publishToday("803");
        AttendanceActivity screen = open();
        tap(screen, "小明");
        // Read right after the tap with no wait, so the refusal toast must come synchronously; the
        // icon must stay unchanged.
        assertEquals("当天已有报告发送至家长，不可以更改宝贝的出勤状态哦！", ShadowToast.getTextOfLatestToast());
        assertState(screen, "小明", R.drawable.icon_attend);
    }
}
