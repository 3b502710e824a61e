package com.sytero.teacher.ui.classroom;

import com.caldedex.controller.EnvironmentUtils;
import com.sytero.teacher.ui.IShuidiApplication;
import com.yg.utils.android.LocalPreferencesHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Test helper: sets up server-side state the way another user or device would (a plan made
 * elsewhere, a removal by the principal), by a form POST to the stand-in's v3 host with the
 * signed-in user's token. Only for the setup of a test; what is tested goes through the app.
 */
public final class StandIn {

    private StandIn() {
    }

    /**
     * kv alternates names and values; an odd count indexes past the end and surfaces as
     * IllegalStateException.
     */
    public static String post(String path, String... kv) {
        try {
            // The token is read at call time, so the user must be signed in before the call.
            StringBuilder body = new StringBuilder("access_token=")
                    .append(URLEncoder.encode(IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN), "UTF-8"));
            for (int i = 0; i < kv.length; i += 2) {
                // Only values are URL-encoded; names are appended as given.
                body.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            // path must start with "/": its first character is dropped, so
            // "/xsd/plan/add_plan_lessons" becomes HOSTS[1] + "xsd/plan/add_plan_lessons".
            HttpURLConnection c = (HttpURLConnection) new URL(EnvironmentUtils.HOSTS[1] + path.substring(1)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Codes of 400 and above return the error body instead of throwing, so the caller sees
            // the server's reply.
            InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toString("UTF-8");
        } catch (Exception e) {
            // Checked exceptions are wrapped so setup code in tests needs no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
