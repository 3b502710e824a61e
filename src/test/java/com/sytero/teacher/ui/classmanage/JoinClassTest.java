/*
 * Covers joining a class for a teacher who is not in one yet. The flow runs from the join screen,
 * through applying to a school's classes with a job for each, to viewing, switching, cancelling
 * and remaking applications, dialling the hotline and logging out. Tests log in through
 * TestSession and open each next screen from the Intent the previous screen started, using the
 * Steps helpers. The class picker's result is handed back to the application screen by hand, as
 * the platform does for startActivityForResult. The server is reset before each test, so
 * applications made or cancelled in one test do not affect the next.
 */
package com.sytero.teacher.ui.classmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.http.retrofit2.HttpStore;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.StartAppActivity;
import com.sytero.teacher.ui.common.view.ExpandView;
import com.sytero.teacher.ui.login.LoginActivity;
import com.sytero.teacher.ui.login.Steps;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start joining a class (scan or call support), the join application with classes
 * and jobs, my applications (switch, cancel with a reason, re-apply), the hotline, logout.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JoinClassTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * A phone with no seeded class or application, so its login lands on the join screen, as start
     * asserts.
     */
    private static final String NEW_TEACHER = "13900000066";

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    private static JoinSelectClassActivity start(String phone) {
        // Fails at once if login routed this phone anywhere other than the join screen.
        Intent next = TestSession.login(phone);
        assertEquals(JoinSelectClassActivity.class.getName(), next.getComponent().getClassName());
        return Steps.open(JoinSelectClassActivity.class, next);
    }

    /**
     * The scan of the kindergarten's code: the scanner opens, and what it does with a school code
     * (CaptureActivity.decode, covered by its own test) is to open the application for that school.
     */
    private static Intent scanSchoolCode(JoinSelectClassActivity start) {
        Steps.click(start.findViewById(R.id.scan_kindergarten));
        Intent scanner = Steps.next(start);
        assertEquals(CaptureActivity.class.getName(), scanner.getComponent().getClassName());
        CaptureActivity capture = Steps.open(CaptureActivity.class, scanner);
        // Drops whatever the scanner has started so far, so Steps.next below returns only the
        // application that the launch call starts.
        Steps.forgetStartedScreens(capture);
        // Launches the application for school "100" the way a decoded school code would.
        JoinClassApplyActivity.launch(capture, "100", null);
        return Steps.next(capture);
    }

    /** picks a class in the class picker the application opened */
    private static void pickClass(JoinClassApplyActivity apply, String className) {
        // The application screen starts the picker for a result, so the picker's Intent comes from
        // the shadow's for-result queue.
        ShadowActivity.IntentForResult pick = shadowOf(apply).getNextStartedActivityForResult();
        assertEquals(SelectClassActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectClassActivity picker = Steps.open(SelectClassActivity.class, pick.intent);
        RecyclerView rv = picker.findViewById(R.id.recyclerview);
        // The picker's classes load from the server; a known row is checked before the wanted one
        // is tapped.
        ServerRule.waitFor(() -> rv.getAdapter().getItemCount() > 0, 10000);
        assertNotNull(Steps.row(rv, "中班"));
        Steps.click(Steps.row(rv, className).findViewById(R.id.rl_root));
        // Tapping a class finishes the picker with its choice.
        assertTrue(picker.isFinishing());
        // Delivers that choice back into the application screen as onActivityResult would.
        Steps.result(apply, pick.intent, picker);
    }

    private static void pickJob(String job) {
        Dialog wheel = Steps.dialog();
        NumberPicker picker = find(wheel.getWindow().getDecorView(), NumberPicker.class);
        // The wheel's displayed values are job names. The job's index in that list is set as the
        // value, then confirm closes the dialog.
        picker.setValue(java.util.Arrays.asList(picker.getDisplayedValues()).indexOf(job));
        Steps.click(wheel.findViewById(R.id.tv_confirm));
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the type, or
     * null when there is none.
     */
    private static <V extends View> V find(View v, Class<V> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        return null;
    }

    private static JoinClassAuditStateActivity audit(Intent intent) {
        JoinClassAuditStateActivity audit = Steps.open(JoinClassAuditStateActivity.class, intent);
        // The button being shown and the class name being filled together mean the application has
        // loaded from the server.
        ServerRule.waitFor(() -> {
            TextView b = audit.findViewById(R.id.tv_btn);
            return b != null && b.isShown() && ((TextView) audit.findViewById(R.id.tv_class)).getText().length() > 0;
        }, 10000);
        return audit;
    }

    @Test
    public void aNewTeacherScansTheSchoolCodeAndAppliesForTwoClassesWithAJobEach() throws Exception {
        JoinSelectClassActivity start = start(NEW_TEACHER);
        JoinClassApplyActivity apply = Steps.open(JoinClassApplyActivity.class, scanSchoolCode(start));
        ServerRule.waitFor(() -> ((TextView) apply.findViewById(R.id.tv_park_name)).getText().length() > 0, 10000);
        assertEquals("阳光幼儿园", ((TextView) apply.findViewById(R.id.tv_park_name)).getText().toString());
        assertEquals("广东省深圳市南山区科技园路1号", ((TextView) apply.findViewById(R.id.tv_park_address)).getText().toString());
        // With no class chosen, submit is off.
        assertFalse(apply.findViewById(R.id.button).isEnabled());

        Steps.click(apply.findViewById(R.id.tv_class));
        pickClass(apply, "小一班");
        // Adds a second class row, so the chosen list holds 2 items; the second row's class field
        // opens the picker again.
        Steps.click(apply.findViewById(R.id.layout_add_class));
        RecyclerView chosen = apply.findViewById(R.id.recyclerview);
        Steps.laidOut(chosen);
        assertEquals(2, chosen.getAdapter().getItemCount());
        Steps.click(chosen.getChildAt(1).findViewById(R.id.tv_add_class_name));
        pickClass(apply, "小二班");
        Steps.laidOut(chosen);
        Steps.click(chosen.getChildAt(0).findViewById(R.id.tv_add_class_job));
        pickJob("主班老师");
        ((EditText) ((com.sytero.teacher.ui.common.view.EditTextHintView) apply.findViewById(R.id.edit_name)).getEditView()).setText("周");
        // Only the first class has a job so far, so a typed name alone does not enable submit.
        assertFalse("a class without a job", apply.findViewById(R.id.button).isEnabled());
        Steps.laidOut(chosen);
        Steps.click(chosen.getChildAt(1).findViewById(R.id.tv_add_class_job));
        pickJob("副班老师");
        Steps.laidOut(chosen);
        assertTrue(Steps.shows(chosen.getChildAt(0), "小一班") && Steps.shows(chosen.getChildAt(0), "主班老师"));
        assertTrue(Steps.shows(chosen.getChildAt(1), "小二班") && Steps.shows(chosen.getChildAt(1), "副班老师"));
        assertTrue(apply.findViewById(R.id.button).isEnabled());

        // Submitting opens the application state and finishes both the application screen and the
        // join screen below it.
        Steps.click(apply.findViewById(R.id.button));
        Intent state = Steps.next(apply);
        assertEquals(JoinClassAuditStateActivity.class.getName(), state.getComponent().getClassName());
        assertTrue(apply.isFinishing());
        assertTrue(start.isFinishing());

        // my applications: the hint, the first one, and a switch to the other
        JoinClassAuditStateActivity audit = audit(state);
        // The dialog shown on arrival confirms that the school received the application.
        Dialog hint = ShadowDialog.getLatestDialog();
        assertTrue(Steps.shows(hint.getWindow().getDecorView(), "阳光幼儿园已收到您的入班申请"));
        assertEquals("小一班", ((TextView) audit.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("主班老师", ((TextView) audit.findViewById(R.id.tv_jobs)).getText().toString());
        // The surname typed above is shown with a suffix added.
        assertEquals("周老师", ((TextView) audit.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("取消申请", ((TextView) audit.findViewById(R.id.tv_btn)).getText().toString());
        // The switcher lists both applications; picking the second reloads the screen with its
        // class and job.
        Steps.click(audit.findViewById(R.id.layout_change_park));
        RecyclerView parks = ((ExpandView) audit.findViewById(R.id.expandView)).getRecyclerView();
        Steps.laidOut(parks);
        assertEquals(2, parks.getAdapter().getItemCount());
        Steps.click(Steps.row(parks, "小二班"));
        ServerRule.waitFor(() -> "小二班".contentEquals(((TextView) audit.findViewById(R.id.tv_class)).getText()), 10000);
        assertEquals("副班老师", ((TextView) audit.findViewById(R.id.tv_jobs)).getText().toString());
    }

    @Test
    public void aPendingApplicationIsCancelledWithAReason() {
        // A seeded account with a pending application for class 303.
        JoinClassAuditStateActivity audit = audit(TestSession.login("13900000004"));
        assertEquals("您已申请加入中一班，请等待审核", ((TextView) audit.findViewById(R.id.tv_audit_state)).getText().toString());
        Steps.click(audit.findViewById(R.id.tv_btn));
        Dialog causes = Steps.dialog();
        RadioGroup group = causes.findViewById(R.id.rg_cause);
        // The cancel dialog offers three reasons.
        assertEquals(3, group.getChildCount());
        group.check(3); // 其他: the reason is typed
        Steps.click(causes.findViewById(R.id.tv_submit));
        // The typed-reason choice with nothing typed is refused with a toast, and the dialog stays
        // open.
        assertEquals("请填写取消原因！", Steps.toast("请填写取消原因！"));
        assertTrue(causes.isShowing());
        // Another reason needs no text, so submit closes the dialog and cancels the application.
        group.check(2);
        Steps.click(causes.findViewById(R.id.tv_submit));
        assertFalse(causes.isShowing());
        assertEquals("取消入班申请成功", Steps.toast("取消入班申请成功"));
        // nothing left to wait for: back to joining a class
        assertEquals(JoinSelectClassActivity.class.getName(), Steps.nextName(audit));
        assertTrue(audit.isFinishing());
        // Logging in again lands on the join screen, which shows that the cancellation reached the
        // server.
        assertEquals(JoinSelectClassActivity.class.getName(), TestSession.login("13900000004").getComponent().getClassName());
    }

    @Test
    public void cancellingTheApplicationTheScreenWasOpenedForShowsTheRemainingOne() {
        Intent pending = TestSession.login("13900000004"); // 中一班 (303) waits for approval
        // Sends a second application directly through the API with the stored token; blockingFirst
        // waits for the server's answer.
        HttpStore.getInstance().createApi(ClassManangeApi.class) // and, applied for elsewhere, 小一班 (301)
                .joinClassApply(Steps.prefs().getString(LocalPreferencesHelper.ACCESS_TOKEN), "陈",
                        "[{\"class_id\":\"301\",\"position\":\"主班老师\"}]", 0).blockingFirst();
        JoinClassAuditStateActivity audit = audit(pending.putExtra("class_id", "303")); // as a scanned class code opens it
        assertEquals("中一班", ((TextView) audit.findViewById(R.id.tv_class)).getText().toString());
        Steps.click(audit.findViewById(R.id.tv_btn));
        Dialog causes = Steps.dialog();
        ((RadioGroup) causes.findViewById(R.id.rg_cause)).check(2);
        Steps.click(causes.findViewById(R.id.tv_submit));
        // After 303 is cancelled, the screen stays open and shows the remaining application.
        ServerRule.waitFor(() -> "小一班".contentEquals(((TextView) audit.findViewById(R.id.tv_class)).getText()), 10000);
        assertEquals("小一班", ((TextView) audit.findViewById(R.id.tv_class)).getText().toString());
    }

    @Test
    public void aRefusedApplicationIsMadeAgainFromItsDetails() {
        // The pending application is refused on the server before this login.
        Steps.decide("陈老师", false);
        JoinClassAuditStateActivity audit = audit(TestSession.login("13900000004"));
        assertTrue(((TextView) audit.findViewById(R.id.tv_audit_state)).getText().toString().contains("未通过"));
        assertEquals("重新申请", ((TextView) audit.findViewById(R.id.tv_btn)).getText().toString());
        // Re-applying opens the application form filled from the refused one.
        Steps.click(audit.findViewById(R.id.tv_btn));
        Intent again = Steps.next(audit);
        JoinClassApplyActivity apply = Steps.open(JoinClassApplyActivity.class, again);
        assertEquals("中一班", ((TextView) apply.findViewById(R.id.tv_class)).getText().toString());
        assertEquals("主班老师", ((TextView) apply.findViewById(R.id.tv_jobs)).getText().toString());
        assertEquals("阳光幼儿园", ((TextView) apply.findViewById(R.id.tv_park_name)).getText().toString());
        Steps.click(apply.findViewById(R.id.tv_jobs));
        // Changes the job, then resubmits; the new pending application must carry the new job.
        pickJob("副班老师");
        assertTrue(apply.findViewById(R.id.button).isEnabled());
        Steps.click(apply.findViewById(R.id.button));
        Intent state = Steps.next(apply);
        assertEquals(JoinClassAuditStateActivity.class.getName(), state.getComponent().getClassName());
        JoinClassAuditStateActivity pending = audit(state);
        assertEquals("取消申请", ((TextView) pending.findViewById(R.id.tv_btn)).getText().toString());
        assertEquals("副班老师", ((TextView) pending.findViewById(R.id.tv_jobs)).getText().toString());
    }

    @Test
    public void theHotlineIsDialledFromTheJoinScreenAndFromAnApplication() {
        JoinSelectClassActivity start = start(NEW_TEACHER);
        Steps.click(start.findViewById(R.id.contact_us));
        Dialog ask = Steps.dialog();
        assertTrue(Steps.shows(ask.getWindow().getDecorView(), "是否拨打客服电话？"));
        Steps.click(Steps.withText(ask.getWindow().getDecorView(), "拨打"));
        Intent dial = Steps.next(start);
        // The hotline opens the dialler with a tel: URI and does not place the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000000", dial.getData().toString());

        // The same dialog and dial Intent are reached from an application's details.
        JoinClassAuditStateActivity audit = audit(TestSession.login("13900000004"));
        Steps.click(audit.findViewById(R.id.tv_iphone));
        Dialog again = Steps.dialog();
        Steps.click(Steps.withText(again.getWindow().getDecorView(), "拨打"));
        assertEquals("tel:13800000000", Steps.next(audit).getData().toString());
    }

    @Test
    public void loggingOutFromTheJoinScreenClearsTheSessionAndShowsTheStart() {
        JoinSelectClassActivity start = start(NEW_TEACHER);
        TextView logout = start.findViewById(R.id.txt_right);
        assertEquals("退出登录", logout.getText().toString());
        Steps.click(logout);
        Dialog sheet = Steps.dialog();
        // The logout item in the action sheet confirms the logout.
        Steps.click(Steps.withText(((ViewGroup) sheet.findViewById(R.id.ll_items)), "退出登录"));
        Intent first = Steps.next(start);
        assertEquals(StartAppActivity.class.getName(), first.getComponent().getClassName());
        assertTrue(start.isFinishing());
        LocalPreferencesHelper prefs = Steps.prefs();
        // The token and the stored user JSON are cleared to empty strings.
        assertEquals("", prefs.getString(LocalPreferencesHelper.ACCESS_TOKEN));
        assertEquals("", prefs.getString(LocalPreferencesHelper.USER_INFO_JSON));
        StartAppActivity startApp = Steps.open(StartAppActivity.class, first);
        // With the session cleared, the start screen now routes to login.
        assertEquals(LoginActivity.class.getName(), Steps.nextName(startApp));
    }
}
