/*
 * Exercises CheckReportActivity as it is reached from ReportListActivity. Each test resets the
 * server, logs in, opens the list for the current class, taps row 0's button and builds the
 * started screen. It then waits until four tiles show and progress is gone. The tests cover
 * publishing, abandoning, recalling and then refreshing, the reading tab with reminders, and a
 * destroyed screen ignoring RxBus. Server state lasts through each test, so reopening the list or
 * the report shows the result of earlier actions. The waiting and tapping helpers are statically
 * imported from LearningSteps.
 */
package com.sytero.teacher.ui.learningevaluation.checkreport;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.learningevaluation.checkreport.bean.HintEvent;
import com.yg.utils.RxBus;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One class report: its tiles, publishing or abandoning it, who read it and reminding
 * the parents. The seeded week report of 小一班 (1501) waits to be published.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckReportActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
    }

    /**
     * Uses the same extras as the app's entry point: type 0, an empty date and the current class.
     * It returns only after rows have loaded and progress is hidden.
     */
    private static ReportListActivity list() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportListActivity.class)
                .putExtra("type", 0).putExtra("date", "").putExtra("class_id", classId());
        ReportListActivity screen = Robolectric.buildActivity(ReportListActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rv);
        until(() -> items(rv) > 0 && !progressShown(), "report rows");
        return screen;
    }

    /** opens the week report from its row in the report list, as a teacher does */
    private static CheckReportActivity openWeekReport() {
        ReportListActivity list = list();
        // Row 0 is taken to be the seeded week report.
        click(row(list.findViewById(R.id.rv), 0).findViewById(R.id.btn));
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CheckReportActivity.class.getName(), next.getComponent().getClassName());
        CheckReportActivity screen = Robolectric.buildActivity(CheckReportActivity.class, next).setup().get();
        RecyclerView tiles = screen.findViewById(R.id.rv);
        // Four tiles: the whole class plus three children, as the first test asserts.
        until(() -> items(tiles) == 4 && !progressShown(), "report tiles");
        return screen;
    }

    @Test
    public void aWaitingReportShowsItsTilesAndIsPublished() {
        CheckReportActivity screen = openWeekReport();
        assertEquals("周报", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView tiles = screen.findViewById(R.id.rv);
        assertEquals(Arrays.asList("全班", "小明", "小红", "小刚"), Arrays.asList(
                text(tiles, 0), text(tiles, 1), text(tiles, 2), text(tiles, 3)));
        // Before publishing, tapping the reading side only shows a toast and does not switch.
        click(screen.findViewById(R.id.constrain_right));
        assertEquals("报告尚未发布，发布后可查看阅读情况", ShadowToast.getTextOfLatestToast());

        click(screen.findViewById(R.id.btn_publish));
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), "published");
        // After a successful publish the button is hidden and the reading side opens its panel.
        assertFalse(screen.findViewById(R.id.btn_publish).isShown());
        click(screen.findViewById(R.id.constrain_right));
        assertTrue(screen.findViewById(R.id.constrain2).isShown());

        // A fresh list fetched from the server confirms that the status was saved.
        ReportListActivity again = list();
        assertEquals("已发布", ((TextView) row(again.findViewById(R.id.rv), 0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aClosedReportNoLongerAnswersTheBus() {
        ReportListActivity list = list();
        click(row(list.findViewById(R.id.rv), 0).findViewById(R.id.btn));
        // The controller is kept so the test can destroy the screen itself.
        ActivityController<CheckReportActivity> screen = Robolectric.buildActivity(CheckReportActivity.class, shadowOf(list).getNextStartedActivity()).setup();
        RecyclerView tiles = screen.get().findViewById(R.id.rv);
        until(() -> items(tiles) == 4 && !progressShown(), "report tiles");
        TextView hint = screen.get().findViewById(R.id.btn_hint);
        String shown = hint.getText().toString();
        assertFalse(shown.equals("已提醒"));
        // After destroy, a posted HintEvent must leave the hint text unchanged, showing the screen
        // no longer reacts to the bus.
        screen.pause().stop().destroy();
        RxBus.getDefault().post(new HintEvent());
        // Lets any queued delivery run before the text is compared.
        settle();
        assertEquals(shown, hint.getText().toString());
    }

    @Test
    public void aTileOpensThatReportPageWithTheSession() {
        CheckReportActivity screen = openWeekReport();
        // Tile 1 is the first child. It starts WebActivity, whose JSON config URL must end with
        // that child's report path and the session token.
        click(row(screen.findViewById(R.id.rv), 1));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        String url = new com.google.gson.Gson().fromJson(web.getStringExtra("webview_config"), com.google.gson.JsonObject.class).get("url").getAsString();
        assertTrue(url, url.endsWith("report/baby/1511?access_token=" + token()));
    }

    @Test
    public void anAbandonedReportCanNoLongerBePublished() {
        CheckReportActivity screen = openWeekReport();
        // Abandoning goes through the more menu; the list then shows the report as 已作废.
        menu(screen.findViewById(R.id.view_more_pop), "放弃发布");
        until(() -> "已放弃发布".equals(ShadowToast.getTextOfLatestToast()), "abandoned");

        ReportListActivity again = list();
        assertEquals("已作废", ((TextView) row(again.findViewById(R.id.rv), 0).findViewById(R.id.tv_status)).getText().toString());
    }

    @Test
    public void aRecalledReportCanBeRefreshed() {
        CheckReportActivity screen = openWeekReport();
        click(screen.findViewById(R.id.btn_publish));
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), "published");
        ReportListActivity list = list();
        // After publishing, recall is done from the list row and confirmed in the dialog found by
        // its text.
        click(row(list.findViewById(R.id.rv), 0).findViewById(R.id.btn_recall));
        press(dialog("报告撤回后"), "确认撤回");
        until(() -> "撤回成功".equals(ShadowToast.getTextOfLatestToast()), "recalled");

        ReportListActivity again = list();
        click(row(again.findViewById(R.id.rv), 0).findViewById(R.id.btn));
        CheckReportActivity recalled = Robolectric.buildActivity(CheckReportActivity.class, shadowOf(again).getNextStartedActivity()).setup().get();
        RecyclerView tiles = recalled.findViewById(R.id.rv);
        until(() -> items(tiles) == 4 && !progressShown(), "report tiles");
        // Refreshing a recalled report reloads the four tiles, and the more menu is then gone.
        click(recalled.findViewById(R.id.btn_refresh));
        until(() -> items(tiles) == 4 && !progressShown(), "tiles after refreshing");
        assertEquals(View.GONE, recalled.findViewById(R.id.view_more_pop).getVisibility());
    }

    @Test
    public void theReadingTabListsUnreadParentsAndRemindsThem() {
        CheckReportActivity screen = openWeekReport();
        click(screen.findViewById(R.id.btn_publish));
        until(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), "published");
        click(screen.findViewById(R.id.constrain_right));
        RecyclerView readings = screen.findViewById(R.id.rv2);
        // One reading row per child. The first row lists its two unread parents.
        until(() -> items(readings) == 3, "reading rows");
        View first = row(readings, 0);
        assertEquals("未读：小明爸爸 小明妈妈", ((TextView) first.findViewById(R.id.tv_unread)).getText().toString());

        // Reminds one row first, then uses the remind-all button.
        click(first.findViewById(R.id.tv_hint));
        until(() -> "已提醒".equals(((TextView) row(readings, 0).findViewById(R.id.tv_hint)).getText().toString()), "one reminded");
        TextView all = screen.findViewById(R.id.btn_hint);
        assertEquals("一鍵提醒", all.getText().toString());
        click(all);
        until(() -> "提醒成功".equals(ShadowToast.getTextOfLatestToast()), "all reminded");

        // Reopening shows the remind-all button as reminded and disabled, a state read back from
        // the server.
        CheckReportActivity again = openWeekReport();
        TextView hint = again.findViewById(R.id.btn_hint);
        until(() -> "已提醒".equals(hint.getText().toString()), "reminded after reopening");
        assertFalse(hint.isEnabled());
    }

    /**
     * The name shown on tile i.
     */
    private static String text(RecyclerView rv, int i) {
        return ((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString();
    }
}
