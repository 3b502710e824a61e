/*
 * Tests the city picker as the school search opens it. The city database must already exist in the
 * app's database folder, its cities are listed with a letter header before each group, the side
 * bar jumps to a letter's first city, and a tapped city goes back to the search as a result.
 * openFromSchoolSearch keeps the search screen and the request Intent in fields, so a test can
 * deliver the picked city back to that same screen.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.sort.SideBar;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city list read from region.db (installed on first start), sorted by pinyin with a letter index. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * Set by openFromSchoolSearch; pickedCityGoesBackToTheSchoolSearch hands the result back
     * through them.
     */
    private SearchSchoolActivity search;
    private Intent request;

    /** the school search's city button opens the city list for a result */
    private SelectCityActivity openFromSchoolSearch() {
        search = TestSession.start(SearchSchoolActivity.class, null);
        search.findViewById(R.id.city_name).performClick();
        ShadowActivity.IntentForResult next = shadowOf(search).getNextStartedActivityForResult();
        assertEquals(SelectCityActivity.class.getName(), next.intent.getComponent().getClassName());
        // The search asks for a city with request code 1001.
        assertEquals(1001, next.requestCode);
        request = next.intent;
        return Robolectric.buildActivity(SelectCityActivity.class, next.intent).setup().get();
    }

    @Test
    public void citiesFromTheInstalledDatabaseAreGroupedByPinyinLetter() {
        File db = RuntimeEnvironment.getApplication().getDatabasePath("region.db");
        // The database file must be present and non-empty before any screen opens it.
        assertTrue("region.db not installed on start", db.exists() && db.length() > 0);
        SelectCityActivity cities = openFromSchoolSearch();
        ListView list = cities.findViewById(R.id.lv_contact);
        ListAdapter adapter = list.getAdapter();
        // The list holds 18 cities in all, with Beijing first.
        assertEquals(18, adapter.getCount());
        assertEquals("北京市", ((TextView) adapter.getView(0, null, list).findViewById(R.id.item_text)).getText().toString());
        List<String> heads = new ArrayList<>();
        String changsha = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView head = row.findViewById(R.id.tv_title);
            // A row shows its header only when it starts a letter group, so the visible headers
            // list the groups in order; Changsha takes the last header seen up to its row.
            if (head.getVisibility() == View.VISIBLE) heads.add(head.getText().toString());
            if ("长沙市".equals(((TextView) row.findViewById(R.id.item_text)).getText().toString())) changsha = heads.get(heads.size() - 1);
        }
        assertEquals("长沙 (chang) under C", "C", changsha);
        // one header per letter, in alphabetical order
        List<String> sorted = new ArrayList<>(heads);
        Collections.sort(sorted);
        assertEquals(sorted, heads);
        // Sorted order plus no duplicates means one header per letter.
        assertEquals(heads.size(), new HashSet<>(heads).size());
        assertTrue(heads.toString(), heads.containsAll(Arrays.asList("B", "G", "S", "W")));
    }

    @Test
    public void touchingALetterJumpsToItsFirstCity() {
        SelectCityActivity cities = openFromSchoolSearch();
        ListView list = cities.findViewById(R.id.lv_contact);
        SideBar bar = cities.findViewById(R.id.sidrbar);
        int g = Arrays.asList(SideBar.b).indexOf("G");
        // Touches the middle of G's slot, with the bar's height split evenly across SideBar.b. If
        // G were at index 6 of 27 entries on a 540-pixel bar, y would be 6.5 × 540 / 27 = 130.
        float y = (g + 0.5f) * bar.getHeight() / SideBar.b.length;
        long now = SystemClock.uptimeMillis();
        // The touch-down alone selects the letter and shows it in the dialog view.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals("G", ((TextView) cities.findViewById(R.id.dialog)).getText().toString());
        // Queued work runs and the list is laid out, so getChildAt(0) is the row at the new scroll
        // position.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals("广州市", ((TextView) list.getChildAt(0).findViewById(R.id.item_text)).getText().toString());
    }

    @Test
    public void pickedCityGoesBackToTheSchoolSearch() {
        SelectCityActivity cities = openFromSchoolSearch();
        ListView list = cities.findViewById(R.id.lv_contact);
        // Tapping the first row finishes the picker with RESULT_OK and the city under city_name.
        // The result is then delivered to the saved search screen with the saved request.
        list.getAdapter().getView(0, null, list).findViewById(R.id.contact_layout).performClick();
        assertTrue(cities.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cities).getResultCode());
        Intent data = shadowOf(cities).getResultIntent();
        assertEquals("北京市", data.getStringExtra("city_name"));
        shadowOf(search).receiveResult(request, Activity.RESULT_OK, data);
        assertEquals("北京市", ((TextView) search.findViewById(R.id.city_name)).getText().toString());
    }
}
