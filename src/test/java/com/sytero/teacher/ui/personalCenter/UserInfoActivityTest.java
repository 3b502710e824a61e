/*
 * Robolectric tests of UserInfoActivity, run against the ServerRule server, reset before and after
 * each test. open() starts the screen through TestSession with request_code 101. A test taps a
 * row, picks from the dialog that Ui.dialog returns, then waits for the shown text or the
 * account's user info to change. Saved values are checked by logging in again and building a fresh
 * activity. The name editor, camera, gallery and cropper are driven by hand: the test takes the
 * started-for-result Intent from the shadow activity and hands back a result with receiveResult.
 */
package com.sytero.teacher.ui.personalCenter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.controller.event.UserInfoUpdateEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.yg.utils.EventBusUtil;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my profile - avatar from the gallery, birthday, gender, phone privacy, name. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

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

    private static UserInfoActivity open() {
        return TestSession.start(UserInfoActivity.class, new Intent().putExtra("request_code", 101));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** hears the update the profile screen announces to the me tab */
    public static class Updates {
        /**
         * Null until an event arrives; the avatar test waits for it to become non-null.
         */
        UserInfoUpdateEvent event;

        /**
         * EventBus calls this for each UserInfoUpdateEvent posted while the object is registered
         * on the common bus.
         */
        @Subscribe
        public void on(UserInfoUpdateEvent e) {
            event = e;
        }
    }

    @Test
    public void showsTheProfile() {
        UserInfoActivity activity = open();
        assertEquals("李老师", text(activity, R.id.name));
        assertEquals("13900000002", text(activity, R.id.phone_number));
        // Seeded values for the teacher account that TestSession starts the screen with.
        assertEquals("1990-05-01", text(activity, R.id.birth));
    }

    @Test
    public void genderBirthdayAndPrivacyAreSaved() {
        UserInfoActivity activity = open();
        Ui.click(activity.findViewById(R.id.gender_container));
        // In the gender dialog, child 0 of ll_items picks 男 and child 1 picks 女, as the two waits
        // show.
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(0));
        ServerRule.waitFor(() -> "男".equals(text(activity, R.id.gender)), 10000);
        assertEquals("男", text(activity, R.id.gender));
        Ui.click(activity.findViewById(R.id.gender_container));
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(1));
        ServerRule.waitFor(() -> "女".equals(text(activity, R.id.gender)), 10000);
        assertEquals("女", text(activity, R.id.gender));
        Ui.click(activity.findViewById(R.id.birth_container));
        // Confirming without turning the wheels saves the date the picker opens on, which is
        // today.
        Ui.click(Ui.dialog().findViewById(R.id.tv_confirm));
        // Same yyyy-MM-dd form as the birth field shows, so the strings can be compared directly.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ServerRule.waitFor(() -> today.equals(text(activity, R.id.birth)), 10000);
        assertEquals(today, text(activity, R.id.birth));
        CompoundButton show = activity.findViewById(R.id.show_phone_switch);
        // The label next to the switch says a checked switch shows the phone to parents, so
        // is_phone_private is its inverse.
        assertTrue("checked shows the phone", Ui.hasText((View) show.getParent(), "对家长显示手机号"));
        boolean was = show.isChecked();
        show.setChecked(!was);
        // Example: was = true (shown); after the toggle the switch is off, so is_phone_private
        // must become 1; was = false gives 0.
        int privateNow = was ? 1 : 0;
        ServerRule.waitFor(() -> AccountManager.getInitialize().getUserInfo().is_phone_private == privateNow, 10000);
        // Logging in again and building a new activity makes the three checks below read what the
        // server saved, not the old screen's state.
        TestSession.login(TestSession.TEACHER);
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, new Intent(activity, UserInfoActivity.class)).setup().get();
        assertEquals("女", text(again, R.id.gender));
        assertEquals(today, text(again, R.id.birth));
        assertEquals(!was, ((CompoundButton) again.findViewById(R.id.show_phone_switch)).isChecked());
    }

    @Test
    public void newNameIsSavedAndShown() {
        UserInfoActivity activity = open();
        Ui.click(activity.findViewById(R.id.name_container));
        // Tapping the name row starts ModifyNameActivity for a result; the test builds it from the
        // captured Intent.
        ShadowActivity.IntentForResult forName = shadowOf(activity).getNextStartedActivityForResult();
        ModifyNameActivity modify = Robolectric.buildActivity(ModifyNameActivity.class, forName.intent).setup().get();
        ((EditText) modify.findViewById(R.id.name)).setText("李小老师");
        Ui.click(modify.findViewById(R.id.txt_right));
        // The editor finishes once its save is done, and only then is its result code and Intent
        // ready to pass back.
        ServerRule.waitFor(modify::isFinishing, 10000);
        // The two activities were built separately, so the editor's result is delivered to the
        // profile screen by hand.
        shadowOf(activity).receiveResult(forName.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());
        assertEquals("李小老师", text(activity, R.id.name));
        TestSession.login(TestSession.TEACHER);
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, new Intent(activity, UserInfoActivity.class)).setup().get();
        assertEquals("李小老师", text(again, R.id.name));
    }

    /** the camera is outside the app: its result is handed back as it would be */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cameraPhotoGoesToTheCropper() throws Exception {
        UserInfoActivity activity = open();
        // Granted on the shadow application before the tap, so any permission check in the screen
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.click(activity.findViewById(R.id.avatar_container));
        // Child 0 of the avatar dialog starts the camera, and child 1 starts the gallery, as the
        // asserted actions show.
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(0));
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The Uri the screen asks the camera to write to; the test plays the camera and writes the
        // picture there.
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(activity.getCacheDir(), "shot.jpg"); // the camera writes a sideways picture to the Uri
        try (FileOutputStream o = new FileOutputStream(shot)) {
            // A 40 by 20 picture tagged as rotated 90 degrees, so its upright form is 20 wide and
            // 40 tall.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ExifInterface exif = new ExifInterface(shot.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Copied through the content resolver, because the output is a Uri handed out by the app,
        // not a plain path.
        try (java.io.OutputStream o = activity.getContentResolver().openOutputStream(photo)) {
            java.nio.file.Files.copy(shot.toPath(), o);
        }
        // Null data, as the camera returns when it writes to EXTRA_OUTPUT.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size. A width of 20 instead of 40 shows the screen
        // rewrote the file upright before cropping.
        BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(photo), null, size);
        assertEquals("turned upright", 20, size.outWidth);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The cropper is given the same Uri the camera wrote.
        assertEquals(photo, crop.intent.getData());
    }

    /** the gallery and the system cropper are outside the app: their results are handed back as they would be */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void avatarFromTheGalleryIsCroppedUploadedAndSaved() throws Exception {
        UserInfoActivity activity = open();
        Updates subscriber = new Updates();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.click(activity.findViewById(R.id.avatar_container));
        Ui.click(((ViewGroup) Ui.dialog().findViewById(R.id.ll_items)).getChildAt(1));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked image's Uri is returned to the screen as the gallery would return it.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropper's EXTRA_OUTPUT is a file Uri; the test writes the cropped picture to its
        // path itself.
        try (FileOutputStream o = new FileOutputStream(new File(out.getPath()))) {
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        ExifInterface exif = new ExifInterface(out.getPath()); // a picture taken sideways
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // Registered only now, just before the last result; unregistered in finally so the
        // subscriber never stays on the shared bus for later tests.
        EventBusUtil.getInstance().getCommonEventBus().register(subscriber);
        try {
            shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
            // The event arrives after the upload and save; the account checks below rely on that.
            ServerRule.waitFor(() -> subscriber.event != null, 10000);
        } finally {
            EventBusUtil.getInstance().getCommonEventBus().unregister(subscriber);
        }
        String head = AccountManager.getInitialize().getUserInfo().head_img;
        // The message is the head_img value. It must end with the cropped file's name, so the
        // uploaded file keeps that name.
        assertTrue(head, head.endsWith("/" + new File(out.getPath()).getName()));
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(out.getPath(), size);
        // Width 20, not 40: the cropped file was turned upright in place before upload.
        assertEquals("uploaded upright", 20, size.outWidth);
    }
}
