/*
 * Exercises the class circle feed through CircleScreens, which opens the feed, waits for posts and
 * returns its rows as data objects with content, type, like_list and comment_list. The server is
 * reset before each test, so the seeded post SEEDED of class 301 is back. New posts are added with
 * CircleScreens.post(text, classIdsJson) and only appear after a refresh or a load more fetches
 * them. drag() turns a pull into a sequence of touch events, and the notices tests reuse it for
 * their own refresh layouts.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.event.ClassCircleNewMsgEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.yg.utils.EventBusUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing the feed (refresh, load more, offline cache, new-post banner, class switch) and the new-message list. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleNewFragmentTest {

    /**
     * One server for the whole class, set back to its seeded data by reset() in seeded() before
     * every test.
     */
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

    /** a finger drag over the view from one height to another (fractions of its height) */
    public static void drag(View layout, float from, float to) {
        // Positions are fractions of the view's current height, so the view must already be laid
        // out: with a height of 0, every event lands at y 0 and nothing is dragged.
        int h = layout.getHeight();
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, h * from, 0));
        // Twenty moves, 10 ms apart, step y linearly. For a height of 1000 dragged from 0.1 to
        // 0.9, move 10 is at y 500 and move 20 is at y 900, and the up follows at 300 ms at that
        // same y, with x held at 100 throughout.
        for (int i = 1; i <= 20; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, h * (from + (to - from) * i / 20f), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, h * to, 0));
    }

    @Test
    public void feedShowsThePostsOfTheCurrentClass() {
        CircleScreens s = CircleScreens.open();
        int row = s.waitPost(CircleScreens.SEEDED);
        // waitPost gives the row index of the post, or a negative value if it never shows.
        assertTrue(row >= 0);
        View v = s.row(row);
        assertEquals(CircleScreens.SEEDED, ((TextView) v.findViewById(R.id.content)).getText().toString());
        // The seeded post carries one like and one comment, and its comment container is filled
        // from that comment.
        assertEquals("1", ((TextView) v.findViewById(R.id.like)).getText().toString());
        assertEquals(1, s.rows().get(row).comment_list.size());
        assertTrue(((android.view.ViewGroup) v.findViewById(R.id.commentcontainer)).getChildCount() > 0);
    }

    @Test
    public void pullingDownShowsNewPostsAndDraggingUpAtTheEndLoadsOlderOnes() {
        CircleScreens s = CircleScreens.open();
        assertTrue(s.waitPost(CircleScreens.SEEDED) >= 0);
        // Eleven new posts to class 301 make the seeded post the twelfth newest, beyond the first
        // page a refresh loads.
        for (int i = 1; i <= 11; i++) CircleScreens.post("第" + i + "条", "[\"301\"]");

        drag(s.view(R.id.xsdRefreshLayout), 0.1f, 0.9f);
        assertTrue("refresh showed no new post", s.waitPost("第11条") >= 0);
        // A refresh shows one page of 10 rows, posts 11 down to 2, so neither post 1 nor the
        // seeded post is among them.
        assertEquals(10, s.rows().size());
        assertEquals(-1, s.find(d -> CircleScreens.SEEDED.equals(d.content)));

        RecyclerView rv = s.list();
        // Advancing main-looper time by 2 s lets the pull header finish closing before the next
        // gesture starts.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the refresh header closes
        // A scroll far larger than the list puts it at its end, so the upward drag that follows
        // counts as loading more.
        rv.scrollBy(0, 100000);
        ServerRule.waitFor(() -> true, 0);
        drag(s.view(R.id.xsdRefreshLayout), 0.9f, 0.1f);
        assertTrue("load more brought no older post", s.waitPost(CircleScreens.SEEDED) >= 0);
        // Load more adds the two remaining posts: 10 + 2 = 12 rows, with the seeded post last.
        assertEquals(12, s.rows().size());
    }

    @Test
    public void aPostNobodyLikedShowsThePlainLikeButtonAfterARefresh() {
        CircleScreens s = CircleScreens.open();
        int row = s.waitPost(CircleScreens.SEEDED);
        // The row first shows the liked seeded post, so the new post is bound into a view that
        // last showed a like count.
        assertEquals("1", ((TextView) s.row(row).findViewById(R.id.like)).getText().toString());
        CircleScreens.post("还没人点赞", "[\"301\"]");
        drag(s.view(R.id.xsdRefreshLayout), 0.1f, 0.9f);
        int fresh = s.waitPost("还没人点赞"); // newest first: it takes the row that showed the liked post
        // A post without likes must show the plain label, not a count left over from the reused
        // row.
        assertEquals("点赞", ((TextView) s.row(fresh).findViewById(R.id.like)).getText().toString());
    }

    @Test
    public void offlineTheLastLoadedPageIsShown() {
        CircleScreens s = CircleScreens.open();
        assertTrue(s.waitPost(CircleScreens.SEEDED) >= 0);
        CircleScreens.closeAll();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the connectivity manager reports that the device is
        // offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        CircleScreens offline = s.reopen();
        assertTrue("the cached page is not shown", offline.waitPost(CircleScreens.SEEDED) >= 0);
        // The network error bar shows above the cached page.
        assertEquals(View.VISIBLE, offline.view(R.id.rl_network_erro).getVisibility());
    }

    @Test
    public void aNewPostMessageShowsTheBannerAndTheRedDot() {
        CircleScreens s = CircleScreens.open();
        assertTrue(s.waitPost(CircleScreens.SEEDED) >= 0);
        // the push receiver that sends this is not in the app; its event is posted as it would post it
        EventBusUtil.getInstance().getCommonEventBus().post(new ClassCircleNewMsgEvent("message", "301"));
        ServerRule.waitFor(() -> true, 0);
        // A single event for class 301 makes both the banner on the feed and the red dot on the
        // main screen's tab appear.
        assertEquals(View.VISIBLE, s.view(R.id.layout_refresh).getVisibility());
        assertEquals(View.VISIBLE, s.main.findViewById(R.id.iv_red_round).getVisibility());

        CircleScreens.post("新动态", "[\"301\"]");
        s.main.findViewById(R.id.btnClass).performClick(); // the tab with the red dot refreshes
        assertTrue(s.waitPost("新动态") >= 0);
        assertEquals(View.GONE, s.main.findViewById(R.id.iv_red_round).getVisibility());
    }

    @Test
    public void switchingTheClassShowsThatClassesCircle() {
        CircleScreens s = CircleScreens.open(TestSession.TEACHER, () -> CircleScreens.post("小二班的动态", "[\"302\"]"));
        assertTrue(s.waitPost(CircleScreens.SEEDED) >= 0);
        // The post the setup runnable added to class 302 must not show while class 301 is the
        // current class.
        assertEquals(-1, s.find(d -> "小二班的动态".equals(d.content)));

        // the class is switched on the classroom tab
        s.main.findViewById(R.id.btnTeach).performClick();
        assertTrue(ServerRule.waitFor(() -> s.main.findViewById(R.id.class_name) != null, 5000));
        s.main.findViewById(R.id.class_name).performClick();
        ListView classes = CircleScreens.dialog().findViewById(R.id.lv_class);
        // The loop keeps the index of the dialog row that shows the other class's name, or -1 if
        // no row does.
        int other = -1;
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            View item = classes.getAdapter().getView(i, null, classes);
            if ("小二班".equals(((TextView) item.findViewById(R.id.tv_class_name)).getText().toString())) other = i;
        }
        // Picking the row in the class dialog switches the current class; the circle tab is then
        // clicked again so it loads that class.
        classes.performItemClick(classes.getAdapter().getView(other, null, classes), other, other);
        s.main.findViewById(R.id.btnClass).performClick();

        assertTrue("the other class's post is not shown", s.waitPost("小二班的动态") >= 0);
        assertEquals(-1, s.find(d -> CircleScreens.SEEDED.equals(d.content)));
    }

    @Test
    public void theHeaderOpensTheListOfNewMessages() {
        // 张老师 likes 李老师's post
        CircleScreens other = CircleScreens.open("13900000003");
        int row = other.waitPost(CircleScreens.SEEDED);
        other.row(row).findViewById(R.id.like).performClick();
        // The like is done once the server reports two likes on the post: the seeded post's one
        // like plus this one.
        assertTrue(ServerRule.waitFor(() -> other.rows().get(row).like_list.size() == 2, 10000));
        // Screens opened under the other account are closed before the teacher's own session opens
        // the feed.
        CircleScreens.closeAll();

        CircleScreens s = CircleScreens.open();
        assertTrue("no header row", s.waitRow(d -> d.type == 0) == 0);
        TextView count = s.row(0).findViewById(R.id.newmsgcount);
        assertEquals("1条消息", count.getText().toString());
        count.performClick();
        Intent list = s.nextStarted();
        assertEquals(ClassCircleNewMsgListActivity.class.getName(), list.getComponent().getClassName());
        // Opening the message list removes the header row from the feed.
        assertEquals(-1, s.find(d -> d.type == 0));

        ClassCircleNewMsgListActivity msgs = CircleScreens.start(ClassCircleNewMsgListActivity.class, list);
        RecyclerView rv = msgs.findViewById(R.id.recyclerview);
        // Measuring and laying out the RecyclerView at 1080 x 2000 makes it bind its visible view
        // holders, which findViewHolderForAdapterPosition(0) needs.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        assertEquals(1, rv.getAdapter().getItemCount());
        View notice = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张老师老师", ((TextView) notice.findViewById(R.id.name)).getText().toString());
        assertEquals("赞了你的动态", ((TextView) notice.findViewById(R.id.content)).getText().toString());
        notice.performClick();
        assertEquals(ClassCircleDetailActivity.class.getName(), shadowOf(msgs).getNextStartedActivity().getComponent().getClassName());
    }
}
