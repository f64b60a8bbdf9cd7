package com.evdanix.ssx.app_ssx.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_ssx.Screens;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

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

        // the drawer lists the server's skus; choosing one reloads the home with its subjects
        RecyclerView skus = main.findViewById(R.id.rv_ssx_home_navi);
        TestApp.waitFor("the sku list", () -> skus.getChildCount() == 3);
        assertEquals(Arrays.asList("Accounting", "Teacher Certificate", "Project Management"), Screens.texts(skus));
        int before = TestApp.server().count("skuId=2");
        skus.getChildAt(1).performClick();
        TestApp.waitFor("the home of sku 2", () -> "Pedagogy".contentEquals(subject.getText()));
        TestApp.waitFor("sku 2's home rows", () -> TestApp.server().count("findBannerList appType=8&skuId=2&position=1") > 0);
        assertTrue(TestApp.server().count("skuId=2") > before);
    }
}
