/*
 * Tests the school-and-home hub fragment, added with commitNow into a plain FragmentActivity
 * started through Screens, so it is destroyed after each test. One test taps each row in turn and
 * reads the intent it starts. The other two cover the storage-permission gate in front of the
 * contacts row. With storage granted, each row opens its screen. With no grant and no stored flag,
 * the first tap asks for the permission. When the stored flag is false, the tap shows a settings
 * dialog instead of opening anything.
 */
package com.sytero.teacher.ui.schoolandhome;

import android.Manifest;
import android.app.Dialog;

import androidx.fragment.app.FragmentActivity;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.schoolandhome.classcircle.ClassCircleActivity;
import com.sytero.teacher.ui.schoolandhome.evaluation.ChildEvaluationActivity;
import com.sytero.teacher.ui.schoolandhome.gradeNotify.GradeNotifyActivity;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import java.util.Arrays;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school-and-home hub; nothing in the app adds it, so it is hosted in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class SchoollAndHomeFragmentTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * commitNow attaches the fragment synchronously, so its row views can be found as soon as this
     * returns.
     */
    private static FragmentActivity host() {
        TestSession.login(TestSession.TEACHER);
        FragmentActivity host = Screens.open(FragmentActivity.class, null);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SchoollAndHomeFragment()).commitNow();
        return host;
    }

    @Test
    public void eachRowOpensItsScreen() {
        FragmentActivity host = host();
        // Storage is granted so every row opens directly; rows and screens are parallel arrays
        // matched by index.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] rows = {R.id.grade_notify_layout, R.id.contact_layout, R.id.qr_code_layout, R.id.childevaluation, R.id.classcircle};
        Class<?>[] screens = {GradeNotifyActivity.class, ContactActivity.class, CaptureActivity.class, ChildEvaluationActivity.class, ClassCircleActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.findViewById(rows[i]).performClick();
            // nextName waits for and consumes the next started intent, so each click is checked
            // against its own screen.
            assertEquals(screens[i].getName(), Screens.nextName(host));
        }
    }

    @Test
    public void storageDeniedBeforeOffersTheSettingsInsteadOfOpening() {
        FragmentActivity host = host();
        // A stored PERMISSIONS_WRITE of false makes the contacts row show a dialog with 去设置 and
        // start no activity.
        new LocalPreferencesHelper(host, LocalPreferencesHelper.DB_NAME).saveOrUpdate(LocalPreferencesHelper.PERMISSIONS_WRITE, false);
        host.findViewById(R.id.contact_layout).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d != null && d.isShowing());
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("去设置"));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void firstTapOnContactsAsksForStorage() {
        FragmentActivity host = host();
        // With neither a grant nor a stored flag, the first tap requests WRITE_EXTERNAL_STORAGE.
        host.findViewById(R.id.contact_layout).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(host).getLastRequestedPermission();
        assertNotNull(asked);
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
