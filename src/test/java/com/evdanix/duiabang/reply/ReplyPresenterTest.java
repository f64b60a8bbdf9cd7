/*
 * Tests the my-replies screen and ReplyPresenter.submitReply against the stub ApiServer, which
 * counts the requests it receives by path and parameters. The signed-in test waits for a reply row
 * and checks that it is bold before it is opened. It then taps the row to start its topic, waits
 * for the read request and the normal text style, and submits a reply. The signed-out test checks
 * the empty view and the toasts shown when a submit is refused. setUp signs out before each test,
 * so only a test that calls signIn has a session.
 */
package com.evdanix.duiabang.reply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.evdanix.duiabang.reply.model.ReplyModel;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.duiba.luntan.reply.view.ReplyListView;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ReplyPresenterTest {

    /**
     * Kept from setUp so each test can count the requests the server received.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment is taken from lt_my_reply_container after setup; the cast fails if another
     * fragment type sits there.
     */
    private MyReplyActivity.RepliesFragment openMyReplies() {
        MyReplyActivity a = Robolectric.buildActivity(MyReplyActivity.class).setup().get();
        return (MyReplyActivity.RepliesFragment) a.getSupportFragmentManager().findFragmentById(R.id.lt_my_reply_container);
    }

    /** The row of the list showing the reply text, once the list shows it. */
    private static View row(ReplyListView list, String content) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.lt_item_reply_me_content_tv);
            if (content.equals(text.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * An unset typeface counts as Typeface.NORMAL, so a row only counts as bold when its typeface
     * style says so.
     */
    private static int style(View row) {
        Typeface typeface = ((TextView) row.findViewById(R.id.lt_item_reply_me_content_tv)).getTypeface();
        return typeface == null ? Typeface.NORMAL : typeface.getStyle();
    }

    @Test
    public void myRepliesListOpensAReplyAndMarksItRead() {
        TestApp.signIn("13800000001", "secret1");
        MyReplyActivity.RepliesFragment replies = openMyReplies();
        ReplyListView list = replies.requireView().findViewById(R.id.lt_my_reply_list);
        // Measure and layout run on every poll, so rows that arrived since the last poll become
        // children that row can find.
        TestApp.waitFor("replies to me", () -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 2000);
            return row(list, "I'm in, 8pm works.") != null;
        });
        assertEquals(Typeface.BOLD, style(row(list, "I'm in, 8pm works.")));
        row(list, "I'm in, 8pm works.").performClick();
        Intent topic = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        // The topic id travels as a long extra; 1702 is the topic this reply belongs to.
        assertEquals(1702L, topic.getLongExtra("topicId", 0));
        // Waits for exactly one read request with finish=1. The row must still be present, with
        // its text style back to normal.
        TestApp.waitFor("marked read", () -> server.count("/api/reply/u-s uid=12&rid=1802&finish=1") == 1
                && row(list, "I'm in, 8pm works.") != null
                && style(row(list, "I'm in, 8pm works.")) == Typeface.NORMAL);

        // The presenter is called directly with a null third argument. Success shows up as the
        // "回复成功" toast and one submit request for reply 1802.
        new ReplyPresenter(replies.requireContext(), replies, null, new ReplyModel()).submitReply(1802, replies);
        TestApp.waitFor("submitted", () -> "回复成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.count("/api/reply/submit uid=12&rid=1802"));
    }

    @Test
    public void noRepliesShowTheEmptyViewAndARefusedSubmitSaysWhy() {
        MyReplyActivity.RepliesFragment replies = openMyReplies();
        View empty = replies.requireView().findViewById(R.id.lt_my_reply_empty_tv);
        TestApp.waitFor("empty view", () -> empty.getVisibility() == View.VISIBLE);

        // With no session (setUp signed out), the server's text "not your reply" is shown as a
        // toast, and "回复失败" is also shown at some point.
        new ReplyPresenter(replies.requireContext(), replies, null, new ReplyModel()).submitReply(1802, replies);
        TestApp.waitFor("refusal", () -> "not your reply".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("回复失败"));
    }
}
