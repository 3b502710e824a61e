/*
 * A Robolectric test of the teaching-plan screen for today. Two plan entries for class 301 are
 * posted first: lesson 801 with type 1 and 804/2 with type 2. The screen is opened from the
 * classroom tab, one lesson is deleted, a custom lesson is added through the add sheet and
 * CustomerCurseActivity, and the plan is saved. The intent that first opened the screen is kept
 * and used again to build a fresh TeachPlanActivity, which must show what was saved. The helpers
 * lay out the plan RecyclerView before they search its text.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.yg.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teaching plan of a date: view, delete, add, save. */
@RunWith(RobolectricTestRunner.class)
public class TeachPlanActivityTest {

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

    private static boolean shows(TeachPlanActivity p, String text) {
        // Laying out the list first gives every row a view, so text in rows below the visible area
        // is found too.
        return Views.shows(Views.laidOut((RecyclerView) p.findViewById(R.id.recyclerview)), text);
    }

    /** the row of the plan list holding text */
    private static View row(TeachPlanActivity p, String text) {
        RecyclerView rv = Views.laidOut((RecyclerView) p.findViewById(R.id.recyclerview));
        List<android.widget.TextView> l = Views.withText(rv, text);
        // The last matching TextView is taken, and the code climbs to the ancestor whose parent is
        // the RecyclerView, which is the row. If nothing matches, get fails on index -1.
        View v = l.get(l.size() - 1);
        while (v.getParent() != rv) v = (View) v.getParent();
        return v;
    }

    @Test
    public void lessonDeletedAndCustomLessonAddedAreSavedForTheDay() {
        TestSession.login(TestSession.TEACHER);
        String today = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "1", "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"801\"]}]");
        // A second entry, of type 2, falls on the same date, and its lesson_id contains a slash;
        // both entries must show in the plan below.
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "2", "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"804/2\"]}]");
        MainActivity a = ClassroomFragmentTest.openMain();
        ClassroomFragmentTest.click(ClassroomFragmentTest.tab(a).findViewById(R.id.jxjh_btn));
        // peekNextStartedActivity leaves the intent queued so that follow can still take it; this
        // copy is reused at the end to rebuild the screen.
        Intent open = shadowOf(a).peekNextStartedActivity();
        TeachPlanActivity plan = Views.follow(a, TeachPlanActivity.class);
        ServerRule.waitFor(() -> shows(plan, "我的家"), 5000);
        assertTrue(shows(plan, "元旦联欢会"));

        ClassroomFragmentTest.click(row(plan, "我的家").findViewById(R.id.ibtn_delete));
        assertFalse(shows(plan, "我的家"));
        // After a delete, the save button tv_sure must be visible.
        assertEquals(View.VISIBLE, plan.findViewById(R.id.tv_sure).getVisibility());

        // Tapping the add row opens a bottom sheet, and add_zdyhd_layout in that sheet starts
        // CustomerCurseActivity.
        ClassroomFragmentTest.click(row(plan, "添加新课件"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ClassroomFragmentTest.click(sheet.findViewById(R.id.add_zdyhd_layout));
        CustomerCurseActivity custom = Views.follow(plan, CustomerCurseActivity.class);
        ((EditText) custom.findViewById(R.id.editText)).setText("户外寻宝");
        ((RadioButton) custom.findViewById(R.id.focus_health)).setChecked(true);
        ClassroomFragmentTest.click(custom.findViewById(R.id.right_next_text_layout));
        // Confirming the custom lesson finishes its screen, and only after that is the new entry
        // expected in the plan list.
        ServerRule.waitFor(custom::isFinishing, 5000);
        assertTrue(shows(plan, "户外寻宝"));

        ClassroomFragmentTest.click(plan.findViewById(R.id.tv_sure));
        ServerRule.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()), 5000);
        // The success toast text shows that the server accepted the save.
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

        // A new activity built from the original intent loads the plan again, so the asserts check
        // what was saved and not the old screen's state.
        TeachPlanActivity again = Robolectric.buildActivity(TeachPlanActivity.class, open).setup().get();
        ServerRule.waitFor(() -> shows(again, "元旦联欢会"), 5000);
        assertTrue(shows(again, "户外寻宝"));
        assertFalse(shows(again, "我的家"));
    }
}
