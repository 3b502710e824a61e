/*
 * These tests reach the post detail the way a user does, by tapping a feed row's text on the main
 * screen's class-circle tab, or through ClassCircleDetailActivity.launch as another list opens it.
 * They then check what the detail shows and what liking, commenting, deleting and withdrawing
 * change, both on the server and back in the feed. detail() is the shared entry point and returns
 * only once the detail has loaded its text. menu() drives the detail's top-right popup and then
 * confirms the dialog that follows. Each test starts from ServerRule.reset and ends with closeAll.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The detail and who liked it, liking and commenting in the detail, deleting or withdrawing from the detail. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleDetailActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    @After
    public void close() {
        CircleScreens.closeAll();
    }

    /** opens the detail of the feed row with this text, as a tap on its text does */
    private static ClassCircleDetailActivity detail(CircleScreens s, String content) {
        // waitPost only accepts a sent row (statue 0) with exactly this text, so a pending or
        // failed row is never opened.
        int row = s.waitPost(content);
        s.holder(row).clContent.performClick();
        Intent intent = s.nextStarted();
        // This confirms the tap started the detail and not some other screen, before the Intent is
        // used to build it.
        assertEquals(ClassCircleDetailActivity.class.getName(), intent.getComponent().getClassName());
        ClassCircleDetailActivity d = CircleScreens.start(ClassCircleDetailActivity.class, intent);
        // The content view is filled only by the detail's own load, so callers get a detail whose
        // comments and likes are already bound.
        assertTrue("the detail did not load", ServerRule.waitFor(() -> content.equals(text(d, R.id.content)), 10000));
        return d;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsThePostWithItsCommentsAndWhoLikedIt() {
        CircleScreens s = CircleScreens.open();
        ClassCircleDetailActivity d = detail(s, CircleScreens.SEEDED);
        // The seeded post carries one comment and one like, and the like line names that liker.
        assertEquals(1, ((android.view.ViewGroup) d.findViewById(R.id.commentcontainer)).getChildCount());
        assertTrue(text(d, R.id.likelist), text(d, R.id.likelist).contains("小红妈妈"));

        d.findViewById(R.id.likelist).performClick();
        GiveLikePeopleActivity likers = CircleScreens.start(GiveLikePeopleActivity.class, shadowOf(d).getNextStartedActivity());
        // The likers list is laid out 2000 pixels tall so that position 0 is bound and its name
        // can be read.
        RecyclerView rv = likers.findViewById(R.id.recyclerview);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertTrue(((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString().startsWith("小红妈妈"));
    }

    @Test
    public void likeUnlikeAndCommentInTheDetail() {
        CircleScreens s = CircleScreens.open();
        ClassCircleDetailActivity d = detail(s, CircleScreens.SEEDED);
        d.findViewById(R.id.like).performClick();
        // The seeded post starts with one like, so the teacher's like raises the count to 2, and
        // the unlike below brings it back to 1.
        assertTrue(ServerRule.waitFor(() -> "2".equals(text(d, R.id.like)), 10000));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // tap, not performClick, so this second click on the same view lands in a new looper turn.
        CircleScreens.tap(d.findViewById(R.id.like));
        assertTrue(ServerRule.waitFor(() -> "1".equals(text(d, R.id.like)), 10000));

        CircleScreens.tap(d.findViewById(R.id.tv_comment));
        ((EditText) d.findViewById(R.id.commentcontent)).setText("");
        // With empty text, only the prompt toast appears and nothing is sent; the container still
        // holds the one seeded comment.
        d.findViewById(R.id.sendcomment).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.commentcontent)).setText("照片很美");
        d.findViewById(R.id.sendcomment).performClick();
        // The sent comment makes two children: the seeded comment and the new one.
        assertTrue(ServerRule.waitFor(() -> ((android.view.ViewGroup) d.findViewById(R.id.commentcontainer)).getChildCount() == 2, 10000));

        // back to the feed: the row shows the new state
        d.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        // Running the main looper once lets the feed apply what the detail changed before its rows
        // are read. After that, the row has two comments and a single like, because the teacher's
        // like was undone.
        ServerRule.waitFor(() -> true, 0);
        int row = s.find(p -> CircleScreens.SEEDED.equals(p.content));
        assertEquals(2, s.rows().get(row).comment_list.size());
        assertEquals(1, s.rows().get(row).like_list.size());
    }

    /** the detail of a post in 小二班, as the notices list opens it */
    private static Intent detailIntent(CircleScreens s, String id) {
        // The main screen is the starting context, so the Intent can be read back with
        // nextStarted. "[\"302\"]" is the class the detail is opened in, and the post id is passed
        // in two arguments.
        ClassCircleDetailActivity.launch(s.main, id, "[\"302\"]", "", 0, 1, id);
        return s.nextStarted();
    }

    private static void menu(ClassCircleDetailActivity d, int item) throws Exception {
        CircleScreens.tap(d.findViewById(R.id.right_next_text_layout));
        // classCirclePopupWindow is private and has no accessor, so reflection reads it to reach
        // the item views. isShowing proves the top-right tap opened it.
        Field f = ClassCircleDetailActivity.class.getDeclaredField("classCirclePopupWindow");
        f.setAccessible(true);
        PopupWindow popup = (PopupWindow) f.get(d);
        assertTrue(popup.isShowing());
        CircleScreens.tap(popup.getContentView().findViewById(item));
        // Each of the three clicks goes through tap, so each runs in its own looper turn.
        CircleScreens.tap(CircleScreens.dialog().findViewById(R.id.dialog_utils_btn_right)); // 确认
    }

    @Test
    public void withdrawingAPostRemovesItFromEveryClass() throws Exception {
        // The post is made after login but before the main screen loads, so the first feed load
        // includes it.
        CircleScreens s = CircleScreens.open(TestSession.TEACHER, () -> CircleScreens.post("撤销的动态", "[\"301\",\"302\"]"));
        // The id is read before withdrawing, because the row disappears afterwards and the id is
        // needed to open the post again in the other class.
        String id = s.rows().get(s.waitPost("撤销的动态")).dynamic_id;
        ClassCircleDetailActivity d = detail(s, "撤销的动态");
        menu(d, R.id.tv_revoke);
        assertTrue(ServerRule.waitFor(d::isFinishing, 10000));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(ServerRule.waitFor(() -> s.find(p -> "撤销的动态".equals(p.content)) < 0, 10000));

        // the copy in 小二班 is gone as well: the post no longer opens
        ClassCircleDetailActivity other = CircleScreens.start(ClassCircleDetailActivity.class, detailIntent(s, id));
        // The detail opened in class 302 shows its network-error view and the deleted-post toast,
        // so withdrawing removed every copy.
        assertTrue(ServerRule.waitFor(() -> other.findViewById(R.id.rl_network).getVisibility() == View.VISIBLE, 10000));
        assertEquals("该动态已删除", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletingAPostInOneClassKeepsItInTheOther() throws Exception {
        CircleScreens s = CircleScreens.open(TestSession.TEACHER, () -> CircleScreens.post("只删小一班", "[\"301\",\"302\"]"));
        int row = s.waitPost("只删小一班");
        String id = s.rows().get(row).dynamic_id;
        ClassCircleDetailActivity d = detail(s, "只删小一班");
        // tv_delete rather than tv_revoke removes the post only from the class the feed shows it
        // in.
        menu(d, R.id.tv_delete);
        assertTrue(ServerRule.waitFor(d::isFinishing, 10000));
        assertTrue(ServerRule.waitFor(() -> s.find(p -> "只删小一班".equals(p.content)) < 0, 10000));

        // the post still opens, now published to 小二班 only
        ClassCircleDetailActivity other = CircleScreens.start(ClassCircleDetailActivity.class, detailIntent(s, id));
        // Opened for class 302, the detail still loads the text, so that copy survives.
        assertTrue(ServerRule.waitFor(() -> "只删小一班".equals(text(other, R.id.content)), 10000));
    }

}
