/*
 * Checks the home handbook: the class overview list, one child's list of weeks, writing a week's
 * entry, and opening the item descriptions. childWeeks opens the overview, clicks the first row
 * that contains the child's name and returns the intent for that child's weeks. writeWeek opens
 * that list, finds a week whose write button is showing and opens the entry screen from it. Server
 * data is reset before each test, so an entry written in one test never appears in another.
 */
package com.sytero.teacher.ui.schoolandhome.homeGuide;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.schoolandhome.ProjectDetailActivity;
import com.sytero.teacher.ui.schoolandhome.Screens;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The home handbook: class overview, a child's weeks, writing an entry, the item descriptions. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    static Intent childWeeks(String name) {
        HomeGuideActivity overview = Screens.start(HomeGuideActivity.class, null);
        ListView lv = overview.findViewById(R.id.home_guide_list);
        // Rows load later, so the wait lasts until the name shows in any row; only then does the
        // loop look for its position.
        assertTrue(ServerRule.waitFor(() -> lv.getAdapter() != null && Screens.rows(lv.getAdapter(), lv).contains(name), 10000));
        for (int i = 0; i < lv.getAdapter().getCount(); i++)
            if (Screens.texts(lv.getAdapter().getView(i, null, lv)).contains(name)) {
                // The first matching row is clicked, with its position also passed as the id.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                break;
            }
        Intent info = Screens.next(overview);
        assertEquals(HomeGuideInfoActivity.class.getName(), info.getComponent().getClassName());
        return info;
    }

    static AddHomeGuideActivity writeWeek(Intent info) {
        HomeGuideInfoActivity weeks = Screens.open(HomeGuideInfoActivity.class, info);
        ListView lv = weeks.findViewById(R.id.home_guide_info_list);
        View[] commit = new View[1];
        assertTrue("no week to write", ServerRule.waitFor(() -> {
            if (lv.getAdapter() == null) return false;
            // Header and footer positions are skipped. The loop does not stop at a match, so the
            // last visible write button found is the one used.
            for (int i = lv.getHeaderViewsCount(); i < lv.getAdapter().getCount() - lv.getFooterViewsCount(); i++) {
                View b = lv.getAdapter().getView(i, null, lv).findViewById(R.id.commit_btn);
                // A button counts only when both it and its parent are visible, since a hidden
                // parent hides a button that is itself marked VISIBLE.
                if (b != null && ((View) b.getParent()).getVisibility() == View.VISIBLE && b.getVisibility() == View.VISIBLE) commit[0] = b;
            }
            return commit[0] != null;
        }, 10000));
        commit[0].performClick();
        Intent add = Screens.next(weeks);
        assertEquals(AddHomeGuideActivity.class.getName(), add.getComponent().getClassName());
        return Screens.open(AddHomeGuideActivity.class, add);
    }

    @Test
    public void aWrittenWeekShowsInTheChildsHandbook() {
        Intent info = childWeeks("小明");
        AddHomeGuideActivity add = writeWeek(info);
        ((EditText) add.findViewById(R.id.commit_content_edit)).setText("本周吃饭很认真");
        add.findViewById(R.id.right_next_text_layout).performClick();
        // The entry screen finishing after submit is taken as a successful save; reopening the
        // weeks with the same intent then shows the server kept the text.
        assertTrue(ServerRule.waitFor(add::isFinishing, 10000));
        HomeGuideInfoActivity again = Screens.open(HomeGuideInfoActivity.class, info);
        ListView lv = again.findViewById(R.id.home_guide_info_list);
        assertTrue(ServerRule.waitFor(() -> lv.getAdapter() != null && Screens.rows(lv.getAdapter(), lv).contains("本周吃饭很认真"), 10000));
    }

    @Test
    public void aWeekWithoutSummaryIsRefused() {
        AddHomeGuideActivity add = writeWeek(childWeeks("小红"));
        // Submitting with no summary must show the prompt toast and leave the entry screen open.
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(Screens.waitToast("请输入本周综合评价"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void theItemDescriptionsOpenFromTheEntry() {
        AddHomeGuideActivity add = writeWeek(childWeeks("小刚"));
        add.findViewById(R.id.project_detail_btn).performClick();
        assertEquals(ProjectDetailActivity.class.getName(), Screens.nextName(add));
        // The description screen is opened without an intent and must still show its item texts.
        ProjectDetailActivity detail = Screens.open(ProjectDetailActivity.class, null);
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("规则意识"));
    }
}
