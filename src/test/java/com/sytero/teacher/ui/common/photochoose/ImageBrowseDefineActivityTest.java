/*
 * Tests the full-screen photo browser of a class album. Before each test, two PNGs are uploaded
 * and added to class 301's album through UserBusinessController, and the new album's id is read
 * back. openFirstPhoto then opens GradeAlbumInfoActivity, taps the first grid cell, and builds the
 * started ImageBrowseDefineActivity once its icons have been set. The tests tap like, collect,
 * save and delete, and wait for the toast the screen shows for each result. Every album controller
 * that gets opened is kept, so all of them are destroyed after the test.
 */
package com.sytero.teacher.ui.common.photochoose;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.caldedex.controller.bean.BaseBean;
import com.caldedex.controller.bean.GradeAlbumListBean;
import com.caldedex.controller.controller.Listener;
import com.caldedex.controller.controller.UserBusinessController;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.IShuidiApplication;
import com.sytero.teacher.ui.common.upload.UploadFileTest;
import com.sytero.teacher.ui.schoolandhome.gradeAlbum.GradeAlbumInfoActivity;
import com.yg.utils.android.LocalPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Class-album photos full screen (ImageBrowseDefineActivity): like, collect, save, delete. */
@RunWith(RobolectricTestRunner.class)
public class ImageBrowseDefineActivityTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    /**
     * A plain activity that only serves as the context to launch from; the intents it starts are
     * read from its shadow.
     */
    private FragmentActivity host;
    private String albumId;
    /**
     * A test may open the album more than once, so each controller is stored here for closeAlbums.
     */
    private final List<ActivityController<GradeAlbumInfoActivity>> albums = new ArrayList<>();

    @After
    public void closeAlbums() {
        for (ActivityController<GradeAlbumInfoActivity> album : albums) album.pause().stop().destroy();
    }

    private GradeAlbumInfoActivity openAlbum() {
        // launch only records the intent under Robolectric, so the album screen is built from that
        // recorded intent.
        GradeAlbumInfoActivity.launch(host, albumId);
        ActivityController<GradeAlbumInfoActivity> album = Robolectric.buildActivity(GradeAlbumInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        albums.add(album);
        return album.get();
    }

    /**
     * Turns a Listener-style call into a blocking one. The listener stores the bean, or an
     * AssertionError carrying the failure message, in a one-slot array. The helper waits up to 10
     * s, then throws the error or returns the bean. onStart is ignored, and a null bean looks the
     * same as no answer.
     */
    static <T> T await(java.util.function.Consumer<Listener<T>> call) {
        Object[] got = new Object[1];
        call.accept(new Listener<T>() {
            @Override
            public void onStart(Object... args) {
            }

            @Override
            public void onComplete(T bean, Object... args) {
                got[0] = bean;
            }

            @Override
            public void onFail(String message, Object... args) {
                got[0] = new AssertionError(message);
            }
        });
        ServerRule.waitFor(() -> got[0] != null, 10000);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return (T) got[0];
    }

    /** two photos uploaded and put into class 301's album the way the album screen does it */
    @Before
    public void albumWithTwoPhotos() throws Exception {
        // Clears the server data, so each test starts with just the two photos added below.
        ServerRule.reset();
        TestSession.login(TestSession.TEACHER);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        String token = IShuidiApplication.localPreferencesHelper.getString(LocalPreferencesHelper.ACCESS_TOKEN);
        List<Message> up = UploadFileTest.upload(token, UploadFileTest.photo("p1.png"), UploadFileTest.photo("p2.png"));
        // Only the last upload message's URL is read. The URL of p1 is derived from it by swapping
        // the file name, which relies on both uploads sharing the same path apart from the name.
        String p2 = ((Bundle) up.get(up.size() - 1).obj).getString("url");
        String p1 = p2.replace("p2.png", "p1.png");
        // The album body maps one day to both photo URLs, in the same form the album screen sends.
        await((Listener<BaseBean> l) -> UserBusinessController.getInstance().addAlbum(token, 1, "301", "{\"2026-12-01\":[\"" + p1 + "\",\"" + p2 + "\"]}", l));
        GradeAlbumListBean albums = await((Listener<GradeAlbumListBean> l) -> UserBusinessController.getInstance().getAlbumList(token, "", 20, 1, "301", "", l));
        // After the reset the list holds only the album just added, so entry 0 is that album.
        albumId = albums.data.get(0).album_id;
    }

    /** opens the album and taps its first photo, as a teacher does */
    private ImageBrowseDefineActivity openFirstPhoto() {
        GradeAlbumInfoActivity album = openAlbum();
        GridView grid = album.findViewById(R.id.grade_album_grid);
        // Waits until the adapter holds both photos. Cell 0 is then built straight from the
        // adapter and its image clicked, rather than relying on laid-out grid children.
        ServerRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.grade_image_info).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(ImageBrowseDefineActivity.class.getName(), intent.getComponent().getClassName());
        ImageBrowseDefineActivity browse = Robolectric.buildActivity(ImageBrowseDefineActivity.class, intent).setup().get();
        // the photo's like/collect state has arrived when the icons are set from it
        View collect = browse.findViewById(R.id.collection_icon);
        // The icon's background resource stays 0 until the screen sets it from the fetched
        // like/collect state. Reading it by reflection tells the test that the state has loaded
        // before any tap.
        ServerRule.waitFor(() -> (int) ReflectionHelpers.getField(collect, "mBackgroundResource") != 0, 10000);
        return browse;
    }

    private static void tapAndWaitForToast(ImageBrowseDefineActivity browse, int id, String toast) {
        // Clearing toasts first means an earlier toast with the same text cannot satisfy the wait.
        ShadowToast.reset();
        browse.findViewById(id).performClick();
        // Asserting after the wait makes a timeout fail with the actual toast text shown.
        ServerRule.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void likeCountsUpAndUnlikeCountsDown() {
        ImageBrowseDefineActivity browse = openFirstPhoto();
        // The photo starts with no likes, so the count goes 0 → 1 on like and back to 0 on unlike.
        tapAndWaitForToast(browse, R.id.like_laoyut, "点赞成功");
        assertEquals("1", ((TextView) browse.findViewById(R.id.islike_count)).getText().toString());
        tapAndWaitForToast(browse, R.id.like_laoyut, "取消点赞成功");
        assertEquals("0", ((TextView) browse.findViewById(R.id.islike_count)).getText().toString());
    }

    @Test
    public void collectedPhotoIsStillCollectedWhenOpenedAgain() {
        // Each openFirstPhoto opens a new album and browser that fetch their state again. The
        // second tap gives the cancel toast only if the server kept the collect.
        tapAndWaitForToast(openFirstPhoto(), R.id.collection_layout, "收藏成功");
        tapAndWaitForToast(openFirstPhoto(), R.id.collection_layout, "取消收藏成功");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the gallery insert decodes the saved JPEG
    public void saveWritesThePhotoToTheDevice() {
        ImageBrowseDefineActivity browse = openFirstPhoto();
        tapAndWaitForToast(browse, R.id.upload_layout, "图片保存成功");
        // The saved file is looked for under this folder of external storage; at least one file
        // must exist and be non-empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "ishuidi/小水滴课堂").listFiles();
        assertNotNull(saved);
        assertTrue(saved.length > 0 && saved[0].length() > 0);
    }

    @Test
    public void deleteAfterConfirmRemovesThePhotoFromTheAlbum() {
        ImageBrowseDefineActivity browse = openFirstPhoto();
        browse.findViewById(R.id.btn_del).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The right button confirms. The browser finishes at once, before the server's answer
        // arrives.
        confirm.findViewById(com.yg.utils.R.id.dialog_utils_btn_right).performClick();
        assertTrue(browse.isFinishing());
        ServerRule.waitFor(() -> "删除相片成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // the album read back from the stand-in holds one photo
        GradeAlbumInfoActivity album = openAlbum();
        GridView grid = album.findViewById(R.id.grade_album_grid);
        // The album is reopened and must end up with one photo left.
        ServerRule.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1, 10000);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void photosLaunchedByTheirAddressesAreTheOnesBrowsed() throws Exception {
        openFirstPhoto();
        String address = UploadFileTest.photo("p3.png").filePath;
        // Launches in selected mode with a list of one local file path. The pager then shows
        // exactly that one page, not the album's two photos.
        ImageBrowseDefineActivity.launch(host, new ArrayList<>(Collections.singletonList(address)), 0, ImageBrowseDefineActivity.LaunchEnum.selected);
        ImageBrowseDefineActivity browse = Robolectric.buildActivity(ImageBrowseDefineActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals(1, ((ViewPager) browse.findViewById(R.id.image_vp)).getAdapter().getCount());
    }

    @Test
    public void cancellingTheDeleteKeepsThePhotoOpen() {
        ImageBrowseDefineActivity browse = openFirstPhoto();
        browse.findViewById(R.id.btn_del).performClick();
        // The left button cancels, so the screen stays open.
        ShadowDialog.getLatestDialog().findViewById(com.yg.utils.R.id.dialog_utils_btn_left).performClick();
        assertTrue(!browse.isFinishing());
    }
}
