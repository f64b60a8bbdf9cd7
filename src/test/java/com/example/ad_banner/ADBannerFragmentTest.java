/*
 * Hosts the ad banner fragment in a bare activity and checks it against the test server's
 * /adBanner endpoints. The show helper initialises WelcomeBannerUtil for sku 1, adds a fragment
 * for a slot and order, and waits for a fresh list request and a settled banner. One test checks
 * the ad shown and its click report, through both the server counter and the helper's listener.
 * The other checks that an order picks one ad and that an order or slot with no ad hides the
 * banner.
 */
package com.example.ad_banner;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.evdanix.ssx.TestApp;
import com.example.ad_banner.widget.banner.Banner;
import com.example.welcome_banner.R;
import com.example.welcome_banner.WelcomeBannerUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.ApiServer;

/** J5: ADBannerFragment.newInstance as a caller uses it: the slot's ads from the server, a click reported to it. */
@RunWith(RobolectricTestRunner.class)
public class ADBannerFragmentTest {

    /**
     * The listener sits on the helper's shared instance, so it is cleared after each test.
     */
    @After
    public void tearDown() {
        ADBannerHelper.Companion.getInstance().setClickListener(null);
    }

    /** Hosts the fragment for slot/order of sku 1 and waits until the banner has its answer. */
    private static Banner show(ApiServer server, int position, int order) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WelcomeBannerUtil.init(host, 1);
        // Counted before adding, so the wait needs a request made by this fragment.
        int asked = server.count("/adBanner/list");
        ADBannerFragment fragment = ADBannerFragment.Companion.newInstance(position, order, 750, 300, ADBannerFragment.Companion.getPlaceholder());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        TestApp.waitFor("ads of slot " + position, () -> server.count("/adBanner/list") > asked && settled(fragment));
        return fragment.getView().findViewById(R.id.ab_banner);
    }

    /**
     * Settled means the banner is hidden, or its first child has a content description.
     */
    private static boolean settled(ADBannerFragment fragment) {
        Banner banner = fragment.getView().findViewById(R.id.ab_banner);
        // Checking GONE first avoids reading a child of a hidden banner.
        return banner.getVisibility() == View.GONE || banner.getChildAt(0).getContentDescription() != null;
    }

    @Test
    public void showsTheSlotsAdsAndReportsAClick() {
        ApiServer server = TestApp.server();
        List<Long> clicked = new ArrayList<>();
        // Cast to long so the collected ids compare with 1102L.
        ADBannerHelper.Companion.getInstance().setClickListener(ad -> clicked.add((long) ad.getAdEntity().getId()));
        Banner banner = show(server, 1, 0);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals("Book sale", banner.getChildAt(0).getContentDescription());
        // The server counts click reports per ad id.
        int clicks = server.count("/adBanner/click id=1102");
        banner.getChildAt(0).performClick();
        TestApp.waitFor("click report", () -> server.count("/adBanner/click id=1102") > clicks);
        // The listener saw exactly one click, for ad 1102.
        assertEquals(List.of(1102L), clicked);
    }

    @Test
    public void anOrderPicksOneAdAndAnEmptySlotHidesTheBanner() {
        ApiServer server = TestApp.server();
        // Order 2 of slot 1 shows a single ad, "Free live pass".
        Banner second = show(server, 1, 2);
        assertEquals("Free live pass", second.getChildAt(0).getContentDescription());

        // Order 7 of slot 1 and slot 9 have no ad, so the banner is hidden.
        assertEquals(View.GONE, show(server, 1, 7).getVisibility());
        assertEquals(View.GONE, show(server, 9, 0).getVisibility());
    }
}
