/*
 * Plays the feed's first video on a phone-sized screen. It makes the app look foreground, answers
 * the no-Wi-Fi prompt, and waits for playback, for a watch report reaching the server and for
 * full-screen mode. The static helpers fake the task list, send a tap as raw touch events, and
 * find the feed fragment among the activity's fragments.
 */
package com.evdanix.wulivideo.ui.tspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo.core.view.ShortVideoView;
import com.evdanix.wulivideo.helper.BridgingHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi") // a common phone screen: the first video is mostly in view
public class VideoPlaybackTest {

    /**
     * Runs before each test so every test starts signed out.
     */
    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** On mobile data autoplay asks first (no-Wi-Fi prompt); once allowed the first video plays, counts as watched at 5 s, and a tap opens it full screen. */
    @Test
    public void mobileDataPromptThenPlaysCountsAndGoesFullScreen() {
        MainActivity main = VideoScreens.startMain();
        // Set up before the tab opens, so the feed's foreground check already sees the app on top.
        inForeground(main);
        RecyclerView list = VideoScreens.openVideoTab(main);
        Fragment feed = feed(main);
        // The prompt is a child fragment of the feed tagged NO_WIFI_DIALOG. Waiting for its view
        // as well ensures the button exists before it is clicked.
        TestApp.waitFor("no-Wi-Fi prompt", () -> feed.getChildFragmentManager().findFragmentByTag("NO_WIFI_DIALOG") != null
                && feed.getChildFragmentManager().findFragmentByTag("NO_WIFI_DIALOG").getView() != null);
        // The right-hand action is the one that lets playback go ahead on mobile data.
        feed.getChildFragmentManager().findFragmentByTag("NO_WIFI_DIALOG").getView().findViewById(R.id.tv_action_right).performClick();
        ShortVideoView first = VideoScreens.row(list, 0).findViewById(R.id.tp_short_video);
        TestApp.waitFor("playing", () -> first.getVideoView().isPlaying());
        // The server logs watch requests together with their video id, so a count above 0 for 1401
        // shows the report was sent.
        TestApp.waitFor("watch counted at 5 s", () -> TestApp.server().count("/smaliVideo/watch/num videoId=1401") > 0);
        tap(first);
        // Full screen is shown through the shared container held in
        // BridgingHelper.fullScreenVideoView.
        TestApp.waitFor("full screen", () -> BridgingHelper.fullScreenVideoView.getVisibility() == View.VISIBLE);
    }

    /** The device's task list shows the app on top (Robolectric's is empty): what the feed checks before autoplay. */
    static void inForeground(MainActivity main) {
        // A single task whose top activity is main.
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        org.robolectric.Shadows.shadowOf((android.app.ActivityManager) main.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
    }

    /**
     * Sends a down and then an up 50 ms later at view-local (50, 50). This goes through the view's
     * touch handling, which performClick would skip.
     */
    static void tap(View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 50, 50, 0));
    }

    static Fragment feed(MainActivity main) {
        // Returns null if the tab's fragment has not been added yet.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof TSpeakFragmentNew) return f;
        return null;
    }
}
