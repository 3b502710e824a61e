/*
 * Drives the message centre on Robolectric. centre() logs in, opens the main screen, hands each
 * push string to the message client and then opens MessageListActivity. list() clicks a section,
 * checks which screen its intent starts and opens that screen to get its list. The tests check
 * each section's latest text and red marker, the rows behind the sections, an album upload's
 * history and clearing a section with a long press.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumListActivity;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumTest;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.UploadImageInfoActivity;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.UploadImageListActivity;
import com.sytero.teacher.ui.schoolandhome.homeGuide.HomeBookListActivity;
import com.yg.utils.EventBusUtil;
import android.widget.GridView;
import com.sytero.teacher.ui.schoolandhome.homeGuide.HomeGuideInfoActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The message centre, fed by the pushed messages the app receives, and its lists. */
@RunWith(RobolectricTestRunner.class)
public class MessageListActivityTest {

    /**
     * Shared by all tests in the class; unlike the other two test classes, this one never calls
     * ServerRule.reset().
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        // Screens keeps the opened activities, so they are closed after each test and the next
        // test opens its own.
        Screens.closeAll();
    }

    /**
     * Three pushes written as JSON text, each wrapped in a TextMessage on delivery; the first test
     * expects each one to land in a different section of the centre.
     */
    static final String MEMBER = "{\"type\":5,\"msg_type\":1,\"msg_text\":\"小明妈妈加入了小一班\",\"user_id\":\"3001\",\"baby_id\":\"3001\",\"class_id\":\"301\",\"parent_name\":\"小明妈妈\",\"baby_name\":\"小明\",\"createtime\":\"2026-12-10 09:00:00\"}";
    static final String HELP = "{\"type\":6,\"title\":\"使用小贴士\",\"content\":\"长按消息可以删除\"}";
    static final String BOOK = "{\"type\":7,\"msg_text\":\"小明家长填写了家园手册\",\"class_id\":\"301\",\"baby_id\":\"3001\",\"baby_name\":\"小明\",\"parent_name\":\"小明妈妈\",\"currentweek\":15,\"week\":15,\"createtime\":\"2026-12-10 09:00:00\"}";

    /** logs in, opens the main screen (which connects the message client) and delivers the pushes */
    static MessageListActivity centre(String... pushes) {
        Screens.open(MainActivity.class, TestSession.login(TestSession.TEACHER));
        // Each push is retried for up to 10 s until deliverForTest reports it taken, and the test
        // fails on the first push that is not taken; with no pushes the loop is skipped, leaving
        // only the login and the centre.
        for (String p : pushes)
            assertTrue("push not taken", ServerRule.waitFor(() -> RongIMClient.deliverForTest(new Message(TextMessage.obtain(p)), 0), 10000));
        // The centre is opened only after every push is in, so it already has them when it is
        // created.
        return Screens.open(MessageListActivity.class, new Intent());
    }

    /**
     * Works for any section whose list screen keeps its ListView under R.id.upload_image_list. The
     * assertion fails first if the click started a different screen, and the cast is unchecked
     * because screen is a plain Class.
     */
    static ListView list(MessageListActivity centre, int section, Class<?> screen) {
        centre.findViewById(section).performClick();
        Intent i = Screens.next(centre);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        android.app.Activity a = Screens.open((Class<? extends android.app.Activity>) screen, i);
        return a.findViewById(R.id.upload_image_list);
    }

    @Test
    public void pushedMessagesShowInTheirSectionsAndOpenTheirLists() {
        MessageListActivity centre = centre(MEMBER, HELP, BOOK);
        assertEquals("小明妈妈加入了小一班", ((TextView) centre.findViewById(R.id.add_member_content)).getText().toString());
        assertEquals("长按消息可以删除", ((TextView) centre.findViewById(R.id.help_content)).getText().toString());
        assertEquals("小明家长填写了家园手册", ((TextView) centre.findViewById(R.id.home_book_tips)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.member_red_icon).getVisibility());

        ListView members = list(centre, R.id.member_add_layout, NewMemberListActivity.class);
        // Opening the member list hides the marker on the centre, which is still the same activity
        // held in centre.
        assertEquals(View.GONE, centre.findViewById(R.id.member_red_icon).getVisibility());
        assertEquals(1, members.getAdapter().getCount());
        // The row view is built fresh from the adapter and passed with position 0 and id 0, as a
        // tap on the only member row would be.
        members.performItemClick(members.getAdapter().getView(0, null, members), 0, 0);
        // The next started activity is read from the list screen, which is the context the
        // ListView carries.
        assertEquals(PersonInfoActivity.class.getName(), Screens.nextName((android.app.Activity) members.getContext()));

        ListView help = list(centre, R.id.help_layout, HelpListActivity.class);
        assertTrue(Screens.rows(help.getAdapter(), help).contains("长按消息可以删除"));

        ListView books = list(centre, R.id.home_book_layout, HomeBookListActivity.class);
        books.performItemClick(books.getAdapter().getView(0, null, books), 0, 0);
        assertEquals(HomeGuideInfoActivity.class.getName(), Screens.nextName((android.app.Activity) books.getContext()));
    }

    @Test
    public void anAlbumUploadShowsInTheUploadHistoryWithItsPhotos() throws Exception {
        centre();
        GradeAlbumListActivity albums = Screens.open(GradeAlbumListActivity.class, null);
        // Bimp.mSelectedList is static and shared across screens and tests, so it is emptied
        // before the two photos are added.
        Bimp.mSelectedList.clear();
        Bimp.mSelectedList.add(GradeAlbumTest.photo("h1.png"));
        Bimp.mSelectedList.add(GradeAlbumTest.photo("h2.png"));
        // This is the event posted when photos are chosen; the album screen then uploads whatever
        // is in the selected list.
        EventBusUtil.getInstance().getCommonEventBus().post(new SelectImageEvent());
        assertTrue(Screens.waitToast("上传成功"));
        albums.finish();

        MessageListActivity centre = Screens.open(MessageListActivity.class, new Intent());
        // The label counts the two photos of the single upload.
        assertEquals("2张", ((TextView) centre.findViewById(R.id.image_count)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.image_count).getVisibility());
        ListView history = list(centre, R.id.image_upload_layout, UploadImageListActivity.class);
        history.performItemClick(history.getAdapter().getView(0, null, history), 0, 0);
        Intent info = Screens.next((android.app.Activity) history.getContext());
        assertEquals(UploadImageInfoActivity.class.getName(), info.getComponent().getClassName());
        UploadImageInfoActivity grid = Screens.open(UploadImageInfoActivity.class, info);
        assertEquals(2, ((GridView) grid.findViewById(R.id.grade_album_grid)).getAdapter().getCount());
    }

    @Test
    public void aLongPressClearsASectionsHistory() {
        MessageListActivity centre = centre(HELP);
        // consumed, so lifting the finger opens no list
        assertTrue(centre.findViewById(R.id.help_layout).performLongClick());
        // Index 1 picks the dialog button that this test expects to clear the help history.
        Screens.pressDialog(1);
        assertEquals("暂无系统消息", ((TextView) centre.findViewById(R.id.help_content)).getText().toString());
        ListView help = list(centre, R.id.help_layout, HelpListActivity.class);
        // A cleared section may leave the list with no adapter at all, which is counted as zero
        // rows.
        assertEquals(0, help.getAdapter() == null ? 0 : help.getAdapter().getCount());
    }
}
