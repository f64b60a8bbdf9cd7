/*
 * Tests the live tab of the main screen against the test server. It checks classes grouped under
 * date headers, a booking that survives a pull to refresh, and entering a class on air or a
 * finished class's playback. It also checks that a sticky pending-live event opens the first class
 * on air. Helpers open the tab, find a row by title, build the expected date header, and catch the
 * next started screen from either the activity or the application.
 */
package com.evdanix.ssx.app_ssx.ui.living;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

import duia.living.sdk.core.view.LivingPlayActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LivingFragmentTest {

    /**
     * Tab 1 is the live tab. Waiting for a class listed after tomorrow's header means the list has
     * loaded beyond today's group.
     */
    private static RecyclerView openLiveTab(SSXMainActivity main) {
        ((TabLayout) main.findViewById(R.id.tl_ssx_tabs)).getTabAt(1).view.performClick();
        RecyclerView list = main.findViewById(R.id.ssx_rv_living);
        TestApp.waitFor("the classes", () -> Screens.withText(list, "Audit case study") != null);
        return list;
    }

    /**
     * Only children that are laid out are scanned, so a row off screen counts as missing; the tall
     * screen set in the config keeps every row laid out.
     */
    private static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.withText(list.getChildAt(i), title) != null) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Calendar months are zero-based, hence the +1. add() rolls over month ends, so on 31 January
     * an offset of 1 gives 2月1日.
     */
    private static String header(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * getNextStartedActivity returns each start only once. A start can be recorded on the activity
     * or on the application, depending on the context that launched it, so both are polled.
     */
    private static Intent liveStarted(SSXMainActivity main) {
        // A one-element array lets the lambda store the intent, because locals captured by a
        // lambda must be effectively final.
        Intent[] started = new Intent[1];
        TestApp.waitFor("a started screen", () -> {
            started[0] = shadowOf(main).getNextStartedActivity();
            if (started[0] == null) started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        });
        assertEquals(LivingPlayActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    @Test
    public void classesByDateBookRefreshEnterAndPlayback() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        RecyclerView list = openLiveTab(main);
        List<String> texts = Screens.texts(list);
        // Each index keeps the last text that starts with its header. It stays -1 when the header
        // is absent, and the assertion below then prints all the texts.
        int today = -1, tomorrow = -1;
        for (int i = 0; i < texts.size(); i++) {
            if (texts.get(i).startsWith(header(0))) today = i;
            if (texts.get(i).startsWith(header(1))) tomorrow = i;
        }
        assertTrue(texts.toString(), today >= 0 && tomorrow > today);
        // Grouping shows up as order in the flattened texts: a class belongs to the day whose
        // header comes before it and whose next header comes after it.
        assertTrue(texts.indexOf("Cost accounting drill") > today && texts.indexOf("Cost accounting drill") < tomorrow);
        assertTrue(texts.indexOf("Audit case study") > tomorrow);

        // book a coming class; it stays booked after a pull to refresh
        row(list, "Cost accounting drill").findViewById(R.id.ssx_go_class).performClick();
        TestApp.waitFor("booked", () -> Screens.withText(row(list, "Cost accounting drill"), "已预约") != null);
        int requests = TestApp.server().count("/live/findToday");
        SmartRefreshLayout refresh = main.findViewById(R.id.ssx_srl_living);
        // a pull is refused while the layout still finishes the last one: pull until it is taken
        TestApp.waitFor("the refresh", () -> {
            // autoRefresh is called on every poll, and the loop ends once the server has seen a
            // new request.
            refresh.autoRefresh();
            return TestApp.server().count("/live/findToday") > requests;
        });
        TestApp.waitFor("booked after refresh", () -> Screens.withText(row(list, "Cost accounting drill"), "已预约") != null);

        // enter the live class, then the finished one's playback
        row(list, "Balance sheet basics").findViewById(R.id.ssx_go_class).performClick();
        // Entering the class on air must set EXTRA_LIVE to true.
        assertTrue(liveStarted(main).getBooleanExtra(LivingPlayActivity.EXTRA_LIVE, false));
        row(list, "Tax law in one hour").findViewById(R.id.ssx_go_class).performClick();
        // The default here is true, so a false result proves the extra was set to false, marking
        // playback rather than a live entry.
        assertFalse(liveStarted(main).getBooleanExtra(LivingPlayActivity.EXTRA_LIVE, true));
    }

    /** A pending live request (sticky event, e.g. from a push) opens the first class on air once the tab loads. */
    @Test
    public void pendingLiveOpensTheFirstLiveClass() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        // The event is posted sticky before the tab opens, so the fragment still receives it when
        // it registers with EventBus.
        EventBus.getDefault().postSticky(new PendingLiveEvent());
        openLiveTab(main);
        Intent live = liveStarted(main);
        assertTrue(live.getBooleanExtra(LivingPlayActivity.EXTRA_LIVE, false));
        assertTrue(live.getStringExtra(LivingPlayActivity.EXTRA_PARAMS).contains("9402"));
        // A null result means the fragment removed the sticky event after using it, so a later
        // load will not open a class again.
        assertEquals(null, EventBus.getDefault().getStickyEvent(PendingLiveEvent.class));
    }
}
