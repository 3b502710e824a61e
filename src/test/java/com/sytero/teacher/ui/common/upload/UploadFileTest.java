/*
 * Tests UploadFile end to end against the server run by ServerRule. photo writes fixed image bytes
 * into the app's cache directory and wraps the file in a FileBean. upload runs UploadFile with a
 * main-looper handler that collects copies of its messages, and waits up to 10 seconds for a final
 * message of 200 or 404. fetch then downloads the address from the 200 message so its bytes can be
 * compared with what was written.
 */
package com.sytero.teacher.ui.common.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.caldedex.controller.bean.FileBean;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.server.ServerRule;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A picked photo goes through UploadFile to the stand-in's OSS and comes back as a CDN address. */
@RunWith(RobolectricTestRunner.class)
public class UploadFileTest {

    /**
     * One ServerRule runs around the whole class and receives both the upload and the download.
     */
    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Fixed image bytes, written into every photo file and compared with what the returned address
     * serves.
     */
    static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /** a photo file as the picker leaves it on the device */
    public static FileBean photo(String name) throws IOException {
        // Photos go into the app's cache directory; reusing a name overwrites the earlier file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(PNG);
        }
        FileBean bean = new FileBean();
        bean.fileName = file.getName();
        bean.filePath = file.getPath();
        return bean;
    }

    /** uploads as the album screen does (type 2) and returns the handler's messages (what, Bundle) */
    public static List<Message> upload(String token, FileBean... files) {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The looper recycles a Message after handleMessage returns, so a copy is kept
                // rather than msg itself.
                Message copy = Message.obtain();
                copy.copyFrom(msg);
                got.add(copy);
            }
        };
        // The handler is the only channel for results: 300 reports progress, 200 carries the
        // address, 404 an error.
        new UploadFile(RuntimeEnvironment.getApplication(), token, new ArrayList<>(Arrays.asList(files)), handler, 2, "").upload();
        // Progress messages (300) do not end the wait; only a last message of 200 or 404 does, or
        // the 10 second limit.
        ServerRule.waitFor(() -> !got.isEmpty() && (got.get(got.size() - 1).what == 200 || got.get(got.size() - 1).what == 404), 10000);
        return got;
    }

    static byte[] fetch(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    @Test
    public void uploadedPhotoIsServedAtTheCdnAddressItReturns() throws IOException {
        TestSession.login(TestSession.TEACHER);
        // The token saved by the teacher login is the one the upload must present.
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        List<Message> got = upload(token, photo("a.png"), photo("b.png"));
        Message last = got.get(got.size() - 1);
        assertEquals(200, last.what);
        String url = ((Bundle) last.obj).getString("url");
        // The path holds the current year and month as six digits, so the expected address is
        // built from today rather than fixed.
        String month = new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(new Date());
        // With two files, the address returned is that of the last one, b.png.
        assertEquals("http://cdn.schoolapp-cn.example/app/img/photo/" + month + "/b.png", url);
        // progress came once per file, the address once for the whole batch
        assertEquals(3, got.size());
        // The first message is a progress report (300), not the address.
        assertEquals(300, got.get(0).what);
        // The download must match the written bytes exactly, so the file was stored as uploaded.
        assertArrayEquals(PNG, fetch(url));
    }

    @Test
    public void expiredTokenReportsAnErrorAndNothingIsUploaded() throws IOException {
        // No teacher login here, so the made-up token is the only credential sent.
        TestSession.useStandIn();
        List<Message> got = upload("not-a-token", photo("c.png"));
        // A single 404 and no 300 before it, so no file got as far as uploading.
        assertEquals(1, got.size());
        assertEquals(404, got.get(0).what);
        assertTrue(((Bundle) got.get(0).obj).getString("error").length() > 0);
    }
}
