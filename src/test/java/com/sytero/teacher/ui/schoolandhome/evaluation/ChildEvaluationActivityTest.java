/*
 * Checks the weekly label screens: the label list, a label's web detail page, the marking screen
 * where children are ticked, and the guide shown the first time marking opens. The helpers chain
 * in order. openLabel starts the list, stores the guide preference and clicks a label. pasteTag
 * carries on through the detail page's start button into the marking screen. child then finds one
 * child's row there. BabyRecordActivityTest also calls pasteTag and child, so any change to them
 * affects that file too.
 */
package com.sytero.teacher.ui.schoolandhome.evaluation;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.schoolandhome.Screens;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The week's labels, a label's detail page, marking which children showed it, the first-use guide. */
@RunWith(RobolectricTestRunner.class)
public class ChildEvaluationActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @After
    public void closeScreens() {
        Screens.closeAll();
    }

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    static ViewGroup tags(ChildEvaluationActivity a) {
        ViewGroup list = a.findViewById(R.id.tag_list_layout);
        // The list is filled after loading, so the helper waits for at least one row before
        // callers search it.
        assertTrue("no labels", ServerRule.waitFor(() -> list.getChildCount() > 0, 10000));
        return list;
    }

    /**
     * The list's children are rows of label views. The helper returns the first label whose texts
     * contain the name as a substring, and throws when none does.
     */
    static View tag(ViewGroup list, String name) {
        for (int r = 0; r < list.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list.getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++)
                if (Screens.texts(row.getChildAt(i)).contains(name)) return row.getChildAt(i);
        }
        throw new AssertionError("no label " + name);
    }

    static Intent openLabel(String name, boolean guideSeen) {
        ChildEvaluationActivity home = Screens.start(ChildEvaluationActivity.class, null);
        // The preference is written before the label is clicked, so it is already stored when the
        // next screens open.
        new LocalPreferencesHelper(home, LocalPreferencesHelper.DB_NAME).saveOrUpdate(LocalPreferencesHelper.ShowGuide, guideSeen);
        tag(tags(home), name).performClick();
        return Screens.next(home);
    }

    static PasteTagActivity pasteTag(boolean guideSeen) {
        // The route always goes through the same label, so every marking test ticks children for
        // that one label.
        Intent detail = openLabel("能自己吃饭", guideSeen);
        TagDetailActivity page = Screens.open(TagDetailActivity.class, detail);
        page.findViewById(R.id.beginrecord).performClick();
        Intent next = Screens.next(page);
        assertEquals(PasteTagActivity.class.getName(), next.getComponent().getClassName());
        return Screens.open(PasteTagActivity.class, next);
    }

    static RecyclerView.ViewHolder child(PasteTagActivity a, String name) {
        RecyclerView rv = a.findViewById(R.id.recyclerview);
        // The helper waits for at least four child rows before searching, so that every name the
        // tests use can be present.
        assertTrue("no children", ServerRule.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 4, 10000));
        // A 4000 px tall layout lets the rows get holders. A position still without one returns
        // null and is skipped by the loop.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
            if (h != null && Screens.texts(h.itemView).contains(name)) return h;
        }
        throw new AssertionError("no child " + name);
    }

    @Test
    public void theWeeksLabelsShowAndAnUnmarkedOneOpensItsDetailPage() {
        Intent detail = openLabel("能自己吃饭", true);
        assertEquals(TagDetailActivity.class.getName(), detail.getComponent().getClassName());
        TagDetailActivity page = Screens.open(TagDetailActivity.class, detail);
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The detail page's URL must carry that label's id followed by the access token parameter.
        assertTrue(url, url.contains("label_id=901&access_token="));
    }

    @Test
    public void markedChildrenAreSavedAndTheLabelThenShowsAsSeen() {
        PasteTagActivity paste = pasteTag(true);
        RecyclerView.ViewHolder xiaoming = child(paste, "小明");
        xiaoming.itemView.findViewById(R.id.clickview).performClick();
        assertTrue(((CheckBox) xiaoming.itemView.findViewById(R.id.checkbox)).isChecked());
        paste.findViewById(R.id.right_next_text_layout).performClick();
        assertTrue(Screens.waitToast("提交成功"));

        ChildEvaluationActivity home = Screens.open(ChildEvaluationActivity.class, null);
        ViewGroup list = tags(home);
        // This wait's result is ignored; the assertion on the next line gives the failure.
        ServerRule.waitFor(() -> Screens.texts(tag(list, "能自己吃饭")).contains("有|"), 10000);
        assertTrue(Screens.texts(tag(list, "能自己吃饭")).contains("有|"));
        tag(list, "能自己吃饭").performClick();
        // Once marked, the label opens the marking screen directly rather than its detail page.
        Intent again = Screens.next(home);
        assertEquals(PasteTagActivity.class.getName(), again.getComponent().getClassName());
        PasteTagActivity reopened = Screens.open(PasteTagActivity.class, again);
        ServerRule.waitFor(() -> ((CheckBox) child(reopened, "小明").itemView.findViewById(R.id.checkbox)).isChecked(), 10000);
        assertTrue(((CheckBox) child(reopened, "小明").itemView.findViewById(R.id.checkbox)).isChecked());
        // Only the ticked child comes back checked; an unticked child stays clear.
        assertFalse(((CheckBox) child(reopened, "小红").itemView.findViewById(R.id.checkbox)).isChecked());
    }

    @Test
    public void leavingWithUnsavedMarksAsksToSave() {
        PasteTagActivity paste = pasteTag(true);
        child(paste, "小红").itemView.findViewById(R.id.clickview).performClick();
        paste.findViewById(R.id.left_next_text_layout).performClick();
        assertTrue(Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("保存本次记录"));
        // Leaving with unsaved marks raises a save prompt. Pressing its first button closes the
        // screen.
        Screens.pressDialog(0);
        assertTrue(paste.isFinishing());
    }

    @Test
    public void theGuideShowsOnFirstUseAndIsRememberedOnceWalkedThrough() {
        PasteTagActivity paste = pasteTag(false);
        ViewGroup decor = (ViewGroup) paste.getWindow().getDecorView();
        View step1 = decor.findViewById(R.id.iv_step1);
        assertNotNull("no guide", step1);
        step1.performClick();
        decor.findViewById(R.id.iv_hover).performClick();
        // The main looper is run for two seconds of clock time so that the delayed guide steps
        // appear before they are searched for by tag.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        for (String step : new String[]{"3", "4"}) {
            View v = decor.findViewWithTag(step);
            assertNotNull("no guide step " + step, v);
            v.performClick();
        }
        // Walking through every step stores the guide flag as true.
        assertTrue(new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME).getBooleanDefaultFalse(LocalPreferencesHelper.ShowGuide));
        PasteTagActivity second = Screens.open(PasteTagActivity.class, paste.getIntent());
        // A second marking screen opened with the same intent shows no guide.
        assertEquals(null, second.getWindow().getDecorView().findViewById(R.id.iv_step1));
    }
}
