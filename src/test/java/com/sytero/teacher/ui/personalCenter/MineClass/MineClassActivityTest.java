/*
 * Robolectric tests of MineClassActivity, run against the server that the ServerRule class rule
 * provides; it is reset before and after each test. Most tests start class 301 through open().
 * open() passes the class id as an extra and waits until the member list shows a row for 小明.
 * Assertions then look up rows with Ui.row, which lays the RecyclerView out and searches its
 * visible text. They also check the next started Intent with Ui.next or Ui.nextName; each call
 * takes that Intent off the shadow activity, so it sees only what the latest click started.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.babymanager.AddBabyActivity;
import com.caldedex.controller.http.retrofit2.HttpStore;
import com.sytero.teacher.ui.classmanage.ClassManangeApi;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateFragment;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.personalCenter.Ui;
import com.sytero.teacher.ui.qrcodeshare.ClassQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My classes (pick a class, add a class) and the class members list. */
@RunWith(RobolectricTestRunner.class)
public class MineClassActivityTest {

    /**
     * One rule serves every test in the class; the per-test reset below keeps each test's changes,
     * such as the join application, from reaching the next.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /** leaves the stand-in as seeded for the test classes after this one */
    @After
    public void reseed() {
        ServerRule.reset();
    }

    /**
     * Only suits a class whose member list has a 小明 row: open("302") would wait for a row that
     * test pickingAnotherClassShowsItsMembers shows is absent.
     */
    private static MineClassActivity open(String classId) {
        Intent intent = new Intent().putExtra("class_id", classId);
        MineClassActivity activity = TestSession.start(MineClassActivity.class, intent);
        // members() can return null until the content placed in fl_content has its list, so that
        // check must come before Ui.row is called.
        ServerRule.waitFor(() -> members(activity) != null && Ui.row(members(activity), "小明") != null, 10000);
        return activity;
    }

    private static RecyclerView members(MineClassActivity activity) {
        // The lookup is scoped to the fl_content container, so the result is the list shown inside
        // that container.
        return activity.findViewById(R.id.fl_content).findViewById(R.id.rcv);
    }

    @Test
    public void showsTheClassTeachersAndBabies() {
        MineClassActivity activity = open("301");
        // tv_change_park carries the name of the selected class, 小一班 for id 301.
        assertEquals("小一班", ((TextView) activity.findViewById(R.id.tv_change_park)).getText().toString());
        RecyclerView rv = members(activity);
        assertNotNull(Ui.row(rv, "李老师"));
        assertNotNull(Ui.row(rv, "张老师"));
        assertNotNull(Ui.row(rv, "小红"));
        assertNotNull(Ui.row(rv, "小刚"));
        // 小丽 is a member of 小二班, so her absence shows the list holds only class 301.
        assertNull(Ui.row(rv, "小丽"));
    }

    @Test
    public void pickingAnotherClassShowsItsMembers() {
        MineClassActivity activity = open("301");
        ExpandView picker = activity.findViewById(R.id.expandView);
        // The string is the failure message: the picker must start hidden.
        assertTrue("the class picker is drawn open before a tap", picker.getVisibility() != View.VISIBLE);
        Ui.click(activity.findViewById(R.id.layout_change_park));
        // Runs main-looper tasks posted up to one second ahead, so delayed work from the tap
        // finishes before visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, picker.getVisibility());
        RecyclerView classes = picker.getRecyclerView();
        Ui.click(Ui.row(classes, "小二班"));
        // Picking a class reloads the members from the server, so the assertions wait for 小丽 to
        // appear.
        ServerRule.waitFor(() -> Ui.row(members(activity), "小丽") != null, 10000);
        assertEquals("小二班", ((TextView) activity.findViewById(R.id.tv_change_park)).getText().toString());
        assertNotNull(Ui.row(members(activity), "小丽"));
        // 小明 must be gone: the new class's rows replace the old ones instead of being added to
        // them.
        assertNull(Ui.row(members(activity), "小明"));
    }

    @Test
    public void pendingClassShowsItsAuditState() {
        TestSession.login(TestSession.TEACHER);
        // 李老师 applies to 中一班 through the app's class API, as the join screen sends it
        HttpStore.getInstance().createApi(ClassManangeApi.class).joinClassApply(AccountManager.getInitialize().getToken(), "李",
                "[{\"class_id\":\"303\",\"position\":\"配班老师\"}]", 0).blockingFirst();
        // open() is not used here: class 303 shows the audit-state fragment instead of a member
        // list, so open() would keep waiting for a 小明 row that never comes.
        MineClassActivity activity = Robolectric.buildActivity(MineClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineClassActivity.class).putExtra("class_id", "303")).setup().get();
        ServerRule.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) != null, 10000);
        assertEquals("中一班", ((TextView) activity.findViewById(R.id.tv_change_park)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof JoinClassAuditStateFragment);
    }

    @Test
    public void teacherAwaitingApprovalIsSentToTheAuditScreen() {
        // This account is logged in with no class_id extra, and the screen is expected to hand off
        // to the audit screen.
        TestSession.login("13900000004");
        MineClassActivity activity = Robolectric.buildActivity(MineClassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MineClassActivity.class)).setup().get();
        // The one-element array lets the lambda keep the name it found; calling nextName again
        // would take the next Intent instead, not the same one.
        String[] next = new String[1];
        ServerRule.waitFor(() -> (next[0] = Ui.nextName(activity)) != null, 10000);
        assertEquals(JoinClassAuditStateActivity.class.getName(), next[0]);
    }

    @Test
    public void addClassOpensClassSelection() {
        MineClassActivity activity = open("301");
        Ui.click(activity.findViewById(R.id.layout_add_park));
        assertEquals(JoinSelectClassActivity.class.getName(), Ui.nextName(activity));
    }

    @Test
    public void teacherPhoneDialsTheTeacher() {
        MineClassActivity activity = open("301");
        // txt_phone is looked up inside 张老师's row, so the tap dials that teacher; the number
        // checked below comes from the server's data.
        Ui.click(Ui.row(members(activity), "张老师").findViewById(R.id.txt_phone));
        Intent dial = Ui.next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getData().toString());
    }

    @Test
    public void babyRowOpensItsProfileAndInviteOpensTheClassQr() {
        MineClassActivity activity = open("301");
        // The tap lands on the row's root view. The Intent must carry 小红's id, 3002, as
        // key_baby_id.
        Ui.click(Ui.row(members(activity), "小红").findViewById(R.id.root));
        Intent baby = Ui.next(activity);
        assertEquals(BabyInfoActivity.class.getName(), baby.getComponent().getClassName());
        assertEquals("3002", baby.getStringExtra("key_baby_id"));
        // 邀请老师 and 添加宝贝 are action rows in the same list, each with its own invite view; each
        // nextName call reads only the Intent started by the click just before it.
        Ui.click(Ui.row(members(activity), "邀请老师").findViewById(R.id.invite));
        assertEquals(ClassQRCodeActivity.class.getName(), Ui.nextName(activity));
        Ui.click(Ui.row(members(activity), "添加宝贝").findViewById(R.id.invite));
        assertEquals(AddBabyActivity.class.getName(), Ui.nextName(activity));
    }
}
