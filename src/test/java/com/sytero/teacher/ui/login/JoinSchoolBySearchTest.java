/*
 * Drives a teacher account with no school through joining one under Robolectric. It covers the
 * no-school landing screen and its permission request, the choice between searching and scanning,
 * and the school search filtered by name and city with a second page loaded on scroll. It also
 * covers the application form that needs a class and a job before it submits. Each screen is built
 * with Steps.open from the Intent the previous screen started, and answers go back with
 * Steps.result, so the screens never run as a real task stack. The review tests share apply, which
 * leaves a pending request that the principal then decides through Steps.decide.
 */
package com.sytero.teacher.ui.login;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.review.ReviewingActivity;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The landing without a school, the add-school choice, the school search with paging
 * and the city, the application to classes of a found school, its review, and the welcome.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinSchoolBySearchTest {

    /**
     * One rule serves the whole class, and its static helpers (reset, waitFor, code) are used
     * throughout. waitFor is how every asynchronous server answer is awaited here.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Phone number of the account that has no school yet; the landing tests and apply log it in.
     */
    private static final String NEW_TEACHER = "13900000055";

    @Before
    public void seeded() {
        // Runs before each test because apply and decide change what the server holds, so one test
        // must not see requests left by another.
        ServerRule.reset();
    }

    /**
     * Opens the search with an empty Intent and only types the name. The tests rely on typing
     * alone to start a search, as the later no-result step shows.
     */
    private static SearchSchoolActivity search(String name) {
        SearchSchoolActivity search = Steps.open(SearchSchoolActivity.class, null);
        ((EditText) search.findViewById(R.id.school_name)).setText(name);
        return search;
    }

    /**
     * Waits up to ten seconds until at least atLeast school rows are listed or the no-result
     * layout shows, then returns the list either way, so callers still assert the count. The
     * load-more footer is subtracted because the adapter counts it: 20 schools plus a footer
     * report 21.
     */
    private static ListView results(SearchSchoolActivity search, int atLeast) {
        ListView list = search.findViewById(R.id.list_school);
        ServerRule.waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() >= atLeast
                || search.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE, 10000);
        return list;
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /**
     * Builds row i fresh from the adapter instead of reading an on-screen child, so it works on a
     * list that was never laid out.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.school_name)).getText().toString();
    }

    /**
     * Picks a city as a user would: tapping the city label starts the city list for a result, that
     * list is opened from the same Intent, the row whose text equals city is tapped, and the
     * list's result is handed back to the search screen.
     */
    private static void pickCity(SearchSchoolActivity search, String city) {
        Steps.click(search.findViewById(R.id.city_name));
        ShadowActivity.IntentForResult pick = shadowOf(search).getNextStartedActivityForResult();
        SelectCityActivity cities = Steps.open(SelectCityActivity.class, pick.intent);
        ListView list = cities.findViewById(R.id.lv_contact);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (city.equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) {
                // The row's contact_layout is the view the list reacts to; if no row matches,
                // nothing is clicked before the result is handed back.
                row.findViewById(R.id.contact_layout).performClick();
                break;
            }
        }
        Steps.result(search, pick.intent, cities);
    }

    @Test
    public void theLandingWithoutASchoolLeadsToTheAddSchoolChoice() {
        TestSession.login(NEW_TEACHER);
        UnLinkSchoolActivity landing = Steps.open(UnLinkSchoolActivity.class, null);
        // The first start asks for runtime permissions, which Robolectric records as a started
        // Intent carrying the platform's request-permissions action.
        Intent ask = shadowOf(landing).getNextStartedActivity();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", ask.getAction());
        // With the four permissions granted, a freshly built landing screen skips the request, so
        // the next Intent started is the one from the link tap.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        landing = Steps.open(UnLinkSchoolActivity.class, null);
        Steps.click(landing.findViewById(R.id.link));
        assertEquals(AddSchoolModeActivity.class.getName(), Steps.nextName(landing));
        // The landing screen closes itself when it moves on to the add-school choice.
        assertTrue(landing.isFinishing());

        AddSchoolModeActivity mode = Steps.open(AddSchoolModeActivity.class, null);
        // Mode one leads to the name search and mode two to the QR capture screen. Steps.click
        // drops earlier started screens, so each nextName sees only its own tap.
        Steps.click(mode.findViewById(R.id.add_mode_one_layout));
        assertEquals(SearchSchoolActivity.class.getName(), Steps.nextName(mode));
        Steps.click(mode.findViewById(R.id.add_mode_two_layout));
        assertEquals(CaptureActivity.class.getName(), Steps.nextName(mode));
    }

    @Test
    public void theLandingLogsOut() {
        TestSession.login(NEW_TEACHER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UnLinkSchoolActivity landing = Steps.open(UnLinkSchoolActivity.class, null);
        Steps.click(landing.findViewById(R.id.logout));
        // Logout goes back to login flagged isReturn and clears the saved token. The reopened
        // login screen still shows the last phone number.
        Intent login = Steps.next(landing);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isReturn", false));
        assertEquals("", Steps.prefs().getString(LocalPreferencesHelper.ACCESS_TOKEN));
        LoginActivity screen = Steps.open(LoginActivity.class, login);
        assertEquals(NEW_TEACHER, ((EditText) screen.findViewById(R.id.phone_number)).getText().toString());
    }

    @Test
    public void schoolsAreFoundByNameInTheChosenCityAPageAtATime() {
        TestSession.login(NEW_TEACHER);
        SearchSchoolActivity search = search("幼儿园");
        assertEquals("未知", ((TextView) search.findViewById(R.id.city_name)).getText().toString());
        // No city is chosen yet, so the first wait only needs a full first page of 20 from any
        // city.
        ListView list = results(search, 20); // every city
        pickCity(search, "杭州市");
        assertEquals("杭州市", ((TextView) search.findViewById(R.id.city_name)).getText().toString());
        // Twenty rows alone can't show the list was replaced, since the all-cities page also had
        // 20, so the first name must match as well.
        ServerRule.waitFor(() -> rows(list) == 20 && name(list, 0).equals("西湖第1幼儿园"), 10000);
        assertEquals(20, rows(list));
        assertEquals("西湖第1幼儿园", name(list, 0));
        View loadMore = search.findViewById(R.id.load_more_layout);
        // A visible footer means another page may follow.
        assertEquals(View.VISIBLE, loadMore.getVisibility());

        // scrolled to the end: the next page is appended
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        // Laying the list out 100000 pixels tall puts every row on screen, so the last visible
        // position is the footer (count - 1) and the idle scroll state reads as reaching the end.
        list.layout(0, 0, 1080, 100000);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // Calls the scroll listener the activity set on the list directly, since no real scroll
        // happens; this is what asks for page two.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Page two appends the remaining 3 schools after the first 20, giving 23, and a short page
        // hides the footer.
        results(search, 23);
        assertEquals(23, rows(list));
        assertEquals("西湖第23幼儿园", name(list, 22));
        assertEquals(View.GONE, loadMore.getVisibility());

        pickCity(search, "深圳市");
        // This city has fewer matches than a page, so the wait is for a list that is non-empty but
        // partial.
        ServerRule.waitFor(() -> rows(list) > 0 && rows(list) < 20, 10000);
        java.util.List<String> shenzhen = new java.util.ArrayList<>();
        for (int i = 0; i < rows(list); i++) shenzhen.add(name(list, i));
        // Checks membership rather than order, and prints the whole list if the check fails.
        assertTrue(shenzhen.toString(), shenzhen.contains("阳光幼儿园") && shenzhen.contains("彩虹幼儿园") && !shenzhen.contains("阳光第二幼儿园"));
        // Finds the row by its index among the collected names, so the address check doesn't
        // depend on result order.
        assertEquals("科技园路1号", ((TextView) list.getAdapter().getView(shenzhen.indexOf("阳光幼儿园"), null, list).findViewById(R.id.school_address)).getText().toString());

        ((EditText) search.findViewById(R.id.school_name)).setText("月亮湾");
        // Changing the name alone starts a new search; with no match the list and footer are
        // hidden and the empty layout is shown.
        ServerRule.waitFor(() -> search.findViewById(R.id.no_result_layout).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.GONE, search.findViewById(R.id.load_more_layout).getVisibility());
    }

    /** a new teacher applies to 小一班 of a found school as 主班老师 and lands on the review screen */
    private ReviewingActivity apply() {
        TestSession.login(NEW_TEACHER);
        SearchSchoolActivity search = search("阳光幼儿园");
        ListView list = results(search, 1);
        // The exact name must find exactly one school, the row passed to performItemClick.
        assertEquals(1, rows(list));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent next = shadowOf(search).getNextStartedActivity();
        // The search starts the form for the picked school, and the school name is filled in
        // asynchronously, hence the wait.
        CreateSchoolActivity form = Steps.open(CreateSchoolActivity.class, next);
        ServerRule.waitFor(() -> "阳光幼儿园".contentEquals(((TextView) form.findViewById(R.id.school_name_edit)).getText()), 10000);
        assertEquals("科技园路1号", ((TextView) form.findViewById(R.id.school_address_text)).getText().toString());

        // the job needs a class first
        Steps.click(form.findViewById(R.id.user_name_tips));
        // Tapping the job before any class only shows a toast and starts nothing.
        assertEquals("请先选择班级信息", Steps.toast("请先选择班级信息"));

        Steps.click(form.findViewById(R.id.class_set_layout));
        ShadowActivity.IntentForResult pickClasses = shadowOf(form).getNextStartedActivityForResult();
        // The form asks for classes with request code 300 and for the job with 200.
        assertEquals(300, pickClasses.requestCode);
        SelectClassActivity classes = Steps.open(SelectClassActivity.class, pickClasses.intent);
        // A RecyclerView creates rows only when it is laid out, so the list is laid out before
        // rows are searched.
        RecyclerView rv = Steps.laidOut(classes.findViewById(R.id.classlist));
        assertNotNull(Steps.row(rv, "小班"));
        Steps.click(classes.findViewById(R.id.right_next_text_layout));
        // Saving with no class ticked is refused with a toast; ticking 小一班 lets the second save
        // finish the list.
        assertEquals("请在选择任职班级后进行保存", Steps.toast("请在选择任职班级后进行保存"));
        ((CheckBox) Steps.row(rv, "小一班").findViewById(R.id.checkbox)).setChecked(true);
        Steps.click(classes.findViewById(R.id.right_next_text_layout));
        Steps.result(form, pickClasses.intent, classes);
        assertEquals("小一班", ((TextView) form.findViewById(R.id.class_set_text)).getText().toString());

        Steps.click(form.findViewById(R.id.user_name_tips));
        ShadowActivity.IntentForResult pickJob = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(200, pickJob.requestCode);
        JobPositionActivity job = Steps.open(JobPositionActivity.class, pickJob.intent);
        Steps.click(job.findViewById(R.id.mainteacher));
        Steps.result(form, pickJob.intent, job);
        assertEquals("主班老师", ((TextView) form.findViewById(R.id.user_name_tips)).getText().toString());

        ((EditText) form.findViewById(R.id.user_name_edit)).setText("周老师");
        Steps.click(form.findViewById(R.id.submit_btn));
        // Submitting asks for confirmation in a dialog, whose button is found by its visible text.
        Dialog confirm = Steps.dialog();
        Steps.click(Steps.withText(confirm.getWindow().getDecorView(), "确认提交"));
        Intent reviewing = Steps.next(form);
        assertEquals(ReviewingActivity.class.getName(), reviewing.getComponent().getClassName());
        // After submitting, the saved user status is 1, the status the login test routes to the
        // audit-state screen.
        assertEquals("1", Steps.prefs().getString(LocalPreferencesHelper.USER_STATUS));
        return Steps.open(ReviewingActivity.class, reviewing);
    }

    @Test
    public void anApplicationWaitsForReviewNamingTheApproverAndIsWelcomedAfterApproval() {
        ReviewingActivity waiting = apply();
        TextView prompt = waiting.findViewById(R.id.prompt);
        // Waits for the prompt's full text, which ends in '审核。', before checking that it names the
        // school, the class and an approver with a 139 phone number.
        ServerRule.waitFor(() -> prompt.getText().toString().contains("审核。"), 10000);
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("阳光幼儿园"));
        assertTrue(prompt.getText().toString(), prompt.getText().toString().contains("小一班"));
        assertTrue(prompt.getText().toString(), prompt.getText().toString().matches(".*(老师|园长)\\S+\\(139\\d{8}\\).*"));
        // Tapping the prompt opens the dialer with ACTION_DIAL and a tel: URI of that number.
        Steps.click(prompt);
        Intent dial = shadowOf(waiting).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getData().toString().matches("tel:139\\d{8}"));

        // The principal decides inside this same app, which logs the principal in, so the teacher
        // is logged in again before the review screen is reopened.
        Steps.decide("周老师", true);
        TestSession.login(NEW_TEACHER);
        // Reopened with result '0' after approval, the screen moves on to the welcome screen and
        // saves status 2.
        ReviewingActivity reopened = Steps.open(ReviewingActivity.class, new Intent().putExtra("result", "0"));
        Intent welcome = Steps.next(reopened);
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("2", Steps.prefs().getString(LocalPreferencesHelper.USER_STATUS));

        WelcomeActivity hello = Steps.open(WelcomeActivity.class, welcome);
        assertEquals("周老师", ((TextView) hello.findViewById(R.id.welcomemessage)).getText().toString());
        View root = hello.findViewById(R.id.rootview);
        // The touch-down alone starts the main screen and sets MainActivity.isFirst.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals(MainActivity.class.getName(), Steps.nextName(hello));
        assertTrue(MainActivity.isFirst);
        // The move and up of the same tap must not start the main screen a second time.
        root.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 12, 12, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 12, 12, 0));
        assertNull("the rest of the tap started the main screen again", shadowOf(hello).getNextStartedActivity());
    }

    @Test
    public void aRefusedApplicationCanBeMadeAgain() {
        // After a refusal, the reopened review screen shows the refusal message and an apply-again
        // button. That button goes back to the add-school choice and closes the screen.
        apply();
        Steps.decide("周老师", false);
        TestSession.login(NEW_TEACHER);
        ReviewingActivity refused = Steps.open(ReviewingActivity.class, new Intent().putExtra("result", "0"));
        Button again = refused.findViewById(R.id.apply_again_btn);
        ServerRule.waitFor(again::isShown, 10000);
        assertEquals("你上次提交的审核被拒绝了！", ((TextView) refused.findViewById(R.id.statue)).getText().toString());
        Steps.click(again);
        assertEquals(AddSchoolModeActivity.class.getName(), Steps.nextName(refused));
        assertTrue(refused.isFinishing());
    }
}
