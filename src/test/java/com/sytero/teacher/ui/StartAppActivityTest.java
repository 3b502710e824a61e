/*
 * Checks where StartAppActivity sends the user at launch. With no saved session it starts the
 * login screen; with a saved session it starts the screen that matches the stored user status.
 * Each route is read as the class name of the Intent that the Robolectric shadow reports as
 * started.
 */
package com.sytero.teacher.ui;

import android.content.Intent;

import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.classmanage.JoinClassAuditStateActivity;
import com.sytero.teacher.ui.classmanage.JoinSelectClassActivity;
import com.sytero.teacher.ui.login.LoginActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAppActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Returns the class name of the next started Intent; it throws NullPointerException if the
     * screen started nothing.
     */
    private static String next(StartAppActivity start) {
        return shadowOf(start).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void newUserBootsToTheLoginScreen() {
        // No login has run in this test, so there is no saved session.
        StartAppActivity start = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        Intent login = shadowOf(start).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        // Building the login screen from that Intent and finding submit shown confirms that the
        // route works.
        assertEquals(true, screen.findViewById(com.sytero.teacher.R.id.submit).isShown());
    }

    @Test
    public void savedSessionOpensTheScreenItsStatusNames() {
        TestSession.login(TestSession.TEACHER);
        LocalPreferencesHelper prefs = new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME);
        prefs.saveOrUpdate(LocalPreferencesHelper.FIRST_START_APP, true);
        // Status "0" leads to picking a class, "1" to the application state and "2" to the main
        // screen.
        String[][] routes = {{"0", JoinSelectClassActivity.class.getName()}, {"1", JoinClassAuditStateActivity.class.getName()},
                {"2", MainActivity.class.getName()}};
        for (String[] route : routes) {
            prefs.saveOrUpdate(LocalPreferencesHelper.USER_STATUS, route[0]);
            // A fresh StartAppActivity is built each time, so each reads the status saved just
            // before it.
            assertEquals(route[1], next(Robolectric.buildActivity(StartAppActivity.class).setup().get()));
        }
    }
}
