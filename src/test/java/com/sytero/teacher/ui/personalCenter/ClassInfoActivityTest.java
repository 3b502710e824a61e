/*
 * Robolectric tests that reach the class information screen by two routes, a class row in the
 * grade list and the QR entry in a class's function grid, and check what it shows. Each route
 * passes through follow, which resolves the captured implicit Intent with the package manager
 * before building the screen, so the manifest intent-filter is exercised as well as the screen. A
 * single ServerRule is shared by the class and reset before every test, and any wait for loaded
 * data polls through ServerRule.waitFor for up to 10000 ms. Other tests reveal and copy the invite
 * code, regenerate the QR bitmap and open the share dialog.
 */
package com.sytero.teacher.ui.personalCenter;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.AccountBean;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** My classes by grade, the class function grid and the class QR / invite code screen. */
@RunWith(RobolectricTestRunner.class)
public class ClassInfoActivityTest {

    /**
     * Static, so one rule instance spans every test in this class.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        // Resetting before each test keeps data changed by an earlier test from leaking into the
        // next one.
        ServerRule.reset();
    }

    /** the implicit Intent must reach ClassInfoActivity through the manifest's intent-filter */
    private static ClassInfoActivity follow(Intent implicit) {
        // With flags 0 this returns the best match, or null when no activity answers the intent;
        // null fails the next assert, whose message names the action.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(implicit, 0);
        assertNotNull("no screen answers " + implicit.getAction(), info);
        // Also fails if the action resolves to some other screen.
        assertEquals(ClassInfoActivity.class.getName(), info.activityInfo.name);
        // Copies the implicit intent so its action and extras carry over, then pins the resolved
        // component so Robolectric builds exactly that activity; setup drives it through create,
        // start and resume.
        return Robolectric.buildActivity(ClassInfoActivity.class, new Intent(implicit).setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
    }

    private static ClassInfoActivity fromGradeList() {
        MyGradeListActivity grades = TestSession.start(MyGradeListActivity.class, null);
        RecyclerView list = grades.findViewById(R.id.classlist);
        // Grade rows load asynchronously, so the test polls until the class row exists before
        // counting.
        ServerRule.waitFor(() -> Ui.row(list, "小二班") != null, 10000);
        assertEquals(3, list.getAdapter().getItemCount()); // one grade title over its two classes
        assertNotNull(Ui.row(list, "小班")); // the title names the grade its school_grade_id codes
        Ui.click(Ui.row(list, "小二班"));
        // Ui.next yields the intent the grade list started on the tap, which follow then checks
        // and opens.
        return follow(Ui.next(grades));
    }

    @Test
    public void gradeListOpensTheClassQr() {
        ClassInfoActivity info = fromGradeList();
        assertEquals("小二班", ((TextView) info.findViewById(R.id.classname)).getText().toString());
        // A non-null drawable shows the QR image was set while the screen was set up.
        assertNotNull(((ImageView) info.findViewById(R.id.qr_image)).getDrawable());
    }

    @Test
    public void inviteCodeIsRevealedAndCopied() {
        // The class bean is built by hand so the screen can be opened from an explicit intent,
        // with the bean under "classRoomBean" inside a bundle stored as the "bundle" extra.
        AccountBean.Data.ClassRoomBean room = new AccountBean.Data.ClassRoomBean();
        room.class_id = "301";
        room.class_name = "小一班";
        room.school_id = "100";
        room.school_name = "阳光幼儿园";
        TestSession.login(TestSession.TEACHER);
        Bundle bundle = new Bundle();
        bundle.putSerializable("classRoomBean", room);
        ClassInfoActivity info = Robolectric.buildActivity(ClassInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassInfoActivity.class).putExtra("bundle", bundle)).setup().get();
        TextView code = info.findViewById(R.id.classcode);
        // The code starts masked; the first tap reveals it, and since the value arrives
        // asynchronously the test polls for it.
        Ui.click(info.findViewById(R.id.hideorshow));
        ServerRule.waitFor(() -> "301301".equals(code.getText().toString()), 10000);
        assertEquals("301301", code.getText().toString());
        Ui.click(info.findViewById(R.id.copy));
        // Copying shows a toast and also places the code on the clipboard, checked below through
        // the first clip item.
        assertEquals("班级码已复制", ShadowToast.getTextOfLatestToast());
        ClipboardManager clip = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("301301", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // A second tap on the same toggle masks the code again as eight asterisks.
        Ui.click(info.findViewById(R.id.hideorshow));
        assertEquals("********", code.getText().toString());
    }

    @Test
    public void refreshKeepsTheQrAtFullSize() {
        ClassInfoActivity info = fromGradeList();
        ImageView qr = info.findViewById(R.id.qr_image);
        // The casts assume the QR is held as a BitmapDrawable both before and after the refresh.
        Bitmap before = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        Ui.click(info.findViewById(R.id.refresh));
        Bitmap after = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        // A different Bitmap instance shows the QR was regenerated; the equal width shows the new
        // one keeps the first one's size.
        assertNotSame(before, after);
        assertEquals(before.getWidth(), after.getWidth());
    }

    @Test
    public void shareOpensThePlatformChoice() {
        ClassInfoActivity info = fromGradeList();
        Ui.click(info.findViewById(R.id.share));
        assertTrue(Ui.dialog().isShowing());
    }

    @Test
    public void functionGridOpensTheClassQr() {
        TestSession.login(TestSession.TEACHER);
        // Looks class 301 up in the logged-in account, so the login on the line above must come
        // first.
        AccountBean.Data.ClassRoomBean room = com.sytero.teacher.ui.classroom.AccountManager.getInitialize().getCurrentClassBeanByClassId("301");
        Bundle bundle = new Bundle();
        // The grid screen takes its bean under "classroomBean", spelled differently from the key
        // given to ClassInfoActivity in the invite-code test.
        bundle.putSerializable("classroomBean", room);
        ClassroomActivity grid = Robolectric.buildActivity(ClassroomActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ClassroomActivity.class).putExtra("bundle", bundle)).setup().get();
        RecyclerView functions = grid.findViewById(R.id.functionlist);
        // The grid offers exactly two functions here.
        assertEquals(2, functions.getAdapter().getItemCount());
        Ui.click(Ui.row(functions, "请求帮助").findViewById(R.id.rootlayout));
        // Tapping the help entry starts no activity, so Ui.next returns null.
        assertEquals(null, Ui.next(grid));
        Ui.click(Ui.row(functions, "班级二维码").findViewById(R.id.rootlayout));
        // The QR entry leads through the same intent-filter route as the grade list.
        ClassInfoActivity info = follow(Ui.next(grid));
        assertEquals("小一班", ((TextView) info.findViewById(R.id.classname)).getText().toString());
    }
}
