package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import standin.server.ServerRule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: the class-circle feed as the user reaches it, tab 2 of the main screen. */
final class CircleScreens {

    /**
     * Text of the post the feed holds after ServerRule.reset().
     */
    static final String SEEDED = "今天小一班去公园看落叶啦！";

    MainActivity main;
    Intent mainIntent;
    /**
     * Screens started through this class. closeAll() empties it, apart from Screens' own list.
     */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** logs in as phone, opens the main screen it leads to and taps the class-circle tab */
    static CircleScreens open(String phone) {
        return open(phone, null);
    }

    /** as open(phone), with given run after the login (e.g. other posts made meanwhile) */
    static CircleScreens open(String phone, Runnable given) {
        CircleScreens s = new CircleScreens();
        // Returns the Intent of the screen the login leads to, used for the main screen and kept
        // for reopen().
        Intent next = TestSession.login(phone);
        // Runs with the new session's stored token, before the main screen loads the feed.
        if (given != null) given.run();
        s.mainIntent = next;
        MainActivity.isFirst = true; // a static of the app process, which each test starts afresh
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, next).setup();
        opened.add(c);
        s.main = c.get();
        s.main.findViewById(R.id.btnClass).performClick();
        // Fails the test if the tab's fragment has no view within 5000 ms.
        assertTrue("feed did not open", ServerRule.waitFor(() -> s.feed() != null && s.feed().getView() != null, 5000));
        return s;
    }

    /** opens the main screen again in the same session (no new login) and taps the class-circle tab */
    CircleScreens reopen() {
        // Same session and Intent. isFirst is left as the earlier screens set it.
        CircleScreens s = new CircleScreens();
        s.mainIntent = mainIntent;
        org.robolectric.android.controller.ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        opened.add(c);
        s.main = c.get();
        s.main.findViewById(R.id.btnClass).performClick();
        assertTrue("feed did not open", ServerRule.waitFor(() -> s.feed() != null && s.feed().getView() != null, 5000));
        return s;
    }

    static CircleScreens open() {
        return open(TestSession.TEACHER);
    }

    /**
     * null until the tab's fragment has been added.
     */
    ClassCircleNewFragment feed() {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof ClassCircleNewFragment) return (ClassCircleNewFragment) f;
        return null;
    }

    View view(int id) {
        return feed().getView().findViewById(id);
    }

    RecyclerView list() {
        return (RecyclerView) view(R.id.circlelist);
    }

    @SuppressWarnings("unchecked")
    List<ClassCircleMainListBean.DataBean> rows() {
        return ((ClassCircleNewAdapter) list().getAdapter()).getData();
    }

    /** index of the first row the predicate accepts, or -1 */
    int find(Predicate<ClassCircleMainListBean.DataBean> p) {
        List<ClassCircleMainListBean.DataBean> rows = rows();
        for (int i = 0; i < rows.size(); i++) if (p.test(rows.get(i))) return i;
        return -1;
    }

    int waitRow(Predicate<ClassCircleMainListBean.DataBean> p) {
        // Searches once more after the wait, so -1 if the row never appeared within 10 s.
        ServerRule.waitFor(() -> find(p) >= 0, 10000);
        return find(p);
    }

    int waitPost(String content) {
        // Matches only rows whose statue is 0. A row with this text and another statue is skipped.
        return waitRow(d -> content.equals(d.content) && d.statue == 0);
    }

    /** the bound row view at an adapter position (the list is laid out tall enough to bind all rows) */
    View row(int pos) {
        RecyclerView rv = list();
        // Lets the main looper run what is pending, so adapter updates are in before the layout.
        ServerRule.waitFor(() -> true, 0);
        // 40000 px tall so that every row of the feed is bound, not only the first screenful.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos + " not bound", h);
        return h.itemView;
    }

    /** posts text to the classes through the app's API client, as another session of the user would */
    static void post(String content, String classIdsJson) {
        post(content, classIdsJson, "");
    }

    static void post(String content, String classIdsJson, String imagesJson) {
        // Token and user id the app stored at the last login, so the post is made as that user.
        String token = com.sytero.teacher.ui.IShuidiApplication.localPreferencesHelper.getString(com.yg.utils.android.LocalPreferencesHelper.ACCESS_TOKEN);
        String user = com.sytero.teacher.ui.IShuidiApplication.localPreferencesHelper.getString(com.yg.utils.android.LocalPreferencesHelper.USER_ID);
        boolean[] done = new boolean[1];
        com.caldedex.controller.controller.UserBusinessController.getInstance().addClassCircle(token, user, classIdsJson, 1, content, imagesJson,
                new com.caldedex.controller.controller.Listener<com.caldedex.controller.bean.AddGradeCircleSuccessBean>() {
                    @Override
                    public void onStart(Object... args) {
                    }

                    @Override
                    public void onComplete(com.caldedex.controller.bean.AddGradeCircleSuccessBean bean, Object... args) {
                        done[0] = true;
                    }

                    @Override
                    public void onFail(String message, Object... args) {
                        // A refused post fails the test with the server's message. Without any
                        // callback, the wait below fails after 10 s.
                        throw new AssertionError(message);
                    }
                });
        assertTrue(ServerRule.waitFor(() -> done[0], 10000));
    }

    ClassCircleNewAdapter.ClassCircleNewHolder holder(int pos) {
        // Lays out and asserts the row is bound before the holder is read.
        row(pos);
        return (ClassCircleNewAdapter.ClassCircleNewHolder) list().findViewHolderForAdapterPosition(pos);
    }

    /** opens the editor from the feed's + button, picks a photo from the gallery and sends; returns the photo's path */
    String sendPhotoPost(String content) throws Exception {
        return sendPhotoPost(content, false);
    }

    /**
     * as sendPhotoPost(content); with losePhoto the photo file is deleted as soon as the editor has
     * handed the post to the feed, before the upload reads it (the main looper is run one task at a
     * time, so the upload token's answer is not yet handled)
     */
    String sendPhotoPost(String content, boolean losePhoto) throws Exception {
        view(R.id.right_next_text_layout).performClick();
        AddClassCircle add = start(AddClassCircle.class, nextStarted());
        ((android.widget.EditText) add.findViewById(R.id.content)).setText(content);
        shadowOf(add.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView tiles = add.findViewById(R.id.choiceimagelist);
        // Without a layout the tiles have no holders, and tile 0 would be null.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1080, 2000);
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ((android.widget.LinearLayout) dialog().findViewById(R.id.ll_items)).getChildAt(1).performClick();
        // The sheet's second item starts the gallery. Its Intent is used only as the request key
        // of the result.
        Intent gallery = shadowOf(add).getNextStartedActivity();
        android.os.Bundle picked = new android.os.Bundle();
        java.util.ArrayList<String> photos = new java.util.ArrayList<>();
        // Named after the content, so posts with different texts use different files.
        photos.add(photo(content + ".jpg"));
        // The gallery's result shape: a Bundle under "bundle" holding the paths under
        // "chooseImageList".
        picked.putStringArrayList("chooseImageList", photos);
        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().putExtra("bundle", picked));
        add.findViewById(R.id.right_next_text_layout).performClick();
        if (losePhoto) {
            // One task at a time, so the file is deleted before the looper handles the upload
            // token's answer.
            org.robolectric.shadows.ShadowLooper looper = shadowOf(android.os.Looper.getMainLooper());
            long end = System.currentTimeMillis() + 60000; // a bound a loaded machine meets
            while (!add.isFinishing() && System.currentTimeMillis() < end) {
                // Sleeps only while idle, letting background replies arrive.
                if (looper.isIdle()) Thread.sleep(10);
                else looper.runOneTask();
            }
            // Fails if the photo was already gone or could not be deleted.
            assertTrue(new File(photos.get(0)).delete());
        }
        assertTrue("the editor did not close: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), ServerRule.waitFor(add::isFinishing, 10000));
        return photos.get(0);
    }

    Intent nextStarted() {
        return shadowOf(main).getNextStartedActivity();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        assertNotNull("no screen was started", intent);
        // The screen gets a parcelled copy, so later changes to the caller's Intent do not reach
        // it.
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(type, parcel(intent)).setup();
        opened.add(c);
        return c.get();
    }

    /** destroys the screens a test opened, so that none stays on the app's event bus for the next test */
    static void closeAll() {
        for (org.robolectric.android.controller.ActivityController<?> c : opened) {
            try {
                // A screen the app already finished can throw here. It is skipped and the rest are
                // still closed.
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) { // already finished by the app
            }
        }
        opened.clear();
    }

    /** the Intent as another screen receives it: copied through a Parcel, as the system does */
    static Intent parcel(Intent intent) {
        android.os.Parcel p = android.os.Parcel.obtain();
        intent.writeToParcel(p, 0);
        // Back to the start before reading the written Intent.
        p.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(p);
        // Recycled only after the copy is read out.
        p.recycle();
        return copy;
    }

    /** a user's tap: the main looper runs before and after it (ButterKnife drops a second click within one looper turn) */
    static void tap(View v) {
        // Runs pending looper work first, so this click is not within the previous click's looper
        // turn.
        ServerRule.waitFor(() -> true, 0);
        v.performClick();
        ServerRule.waitFor(() -> true, 0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** a small real JPEG photo in the app's files folder, as the gallery would hand it over */
    static String photo(String name) throws Exception {
        // Same name, same file: an earlier photo of that name is overwritten.
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        // Red is x*4 and green y*5, both under 256, so the channels don't overlap. x=10, y=2 gives
        // 40<<16 | 10<<8.
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) img.setRGB(x, y, x * 4 << 16 | y * 5 << 8);
        ImageIO.write(img, "jpg", f);
        return f.getAbsolutePath();
    }
}
