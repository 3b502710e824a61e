package com.sytero.teacher.ui.schoolandhome.gradeNotify;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.schoolandhome.Screens;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumTest;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Class notices as the notices tab and as a screen; posting and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class GradeNotifyTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * tab() sets this, and compose() reads the started activity from it.
     */
    static MainActivity main;

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /**
     * This logs in, opens the notices tab and waits up to 5 s for its view. With no assert here,
     * it returns null when the fragment never appears.
     */
    static GradeNotifyFragment tab() {
        main = Screens.open(MainActivity.class, TestSession.login(TestSession.TEACHER));
        main.findViewById(R.id.btnMsg).performClick();
        GradeNotifyFragment[] f = new GradeNotifyFragment[1];
        ServerRule.waitFor(() -> {
            for (Fragment x : main.getSupportFragmentManager().getFragments())
                if (x instanceof GradeNotifyFragment && x.getView() != null) f[0] = (GradeNotifyFragment) x;
            return f[0] != null;
        }, 5000);
        return f[0];
    }

    static ListView list(android.view.View root) {
        return root.findViewById(R.id.grade_notify_list);
    }

    /**
     * This waits up to 10 s for a row containing text. It returns false instead of failing, so
     * callers assert.
     */
    static boolean shows(ListView lv, String text) {
        return ServerRule.waitFor(() -> lv.getAdapter() != null && Screens.rows(lv.getAdapter(), lv).contains(text), 10000);
    }

    /**
     * The compose button is on the tab, so the compose intent is read from main, not from the
     * fragment.
     */
    static AddGradeNotifyActivity compose(GradeNotifyFragment f) {
        f.getView().findViewById(R.id.icon_right).performClick();
        Intent add = Screens.next(main);
        assertEquals(AddGradeNotifyActivity.class.getName(), add.getComponent().getClassName());
        return Screens.open(AddGradeNotifyActivity.class, add);
    }

    @Test
    public void theNoticesTabListsTheClassNotices() {
        assertTrue(shows(list(tab().getView()), "明天请给宝贝带一件外套。"));
    }

    @Test
    public void aNoticePostedFromTheTabAppearsInIt() {
        GradeNotifyFragment f = tab();
        // This waits for the seeded list first, so the new notice is judged against a loaded list.
        assertTrue(shows(list(f.getView()), "外套"));
        AddGradeNotifyActivity add = compose(f);
        ((EditText) add.findViewById(R.id.grade_notify_message)).setText("周五下午开家长会");
        add.findViewById(R.id.right_next_text_layout).performClick();
        // The compose screen finishes only after the post succeeds.
        assertTrue(ServerRule.waitFor(add::isFinishing, 10000));
        assertTrue(shows(list(f.getView()), "周五下午开家长会"));
    }

    @Test
    public void aNoticeWithAPhotoIsPostedWithIt() throws Exception {
        GradeNotifyFragment f = tab();
        ListView lv = list(f.getView());
        assertTrue(shows(lv, "外套"));
        AddGradeNotifyActivity add = compose(f);
        // what the picture bar's picker leaves behind
        Bimp.mSelectedList.clear();
        Bimp.mSelectedList.add(GradeAlbumTest.photo("n1.png"));
        ((EditText) add.findViewById(R.id.grade_notify_message)).setText("今天的手工作品");
        // The post carries the one picture from mSelectedList.
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(ServerRule.waitFor(add::isFinishing, 10000));
        // The row with both the notice text and "删除|" is the one just posted, and its grid must
        // hold one image. The longer 15 s wait covers the photo upload.
        assertTrue(ServerRule.waitFor(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                android.view.View row = lv.getAdapter().getView(i, null, lv);
                String t = Screens.texts(row);
                if (t.contains("今天的手工作品") && t.contains("删除|")) {
                    android.widget.GridView g = row.findViewById(R.id.grade_notify_grid);
                    return g.getAdapter() != null && g.getAdapter().getCount() == 1;
                }
            }
            return false;
        }, 15000));
    }

    @Test
    public void anEmptyNoticeIsRefused() {
        AddGradeNotifyActivity add = compose(tab());
        // Posting with no text entered must be refused.
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(Screens.waitToast("请输入通知内容！"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aNoticeIsDeletedFromTheTab() {
        GradeNotifyFragment f = tab();
        ListView lv = list(f.getView());
        assertTrue(shows(lv, "外套"));
        // notify_state on the first real row opens a confirm dialog, and btn_right confirms it.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.notify_state).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitToast("删除成功"));
        // This runs right after the toast with no wait, so the row must already be gone from the
        // adapter.
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("外套"));
    }

    @Test
    public void theScreenListsNoticesAndDeletesOwnOne() {
        // This shows the same notices as a standalone screen. The first real row must carry "删除|".
        GradeNotifyActivity screen = Screens.start(GradeNotifyActivity.class, null);
        ListView lv = list(screen.getWindow().getDecorView());
        assertTrue(shows(lv, "明天请给宝贝带一件外套。"));
        int row = lv.getHeaderViewsCount();
        android.view.View own = lv.getAdapter().getView(row, null, lv);
        assertTrue(Screens.texts(own).contains("删除|"));
        own.findViewById(R.id.notify_state).performClick();
        // Dialog button 1 confirms the delete.
        Screens.pressDialog(1);
        assertTrue(Screens.waitToast("删除成功"));
        // A fresh screen reloads the list, which shows the delete was stored and not only hidden.
        GradeNotifyActivity again = Screens.open(GradeNotifyActivity.class, null);
        ListView lv2 = list(again.getWindow().getDecorView());
        assertTrue(ServerRule.waitFor(() -> lv2.getAdapter() != null && !Screens.rows(lv2.getAdapter(), lv2).contains("外套"), 10000));
    }
}
