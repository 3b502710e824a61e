package com.sytero.teacher.ui.zxing.dtr.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classmanage.JoinClassApplyActivity;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.personalCenter.Ui;
import com.sytero.teacher.ui.zxing.utils.ZxingUtil;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scan a code from a picture in the gallery and act on it. The camera preview needs a
 * real camera; the gallery path runs the same decode and the same handling of what the code holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * A static class rule, so the proxy properties are set once per class, before any test starts
     * the activity and its HTTP clients.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        // Undoes rows and sessions left by the previous test, so one test's outcome cannot depend
        // on another's.
        ServerRule.reset();
    }

    /** picks a picture holding the text (null: a blank picture) from the gallery, as the user does */
    private static CaptureActivity scanPicture(String content) throws Exception {
        // the scan sound: no audio here, so the player is told the clip is a second long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        CaptureActivity capture = TestSession.start(CaptureActivity.class, null);
        // Cleared after the activity starts, so toast() sees only toasts raised by this scan.
        ShadowToast.reset();
        // The picked file is read from storage, so both storage permissions are granted before the
        // button is pressed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Ui.click(capture.findViewById(R.id.picture));
        ShadowActivity.IntentForResult pick = shadowOf(capture).getNextStartedActivityForResult();
        Intent chooser = pick.intent;
        // The chooser intent kept here is the request that the picked file must be delivered
        // against further down.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_CHOOSER, Ui.next(capture).getAction());
        File file = new File(capture.getCacheDir(), "qr.png");
        // A blank 300x300 bitmap carries no code and drives the "no code found" case; any other
        // text becomes a 400x400 QR image.
        Bitmap bitmap = content == null ? Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888) : ZxingUtil.createQRCode(content, 400, 400);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality argument, so the decoder reads back exactly
            // the modules that were drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file's URI as if the user had picked it, which sets off the
        // decode and the handling of its text.
        shadowOf(capture).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return capture;
    }

    private static String opened(CaptureActivity capture) {
        String[] next = new String[1];
        // The one-element array lets the lambda hand out the value it saw. Because 10000 is at
        // least REPLY_WAIT, the real bound is 6 x 10000 = 60000 ms. If nothing opens in time, the
        // result is null and the assertion fails.
        ServerRule.waitFor(() -> (next[0] = Ui.nextName(capture)) != null, 10000);
        return next[0];
    }

    private static String toast() {
        ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    private static String code(String type, String classId) {
        // The time parameter is the current clock, so these codes count as fresh. School id 100 is
        // checked again as an extra in the school test.
        return "https://m.appvendor.example/app/download.html?type=" + type + "&school_id=100&class_id=" + classId
                + "&share_user_id=1003&time=" + System.currentTimeMillis();
    }

    @Test
    public void ownClassCodeOpensMyClass() throws Exception {
        CaptureActivity capture = scanPicture(code("teacher", "301"));
        assertEquals(MineClassActivity.class.getName(), opened(capture));
    }

    @Test
    public void otherClassCodeOpensTheJoinApplication() throws Exception {
        CaptureActivity capture = scanPicture(code("teacher", "303"));
        assertEquals(JoinClassApplyActivity.class.getName(), opened(capture));
        // After handing off to the join screen, the scanner closes itself.
        assertTrue(capture.isFinishing());
    }

    @Test
    public void schoolCodeOpensTheSchoolApplication() throws Exception {
        CaptureActivity capture = scanPicture(code("school", ""));
        Intent[] intent = new Intent[1];
        ServerRule.waitFor(() -> (intent[0] = Ui.next(capture)) != null, 10000);
        assertEquals(JoinClassApplyActivity.class.getName(), intent[0].getComponent().getClassName());
        assertEquals("100", intent[0].getStringExtra("school_id"));
    }

    @Test
    public void babyCodeIsRefused() throws Exception {
        scanPicture(code("parent", "301") + "&baby_id=3001");
        assertEquals("教师不允许扫描宝贝二维码", toast());
    }

    @Test
    public void expiredCodeIsRefused() throws Exception {
        // A time of 1000 ms after the epoch is long past, so this otherwise valid class code must
        // be refused as expired.
        scanPicture("https://m.appvendor.example/app/download.html?type=teacher&school_id=100&class_id=301&time=1000");
        assertEquals("二维码已过期，请重新索取二维码", toast());
    }

    @Test
    public void knownPageOpensWithTheToken() throws Exception {
        CaptureActivity capture = scanPicture("https://yun.appvendor.example/page/9");
        Intent[] intent = new Intent[1];
        ServerRule.waitFor(() -> (intent[0] = Ui.next(capture)) != null, 10000);
        assertEquals(WebActivity.class.getName(), intent[0].getComponent().getClassName());
        assertTrue(intent[0].getStringExtra("webview_config").contains("access_token"));
    }

    @Test
    public void foreignCodeIsRefused() throws Exception {
        scanPicture("https://elsewhere.example/x");
        assertEquals("该二维码不属于小水滴课堂", toast());
    }

    @Test
    public void pictureWithoutCodeSaysSo() throws Exception {
        scanPicture(null);
        assertEquals("未发现二维码", toast());
    }
}
