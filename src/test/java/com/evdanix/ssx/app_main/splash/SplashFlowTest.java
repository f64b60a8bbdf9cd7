/*
 * Drives the splash screens under Robolectric against the test API server: the first start with
 * the privacy dialog and guide, a returning user's welcome banner, a deep link, banner clicks
 * routed by type, and starts that skip the banner. setUp puts the stores that outlive a test back
 * to a fresh install, and returningUser turns that into an agreed, guided user before a test
 * starts anything. Activities go through start so tearDown can take each one down, and nextStarted
 * runs the looper until either the application or the given activity has started something.
 * clickBannerOfType edits the server's banner record in place and restores it afterwards.
 */
package com.evdanix.ssx.app_main.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.R;
import com.evdanix.puwmanager.PopupManager;
import com.evdanix.ssx.TestApp;
import com.google.gson.JsonObject;
import com.evdanix.ssx.lib_common.utils.CacheUtils;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.PendingLiveEvent;
import com.evdanix.ssx.lib_common.utils.UserUtils;
import com.evdanix.tool_core.helper.PrivacyHelper;
import com.blankj.utilcode.util.SPUtils;
import com.example.welcome_banner.WelcomeBannerFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * Every controller started here, in start order, so tearDown can run each through pause, stop
     * and destroy; clickBannerOfType removes its own splash early.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        TestApp.server();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        // the stores that outlive one test (a static SPUtils instance): a fresh install unless a test says otherwise
        LoginSessionHelper.logout(app);
        PopupManager.getInstance().release();  // a popup of an earlier test's screen would hold the queue
        PrivacyHelper.setPrivacyAgreed(false);
        // isFirst true means the guide screen is still to be shown; returningUser sets it false.
        SPUtils.getInstance().put("isFirst", true);
    }


    /** A returning user: terms agreed, guide seen. */
    private static void returningUser() {
        PrivacyHelper.setPrivacyAgreed(true);
        SPUtils.getInstance().put("isFirst", false);
    }

    @After
    public void tearDown() {
        // Only controllers still in the list are destroyed, so one dropped by clickBannerOfType is
        // not taken down twice.
        for (ActivityController<?> c : started) c.pause().stop().destroy();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The next activity the app started (from an activity or the application context), waiting for it. */
    private Intent nextStarted(Activity from) {
        // A one-element array lets the lambda hand back the intent it found, since a lambda can
        // only capture effectively final locals.
        final Intent[] next = new Intent[1];
        TestApp.waitFor("an activity to start", () -> {
            // The application's queue is read first, then the activity's; each read consumes the
            // intent it returns, so a found start is not seen again by a later call.
            next[0] = shadowOf(app).getNextStartedActivity();
            if (next[0] == null) next[0] = shadowOf(from).getNextStartedActivity();
            return next[0] != null;
        });
        return next[0];
    }

    private static Fragment banner(FragmentActivity splash) {
        return splash.getSupportFragmentManager().findFragmentById(R.id.ssx_banner_content);
    }

    @Test
    public void firstStartAgreesCachesSkusShowsGuideThenMain_secondStartSkipsDialogToBanner() {
        SplashDesignActivity splash = start(SplashDesignActivity.class, new Intent());
        // The dialog appears only after the splash's work runs, so the looper is run until it is
        // up; after setUp it is the privacy dialog.
        TestApp.waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_privacy_agree).performClick();

        Intent guide = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // By the time the guide starts, agreeing has loaded and cached three skus and made sku 1
        // the current one.
        assertEquals(3, CacheUtils.getMainBeans(app).size());
        assertEquals(1, UserUtils.getSkuId(app));
        assertTrue(splash.isFinishing());

        GuideActivity guideScreen = start(GuideActivity.class, guide);
        guideScreen.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(guideScreen).getComponent().getClassName());

        // Clears the recorded dialogs so the null check below sees only dialogs of the second
        // splash.
        ShadowDialog.reset();
        SplashDesignActivity again = start(SplashDesignActivity.class, new Intent());
        // The first run left the terms agreed and the guide seen, so the second start goes to the
        // banner without any dialog.
        TestApp.waitFor("welcome banner", () -> banner(again) instanceof WelcomeBannerFragment);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bannerClickOfLiveTypeOpensMainOnLiveTabWithPendingLive() {
        returningUser();
        SplashDesignActivity splash = start(SplashDesignActivity.class, new Intent());
        TestApp.waitFor("welcome banner", () -> banner(splash) instanceof WelcomeBannerFragment);
        banner(splash).getView().findViewById(R.id.wb_iv_banner).performClick();

        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Index 1 is the live tab; removeStickyEvent answers the removed event, so the next line
        // both checks it was posted and clears it for later tests.
        assertEquals(1, main.getIntExtra("extra_select_index", -1));
        assertNotNull(EventBus.getDefault().removeStickyEvent(PendingLiveEvent.class));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void serviceDeepLinkOpensSplashActivity_skippingTheBannerOpensTheServiceTab() {
        returningUser();
        // setPackage keeps resolution inside this app, so the manifest's filter for this scheme
        // decides which activity answers.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("ssx://app/service")).setPackage(app.getPackageName());
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(SplashActivity.class.getName(), target.activityInfo.name);

        // Started directly with the link, as the system would after resolving it.
        SplashActivity splash = start(SplashActivity.class, link);
        TestApp.waitFor("welcome banner", () -> banner(splash) instanceof WelcomeBannerFragment);
        banner(splash).getView().findViewById(R.id.wb_tv_skip).performClick();

        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // A skip, not a banner click: the service path of the link picks tab 2.
        assertEquals(2, main.getIntExtra("extra_select_index", -1));
        assertTrue(splash.isFinishing());
    }

    /** The sku-1 welcome banner of the server, clicked with the given type/click type: the screens the splash opens. */
    private List<String> clickBannerOfType(int type, int clickType) {
        // first answers the server's own record, so edits change what the server serves; the deep
        // copy keeps the original values for the finally block.
        JsonObject banner = TestApp.server().first("welcomeBanners", "sku", 1);
        JsonObject saved = banner.deepCopy();
        banner.addProperty("type", type);
        banner.addProperty("clickType", clickType);
        try {
            SplashDesignActivity splash = start(SplashDesignActivity.class, new Intent());
            TestApp.waitFor("welcome banner", () -> banner(splash) instanceof WelcomeBannerFragment);
            banner(splash).getView().findViewById(R.id.wb_iv_banner).performClick();
            List<String> opened = new ArrayList<>();
            opened.add(describe(nextStarted(splash)));
            // After the first start, drains without waiting whatever else either queue holds,
            // since one click can open main and a page together.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null || (i = shadowOf(splash).getNextStartedActivity()) != null; ) {
                opened.add(describe(i));
            }
            assertTrue(splash.isFinishing());
            // Taken off the end of started so tearDown does not repeat it and the next call's
            // splash is again the last entry.
            started.remove(started.size() - 1).pause().stop().destroy();  // a finished splash goes away
            return opened;
        } finally {
            // Writes each original property back, type and clickType among them, so later calls
            // and tests see the record as loaded.
            for (String k : saved.keySet()) banner.add(k, saved.get(k));
        }
    }

    private static String describe(Intent i) {
        // Pages carry their address under url or extra_url; url wins when both are set.
        String url = i.getStringExtra("url") != null ? i.getStringExtra("url") : i.getStringExtra("extra_url");
        // The regex keeps what follows the last dot, so design.activity.MainActivity becomes
        // MainActivity, then the address is appended when there is one.
        return i.getComponent().getShortClassName().replaceAll(".*\\.", "") + (url == null ? "" : " " + url);
    }

    @Test
    public void bannerClickRoutesByType() {
        returningUser();
        // Type 5 opens main and a web page at the banner's address; only membership is asserted,
        // not order.
        List<String> web = clickBannerOfType(5, 0);
        assertEquals(2, web.size());
        assertTrue(web.contains("MainActivity"));
        assertTrue(web.contains("NormalWebViewActivity https://m.edu-app.example/h5/spring"));

        // Type 8 opens just the shop page, carrying the current sku 1.
        List<String> shop = clickBannerOfType(8, 0);
        assertEquals(1, shop.size());
        assertTrue(shop.get(0), shop.get(0).startsWith("PayWebActivity ") && shop.get(0).contains("/wap/book/shop?skuId=1"));

        // With type 0, click type 14 makes the gift screen the first screen opened.
        assertEquals("GiftActivity", clickBannerOfType(0, 14).get(0));
        // Type 7 opens main together with a goods detail page.
        List<String> goods = clickBannerOfType(7, 0);
        assertTrue(goods.contains("MainActivity"));
        assertTrue(goods.toString(), goods.toString().contains("PayWebActivity http://sku.eduplat.example/wap/goods/detail?"));
    }

    /** A splash that opens the main screen on tab 0 without showing a banner. */
    private void straightToMain() {
        SplashDesignActivity splash = start(SplashDesignActivity.class, new Intent());
        Intent main = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("extra_select_index", -1));
        // No banner fragment was ever added, so findFragmentById answers null.
        assertNull(banner(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutABannerForTheUserOrOfflineTheSplashGoesStraightToMain() {
        returningUser();
        JsonObject banner = TestApp.server().first("welcomeBanners", "sku", 1);
        String audience = banner.get("audience").getAsString();
        banner.addProperty("audience", "vip");  // signed out: not a VIP, so the server has no banner for this user
        try {
            straightToMain();
        } finally {
            banner.addProperty("audience", audience);
        }

        // the server out of reach: neither the sku list nor the banner loads, the splash still goes on
        TestApp.withServerOutOfReach(this::straightToMain);

        // Welcome-banner requests so far; the third start runs with no network, and the count must
        // not grow.
        int asked = TestApp.server().count("/adBanner/welcome");
        // A null active network makes ConnectivityManager report the device offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        straightToMain();
        assertEquals(asked, TestApp.server().count("/adBanner/welcome"));
    }
}
