/*
 * Tests the baby profile screen: its fields and parents, edits to sex, enrolment date and name,
 * removing and re-numbering parents, and removing the baby from its class. The shared ServerRule
 * is reset before and after each test because these edits are saved and tests read them back. open
 * and reopen both wait until the class field is filled, which marks the profile as loaded; reopen
 * builds a fresh screen so the values checked come from stored data, not from the edited one.
 * Different babies are used by different tests: 3001 for display and edits, 3002 for the refused
 * parent removal, 3003 for removal from the class.
 */
package com.sytero.teacher.ui.personalCenter.MineClass;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.view.XsdItemView;
import com.sytero.teacher.ui.personalCenter.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A baby's profile, its edits, its parents and removal from the class. */
@RunWith(RobolectricTestRunner.class)
public class BabyInfoActivityTest {

    /**
     * Static, so one rule instance serves every test in this class.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        // Each test starts from the same seeded profiles.
        ServerRule.reset();
    }

    /** leaves the stand-in as seeded for the test classes after this one */
    @After
    public void reseed() {
        ServerRule.reset();
    }

    private static BabyInfoActivity open(String babyId) {
        BabyInfoActivity activity = TestSession.start(BabyInfoActivity.class, new Intent().putExtra("key_baby_id", babyId));
        // The class field stays empty until the profile loads; right turns a null text into an
        // empty string so this check cannot throw.
        ServerRule.waitFor(() -> !right(activity, R.id.item_class).isEmpty(), 10000);
        return activity;
    }

    private static BabyInfoActivity reopen(BabyInfoActivity before, String babyId) {
        // Uses the earlier screen as the context for the explicit intent.
        Intent intent = new Intent(before, BabyInfoActivity.class).putExtra("key_baby_id", babyId);
        BabyInfoActivity activity = Robolectric.buildActivity(BabyInfoActivity.class, intent).setup().get();
        ServerRule.waitFor(() -> !right(activity, R.id.item_class).isEmpty(), 10000);
        return activity;
    }

    private static String right(BabyInfoActivity activity, int id) {
        String s = ((XsdItemView) activity.findViewById(id)).getRightText();
        // XsdItemView may report a null right text; callers compare against an empty string
        // instead.
        return s == null ? "" : s;
    }

    private static RecyclerView editList(BabyInfoActivity activity) {
        // The edit toggle is the txt_right view inside the parents header; the assert fails with a
        // message if it does not read "编辑" before the tap.
        View edit = activity.findViewById(R.id.head_parent).findViewById(R.id.txt_right);
        assertTrue("no 编辑 to tap", Ui.hasText(edit, "编辑"));
        Ui.click(edit);
        // Tapping edit reveals the editable parent list, which is returned.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rcv_edit_parent).getVisibility());
        return activity.findViewById(R.id.rcv_edit_parent);
    }

    /** the screen's own 移出 button (the edit rows reuse the id) */
    private static View removeBaby(BabyInfoActivity activity) {
        View list = activity.findViewById(R.id.rcv_edit_parent);
        ViewGroup parent = (ViewGroup) list.getParent();
        // Searches only the edit list's siblings, since a lookup on the whole screen could return
        // a remove button from an edit row; if no sibling matches, it falls back to a lookup from
        // the root view.
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i).getId() == R.id.remove) return parent.getChildAt(i);
        }
        return parent.getRootView().findViewById(R.id.remove);
    }

    @Test
    public void showsTheBabyItsClassAndParents() {
        BabyInfoActivity activity = open("3001");
        assertEquals("小明", right(activity, R.id.item_name));
        assertEquals("男", right(activity, R.id.item_sex));
        assertEquals("小一班", right(activity, R.id.item_class));
        assertEquals("2026-09-01", right(activity, R.id.item_date));
        RecyclerView parents = Ui.laidOut(activity.findViewById(R.id.rcv_parent));
        assertNotNull(Ui.row(parents, "13700000001"));
        assertNotNull(Ui.row(parents, "13700000002"));
        Ui.click(Ui.row(parents, "13700000001").findViewById(R.id.txt_right));
        // Tapping a parent row's right text starts a dial intent whose data is a tel: URI with
        // that number.
        assertEquals("tel:13700000001", Ui.next(activity).getData().toString());
    }

    @Test
    public void sexAndEnrolmentDateChangesAreStored() {
        BabyInfoActivity activity = open("3001");
        Ui.click(activity.findViewById(R.id.item_sex));
        // Child 1 of the choice dialog's item list selects the other sex; the change shows only
        // once saved, hence the wait.
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(1));
        ServerRule.waitFor(() -> "女".equals(right(activity, R.id.item_sex)), 10000);
        Ui.click(activity.findViewById(R.id.item_date));
        // Confirming without moving the picker is expected to store today's date.
        Ui.click(Ui.dialog().findViewById(R.id.tv_confirm));
        // Formatted in yyyy-MM-dd with the default time zone, matching how the field shows a date.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ServerRule.waitFor(() -> today.equals(right(activity, R.id.item_date)), 10000);
        BabyInfoActivity again = reopen(activity, "3001");
        assertEquals("女", right(again, R.id.item_sex));
        assertEquals(today, right(again, R.id.item_date));
    }

    @Test
    public void nameEditorSavesTheNewName() {
        BabyInfoActivity activity = open("3001");
        Ui.click(activity.findViewById(R.id.item_name));
        ModifyBabyNameActivity modify = Ui.open(Ui.next(activity));
        EditText name = modify.findViewById(R.id.name);
        name.setText("小明明");
        Ui.click(modify.findViewById(R.id.txt_right));
        // The editor finishes only after the save returns, so the test polls for it.
        ServerRule.waitFor(modify::isFinishing, 10000);
        assertTrue(modify.isFinishing());
        assertEquals("小明明", right(reopen(activity, "3001"), R.id.item_name));
    }

    @Test
    public void lastParentCannotBeRemoved() {
        BabyInfoActivity activity = open("3002");
        RecyclerView rows = Ui.laidOut(editList(activity));
        // For this baby the remove tap on the mother's row brings up a dialog carrying "删除失败"
        // instead of completing the removal.
        Ui.click(Ui.row(rows, "妈妈").findViewById(R.id.remove));
        Dialog dialog = Ui.dialog();
        assertTrue(Ui.hasText(dialog.getWindow().getDecorView(), "删除失败"));
    }

    @Test
    public void removedParentAndChangedPhoneAreStored() {
        BabyInfoActivity activity = open("3001");
        RecyclerView rows = Ui.laidOut(editList(activity));
        Ui.click(Ui.row(rows, "妈妈").findViewById(R.id.remove));
        // btn_right confirms the removal.
        Ui.click(Ui.dialog().findViewById(R.id.btn_right));
        // The row disappears from the edit list once the removal is saved.
        ServerRule.waitFor(() -> Ui.row(rows, "妈妈") == null, 10000);
        Ui.click(Ui.row(rows, "爸爸").findViewById(R.id.modify));
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("13700000009");
        // Confirms the new number for the father's row.
        Ui.click(dialog.findViewById(R.id.btn_right));
        // The display list above the edit list refreshes with the new number.
        ServerRule.waitFor(() -> Ui.row(activity.findViewById(R.id.rcv_parent), "13700000009") != null, 10000);
        RecyclerView parents = Ui.laidOut(reopen(activity, "3001").findViewById(R.id.rcv_parent));
        assertNotNull(Ui.row(parents, "13700000009"));
        // The reloaded profile shows the new number and no longer shows the 13700000002 one.
        assertNull(Ui.row(parents, "13700000002"));
    }

    @Test
    public void wrongPhoneIsRefused() {
        BabyInfoActivity activity = open("3001");
        RecyclerView rows = Ui.laidOut(editList(activity));
        Ui.click(Ui.row(rows, "爸爸").findViewById(R.id.modify));
        Dialog dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText("1370000");
        // A seven-digit number is refused with a toast and the dialog stays open.
        Ui.click(dialog.findViewById(R.id.btn_right));
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void removingTheBabyClosesTheProfileAndDropsItFromTheClass() {
        BabyInfoActivity activity = open("3003");
        Ui.click(removeBaby(activity));
        Ui.click(Ui.dialog().findViewById(R.id.btn_right));
        // Removal finishes the profile screen and shows a success toast.
        ServerRule.waitFor(activity::isFinishing, 10000);
        assertEquals("移出成功", ShadowToast.getTextOfLatestToast());
        // Opens class 301's baby list from scratch to read the stored class membership.
        MineClassActivity mine = Robolectric.buildActivity(MineClassActivity.class,
                new Intent(activity, MineClassActivity.class).putExtra("class_id", "301")).setup().get();
        // The wait uses a baby still in the class as the sign that the list has loaded.
        ServerRule.waitFor(() -> mine.findViewById(R.id.rcv) != null && Ui.row(mine.findViewById(R.id.rcv), "小明") != null, 10000);
        // The removed baby no longer appears in the class.
        assertNull(Ui.row(mine.findViewById(R.id.rcv), "小刚"));
    }
}
