package com.sytero.teacher.ui.schoolandhome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the school-and-home screens: started screens, DialogUtils buttons, toasts, list rows. */
public final class Screens {

    /**
     * Screens opened through open(), kept across tests in this JVM until closeAll() empties the
     * list.
     */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private Screens() {
    }

    /** starts a screen (setup) and keeps it so that closeAll destroys it after the test */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Runs before setup so that clicks left disabled by an earlier test's last click don't
        // swallow this screen's clicks.
        clicksOn();
        // A null intent becomes an empty Intent. setup() takes the screen to resumed and visible
        // before it is returned.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent == null ? new Intent() : intent).setup();
        OPENED.add(c);
        return c.get();
    }

    /**
     * ButterKnife turns its clicks off after each click until a runnable it posted runs; a test
     * (of any class in this JVM) that ends right after a click drops that runnable with the
     * looper, and every later ButterKnife click would be ignored
     */
    static void clicksOn() {
        try {
            // Looked up by name. If the class or field is not there, the exception is ignored and
            // nothing changes.
            java.lang.reflect.Field f = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (Exception ignored) {
        }
    }

    /** logs in as the seeded teacher and starts the screen */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        TestSession.login(TestSession.TEACHER);
        return open(screen, intent);
    }

    /**
     * destroys every screen a test opened, so that none stays subscribed to the app's event bus
     * and answers a later test's events with its old session
     */
    public static void closeAll() {
        // runs what the last clicks posted, e.g. ButterKnife's re-enabling of clicks, which would
        // otherwise be dropped with the looper and leave every later ButterKnife click ignored
        try {
            shadowOf(android.os.Looper.getMainLooper()).idle();
        } catch (Throwable ignored) {
        }
        // Newest first, so a screen started from another is destroyed before the one that started
        // it. One failing destroy does not stop the rest.
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).destroy();
            } catch (Throwable ignored) {
            }
        }
        OPENED.clear();
        // a flag the classroom tab reads on its next resume, left set by this test's screens (a
        // main screen started fresh with it set fails in ClassroomFragment.onResume)
        com.sytero.teacher.ui.classroom.ClassroomFragment.isFreshAccount = false;
    }

    /** waits for the next screen the activity starts and returns its Intent (null if none) */
    public static Intent next(Activity a) {
        Intent[] n = new Intent[1];
        // A lambda cannot assign a local, so a one-element array carries the Intent out. Gives up
        // after 10000 ms and leaves null.
        ServerRule.waitFor(() -> (n[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        return n[0];
    }

    public static String nextName(Activity a) {
        Intent i = next(a);
        // null when no screen was started within the wait.
        return i == null ? null : i.getComponent().getClassName();
    }

    /** presses a DialogUtils button of the latest dialog: 0 left, 1 right */
    public static void pressDialog(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Any index other than 0 presses the right button.
        d.findViewById(index == 0 ? R.id.dialog_utils_btn_left : R.id.dialog_utils_btn_right).performClick();
    }

    /** waits until a toast with this text has been shown in this test */
    public static boolean waitToast(String text) {
        // false if no such toast appears within 10000 ms.
        return ServerRule.waitFor(() -> ShadowToast.showedToast(text), 10000);
    }

    /** all texts shown in a view tree, joined by '|' */
    public static String texts(View v) {
        StringBuilder b = new StringBuilder();
        collect(v, b);
        return b.toString();
    }

    private static void collect(View v, StringBuilder b) {
        // Only the TextView's own visibility is checked, so a visible TextView inside a hidden
        // parent is still collected. Each text is followed by '|', e.g. "a|b|".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), b);
    }

    /** the texts of every row an adapter makes */
    public static String rows(ListAdapter adapter, ViewGroup parent) {
        StringBuilder b = new StringBuilder();
        // A null convertView inflates each row fresh. Every row ends with '\n'.
        for (int i = 0; i < adapter.getCount(); i++) b.append(texts(adapter.getView(i, null, parent))).append('\n');
        return b.toString();
    }
}
