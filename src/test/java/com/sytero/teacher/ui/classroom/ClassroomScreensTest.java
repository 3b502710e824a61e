/*
 * Each test logs the teacher in and starts one screen from an Intent carrying the extras its
 * launcher would give. It acts on the screen, waits on ServerRule for the server's reply, then
 * checks whether the screen finished, the latest toast, and the label or account data the reply
 * changed. Teardown reuses ClassroomFragmentTest.closeScreens and its shared record of opened
 * controllers.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Binding a classroom box after its scan, one-key scheduling, joining a class or a
 * school from its QR page. Nothing in the app (or only a screen nothing starts) opens these, so
 * each starts from the Intent its launcher builds.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomScreensTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        // Goes through ClassroomFragmentTest's static list, which holds only controllers made by
        // openMain.
        new ClassroomFragmentTest().closeScreens();
    }

    /**
     * Extras come as key, value pairs. For example, open(X, "serial", "BOX0001", "class_id",
     * "302") puts two String extras. An odd count throws ArrayIndexOutOfBoundsException on the
     * missing value.
     */
    private static <T extends Activity> T open(Class<T> screen, String... extras) {
        TestSession.login(TestSession.TEACHER);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        // setup() runs the screen up to resumed, and the controller is not recorded anywhere.
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    private static void tapClass(BoxSelectClassActivity box, String name) {
        ListView list = box.findViewById(R.id.list_view);
        // Laid out first so rows exist for Views.clickRow. The assertion fails if no row shows the
        // name.
        Views.laidOut(list);
        assertTrue(Views.clickRow(list, name));
    }

    @Test
    public void scannedBoxIsBoundToTheTappedClass() {
        // the scan of box BOX0001 that is bound to class 302 (CaptureActivity's launch)
        BoxSelectClassActivity box = open(BoxSelectClassActivity.class, "serial", "BOX0001", "class_id", "302");
        // 小二班 is class 302 in the class-switch test, the class this box is already bound to, so
        // the tap brings up a notice instead of binding.
        tapClass(box, "小二班");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(Views.shows(notice.getWindow().getDecorView(), "盒子已经绑定班级"));
        // Dismissed so the notice does not sit over the list for the next tap.
        notice.dismiss();
        tapClass(box, "小一班");
        // Binding to another class is answered asynchronously; success finishes the screen and
        // leaves a toast.
        ServerRule.waitFor(box::isFinishing, 5000);
        assertTrue(box.isFinishing());
        assertEquals("绑定盒子成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownBoxIsRefused() {
        BoxSelectClassActivity box = open(BoxSelectClassActivity.class, "serial", "NOSUCHBOX", "class_id", "302");
        tapClass(box, "小一班");
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        // A refused serial leaves the screen open. Only the presence of a toast is checked, not
        // its text.
        assertFalse(box.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneKeySchedulingNeedsAFirstDayThenSchedules() {
        // as ClassPlanActivity's "重新排课" opens it
        TestSession.login(TestSession.TEACHER);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PlanLessonActivity.class)
                .putExtra("gradeName", "小一班").putExtra("class_id", "301").putExtra("isIndex", false);
        PlanLessonActivity plan = Robolectric.buildActivity(PlanLessonActivity.class, i).setup().get();
        assertEquals("小一班", ((TextView) plan.findViewById(R.id.grade_name)).getText().toString());
        ClassroomFragmentTest.click(plan.findViewById(R.id.onekey_plan));
        // With no first day chosen, the button only shows a toast.
        assertEquals("请选择第一天上课时间", ShadowToast.getTextOfLatestToast());
        ClassroomFragmentTest.click(plan.findViewById(R.id.date_tips_layout));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirming the picker unchanged fills choice_date_text with a yyyy-MM-dd date.
        ClassroomFragmentTest.click(picker.findViewById(R.id.tv_confirm));
        String day = ((TextView) plan.findViewById(R.id.choice_date_text)).getText().toString();
        assertTrue(day, day.matches("\\d{4}-\\d{2}-\\d{2}"));
        // Cleared first so the final check proves this scheduling set the static flag.
        ClassroomFragment.isOneKey = false;
        ClassroomFragmentTest.click(plan.findViewById(R.id.onekey_plan));
        ServerRule.waitFor(plan::isFinishing, 5000);
        assertTrue(plan.isFinishing());
        assertTrue(ClassroomFragment.isOneKey); // the classroom tab reloads its day plans when shown again
    }

    @Test
    public void classRoomPageShowsTheClassAndJoiningItAddsItToTheAccount() {
        ClassRoomInfoActivity room = open(ClassRoomInfoActivity.class, "class_id", "303");
        // The page loads the class by id, so the test waits until the name appears anywhere in the
        // window before checking the labels.
        ServerRule.waitFor(() -> Views.shows(room.getWindow().getDecorView(), "中一班"), 5000);
        assertEquals("班级名称：中一班", ((TextView) room.findViewById(R.id.grade_name)).getText().toString());
        assertEquals("幼儿园：阳光幼儿园", ((TextView) room.findViewById(R.id.school_name)).getText().toString());
        ClassroomFragmentTest.click(room.findViewById(R.id.add_classroom));
        ServerRule.waitFor(room::isFinishing, 5000);
        // Joining finishes the page and starts MainActivity.
        assertEquals(MainActivity.class.getName(), Views.nextName(room));
        boolean joined = false;
        for (com.caldedex.controller.bean.AccountBean.Data.ClassRoomBean c : AccountManager.getInitialize().getApplyPassClassData()) {
            // Any class in the account's list with id 303 counts as joined.
            joined |= "303".equals(c.class_id);
        }
        assertTrue(joined);
    }

    @Test
    public void schoolPageShowsTheSchoolAndJoinsIt() {
        SchoolInfoActivity school = open(SchoolInfoActivity.class, "school_id", "101");
        // Waits until the school name label shows the name loaded for school 101.
        ServerRule.waitFor(() -> "阳光第二幼儿园".equals(((TextView) school.findViewById(R.id.school_name)).getText().toString()), 5000);
        assertEquals("阳光第二幼儿园", ((TextView) school.findViewById(R.id.school_name)).getText().toString());
        ClassroomFragmentTest.click(school.findViewById(R.id.add_school));
        ServerRule.waitFor(school::isFinishing, 5000);
        assertEquals("加入学校成功", ShadowToast.getTextOfLatestToast());
    }
}
