/*
 * Checks the broadcasts and course events that the main shell handles for the course tab.
 * mainShell also runs the SDK initializer from the app's config before building MainActivity. One
 * test sends the booked-class local broadcast and shares it to WeChat friends from the dialog that
 * appears. The other calls CourseEvents for sign-in, a goods page and a banner, and checks each
 * started intent.
 */
package com.evdanix.design.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.duia.courses.model.BannerBean;
import com.android.duia.courses.model.BroadCastEvent;
import com.android.duia.courses.model.CourseGoodsBean;
import com.android.duia.courses.ui.CourseEvents;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;


import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/** The booked-class broadcast and the course tab's other broadcasts, received by the design main shell. */
@RunWith(RobolectricTestRunner.class)
public class CourseReceiversTest {

    private static MainActivity mainShell() {
        TestApp.server();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());  // bound to this test's app, before an earlier test's screens touch it
        Context app = RuntimeEnvironment.getApplication();
        OnlineConfigManager.getInstance().update(app);
        MainActivityTest.cacheSkuList();
        // SDK setup from the app's config, done before the shell is built so the share step in the
        // first test can run.
        AppInitializer.getInstance().init(app, AppConfig.getInstance().getSdkConfig());
        return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void bookedClassBroadcastOffersItsShare() {
        MainActivity main = mainShell();
        // The extras give live id 403, a title and sku 1; the shared link checked below ends in
        // /openinfo/1/403, the sku and live id in that order.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(BroadCastEvent.OPEN_COURSE_SHARE_ACTION)
                .putExtra("opencourse_liveId", 403L).putExtra("opencourse_title", "Cost accounting drill").putExtra("opencourse_skuId", 1L));
        TestApp.waitFor("the share sheet", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        // clickOnItem(0) picks this first item, and the share is then expected under Wechat.NAME.
        assertEquals("微信好友", shadowOf(sheet).getItems()[0].toString());
        shadowOf(sheet).clickOnItem(0);
        // Each shared entry is matched as the platform name, a space and the link on the test
        // server's url.
        TestApp.waitFor("shared", () -> ShareSDK.getShared().contains(Wechat.NAME + " " + TestApp.server().url() + "/openinfo/1/403"));
    }

    @Test
    public void courseBroadcastsOpenSignInGoodsAndBannerPages() {
        MainActivity main = mainShell();
        while (next() != null) ;
        CourseEvents.INSTANCE.login(main);
        // Each try reads one intent, so unrelated starts queued ahead of the login screen are
        // consumed until it shows up.
        TestApp.waitFor("sign-in", () -> {
            Intent i = next();
            return i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName());
        });
        CourseGoodsBean goods = new CourseGoodsBean();
        goods.setId(301);
        CourseEvents.INSTANCE.openGoods(main, goods);
        TestApp.waitFor("the goods page", () -> {
            Intent i = next();
            // String.valueOf turns a missing url extra into "null", so the check fails instead of
            // throwing.
            return i != null && String.valueOf(i.getStringExtra("url")).contains("/wap/goods/detail?comId=301");
        });
        BannerBean banner = new BannerBean();
        banner.setId(202);
        banner.setType(2);
        banner.setTypeContent("401");
        // Banner type 2 with content "401" is expected to open goods 401's page.
        CourseEvents.INSTANCE.openBanner(main, banner, 3);
        TestApp.waitFor("the banner's goods page", () -> {
            Intent i = next();
            return i != null && String.valueOf(i.getStringExtra("url")).contains("/wap/goods/detail?comId=401");
        });
    }
}
