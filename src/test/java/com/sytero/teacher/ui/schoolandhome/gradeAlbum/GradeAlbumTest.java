/*
 * Checks the class album: photos uploaded in bulk form a new album, the album opens as a grid, and
 * one photo is deleted from the full-size viewer. The test checks that the picker is launched but
 * does not drive it. Instead it fills Bimp.mSelectedList and posts SelectImageEvent, as the
 * existing comment describes. photo is public and static because BabyRecordActivityTest also uses
 * it to make its images.
 */
package com.sytero.teacher.ui.schoolandhome.gradeAlbum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.GridView;
import android.widget.ListView;

import com.caldedex.controller.event.SelectImageEvent;
import com.sytero.teacher.R;
import com.sytero.teacher.TestSession;
import com.sytero.teacher.ui.common.photochoose.Bimp;
import com.sytero.teacher.ui.common.photochoose.ImageBrowseDefineActivity;
import com.sytero.teacher.ui.common.photochoose.ImageListActivity;
import com.sytero.teacher.ui.schoolandhome.Screens;
import com.yg.utils.EventBusUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The class album. The gallery picker (ImageListActivity) is another area's screen: the test
 * does what it does on a pick, fills Bimp.mSelectedList and posts SelectImageEvent.
 */
@RunWith(RobolectricTestRunner.class)
public class GradeAlbumTest {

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

    /**
     * Writes a blank 40 by 30 ARGB PNG into the app's cache directory and returns its absolute
     * path. An existing file with that name is overwritten. The quality argument has no effect for
     * lossless PNG.
     */
    public static String photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getAbsolutePath();
    }

    @Test
    public void photosUploadedInBulkMakeAnAlbumWhoseGridDeletesAPhoto() throws Exception {
        GradeAlbumListActivity albums = Screens.start(GradeAlbumListActivity.class, null);
        albums.findViewById(R.id.right_next_text_layout).performClick();
        assertEquals(ImageListActivity.class.getName(), Screens.nextName(albums));
        // The static selection list is cleared first so that only these two photos are uploaded.
        Bimp.mSelectedList.clear();
        Bimp.mSelectedList.add(photo("a1.png"));
        Bimp.mSelectedList.add(photo("a2.png"));
        EventBusUtil.getInstance().getCommonEventBus().post(new SelectImageEvent());
        assertTrue(Screens.waitToast("上传成功"));

        ListView lv = albums.findViewById(R.id.grade_album_list);
        // The wait ends once the adapter holds more items than headers and footers together, that
        // is, at least one album row.
        assertTrue(ServerRule.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount(), 10000));
        // The first album row sits right after the headers. Its position is passed as both the
        // position and the id.
        int row = lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
        Intent info = Screens.next(albums);
        assertEquals(GradeAlbumInfoActivity.class.getName(), info.getComponent().getClassName());

        GradeAlbumInfoActivity grid = Screens.open(GradeAlbumInfoActivity.class, info);
        GridView gv = grid.findViewById(R.id.grade_album_grid);
        // Exactly two photos are expected, matching the two uploaded.
        assertTrue(ServerRule.waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2, 10000));
        gv.getAdapter().getView(0, null, gv).findViewById(R.id.grade_image_info).performClick();
        Intent browse = Screens.next(grid);
        assertEquals(ImageBrowseDefineActivity.class.getName(), browse.getComponent().getClassName());
        ImageBrowseDefineActivity big = Screens.open(ImageBrowseDefineActivity.class, browse);
        big.findViewById(R.id.btn_del).performClick();
        // Deletion asks for confirmation; the second dialog button confirms it.
        Screens.pressDialog(1);
        assertTrue(Screens.waitToast("删除相片成功"));
        // The still-open grid must already show one photo, and the reopen that follows shows the
        // server agrees.
        assertEquals(1, gv.getAdapter().getCount());
        GradeAlbumInfoActivity reopened = Screens.open(GradeAlbumInfoActivity.class, info);
        GridView gv2 = reopened.findViewById(R.id.grade_album_grid);
        assertTrue(ServerRule.waitFor(() -> gv2.getAdapter() != null && gv2.getAdapter().getCount() == 1, 10000));
    }
}
