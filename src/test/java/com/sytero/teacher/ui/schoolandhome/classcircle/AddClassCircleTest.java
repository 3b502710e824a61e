/*
 * Tests making a class-circle post end to end through CircleScreens, which opens the feed. The
 * test drives AddClassCircle, then starts the class chooser and the gallery picker itself from the
 * intents the editor fired. Each picker's result is fed back to the editor with receiveResult. A
 * real JPEG is inserted into the MediaStore so the picker has one photo to list. After sending,
 * the feed row must show the text, both classes and an uploaded image URL. A second test clears
 * every class and expects the editor to refuse to send. Server data is reset before each test.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A post with text and photos to chosen classes, through the OSS upload, shown in the feed. */
@RunWith(RobolectricTestRunner.class)
public class AddClassCircleTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /**
     * RecyclerView creates view holders only during layout, so the list is measured and laid out
     * at 1080x4000 before the holder at pos is looked up; a position that is not laid out yields
     * no holder.
     */
    private static View laidOut(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Destroys the screens CircleScreens started, so none carries into the next test.
     */
    @org.junit.After
    public void close() {
        CircleScreens.closeAll();
    }

    @Test
    public void postWithAPhotoToTwoClassesIsUploadedAndShownInTheFeed() throws Exception {
        CircleScreens s = CircleScreens.open();
        // Waits for the seeded post so the feed has loaded before the new-post button is tapped.
        s.waitPost(CircleScreens.SEEDED);
        s.view(R.id.right_next_text_layout).performClick();
        Intent addIntent = s.nextStarted();
        AddClassCircle add = CircleScreens.start(AddClassCircle.class, addIntent);
        ((EditText) add.findViewById(R.id.content)).setText("秋游照片");

        // scope: the current class is preset; add 小二班 in the class chooser
        add.findViewById(R.id.choiceclasses).performClick();
        // Robolectric does not start child activities by itself, so the chooser is started from
        // the intent the editor fired.
        Intent choose = shadowOf(add).getNextStartedActivity();
        ChoiceReleaseClass chooser = CircleScreens.start(ChoiceReleaseClass.class, choose);
        RecyclerView classes = chooser.findViewById(R.id.classeslist);
        // Stays -1 if no row is named 小二班; when several match, the last one wins.
        int other = -1;
        for (int i = 0; i < classes.getAdapter().getItemCount(); i++) {
            View row = laidOut(classes, i);
            android.widget.TextView name = row.findViewById(R.id.classname);
            if (name != null && "小二班".equals(name.getText().toString())) other = i;
        }
        // Ticks the extra class; define then finishes the chooser with its result intent.
        laidOut(classes, other).performClick();
        chooser.findViewById(R.id.define).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser's result is delivered to the editor against the same intent it started, as a
        // result from startActivityForResult would arrive.
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, CircleScreens.parcel(shadowOf(chooser).getResultIntent()));

        // a photo from the gallery (the user grants camera and storage)
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // The first cell of the image grid opens a sheet of item rows; the second row, index 1,
        // leads to the gallery picker.
        laidOut(add.findViewById(R.id.choiceimagelist), 0).performClick();
        ServerRule.waitFor(() -> CircleScreens.dialog() != null && CircleScreens.dialog().isShowing(), 2000);
        Dialog sheet = CircleScreens.dialog();
        ((LinearLayout) sheet.findViewById(R.id.ll_items)).getChildAt(1).performClick();
        Intent gallery = shadowOf(add).getNextStartedActivity();
        assertEquals(PhonePicListActivity.class.getName(), gallery.getComponent().getClassName());
        // Adds one JPEG row to the MediaStore and copies the fixture bytes into it, so the picker
        // has exactly one photo to list.
        android.content.ContentValues photo = new android.content.ContentValues(); // the phone's gallery holds the photo
        photo.put(MediaStore.Images.Media.DISPLAY_NAME, "autumn.jpg");
        photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        android.net.Uri shot = add.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        try (java.io.OutputStream o = add.getContentResolver().openOutputStream(shot)) {
            java.nio.file.Files.copy(java.nio.file.Paths.get(CircleScreens.photo("autumn.jpg")), o);
        }
        PhonePicListActivity picker = CircleScreens.start(PhonePicListActivity.class, gallery);
        RecyclerView grid = picker.findViewById(R.id.phonepiclist);
        // Waits for the single photo; on timeout the latest toast becomes the failure message.
        assertTrue(ShadowToast.getTextOfLatestToast(), ServerRule.waitFor(() -> grid.getAdapter().getItemCount() == 1, 10000));
        laidOut(grid, 0).findViewById(R.id.clickarea).performClick();
        // The define button's label shows how many photos are ticked, here one.
        assertEquals("确定1", ((android.widget.TextView) picker.findViewById(R.id.define)).getText().toString());
        picker.findViewById(R.id.define).performClick();
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, CircleScreens.parcel(shadowOf(picker).getResultIntent()));

        add.findViewById(R.id.right_next_text_layout).performClick();
        // The editor closes itself only after sending succeeds; otherwise the latest toast
        // explains why it stayed open.
        assertTrue("the editor did not close: " + ShadowToast.getTextOfLatestToast(), ServerRule.waitFor(add::isFinishing, 10000));

        // waitPost returns the feed row holding that text, or a negative value if it never shows.
        int row = s.waitPost("秋游照片");
        assertTrue("the post did not reach the feed", row >= 0);
        ClassCircleMainListBean.DataBean post = s.rows().get(row);
        // Two classes, the preset one and 小二班, and one image whose URL points to the CDN after the
        // upload.
        assertEquals(2, post.class_list.size());
        assertEquals(1, post.image.size());
        assertTrue(post.image.get(0), post.image.get(0).startsWith("http://cdn."));
        assertEquals("秋游照片", ((android.widget.TextView) s.row(row).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void sendWithoutAClassIsRefused() {
        CircleScreens s = CircleScreens.open();
        // The feed is not waited for here; the new-post tap alone must start the editor.
        s.view(R.id.right_next_text_layout).performClick();
        AddClassCircle add = CircleScreens.start(AddClassCircle.class, s.nextStarted());
        ((EditText) add.findViewById(R.id.content)).setText("没有班级");
        add.findViewById(R.id.choiceclasses).performClick();
        Intent choose = shadowOf(add).getNextStartedActivity();
        ChoiceReleaseClass chooser = CircleScreens.start(ChoiceReleaseClass.class, choose);
        // untick the preset class and go back
        RecyclerView classes = chooser.findViewById(R.id.classeslist);
        for (int i = 0; i < classes.getAdapter().getItemCount(); i++) {
            android.widget.CheckBox cb = laidOut(classes, i).findViewById(R.id.checkbox);
            // Checkboxes are cleared directly, so no class remains selected.
            if (cb != null && cb.isChecked()) cb.setChecked(false);
        }
        // Leaves with the back key instead of define; the chooser's result intent is still read
        // and delivered.
        chooser.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        shadowOf(add).receiveResult(choose, Activity.RESULT_OK, CircleScreens.parcel(shadowOf(chooser).getResultIntent()));
        add.findViewById(R.id.right_next_text_layout).performClick();
        // With no class chosen, sending shows 请选择发送范围 and the editor stays open.
        assertEquals("请选择发送范围", ShadowToast.getTextOfLatestToast());
        assertTrue(!add.isFinishing());
    }
}
