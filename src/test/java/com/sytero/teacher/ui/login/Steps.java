/*
 * Shared steps for the login, join and review tests under Robolectric, all on the main looper.
 * Before tapping, click clears the app's last-tap guard and the screens already started, so the
 * next assertion sees only this tap's effect; next, toast and dialog then poll through
 * ServerRule.waitFor. open and result pass Intents through a Parcel as the platform does, so
 * screens see only what survives parceling. pendingRequest and decide have the principal act
 * inside the same app session, which replaces the saved login, while decideElsewhere uses a token
 * of its own and leaves the saved session as it was.
 */
package com.sytero.teacher.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yg.utils.android.LocalPreferencesHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.ServerRule;

import static org.robolectric.Shadows.shadowOf;

/** Test helper for the login, join and review tests: clicks, the next screen, dialogs, prefs. */
public final class Steps {

    private Steps() {
    }

    public static void idle() {
        // Runs whatever is queued on the main looper now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** a tap; the looper runs before and after (ButterKnife re-enables clicks through it) */
    public static void click(View v) {
        // Advances Robolectric's clock by a second before every tap, so time-based checks in the
        // app see successive taps as apart.
        SystemClock.sleep(1000);
        forgetLastTap();
        idle();
        // Earlier started screens are drained first, so next and nextName return only what this
        // tap started.
        forgetStartedScreens(v.getContext());
        v.performClick();
        idle();
    }

    /**
     * The app's double-tap guard (ClickUtils) keeps the last tap in statics, which outlive a test
     * while the clock starts again with the next one.
     */
    private static void forgetLastTap() {
        try {
            // Sets the guard's remembered view id to 0 through reflection; if the field is renamed
            // or missing, the test fails at once with IllegalStateException.
            java.lang.reflect.Field f = com.yg.utils.android.utils.ClickUtils.class.getDeclaredField("sLastViewId");
            f.setAccessible(true);
            f.setInt(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** screens started before a tap are not its answer: Robolectric keeps one list for the whole app */
    public static void forgetStartedScreens(android.content.Context c) {
        // Unwraps ContextWrappers down to the Activity; a view whose context holds no Activity has
        // no started-screen list to drain.
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
            c = ((android.content.ContextWrapper) c).getBaseContext();
        if (!(c instanceof Activity)) return;
        while (shadowOf((Activity) c).getNextStartedActivity() != null) ;
        while (shadowOf((Activity) c).getNextStartedActivityForResult() != null) ;
    }

    /** waits for the next screen the activity starts and returns its Intent (null if none) */
    public static Intent next(Activity a) {
        // The one-element array lets the lambda keep the Intent it polled; if nothing starts
        // within ten seconds, null is returned.
        Intent[] next = new Intent[1];
        ServerRule.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 10000);
        return next[0];
    }

    public static String nextName(Activity a) {
        Intent i = next(a);
        // Returns null when nothing started, or when the Intent names no component, such as an
        // Intent carrying only an action.
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** the Intent as the receiving screen gets it: Android passes it through a Parcel */
    public static Intent parceled(Intent intent) {
        // Writing, rewinding to position 0 and reading back yields a copy as a receiving screen
        // would get it; the Parcel is recycled even if reading throws.
        if (intent == null) return null;
        android.os.Parcel p = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(p);
        } finally {
            p.recycle();
        }
    }

    /** hands the result the finished screen set back to the screen that asked for it */
    public static void result(Activity caller, Intent request, Activity finished) {
        // The result Intent is parceled like a real result; a null result stays null.
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), parceled(shadowOf(finished).getResultIntent()));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // A null Intent becomes an empty one. The class is always set, so buildActivity starts
        // screen even from an Intent that was aimed elsewhere.
        Intent i = intent == null ? new Intent() : parceled(intent);
        i.setClass(RuntimeEnvironment.getApplication(), screen);
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    public static String toast(String expected) {
        // Returns the latest toast text rather than expected, so after a timeout assertEquals
        // shows the text that actually appeared.
        ServerRule.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()), 10000);
        return ShadowToast.getTextOfLatestToast();
    }

    public static Dialog dialog() {
        // Only a showing dialog ends the wait; after a timeout the latest dialog is returned
        // anyway, possibly null.
        ServerRule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        return ShadowDialog.getLatestDialog();
    }

    /** the first visible view in the tree showing the text */
    public static View withText(View v, String text) {
        // Searches depth-first with children in order; an exact match counts only when the view
        // and all its parents are visible.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && visible(v)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = withText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** visible with every parent visible (attached to a window or not) */
    public static boolean visible(View v) {
        // Walks parents while they are Views, stopping at the root or at a detached top, so views
        // in a dialog's decor view are checked without a window.
        for (Object p = v; p instanceof View; p = ((View) p).getParent())
            if (((View) p).getVisibility() != View.VISIBLE) return false;
        return true;
    }

    public static boolean shows(View root, String text) {
        // Matches a substring, unlike the exact match in withText.
        return contains(root, text);
    }

    private static boolean contains(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text) && visible(v)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (contains(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    public static RecyclerView laidOut(RecyclerView rv) {
        // Queued adapter updates run first, then the list is measured 1080 wide and up to 20000
        // tall, so it binds as many rows as fit.
        idle();
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        // The layout height is at least 20000 even when the measured height came out smaller.
        rv.layout(0, 0, 1080, Math.max(rv.getMeasuredHeight(), 20000));
        return rv;
    }

    /** the row of a laid-out list showing the text */
    public static View row(RecyclerView rv, String text) {
        // Only rows bound by this layout are searched; a row lying beyond the laid-out height is
        // not found and null is returned.
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (contains(rv.getChildAt(i), text)) return rv.getChildAt(i);
        return null;
    }

    public static LocalPreferencesHelper prefs() {
        return new LocalPreferencesHelper(RuntimeEnvironment.getApplication(), LocalPreferencesHelper.DB_NAME);
    }

    /**
     * The principal (13900000001) logs in, finds the pending join request whose text contains
     * applicant in the review messages and opens it in the review screen (its full launch form).
     */
    public static com.sytero.teacher.ui.review.ReviewResultActivity pendingRequest(String applicant) {
        // Logging in here replaces the saved session with the principal's, which is why callers
        // log the teacher in again afterwards.
        com.sytero.teacher.TestSession.login("13900000001");
        LocalPreferencesHelper prefs = prefs();
        // The arrays let the anonymous listener hand back the match and completion. On failure
        // done is set while found stays null, so the assertion below reports it; with several
        // matching requests the last one listed wins.
        com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean[] found = new com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean[1];
        boolean[] done = new boolean[1];
        // Asks for the first 20 messages with an empty filter.
        com.caldedex.controller.controller.UserBusinessController.getInstance().getAuditLists(prefs.getString(LocalPreferencesHelper.ACCESS_TOKEN), 0, 20, "",
                new com.caldedex.controller.controller.Listener<com.caldedex.controller.bean.ReviewMessageBean>() {
                    public void onStart(Object... args) {
                    }

                    public void onFail(String errorMsg, Object... args) {
                        done[0] = true;
                    }

                    public void onComplete(com.caldedex.controller.bean.ReviewMessageBean result, Object... args) {
                        for (com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean m : result.data)
                            if (m.msg_text.contains(applicant)) found[0] = m;
                        done[0] = true;
                    }
                });
        ServerRule.waitFor(() -> done[0], 10000);
        com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean m = found[0];
        org.junit.Assert.assertNotNull("no pending request of " + applicant, m);
        // A bare host Activity receives the launch, so the exact Intent that
        // ReviewResultActivity.launch builds can be captured and used to start the screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        while (shadowOf(host).getNextStartedActivityForResult() != null) ;
        com.sytero.teacher.ui.review.ReviewResultActivity.launch(host, m.status, 0, "老师加入申请", m.msg_text, m.user_id, m.msg_id, m.msg_audit_type,
                new com.google.gson.Gson().fromJson(m.msg_content, com.caldedex.controller.bean.ReviewMessageContentBean.class));
        Intent review = shadowOf(host).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(com.sytero.teacher.ui.review.ReviewResultActivity.class, review).setup().get();
    }

    /** the principal approves (or refuses) the pending join request of applicant */
    public static void decide(String applicant, boolean agree) {
        com.sytero.teacher.ui.review.ReviewResultActivity review = pendingRequest(applicant);
        // Taps agree or refuse, then waits until the bottom area reads 已同意 or 已拒绝, the text the
        // screen shows once the decision is made.
        click(review.findViewById(agree ? com.sytero.teacher.R.id.agree_btn : com.sytero.teacher.R.id.refuse_btn));
        TextView result = review.findViewById(com.sytero.teacher.R.id.unable_bottom_layout);
        String expected = agree ? "已同意" : "已拒绝";
        ServerRule.waitFor(() -> expected.contentEquals(result.getText()), 10000);
        org.junit.Assert.assertEquals(expected, result.getText().toString());
    }

    /**
     * The principal (13900000001) approves or refuses the pending join request of applicant on
     * another phone: the app's own API clients with a session of their own, the saved session of
     * this phone stays as it is.
     */
    public static void decideElsewhere(String applicant, boolean agree) {
        String principal = "13900000001";
        // Logs the principal in through the app's own login API, with the code read back from
        // ServerRule, and keeps the token locally instead of saving it.
        com.sytero.teacher.ui.login.api.LoginApi api = com.caldedex.controller.http.retrofit2.HttpStore.getInstance()
                .createApi(com.sytero.teacher.ui.login.api.LoginApi.class);
        api.verifyCode(principal).blockingFirst();
        String token = api.login(principal, ServerRule.code(principal), "android").blockingFirst().getData().access.token;
        com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean[] found = new com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean[1];
        // done[0] marks the end of the list call, and done[1] the end of the review call.
        boolean[] done = new boolean[2];
        com.caldedex.controller.controller.UserBusinessController.getInstance().getAuditLists(token, 0, 20, "",
                new com.caldedex.controller.controller.Listener<com.caldedex.controller.bean.ReviewMessageBean>() {
                    public void onStart(Object... args) {
                    }

                    public void onFail(String errorMsg, Object... args) {
                        done[0] = true;
                    }

                    public void onComplete(com.caldedex.controller.bean.ReviewMessageBean result, Object... args) {
                        for (com.caldedex.controller.bean.ReviewMessageBean.AuditMessageBean m : result.data)
                            if (m.msg_text.contains(applicant)) found[0] = m;
                        done[0] = true;
                    }
                });
        ServerRule.waitFor(() -> done[0], 10000);
        org.junit.Assert.assertNotNull("no pending request of " + applicant, found[0]);
        com.caldedex.controller.bean.AduitInfoBean info = new com.caldedex.controller.bean.AduitInfoBean();
        // An approval is sent as result 1 and a refusal as 0, for the applicant's user id,
        // serialized to JSON.
        info.result = agree ? 1 : 0;
        info.user_id = found[0].user_id;
        com.caldedex.controller.controller.UserBusinessController.getInstance().userReview(token, found[0].msg_audit_type, new com.google.gson.Gson().toJson(info), found[0].msg_id,
                new com.caldedex.controller.controller.Listener<com.caldedex.controller.bean.BaseBean>() {
                    public void onStart(Object... args) {
                    }

                    public void onFail(String errorMsg, Object... args) {
                        org.junit.Assert.fail(errorMsg);
                    }

                    public void onComplete(com.caldedex.controller.bean.BaseBean result, Object... args) {
                        done[1] = true;
                    }
                });
        // waitFor's result is asserted, so a review call that never completes fails the test here.
        org.junit.Assert.assertTrue(ServerRule.waitFor(() -> done[1], 10000));
    }
}
