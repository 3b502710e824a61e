/*
 * Tests the class contacts screen, a member's PersonInfoActivity and a child's invite QR. Helpers
 * find rows by the text the adapter renders: children waits for a name, row builds each row until
 * one matches, and profile taps that row and opens the intent it starts. Several tests keep the
 * contacts screen alive while acting on the profile, then wait for the contacts list to refresh.
 * Dialog confirmations go through Screens.pressDialog. Server data is reset before each test, and
 * every opened screen is destroyed after it.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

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

/** Class contacts, a member's profile (call, remove a child, leave the class) and a child's invite QR. */
@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /**
     * Waits up to 10000 ms until the adapter exists and some row's text contains the name;
     * otherwise it fails with a message naming the child.
     */
    static ListView children(ContactActivity a, String name) {
        ListView lv = a.findViewById(R.id.lv_contact);
        assertTrue("no " + name, ServerRule.waitFor(() -> lv.getAdapter() != null && Screens.rows(lv.getAdapter(), lv).contains(name), 10000));
        return lv;
    }

    /**
     * Builds each row afresh with no recycled view and returns the first whose visible texts
     * contain the name; a fresh row still carries the click listeners the adapter sets.
     */
    static View row(ListView lv, String name) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (Screens.texts(v).contains(name)) return v;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Taps contact_layout inside the child's row, checks that the started intent targets
     * PersonInfoActivity, then opens that profile.
     */
    static PersonInfoActivity profile(ContactActivity contacts, String name) {
        row(children(contacts, name), name).findViewById(R.id.contact_layout).performClick();
        Intent i = Screens.next(contacts);
        assertEquals(PersonInfoActivity.class.getName(), i.getComponent().getClassName());
        return Screens.open(PersonInfoActivity.class, i);
    }

    @Test
    public void theClassListsItsTeachersAndChildrenAndAChildIsAddedByName() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        ListView lv = children(contacts, "小刚");
        assertTrue(Screens.rows(lv.getAdapter(), lv).contains("小明"));
        assertTrue(Screens.texts(contacts.findViewById(R.id.teacher_list)).contains("李老师"));
        contacts.findViewById(R.id.add_btn).performClick();
        ((EditText) contacts.findViewById(R.id.baby_name_edit)).setText("小美");
        contacts.findViewById(R.id.add_baby_btn).performClick();
        assertTrue(Screens.waitToast("添加成功"));
        children(contacts, "小美");
    }

    @Test
    public void aChildWithoutNameIsRefused() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        contacts.findViewById(R.id.add_btn).performClick();
        // Pressing add with the name field left empty is refused by a toast and adds nothing.
        contacts.findViewById(R.id.add_baby_btn).performClick();
        assertTrue(Screens.waitToast("请输入宝贝名字"));
    }

    @Test
    public void switchingClassShowsItsChildren() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        children(contacts, "小明");
        // Tapping the title opens a class picker dialog.
        contacts.findViewById(R.id.title_center_layout).performClick();
        Dialog pick = ShadowDialog.getLatestDialog();
        ListView classes = pick.findViewById(R.id.lv_class);
        // Picks row 0 if its text contains 小二班 and row 1 otherwise, so this expects exactly two
        // classes; afterwards 小丽 must show and 小明 must not.
        int i = Screens.rows(classes.getAdapter(), classes).split("\n")[0].contains("小二班") ? 0 : 1;
        classes.performItemClick(classes.getAdapter().getView(i, null, classes), i, i);
        ListView lv = children(contacts, "小丽");
        assertFalse(Screens.rows(lv.getAdapter(), lv).contains("小明"));
    }

    @Test
    public void aChildsProfileShowsParentsToCallAndRemovesTheChild() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        PersonInfoActivity person = profile(contacts, "小明");
        ListView follow = person.findViewById(R.id.follow_list);
        // The adapter also counts footer views, so a count above the footer count means at least
        // one parent row has loaded.
        assertTrue(ServerRule.waitFor(() -> follow.getAdapter() != null && follow.getAdapter().getCount() > follow.getFooterViewsCount(), 10000));
        View parent = follow.getAdapter().getView(0, null, follow);
        // A parent row shows a "-" in its texts.
        assertTrue(Screens.texts(parent).contains("-"));
        parent.findViewById(R.id.phone_text).performClick();
        Intent dial = Screens.next(person);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Tapping the phone starts ACTION_DIAL with a tel: URI, leaving the actual call to the
        // dialer.
        assertTrue(dial.getData().toString().startsWith("tel:1"));

        person.findViewById(R.id.remove).performClick();
        // Index 1 is the dialog's right button, which confirms the removal.
        Screens.pressDialog(1);
        assertTrue(Screens.waitToast("移出成功"));
        ListView lv = contacts.findViewById(R.id.lv_contact);
        // The contacts screen stays alive behind the profile and must drop the removed child once
        // it refreshes.
        assertTrue(ServerRule.waitFor(() -> !Screens.rows(lv.getAdapter(), lv).contains("小明"), 10000));
    }

    @Test
    public void aChildsInviteQrCodeIsShown() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        PersonInfoActivity person = profile(contacts, "小红");
        person.findViewById(R.id.babyqrcode).performClick();
        Intent qr = Screens.next(person);
        assertEquals(BabyQrCodeActivity.class.getName(), qr.getComponent().getClassName());
        BabyQrCodeActivity code = Screens.open(BabyQrCodeActivity.class, qr);
        ImageView image = code.findViewById(R.id.qr_image);
        // The code is drawn asynchronously, so this waits until a BitmapDrawable is set.
        assertTrue(ServerRule.waitFor(() -> image.getDrawable() instanceof BitmapDrawable, 10000));
        assertTrue(Screens.texts(code.getWindow().getDecorView()).contains("小红"));
    }

    @Test
    public void aTeacherLeavingOneOfTwoClassesSeesTheOtherClass() {
        ContactActivity contacts = Screens.start(ContactActivity.class, null);
        children(contacts, "小明");
        ListView teachers = contacts.findViewById(R.id.teacher_list);
        // The search starts at position 1, so position 0 of the teacher list is never clicked.
        for (int t = 1; t < teachers.getAdapter().getCount(); t++)
            if (Screens.texts(teachers.getAdapter().getView(t, null, teachers)).contains("李老师")) {
                teachers.performItemClick(teachers.getAdapter().getView(t, null, teachers), t, t);
                break;
            }
        Intent i = Screens.next(contacts);
        PersonInfoActivity page = Screens.open(PersonInfoActivity.class, i);
        // Waits until the profile's remove button reads 离开本班, which is the leave-class action
        // rather than removing a child.
        assertTrue(ServerRule.waitFor(() -> page.findViewById(R.id.remove) != null && Screens.texts(page.findViewById(R.id.remove)).contains("离开本班"), 10000));
        page.findViewById(R.id.remove).performClick();
        Screens.pressDialog(1);
        assertTrue(Screens.waitToast("离开班级成功"));
        // After leaving, the contacts screen shows the teacher's other class and its child 小丽.
        children(contacts, "小丽");
    }
}
