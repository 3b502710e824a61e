/*
 * Drives the main screen's teaching tab under Robolectric, with a ServerRule running for the whole
 * class. It checks the class name, the welcome and task dialogs, the ad slides, class switching,
 * the message entry and the yesterday, today and tomorrow lesson lists. Each test starts from a
 * reset server and a reset MainActivity.isFirst, opens MainActivity through openMain, and taps
 * through click, which runs Views.idle around each tap. Every controller openMain builds goes into
 * a static list that closeScreens tears down after each test. The other test classes in this
 * package reuse openMain, tab, dayList, cell, click and closeScreens.
 */
package com.sytero.teacher.ui.classroom;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.common.android.WebViewActivity;
import com.sytero.teacher.ui.ijkplayer.IjkplayerViewActivity;
import com.sytero.teacher.ui.schoolandhome.MessageListActivity;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.yg.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The classroom tab (class name, ads, class switch, welcome, messages) and the three day plans. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomFragmentTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void freshProcess() {
        // The flag is static, so its value would otherwise carry over from an earlier test in the
        // same process. The welcome test sets it again before its second start for the same
        // reason.
        MainActivity.isFirst = true;
        ServerRule.reset();
    }

    /**
     * Static, so closeScreens still sees the controllers openMain recorded when other test classes
     * call it on a new instance. Only openMain adds to this list.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** ends the screens a test opened, as leaving them would, so they stop listening for events */
    @After
    public void closeScreens() {
        ServerRule.waitFor(() -> false, 800); // replies still on their way land before the screens go
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                // Pauses, stops and destroys in lifecycle order. A screen the test already
                // finished can throw here, and that is ignored.
                c.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by the test itself
            }
        }
        // Cleared so the next test does not try to destroy the same controllers again.
        opened.clear();
    }

    public static MainActivity openMain() {
        // TestSession.login supplies the Intent, so the teacher is signed in before MainActivity
        // is created.
        Intent main = TestSession.login(TestSession.TEACHER);
        // setup() takes the activity through create, start and resume, so the tab fragment and its
        // views exist when this returns.
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup();
        opened.add(c);
        MainActivity a = c.get();
        // The condition is always false, so this waits out the whole 300 limit, giving startup
        // requests time to be answered before the caller reads the screen.
        ServerRule.waitFor(() -> false, 300);
        return a;
    }

    public static View tab(MainActivity a) {
        // Throws NullPointerException if no fragment sits in that container.
        return a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach).getView();
    }

    static Dialog shownDialogWith(String text) {
        // Goes through every dialog Robolectric recorded as shown and returns the first one still
        // showing whose window holds the text, or null. ShadowDialog.reset empties that record, so
        // older dialogs stop matching.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Views.shows(d.getWindow().getDecorView(), text)) return d;
        }
        return null;
    }

    public static void click(View v) {
        Views.idle();
        v.performClick();
        Views.idle();
    }

    /**
     * Indexed by pager page, so the order must stay yesterday, today, tomorrow to match dayList's
     * page numbers.
     */
    private static final Class<?>[] DAYS = {LessonYesterdayFragment.class, LessonToDayFragment.class, LessonTomarrowFragment.class};

    /** the list of a page of the day pager: 0 yesterday, 1 today, 2 tomorrow */
    static RecyclerView dayList(MainActivity a, int page) {
        // Searches the tab fragment's child fragments for one of the page's class and returns its
        // laid-out list, or null when none is attached.
        for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().findFragmentById(R.id.main_layout_tab_teach)
                .getChildFragmentManager().getFragments()) {
            if (DAYS[page].isInstance(f)) return Views.laidOut((RecyclerView) f.getView().findViewById(R.id.fragment_list_rv));
        }
        return null;
    }

    /** the grid cell of the list that shows text */
    static View cell(RecyclerView rv, String text) {
        TextView t = Views.find(Views.laidOut(rv), text);
        // Null when no text view in the list shows the text.
        if (t == null) return null;
        View v = t;
        // Walks up from the text view until the parent is the list itself, so the result is the
        // list's direct child that holds the text. For example, a title inside a card inside a
        // frame returns the frame.
        for (ViewParent p = v.getParent(); p != rv; p = p.getParent()) v = (View) p;
        return v;
    }

    @Test
    public void showsTheClassAndWelcomesToItThenOffersTheLeaderTask() {
        MainActivity a = openMain();
        assertEquals("小一班", ((TextView) tab(a).findViewById(R.id.class_name)).getText().toString());
        Dialog welcome = shownDialogWith("欢迎加入小一班");
        assertNotNull(welcome);
        // Accepting the welcome brings up the task dialog, and that dialog's right button opens
        // UseInformationActivity.
        click(welcome.findViewById(R.id.btn_right));
        Dialog task = shownDialogWith("查看任务");
        assertNotNull(task);
        click(task.findViewById(R.id.btn_right));
        assertEquals(UseInformationActivity.class.getName(), Views.nextName(a));
        // welcomed once: a new start of the tab does not ask again
        ShadowDialog.reset();
        MainActivity.isFirst = true;
        openMain();
        assertEquals(null, shownDialogWith("欢迎加入小一班"));
    }

    @Test
    public void adSlidesLoadAndASlideOpensItsPage() {
        MainActivity a = openMain();
        com.daimajia.slider.library.SliderLayout slider = tab(a).findViewById(R.id.slider);
        // Slides load asynchronously, so the test waits up to 5000 for a current slide before
        // clicking it.
        ServerRule.waitFor(() -> slider.getCurrentSlider() != null, 5000);
        assertNotNull(slider.getCurrentSlider());
        click(slider.getCurrentSlider().getView());
        Intent web = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // Either ad, 701 or 702, may be the current slide, which is why the pattern uses a
        // character class. The url doubles as the failure message.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches("http://m\\.dev01\\.schoolapp\\.example/ad/70[12]"));
    }

    @Test
    public void switchingTheClassRenamesTheTabAndWelcomesToTheNewClass() {
        MainActivity a = openMain();
        // Closes the welcome, then closes the task dialog that follows with its left button, so
        // neither covers the class name.
        click(shownDialogWith("欢迎加入小一班").findViewById(R.id.btn_right));
        click(shownDialogWith("轻点跳过").findViewById(R.id.btn_left));
        // After this reset, the class picker becomes the latest recorded dialog.
        ShadowDialog.reset();
        click(tab(a).findViewById(R.id.class_name));
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView classes = picker.findViewById(R.id.lv_class);
        int row = -1;
        // Builds each row's view from the adapter to find the one showing the wanted class. A
        // later match overwrites an earlier one, and row stays -1 if nothing matches; the
        // assertion then reports the row count.
        for (int i = 0; i < classes.getAdapter().getCount(); i++) {
            View v = classes.getAdapter().getView(i, null, classes);
            if (Views.shows(v, "小二班")) row = i;
        }
        assertTrue("rows " + classes.getAdapter().getCount() + " " + picker, row >= 0);
        // No row view is passed, and the position doubles as the id.
        classes.performItemClick(null, row, row);
        Views.idle();
        assertEquals("小二班", ((TextView) tab(a).findViewById(R.id.class_name)).getText().toString());
        // The switch changes the account's current class to 302, not only the label.
        assertEquals("302", AccountManager.getInitialize().getCurrentClassBean().class_id);
        assertNotNull(shownDialogWith("欢迎加入小二班"));
    }

    @Test
    public void messageIconOpensTheMessageList() {
        MainActivity a = openMain();
        click(tab(a).findViewById(R.id.message_layout));
        assertEquals(MessageListActivity.class.getName(), Views.nextName(a));
    }

    @Test
    public void dayPlansShowTheirLessonsAndEachOpensByItsType() {
        TestSession.login(TestSession.TEACHER);
        // One day in milliseconds is 86,400,000. Yesterday and tomorrow are that far before and
        // after now, in the same yyyy-MM-dd form as today.
        long day = 24L * 3600 * 1000;
        String today = TimeUtils.longToString(System.currentTimeMillis(), "yyyy-MM-dd");
        String yesterday = TimeUtils.longToString(System.currentTimeMillis() - day, "yyyy-MM-dd");
        String tomorrow = TimeUtils.longToString(System.currentTimeMillis() + day, "yyyy-MM-dd");
        // plans made on another device
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "1",
                "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"801\"]},{\"date\":\"" + tomorrow + "\",\"lesson_id\":[\"803\"]}]");
        // Type 2 entries carry an id with a second number after a slash. 804 and 805 go to today,
        // and 806 and 808 go to yesterday.
        StandIn.post("/xsd/plan/add_plan_lessons", "class_id", "301", "type", "2",
                "lessons", "[{\"date\":\"" + today + "\",\"lesson_id\":[\"804/2\",\"805/5\"]},{\"date\":\"" + yesterday + "\",\"lesson_id\":[\"806/10\",\"808/5\"]}]");
        MainActivity a = openMain();
        // Waits until today's list shows its first expected lesson before reading all three pages.
        ServerRule.waitFor(() -> cell(dayList(a, 1), "我的家") != null, 5000);
        RecyclerView todayList = dayList(a, 1);
        assertNotNull(cell(todayList, "我的家"));
        assertNotNull(cell(dayList(a, 0), "小星星"));
        assertNotNull(cell(dayList(a, 2), "落叶飘飘"));

        click(cell(todayList, "我的家").findViewById(R.id.jiaoan_image));
        // A planned lesson's image opens LessonWebViewActivity. The face tiles of the other
        // lessons below open a web page, the player or a toast, depending on their type.
        assertEquals(LessonWebViewActivity.class.getName(), Views.nextName(a));
        click(cell(todayList, "元旦联欢会").findViewById(R.id.other_lesson_face));
        Intent web = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The url must carry id=804 and type=17 after a host that starts with m.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").matches("http://m\\.[^/]+/resource/manager/show\\?id=804&type=17.*"));
        click(cell(todayList, "好饿的毛毛虫").findViewById(R.id.other_lesson_face));
        Intent player = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(IjkplayerViewActivity.class.getName(), player.getComponent().getClassName());
        click(cell(dayList(a, 0), "秋天主题墙").findViewById(R.id.other_lesson_face)); // type 5 without media
        assertEquals("暂无音频", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
