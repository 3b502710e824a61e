/*
 * Robolectric tests that open each of five classroom-tab library screens from MainActivity,
 * optionally open a group, tap an item, and check which activity the tap starts; one more test
 * scrolls the teaching-resources list. browse drives the shared path: open main, pause, tap the
 * tab button, follow the expected screen, click the group row in the AbsListView that encloses it,
 * wait for the item, then tap either its text or a given view in its row. Started screens are read
 * from Robolectric's shadow as intents, so no screen past the library is built.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five resource libraries of the classroom tab, browsed and opened. */
@RunWith(RobolectricTestRunner.class)
public class ResourceLibrariesTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        new ClassroomFragmentTest().closeScreens();
    }

    private static boolean shows(Activity s, String text) {
        View root = s.getWindow().getDecorView();
        // The whole decor view is laid out at a large size first, so list rows that were never
        // measured still count as shown.
        Views.laidOut(root);
        return Views.shows(root, text);
    }

    /**
     * Opens the library behind the classroom tab's button, opens the group (if any) and taps the
     * item; returns the screen the tap asked for.
     */
    private static Intent browse(int button, Class<? extends Activity> screen, String group, String item) {
        // A tapId of 0 means the item's own text takes the tap, not a view inside its row.
        return browse(button, screen, group, item, 0);
    }

    private static Intent browse(int button, Class<? extends Activity> screen, String group, String item, int tapId) {
        MainActivity a = ClassroomFragmentTest.openMain();
        ServerRule.waitFor(() -> false, 500); // the day plan stores the libraries' category ids
        ClassroomFragmentTest.click(ClassroomFragmentTest.tab(a).findViewById(button));
        // Views.follow throws an AssertionError unless this button started the given screen class.
        Activity s = Views.follow(a, screen);
        if (group != null) {
            ServerRule.waitFor(() -> shows(s, group), 5000);
            TextView t = Views.find(s.getWindow().getDecorView(), group);
            // The code climbs from the group's text to the nearest AbsListView ancestor, so the
            // group text must sit inside such a list.
            View v = t;
            while (!(v instanceof AbsListView)) v = (View) v.getParent();
            // clickRow returns false when the text is not found in the laid-out list, and that
            // fails the test.
            assertTrue(Views.clickRow((AbsListView) v, group));
        }
        ServerRule.waitFor(() -> shows(s, item), 5000);
        assertTrue(item + " not shown", shows(s, item));
        if (tapId == 0) {
            assertTrue(Views.clickText(s.getWindow().getDecorView(), item));
        } else { // the row's picture takes the tap
            // The code climbs from the item's text until an ancestor contains tapId, such as
            // R.id.image_layout for teaching resources, and taps that view.
            View row = Views.find(s.getWindow().getDecorView(), item);
            while (row.findViewById(tapId) == null) row = (View) row.getParent();
            ClassroomFragmentTest.click(row.findViewById(tapId));
        }
        // getNextStartedActivity removes the intent from this screen's queue, so it is the one
        // started by the tap just made.
        Intent next = shadowOf(s).getNextStartedActivity();
        assertTrue("nothing opened", next != null);
        return next;
    }

    @Test
    public void integratedCourseOpensItsLesson() {
        Intent next = browse(R.id.zhkc_btn, IntergrationCourseActivity.class, "我爱我家", "我的家");
        assertEquals(LessonWebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void themeEnvironmentOpensItsArticle() {
        Intent next = browse(R.id.zthc_btn, ThemeHuangChuan.class, "主题墙", "秋天主题墙");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The url must contain 808. The url itself is the failure message, so a mismatch shows
        // what was opened.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("808"));
    }

    @Test
    public void activityPlanOpensItsPage() {
        Intent next = browse(R.id.hdfa_btn, CampaignPlanActivity.class, "节日活动", "元旦联欢会");
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("804"));
    }

    @Test
    public void interestCourseOpensItsLesson() {
        Intent next = browse(R.id.xqkc_btn, InterestCourseActivity.class, "数一数", "彩虹画");
        assertEquals(IjkplayerViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void teachingResourcePlaysItsAudio() {
        // A null group skips the group step, and R.id.image_layout is the view in the item's row
        // that takes the tap.
        Intent next = browse(R.id.jxzy_btn, TeachingResourcesActivity.class, null, "好饿的毛毛虫", R.id.image_layout);
        assertEquals(IjkplayerViewActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void scrollingAtTheEndOfTeachingResourcesKeepsTheLastItem() {
        MainActivity a = ClassroomFragmentTest.openMain();
        // The condition is never true, so this wait runs its full 500 ms before the tab button is
        // tapped, as in browse.
        ServerRule.waitFor(() -> false, 500);
        ClassroomFragmentTest.click(ClassroomFragmentTest.tab(a).findViewById(R.id.jxzy_btn));
        TeachingResourcesActivity s = Views.follow(a, TeachingResourcesActivity.class);
        ServerRule.waitFor(() -> shows(s, "好饿的毛毛虫"), 5000);
        RecyclerView list = s.findViewById(R.id.recyclerview);
        list.smoothScrollBy(0, 300); // settles at the end: the next page is asked for, and it is empty
        // This is a fixed 800 ms pause with a never-true condition, so the next-page request and
        // its empty reply can run before the check.
        ServerRule.waitFor(() -> false, 800);
        // The item must still be shown after the empty page, with the list laid out again by
        // shows.
        assertTrue("the last item went away", shows(s, "好饿的毛毛虫"));
    }
}
