/*
 * Tests the principal's handling of join requests: Steps opens a pending request on
 * ReviewResultActivity, the test agrees or refuses, and ReviewHistoryActivity is then reopened to
 * check the stored outcome. After a decision, the request screen swaps its two-button layout for a
 * read-only result label. The approve test also checks that a per-user pending-review counter in
 * LocalPreferencesHelper drops to zero. Another test opens one request on two screens to see how a
 * decision that has gone stale is shown. Each test starts from reset server data.
 */
package com.sytero.teacher.ui.review;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.login.Steps;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The join requests the principal reviewed, and approving or refusing one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /**
     * Waits until the list has rows or the empty view shows, so the same helper serves both
     * populated and empty histories.
     */
    private static ReviewHistoryActivity history() {
        ReviewHistoryActivity history = Steps.open(ReviewHistoryActivity.class, null);
        ServerRule.waitFor(() -> ((ListView) history.findViewById(R.id.list_review_history)).getAdapter().getCount() > 0
                || history.findViewById(R.id.no_data_layout).getVisibility() == View.VISIBLE, 10000);
        return history;
    }

    /**
     * Builds row i afresh through the adapter, with no recycled view, and reads the text of one
     * child view.
     */
    private static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void anApprovedRequestShowsInTheHistoryAndOpensReadOnly() {
        ReviewResultActivity review = Steps.pendingRequest("陈老师");
        assertEquals("陈老师申请加入中一班", ((TextView) review.findViewById(R.id.review_detail)).getText().toString());
        assertEquals(View.VISIBLE, review.findViewById(R.id.able_bottom_layout).getVisibility());
        LocalPreferencesHelper prefs = Steps.prefs();
        // The counter key is the logged-in user id followed by REVIEW_MESSAGE_COUNT; seeding it
        // with 1 lets the later check show that agreeing cleared it.
        String countKey = prefs.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT;
        prefs.saveOrUpdate(countKey, 1);
        Steps.click(review.findViewById(R.id.agree_btn));
        assertEquals("操作成功", Steps.toast("操作成功"));
        assertEquals("已同意", ((TextView) review.findViewById(R.id.unable_bottom_layout)).getText().toString());
        assertEquals(View.GONE, review.findViewById(R.id.able_bottom_layout).getVisibility());
        // The -5 default tells a missing key apart from a stored 0.
        assertEquals(0, prefs.getInt(countKey, -5));
        review.onBackPressed();
        // Leaving after a decision reports RESULT_OK to the caller.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(review).getResultCode());

        ReviewHistoryActivity history = history();
        ListView list = history.findViewById(R.id.list_review_history);
        assertEquals("老师加入申请", rowText(list, 0, R.id.review_title));
        assertEquals("陈老师申请加入中一班", rowText(list, 0, R.id.review_content));
        assertEquals("同意", rowText(list, 0, R.id.review_result));
        // Clicking row 0 starts the detail screen; the captured intent is opened so the same
        // request shows read-only.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = shadowOf(history).getNextStartedActivity();
        ReviewResultActivity readOnly = Steps.open(ReviewResultActivity.class, detail);
        assertEquals("已同意", ((TextView) readOnly.findViewById(R.id.unable_bottom_layout)).getText().toString());
        assertEquals(View.GONE, readOnly.findViewById(R.id.able_bottom_layout).getVisibility());
    }

    @Test
    public void aRefusedRequestShowsAsRefused() {
        // false means refuse; the single history row must then read 拒绝.
        Steps.decide("陈老师", false);
        ListView list = history().findViewById(R.id.list_review_history);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("拒绝", rowText(list, 0, R.id.review_result));
    }

    @Test
    public void aRequestAlreadyHandledElsewhereShowsAsCancelled() {
        // Two screens hold the same pending request; the first agrees, so the second's refusal
        // reaches a request already decided and the screen shows 已取消.
        ReviewResultActivity first = Steps.pendingRequest("陈老师");
        ReviewResultActivity second = Steps.pendingRequest("陈老师");
        Steps.click(first.findViewById(R.id.agree_btn));
        Steps.toast("操作成功");
        Steps.click(second.findViewById(R.id.refuse_btn));
        assertEquals("信息已失效", Steps.toast("信息已失效"));
        assertEquals("已取消", ((TextView) second.findViewById(R.id.unable_bottom_layout)).getText().toString());
    }

    @Test
    public void noReviewsYetShowsTheEmptyView() {
        // This account has no reviews, so history() returns on the empty view and the list itself
        // is hidden.
        TestSession.login("13900000001");
        ReviewHistoryActivity history = history();
        assertEquals(View.VISIBLE, history.findViewById(R.id.no_data_layout).getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.list_review_history).getVisibility());
    }
}
