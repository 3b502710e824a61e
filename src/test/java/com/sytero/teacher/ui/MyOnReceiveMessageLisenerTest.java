/*
 * Checks how the app reacts to IM text messages pushed through RongIMClient.deliverForTest, whose
 * boolean result tells whether the app accepted the message. Each test logs in a seeded account
 * and opens the screen that should react. It then changes the state on the server, either with
 * Steps.decideElsewhere or with a UI action, and pushes the JSON message that reports the change.
 * Server data is reset before each test, so a decision made in one test does not carry over.
 */
package com.sytero.teacher.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.login.Steps;
import com.sytero.teacher.ui.login.WelcomeActivity;
import com.sytero.teacher.ui.review.ReviewingActivity;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.sytero.teacher.ui.schoolandhome.NewMemberListActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's handling of pushed IM messages - review results and the message centre's lists. */
@RunWith(RobolectricTestRunner.class)
public class MyOnReceiveMessageLisenerTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /** the IM server pushes the text message; true when the app took it */
    private static boolean push(String json) {
        // Delivery is retried until it is accepted or ten seconds pass, so an accepted message
        // goes in once. The array lets the lambda keep the last result, which is returned for the
        // caller to assert.
        boolean[] taken = new boolean[1];
        ServerRule.waitFor(() -> taken[0] = RongIMClient.deliverForTest(new Message(TextMessage.obtain(json)), 0), 10000);
        return taken[0];
    }

    /**
     * Logs in the seeded account whose application is still pending and opens the waiting screen
     * with result "0". Waiting for the class name in the prompt makes sure the pending application
     * has loaded before a test pushes a decision.
     */
    private static ReviewingActivity waiting() {
        TestSession.login("13900000004");
        ReviewingActivity waiting = Steps.open(ReviewingActivity.class, new Intent().putExtra("result", "0"));
        TextView prompt = waiting.findViewById(R.id.prompt);
        ServerRule.waitFor(() -> prompt.getText().toString().contains("中一班"), 10000);
        return waiting;
    }

    @Test
    public void anApprovalPushedWhileWaitingOpensTheWelcome() {
        ReviewingActivity waiting = waiting();
        // The application is decided on the server first; the push that follows only announces the
        // decision.
        Steps.decideElsewhere("陈老师", true);
        // msg_type 2 means approval: the waiting screen finishes and opens the welcome screen.
        assertTrue(push("{\"type\":2,\"msg_type\":2,\"class_id\":\"303\"}"));
        assertTrue(waiting.isFinishing());
        assertEquals(WelcomeActivity.class.getName(), Steps.nextName(waiting));
        // Status "2" is stored, the same value that StartAppActivityTest routes to the main
        // screen.
        assertEquals("2", Steps.prefs().getString(LocalPreferencesHelper.USER_STATUS));
    }

    @Test
    public void aRefusalPushedWhileWaitingOffersToApplyAgain() {
        ReviewingActivity waiting = waiting();
        Steps.decideElsewhere("陈老师", false);
        // msg_type 3 means refusal. Status "3" is stored, and the screen stays open, swapping the
        // prompt for the apply-again button.
        assertTrue(push("{\"type\":2,\"msg_type\":3,\"class_id\":\"303\"}"));
        assertEquals("你上次提交的审核被拒绝了！", ((TextView) waiting.findViewById(R.id.statue)).getText().toString());
        assertEquals(View.VISIBLE, waiting.findViewById(R.id.apply_again_btn).getVisibility());
        assertEquals(View.GONE, waiting.findViewById(R.id.promptlayout).getVisibility());
        assertEquals("3", Steps.prefs().getString(LocalPreferencesHelper.USER_STATUS));
        assertFalse(waiting.isFinishing());
    }

    @Test
    public void anApprovalPushedToMyApplicationsOpensTheMainScreen() {
        JoinClassAuditStateActivity audit = Steps.open(JoinClassAuditStateActivity.class, TestSession.login("13900000004"));
        // The action button only shows once the application has loaded, so the push cannot arrive
        // before the screen is ready.
        ServerRule.waitFor(() -> audit.findViewById(R.id.tv_btn) != null && audit.findViewById(R.id.tv_btn).isShown(), 10000);
        Steps.decideElsewhere("陈老师", true);
        assertTrue(push("{\"type\":2,\"msg_type\":2,\"class_id\":\"303\"}"));
        assertEquals(MainActivity.class.getName(), Steps.nextName(audit));
        assertTrue(audit.isFinishing());
    }

    @Test
    public void newMembersGoToTheMessageCentreNewestFirstAndUnknownMessagesAreLeft() {
        TestSession.login(TestSession.TEACHER);
        // Two type 5 member-join messages for class 301. The one pushed second must be listed
        // first.
        assertTrue(push("{\"type\":5,\"msg_type\":1,\"msg_text\":\"小明妈妈加入了小一班\",\"class_id\":\"301\",\"baby_name\":\"小明\",\"parent_name\":\"小明妈妈\"}"));
        assertTrue(push("{\"type\":5,\"msg_type\":1,\"msg_text\":\"小红妈妈加入了小一班\",\"class_id\":\"301\",\"baby_name\":\"小红\",\"parent_name\":\"小红妈妈\"}"));
        // An unknown type and text that is not JSON are refused. They are delivered once directly,
        // because push would retry a false result for ten seconds.
        assertFalse(RongIMClient.deliverForTest(new Message(TextMessage.obtain("{\"type\":99,\"msg_text\":\"?\"}")), 0));
        assertFalse(RongIMClient.deliverForTest(new Message(TextMessage.obtain("not json")), 0));
        MessageListActivity centre = Steps.open(MessageListActivity.class, null);
        // The centre's summary line shows the text of the newest join.
        assertEquals("小红妈妈加入了小一班", ((TextView) centre.findViewById(R.id.add_member_content)).getText().toString());
        Steps.click(centre.findViewById(R.id.member_add_layout));
        NewMemberListActivity members = Steps.open(NewMemberListActivity.class, Steps.next(centre));
        ListView list = members.findViewById(R.id.upload_image_list);
        // Both joins are kept, and row 0 holds the one pushed last.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(Steps.shows(list.getAdapter().getView(0, null, list), "小红"));
    }

    @Test
    public void aJoinRequestToReviewCountsUpUntilItIsReviewed() {
        TestSession.login("13900000001");
        LocalPreferencesHelper prefs = Steps.prefs();
        // The counter key is the user id followed by the REVIEW_MESSAGE_COUNT name, so each
        // account has its own count.
        String key = prefs.getString(LocalPreferencesHelper.USER_ID) + LocalPreferencesHelper.REVIEW_MESSAGE_COUNT;
        // A type 8 join request raises the reviewer's count from 0 to 1.
        assertTrue(push("{\"type\":8,\"msg_type\":2,\"class_id\":\"303\"}"));
        assertEquals(1, prefs.getInt(key, 0));
        Steps.click(Steps.pendingRequest("陈老师").findViewById(R.id.agree_btn));
        Steps.toast("操作成功");
        // The default of -5 makes a missing key fail the check instead of passing as 0.
        assertEquals(0, prefs.getInt(key, -5));
    }
}
