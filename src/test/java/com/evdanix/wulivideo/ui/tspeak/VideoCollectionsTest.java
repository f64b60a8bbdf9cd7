/*
 * Checks the collections screen for a signed-in user. The list loads from the test server and
 * groups entries beneath date header rows. Tapping an entry starts the single-video activity with
 * that video's id. The @Before hook signs out first, so only the sign-in inside the test makes the
 * collections available.
 */
package com.evdanix.wulivideo.ui.tspeak;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.VideoCollectActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo.ui.videoview.MarkVideoShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import duia.duiaapp.res.R;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoCollectionsTest {

    /**
     * Runs before each test so every test starts signed out.
     */
    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** The signed-in user's collections are listed under their date; tapping one opens the video screen. */
    @Test
    public void collectionsListByDateAndOpenVideo() {
        TestApp.signIn("13800000001", "secret1");
        VideoCollectActivity screen = Robolectric.buildActivity(VideoCollectActivity.class, new Intent()).setup().get();
        RecyclerView list = screen.findViewById(R.id.wv_ssc_rv_myreply);
        // Two rows are the minimum: one date header plus one entry under it.
        TestApp.waitFor("collections", () -> list.getChildCount() >= 2);
        // The expected header is the collected time formatted as yyyy/MM/dd in the JVM's default
        // time zone.
        String day = new SimpleDateFormat("yyyy/MM/dd").format(new Date(1797256000000L));
        int header = -1;
        // Keeps the index of the last row whose date view shows that day.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView date = list.getChildAt(i).findViewById(R.id.wv_tv_datetime);
            // Entry rows have no date view, give null and are skipped. If nothing matches, header
            // stays -1 and the lookup below reads row 0.
            if (date != null && day.equals(date.getText().toString())) header = i;
        }
        String content = TestApp.server().first("smallVideos", "id", 1402).get("content").getAsString();
        // The entry right below its date header must show the server's content text for video
        // 1402.
        assertEquals(content, ((TextView) list.getChildAt(header + 1).findViewById(R.id.wv_ssc_tv_title)).getText().toString());
        list.getChildAt(header + 1).performClick();
        // Robolectric records started activities instead of launching them, so the click's intent
        // is read back from the screen's shadow.
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarkVideoShowActivity.class.getName(), started.getComponent().getClassName());
        // String.valueOf lets the check pass whether the extra was stored as a number or as a
        // string.
        assertEquals("1402", String.valueOf(started.getSerializableExtra("videoId")));
    }
}
