/*
 * Checks that a circle post's photo opens in the full-screen viewer and can be saved to the phone.
 * The test first uploads a picture with an HTTP PUT. It then opens the circle with a post whose
 * image list names that picture, clicks the post's first image, starts the activity this launches
 * and presses its download button. The server rule is reset before each test so every run starts
 * from the same seeded data, and all circle screens are closed afterwards so none carry into the
 * next test.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Intent;
import android.widget.TextView;

import com.sytero.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A post's photo full screen, saved to the phone (the save decodes the picture: native graphics). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewPicActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    @After
    public void close() {
        CircleScreens.closeAll();
    }

    @Test
    public void aPhotoOpensFullScreenAndIsSaved() throws Exception {
        // a photo uploaded earlier (to the upload host, served by the CDN) and a post naming it
        java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(
                "http://xsd-res-center.oss-cn-shenzhen.aliyuncs.com/app/img/class_circle/1002/photo.jpg").openConnection();
        put.setRequestMethod("PUT");
        // setDoOutput must be true before getOutputStream, or HttpURLConnection throws
        // ProtocolException for a PUT body.
        put.setDoOutput(true);
        put.getOutputStream().write(java.nio.file.Files.readAllBytes(new java.io.File(CircleScreens.photo("photo.jpg")).toPath()));
        // Reading the response code completes the request, so the upload has been accepted before
        // any post refers to the picture.
        assertEquals(200, put.getResponseCode());
        CircleScreens s = CircleScreens.open(com.sytero.teacher.TestSession.TEACHER,
                () -> CircleScreens.post("看大图", "[\"301\"]", "[\"http://cdn.example/app/img/class_circle/1002/photo.jpg\"]"));
        int row = s.waitPost("看大图");
        s.holder(row).imgaeOne.performClick();
        Intent intent = s.nextStarted();
        assertEquals(ViewPicActivity.class.getName(), intent.getComponent().getClassName());
        ViewPicActivity pics = CircleScreens.start(ViewPicActivity.class, intent);
        // The counter reads position over total, and the post lists exactly one image URL, so the
        // viewer must show one of one.
        assertEquals("1/1", ((TextView) pics.findViewById(R.id.centertext)).getText().toString());
        pics.findViewById(R.id.download).performClick();
        // The save finishes after the click returns, so the test polls for any toast with the
        // shared prefix and then checks on the next line that it is exactly the success text.
        assertTrue(ServerRule.waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("图片保存"), 10000));
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
    }
}
