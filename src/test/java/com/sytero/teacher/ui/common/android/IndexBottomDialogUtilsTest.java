/*
 * Robolectric tests for two dialogs shown over a bare FragmentActivity. IndexBottomDialogUtils is
 * built for a fixed day, class 301, grade 1, and no other lessons. Each option must close the
 * sheet and start its screen with these values as extras, while cancel starts nothing. For
 * CenterDialogUtils, ignore hides the notice and stores ShowPlaneNotice as true, and ok hides it
 * without storing. Whether a second dialog follows depends on the real clock, so weekendAfternoon
 * computes the expected outcome from the current time.
 */
package com.sytero.teacher.ui.common.android;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldedex.controller.bean.HomePageListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.classroom.CampaignPlanActivity;
import com.sytero.teacher.ui.classroom.CustomerCurseActivity;
import com.sytero.teacher.ui.classroom.InterestCourseActivity;
import com.sytero.teacher.ui.classroom.TeachingResourcesActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The add-activity bottom sheet of a day plan (IndexBottomDialogUtils) and the weekly-advice notice (CenterDialogUtils). */
@RunWith(RobolectricTestRunner.class)
public class IndexBottomDialogUtilsTest {

    private FragmentActivity host;
    private LocalPreferencesHelper prefs;

    @Before
    public void setUp() {
        // A plain host activity is used so that shadowOf(host) records every screen the sheet
        // starts.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The test opens the same preferences store under DB_NAME so it can seed values the
        // dialogs read and check the values they write.
        prefs = new LocalPreferencesHelper(host, LocalPreferencesHelper.DB_NAME);
    }

    /** the sheet as the class-room list opens it for a day */
    private IndexBottomDialogUtils sheet() {
        // The day string, class id 301, and grade 1 passed here are the values later checked as
        // the dateString, classId, and gradeId extras.
        IndexBottomDialogUtils sheet = new IndexBottomDialogUtils(host, R.style.dialog, null, "2026-12-14",
                new ArrayList<HomePageListBean.Data.PlanBean.OtherLessonBean>(), "classroom", "301", "1");
        sheet.show();
        return sheet;
    }

    /**
     * Each call builds and shows a new sheet, so one test can try several options in turn.
     */
    private Intent choose(int id) {
        IndexBottomDialogUtils sheet = sheet();
        sheet.findViewById(id).performClick();
        // Choosing an option must dismiss the sheet, and only then is the started intent read.
        assertFalse(sheet.isShowing());
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void eachKindOpensItsScreenForTheDayWithTheStoredCategory() {
        // The category id is stored first, because the plan screen's intent must carry it as
        // category_id.
        prefs.saveOrUpdate(LocalPreferencesHelper.HDFA_ID, "11");
        Intent plan = choose(R.id.add_hdfa_layout);
        assertEquals(CampaignPlanActivity.class.getName(), plan.getComponent().getClassName());
        assertEquals("11", plan.getStringExtra("category_id"));
        assertEquals("2026-12-14", plan.getStringExtra("dateString"));
        assertEquals("301", plan.getStringExtra("classId"));
        assertEquals(InterestCourseActivity.class.getName(), choose(R.id.add_xqkc_layout).getComponent().getClassName());
        assertEquals(TeachingResourcesActivity.class.getName(), choose(R.id.add_jxzy_layout).getComponent().getClassName());
        Intent custom = choose(R.id.add_zdyhd_layout);
        assertEquals(CustomerCurseActivity.class.getName(), custom.getComponent().getClassName());
        assertEquals("1", custom.getStringExtra("gradeId"));
    }

    @Test
    public void cancelClosesTheSheetAndOpensNothing() {
        IndexBottomDialogUtils sheet = sheet();
        sheet.findViewById(R.id.cancel_btn).performClick();
        assertFalse(sheet.isShowing());
        // Cancel must leave the host's started-activity queue empty.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** true from Saturday 12:00 to the end of Sunday, when the second notice follows */
    private static boolean weekendAfternoon() {
        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DAY_OF_WEEK);
        // The result is true all of Sunday, or on Saturday from hour 12 on. For example, Saturday
        // 11:59 gives false and Saturday 12:00 gives true.
        return day == Calendar.SUNDAY || (day == Calendar.SATURDAY && c.get(Calendar.HOUR_OF_DAY) >= 12);
    }

    @Test
    public void weeklyNoticeShowsItsTextAndIgnoreIsRemembered() {
        CenterDialogUtils notice = new CenterDialogUtils(host, R.style.dialog);
        notice.show();
        TextView content = notice.findViewById(R.id.tv_content);
        assertTrue(content.getText().toString().contains("每周六中午12点"));
        // the highlighted sentence is bold and black
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), StyleSpan.class).length);
        assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class).length);
        notice.findViewById(R.id.tv_ignore).performClick();
        assertFalse(notice.isShowing());
        // Ignore stores the flag as true, so a later read with a false default returns true.
        assertTrue(prefs.getBooleanDefaultFalse(LocalPreferencesHelper.ShowPlaneNotice));
        Dialog latest = ShadowDialog.getLatestDialog();
        // On a weekend afternoon the latest dialog must be a different one that is showing; at any
        // other time the expression must be false, as it is when the notice itself is still the
        // latest.
        assertEquals(weekendAfternoon(), latest != notice && latest.isShowing());
    }

    @Test
    public void okClosesTheNoticeWithoutRememberingIt() {
        CenterDialogUtils notice = new CenterDialogUtils(host, R.style.dialog);
        notice.show();
        notice.findViewById(R.id.btn_ok).performClick();
        assertFalse(notice.isShowing());
        assertFalse(prefs.getBooleanDefaultFalse(LocalPreferencesHelper.ShowPlaneNotice));
        // This check runs only outside the weekend afternoon, when no other dialog may have
        // replaced the notice as the latest.
        if (!weekendAfternoon()) assertSame(notice, ShadowDialog.getLatestDialog());
    }
}
