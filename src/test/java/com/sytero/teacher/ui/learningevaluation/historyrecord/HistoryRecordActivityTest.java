/*
 * Exercises HistoryRecordActivity, the day-by-day evaluation history, with a fresh ServerRule
 * state and sign-in per test. Each test publishes today's 落叶飘飘 evaluation (lesson 803) through
 * publishToday, opens the history and looks its row up with activity(). It then checks the row's
 * texts and the intent its button starts, or switches the state filter in the more-menu and checks
 * the list follows. settleList is the wait used after every load.
 */
package com.sytero.teacher.ui.learningevaluation.historyrecord;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.learningevaluation.todaycomment.TodayCommentActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The evaluation history: each day's activities with their state and evaluator, the
 * state filter, and going back to an evaluation from its row.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryRecordActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void signIn() {
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
    }

    /** as MyWebView's navigate learn_evaluation_history opens it */
    private static HistoryRecordActivity open() {
        HistoryRecordActivity screen = Robolectric.buildActivity(HistoryRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HistoryRecordActivity.class)).setup().get();
        settleList(screen);
        return screen;
    }

    private static void settleList(HistoryRecordActivity screen) {
        // Waits on both loading signs the screen has, the progress dialog and the swipe refresh,
        // then settle() lets delayed posts run before rows are read.
        until(() -> !progressShown() && !((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) screen.findViewById(R.id.swipeRefreshLayout)).isRefreshing(), "history loaded");
        settle();
    }

    /**
     * Scans the data rows for one whose tv_title matches and which also has btn_star_evaluate, so
     * rows with a title but no evaluate button are passed over; null when none matches lets the
     * filter test assert absence.
     */
    private static View activity(RecyclerView rv, String name) {
        for (int i = 0; i < items(rv); i++) {
            TextView t = row(rv, i).findViewById(R.id.tv_title);
            if (t != null && row(rv, i).findViewById(R.id.btn_star_evaluate) != null && name.equals(t.getText().toString())) return row(rv, i);
        }
        return null;
    }

    @Test
    public void aPublishedEvaluationIsListedUnderItsDayAndReopensForModifying() {
        publishToday("803");
        HistoryRecordActivity screen = open();
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        View row = activity(rv, "落叶飘飘");
        assertTrue(row != null);
        assertEquals("修改评价", ((TextView) row.findViewById(R.id.btn_star_evaluate)).getText().toString());
        assertEquals("评价人:李老师", ((TextView) row.findViewById(R.id.tv_teacher_name)).getText().toString());
        // A published evaluation shows no abandon button.
        assertFalse(row.findViewById(R.id.btn_abandon_evaluate).isShown());

        click(row.findViewById(R.id.btn_star_evaluate));
        // Pops the intent Robolectric recorded; its extras must carry today and courseware 1002,
        // the courseware behind lesson 803 in the seeded data.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(TodayCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(TODAY, next.getStringExtra("date"));
        assertEquals(1002, next.getIntExtra("courseware_id", -1));
    }

    @Test
    public void theStateFilterShowsOnlyMatchingEvaluations() {
        publishToday("803");
        HistoryRecordActivity screen = open();
        RecyclerView rv = screen.findViewById(R.id.recyclerview);
        // Filtering to 待评价 hides the published activity, and with nothing pending the list shows
        // its empty text instead.
        menu(screen.findViewById(R.id.morePopView), "待评价");
        settleList(screen);
        assertNull(activity(rv, "落叶飘飘"));
        assertEquals("待评价", ((TextView) screen.findViewById(R.id.tv_type_name)).getText().toString());
        // find() only sees shown views, so the list is laid out first.
        layout(rv);
        assertTrue(texts(rv).toString(), find(rv, "当前无历史记录查看哟！") != null); // a filter with nothing in it says so
        // Switching to 已发布 brings the row back, so the filter narrows the list without losing
        // data.
        menu(screen.findViewById(R.id.morePopView), "已发布");
        settleList(screen);
        assertTrue(activity(rv, "落叶飘飘") != null);
    }
}
