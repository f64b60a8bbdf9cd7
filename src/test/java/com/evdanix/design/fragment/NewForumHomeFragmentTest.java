/*
 * Drives the forum tab of the main shell under Robolectric against the test app's API server.
 * forumTab saves the online config and the first sku, then starts MainActivity on tab index 3;
 * forum finds the tab's fragment and topic finds a row by title after forcing the list to lay out.
 * One test checks that sending a topic asks for sign-in first, then goes through the composer and
 * ends with the topic listed and one matching request on the server. The other posts a banner ad
 * on the event bus and checks the page it opens.
 */
package com.evdanix.design.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.duiba.duiabang_core.bean.HottestAdvertiseInfo;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.SendTopicActivity;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.viewmodel.SplashViewModel;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.ApiServer;

/** The forum tab of the design main shell. */
@RunWith(RobolectricTestRunner.class)
public class NewForumHomeFragmentTest {

    /**
     * Kept so the send test can count the requests that carry the new topic's title.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        // Each test starts signed out, so the first tap on send must lead to the login screen.
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** The design main shell opened on the forum tab, after the splash's online config and sku list. */
    private static MainActivity forumTab() {
        Context app = RuntimeEnvironment.getApplication();
        OnlineConfigManager.getInstance().update(app);
        AtomicBoolean cached = new AtomicBoolean();
        // The sku list arrives asynchronously; the flag set in the callback lets waitFor block
        // until the sku and group ids are saved before the shell is built. An empty list would
        // throw at get(0) inside the callback, and the wait would then give up.
        new SplashViewModel().loadBigMainData(app).subscribe(l -> {
            UserUtils.setSkuId(app, l.get(0).getSkuId());  // the first sku, as the splash leaves it
            UserUtils.setGroupId(app, l.get(0).getGroupId());
            cached.set(true);
        }, Throwable::printStackTrace);
        TestApp.waitFor("the sku list", cached::get);
        // Index 3 makes the shell open on the forum tab.
        Intent intent = new Intent(app, MainActivity.class).putExtra("extra_select_index", 3);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static NewForumHomeFragment forum(MainActivity a) {
        // Returns the first NewForumHomeFragment among the activity's fragments, or null while
        // none is attached; callers poll, so null just means not yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof NewForumHomeFragment) return (NewForumHomeFragment) f;
        return null;
    }

    /** The topic row titled so, in the forum's list laid out at full length. */
    private static TextView topic(MainActivity a, String title) {
        NewForumHomeFragment forum = forum(a);
        // Returns null instead of throwing while the fragment or its view is missing, so a poll in
        // waitFor keeps trying.
        if (forum == null || forum.getView() == null) return null;
        RecyclerView list = forum.getView().findViewById(R.id.lt_topic_list_rv);
        if (list == null) return null;
        // Robolectric does not lay views out by itself; an exact 480 by 20000 pixel size makes the
        // RecyclerView bind enough rows that a topic far down the list has a child view to match.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 20000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.lt_item_topic_title_tv);
            // Only bound children are searched, so a row beyond 20000 pixels would not be found.
            if (title.equals(t.getText().toString())) return t;
        }
        return null;
    }

    /**
     * Pops the next start recorded on the application's shadow, or null when none remain; each
     * call consumes one intent.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void forumListsTopicsAndSendsOneThatTheListShows() {
        MainActivity a = forumTab();
        TestApp.waitFor("the forum's topics", () -> topic(a, "How I passed accounting in 3 months") != null);
        View send = forum(a).getView().findViewById(R.id.lt_forum_home_fragment_send_topic_sdv);
        send.performClick();
        // Signed out, the send button starts the login screen instead of the composer.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        TestApp.signIn("13800000001", "secret1");
        while (next() != null) ;
        send.performClick();
        Intent started = next();
        assertEquals(SendTopicActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the start, so the intent is replayed into a real
        // SendTopicActivity.
        SendTopicActivity composer = Robolectric.buildActivity(SendTopicActivity.class, started).setup().get();
        ((EditText) composer.findViewById(R.id.lt_send_topic_title_et)).setText("Mock exam swap");
        ((EditText) composer.findViewById(R.id.lt_send_topic_content_et)).setText("Trading last year's papers.");
        composer.findViewById(R.id.lt_send_topic_send_tv).performClick();
        // The composer finishing marks the send as done; the new topic is then awaited in the
        // list.
        TestApp.waitFor("sent", composer::isFinishing);
        TestApp.waitFor("the new topic listed", () -> topic(a, "Mock exam swap") != null);
        // Exactly one request with the title, so the topic was sent once.
        assertEquals(1, server.count("title=Mock exam swap"));
    }

    @Test
    public void forumBannerClickOpensItsPage() {
        MainActivity a = forumTab();
        assertNotNull(forum(a));
        while (next() != null) ;
        HottestAdvertiseInfo ad = new HottestAdvertiseInfo();
        ad.setId(201);
        ad.setAdType(1);
        ad.setSlogan("Accounting spring class");
        // The test expects the fragment to handle this ad from the default EventBus by opening a
        // page whose htmlID and title extras carry the id 201 and the slogan.
        EventBus.getDefault().post(ad);
        Intent page = next();
        assertNotNull(page);
        assertEquals(201, page.getIntExtra("htmlID", 0));
        assertEquals("Accounting spring class", page.getStringExtra("title"));
    }
}
