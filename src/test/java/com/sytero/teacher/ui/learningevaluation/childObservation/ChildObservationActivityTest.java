/*
 * Checks that ChildObservationActivity, given courseware_id 1001, loads the seeded guide and shows
 * the activity intro, its goal, both questions and an option. Having no @Before, the test signs in
 * itself, waits for two data items and asserts on the texts of every shown view.
 */
package com.sytero.teacher.ui.learningevaluation.childObservation;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.server.ServerRule;

import static com.sytero.teacher.ui.learningevaluation.LearningSteps.*;
import static org.junit.Assert.assertTrue;

/**
 * An activity's child-observation guide, opened as MyWebView's navigate child_observation
 * opens it, for the seeded guide of 我的家 (courseware 1001).
 */
@RunWith(RobolectricTestRunner.class)
public class ChildObservationActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Test
    public void theGuideShowsTheActivityItsQuestionsAndTheirOptions() {
        TestSession.login(TestSession.TEACHER);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChildObservationActivity.class).putExtra("courseware_id", 1001);
        ChildObservationActivity screen = Robolectric.buildActivity(ChildObservationActivity.class, intent).setup().get();
        RecyclerView rv = screen.findViewById(R.id.rcv);
        // items() counts the BaseQuickAdapter's data without its load-more footer, so the wait
        // ends at two real entries.
        until(() -> items(rv) == 2 && !progressShown(), "observation questions");
        // texts() skips views that are not shown, so the list is laid out first to bind its rows.
        layout(rv);
        List<String> shown = texts(rv);
        // Joined once and used as each assertion's message, so a failure prints every text seen.
        String all = shown.toString();
        assertTrue(all, all.contains("亲爱的爸爸、妈妈，宝贝今天在幼儿园参与了《我的家》的教学活动。"));
        assertTrue(all, all.contains("观察幼儿在活动中能否说出家庭成员的称呼。"));
        assertTrue(all, all.contains("幼儿能说出几位家庭成员？"));
        assertTrue(all, all.contains("3-4位"));
        assertTrue(all, all.contains("幼儿是否主动表达？"));
    }
}
