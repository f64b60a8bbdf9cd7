/*
 * Fetches the home banners through BannerVM and indexes them by "type:typeContent". It feeds each
 * one to BannerHelper and inspects the intent that MainActivityTest.started returns. A test that
 * needs a signed-in user signs in partway, so every test starts signed out and closes its shells
 * afterwards.
 */
package com.evdanix.design.banner;

import static com.evdanix.design.activity.MainActivityTest.next;
import static com.evdanix.design.activity.MainActivityTest.start;
import static com.evdanix.design.activity.MainActivityTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.evdanix.common.AdConfig;
import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.design.adapter.NoScrollViewPager;
import com.evdanix.design.viewmodel.BannerVM;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.bean.AdvertisingVo;
import com.evdanix.tool_core.waplogin.NormalWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pay.webview.PayWebActivity;

/** A banner tap (the banner listener) routes by the ad's type, and for type 5 by its target key. */
@RunWith(RobolectricTestRunner.class)
public class BannerHelperTest {

    @Before
    public void signedOut() {
        // Logs out before every test, so the mini-program test sees the signed-out path first.
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        MainActivityTest.closeShells();
    }

    /** The home banners as the home tab asks the server for them. */
    private static List<AdvertisingVo> homeAds() {
        List<AdvertisingVo> ads = new ArrayList<>();
        // The list is filled by the subscription callback, not on return, so the wait below is
        // needed.
        new BannerVM().getBannerList(AdConfig.getAppType(), 0, 11).subscribe(ads::addAll);
        TestApp.waitFor("the home banners", () -> !ads.isEmpty());
        return ads;
    }

    @Test
    public void eachAdTypeOpensItsPage() {
        MainActivity a = start(0);
        Map<String, AdvertisingVo> byTarget = new HashMap<>();
        // Builds keys such as "1:" for a type-1 ad with empty content and "2:301" for type 2 with
        // content 301. A later ad with the same key replaces the earlier one.
        for (AdvertisingVo ad : homeAds()) byTarget.put(ad.getType() + ":" + ad.getTypeContent(), ad);
        BannerHelper banner = new BannerHelper(a);

        banner.OnBannerClick(byTarget.get("1:"), 0);
        Intent web = started(a);
        assertEquals(NormalWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page URL ends with the ad's own id, so it depends on what the server returned.
        assertTrue(web.getStringExtra("htmlUrl").endsWith("/appBanner/view/?id=" + byTarget.get("1:").getId()));

        banner.OnBannerClick(byTarget.get("2:301"), 1);
        String goods = started(a).getStringExtra("url");
        assertTrue(goods, goods.contains("/wap/goods/detail?comId=301"));

        banner.OnBannerClick(byTarget.get("3:"), 2);
        Intent shop = started(a);
        assertEquals(PayWebActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(shop.getStringExtra("url").contains("/wap/book/shop"));

        // Type 9 opens a book-detail URL carrying the ad's content as comId.
        banner.OnBannerClick(byTarget.get("9:303"), 3);
        assertTrue(started(a).getStringExtra("url").contains("/wap/book/detail?comId=303"));

        banner.OnBannerClick(byTarget.get("17:1701"), 4);
        Intent topic = started(a);
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1701L, topic.getLongExtra("topicId", 0));

        banner.OnBannerClick(byTarget.get("4:1704"), 5);  // a route by special-topic id
        Intent special = started(a);
        assertEquals(TopicDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals(1704L, special.getLongExtra("topicId", 0));

        // Type 11 passes its content unchanged as extra_url.
        banner.OnBannerClick(byTarget.get("11:https://m.edu-app.example/h5/plan"), 5);
        assertEquals("https://m.edu-app.example/h5/plan", started(a).getStringExtra("extra_url"));

        // Type 5 with empty content opens the question-bank page.
        banner.OnBannerClick(byTarget.get("5:"), 6);
        assertTrue(started(a).getStringExtra("extra_url").contains("qbank/page/home"));

        // Type 5 with content forum_page starts no screen; it switches the shell's pager to item
        // 3.
        banner.OnBannerClick(byTarget.get("5:forum_page"), 7);
        assertEquals(3, ((NoScrollViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void miniProgramBannerNeedsASignedInUser() {
        MainActivity a = start(0);
        AdvertisingVo mini = null;
        // If several type-7 ads are present, the last one is used.
        for (AdvertisingVo ad : homeAds()) if (ad.getType() == 7) mini = ad;
        new BannerHelper(a).handleAdvertisingClick(mini);
        // While signed out, the mini-program tap starts nothing.
        assertNull(next(a));
        TestApp.signIn("13800000001", "secret1");
        while (next(a) != null) ;
        // The intents the sign-in started have been drained, so the next intent read is the one
        // this tap starts.
        new BannerHelper(a).handleAdvertisingClick(mini);
        assertTrue(started(a).getData().toString().startsWith("weixin://dl/business/"));
    }
}

