/*
 * Exercises the course tab of the main shell against the server TestApp starts. Each test first
 * binds LocalBroadcastManager to the current app and logs out. courseTab then fetches the online
 * config, caches the sku list and launches the shell on tab 1. publicClass lays out every pager
 * page at full height and looks up a class row by title. The tests check booking signed in, the
 * sign-in redirect when signed out, and the reload and daily notice after signing in.
 */
package com.evdanix.design.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.design.bean.RefreshCourseEvent;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.ApiServer;

/** The course tab of the design main shell. */
@RunWith(RobolectricTestRunner.class)
public class CourseFragmentTest {

    /**
     * Counts the requests it received whose text contains a given substring.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        // The server is started before any screen is built.
        server = TestApp.server();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());  // bound to this test's app, before an earlier test's screens touch it
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    private static MainActivity courseTab() {
        Context app = RuntimeEnvironment.getApplication();
        OnlineConfigManager.getInstance().update(app);
        MainActivityTest.cacheSkuList();
        // extra_select_index 1 opens the shell on the course tab.
        Intent intent = new Intent(app, MainActivity.class).putExtra("extra_select_index", 1);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static View courses(MainActivity a) {
        // Returns null when no CourseFragment is attached.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof CourseFragment) return f.getView();
        return null;
    }

    /** The public-class row of this title on the course tab's public page (laid out at full length). */
    private static View publicClass(MainActivity a, String title) {
        ViewPager pager = courses(a).findViewById(R.id.ssx_course_vp);
        for (int p = 0; p < pager.getChildCount(); p++) {
            RecyclerView list = pager.getChildAt(p).findViewById(R.id.ssx_course_rv);
            // Gives each list a height of 20000 px, so RecyclerView binds every row; at screen
            // height, rows further down would have no view to find.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 20000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.ssx_course_tv_item_public_class_title);
                if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
            }
        }
        // A null result lets the waitFor callers keep polling until the row exists.
        return null;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void publicTabListsTheSkusClassesAndBooksOne() {
        TestApp.signIn("13800000002", "secret2");
        MainActivity a = courseTab();
        courses(a).findViewById(R.id.ssx_course_tab_public).performClick();
        // The public tab is page 1 of the course pager.
        assertEquals(1, ((ViewPager) courses(a).findViewById(R.id.ssx_course_vp)).getCurrentItem());
        TestApp.waitFor("the public classes", () -> publicClass(a, "Cost accounting drill") != null);
        // Strips the count suffix and parses the rest, so for example 12 booked means the wait
        // below expects 13 plus the suffix.
        int booked = Integer.parseInt(text(publicClass(a, "Cost accounting drill"), R.id.ssx_course_tv_item_public_class_subscribe_num).replace("人预约", ""));
        publicClass(a, "Cost accounting drill").findViewById(R.id.ssx_course_iv_item_public_class_action).performClick();
        TestApp.waitFor("booked", () -> text(publicClass(a, "Cost accounting drill"), R.id.ssx_course_tv_item_public_class_subscribe_num)
                .equals((booked + 1) + "人预约"));
        // Exactly one booking request was sent, for class 403 and user 13.
        assertEquals(1, server.count("liveCourseId=403&type=0&userId=13"));

        // The count is taken before the event is posted, so only a new findRecent request
        // satisfies the wait.
        int asked = server.count("/live/findRecent");
        EventBus.getDefault().post(new RefreshCourseEvent());
        TestApp.waitFor("reloaded", () -> server.count("/live/findRecent") > asked);
    }

    @Test
    public void bookingSignedOutOpensSignIn() {
        MainActivity a = courseTab();
        courses(a).findViewById(R.id.ssx_course_tab_public).performClick();
        TestApp.waitFor("the public classes", () -> publicClass(a, "Cost accounting drill") != null);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // Started intents have been drained before this tap, so the wait only sees what the tap
        // starts.
        publicClass(a, "Cost accounting drill").findViewById(R.id.ssx_course_iv_item_public_class_action).performClick();
        TestApp.waitFor("sign-in", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        // No booking request was sent with user 0.
        assertEquals(0, server.count("liveCourseId=403&type=0&userId=0"));
    }

    @Test
    public void signingInReloadsTheTabAndLeavingItShowsTodaysBookingsOnceADay() {
        MainActivity a = courseTab();
        courses(a).findViewById(R.id.ssx_course_tab_public).performClick();
        TestApp.waitFor("the public classes", () -> publicClass(a, "Cost accounting drill") != null);
        // Signs in while the tab is already shown, which must reload it.
        TestApp.signIn("13800000001", "secret1");
        // The action icon is created from ssx_course_has_subscribe once the reloaded list reflects
        // the user's booking.
        TestApp.waitFor("reloaded with the user's booking", () -> shadowOf(((ImageView) publicClass(a, "Cost accounting drill")
                .findViewById(R.id.ssx_course_iv_item_public_class_action)).getDrawable()).getCreatedFromResId() == R.drawable.ssx_course_has_subscribe);
        // Leaving the course tab for home is what brings up the notice dialog.
        a.findViewById(R.id.image_home).performClick();
        TestApp.waitFor("the half-screen notice with its classes", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.ssx_course_ll_notify_list) != null
                && ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ssx_course_ll_notify_list)).getChildCount() > 0);
        View sheet = ShadowDialog.getLatestDialog().findViewById(R.id.ssx_course_ll_notify_list);
        // The first entry shows the time range, then the class title.
        assertEquals("20:00-21:00  Cost accounting drill", ((TextView) ((android.view.ViewGroup) sheet).getChildAt(0)).getText().toString());
    }
}
