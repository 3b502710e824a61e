package com.sytero.teacher.ui.personalCenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the personal-centre tests: clicks, lists laid out, the next screen. */
public final class Ui {

    private Ui() {
    }

    /** runs what the main looper holds (ButterKnife re-enables clicks through it) */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        // Idling before the click runs any pending re-enable, so the click is not ignored. Idling
        // after it lets posted work, such as dialogs and started screens, land before the caller
        // looks.
        idle();
        view.performClick();
        idle();
    }

    /** lays the list out at a large size so each row has its view */
    public static RecyclerView laidOut(RecyclerView rv) {
        idle();
        // The height is measured AT_MOST 20000 and laid out at no less than 20000. Every row
        // within 20000 px is therefore bound, while rows past that point stay unbound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 20000));
        return rv;
    }

    /** the row of a laid-out list whose views show the text */
    public static View row(RecyclerView rv, String text) {
        laidOut(rv);
        // Only attached children are searched. A row beyond the laid-out height gives null.
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) return rv.getChildAt(i);
        }
        return null;
    }

    public static boolean hasText(View v, String text) {
        // Matching uses contains, so "小明" also matches "小明明". Hidden TextViews never match.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.getVisibility() == View.VISIBLE) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** whether any row the list's adapter makes (rows of lists inside rows too) shows the text */
    public static boolean listHasText(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter a = list.getAdapter();
        if (a == null) return false;
        for (int i = 0; i < a.getCount(); i++) {
            // Each row's view is made fresh from the adapter with the list as its parent. Nothing
            // needs to be laid out.
            View v = a.getView(i, null, (ViewGroup) list);
            if (hasTextDeep(v, text)) return true;
        }
        return false;
    }

    private static boolean hasTextDeep(View v, String text) {
        // Rows of a nested list are not made by layout here, so that list's adapter is asked for
        // them instead.
        if (v instanceof android.widget.AdapterView) return listHasText((android.widget.AdapterView<?>) v, text);
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && v.getVisibility() == View.VISIBLE) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasTextDeep(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** the view the list's adapter makes for the first row showing the text */
    public static View listRow(android.widget.AdapterView<?> list, String text) {
        android.widget.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            View v = a.getView(i, null, (ViewGroup) list);
            if (hasTextDeep(v, text)) return v;
        }
        return null;
    }

    public static Dialog dialog() {
        idle();
        // Only the most recently shown dialog is returned. Earlier ones cannot be reached this
        // way.
        return ShadowDialog.getLatestDialog();
    }

    public static Intent next(Activity activity) {
        idle();
        // Reading the next started activity also removes it. A second call returns the one after,
        // or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static String nextName(Activity activity) {
        Intent next = next(activity);
        // Implicit intents such as a dial have no component, so their action is returned instead.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** starts the screen the Intent names, as the system would */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // Needs an explicit component. An implicit Intent has none, and getComponent() would
            // return null.
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(c, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
