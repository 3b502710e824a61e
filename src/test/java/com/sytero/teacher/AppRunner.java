package com.sytero.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.sytero.teacher.ui.StartAppActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric, with the server stand-in (not a test): the Application
 * from the manifest, then the launcher and every screen it opens, lets the network replies
 * arrive, and writes a PNG of the screen it shows. With a phone number it first logs in as that
 * user, as the login screen does. See README.md for the command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    /**
     * An optional first argument is the phone to log in with. The exit status is 0 only when the
     * run passed.
     */
    public static void main(String[] args) {
        if (args.length > 0) System.setProperty("app.phone", args[0]);
        Result result = new JUnitCore().run(AppRunner.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Empty means no login, so the walk ends on the screen the start opens.
        String phone = System.getProperty("app.phone", "");
        TestSession.useStandIn();
        Activity screen = Robolectric.buildActivity(StartAppActivity.class).setup().get();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // the start opened the login screen: log in there as a user does
        if (!phone.isEmpty()) next = TestSession.login(phone);
        // Follows at most 5 started screens, so a screen that keeps starting others cannot loop
        // forever. screen ends as the last one built.
        for (int hop = 0; hop < 5 && next != null; hop++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            next = shadowOf(screen).getNextStartedActivity();
        }
        // The condition never holds, so this only lets 3 s pass for replies to reach the screen
        // before it is drawn.
        ServerRule.waitFor(() -> false, 3000);
        View decor = screen.getWindow().getDecorView();
        // A decor view that was never laid out measures 0, and a bitmap needs at least 1 px each
        // way.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("app.png", "target/app-screen.png")).getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + screen.getClass().getName() + ", written to " + png);
    }
}
