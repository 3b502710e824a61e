/*
 * Tests for picking local images in ImageListActivity and paging through them in
 * ImageBrowseActivity. The picks live in the static list Bimp.mSelectedList, which outlives each
 * test, so setUp clears it. The test object registers on the common EventBus to count
 * SelectImageEvent posts and unregisters after each test. Tapping grid items selects them, tv_done
 * shows the count against Bimp.max, and pressing it leaves the picks in the list, posts one event
 * and finishes the screen.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.R;
import com.yg.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browse and pick local images (ImageListActivity, ImageBrowseActivity). */
@RunWith(RobolectricTestRunner.class)
public class ImageListActivityTest {

    private FragmentActivity host;
    /**
     * Counts SelectImageEvent posts; JUnit creates a fresh instance for each test, so it starts at
     * zero every time.
     */
    private int picked;

    @Subscribe
    public void onPicked(SelectImageEvent event) {
        picked++;
    }

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The list is static, so picks left over from an earlier test would otherwise count
        // towards this one.
        Bimp.mSelectedList.clear();
        EventBusUtil.getInstance().getCommonEventBus().register(this);
    }

    @After
    public void tearDown() {
        // Without this, instances from earlier tests would stay registered on the shared bus.
        EventBusUtil.getInstance().getCommonEventBus().unregister(this);
    }

    private ImageListActivity open(boolean multi, ArrayList<String> images) {
        ImageListActivity.launch(host, "最近图片", multi, images, ImageListActivity.LaunchEnum.loadLastLaunch);
        // The picker is built from the intent the host just started, the same way the app opens
        // it.
        return Robolectric.buildActivity(ImageListActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Builds n distinct paths, img0.jpg up to img(n-1).jpg, so tests can tell each pick apart.
     */
    private static ArrayList<String> paths(int n) {
        ArrayList<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) l.add("/sdcard/DCIM/img" + i + ".jpg");
        return l;
    }

    @Test
    public void pickedImagesAreHandedBackOnDone() {
        ImageListActivity list = open(true, paths(3));
        GridView grid = list.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount());
        // A click with a null view is enough here; the position and id are both the index.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        // The label reads selected over maximum, e.g. two picks give "完成(2/" + Bimp.max + ")".
        assertEquals("完成(2/" + Bimp.max + ")", ((TextView) list.findViewById(R.id.tv_done)).getText().toString());
        list.findViewById(R.id.tv_done).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/img0.jpg", "/sdcard/DCIM/img2.jpg"), Bimp.mSelectedList);
        // Only one event arrives for the whole batch, posted on done rather than on each pick.
        assertEquals(1, picked);
        assertTrue(list.isFinishing());
    }

    @Test
    public void singlePickKeepsOnlyTheLastImage() {
        ImageListActivity list = open(false, paths(3));
        GridView grid = list.findViewById(R.id.gv_images);
        // In single mode the second tap replaces the first, so only img1 remains.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        list.findViewById(R.id.tv_done).performClick();
        assertEquals(Arrays.asList("/sdcard/DCIM/img1.jpg"), Bimp.mSelectedList);
    }

    @Test
    public void noMoreThanTheMaximumCanBePicked() {
        // One image more than the limit, so the last tap of the loop goes past it.
        ImageListActivity list = open(true, paths(Bimp.max + 1));
        GridView grid = list.findViewById(R.id.gv_images);
        for (int i = 0; i <= Bimp.max; i++) grid.performItemClick(null, i, i);
        // The extra tap only shows a toast; the label stays at max over max.
        assertEquals("最多只能选择" + Bimp.max + "张图片", ShadowToast.getTextOfLatestToast());
        assertEquals("完成(" + Bimp.max + "/" + Bimp.max + ")", ((TextView) list.findViewById(R.id.tv_done)).getText().toString());
    }

    @Test
    public void browserShowsThePickedImagesFromTheTappedOneAndClosesOnTap() {
        // Opens the three paths starting at index 1, which the pager must show as its current
        // item.
        ImageBrowseActivity.launch(host, paths(3), 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ImageBrowseActivity browse = Robolectric.buildActivity(ImageBrowseActivity.class, intent).setup().get();
        ViewPager pager = browse.findViewById(R.id.image_vp);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // A tap on the pager's first child view closes the browser.
        pager.getChildAt(0).performClick();
        assertTrue(browse.isFinishing());
    }
}
