/*
 * Exercises the short-video comment sheet on the feed's first video against the test server. With
 * a signed-in user it covers writing, listing, liking, sharing and deleting comments; it also
 * covers the refusals when signed out, on empty text and on an emoji. The static helpers find the
 * sheet, its input dialog and the delete dialog by fragment tag, and rows by their content text.
 * Steps therefore query again rather than keep views that may have been replaced.
 */
package com.evdanix.wulivideo.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.core.manager.CommentCache;
import com.evdanix.wulivideo.VideoScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class CommentSheetTest {

    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** A signed-in user writes a comment that the server then lists, likes one, shares one, deletes own. */
    @Test
    public void signedInUserWritesLikesAndDeletesComments() {
        // Gives user 12 a picture URL, so the new comment can be checked to carry it.
        TestApp.server().first("users", "id", 12).addProperty("picUrl", "/img/u-lin.png");
        // Signed in before startMain, so the init passes this user to the video module.
        TestApp.signIn("13800000001", "secret1");
        MainActivity main = VideoScreens.startMain();
        RecyclerView list = VideoScreens.openVideoTab(main);
        RecyclerView remarks = openSheet(main, list);
        View sheetView = sheet(main).getView();
        sheetView.findViewById(R.id.tv_input_remark).performClick();
        // The input dialog's view exists only after it is attached, so both the fragment and its
        // view are polled.
        TestApp.waitFor("input", () -> input(sheet(main)) != null && input(sheet(main)).getView() != null);
        View in = input(sheet(main)).getView();
        ((EditText) in.findViewById(R.id.et_input)).setText("Nice one");
        in.findViewById(R.id.tv_send).performClick();
        TestApp.waitFor("comment added", () -> TestApp.server().count("/smaliVideo/comment/add") > 0);
        // shown at once with the user's picture
        TestApp.waitFor("shown", () -> CommentCache.getInstance().getComments("1401") != null
                && CommentCache.getInstance().getComments("1401").stream().anyMatch(c -> "Nice one".equals(c.getReplyContent())));
        // The new local entry carries the picture set on the server user above.
        assertEquals("/img/u-lin.png", CommentCache.getInstance().getComments("1401").stream()
                .filter(c -> "Nice one".equals(c.getReplyContent())).findFirst().get().getReplyUserPicUrl());

        // reopened, the sheet lists what the server now has
        sheetView.findViewById(R.id.iv_close_remark_dialog).performClick();
        // Waiting for the old sheet to go makes openSheet find the new instance instead.
        TestApp.waitFor("closed", () -> sheet(main) == null);
        RecyclerView again = openSheet(main, list);
        View mine = rowWith(again, "Nice one");
        // like someone else's comment: the server's count comes back
        View other = rowWith(again, "Glad it helped.");
        other.findViewById(R.id.fl_remark_like).performClick();
        // The row is looked up again on each poll, since rebinding can replace the row view; "1"
        // is the like count the server returns.
        TestApp.waitFor("liked", () -> "1".equals(text(rowWith(again, "Glad it helped."), R.id.tv_remark_like_count)));
        // sharing a comment shares the video's link pointing at that comment
        rowWith(again, "Glad it helped.").findViewById(R.id.ll_remark_list_item_share).performClick();
        // The share button opens an AlertDialog; its first item is chosen.
        shadowOf((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).clickOnItem(0);
        // The share library's record of shared links must hold one naming both the video and the
        // comment.
        TestApp.waitFor("shared", () -> cn.sharesdk.framework.ShareSDK.getShared().stream()
                .anyMatch(l -> l.contains("videoId=1401") && l.contains("commentId=1503")));
        // tapping one's own comment offers to delete it
        mine.performClick();
        TestApp.waitFor("delete dialog", () -> deleteDialog(main) != null && deleteDialog(main).getView() != null);
        // The right-hand action confirms the deletion.
        deleteDialog(main).getView().findViewById(R.id.tv_action_right).performClick();
        TestApp.waitFor("deleted", () -> rowWith(again, "Nice one") == null);
        assertTrue(TestApp.server().count("/smaliVideo/comment/del") > 0);
    }

    /** Writing is refused: signed out it asks to sign in; an empty text can't be sent; a system emoji is refused with a message. */
    @Test
    public void commentWritingRefusals() {
        MainActivity main = VideoScreens.startMain();
        RecyclerView list = VideoScreens.openVideoTab(main);
        openSheet(main, list);
        sheet(main).getView().findViewById(R.id.tv_input_remark).performClick();
        // While signed out, the input tap starts a sign-in intent, whose data URI ends in
        // "://login", instead of opening input.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(login.getData().toString().endsWith("://login"));

        // Signed in while the sheet stays open, so the next tap opens the input dialog.
        TestApp.signIn("13800000001", "secret1");
        sheet(main).getView().findViewById(R.id.tv_input_remark).performClick();
        TestApp.waitFor("input", () -> input(sheet(main)) != null && input(sheet(main)).getView() != null);
        View in = input(sheet(main)).getView();
        // Send stays disabled while the text is empty.
        assertFalse(in.findViewById(R.id.tv_send).isEnabled());
        ((EditText) in.findViewById(R.id.et_input)).setText("Great \uD83D\uDE00");
        in.findViewById(R.id.tv_send).performClick();
        assertEquals("不能发送系统表情哦", ShadowToast.getTextOfLatestToast());
        // A wait that succeeds at once, used as a short pause before counting requests.
        TestApp.waitFor("a moment", () -> true);
        // The refused text must not have reached the server in any recorded request.
        assertEquals(0, TestApp.server().count("replyContent=Great"));
    }

    static RecyclerView openSheet(MainActivity main, RecyclerView list) {
        // Taps the comment button on the first visible video row, then waits for the sheet and for
        // at least one comment row.
        VideoScreens.row(list, 0).findViewById(R.id.tp_tv_comment).performClick();
        TestApp.waitFor("sheet", () -> sheet(main) != null && sheet(main).getView() != null);
        RecyclerView remarks = sheet(main).getView().findViewById(R.id.rv_remarks);
        TestApp.waitFor("comments", () -> remarks.getChildCount() > 0);
        return remarks;
    }

    static View rowWith(RecyclerView remarks, String content) {
        for (int i = 0; i < remarks.getChildCount(); i++) {
            // Only attached child views are scanned, so a row that is off screen or not yet bound
            // yields null.
            if (text(remarks.getChildAt(i), R.id.tv_remark_content).contains(content)) return remarks.getChildAt(i);
        }
        return null;
    }

    static Fragment deleteDialog(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isAdded()) continue;
            // Child managers are searched first, then the activity's own manager.
            Fragment d = f.getChildFragmentManager().findFragmentByTag("TAG_REMARK_DELETE_DIALOG");
            if (d != null) return d;
        }
        return main.getSupportFragmentManager().findFragmentByTag("TAG_REMARK_DELETE_DIALOG");
    }

    static Fragment sheet(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each fragment's own manager is checked first, then the child managers of added
            // fragments.
            Fragment s = f.getFragmentManager().findFragmentByTag("remark");
            if (s != null) return s;
            if (f.isAdded()) { s = f.getChildFragmentManager().findFragmentByTag("remark"); if (s != null) return s; }
        }
        return null;
    }

    static Fragment input(Fragment sheet) {
        return sheet.getChildFragmentManager().findFragmentByTag("INPUT_REMARK_DIALOG");
    }

    static String text(View v, int id) {
        TextView t = v.findViewById(id);
        // A missing view gives "", so a contains check fails for any non-empty content rather than
        // throwing.
        return t == null ? "" : t.getText().toString();
    }
}
