/*
 * Drives TodayCommentActivity, today's evaluation screen, through a teacher's workflow with a
 * fresh ServerRule state and sign-in per test. Each test plans lessons with planToday (801 is 我的家,
 * which has two rating dimensions; 803 is 落叶飘飘), then opens the screen. All tests but one answer
 * the attendance prompt with 全员出勤 and wait for three children with stars; they then act through
 * row taps and the more-menu and check toasts, dialogs, tab status texts and started intents.
 * Persistence is checked by opening a second instance, which must show what the first saved.
 */
package com.sytero.teacher.ui.learningevaluation.todaycomment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.learningevaluation.attendance.AttendanceActivity;
import com.sytero.teacher.ui.learningevaluation.checkreport.CheckReportActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Today's evaluation: a lesson on today's plan
 * with a courseware becomes a tab; children are rated with stars, the evaluation saved, published
 * now or on schedule, appended after publishing, its class report opened; an activity can be
 * given up and a self-chosen one added.
 */
@RunWith(RobolectricTestRunner.class)
public class TodayCommentActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
    }

    /** as MyWebView's navigate learn_evaluation_start opens it: the current class, today */
    private static TodayCommentActivity open() {
        // Each call builds a new instance, so a later open() loads whatever an earlier instance
        // saved.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayCommentActivity.class).putExtra("class_id", classId());
        return Robolectric.buildActivity(TodayCommentActivity.class, intent).setup().get();
    }

    private static RecyclerView babies(Activity screen) {
        return screen.findViewById(R.id.rv_baby);
    }

    private static RecyclerView tabs(Activity screen) {
        return screen.findViewById(R.id.rv_tab);
    }

    private static void babiesShown(Activity screen) {
        // starsShown waits for rows and stars; the count check also catches a reload that lost
        // children, such as after the attendance result.
        starsShown(screen);
        assertEquals("children still shown", 3, babies(screen).getAdapter().getItemCount());
    }

    private static void markEveryonePresent(Activity screen) {
        // Answering the prompt with 全员出勤 marks all three present, after which the children and
        // their stars load.
        press(dialog("先标记一下本活动进行当天幼儿的出勤情况吧"), "全员出勤");
        babiesShown(screen);
    }

    /**
     * Matches on tv_name, and row() scrolls to each position, so a child off-screen is still
     * found; an unknown name fails at once.
     */
    private static View child(Activity screen, String name) {
        RecyclerView rv = babies(screen);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View row = row(rv, i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) return row;
        }
        throw new AssertionError("no child " + name);
    }

    private static List<String> names(Activity screen) {
        List<String> out = new ArrayList<>();
        RecyclerView rv = babies(screen);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) out.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        return out;
    }

    private static void tap(Activity screen, String name) {
        // The tap goes to the avatar; in these tests one tap lowers a child's first star from
        // ic_full_star to ic_half_star.
        click(child(screen, name).findViewById(R.id.civ_head));
    }

    /**
     * Only the first star is compared; full, half and empty stars are told apart by their shared
     * ConstantState.
     */
    private static void assertStar(Activity screen, String name, int drawable) {
        ImageView star = child(screen, name).findViewById(R.id.iv_star_01);
        assertEquals(name + "'s star", RuntimeEnvironment.getApplication().getDrawable(drawable).getConstantState(), star.getDrawable().getConstantState());
    }

    /**
     * The tab's status text: 未评价, 待发布 or 已发布 in these tests.
     */
    private static String tabStatus(Activity screen, int position) {
        return ((TextView) row(tabs(screen), position).findViewById(R.id.tv_status)).getText().toString();
    }

    private static void toast(String text) {
        // Toasts follow replies from the server, so this waits instead of reading once; the
        // message carries the last toast seen, to show what came instead.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()), "toast " + text + " (last: " + ShadowToast.getTextOfLatestToast() + ")");
    }

    private static View more(Activity screen) {
        return screen.findViewById(R.id.view_more_pop);
    }

    /**
     * Default rating is full stars; one tap makes 小明 half, 存为待评价 stores it as pending, and a
     * reopened screen shows 小明 half and 小红 still full.
     */
    @Test
    public void childrenAreRatedWithStarsAfterEveryoneIsMarkedPresent() {
        planToday("801");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        assertEquals(Arrays.asList("小明", "小红", "小刚"), names(screen));
        assertStar(screen, "小明", R.drawable.ic_full_star);

        tap(screen, "小明");
        assertStar(screen, "小明", R.drawable.ic_half_star);
        menu(more(screen), "存为待评价");
        toast("已存为待评价，请及时发布！");

        TodayCommentActivity again = open();
        babiesShown(again);
        assertStar(again, "小明", R.drawable.ic_half_star);
        assertStar(again, "小红", R.drawable.ic_full_star);
    }

    @Test
    public void recordingAttendanceFromThePromptReloadsWithTheAbsentChild() {
        planToday("801");
        TodayCommentActivity screen = open();
        // 去记录! is the prompt's other branch: instead of marking everyone present it starts
        // AttendanceActivity for a result.
        press(dialog("先标记一下本活动进行当天幼儿的出勤情况吧"), "去记录!");
        Intent toAttendance = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AttendanceActivity.class.getName(), toAttendance.getComponent().getClassName());

        // Robolectric only records started activities, so the recorded intent is launched by hand.
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class, toAttendance).setup().get();
        RecyclerView grid = attendance.findViewById(R.id.rcv);
        until(() -> grid.getAdapter().getItemCount() == 3, "attendance grid");
        // Position 2 is 小刚, the third child in the order 小明, 小红, 小刚.
        click(row(grid, 2)); // 小刚 absent
        click(find(attendance.findViewById(R.id.toolbar), "保存"));
        until(attendance::isFinishing, "attendance saved and closed");
        // RESULT_OK is the code handed back to the evaluation screen below.
        assertEquals(Activity.RESULT_OK, shadowOf(attendance).getResultCode());

        // Delivers the result as the framework would; the screen reloads with 小刚's iv_foreground
        // visible, 小明's gone, and no attendance prompt.
        shadowOf(screen).receiveResult(toAttendance, Activity.RESULT_OK, null);
        babiesShown(screen);
        assertNull(showingDialog("先标记一下"));
        assertEquals(View.VISIBLE, child(screen, "小刚").findViewById(R.id.iv_foreground).getVisibility());
        assertEquals(View.GONE, child(screen, "小明").findViewById(R.id.iv_foreground).getVisibility());
    }

    @Test
    public void tappingAnAbsentChildSavesAndOpensAttendance() {
        planToday("801");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        // 小刚 marked absent on the attendance screen beforehand
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AttendanceActivity.class)).setup().get();
        RecyclerView grid = attendance.findViewById(R.id.rcv);
        until(() -> grid.getAdapter().getItemCount() == 3 && !progressShown(), "attendance grid");
        click(row(grid, 2));
        click(find(attendance.findViewById(R.id.toolbar), "保存"));
        // Opened directly rather than for a result, this screen is not expected to close, so the
        // save counts as done once the progress dialog is gone and the toolbar's 保存 is still
        // there.
        until(() -> !progressShown() && find(attendance.findViewById(R.id.toolbar), "保存") != null, "attendance saved");
        settle();
        // A new instance, so the absence just saved is loaded.
        screen = open();
        babiesShown(screen);
        tap(screen, "小刚");
        // Tapping an absent child asks first; 去修改 saves the evaluation as pending, then opens
        // attendance for today.
        press(dialog("该宝贝今日缺勤，是否修改出勤状态？"), "去修改");
        toast("已存为待评价");
        Intent next = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AttendanceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TODAY, next.getStringExtra("date"));
    }

    @Test
    public void publishingNowSendsTheReportsAndOpensTheClassReportWithItsReadings() {
        // 803 rather than 801: 我的家 has a second dimension that must be rated before publishing
        // succeeds.
        planToday("803");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        menu(more(screen), "立即发布");
        Dialog done = dialog("发布成功！");
        // One report per present child: three children give 已生成3份.
        assertTrue(texts(done.getWindow().getDecorView()).toString().contains("已生成3份宝贝评价报告"));
        press(done, "好的");
        assertEquals("已发布", tabStatus(screen, 0));

        menu(more(screen), "查看评价报告");
        Intent[] report = new Intent[1];
        // The report screen may start only once a reply arrives, so the recorded intent is polled.
        until(() -> (report[0] = shadowOf(screen).getNextStartedActivity()) != null, "class report opened");
        assertEquals(CheckReportActivity.class.getName(), report[0].getComponent().getClassName());
        CheckReportActivity check = Robolectric.buildActivity(CheckReportActivity.class, report[0]).setup().get();
        RecyclerView readings = check.findViewById(R.id.rv2);
        until(() -> readings.getAdapter().getItemCount() == 3, "reading rows");
        // Tapping constrain_right must bring the constrain2 panel into view.
        click(check.findViewById(R.id.constrain_right));
        assertTrue(check.findViewById(R.id.constrain2).isShown());
    }

    @Test
    public void publishingWithADimensionNotYetRatedIsRefusedAndOffersToSave() {
        planToday("801"); // 我的家 has two dimensions
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        menu(more(screen), "立即发布");
        // The refusal offers 存为待评价 as a way out; taking it stores the ratings as pending and the
        // tab stays 未评价.
        Dialog refused = dialog("发布失败！");
        press(refused, "存为待评价");
        toast("已存为待评价，请及时发布！");
        assertEquals("未评价", tabStatus(screen, 0));

        // Once the tab's second dimension is chosen, the same 立即发布 succeeds and the tab reads 已发布.
        click(row(tabs(screen), 0).findViewById(R.id.rb_02)); // the second dimension
        menu(more(screen), "立即发布");
        dialog("发布成功！");
        assertEquals("已发布", tabStatus(screen, 0));
    }

    @Test
    public void scheduledPublishingUsesTheClassPublishTimeAndCanBeModified() {
        planToday("803");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        menu(more(screen), "自定义发布");
        // 17:00发布 is one of the offered delay presets; the toast names the day and that time.
        press(dialog("您可以选择以下时间进行延时发送报告"), "17:00发布");
        // Turns TODAY's yyyy-MM-dd into the yyyy年MM月dd日 form the toast uses, keeping the
        // zero-padded numbers.
        String day = TODAY.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
        toast("发布成功！\n系统将于" + day + " 17:00给家长发送报告。");
        // Scheduled, not yet sent: the tab reads 待发布 rather than 已发布.
        assertEquals("待发布", tabStatus(screen, 0));

        // 修改评价 unlocks the stars, the tap lowers 小红's star, and 保存评价 stores it, which the reopened
        // screen must show.
        menu(more(screen), "修改评价");
        tap(screen, "小红");
        menu(more(screen), "保存评价");
        toast("保存成功！");
        TodayCommentActivity again = open();
        babiesShown(again);
        assertStar(again, "小红", R.drawable.ic_half_star);
    }

    @Test
    public void aPublishTimeSetForEveryDayIsUsedForTheReport() {
        planToday("803");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        menu(more(screen), "自定义发布");
        press(dialog("您可以选择以下时间进行延时发送报告"), "设定发布时间");
        Dialog picker = dialog("设定发布时间");
        // ll_pickers holds the hour picker, then the minute picker; 16 and 30 give the 16:30 that
        // the next dialog and the toast name.
        android.view.ViewGroup pickers = picker.findViewById(R.id.ll_pickers);
        ((android.widget.NumberPicker) pickers.getChildAt(0)).setValue(16);
        ((android.widget.NumberPicker) pickers.getChildAt(1)).setValue(30);
        click(picker.findViewById(R.id.tv_confirm));
        // 始终 applies the time to every day; the reopened screen still shows today's tab as 待发布.
        press(dialog("观察报告将于16:30发送给家长！"), "始终");
        String day = TODAY.replaceFirst("(\\d+)-(\\d+)-(\\d+)", "$1年$2月$3日");
        toast("发布成功！\n系统将于" + day + " 16:30给家长发送报告。");

        TodayCommentActivity again = open();
        starsShown(again);
        assertEquals("待发布", tabStatus(again, 0));
    }

    @Test
    public void appendPublishingAfterPublishingSendsTheChange() {
        planToday("803");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        menu(more(screen), "立即发布");
        press(dialog("发布成功！"), "好的");

        tap(screen, "小明"); // a published evaluation is locked until 修改评价
        assertStar(screen, "小明", R.drawable.ic_full_star);
        menu(more(screen), "修改评价");
        tap(screen, "小明");
        // The confirmation dialog and its button share the label 追加发布.
        menu(more(screen), "追加发布");
        press(dialog("追加发布"), "追加发布");
        toast("追加发布成功！");

        // After reloading, the appended change (小明 half) is kept and the tab stays 已发布.
        TodayCommentActivity again = open();
        babiesShown(again);
        assertStar(again, "小明", R.drawable.ic_half_star);
        assertEquals("已发布", tabStatus(again, 0));
    }

    @Test
    public void givingUpAnActivityRemovesItsTab() {
        // Two lessons give two tabs in plan order: 我的家 first, 落叶飘飘 second.
        planToday("801", "803");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        assertEquals(2, tabs(screen).getAdapter().getItemCount());
        // A tab's iv_cancel asks to give up that activity; 确定 removes the tab, and the removal
        // must survive a reload.
        click(row(tabs(screen), 0).findViewById(R.id.iv_cancel));
        press(dialog("是否放弃评价《我的家》？"), "确定");
        until(() -> tabs(screen).getAdapter().getItemCount() == 1, "tab removed");

        TodayCommentActivity again = open();
        // Waits for both the tab count and the end of loading before reading the remaining title.
        until(() -> tabs(again).getAdapter().getItemCount() == 1 && !progressShown(), "one tab after reload");
        assertEquals("落叶飘飘", ((TextView) row(tabs(again), 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aSelfChosenActivityIsAddedAsATabAndAGivenUpOneCanBeAddedAgain() {
        planToday("801");
        TodayCommentActivity screen = open();
        markEveryonePresent(screen);
        // Picks 落叶飘飘 under the 科学 theme; it becomes a second tab next to the planned 我的家.
        addActivity(screen, "科学", "落叶飘飘");
        until(() -> tabs(screen).getAdapter().getItemCount() == 2, "tab added");
        babiesShown(screen);

        click(row(tabs(screen), 1).findViewById(R.id.iv_cancel));
        press(dialog("是否放弃评价《落叶飘飘》？"), "确定");
        until(() -> tabs(screen).getAdapter().getItemCount() == 1, "tab removed");
        // A given-up activity can be picked again, and its tab comes back and survives a reload.
        addActivity(screen, "科学", "落叶飘飘");
        until(() -> tabs(screen).getAdapter().getItemCount() == 2, "added again");

        TodayCommentActivity again = open();
        until(() -> tabs(again).getAdapter().getItemCount() == 2 && !progressShown(), "two tabs after reload");
        assertEquals("落叶飘飘", ((TextView) row(tabs(again), 1).findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Opens 添加活动, waits for the picker showing the theme and taps the theme label's parent view.
     * It then lays the dialog out so the theme's activities are bound and shown, and taps the
     * chosen activity's parent; a missing activity fails with its name.
     */
    private static void addActivity(Activity screen, String theme, String activity) {
        menu(more(screen), "添加活动");
        Dialog picker = dialog(theme);
        click((View) find(picker.getWindow().getDecorView(), theme).getParent());
        layout(picker.getWindow().getDecorView());
        View item = find(picker.getWindow().getDecorView(), activity);
        assertNotNull("no activity " + activity, item);
        click((View) item.getParent());
    }
}
