/*
 * Checks a child's record screen, which is reached by long-pressing a child in the label-marking
 * screen that ChildEvaluationActivityTest builds. Each test gets the launch intent from recordOf
 * and opens the screen with open, which waits until the input bar shows. It then acts on the
 * screen and opens the same intent again to prove the server kept the change. The row helpers
 * create and bind a holder for every adapter position themselves, so rows can be read without the
 * list being laid out. Photo records arrive either through the gallery path, where Bimp is filled
 * and an event posted, or through a camera intent whose output Uri the test writes itself.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseActivity;
import com.sytero.teacher.ui.schoolandhome.Screens;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumTest;
import com.yg.utils.EventBusUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child's record (opened by a long press in the marking screen): text records and starring labels. */
@RunWith(RobolectricTestRunner.class)
public class BabyRecordActivityTest {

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

    static Intent recordOf(String child) {
        // The marking screen is built with the guide marked as seen, so no guide overlay sits over
        // the child list during the long press.
        PasteTagActivity paste = ChildEvaluationActivityTest.pasteTag(true);
        ChildEvaluationActivityTest.child(paste, child).itemView.findViewById(R.id.clickview).performLongClick();
        Intent i = Screens.next(paste);
        // The returned intent is kept by the callers and reused to reopen the same child's record
        // after each change.
        assertEquals(BabyRecordActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    /** the record screen once it has loaded (its input bar shows only then) */
    static BabyRecordActivity open(Intent i) {
        BabyRecordActivity a = Screens.open(BabyRecordActivity.class, i);
        // The input bar's visibility serves as the loaded signal, so callers never act on a screen
        // that has not finished loading.
        assertTrue("not loaded", ServerRule.waitFor(() -> a.findViewById(R.id.bottom_layout).getVisibility() == View.VISIBLE, 10000));
        return a;
    }

    static RecyclerView records(BabyRecordActivity a, String text) {
        RecyclerView rv = a.findViewById(R.id.message_recycler);
        // Joined row texts are searched rather than one row, so the record may be at any position
        // in the list.
        assertTrue("no record " + text, ServerRule.waitFor(() -> rv.getAdapter() != null && rowsOf(rv).contains(text), 10000));
        return rv;
    }

    static String rowsOf(RecyclerView rv) {
        StringBuilder b = new StringBuilder();
        RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            // Holders are created and bound here but never attached to the RecyclerView, so every
            // row is read, including those that would be off screen.
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            // Rows are separated by newlines, so a search text without a newline can only match
            // inside a single row.
            b.append(Screens.texts(h.itemView)).append('\n');
        }
        return b.toString();
    }

    /**
     * Returns true while any row shows its sending indicator. Rows whose layout has no such view
     * count as not sending.
     */
    static boolean sending(RecyclerView rv) {
        RecyclerView.Adapter ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            ad.bindViewHolder(h, i);
            View s = h.itemView.findViewById(R.id.sending);
            if (s != null && s.getVisibility() == View.VISIBLE) return true;
        }
        return false;
    }

    static View label(BabyRecordActivity a, String name) {
        ViewGroup strip = a.findViewById(R.id.tag_layout);
        assertTrue(ServerRule.waitFor(() -> Screens.texts(strip).contains(name), 10000));
        return find(strip, name);
    }

    /**
     * Depth-first search that returns the parent group of the first TextView whose text equals
     * name exactly. That parent is the label row holding both the name and its controls. Returns
     * null when no such text exists.
     */
    static View find(View v, String name) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                if (c instanceof android.widget.TextView && ((android.widget.TextView) c).getText().toString().equals(name)) return g;
                View f = find(c, name);
                if (f != null) return f;
            }
        }
        return null;
    }

    /**
     * Returns the first direct CheckBox child of the row. It throws instead of returning null, so
     * a changed row layout fails here with a clear message.
     */
    static CheckBox box(View labelRow) {
        for (int i = 0; i < ((ViewGroup) labelRow).getChildCount(); i++)
            if (((ViewGroup) labelRow).getChildAt(i) instanceof CheckBox) return (CheckBox) ((ViewGroup) labelRow).getChildAt(i);
        throw new AssertionError("no check box");
    }

    @Test
    public void aTextRecordIsKeptUntilRevoked() {
        Intent i = recordOf("小明");
        BabyRecordActivity record = open(i);
        record.findViewById(R.id.change_mode).performClick();
        ((EditText) record.findViewById(R.id.edit_view)).setText("今天主动收拾了玩具");
        record.findViewById(R.id.send_btn).performClick();
        RecyclerView rv = records(record, "今天主动收拾了玩具");
        // Reopening waits until no row is still sending; otherwise the reopened screen could load
        // before the server holds the record.
        assertTrue("still sending", ServerRule.waitFor(() -> !sending(rv), 10000));
        BabyRecordActivity again = open(i);
        RecyclerView kept = records(again, "今天主动收拾了玩具");

        // The list is measured and laid out at 1080 by 1920 so findViewHolderForAdapterPosition
        // can return an attached holder; without layout it would return null.
        kept.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        kept.layout(0, 0, 1080, 1920);
        kept.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.text_content).performLongClick();
        shadowOf(again.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_del).performClick();
        // The row count falling to zero shows the open screen removed the record; the reopen that
        // follows shows the server dropped it too.
        assertTrue(ServerRule.waitFor(() -> kept.getAdapter().getItemCount() == 0, 10000));
        RecyclerView gone = open(i).findViewById(R.id.message_recycler);
        assertTrue(ServerRule.waitFor(() -> gone.getAdapter() != null, 10000));
        // After the reopen only the adapter is waited for, so absence is checked once the list has
        // loaded.
        assertTrue(!rowsOf(gone).contains("今天主动收拾了玩具"));
    }

    @Test
    public void aPhotoFromTheGalleryIsSentAsARecord() throws Exception {
        Intent i = recordOf("小刚");
        BabyRecordActivity record = open(i);
        pickFromGallery("r1.png");
        photoIsSentAndKept(record, i);
    }

    @Test
    public void aPhotoFromTheCameraIsSentAsARecord() throws Exception {
        Intent i = recordOf("小刚");
        BabyRecordActivity record = open(i);
        // The camera permission is granted first, so choosing take-photo goes straight to the
        // camera intent.
        shadowOf(record.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        record.findViewById(R.id.jia_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(record).getNextStartedActivityForResult();
        // The test plays the camera. It reads the EXTRA_OUTPUT Uri the screen supplied, writes a
        // PNG to it, and returns RESULT_OK with null data, because with EXTRA_OUTPUT the picture
        // travels through the Uri.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream o = record.getContentResolver().openOutputStream(photo)) { // the camera writes to the Uri
            Files.copy(Paths.get(GradeAlbumTest.photo("c1.png")), o);
        }
        shadowOf(record).receiveResult(camera.intent, Activity.RESULT_OK, null);
        photoIsSentAndKept(record, i);
    }

    /** The gallery picker (another area's screen) leaves the pick in Bimp and posts SelectImageEvent. */
    private static void pickFromGallery(String... photos) throws Exception {
        // mSelectedList is static and shared across tests, so it is cleared first; otherwise
        // earlier picks would be sent as well.
        Bimp.mSelectedList.clear();
        for (String photo : photos) {
            Bimp.mSelectedList.add(GradeAlbumTest.photo(photo));
        }
        EventBusUtil.getInstance().getCommonEventBus().post(new SelectImageEvent());
    }

    private static void photoIsSentAndKept(BabyRecordActivity record, Intent i) {
        RecyclerView rv = record.findViewById(R.id.message_recycler);
        // Exactly one row must exist and be done sending. The 15 s limit allows for the upload as
        // well as the record request.
        assertTrue(ServerRule.waitFor(() -> rv.getAdapter().getItemCount() == 1 && !sending(rv), 15000));
        RecyclerView kept = open(i).findViewById(R.id.message_recycler);
        assertTrue(ServerRule.waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getItemCount() == 1, 10000));
        RecyclerView.ViewHolder h = kept.getAdapter().createViewHolder(kept, kept.getAdapter().getItemViewType(0));
        kept.getAdapter().bindViewHolder(h, 0);
        // A visible image view in the reopened, bound row shows that the record came back from the
        // server as a picture.
        assertEquals(View.VISIBLE, h.itemView.findViewById(R.id.image_content).getVisibility());
    }

    @Test
    public void photosPickedTogetherAreKeptAsDifferentPictures() throws Exception {
        Intent i = recordOf("小刚");
        BabyRecordActivity record = open(i);
        pickFromGallery("r1.png", "r2.png", "r3.png");
        RecyclerView rv = record.findViewById(R.id.message_recycler);
        assertTrue(ServerRule.waitFor(() -> rv.getAdapter().getItemCount() == 3 && !sending(rv), 15000));
        BabyRecordActivity again = open(i);
        RecyclerView kept = again.findViewById(R.id.message_recycler);
        assertTrue(ServerRule.waitFor(() -> kept.getAdapter() != null && kept.getAdapter().getItemCount() == 3, 10000));
        RecyclerView.ViewHolder h = kept.getAdapter().createViewHolder(kept, kept.getAdapter().getItemViewType(0));
        kept.getAdapter().bindViewHolder(h, 0);
        h.itemView.findViewById(R.id.image_content).performClick(); // opens the big pictures
        java.util.List<String> pictures = Screens.next(again).getStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGES);
        assertEquals(3, pictures.size());
        // The set is compared to the list of three. If two photos had been uploaded under the same
        // name, the set would shrink below three.
        assertEquals("one upload name for several photos: " + pictures, 3, new java.util.HashSet<>(pictures).size());
    }

    @Test
    public void aStarredLabelIsKeptForTheChild() {
        Intent i = recordOf("小红");
        BabyRecordActivity record = open(i);
        View row = label(record, "愿意与同伴分享");
        // After the reset this label starts unstarred for the child.
        assertTrue(!box(row).isChecked());
        ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1).performClick();
        assertTrue(ServerRule.waitFor(() -> box(label(record, "愿意与同伴分享")).isChecked(), 10000));
        BabyRecordActivity again = open(i);
        // Opening the record again and finding the box still checked proves the star was saved for
        // this child.
        assertTrue(ServerRule.waitFor(() -> box(label(again, "愿意与同伴分享")).isChecked(), 10000));
    }
}
