/*
 * Opens push notifications of each message type through JPushInterface.deliver and reads back the
 * screens the app started, and calls PushNavigator.handleMessageTarget directly for two target
 * keys. open builds the message JSON, runs the main looper so handling finishes, then drains the
 * application's started-activity queue into strings of class, url and extras that has searches.
 * The target-key test registers this instance on the default EventBus only for its first part,
 * collecting TabSwitchEvents into events.
 */
package com.evdanix.ssx.app_ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PushNavigatorTest {

    /** Opens a notification of the given type through the push stand-in; answers the screens started ("class url"). */
    private static List<String> open(String type, String typeContent) {
        Application app = RuntimeEnvironment.getApplication();
        // Only type and typeContent vary; the id 2301 is what the plain-notice type turns into
        // htmlID=2301 below.
        String json = "{\"id\":2301,\"sku\":1,\"type\":\"" + type + "\",\"typeContent\":\"" + typeContent + "\",\"title\":\"Notice\",\"image\":\"\"}";
        JPushInterface.deliver(app, JPushInterface.ACTION_NOTIFICATION_OPENED, json);
        // Runs the main-thread work queued so far, so only screens started by then are counted.
        ShadowLooper.idleMainLooper();
        List<String> started = new ArrayList<>();
        // Each read takes one intent off the queue, so the loop empties it and the next open
        // starts with nothing left over.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getShortClassName() + " " + i.getStringExtra("url") + " " + i.getExtras());
        }
        return started;
    }

    private static boolean has(List<String> started, String... parts) {
        for (String s : started) {
            boolean all = true;
            // True when one started screen's string contains every part; with no parts, any screen
            // matches as long as one was started.
            for (String p : parts) all &= s.contains(p);
            if (all) return true;
        }
        return false;
    }

    @Test
    public void eachMessageTypeOpensItsScreen() {
        TestApp.signIn("13800000001", "secret1");
        assertTrue(has(open("3", "301"), "PayWebActivity", "/wap/goods/detail?comId=301"));
        assertTrue(has(open("4", "book"), "PayWebActivity", "/wap/book/shop?skuId="));
        assertTrue(has(open("6", "303"), "PayWebActivity", "/wap/book/detail?comId=303"));
        assertTrue(has(open("1", ""), "NormalWebViewActivity", "htmlID=2301"));
        assertTrue(has(open("2", "https://m.edu-app.example/h5/plan"), "NormalWebViewActivity", "https://m.edu-app.example/h5/plan"));
        assertTrue(has(open("8", "SSXCommunity"), "ForumHomeActivity"));
        assertTrue(has(open("0", ""), "design.activity.MainActivity"));
        // a goods message without an id opens nothing of the app's own
        assertTrue(!has(open("3", " "), "PayWebActivity"));
    }

    private final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(TabSwitchEvent e) {
        events.add(e);
    }

    /** The living-list key switches to the live tab and leaves a pending live for it; feedback opens its web page. */
    @Test
    public void targetKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Registered only for this block and unregistered in finally, so later tests find no
        // leftover subscriber on the default bus.
        EventBus.getDefault().register(this);
        try {
            PushNavigator.handleMessageTarget(app, "SSSLivingList");
            assertEquals(1, ((TabSwitchEvent) events.get(0)).getPosition());
            // removeStickyEvent answers the removed event, so this checks it was posted and clears
            // it in one step.
            assertNotNull(EventBus.getDefault().removeStickyEvent(PendingLiveEvent.class));
        } finally {
            EventBus.getDefault().unregister(this);
        }
        PushNavigator.handleMessageTarget(app, "SSXFeedBack");
        // The feedback page's start is taken off the application's queue; somewhere in its extras
        // it must mention feedback.
        Intent feedback = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(feedback.getExtras()).contains("feedback"));
    }
}
