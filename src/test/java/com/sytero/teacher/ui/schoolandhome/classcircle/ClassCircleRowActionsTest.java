/*
 * These tests act on feed rows through the holder views and the dialogs they open. They check the
 * adapter's data right away and, after reopen, what a fresh load returns. failedPost makes a post
 * fail by deleting its photo before the upload reads it, which gives a row with statue 2 for the
 * retry, delete and edit tests. Comment and reply text is typed into the latest dialog by send().
 * Each test starts from ServerRule.reset and ends with closeAll.
 */
package com.sytero.teacher.ui.schoolandhome.classcircle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.caldedex.controller.bean.ClassCircleMainListBean;
import com.sytero.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.server.ServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Feed rows: retry, delete or edit a failed post; like, unlike; comment, reply, delete a comment; delete a post. */
@RunWith(RobolectricTestRunner.class)
public class ClassCircleRowActionsTest {

    @ClassRule
    public static ServerRule server = new ServerRule();

    @Before
    public void seeded() {
        ServerRule.reset();
    }

    @After
    public void close() {
        CircleScreens.closeAll();
    }

    private static void send(String text) {
        ((EditText) CircleScreens.dialog().findViewById(R.id.commentcontent)).setText(text);
        CircleScreens.dialog().findViewById(R.id.sendcomment).performClick();
    }

    private static ClassCircleMainListBean.DataBean seeded(CircleScreens s) {
        // The row is read afresh on each call, so polls inside waitFor see the adapter's current
        // data. The seeded post has to be listed, because find returns -1 and get(-1) throws.
        return s.rows().get(s.find(d -> CircleScreens.SEEDED.equals(d.content)));
    }

    @Test
    public void likeAndUnlikeFromTheFeed() {
        CircleScreens s = CircleScreens.open();
        int row = s.waitPost(CircleScreens.SEEDED);
        s.holder(row).like.performClick();
        // The liked flag and the count change together: one seeded like plus the teacher's makes
        // 2.
        assertTrue(ServerRule.waitFor(() -> seeded(s).liked, 10000));
        assertEquals("2", s.holder(row).like.getText().toString());

        s.holder(row).like.performClick();
        assertTrue(ServerRule.waitFor(() -> !seeded(s).liked, 10000));
        assertEquals("1", s.holder(row).like.getText().toString());
        // the stand-in kept the other parent's like only
        CircleScreens again = s.reopen();
        // reopen loads the feed again from the server, so this checks what was stored and not just
        // the adapter's local state.
        assertEquals(1, again.rows().get(again.waitPost(CircleScreens.SEEDED)).like_list.size());
    }

    @Test
    public void commentReplyAndDeleteTheOwnComment() {
        CircleScreens s = CircleScreens.open();
        int row = s.waitPost(CircleScreens.SEEDED);
        s.holder(row).comment.performClick();
        // Blank spaces count as empty: the prompt toast appears and no comment is added.
        send("   ");
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        send("孩子们玩得很开心");
        assertTrue(ServerRule.waitFor(() -> seeded(s).comment_list.size() == 2, 10000));

        // reply to the parent's comment
        ((TextViewLinearLayout) s.holder(row).commentcontainer.getChildAt(0)).getCl_layout().performClick();
        send("不客气");
        assertTrue(ServerRule.waitFor(() -> seeded(s).comment_list.size() == 3, 10000));
        assertEquals("小明爸爸", seeded(s).comment_list.get(2).to_user_name);

        // delete the own first comment
        ((TextViewLinearLayout) s.holder(row).commentcontainer.getChildAt(1)).getCl_layout().performClick();
        CircleScreens.dialog().findViewById(R.id.tv_delete).performClick();
        assertTrue(ServerRule.waitFor(() -> seeded(s).comment_list.size() == 2, 10000));

        CircleScreens again = s.reopen();
        ClassCircleMainListBean.DataBean post = again.rows().get(again.waitPost(CircleScreens.SEEDED));
        assertEquals(2, post.comment_list.size());
        // After reloading, the reply sits at index 1, right after the seeded comment.
        assertEquals("不客气", post.comment_list.get(1).content);
    }

    @Test
    public void deleteAPostFromTheFeed() {
        CircleScreens s = CircleScreens.open(com.sytero.teacher.TestSession.TEACHER, () -> CircleScreens.post("要删除的动态", "[\"301\",\"302\"]"));
        int row = s.waitPost("要删除的动态");
        s.holder(row).imgMore.performClick();
        CircleScreens.tap(CircleScreens.dialog().findViewById(R.id.tv_delete));
        // Both taps hit R.id.tv_delete in the newest dialog: first in the row's menu, then in the
        // confirmation that menu opens.
        CircleScreens.tap(CircleScreens.dialog().findViewById(R.id.tv_delete)); // 确认删除
        assertTrue(ServerRule.waitFor(() -> s.find(d -> "要删除的动态".equals(d.content)) < 0, 10000));

        CircleScreens again = s.reopen();
        // Waiting for SEEDED makes sure the reloaded feed has data before checking that the
        // deleted post is absent; on an empty list, find would give -1 anyway.
        again.waitPost(CircleScreens.SEEDED);
        assertEquals(-1, again.find(d -> "要删除的动态".equals(d.content)));
    }

    /** a photo post whose photo is gone before the upload: the post is shown as failed */
    private static int failedPost(CircleScreens s, String content) throws Exception {
        // The feed's first load has to finish before the photo post is added, so the failed row is
        // not replaced by that load.
        s.waitPost(CircleScreens.SEEDED);
        s.sendPhotoPost(content, true);
        // statue 2 marks a failed row; waitRow gives -1 if none shows up within 10 seconds.
        int row = s.waitRow(d -> content.equals(d.content) && d.statue == 2);
        assertTrue("the post did not fail", row >= 0);
        assertEquals(View.VISIBLE, s.holder(row).rlReleaseFail.getVisibility());
        assertEquals("网络异常，发布失败", s.holder(row).tvFailedHint.getText().toString());
        return row;
    }

    @Test
    public void aFailedPostIsSentAgainOnRetry() throws Exception {
        CircleScreens s = CircleScreens.open();
        int row = failedPost(s, "重试的动态");
        // The photo is written again under the same name in the files folder, so it has the path
        // the failed post keeps and the retried upload can read it.
        CircleScreens.photo("重试的动态.jpg"); // the photo is back
        s.holder(row).tvRetry.performClick();
        int sent = s.waitPost("重试的动态");
        assertTrue("the retried post was not sent", sent >= 0);
        assertEquals(1, s.rows().get(sent).image.size());
        // No failed copy stays behind after a successful retry.
        assertEquals(-1, s.find(d -> "重试的动态".equals(d.content) && d.statue == 2));
    }

    @Test
    public void aFailedPostCanBeDeleted() throws Exception {
        CircleScreens s = CircleScreens.open();
        int row = failedPost(s, "删除失败的动态");
        s.holder(row).tvDelete.performClick();
        CircleScreens.dialog().findViewById(R.id.tv_delete).performClick();
        // This is checked at once, without waiting: the failed row leaves the adapter within the
        // click. The reload below shows the server never stored the post.
        assertEquals(-1, s.find(d -> "删除失败的动态".equals(d.content)));
        CircleScreens again = s.reopen();
        again.waitPost(CircleScreens.SEEDED);
        assertEquals(-1, again.find(d -> "删除失败的动态".equals(d.content)));
    }

    @Test
    public void aFailedPostOpensInTheEditorWithItsTextAndPhoto() throws Exception {
        CircleScreens s = CircleScreens.open();
        int row = failedPost(s, "编辑失败的动态");
        s.holder(row).clContent.performClick();
        // In the dialog a failed row's text opens, the R.id.tv_delete view is the one that starts
        // the editor.
        CircleScreens.dialog().findViewById(R.id.tv_delete).performClick();
        Intent edit = s.nextStarted();
        AddClassCircle add = CircleScreens.start(AddClassCircle.class, edit);
        assertEquals("编辑失败的动态", ((TextView) add.findViewById(R.id.content)).getText().toString());
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) add.findViewById(R.id.choiceimagelist)).getAdapter().getItemCount()); // the photo and the add tile
    }
}
