/*
 * Robolectric test of the course reminder against TestApp's server. With a signed-in user it
 * builds MainActivity and checks the badge text and the CourseNoticeEvent posted on EventBus. It
 * then checks that after the notice is clicked, showing the reminder again fetches today's classes
 * but posts no new event. The test object subscribes in setUp, collects events in a list and
 * unsubscribes in tearDown; each test starts logged out.
 */
package com.android.duia.courses.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.design.bean.CourseNoticeEvent;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The course reminder of the design app (app type 51, which its Application sets) in its main shell. */
@RunWith(RobolectricTestRunner.class)
public class CourseNoticeTest {

    private final List<CourseNoticeEvent> events = new ArrayList<>();

    @Subscribe
    public void onNotice(CourseNoticeEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        TestApp.server();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());  // bound to this test's app, before an earlier test's screens touch it
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Refreshes the online config and caches the sku list before building, then runs the activity
     * through Robolectric's setup (create, start, resume).
     */
    private static MainActivity mainShell() {
        Context app = RuntimeEnvironment.getApplication();
        OnlineConfigManager.getInstance().update(app);
        MainActivityTest.cacheSkuList();
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    @Test
    public void todaysBookedClassRaisesTheBadgeOnceUntilNoticed() {
        TestApp.signIn("13800000001", "secret1");
        MainActivity main = mainShell();
        TextView badge = main.findViewById(R.id.course_new_message);
        TestApp.waitFor("the course badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("20:00有课", badge.getText().toString());
        // The newest event carries the notice id of the booked class the badge shows.
        assertEquals("403&1", events.get(events.size() - 1).getNoticeId());

        CourseNotice.Companion.onNoticeClicked("403&1", main);
        events.clear();
        CourseNotice.Companion.show(main);
        // The first fetch came from building the shell, so a count of 2 shows that show() fetched
        // the classes again.
        TestApp.waitFor("the classes fetched again", () -> TestApp.server().count("/live/findToday") >= 2);
        TestApp.waitFor("idle", () -> true);
        assertEquals(0, events.size());
    }
}
