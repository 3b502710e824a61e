/*
 * Each test logs in, starts the older feed screen from an empty Intent, waits until its list binds
 * rows whose text matches a post, and then follows taps into the detail, the class list or the
 * editor. Rows are found by their bound text rather than by adapter position, so the tests do not
 * depend on list order. ServerRule.reset before each test restores the seeded data.
 * CircleScreens.closeAll after each test destroys every screen that CircleScreens.start opened.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Intent;
import android.view.View;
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

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older feed screen started from its Intent; from it the detail in its bean form and the classes a post went to. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleActivityTest {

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

    /** the bound row of the old list whose text is content, or null */
    private static View row(RecyclerView rv, String content) {
        // Laying the list out 20000 pixels tall binds every row as a child, so getChildAt reaches
        // all posts and not only the first screenful. The method is polled inside waitFor, so each
        // poll lays the list out again after new data arrives.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.content);
            // Children without an R.id.content view are skipped rather than failing the search.
            if (t != null && content.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    @Test
    public void theOldFeedShowsThePostAndOpensItsDetailAndClasses() {
        TestSession.login(TestSession.TEACHER);
        // The post goes to two classes before the old screen opens, so its first load already
        // includes it, and the class list later has to show both class names.
        CircleScreens.post("两个班的动态", "[\"301\",\"302\"]");
        ClassCircleActivity old = CircleScreens.start(ClassCircleActivity.class, new Intent());
        RecyclerView rv = old.findViewById(R.id.circlelist);
        // Waiting for both the new post and SEEDED checks that the list holds the earlier data as
        // well as the new post.
        assertTrue("the old feed shows no post", ServerRule.waitFor(() -> row(rv, "两个班的动态") != null && row(rv, CircleScreens.SEEDED) != null, 10000));

        row(rv, "两个班的动态").findViewById(R.id.content).performClick();
        // The tap only records the Intent; start() copies it through a Parcel, so the detail
        // receives it as the system would deliver it.
        Intent detail = shadowOf(old).getNextStartedActivity();
        assertEquals(ClassCircleDetailActivity.class.getName(), detail.getComponent().getClassName());
        ClassCircleDetailActivity d = CircleScreens.start(ClassCircleDetailActivity.class, detail);
        assertTrue("the detail opened with the post did not load",
                ServerRule.waitFor(() -> "两个班的动态".equals(((TextView) d.findViewById(R.id.content)).getText().toString()), 10000));

        row(rv, "两个班的动态").findViewById(R.id.classes).performClick();
        ClassesViewActivity classes = CircleScreens.start(ClassesViewActivity.class, shadowOf(old).getNextStartedActivity());
        RecyclerView list = classes.findViewById(R.id.classeslist);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.classname);
            if (t != null) names.append(t.getText()).append(' ');
        }
        // The trailing space comes from the append after each name; two names means both classes
        // the post was sent to are listed.
        assertEquals("小一班 小二班 ", names.toString());
    }

    @Test
    public void aPostFromTheOldFeedIsSentAndListed() {
        TestSession.login(TestSession.TEACHER);
        ClassCircleActivity old = CircleScreens.start(ClassCircleActivity.class, new Intent());
        RecyclerView rv = old.findViewById(R.id.circlelist);
        assertTrue(ServerRule.waitFor(() -> row(rv, CircleScreens.SEEDED) != null, 10000));
        old.findViewById(R.id.right_next_text_layout).performClick();
        Intent addIntent = shadowOf(old).getNextStartedActivity();
        AddClassCircle add = CircleScreens.start(AddClassCircle.class, addIntent);
        ((android.widget.EditText) add.findViewById(R.id.content)).setText("旧页面发的动态");
        add.findViewById(R.id.right_next_text_layout).performClick();
        // No wait here: the test requires a text-only post to finish the editor within the click
        // itself.
        assertTrue(add.isFinishing());
        // The editor's result is not delivered to the old screen on its own, so the test hands the
        // parcelled result back through receiveResult, using the Intent the old screen started.
        shadowOf(old).receiveResult(addIntent, android.app.Activity.RESULT_OK, CircleScreens.parcel(shadowOf(add).getResultIntent()));
        assertTrue("the sent post is not listed", ServerRule.waitFor(() -> row(rv, "旧页面发的动态") != null && row(rv, CircleScreens.SEEDED) != null, 10000));
    }
}
