/*
 * Checks how the main shell reacts to JPush deliveries. A forum message of type
 * duiba_normal_topic_1702 shows the new-message badge, and opening a forum notification starts
 * MyReplyActivity, while a live_401 push does neither. mainShell starts the test server, saves the
 * online config and the sku list, then builds MainActivity on its home tab.
 */
package com.evdanix.design.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import cn.jpush.android.api.JPushInterface;

/** A forum push reaches the design main shell as the message badge; opening it shows the replies to me. */
@RunWith(RobolectricTestRunner.class)
public class JiGuangReceiverTest {

    /** The design main shell on the home tab, after the splash's online config and sku list. */
    private static MainActivity mainShell() {
        // Called only so the test server is running; the returned server is not used.
        TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        OnlineConfigManager.getInstance().update(app);
        MainActivityTest.cacheSkuList();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    /** Whether MyReplyActivity is among the activities started since the last look. */
    private static boolean startedMyReplies() {
        boolean found = false;
        // Drains every recorded start instead of stopping at the first match, so the next call
        // sees only newer ones.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped instead of throwing.
            found |= next.getComponent() != null && MyReplyActivity.class.getName().equals(next.getComponent().getClassName());
        }
        return found;
    }

    @Test
    public void forumPushRaisesTheBadgeAndItsNotificationOpensMyReplies() {
        MainActivity main = mainShell();
        View badge = main.findViewById(R.id.pop_new_message);
        assertEquals(View.GONE, badge.getVisibility());
        Context app = RuntimeEnvironment.getApplication();
        // Delivers the JSON payload under the message-received action; the badge must turn visible
        // afterwards.
        JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"duiba_normal_topic_1702\"}");
        TestApp.waitFor("the badge", () -> badge.getVisibility() == View.VISIBLE);

        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"duiba_share_topic_1704\"}");
        TestApp.waitFor("my replies", () -> startedMyReplies());
    }

    @Test
    public void otherPushesLeaveTheForumAlone() {
        MainActivity main = mainShell();
        // Called first to drop starts left from building the shell; its result is ignored.
        startedMyReplies();
        Context app = RuntimeEnvironment.getApplication();
        JPushInterface.deliver(app, JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":\"live_401\"}");
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"live_401\"}");
        // The condition is true at once; the wait only gives the two deliveries a chance to be
        // handled before the checks.
        TestApp.waitFor("delivery", () -> true);
        assertEquals(View.GONE, main.findViewById(R.id.pop_new_message).getVisibility());
        assertFalse(startedMyReplies());
    }
}
