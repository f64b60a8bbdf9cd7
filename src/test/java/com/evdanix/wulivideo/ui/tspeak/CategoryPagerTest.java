/*
 * Drives the category pager end to end under Robolectric: it signs a user in, initialises the app,
 * hosts the pager in a bare activity, and waits until the server's category list has reached both
 * the page adapter and the category strip. The "uid" argument on the first page ties the pages to
 * the signed-in account.
 */
package com.evdanix.wulivideo.ui.tspeak;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo_export.bridge.BridgeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class CategoryPagerTest {

    /** The category pager (a public call that no screen places) shows the server's categories, five pages each, the collect pages the user's own. */
    @Test
    public void pagerShowsServerCategories() {
        TestApp.signIn("13800000001", "secret1");
        VideoScreens.initApp();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Done before the pager is added, matching the order in which the main shell sets things
        // up.
        BridgeLoader.getProxy().getFullScreenVideoView(host); // the host's full-screen container, as the main shell creates it
        TSpeakViewPager pager = new TSpeakViewPager();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, pager).commitNow();
        int categories = TestApp.server().list("videoCategories").size();
        ViewPager pages = pager.getView().findViewById(R.id.tp_home_vp);
        // The adapter arrives asynchronously once categories load. At five pages per category, 3
        // categories give 15 pages, so the count check also shows that every category was paged.
        TestApp.waitFor("categories", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == categories * 5);
        RecyclerView strip = pager.getView().findViewById(R.id.tp_home_group_rv);
        assertEquals(categories, strip.getAdapter().getItemCount());
        // 12 is the user id the test server holds for the account signed in above. Page 0's
        // fragment receives it as its "uid" argument.
        assertEquals(12, ((FragmentStatePagerAdapter) pages.getAdapter()).getItem(0).requireArguments().getLong("uid"));
    }
}
