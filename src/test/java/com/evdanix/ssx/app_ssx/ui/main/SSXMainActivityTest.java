package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        TabLayout tabs = main.findViewById(R.id.tl_ssx_tabs);
        TextView subject = main.findViewById(R.id.ssx_home_tv_current_subject);
        TestApp.waitFor("the home of sku 1", () -> "Financial Accounting".contentEquals(subject.getText()));

        // live and self tabs show their fragments; the shop tab opens the book shop page and keeps the tab shown
        tabs.getTabAt(1).view.performClick();
        assertTrue(main.findViewById(R.id.ssx_rv_living).isShown());
        assertTrue(!subject.isShown());
        tabs.getTabAt(3).view.performClick();
        assertTrue(main.findViewById(R.id.ssx_user_set).isShown());
        tabs.getTabAt(2).view.performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(PayWebActivity.class.getName(), shop.getComponent().getClassName());
        assertTrue(String.valueOf(shop.getExtras()).contains("/wap/book/shop"));
        tabs.getTabAt(0).view.performClick();
        assertTrue(subject.isShown());

        // the home's sku switcher starts opening the drawer (the slide itself runs as frames are drawn)
        DrawerLayout drawer = main.findViewById(R.id.dl_home_main);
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
        TestApp.waitFor("the sku list", () -> skus.getChildCount() == 3);
        assertEquals(Arrays.asList("Accounting", "Teacher Certificate", "Project Management"), Screens.texts(skus));
        int before = TestApp.server().count("skuId=2");
        skus.getChildAt(1).performClick();
        TestApp.waitFor("the home of sku 2", () -> "Pedagogy".contentEquals(subject.getText()));
        TestApp.waitFor("sku 2's home rows", () -> TestApp.server().count("findBannerList appType=51&skuId=2&position=1") > 0);
        assertTrue(TestApp.server().count("skuId=2") > before);
    }

    /** The special-area module asks the shell for screens by local broadcast; a first back press only warns. */
    @Test
    public void specialAreaBroadcastsAndBackPress() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000002", "secret2");
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(main);
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_VIDEO).addCategory(main.getPackageName()));
        assertEquals(VideoListActivity.class.getName(), Screens.nextStarted(main));
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_SHARE_PICTURE).addCategory(main.getPackageName()));
        assertEquals(SSXShareActivity.class.getName(), Screens.nextStarted(main));
        broadcasts.sendBroadcastSync(new Intent(SAReceiver.ACTION_GO_SHOP).addCategory(main.getPackageName()));
        assertEquals(PayWebActivity.class.getName(), Screens.nextStarted(main));

        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertTrue(!main.isFinishing());
    }
}
