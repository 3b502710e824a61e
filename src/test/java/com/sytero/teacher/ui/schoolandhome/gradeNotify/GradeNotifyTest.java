/*
 * Covers class notices in both places they appear: the notices tab of the main screen, and
 * GradeNotifyActivity opened on its own or from a push. tab() opens the main screen and waits for
 * the tab's fragment, compose() starts the composer from that tab, and shows() waits until a
 * list's rows contain a given text. The server is reset before each test so the seeded notices are
 * back. sending() posts the composer's event directly, which puts a notice into a sending or
 * failed state around refreshes, load more and resubmits.
 */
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
import com.sytero.teacher.ui.schoolandhome.classcircle.ClassCircleNewFragmentTest;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumTest;
import com.caldedex.controller.bean.AddGradeNotifySuccessBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.event.AddGradeNotifyEvent;
import com.caldedex.controller.event.SubmitGradeNotifyStatusEvent;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.LocalPreferencesHelper;
import com.yg.utils.EventBusUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.server.ServerRule;

import java.util.ArrayList;
import java.util.Collections;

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
     * Set by tab() and read by compose(), so compose() works only after tab() has run in the same
     * test.
     */
    static MainActivity main;

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    static GradeNotifyFragment tab() {
        main = Screens.open(MainActivity.class, TestSession.login(TestSession.TEACHER));
        main.findViewById(R.id.btnMsg).performClick();
        // A one-element array lets the lambda below hand out the fragment it finds.
        GradeNotifyFragment[] f = new GradeNotifyFragment[1];
        // Waits up to 5 s for a GradeNotifyFragment whose view exists. The wait's result is not
        // checked, so tab() returns null if none appears.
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

    static boolean shows(ListView lv, String text) {
        // Waits up to 10 s, since the list may have no adapter until the server answers.
        return ServerRule.waitFor(() -> lv.getAdapter() != null && Screens.rows(lv.getAdapter(), lv).contains(text), 10000);
    }

    static AddGradeNotifyActivity compose(GradeNotifyFragment f) {
        // icon_right on the tab opens the composer; the intent's target is checked before the
        // composer is opened with it.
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
        assertTrue(shows(list(f.getView()), "外套"));
        AddGradeNotifyActivity add = compose(f);
        ((EditText) add.findViewById(R.id.grade_notify_message)).setText("周五下午开家长会");
        // Clicking right_next_text_layout sends the notice, and a successful send finishes the
        // composer.
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(ServerRule.waitFor(add::isFinishing, 10000));
        // The tab shows the new notice without a manual refresh.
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
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(ServerRule.waitFor(add::isFinishing, 10000));
        // Scans the rows for the new notice, then expects its grid to hold the one photo; the 15 s
        // limit leaves time for the upload.
        assertTrue(ServerRule.waitFor(() -> {
            for (int i = 0; i < lv.getAdapter().getCount(); i++) {
                android.view.View row = lv.getAdapter().getView(i, null, lv);
                String t = Screens.texts(row);
                // The delete label is required as well, since only the teacher's own notice shows
                // it.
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
        add.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(Screens.waitToast("请输入通知内容！"));
        assertFalse(add.isFinishing());
    }

    @Test
    public void aNoticeIsDeletedFromTheTab() {
        GradeNotifyFragment f = tab();
        ListView lv = list(f.getView());
        assertTrue(shows(lv, "外套"));
        // Data rows start after the list's headers, so this is the first notice. Its notify_state
        // view opens a confirm dialog, and btn_right confirms the delete.
        lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv).findViewById(R.id.notify_state).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.btn_right).performClick();
        assertTrue(Screens.waitToast("删除成功"));
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("外套"));
    }

    /** what the composer posts for a notice with a photo: 1 before the upload, 2 when it fails */
    static void sending(int state) throws Exception {
        // A fresh mutable list on each call, holding one picture with the same name as the one in
        // the event's photo string.
        ArrayList<String> photos = new ArrayList<>(Collections.singletonList(GradeAlbumTest.photo("n1.png")));
        // Only state differs between calls, so a failure (2) refers to the same notice as the
        // earlier sending (1).
        EventBusUtil.getInstance().getCommonEventBus().post(new AddGradeNotifyEvent("[n1.png]", 1, "今天的手工作品", "2026-12-18 09:00:00", photos, state));
    }

    @Test
    public void aNoticeSentFromTheScreenAPushOpenedShowsWhileItSends() throws Exception {
        // The extras a push opens the screen with: the push flag plus class 301 and its name.
        Intent push = new Intent().putExtra("isPush", true).putExtra("class_id", "301").putExtra("class_name", "小一班");
        ListView lv = list(Screens.start(GradeNotifyActivity.class, push).getWindow().getDecorView());
        assertTrue(shows(lv, "外套"));
        sending(1);
        // Checked at once, with no wait: a state-1 event alone puts the sending label into the
        // list.
        assertTrue(Screens.rows(lv.getAdapter(), lv).contains("发送中"));
    }

    @Test
    public void aRefreshWhileANoticeSendsKeepsTheListWholeAndItsFailureMarksNoOtherRow() throws Exception {
        GradeNotifyActivity screen = Screens.start(GradeNotifyActivity.class, null);
        ListView lv = list(screen.getWindow().getDecorView());
        assertTrue(shows(lv, "外套"));
        sending(1);
        ClassCircleNewFragmentTest.drag(screen.findViewById(R.id.grade_notify_refresh_layout), 0.2f, 0.8f);
        // laid out again before the answer, as a touch or a scroll does
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom() - 1);
        // The refresh reloads the list from the server, and the sending row is gone once that
        // answer arrives.
        assertTrue(ServerRule.waitFor(() -> !Screens.rows(lv.getAdapter(), lv).contains("发送中"), 10000));
        sending(2);
        assertTrue(shows(lv, "外套"));
        // After the failure event, the seeded notice is still listed and no row is marked as
        // failed.
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("发送失败"));
    }

    @Test
    public void aNoticeFailingAfterTheTabWasRefreshedMarksNoOtherRow() throws Exception {
        GradeNotifyFragment f = tab();
        ListView lv = list(f.getView());
        assertTrue(shows(lv, "外套"));
        sending(1);
        // The same sequence as the previous test, now on the tab's own refresh layout.
        ClassCircleNewFragmentTest.drag(f.getView().findViewById(R.id.grade_notify_refresh_layout), 0.1f, 0.9f);
        assertTrue(ServerRule.waitFor(() -> !Screens.rows(lv.getAdapter(), lv).contains("发送中"), 10000));
        sending(2);
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("发送失败"));
    }

    @Test
    public void aResubmitAfterLoadingMoreShowsTheFirstPageAgain() {
        // Logging in stores the access token that the controller calls below need.
        TestSession.login(TestSession.TEACHER);
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        int[] sent = {0};
        // Ten notices are added straight through the controller, so with the seeded notice the
        // class has 11, one more than a first page.
        for (int i = 0; i < 10; i++)
            UserBusinessController.getInstance().addGradeNotify(token, "301", "通知" + i, "", "", 1, new Listener<AddGradeNotifySuccessBean>() {
                public void onStart(Object... args) {
                }

                public void onFail(String errorMsg, Object... args) {
                }

                // Only successes are counted; any failure leaves the count short and makes the
                // wait below time out.
                public void onComplete(AddGradeNotifySuccessBean result, Object... args) {
                    sent[0]++;
                }
            });
        assertTrue(ServerRule.waitFor(() -> sent[0] == 10, 10000));
        ListView lv = list(Screens.open(GradeNotifyActivity.class, null).getWindow().getDecorView());
        // A footer on the list shows that the first page of 10 is loaded and more may follow.
        assertTrue(ServerRule.waitFor(() -> lv.getAdapter() != null && lv.getFooterViewsCount() == 1, 10000));
        // scrolled to the end of the first page of 10, which loads the seeded notice after it
        lv.setSelection(lv.getCount() - 1);
        // Measuring and laying out at the list's own size applies the selection, so the last row
        // is on screen.
        lv.measure(android.view.View.MeasureSpec.makeMeasureSpec(lv.getWidth(), android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(lv.getHeight(), android.view.View.MeasureSpec.EXACTLY));
        lv.layout(lv.getLeft(), lv.getTop(), lv.getRight(), lv.getBottom());
        ((android.widget.AbsListView.OnScrollListener) ReflectionHelpers.getField(lv, "mOnScrollListener"))
                .onScrollStateChanged(lv, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(shows(lv, "外套"));
        // A resubmit status event with empty text and 0 makes the list load again from its first
        // page.
        EventBusUtil.getInstance().getCommonEventBus().post(new SubmitGradeNotifyStatusEvent("", 0));
        // The condition never holds, so this waits the full 1000 ms for the reload.
        ServerRule.waitFor(() -> false, 1000);
        // Exactly one page of data rows remains, so the older page that load more appended has
        // been dropped.
        assertEquals(10, lv.getAdapter().getCount() - lv.getFooterViewsCount());
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("外套"));
    }

    @Test
    public void theScreenListsNoticesAndDeletesOwnOne() {
        GradeNotifyActivity screen = Screens.start(GradeNotifyActivity.class, null);
        ListView lv = list(screen.getWindow().getDecorView());
        assertTrue(shows(lv, "明天请给宝贝带一件外套。"));
        int row = lv.getHeaderViewsCount();
        android.view.View own = lv.getAdapter().getView(row, null, lv);
        // Only the teacher's own notice shows the delete label.
        assertTrue(Screens.texts(own).contains("删除|"));
        own.findViewById(R.id.notify_state).performClick();
        // Index 1 is the dialog button that confirms the delete.
        Screens.pressDialog(1);
        assertTrue(Screens.waitToast("删除成功"));
        // A newly opened screen loads again from the server, so this shows the delete reached the
        // server and not only the first screen's list.
        GradeNotifyActivity again = Screens.open(GradeNotifyActivity.class, null);
        ListView lv2 = list(again.getWindow().getDecorView());
        assertTrue(ServerRule.waitFor(() -> lv2.getAdapter() != null && !Screens.rows(lv2.getAdapter(), lv2).contains("外套"), 10000));
    }
}
