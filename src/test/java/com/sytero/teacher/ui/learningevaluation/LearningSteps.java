package com.sytero.teacher.ui.learningevaluation;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.classroom.AccountManager;
import com.sytero.teacher.ui.learningevaluation.todaycomment.TodayCommentActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test steps shared by the learning-evaluation tests: a day plan added as the lesson pickers add
 * it, waiting with the app's clock running, and finding what the user sees (texts, dialogs,
 * the more-menu popup, list rows).
 */
public final class LearningSteps {

    /**
     * Fixed when the class loads; plans and screens are all compared against this one value.
     */
    public static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

    private LearningSteps() {
    }

    public static String token() {
        return IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
    }

    public static String classId() {
        return AccountManager.getInitialize().getCurrentClassBean().class_id;
    }

    /** puts the lessons (resource ids) on today's plan of the current class, as TeachPlanActivity does */
    public static void planToday(String... resourceIds) {
        StringBuilder ids = new StringBuilder();
        // Quotes each id and puts commas only between them: ids 801 and 802 give "801","802".
        for (String id : resourceIds) ids.append(ids.length() == 0 ? "" : ",").append('"').append(id).append('"');
        // One day entry, e.g. [{"date":TODAY,"lesson_id":["803"]}].
        String lessons = "[{\"date\":\"" + TODAY + "\",\"lesson_id\":[" + ids + "]}]";
        boolean[] done = new boolean[1];
        UserBusinessController.getInstance().addLesson(token(), lessons, classId(), 1, new Listener<BaseBean>() {
            @Override
            public void onStart(Object... objects) {
            }

            @Override
            public void onComplete(BaseBean baseBean, Object... objects) {
                done[0] = true;
            }

            @Override
            public void onFail(String msg, Object... objects) {
                fail("plan not added: " + msg);
            }
        });
        // Blocks until onComplete has run; if no reply comes, until fails after its time bound.
        until(() -> done[0], "day plan added");
    }

    /**
     * Plans the lesson for today and publishes its evaluation now on today's evaluation screen
     * (everyone present, every child rated with the default stars), as a teacher does.
     */
    public static TodayCommentActivity publishToday(String resourceId) {
        planToday(resourceId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayCommentActivity.class).putExtra("class_id", classId());
        TodayCommentActivity screen = Robolectric.buildActivity(TodayCommentActivity.class, intent).setup().get();
        // The attendance prompt must be answered before the stars load; only after that can the
        // evaluation be published and the success dialog confirmed.
        press(dialog("先标记一下本活动进行当天幼儿的出勤情况吧"), "全员出勤");
        starsShown(screen);
        menu(screen.findViewById(R.id.view_more_pop), "立即发布");
        press(dialog("发布成功！"), "好的");
        return screen;
    }

    /** waits until today's evaluation screen shows its children with their stars */
    public static void starsShown(Activity screen) {
        RecyclerView babies = screen.findViewById(R.id.rv_baby);
        // A first star still showing the empty-star drawable means the ratings have not loaded
        // yet; drawables are compared by their constant state.
        android.graphics.drawable.Drawable.ConstantState empty = RuntimeEnvironment.getApplication().getDrawable(R.drawable.ic_empty_star).getConstantState();
        until(() -> babies.isShown() && babies.getAdapter().getItemCount() > 0 && !progressShown()
                && ((android.widget.ImageView) row(babies, 0).findViewById(R.id.iv_star_01)).getDrawable().getConstantState() != empty, "children shown with stars");
        // Lets work that was delayed after the load finish before the screen is used.
        settle();
    }

    /**
     * Runs the main looper with its clock moving (delayed dismissals, dialog timeouts, frames)
     * until cond holds; network replies arrive on background threads.
     */
    public static void until(BooleanSupplier cond, String what) {
        long end = System.currentTimeMillis() + 60000; // a bound a loaded machine meets
        while (true) {
            // Each round moves the looper clock 50 ms so delayed posts run; the sleep lets
            // background threads deliver their replies.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (cond.getAsBoolean()) return;
            // The timeout is checked after the condition, so a condition that holds on the last
            // round still passes.
            assertTrue("timed out waiting for: " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** lets pending replies and delayed work finish */
    public static void settle() {
        // A fixed 600 ms of wall time, with no condition to end it early.
        long end = System.currentTimeMillis() + 600;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** the shown, visible view under root whose text is text, or null */
    public static View find(View root, String text) {
        // Hidden subtrees are skipped whole, so a view under a parent that is not shown never
        // matches.
        if (root == null || !root.isShown()) return null;
        // Needs an exact text match, unlike showingDialog, which matches parts of texts.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** all texts shown under root, in order */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (root == null || !root.isShown()) return out;
        if (root instanceof TextView) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i)));
        return out;
    }

    /** the showing dialog that shows a text containing part */
    public static Dialog dialog(String part) {
        Dialog[] found = new Dialog[1];
        until(() -> (found[0] = showingDialog(part)) != null, "dialog with " + part);
        return found[0];
    }

    public static Dialog showingDialog(String part) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searched newest first, so when several dialogs contain part, the topmost one wins.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (!d.isShowing()) continue;
            for (String t : texts(d.getWindow().getDecorView())) if (t.contains(part)) return d;
        }
        return null;
    }

    /** taps the button with this text in the dialog */
    public static void press(Dialog dialog, String button) {
        View b = find(dialog.getWindow().getDecorView(), button);
        assertNotNull("no button " + button, b);
        click(b);
    }

    /**
     * Taps a view. ButterKnife's click listeners ignore a tap until a main-looper post from the
     * previous tap has run; Robolectric drops pending posts between tests, which would leave
     * them ignoring taps for good, so the flag that post sets is set here first.
     */
    public static void click(View v) {
        try {
            // The field is static, so a single write with a null receiver re-enables every such
            // listener.
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        v.performClick();
    }

    /** opens a MorePopView menu and taps its entry, which must be enabled */
    public static void menu(View morePopView, String entry) {
        click(morePopView.findViewById(R.id.iv_more));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("menu not open", popup != null && popup.isShowing());
        View item = find(popup.getContentView(), entry);
        assertNotNull("no menu entry " + entry + " in " + texts(popup.getContentView()), item);
        View row = item;
        while (row.getParent() != popup.getContentView()) row = (View) row.getParent();
        assertTrue("menu entry " + entry + " is disabled", row.isEnabled());
        click(row);
    }

    /** the row view at position, laid out */
    public static View row(RecyclerView rv, int position) {
        // Scrolls first when no holder is bound yet; the layout below then binds it.
        if (rv.findViewHolderForAdapterPosition(position) == null) rv.scrollToPosition(position);
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    public static void layout(View v) {
        View root = v.getRootView();
        // 1080 by 1920 is used when the root has no size yet, so a tree that was never attached
        // still lays out.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth() > 0 ? root.getWidth() : 1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight() > 0 ? root.getHeight() : 1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    /** the rows a list shows (a BaseQuickAdapter's data, without its load-more footer) */
    public static int items(RecyclerView rv) {
        RecyclerView.Adapter<?> a = rv.getAdapter();
        // A BaseQuickAdapter's item count also counts its footer; getData holds only the rows.
        return a instanceof com.chad.library.adapter.base.BaseQuickAdapter ? ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) a).getData().size() : a.getItemCount();
    }

    /** the texts of every row of a list */
    public static List<String> rowTexts(RecyclerView rv) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            // Scrolls to each row so rows beyond the screen are bound before they are read.
            rv.scrollToPosition(i);
            out.addAll(texts(row(rv, i)));
        }
        return out;
    }

    /** whether the app's progress dialog is up */
    public static boolean progressShown() {
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(R.id.message) != null) return true;
        return false;
    }
}
