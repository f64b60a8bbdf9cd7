/*
 * Tests the single-video screen reached from the collections list. fromCollections signs in, taps
 * the first entry row and returns the intent it started. Each test then feeds that intent to
 * MarkVideoShowActivity or KMarkVideoShowActivity. The first test walks through play, pause, a
 * double-tap like, comments, landscape and closing. The second drags the swipe-down variant and
 * draws frames until it finishes.
 */
package com.evdanix.wulivideo.ui.videoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.VideoCollectActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class SingleVideoTest {

    /**
     * Runs before each test so every test starts signed out; fromCollections signs in again.
     */
    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** The intent a collection item starts (the signed-in user's collected video 1402). */
    static Intent fromCollections() {
        // The same account as the collections test, whose collected video is 1402.
        TestApp.signIn("13800000001", "secret1");
        VideoScreens.initApp();
        VideoCollectActivity screen = Robolectric.buildActivity(VideoCollectActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.wv_ssc_rv_myreply);
        // A header and one entry must both be present.
        TestApp.waitFor("collections", () -> list.getChildCount() >= 2);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only entry rows have a title view. The first one found is clicked and the loop
            // stops, so exactly one intent is started.
            if (list.getChildAt(i).findViewById(R.id.wv_ssc_tv_title) != null) {
                list.getChildAt(i).performClick();
                break;
            }
        }
        // Returns null if no entry row was found to click.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The video opened from the collections plays, pauses on a tap; a double tap likes it (count from the server), comments open, full screen turns it, back closes. */
    @Test
    public void videoFromCollectionsLikesOpensCommentsAndTurnsFullScreen() {
        Intent open = fromCollections();
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Reports a connected Wi-Fi network (type TYPE_WIFI), so no mobile-data prompt appears.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED)); // on Wi-Fi it plays at once
        // Built only after the network is set, so the screen starts with Wi-Fi in place.
        MarkVideoShowActivity video = Robolectric.buildActivity(MarkVideoShowActivity.class, open).setup().get();
        com.google.gson.JsonObject onServer = TestApp.server().first("smallVideos", "id", 1402);
        // The like count before the double tap.
        int before = onServer.get("praiseNum").getAsInt();
        com.evdanix.wulivideo.core.view.MarkShortVideoView player = video.findViewById(R.id.mark_short_video);
        TestApp.waitFor("playing", player::isPlaying);
        tap(player); // a single tap pauses
        TestApp.waitFor("paused", () -> !player.isPlaying());
        // Two quick taps in a row form a double tap, which likes the video.
        tap(player);
        tap(player);
        TestApp.waitFor("like counted", () -> onServer.get("praiseNum").getAsInt() == before + 1);
        TextView likes = video.findViewById(R.id.tv_like);
        // The label is compared with the server's praiseBase value, not with praiseNum.
        TestApp.waitFor("count shown", () -> likes.getText().toString().equals(onServer.get("praiseBase").getAsString()));

        video.findViewById(R.id.iv_discuss).performClick();
        // Comments appear as a fragment tagged "remark"; its view must exist too.
        TestApp.waitFor("comments", () -> video.getSupportFragmentManager().findFragmentByTag("remark") != null
                && video.getSupportFragmentManager().findFragmentByTag("remark").getView() != null);
        video.findViewById(R.id.iv_full).performClick();
        // Full screen asks for landscape orientation.
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        video.findViewById(R.id.mark_iv_back).performClick();
        assertTrue(video.isFinishing());
    }

    /**
     * A down and then an up 20 ms later at view-local (50, 50), both timed from the current
     * uptime.
     */
    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    /** The swipe-down variant closes when dragged down a third of its height. */
    @Test
    public void swipeDownClosesVideo() {
        // Reuses the collections intent, extras included, but retargets it to
        // KMarkVideoShowActivity.
        Intent open = fromCollections().setClass(org.robolectric.RuntimeEnvironment.getApplication(), KMarkVideoShowActivity.class);
        KMarkVideoShowActivity video = Robolectric.buildActivity(KMarkVideoShowActivity.class, open).setup().get();
        View layout = video.findViewById(R.id.play_video_cl);
        long t = SystemClock.uptimeMillis();
        // Read after setup has laid the screen out.
        int h = layout.getHeight();

        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves from y 150 in steps of 50 up to 100 + 2h/3. With h = 900 the last move is at 700:
        // a drag of two thirds of the height, past the third that closes the screen.
        for (int y = 150; y <= 100 + h * 2 / 3; y += 50) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Released at the final drag position.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + h, MotionEvent.ACTION_UP, 100, 100 + h * 2 / 3, 0));
        // each frame drawn moves the slide-out on (Robolectric draws no frames by itself)
        android.graphics.Canvas frame = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(10, 10, android.graphics.Bitmap.Config.ARGB_8888));
        // Each poll draws the decor view once, advancing the slide-out until the activity
        // finishes.
        TestApp.waitFor("closed", () -> {
            video.getWindow().getDecorView().draw(frame);
            return video.isFinishing();
        });
    }
}
