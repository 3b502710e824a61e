/*
 * Tests the me tab of the main screen for a logged-in teacher: the profile summary, where each
 * menu row leads, the download centre web page, the customer service call, the invite parents
 * class list and logout. openMeTab builds MainActivity from the login intent, switches to the me
 * tab and waits until the teacher's name is shown, so every test starts with the tab's data
 * loaded. The shared ServerRule is reset before each test. Views are always looked up inside
 * main_layout_tab_me, and opened reports which screen a tapped row started.
 */
package com.sytero.teacher.ui.personalCenter;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classmanage.ClassListActivity;
import com.sytero.teacher.ui.common.android.WebActivity;
import com.sytero.teacher.ui.personalCenter.MineClass.MineClassActivity;
import com.sytero.teacher.ui.zxing.dtr.activity.CaptureActivity;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab of the main screen, its profile summary and its menu. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    private MainActivity openMeTab() {
        // The login helper returns the intent the main screen is built from.
        Intent main = TestSession.login(TestSession.TEACHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.btnMe).performClick();
        // The profile loads asynchronously; the name showing marks the tab as ready.
        ServerRule.waitFor(() -> "李老师".equals(text(activity, R.id.name)), 10000);
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        // Scoped to the me tab's container because ids such as txt_right are looked up there; a
        // missing view gives null instead of an exception.
        TextView view = activity.findViewById(R.id.main_layout_tab_me).findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String opened(MainActivity activity, int id) {
        Ui.click(activity.findViewById(R.id.main_layout_tab_me).findViewById(id));
        // Each check in the menu test relies on its own tap producing the next started activity
        // read here.
        return Ui.nextName(activity);
    }

    @Test
    public void showsTheTeachersNameAndMaskedPhone() {
        MainActivity activity = openMeTab();
        assertEquals("李老师", text(activity, R.id.name));
        // The phone keeps its first three and last four digits, with four asterisks between.
        assertEquals("139****0002", text(activity, R.id.phone_number));
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        MainActivity activity = openMeTab();
        assertEquals(UserInfoActivity.class.getName(), opened(activity, R.id.avatar));
        assertEquals(MineClassActivity.class.getName(), opened(activity, R.id.my_classes));
        assertEquals(SettingActivity.class.getName(), opened(activity, R.id.setting));
        assertEquals(HelpCenterActivity.class.getName(), opened(activity, R.id.help_center));
        assertEquals(ClassListActivity.class.getName(), opened(activity, R.id.invite_parent));
        assertEquals(CaptureActivity.class.getName(), opened(activity, R.id.scan));
    }

    @Test
    public void downloadCentreOpensTheH5PageWithTheToken() {
        MainActivity activity = openMeTab();
        // Clicked directly and read with getNextStartedActivity, not through the Ui helpers.
        activity.findViewById(R.id.main_layout_tab_me).findViewById(R.id.download_center).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The web screen takes its settings as a JSON string; the url field is parsed out of it.
        String config = web.getStringExtra("webview_config");
        String url = new com.google.gson.JsonParser().parse(config).getAsJsonObject().get("url").getAsString();
        // The URL carries the access token and ends with the current class id.
        assertTrue(url, url.contains("teacher/app/#/downloadCenter?access_token=") && url.endsWith("&class_id=301"));
        assertTrue(config.contains("下载中心"));
    }

    @Test
    public void customerServiceDialsAfterTheConfirmDialog() {
        MainActivity activity = openMeTab();
        Ui.click(activity.findViewById(R.id.main_layout_tab_me).findViewById(R.id.txt_right));
        Dialog dialog = Ui.dialog();
        assertTrue(dialog.isShowing());
        // Confirming the dialog starts a dial intent and dismisses the dialog, both checked below.
        Ui.click(dialog.findViewById(R.id.btn_right));
        Intent dial = Ui.next(activity);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void inviteParentsListsApprovedClassesAndOpensAddBaby() {
        MainActivity activity = openMeTab();
        Ui.click(activity.findViewById(R.id.main_layout_tab_me).findViewById(R.id.invite_parent));
        ClassListActivity screen = Ui.open(Ui.next(activity));
        androidx.recyclerview.widget.RecyclerView rv = screen.findViewById(R.id.classlist);
        // The invite screen lists two classes.
        assertEquals(2, rv.getAdapter().getItemCount());
        Ui.click(Ui.row(rv, "小二班"));
        Intent add = Ui.next(screen);
        assertEquals(com.sytero.teacher.ui.babymanager.AddBabyActivity.class.getName(), add.getComponent().getClassName());
        // The started screen receives the tapped class's id as the class_id extra.
        assertEquals("302", add.getStringExtra("class_id"));
    }

    @Test
    public void settingsLogoutReturnsToLogin() {
        MainActivity activity = openMeTab();
        Ui.click(activity.findViewById(R.id.main_layout_tab_me).findViewById(R.id.setting));
        SettingActivity setting = Ui.open(Ui.next(activity));
        Ui.click(setting.findViewById(R.id.logout));
        Dialog dialog = Ui.dialog();
        // The first entry of the dialog's item list confirms the logout.
        Ui.click(((android.view.ViewGroup) dialog.findViewById(R.id.ll_items)).getChildAt(0));
        assertEquals(com.sytero.teacher.ui.StartAppActivity.class.getName(), Ui.nextName(setting));
        // Logout sends the app back to its start screen and clears the stored access token.
        assertEquals("", new com.yg.utils.android.LocalPreferencesHelper(setting, com.yg.utils.android.LocalPreferencesHelper.DB_NAME)
                .getString(com.yg.utils.android.LocalPreferencesHelper.ACCESS_TOKEN));
    }
}
