/*
 * Tests playing a teaching resource from the classroom tab. tapResource opens the main screen with
 * ClassroomFragmentTest's helpers and taps the teaching resources button. It then follows the
 * opened TeachingResourcesActivity, waits for the category tabs and taps one, waits for the row
 * with the given title, and taps that row's picture. One test checks the player intent and the
 * player screen; the other checks that a resource with no audio only shows a toast.
 */
package com.sytero.teacher.ui.ijkplayer;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.ClassroomFragmentTest;
import com.sytero.teacher.ui.classroom.TeachingResourcesActivity;
import com.sytero.teacher.ui.classroom.Views;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teaching resource played through the player (the player library's stand-in plays
 * nothing; it shows the title and its status line).
 */
@RunWith(RobolectricTestRunner.class)
public class IjkplayerViewActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        // Resets the static first-launch flag and the server's state, so each test starts as a
        // fresh launch.
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    @After
    public void closeScreens() {
        // Reuses the classroom tests' cleanup so screens left open do not carry into the next
        // test.
        new ClassroomFragmentTest().closeScreens();
    }

    /** the teaching resources of the classroom tab, with the tap on the item's picture */
    /** category: the index of its tab (a picture button) in the first row of tabs */
    private static TeachingResourcesActivity tapResource(int category, String title) {
        MainActivity a = ClassroomFragmentTest.openMain();
        // The condition never holds, so this simply waits 500 ms.
        ServerRule.waitFor(() -> false, 500);
        ClassroomFragmentTest.click(ClassroomFragmentTest.tab(a).findViewById(R.id.jxzy_btn));
        TeachingResourcesActivity res = Views.follow(a, TeachingResourcesActivity.class);
        View root = res.getWindow().getDecorView();
        android.widget.RadioGroup tabs = root.findViewById(R.id.radiogroup_container1);
        // Tabs load from the server; the wait ends once index category exists.
        ServerRule.waitFor(() -> tabs.getChildCount() > category, 5000);
        ClassroomFragmentTest.click(tabs.getChildAt(category));
        ServerRule.waitFor(() -> Views.laidOut(root) != null && Views.shows(root, title), 5000);
        View row = Views.find(root, title);
        while (row.findViewById(R.id.image_layout) == null) row = (View) row.getParent();
        ClassroomFragmentTest.click(row.findViewById(R.id.image_layout));
        return res;
    }

    @Test
    public void resourcePlaysUnderItsTitleAndBackLeaves() {
        TeachingResourcesActivity res = tapResource(0, "好饿的毛毛虫");
        Intent play = shadowOf(res).getNextStartedActivity();
        // The player is started with the resource's video address as its url extra.
        assertEquals("http://cdn.schoolapp-cn.example/res/805.mp4", play.getStringExtra("url"));
        IjkplayerViewActivity player = Robolectric.buildActivity(IjkplayerViewActivity.class, play).setup().get();
        assertEquals("好饿的毛毛虫", ((TextView) player.findViewById(R.id.ijk_player_title)).getText().toString());
        // The status line shows, while the music view is hidden for this resource.
        assertEquals(View.VISIBLE, player.findViewById(R.id.ijk_player_status).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.music).getVisibility());
        ClassroomFragmentTest.click(player.findViewById(R.id.ijk_player_back));
        assertTrue(player.isFinishing());
    }

    @Test
    public void resourceWithoutAudioSaysSoAndOpensNoPlayer() {
        TeachingResourcesActivity res = tapResource(1, "小星星");
        // No player is started for a resource with no audio, only the toast.
        assertNull(shadowOf(res).getNextStartedActivity());
        assertEquals("暂无音频，敬请期待", ShadowToast.getTextOfLatestToast());
    }
}
