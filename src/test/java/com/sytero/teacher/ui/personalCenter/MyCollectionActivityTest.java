/*
 * Robolectric tests of MyCollectionActivity, run against the ServerRule server, which is reset
 * around each test. favourites(n) logs in as the teacher and adds n photo favourites through
 * UserBusinessController.AddCollect. It waits for each callback before starting the next, so
 * creation order follows i. open(rows) builds the activity and waits until the ListView holds that
 * many data rows. rows() skips footer views, because the adapter count of a ListView with footers
 * includes them.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.caldedex.controller.bean.CollectionBean;
import com.caldedex.controller.controller.UserBusinessController;
import com.caldedex.controller.controller.Listener;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classroom.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My favourites, paged by 20, with un-favouriting. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectionActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /** leaves the stand-in as seeded for the test classes after this one */
    @After
    public void reseed() {
        ServerRule.reset();
    }

    /** favourites made as the photo browser makes them */
    private static void favourites(int n) {
        TestSession.login(TestSession.TEACHER);
        // A one-element array, because the anonymous listener can only change a captured array,
        // not a local int.
        int[] done = new int[1];
        for (int i = 0; i < n; i++) {
            UserBusinessController.getInstance().AddCollect(AccountManager.getInitialize().getToken(), "photo" + i, 20,
                    "http://cdn.schoolapp-cn.example/p/" + i + ".jpg", "", "1002", new Listener<CollectionBean>() {
                        @Override
                        public void onStart(Object... args) {
                        }

                        @Override
                        public void onComplete(CollectionBean data, Object... args) {
                            done[0]++;
                        }

                        @Override
                        public void onFail(String msg, Object... args) {
                            // Failures are counted too, so a failed add still ends the wait
                            // instead of stalling the loop until the limit.
                            done[0]++;
                        }
                    });
            // A fresh local holds i + 1 for the lambda, because i itself changes and cannot be
            // captured.
            int want = i + 1;
            ServerRule.waitFor(() -> done[0] == want, 10000);
        }
    }

    private static MyCollectionActivity open(int rows) {
        MyCollectionActivity activity = Robolectric.buildActivity(MyCollectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCollectionActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.collection_list);
        // The adapter is null until the first load, hence the null check before counting.
        ServerRule.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows, 10000);
        return activity;
    }

    private static int rows(MyCollectionActivity activity) {
        ListView list = activity.findViewById(R.id.collection_list);
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view for that position, not one taken
        // from the list's children.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void pagesThroughTheFavourites() throws Exception {
        favourites(1);
        Thread.sleep(1100); // the list pages by creation second: the oldest one falls on the next page
        favourites(20);
        // 21 favourites exist, but the first page shows 20: the 20 newer ones. The one made over a
        // second earlier is left for the next page.
        MyCollectionActivity activity = open(20);
        ListView list = activity.findViewById(R.id.collection_list);
        assertEquals(20, rows(activity));
        // Reads AbsListView's private scroll listener, the one the screen installed, so it can be
        // called directly: nothing scrolls in the test.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        // A 100000-pixel-high layout puts every one of the 20 rows on screen before the listener
        // is told the list went idle.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 21 = the first 20 plus the single older favourite from the next page.
        ServerRule.waitFor(() -> rows(activity) == 21, 10000);
        assertEquals(21, rows(activity));
    }

    @Test
    public void unfavouritedPhotoLeavesTheList() {
        favourites(2);
        MyCollectionActivity activity = open(2);
        ListView list = activity.findViewById(R.id.collection_list);
        Ui.click(row(list, 0).findViewById(R.id.del_collect));
        // The right button of the confirmation dialog confirms the removal.
        Ui.click(Ui.dialog().findViewById(R.id.dialog_utils_btn_right));
        ServerRule.waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(1, rows(activity));
        // A freshly opened screen also shows one row, so the removal reached the server and not
        // just the adapter.
        assertEquals(1, rows(open(1)));
    }

    @Test
    public void photoOpensTheImageBrowser() {
        favourites(1);
        MyCollectionActivity activity = open(1);
        ListView list = activity.findViewById(R.id.collection_list);
        Ui.click(row(list, 0).findViewById(R.id.photo));
        Intent browse = Ui.next(activity);
        assertTrue(browse.getComponent().getClassName().endsWith("ImageBrowseActivity"));
    }
}
