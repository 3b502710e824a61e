/*
 * Tests ReportListActivity and BabyReportActivity against the server rule. Before each test the
 * server is reset, the teacher logs in and publishToday("803") runs. The class list then holds two
 * reports: 落叶飘飘, published, and 小一班周报, waiting. Rows are found by title rather than position,
 * because their order is never asserted. The tests cover the type filter in the more menu,
 * revoking, reminding unread parents, and a destroyed list ignoring TimeEvent. They also cover
 * view-holder reuse in RvReportAdapter and one child's report list.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.BabyListBean;
import com.caldedex.controller.bean.ClassReportListBean;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.TimeEvent;
import com.yg.utils.RxBus;
import com.google.gson.Gson;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.android.WebActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Browsing reports: the class reports with their filter, revoking a just-published report
 * and reminding its unread parents; one child's reports. Today's evaluation of 落叶飘飘 is
 * published first; the seeded week report of 小一班 waits to be published.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportListActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void publishTodaysReport() {
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
        publishToday("803");
    }

    /** as MyWebView's navigate learn_evaluation_report opens it: all types, the current class */
    private static ReportListActivity list() {
        return listScreen().get();
    }

    /**
     * Returns the controller so a test can destroy the screen; list() just unwraps it. Both wait
     * for rows and for the progress to hide.
     */
    private static ActivityController<ReportListActivity> listScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class)
                .putExtra("type", 0).putExtra("date", "").putExtra("class_id", classId());
        ActivityController<ReportListActivity> screen = Robolectric.buildActivity(ReportListActivity.class, intent).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rv);
        until(() -> items(rv) > 0 && !progressShown(), "report rows");
        return screen;
    }

    /**
     * Titles of all rows in order, used for filter checks and failure messages.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < items(rv); i++) out.add(((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString());
        return out;
    }

    /**
     * Returns the row with this title. If there is none, it throws with every title listed, so the
     * failure shows what was there.
     */
    private static View report(RecyclerView rv, String title) {
        for (int i = 0; i < items(rv); i++)
            if (title.equals(((TextView) row(rv, i).findViewById(R.id.tv_title)).getText().toString())) return row(rv, i);
        throw new AssertionError("no report " + title + " in " + titles(rv));
    }

    @Test
    public void classReportsAreListedAndFilteredByType() {
        ReportListActivity screen = list();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Exactly two: today's published evaluation and the seeded week report.
        assertEquals(2, items(rv));
        assertEquals("已发布", ((TextView) report(rv, "落叶飘飘").findViewById(R.id.tv_status)).getText().toString());
        assertEquals("待发布", ((TextView) report(rv, "小一班周报").findViewById(R.id.tv_status)).getText().toString());

        // Each filter reloads from the server, so the test waits until the rows match: week
        // reports leave one row, and day reports leave only 落叶飘飘.
        menu(screen.findViewById(R.id.view_more_pop), "周报");
        until(() -> items(rv) == 1 && !progressShown(), "week reports only");
        assertEquals("[小一班周报]", titles(rv).toString());
        menu(screen.findViewById(R.id.view_more_pop), "日报");
        until(() -> titles(rv).toString().equals("[落叶飘飘]"), "day reports only");
    }

    @Test
    public void aJustPublishedReportIsRevoked() {
        ReportListActivity screen = list();
        RecyclerView rv = screen.findViewById(R.id.rv);
        View recall = report(rv, "落叶飘飘").findViewById(R.id.btn_recall);
        // Recall shows only on the just-published report, not on the waiting one.
        assertTrue(recall.isShown());
        assertFalse(report(rv, "小一班周报").findViewById(R.id.btn_recall).isShown());
        click(recall);
        press(dialog("报告撤回后，家长将无法查看此活动评价报告内容哦！"), "确认撤回");
        until(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), "revoked");
        // The revoked row leaves the current list (2 → 1). A fresh list still shows it, now with
        // the status 已撤回.
        until(() -> items(rv) == 1, "row removed");

        RecyclerView again = list().findViewById(R.id.rv);
        assertEquals("已撤回", ((TextView) report(again, "落叶飘飘").findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aClosedListNoLongerAnswersTheClock() {
        ActivityController<ReportListActivity> screen = listScreen();
        View recall = report(screen.get().findViewById(R.id.rv), "落叶飘飘").findViewById(R.id.btn_recall);
        assertEquals(View.VISIBLE, recall.getVisibility());
        screen.pause().stop().destroy();
        // Posts the largest possible time. The recall button must stay visible, so the destroyed
        // list did not act on the event.
        RxBus.getDefault().post(new TimeEvent(Long.MAX_VALUE));
        settle();
        assertEquals(View.VISIBLE, recall.getVisibility());
    }

    @Test
    public void aDayReportWithoutEvaluatorShowsNoTimeInARowThatShowedOne() {
        // Builds two day reports in memory: the first with an evaluator and time, the second
        // without both.
        Gson gson = new Gson();
        List<MultiItemEntity> reports = new ArrayList<>();
        reports.add(gson.fromJson("{\"report_type\":\"class_report_day\",\"status\":2,\"courseware\":{\"name\":\"落叶飘飘\"},"
                + "\"evaluated_user\":{\"name\":\"王老师\"},\"evaluated_at\":\"2026-12-18 09:00:00\"}", ClassReportListBean.DataBean.ItemsBean.class));
        reports.add(gson.fromJson("{\"report_type\":\"class_report_day\",\"status\":2,\"courseware\":{\"name\":\"小树叶\"}}", ClassReportListBean.DataBean.ItemsBean.class));
        ReportListActivity screen = list();
        // A separate RecyclerView and adapter let the test control binding directly; the screen
        // only serves as the context.
        RecyclerView rv = new RecyclerView(screen);
        RvReportAdapter adapter = new RvReportAdapter(reports, screen);
        adapter.bindToRecyclerView(rv);
        // One holder is created with view type 9 and bound to both positions in turn, as recycling
        // does. The time view must go from VISIBLE back to GONE, so binding has to reset it and
        // not only set it when a time exists.
        BaseViewHolder row = adapter.createViewHolder(rv, 9);
        adapter.bindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.getView(R.id.tv_appraiser_time).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.getView(R.id.tv_appraiser_time).getVisibility());
    }

    @Test
    public void unreadParentsOfAReportAreReminded() {
        RecyclerView rv = list().findViewById(R.id.rv);
        View remind = report(rv, "落叶飘飘").findViewById(R.id.iv_remind);
        // Before sending, the remind icon is shown and enabled. After sending, a fresh list shows
        // it disabled.
        assertTrue(remind.isShown() && remind.isEnabled());
        click(remind);
        press(dialog("查阅提醒?"), "确认发送");
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), "reminded");

        RecyclerView again = list().findViewById(R.id.rv);
        assertFalse(report(again, "落叶飘飘").findViewById(R.id.iv_remind).isEnabled());
    }

    /** BabyReportActivity: nothing in the app starts it, so it is started by its Intent as its launch() builds it */
    private static BabyReportActivity childReports(String json) {
        // The child is parsed from JSON and passed under BABY_USER, next to the same type, date
        // and class extras the list uses.
        BabyListBean.DataBean baby = new Gson().fromJson(json, BabyListBean.DataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BabyReportActivity.class)
                .putExtra(BabyReportActivity.BABY_USER, baby).putExtra("type", 0).putExtra("date", "").putExtra("class_id", classId());
        BabyReportActivity screen = Robolectric.buildActivity(BabyReportActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        // Three rows: the first shows the child's name, and the two reports are found by subject.
        until(() -> items(rv) == 3 && !progressShown(), "child's report rows");
        return screen;
    }

    private static View childReport(RecyclerView rv, String subject) {
        for (int i = 0; i < items(rv); i++) {
            // Rows without this view, such as the name row, are skipped.
            TextView t = row(rv, i).findViewById(R.id.tv_activityname);
            if (t != null && subject.equals(t.getText().toString())) return row(rv, i);
        }
        throw new AssertionError("no report " + subject);
    }

    @Test
    public void aChildsReportsOpenTheirPageAndRemindTheParents() {
        BabyReportActivity screen = childReports("{\"user_id\":\"3001\",\"name\":\"小明\",\"head_img\":\"\"}");
        RecyclerView rv = screen.findViewById(R.id.rv);
        assertEquals("小明", ((TextView) row(rv, 0).findViewById(R.id.tv_name)).getText().toString());
        View day = childReport(rv, "落叶飘飘成长报告");
        childReport(rv, "小明周报");

        // The report's button starts WebActivity, whose config URL carries the session token.
        click(day.findViewById(R.id.button));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(new Gson().fromJson(web.getStringExtra("webview_config"), com.google.gson.JsonObject.class).get("url").getAsString().contains("access_token=" + token()));

        click(day.findViewById(R.id.iv_remind));
        press(dialog("查阅提醒?"), "确认发送");
        until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()), "reminded");
        // Reopening the child's list shows the remind icon disabled for the report just reminded.
        RecyclerView again = childReports("{\"user_id\":\"3001\",\"name\":\"小明\",\"head_img\":\"\"}").findViewById(R.id.rv);
        assertFalse(childReport(again, "落叶飘飘成长报告").findViewById(R.id.iv_remind).isEnabled());
    }
}
