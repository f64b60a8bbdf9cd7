/*
 * Checks the mine tab (index 4) signed out and signed in. signedInMine goes through the splash
 * screen, signs in, opens the tab and drains every intent started so far, so each tap's intent is
 * the next one read. tap clicks a row and returns the class name of the intent started(a) returns,
 * which lets each test check one row in one line. Every test starts signed out and closes its
 * shells afterwards.
 */
package com.evdanix.design.fragment;

import static com.evdanix.design.activity.MainActivityTest.open;
import static com.evdanix.design.activity.MainActivityTest.splash;
import static com.evdanix.design.activity.MainActivityTest.next;
import static com.evdanix.design.activity.MainActivityTest.start;
import static com.evdanix.design.activity.MainActivityTest.started;
import static com.evdanix.design.activity.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.design.activity.MyPostActivity;
import com.evdanix.design.activity.VideoCollectActivity;
import com.evdanix.design.bean.TopicMessage;
import com.evdanix.duia_offline.ui.offlinecache.view.OfflineCacheActivity;
import com.evdanix.duiba.luntan.reply.MyReplyActivity;
import com.evdanix.notice.ui.AdNotifyActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import pay.webview.PayWebActivity;

/** The mine tab: the user's header and posts, the rows that need a signed-in user, notice, the ad banner. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    @Before
    public void signedOut() {
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        MainActivityTest.closeShells();
    }



    private static String tap(MainActivity a, int row) {
        // The intent read after this click must be the one the row started, so earlier intents
        // must already be drained.
        a.findViewById(row).performClick();
        return started(a).getComponent().getClassName();
    }

    private static MainActivity signedInMine() {
        // The splash screen runs before the sign-in, and the tab opens only after it.
        splash();
        TestApp.signIn("13800000001", "secret1");
        MainActivity a = open(4);
        while (next(a) != null) ;
        return a;
    }

    @Test
    public void showsTheSignedInUserTheirPostsAndTheAd() {
        MainActivity a = signedInMine();
        // The user's name arrives from the server, so the test polls for it.
        TestApp.waitFor("the user's name", () -> ((TextView) a.findViewById(R.id.mine_name)).getText().toString().equals("Lin"));
        View posts = a.findViewById(R.id.mine_recycler);
        TestApp.waitFor("the user's posts", () -> withText(posts, "Looking for a study group (evenings)") != null);
        assertNotNull(withText(posts, "Interview demo lesson tips"));
        Banner<?, ?> ad = a.findViewById(R.id.mine_adv);
        // The ad banner must be visible and hold exactly one item.
        TestApp.waitFor("the ad", () -> ad.getVisibility() == View.VISIBLE && ad.getRealCount() == 1);
        assertEquals(MyPostActivity.class.getName(), tap(a, R.id.mine_post_title_right));
    }

    @Test
    public void gatedRowsAskToSignInWhenSignedOutOthersOpen() {
        MainActivity a = start(4);
        // The posts list is hidden while no one is signed in.
        assertEquals(View.GONE, a.findViewById(R.id.mine_recycler).getVisibility());
        // Each of these rows leads to LoginActivity while signed out.
        for (int row : new int[]{R.id.mine_collect, R.id.mine_cache, R.id.mine_order, R.id.mine_coupon, R.id.mine_message_layout, R.id.mine_head}) {
            assertEquals(LoginActivity.class.getName(), tap(a, row));
        }
        // Notices open without a signed-in user.
        assertEquals(AdNotifyActivity.class.getName(), tap(a, R.id.mine_notice_layout));
        a.findViewById(R.id.mine_feedback_layout).performClick();
        assertEquals("意见反馈", started(a).getStringExtra("extra_title"));
        a.findViewById(R.id.mine_favourable_layout).performClick();
        assertTrue(started(a).getDataString().startsWith("market://details?id="));
    }

    @Test
    public void gatedRowsOpenTheirScreensWhenSignedIn() {
        MainActivity a = signedInMine();
        assertEquals(VideoCollectActivity.class.getName(), tap(a, R.id.mine_collect));
        assertEquals(OfflineCacheActivity.class.getName(), tap(a, R.id.mine_cache));
        a.findViewById(R.id.mine_order).performClick();
        Intent orders = started(a);
        assertEquals(PayWebActivity.class.getName(), orders.getComponent().getClassName());
        assertTrue(orders.getStringExtra("url").contains("/wap/book/orders"));
        a.findViewById(R.id.mine_coupon).performClick();
        Intent coupons = started(a);
        assertEquals(PayWebActivity.class.getName(), coupons.getComponent().getClassName());
        // The coupons page passes urlType "67".
        assertEquals("67", coupons.getStringExtra("urlType"));
        // Posting a new-message event shows the unread dot.
        EventBus.getDefault().post(new TopicMessage("newMessage"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.mine_message_image).getVisibility());
        // Opening the replies screen clears the dot.
        assertEquals(MyReplyActivity.class.getName(), tap(a, R.id.mine_message_layout));
        assertEquals("the new-message dot is cleared", View.GONE, a.findViewById(R.id.mine_message_image).getVisibility());
        // The settings screen is matched by class name string, not by class reference.
        assertEquals("com.evdanix.ssx.app_main.setting.SettingActivity", tap(a, R.id.mine_set));
    }
}
