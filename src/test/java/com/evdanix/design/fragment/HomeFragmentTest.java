/*
 * Starts the main shell on the home tab and checks what the server feeds it: banners, category
 * labels, one tab per sku, the feed per tab, pull-to-refresh and the welfare float. The tests use
 * MainActivityTest's helpers to start the shell and find views by text, and they count server
 * requests before an action. Every test starts signed out and closes its shells afterwards.
 */
package com.evdanix.design.fragment;

import static com.evdanix.design.activity.MainActivityTest.home;
import static com.evdanix.design.activity.MainActivityTest.start;
import static com.evdanix.design.activity.MainActivityTest.texts;
import static com.evdanix.design.activity.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.design.R;
import com.evdanix.design.activity.GiftActivity;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The design home tab: banners, categories and one tab per sku from the server; switching, refreshing, the welfare float. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void signedOut() {
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        MainActivityTest.closeShells();
    }

    @Test
    public void bannersCategoriesAndSkuTabsComeFromTheServer() {
        MainActivity a = start(0);
        Banner<?, ?> banner = a.findViewById(R.id.banner);
        // The banner counts as loaded only when it is visible and holds at least one real item.
        TestApp.waitFor("the banners", () -> banner.getVisibility() == View.VISIBLE && banner.getRealCount() > 0);
        TestApp.waitFor("the categories", () -> withText(a.findViewById(R.id.rv_category), "Exam experience") != null);
        assertNotNull(withText(a.findViewById(R.id.rv_category), "电台"));
        // The sku tabs must appear in the server's order.
        assertEquals(Arrays.asList("Accounting", "Teacher Certificate", "Project Management"), texts(a.findViewById(R.id.stl_tab)));
    }

    @Test
    public void switchingTheSkuTabSetsTheSkuAndRefreshes() {
        MainActivity a = start(0);
        Context app = RuntimeEnvironment.getApplication();
        // The count is taken before the tap, so the later wait sees only a request made after
        // switching.
        int labels = TestApp.server().count("/api/label/g-lbs");
        // The tab strip's first child holds one view per tab; child 1 is the second sku.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.stl_tab)).getChildAt(0);
        tabs.getChildAt(1).performClick();
        // Selecting the second tab stores sku 2 for the app.
        TestApp.waitFor("the second sku", () -> UserUtils.getSku(app) == 2);
        assertEquals(1, ((ViewPager) home(a).requireView().findViewById(R.id.vp_content)).getCurrentItem());
        TestApp.waitFor("the labels asked again", () -> TestApp.server().count("/api/label/g-lbs") > labels);
        // The second tab's fragment must show that sku's feed.
        View feed = home(a).getTabFragments().get(1).requireView();
        TestApp.waitFor("the second sku's feed", () -> withText(feed, "Interview: lesson demo") != null);
    }

    @Test
    public void pullingDownReloadsBannersAndTheFeed() {
        MainActivity a = start(0);
        View feed = home(a).getTabFragments().get(0).requireView();
        TestApp.waitFor("the feed", () -> withText(feed, "Tax law in one hour") != null);
        // Taken after the first feed has loaded, so only the refresh can raise these counts.
        int banners = TestApp.server().count("position=11");
        int lives = TestApp.server().count("/live/findRecent");
        SmartRefreshLayout refresh = home(a).requireView().findViewById(R.id.srl_refresh);
        // a pull is refused while the layout still finishes the last one: pull until it is taken
        TestApp.waitFor("the reload", () -> {
            // Called on every poll, because a pull may be refused while the previous one is still
            // finishing.
            refresh.autoRefresh();
            return TestApp.server().count("position=11") > banners && TestApp.server().count("/live/findRecent") > lives;
        });
        TestApp.waitFor("the feed again", () -> withText(feed, "Tax law in one hour") != null);
    }

    @Test
    public void welfareFloatOpensTheGiftPage() {
        MainActivity a = start(0);
        View welfare = a.findViewById(R.id.welfare_layout);
        assertEquals(View.VISIBLE, welfare.getVisibility());
        welfare.performClick();
        // The welfare float opens GiftActivity.
        assertEquals(GiftActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.welfare_exit_layout).performClick();
        assertEquals(View.GONE, welfare.getVisibility());
        // Recomputes the float's visibility, which must stay gone once it has been closed that
        // day.
        home(a).updateWelfareVisibility();
        assertTrue("closed for the rest of the day", welfare.getVisibility() == View.GONE);
    }
}
