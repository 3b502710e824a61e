package com.sytero.teacher.ui.classroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the classroom tests: finding views by their text, laying lists out, the next screen. */
public final class Views {

    private Views() {
    }

    public static void idle() {
        // Runs every task posted to the main looper, so clicks and loads finish before the next
        // check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** the shown TextViews under root whose text contains text */
    public static List<TextView> withText(View root, String text) {
        List<TextView> out = new ArrayList<>();
        collect(root, text, out);
        return out;
    }

    private static void collect(View v, String text, List<TextView> out) {
        // Null, invisible and gone subtrees are skipped entirely, so only shown text counts.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        // A RecyclerView is laid out first so its rows exist as children before the walk reaches
        // them.
        if (v instanceof RecyclerView) laidOut((RecyclerView) v);
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) out.add((TextView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, out);
        }
    }

    public static boolean shows(View root, String text) {
        return !withText(root, text).isEmpty();
    }

    /** the first shown TextView with the text, or null */
    public static TextView find(View root, String text) {
        List<TextView> l = withText(root, text);
        return l.isEmpty() ? null : l.get(0);
    }

    /** lays the list out at a large size so each row has its view */
    public static RecyclerView laidOut(RecyclerView rv) {
        // Width is exactly 1080 and height at most 20000. The layout uses at least 20000 so rows
        // below a short measure are still placed.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 20000));
        return rv;
    }

    public static String nextName(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    /** lays any view out at a large size (lists inside scroll views show every row) */
    public static View laidOut(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, Math.max(v.getMeasuredHeight(), 20000));
        return v;
    }

    /** taps the row of an expandable or plain list that shows text */
    public static boolean clickRow(android.widget.AbsListView list, String text) {
        laidOut((View) list);
        TextView t = find(list, text);
        if (t == null) return false;
        View row = t;
        while (row.getParent() != list) row = (View) row.getParent();
        int pos = list.getPositionForView(row);
        // Fires the list's item or group click as a real tap would.
        list.performItemClick(row, pos, list.getItemIdAtPosition(pos));
        idle();
        return true;
    }

    /** taps the nearest clickable view around the text */
    public static boolean clickText(View root, String text) {
        TextView t = find(root, text);
        if (t == null) return false;
        View v = t;
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        // Runs pending work first so the listeners set by earlier loads are in place.
        idle();
        v.performClick();
        idle();
        return true;
    }

    /** starts the screen the activity asked for, set up as the system would */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Takes the next started intent, so a following call sees the one after it; a mismatch
        // fails and shows what was started instead.
        if (i == null || !i.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getName() + " but got " + i);
        }
        return org.robolectric.Robolectric.buildActivity(screen, i).setup().get();
    }
}
