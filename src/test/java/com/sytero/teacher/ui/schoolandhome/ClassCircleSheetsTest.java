/*
 * Tests the class-circle bottom sheets and the device-side post cache. The sheets are built on a
 * plain FragmentActivity, and their listener calls are recorded in a list, so the order and type
 * of entries show which callback ran. post() builds a cache entry bound to a single class. The
 * cache tests log in, write through ClassCircleUtils and read the cache back, either after
 * MainActivity starts or after another teacher logs in. Screens.closeAll after each test destroys
 * every screen it started.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The bottom sheets the class-circle screens open for a post or a comment, and the
 * class-circle state kept on the device (ClassCircleUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleSheetsTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Builds a post with one class entry; statue is stored as given, and the startup test shows a
     * cached 1 read back as 2.
     */
    static ClassCircleMainListBean.DataBean post(String uuid, String classId, int statue) {
        ClassCircleMainListBean.DataBean d = new ClassCircleMainListBean.DataBean();
        d.uuid = uuid;
        d.content = "post " + uuid;
        d.statue = statue;
        ClassCircleMainListBean.ClassBean c = new ClassCircleMainListBean.ClassBean();
        c.class_id = classId;
        d.class_list = new ArrayList<>();
        d.class_list.add(c);
        return d;
    }

    @Test
    public void theDeleteSheetHandsThePostOrTheCommentToItsScreen() {
        FragmentActivity host = Screens.start(FragmentActivity.class, null);
        ClassCircleMainListBean.DataBean post = post("p1", "301", 0);
        ClassCircleMainListBean.CommentBean comment = new ClassCircleMainListBean.CommentBean();
        List<Object> calls = new ArrayList<>();
        // Comment deletion records the index and then the comment; post deletion records only the
        // post, so calls.get(0) tells which path ran.
        ButtomDialogView.DialogListener l = new ButtomDialogView.DialogListener() {
            @Override
            public void delteComments(int index, ClassCircleMainListBean.CommentBean c, ClassCircleMainListBean.DataBean d) {
                calls.add(index);
                calls.add(c);
            }

            @Override
            public void delteClassCircle(ClassCircleMainListBean.DataBean d) {
                calls.add(d);
            }
        };
        // The five-argument form is the post sheet: it shows the given title, and its delete
        // button hands back the same post object.
        ButtomDialogView sheet = new ButtomDialogView(host, "确定删除这条动态？", 1, post);
        sheet.setDialogListener(l);
        sheet.show();
        assertEquals("确定删除这条动态？", ((TextView) sheet.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("确认删除", ((TextView) sheet.findViewById(R.id.tv_delete)).getText().toString());
        sheet.findViewById(R.id.tv_delete).performClick();
        assertSame(post, calls.get(0));
        assertFalse(sheet.isShowing());

        calls.clear();
        // The six-argument form is the comment sheet: with an empty title the title view is
        // hidden, and index 2 and the comment must come back unchanged.
        ButtomDialogView commentSheet = new ButtomDialogView(host, "", 0, 2, comment, post);
        commentSheet.setDialogListener(l);
        commentSheet.show();
        assertEquals("删除评论", ((TextView) commentSheet.findViewById(R.id.tv_delete)).getText().toString());
        assertFalse(commentSheet.findViewById(R.id.tv_title).isShown());
        // Runs main-thread work posted while the sheet was shown before any button is clicked.
        ShadowLooper.idleMainLooper();
        // Cancel only dismisses; no listener call may be recorded.
        commentSheet.findViewById(R.id.tv_cancel).performClick();
        assertTrue(calls.isEmpty());
        assertFalse(commentSheet.isShowing());
        // The dismissed sheet can be shown again and still works.
        commentSheet.show();
        ShadowLooper.idleMainLooper();
        commentSheet.findViewById(R.id.tv_delete).performClick();
        assertEquals(2, calls.get(0));
        assertSame(comment, calls.get(1));
    }

    @Test
    public void theActionSheetHandsThePostOn() {
        FragmentActivity host = Screens.start(FragmentActivity.class, null);
        ClassCircleMainListBean.DataBean post = post("p2", "301", 0);
        List<ClassCircleMainListBean.DataBean> calls = new ArrayList<>();
        ButtomEditorDialogView sheet = new ButtomEditorDialogView(host, 1, post);
        // The editor sheet's listener takes just the post, so a method reference to add records
        // it.
        sheet.setDialogListener(calls::add);
        sheet.show();
        assertEquals("删除", ((TextView) sheet.findViewById(R.id.tv_delete)).getText().toString());
        sheet.findViewById(R.id.tv_delete).performClick();
        assertSame(post, calls.get(0));
    }

    @Test
    public void aPostStillSendingWhenTheAppStartsIsShownAsFailedInItsClassOnly() {
        TestSession.login(TestSession.TEACHER);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Two posts cached with statue 1 in classes 301 and 302; after MainActivity starts, only
        // the class 301 post remains, now with statue 2 and the failure hint.
        ClassCircleUtils.addClassCircleCache(app, post("s1", "301", 1));
        ClassCircleUtils.addClassCircleCache(app, post("s2", "302", 1));
        Screens.open(MainActivity.class, null);
        List<ClassCircleMainListBean.DataBean> shown = ClassCircleUtils.getClassCircleCache(app);
        assertEquals(1, shown.size());
        assertEquals("s1", shown.get(0).uuid);
        assertEquals(2, shown.get(0).statue);
        assertEquals("网络异常，发布失败", shown.get(0).textHint);
    }

    @Test
    public void anotherTeacherLoggingInDoesNotSeeThePreviousTeachersPosts() {
        TestSession.login(TestSession.TEACHER);
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A cached post and a class id written for the first teacher.
        ClassCircleUtils.addClassCircleCache(app, post("mine", "301", 2));
        ClassCircleUtils.addClassId(app, "301");
        assertEquals(1, ClassCircleUtils.getClassCircleCache(app).size());
        // After another account logs in, both the cached posts and the isRound flag for class 301
        // come back empty or false.
        TestSession.login("13900000003");
        assertTrue(ClassCircleUtils.getClassCircleCache(app).isEmpty());
        assertFalse(ClassCircleUtils.isRound(app, "301"));
    }
}
