package com.evdanix.design.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo_export.bridge.BridgeLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class MainVideoTabTest {

    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** D3: the video tab's badge counts the server's videos newer than the last visit; tapping the tab clears it and shows the feed. */
    @Test
    public void videoTabBadgeCountsNewVideosAndTabShowsFeed() {
        VideoScreens.initApp();
        BridgeLoader.getProxy().saveLastRequestTime(1, 1797200000000L); // last visit: before videos 1402 and 1403
        MainActivity main = VideoScreens.startMain();
        TextView badge = main.findViewById(R.id.video_num);
        TestApp.waitFor("badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());
        RecyclerView feed = VideoScreens.openVideoTab(main);
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("Keep debits on the left.", ((TextView) VideoScreens.row(feed, 0).findViewById(R.id.tp_tv_content)).getText().toString());
    }
}
