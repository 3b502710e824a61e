/*
 * Checks the observation tab of the main screen, which shows a web page and answers calls from it,
 * and the toolbar menu that sets when the report is published. tab logs in as the teacher, opens
 * MainActivity, switches to the tab and waits for a WatchFragment that has a view. It stores the
 * activity in main so tests can read the intents it starts. menu opens the toolbar popup and
 * clicks one of its direct children by index.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.schoolandhome.Screens;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The observation-evaluation tab (an H5 page and its bridge) and the report's publish time. */
@RunWith(RobolectricTestRunner.class)
public class WatchFragmentTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    /**
     * Set by each tab call and read by the tests afterwards, so it only holds the current activity
     * once tab has run.
     */
    static MainActivity main;

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    static WatchFragment tab() {
        main = Screens.open(MainActivity.class, TestSession.login(TestSession.TEACHER));
        main.findViewById(R.id.btnWatch).performClick();
        // A one-element array carries the result out of the lambda, which may only capture
        // effectively final locals.
        WatchFragment[] f = new WatchFragment[1];
        ServerRule.waitFor(() -> {
            for (Fragment x : main.getSupportFragmentManager().getFragments())
                if (x instanceof WatchFragment && x.getView() != null) f[0] = (WatchFragment) x;
            return f[0] != null;
        }, 5000);
        assertNotNull("no watch tab", f[0]);
        return f[0];
    }

    /**
     * Depth-first search that returns the first WebView under v, or null.
     */
    static WebView web(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = web(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        return null;
    }

    /** opens the toolbar menu and picks an item */
    static void menu(WatchFragment f, int item) {
        f.getView().findViewById(R.id.iv_more).performClick();
        PopupWindow p = shadowOf(f.getActivity().getApplication()).getLatestPopupWindow();
        ((ViewGroup) p.getContentView()).getChildAt(item).performClick();
    }

    @Test
    public void theTabShowsTheClassObservationPageAndItsBridgeOpensChildEvaluation() {
        WatchFragment f = tab();
        String url = shadowOf(web(f.getView())).getLastLoadedUrl();
        // The page URL must contain the observation route with a token and end with the logged-in
        // teacher's class id.
        assertTrue(url, url.contains("#/observationEvaluation?access_token=") && url.endsWith("&class_id=301"));
        // The bridge handler is called directly with an empty JSON argument, in place of the page;
        // it must start the child evaluation screen.
        f.onHandleBridge("OPEN_PAGE", "{}", null);
        assertEquals(ChildEvaluationActivity.class.getName(), Screens.nextName(main));
    }

    @Test
    public void aSchoolOnTheOldSystemIsToldTheMenuIsUnavailable() {
        WatchFragment f = tab();
        // With the reset data the school is on 3.0, so this menu item answers with a notice about
        // that system.
        menu(f, 1);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(Screens.texts(d.getWindow().getDecorView()).contains("3.0教学系统"));
    }

    @Test
    public void thePublishTimeIsSetAndOfferedNextTime() {
        WatchFragment f = tab();
        // a school on the 4.0 system: the stand-in's seeded schools are all on 3.0
        AccountManager.getInitialize().getAccountBean().data.school.resource_version = "4.0";
        menu(f, 1);
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pickers) != null, 10000));
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup pickers = picker.findViewById(R.id.ll_pickers);
        NumberPicker hour = null;
        for (int i = 0; i < pickers.getChildCount(); i++)
            if (pickers.getChildAt(i) instanceof NumberPicker) { hour = (NumberPicker) pickers.getChildAt(i); break; }
        // The first NumberPicker in the row is taken as the hour. It starts at 17 when no publish
        // time has been set.
        assertEquals(17, hour.getValue());
        hour.setValue(16);
        picker.findViewById(R.id.tv_confirm).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog must echo the chosen hour as 16:00 before its left button confirms
        // it.
        assertTrue(Screens.texts(confirm.getWindow().getDecorView()).contains("16:00"));
        confirm.findViewById(R.id.btn_left).performClick();
        assertTrue(Screens.waitToast("设置成功！"));

        menu(f, 1);
        // The wait requires a dialog other than the first picker, then checks that the hour picker
        // opens at 16, showing that the saved time is offered again.
        assertTrue(ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != picker && ShadowDialog.getLatestDialog().findViewById(R.id.ll_pickers) != null, 10000));
        ViewGroup again = ShadowDialog.getLatestDialog().findViewById(R.id.ll_pickers);
        for (int i = 0; i < again.getChildCount(); i++)
            if (again.getChildAt(i) instanceof NumberPicker) { assertEquals(16, ((NumberPicker) again.getChildAt(i)).getValue()); break; }
    }
}
