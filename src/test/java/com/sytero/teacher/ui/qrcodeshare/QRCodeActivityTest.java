/*
 * Robolectric tests for the class invitation QR and a baby's invite QR: each test reaches a QR
 * activity by tapping an invite row on the class or baby screen and opening the intent that tap
 * started. qrText decodes whatever bitmap the screen draws with ZXing and checks the payload's
 * query text. The timer test advances the main looper's clock to trigger a redraw. The share test
 * grants storage permissions first and then drives the share dialog.
 */
package com.sytero.teacher.ui.qrcodeshare;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.personalCenter.MineClass.BabyInfoActivity;
import com.sytero.teacher.ui.personalCenter.Ui;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class invitation QR and a baby's QR, their timer refresh and the share sheet. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QRCodeActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    /**
     * Reads the image currently set on iv_qr and decodes it; the drawable must be a BitmapDrawable
     * or the cast fails.
     */
    static String qrText(Activity activity) {
        // Runs pending main-thread work first, so an image set by a posted or asynchronous step is
        // already in place.
        Ui.idle();
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        // One int per pixel, row by row; the stride passed to getPixels equals the width, so a
        // 300x300 code fills exactly 90000 entries.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            // HybridBinarizer turns the ARGB luminance into black and white, MultiFormatReader
            // tries its known formats, and getText returns the encoded string.
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            // A bitmap with no readable code makes decode throw; wrapping it turns that into a
            // test failure that names the cause.
            throw new AssertionError("no QR code shown", e);
        }
    }

    /**
     * Opens MineClassActivity for class 301, taps its 邀请老师 row and opens the activity that tap
     * starts.
     */
    private static ClassQRCodeActivity classQr() {
        com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity mine = TestSession.start(
                com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity.class, new Intent().putExtra("class_id", "301"));
        // The list and its rows appear only after the server answers, so this waits up to 10000 ms
        // for both.
        ServerRule.waitFor(() -> mine.findViewById(R.id.rcv) != null && Ui.row(mine.findViewById(R.id.rcv), "邀请老师") != null, 10000);
        Ui.click(Ui.row(mine.findViewById(R.id.rcv), "邀请老师"));
        return Ui.open(Ui.next(mine));
    }

    @Test
    public void classQrInvitesTeachersToTheClass() {
        ClassQRCodeActivity qr = classQr();
        assertEquals("小一班", ((TextView) qr.findViewById(R.id.tv_class_name)).getText().toString());
        assertEquals("阳光幼儿园", ((TextView) qr.findViewById(R.id.tv_school_name)).getText().toString());
        String text = qrText(qr);
        // The payload must carry the teacher type, the school id and the same class id passed to
        // MineClassActivity; the decoded text is the failure message.
        assertTrue(text, text.contains("type=teacher") && text.contains("school_id=100") && text.contains("class_id=301"));
    }

    @Test
    public void classQrIsRenewedByItsTimer() throws Exception {
        ClassQRCodeActivity qr = classQr();
        String first = qrText(qr);
        // A short real pause, then five minutes on the main looper's clock, run any refresh posted
        // with a delay in that span; the code drawn afterwards must differ from the first.
        Thread.sleep(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertNotEquals(first, qrText(qr));
    }

    @Test
    public void shareShowsTheShareSheetWithTheCard() {
        ClassQRCodeActivity qr = classQr();
        // Granted up front so tapping share is not held back by a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.click(qr.findViewById(R.id.tv_share));
        Dialog share = Ui.dialog();
        // The latest dialog must be the app's ShareDialog and already visible.
        assertTrue(share instanceof ShareDialog && share.isShowing());
        Ui.click(share.findViewById(R.id.tv_wechat));
        // Choosing the tv_wechat target dismisses the sheet.
        assertFalse(share.isShowing());
    }

    @Test
    public void babyQrInvitesParentsOfThatBaby() {
        // The baby id passed here, 3001, must reappear in the decoded parent invitation along with
        // type=parent.
        BabyInfoActivity info = TestSession.start(BabyInfoActivity.class, new Intent().putExtra("key_baby_id", "3001"));
        ServerRule.waitFor(() -> Ui.row(info.findViewById(R.id.rcv_parent), "邀请更多家长") != null, 10000);
        Ui.click(Ui.row(info.findViewById(R.id.rcv_parent), "邀请更多家长"));
        BabyQRCodeActivity qr = Ui.open(Ui.next(info));
        assertEquals("小明", ((TextView) qr.findViewById(R.id.tv_baby_name)).getText().toString());
        assertEquals("小一班", ((TextView) qr.findViewById(R.id.tv_class_name)).getText().toString());
        String text = qrText(qr);
        assertTrue(text, text.contains("type=parent") && text.contains("3001"));
    }
}
