/*
 * Drives, as a user would, the add-baby screen, the add-parent screen reached from a baby's
 * profile, and the usage guide, against the server's seeded class 301. The Ui helpers lay out
 * RecyclerViews, click views and find the dialog currently shown. fillAndAdd is the shared path:
 * it types a baby name and a parent phone, picks relationships from the dialogs those fields open,
 * then taps add and confirms. The tests differ mainly in the name and phone they use, which select
 * the server's answer: success, same name, or already in a class. The server is reset both before
 * and after each test because these tests add babies and parents.
 */
package com.sytero.teacher.ui.babymanager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.babymanager.useinformation.UseInformationActivity;
import com.sytero.teacher.ui.personalCenter.MineClass.BabyInfoActivity;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.personalCenter.Ui;
import com.sytero.teacher.ui.qrcodeshare.ClassQRCodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Add a baby with its parents (same-name and already-in-a-class prompts), add a parent, the guide. */
@RunWith(RobolectricTestRunner.class)
public class AddBabyActivityTest {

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

    /**
     * Every add-baby test works in class 301, passed as the class_id extra.
     */
    private static AddBabyActivity open() {
        return TestSession.start(AddBabyActivity.class, new Intent().putExtra("class_id", "301"));
    }

    /** fills the baby row and the first parent row as a user does, then taps 添加 */
    private static void fillAndAdd(AddBabyActivity activity, String name, String phone) {
        // Row 0 is the baby, row 1 the first parent and row 2 holds the add button. The rows must
        // be laid out before getChildAt returns them.
        RecyclerView rows = Ui.laidOut(activity.findViewById(R.id.list_view));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_phone)).setText(name);
        // The baby row's relationship field opens a list dialog, and its first item is picked.
        Ui.click(rows.getChildAt(0).findViewById(R.id.tv_relation_ship));
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(0));
        // Laid out again because picking an item redraws the rows.
        Ui.laidOut(rows);
        ((EditText) rows.getChildAt(1).findViewById(R.id.et_phone)).setText(phone);
        Ui.click(rows.getChildAt(1).findViewById(R.id.tv_relation_ship));
        // The parent's relationship dialog fills its content from the server, so the wait accepts
        // either a checkbox or the relations list appearing.
        ServerRule.waitFor(() -> Ui.dialog() != null && Ui.dialog().findViewById(R.id.cb) != null
                || Ui.dialog() != null && Ui.dialog().findViewById(R.id.list_view) != null, 10000);
        RecyclerView relations = Ui.laidOut(Ui.dialog().findViewById(R.id.list_view));
        ((CheckBox) Ui.row(relations, "妈妈").findViewById(R.id.cb)).setChecked(true);
        Ui.laidOut(rows);
        View add = rows.getChildAt(2).findViewById(R.id.tv_add);
        // With every field filled, add must be enabled. The right button of the confirmation
        // dialog then sends the request.
        assertTrue(add.isEnabled());
        Ui.click(add);
        Ui.click(Ui.dialog().findViewById(R.id.btn_right));
    }

    private static Dialog prompt(Activity activity, String text) {
        // Waits until a dialog is showing and contains the text, then returns that dialog.
        ServerRule.waitFor(() -> Ui.dialog() != null && Ui.dialog().isShowing() && Ui.hasText(Ui.dialog().getWindow().getDecorView(), text), 10000);
        return Ui.dialog();
    }

    @Test
    public void addedBabyShowsInTheClass() {
        AddBabyActivity activity = open();
        // A name and phone the server has not seen: the add succeeds, the screen finishes and the
        // class screen opens.
        fillAndAdd(activity, "小新", "13700000011");
        ServerRule.waitFor(activity::isFinishing, 10000);
        Intent next = Ui.next(activity);
        assertEquals(MineClassActivity.class.getName(), next.getComponent().getClassName());
        MineClassActivity mine = Ui.open(next);
        // The class list loads from the server, so the new baby's row is awaited.
        ServerRule.waitFor(() -> mine.findViewById(R.id.rcv) != null && Ui.row(mine.findViewById(R.id.rcv), "小新") != null, 10000);
        assertNotNull(Ui.row(mine.findViewById(R.id.rcv), "小新"));
    }

    @Test
    public void addIsOffUntilEveryFieldIsFilled() {
        AddBabyActivity activity = open();
        RecyclerView rows = Ui.laidOut(activity.findViewById(R.id.list_view));
        ((EditText) rows.getChildAt(0).findViewById(R.id.et_phone)).setText("小新");
        // Only the baby's name is filled, so add must stay off.
        assertFalse(rows.getChildAt(2).findViewById(R.id.tv_add).isEnabled());
    }

    @Test
    public void secondTapOnAParentsDeleteIsIgnored() {
        AddBabyActivity activity = open();
        RecyclerView rows = Ui.laidOut(activity.findViewById(R.id.list_view));
        // Adding a parent row takes the list from 3 items to 4, and the new row sits at index 2.
        Ui.click(rows.getChildAt(2).findViewById(R.id.cl_add_parent));
        Ui.laidOut(rows);
        View delete = rows.getChildAt(2).findViewById(R.id.tv_delete_parent);
        // Two quick taps must remove the row once: 4 becomes 3, where a second removal would leave
        // 2.
        delete.performClick();
        delete.performClick();
        Ui.laidOut(rows);
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void sameNameAsksAgainAndAddsOnConfirm() {
        AddBabyActivity activity = open();
        // A name already in the seeded class makes the server ask for confirmation; confirming
        // adds the baby anyway and closes the screen.
        fillAndAdd(activity, "小红", "13700000012");
        Dialog same = prompt(activity, "相同姓名");
        Ui.click(same.findViewById(R.id.btn_right));
        ServerRule.waitFor(activity::isFinishing, 10000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void babyAlreadyInAClassOffersTheClassQr() {
        AddBabyActivity activity = open();
        // This phone belongs to a baby already in a class, so the dialog offers the class QR code.
        // Accepting opens the QR screen and finishes this one.
        fillAndAdd(activity, "小刚", "13700000004");
        ServerRule.waitFor(() -> Ui.dialog() != null && Ui.hasText(Ui.dialog().getWindow().getDecorView(), "分享二维码"), 10000);
        Dialog has = Ui.dialog();
        assertTrue(Ui.hasText(has.getWindow().getDecorView(), "已在"));
        Ui.click(has.findViewById(R.id.btn_right));
        Intent qr = Ui.next(activity);
        assertEquals(ClassQRCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addedParentShowsOnTheBabysProfile() {
        BabyInfoActivity info = TestSession.start(BabyInfoActivity.class, new Intent().putExtra("key_baby_id", "3002"));
        // The add row exists only once the profile has loaded its parents.
        ServerRule.waitFor(() -> Ui.row(info.findViewById(R.id.rcv_edit_parent), "添加") != null, 10000);
        // The header's right button puts the parent list into edit mode, where the add row can be
        // tapped.
        Ui.click(((ViewGroup) info.findViewById(R.id.head_parent)).findViewById(R.id.txt_right));
        Ui.click(Ui.row(info.findViewById(R.id.rcv_edit_parent), "添加").findViewById(R.id.add_parent));
        AddRelationShipActivity add = Ui.open(Ui.next(info));
        Ui.click(add.findViewById(R.id.tv_relation_ship));
        ServerRule.waitFor(() -> Ui.dialog() != null && Ui.dialog().findViewById(R.id.list_view) != null, 10000);
        RecyclerView relations = Ui.laidOut(Ui.dialog().findViewById(R.id.list_view));
        ((CheckBox) Ui.row(relations, "爸爸").findViewById(R.id.cb)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000013");
        assertTrue(add.findViewById(R.id.tv_add).isEnabled());
        Ui.click(add.findViewById(R.id.tv_add));
        ServerRule.waitFor(add::isFinishing, 10000);
        // RESULT_OK is what the profile receives back. A new profile is built below to read the
        // parent list fresh from the server.
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(add).getResultCode());
        BabyInfoActivity again = Robolectric.buildActivity(BabyInfoActivity.class, new Intent(info, BabyInfoActivity.class).putExtra("key_baby_id", "3002")).setup().get();
        ServerRule.waitFor(() -> Ui.row(again.findViewById(R.id.rcv_parent), "13700000013") != null, 10000);
        assertNotNull(Ui.row(again.findViewById(R.id.rcv_parent), "13700000013"));
    }

    @Test
    public void phoneAlreadyAParentIsRefused() {
        BabyInfoActivity info = TestSession.start(BabyInfoActivity.class, new Intent().putExtra("key_baby_id", "3001"));
        // Opens the add-parent screen for baby 3001 directly. The phone typed next is already that
        // baby's parent, so a refusal dialog appears and the screen stays open.
        AddRelationShipActivity.launch(info, "3001", 2);
        AddRelationShipActivity add = Ui.open(Ui.next(info));
        Ui.click(add.findViewById(R.id.tv_relation_ship));
        ServerRule.waitFor(() -> Ui.dialog() != null && Ui.dialog().findViewById(R.id.list_view) != null, 10000);
        ((CheckBox) Ui.row(Ui.laidOut(Ui.dialog().findViewById(R.id.list_view)), "爷爷").findViewById(R.id.cb)).setChecked(true);
        ((EditText) add.findViewById(R.id.et_phone)).setText("13700000002");
        Ui.click(add.findViewById(R.id.tv_add));
        Dialog refused = prompt(add, "该手机号已是宝贝的家长");
        assertTrue(refused.isShowing());
        assertFalse(add.isFinishing());
    }

    @Test
    public void guideAddsABabyToTheCurrentClass() {
        // The guide is opened without extras. Its add-baby button must still pass the current
        // class, 301.
        UseInformationActivity guide = TestSession.start(UseInformationActivity.class, null);
        Ui.click(guide.findViewById(R.id.tv_add_baby));
        Intent add = Ui.next(guide);
        assertEquals(AddBabyActivity.class.getName(), add.getComponent().getClassName());
        assertEquals("301", add.getStringExtra("class_id"));
    }
}
