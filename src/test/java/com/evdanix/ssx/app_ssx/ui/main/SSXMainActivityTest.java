/*
 * Tests the main shell after sign-in: the bottom tabs, the shop tab that starts a web page instead
 * of switching pages, and the sku drawer with its effect on the home and the shop link. It also
 * covers the coupon given on leaving the book shop, the local broadcasts the special-area module
 * uses to ask for screens, and the first back press. Each test clicks views, then waits on view
 * state or on the test server's request counts. Counts are taken before and after each action, so
 * earlier requests do not matter.
 */
package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdanix.ssx.app_ssx.receiver.SAReceiver;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.app_ssx.ui.video.VideoListActivity;

import org.robolectric.shadows.ShadowToast;

import pay.webview.PayWebActivity;

@RunWith(RobolectricTestRunner.class)
public class SSXMainActivityTest {

    @Test
    public void tabsShopAndDrawerAfterSignIn() {
        Screens.launch();
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        TabLayout tabs = main.findViewById(R.id.tl_ssx_tabs);
        TextView subject = main.findViewById(R.id.ssx_home_tv_current_subject);
        // The home must show sku 1's subject before any tab is touched.
        TestApp.waitFor("the home of sku 1", () -> "Financial Accounting".contentEquals(subject.getText()));

        // live and self tabs show their fragments; the shop tab opens the book shop page and keeps the tab shown
        tabs.getTabAt(1).view.performClick();
        TestApp.waitFor("the live tab", () -> main.findViewById(R.id.ssx_rv_living).isShown());
        // The subject bar belongs to the home page, so it hides while the live tab is shown.
        assertTrue(!subject.isShown());
        tabs.getTabAt(3).view.performClick();
        assertTrue(main.findViewById(R.id.ssx_user_set).isShown());
        // Tab 2 starts PayWebActivity, and the started intent's extras hold the book shop path.
        tabs.getTabAt(2).view.performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(String.valueOf(shop.getExtras()).contains("/wap/book/shop"));
        // After the shop start, going back to tab 0 must show the home again.
        tabs.getTabAt(0).view.performClick();
        assertTrue(subject.isShown());

        // the home's sku switcher starts opening the drawer (the slide itself runs as frames are drawn)
        DrawerLayout drawer = main.findViewById(R.id.dl_home_main);
        // Only the move to STATE_SETTLING is checked, because reaching the open state would need
        // animation frames.
        List<Integer> states = new ArrayList<>();
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                states.add(newState);
            }
        });
        main.findViewById(R.id.ssx_home_ic_nav_sku_switcher).performClick();
        assertTrue(states.contains(DrawerLayout.STATE_SETTLING));

        // the drawer lists the server's skus; choosing one reloads the home with its subjects
        RecyclerView skus = main.findViewById(R.id.rv_ssx_home_navi);
        // Three children means the drawer has bound every sku the server returned.
        TestApp.waitFor("the sku list", () -> skus.getChildCount() == 3);
        assertEquals(Arrays.asList("Accounting", "Teacher Certificate", "Project Management"), Screens.texts(skus));
        // The count is taken before choosing, so the later check proves that new requests carried
        // sku 3.
        int before = TestApp.server().count("skuId=3");
        // Child 2 is the third sku, in server order.
        skus.getChildAt(2).performClick();
        TestApp.waitFor("the home of sku 3", () -> "PMP Basics".contentEquals(subject.getText()));
        // The subject alone can change before the rows reload, so the test also waits for a banner
        // request made for sku 3.
        TestApp.waitFor("sku 3's home rows", () -> TestApp.server().count("findBannerList appType=51&skuId=3&position=1") > 0);
        assertTrue(TestApp.server().count("skuId=3") > before);

        // the choice holds through a pull to refresh, and the shop opens on it
        int pages = TestApp.server().count("/appSkuConfig/getAppMainPageForSku");
        // The wait below needs both a new main-page request and the refresh layout back in its
        // idle state.
        SmartRefreshLayout refresh = main.findViewById(R.id.ssx_home_refresh);
        refresh.autoRefresh();
        TestApp.waitFor("the reload", () -> TestApp.server().count("/appSkuConfig/getAppMainPageForSku") > pages
                && refresh.getState() == RefreshState.None);
        // After the refresh the home still shows sku 3 and its drawer row stays selected, so the
        // reload used the saved choice.
        assertEquals("PMP Basics", subject.getText().toString());
        assertTrue(skus.getChildAt(2).findViewById(R.id.ssx_tv_navigator_sku_name).isSelected());
        tabs.getTabAt(2).view.performClick();
        // The shop URL now carries skuId=3.
        assertTrue(String.valueOf(shadowOf(main).getNextStartedActivity().getExtras()).contains("/wap/book/shop?skuId=3"));
    }

    /** Leaving the book shop opened from the shop tab: the server gives the sku's book coupon and the page shows it. */
    @Test
    public void leavingTheBookShopShowsTheCoupon() {
        Screens.launch();
        SSXMainActivity main = Screens.mainAfterSignIn("13800000002", "secret2");
        TabLayout tabs = main.findViewById(R.id.tl_ssx_tabs);
        tabs.getTabAt(2).view.performClick();
        // The started intent is replayed into a real PayWebActivity, so its back handling runs as
        // it would after opening the shop.
        PayWebActivity shop = Robolectric.buildActivity(PayWebActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Back does not leave the page right away: a coupon dialog fragment is shown first.
        shop.onBackPressed();
        FragmentManager pages = shop.getSupportFragmentManager();
        // Both the fragment and its view are awaited, because the fragment is found before its
        // view exists.
        TestApp.waitFor("the coupon", () -> pages.findFragmentByTag("FreeCouponDialog") != null && pages.findFragmentByTag("FreeCouponDialog").getView() != null);
        View coupon = pages.findFragmentByTag("FreeCouponDialog").getView();
        assertEquals(Arrays.asList("恭喜获得图书优惠券", "20"), Screens.texts(coupon).subList(0, 2));
        // Exactly one send request is expected, carrying this user's id, the app type and sku 1.
        assertEquals(1, TestApp.server().count("/discount/sendDiscount userId=13&appType=51&skuId=1"));
        assertTrue(!shop.isFinishing());
        coupon.findViewById(R.id.ssx_iv_free_coupon_close).performClick();
        // Only closing the coupon finishes the shop.
        assertTrue(shop.isFinishing());
    }

    /** The special-area module asks the shell for screens by local broadcast; a first back press only warns. */
    @Test
    public void specialAreaBroadcastsAndBackPress() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000002", "secret2");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        // sendBroadcastSync delivers to matching receivers before it returns, so the started
        // screen can be checked at once. Each intent carries the app's package name as its
        // category.
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_VIDEO).addCategory(main.getPackageName()));
        assertEquals(VideoListActivity.class.getName(), Screens.nextStarted(main));
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_SHARE_PICTURE).addCategory(main.getPackageName()));
        assertEquals(SSXShareActivity.class.getName(), Screens.nextStarted(main));
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_GO_SHOP).addCategory(main.getPackageName()));
        assertEquals(PayWebActivity.class.getName(), Screens.nextStarted(main));

        // The first back press only shows the warning toast, and the activity stays open.
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertTrue(!main.isFinishing());
    }
}
