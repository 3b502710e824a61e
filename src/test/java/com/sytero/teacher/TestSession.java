package com.sytero.teacher;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.caldedex.controller.EnvironmentUtils;
import com.sytero.teacher.ui.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ServerRule;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: puts the app on the stand-in's http environment (dev01) and logs in through the
 * login screen as a user does, with the code the stand-in printed. Seeded phones: see
 * stubs/server/README.md (13900000002 has classes 301 and 302, status 2).
 */
public final class TestSession {

    /**
     * The seeded teacher that most tests log in as.
     */
    public static final String TEACHER = "13900000002";

    private TestSession() {
    }

    public static void useStandIn() {
        ServerRule.start();
        // connections kept alive to another proxy (the core tests' own server) must not be reused
        com.squareup.okhttp.ConnectionPool.getDefault().evictAll();
        EnvironmentUtils.switchEnvironment(1);
    }

    /** logs in as phone and returns the Intent of the screen the login opened */
    public static Intent login(String phone) {
        useStandIn();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        login.findViewById(R.id.getcode_btn).performClick();
        ServerRule.waitFor(() -> ServerRule.code(phone) != null, 10000);
        ((EditText) login.findViewById(R.id.code)).setText(ServerRule.code(phone));
        ((CheckBox) login.findViewById(R.id.agree)).setChecked(true);
        ShadowActivity shadow = shadowOf(login);
        while (shadow.getNextStartedActivity() != null) ; // screens started before this login are not its answer
        login.findViewById(R.id.submit).performClick();
        // A one-element array lets the lambda keep the Intent it found, since
        // getNextStartedActivity removes each one it returns.
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null, 10000);
        assertNotNull("login opened no screen", next[0]);
        return next[0];
    }

    /** logs in as the seeded teacher and starts the given screen */
    public static <T extends Activity> T start(Class<T> screen, Intent extras) {
        login(TEACHER);
        // A given Intent is changed in place by setClass, so callers should not reuse it.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
