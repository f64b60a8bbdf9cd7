/*
 * Checks, with no signed-in user, that opening the video tab of the main shell fills its feed and
 * sets the window's keep-screen-on flag, and that moving to the forum tab clears that flag. The
 * flag is read straight from the window's layout attributes.
 */
package com.evdanix.design.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.wulivideo.VideoScreens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class MainVideoTabTest {

    @Before
    public void signedOut() {
        // Runs before every test, so each one starts with no signed-in user.
        VideoScreens.signOut();
    }

    /** The video tab shows the feed and keeps the screen on while it is shown; another tab lets it sleep again. */
    @Test
    public void videoTabShowsFeedAndKeepsScreenOnWhileShown() {
        MainActivity main = VideoScreens.startMain();
        RecyclerView feed = VideoScreens.openVideoTab(main);
        // The first row of the feed must already carry the server's text once the tab is open.
        assertEquals("Keep debits on the left.", ((TextView) VideoScreens.row(feed, 0).findViewById(R.id.tp_tv_content)).getText().toString());
        assertTrue(keepsScreenOn(main));
        // Tapping the forum tab leaves the video tab, which must clear the flag.
        main.findViewById(R.id.image_forum).performClick();
        assertEquals(false, keepsScreenOn(main));
    }

    /**
     * Masks the window flags with FLAG_KEEP_SCREEN_ON, so the other window flags don't affect the
     * result.
     */
    static boolean keepsScreenOn(MainActivity main) {
        return (main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }
}
