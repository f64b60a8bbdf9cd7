/*
 * Tests the self tab of the main screen for a signed-in user and a signed-out one. The first test
 * waits for the server's data, then checks the header, post counter, coupon and latest footprints,
 * opens each function and drives the clock-in panel. The second signs out and checks that the
 * user's lists refuse with a toast. It then signs in through the login screen while two main
 * screens are alive, counts the session set-up request to show it runs once, and finally signs out
 * from settings expecting a single login event.
 */
package com.evdanix.ssx.app_ssx.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.clockin.view.ClockInDialog;
import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.setting.SettingActivity;
import com.evdanix.ssx.app_ssx.Screens;
import com.evdanix.ssx.app_ssx.ui.collection.MyInvitationActivity;
import com.evdanix.ssx.app_ssx.ui.main.SSXMainActivity;
import com.evdanix.ssx.app_ssx.ui.share.SSXShareActivity;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelperTest;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import pay.webview.PayWebActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class UserCenterFragmentTest {

    /**
     * Tab 3 is the self tab. The pages container is returned so that text searches cover the whole
     * tab page.
     */
    private static View selfTab(SSXMainActivity main) {
        ((TabLayout) main.findViewById(R.id.tl_ssx_tabs)).getTabAt(3).view.performClick();
        return main.findViewById(R.id.fl_ssx_pages_container);
    }

    @Test
    public void showsTheUserAndOpensItsFunctions() {
        SSXMainActivity main = Screens.mainAfterSignIn("13800000001", "secret1");
        View self = selfTab(main);
        android.widget.TextView posts = main.findViewById(R.id.ssx_tv_invitation_num);
        // Both values must arrive before the texts are read, or the index checks below would run
        // on a partly loaded page.
        TestApp.waitFor("the footprints and counters", () -> Screens.withText(self, "Accounting full course") != null && "5".contentEquals(posts.getText()));
        List<String> texts = Screens.texts(self);
        // header, post counter (server: 5 views of the user's posts), coupon card, the three latest footprints
        assertEquals("Lin", texts.get(0));
        // The counter text sits just before its label in the flattened texts.
        assertEquals("5", texts.get(texts.indexOf("帖子") - 1));
        assertTrue(texts.contains("Book coupon 10"));
        int footprints = texts.indexOf("浏览足迹");
        // The three entries after the footprint label, newest first, match this user's footprint
        // list.
        assertEquals(List.of("Accounting workbook (book)", "Tax law sprint", "Accounting full course"), texts.subList(footprints + 1, footprints + 4));

        Screens.tap(self, "我的帖子");
        assertEquals(MyInvitationActivity.class.getName(), Screens.nextStarted(main));
        Screens.tap(self, "我的订单");
        assertEquals(PayWebActivity.class.getName(), Screens.nextStarted(main));
        Screens.tap(self, "浏览足迹");
        assertEquals(SSXFootprintActivity.class.getName(), Screens.nextStarted(main));
        Screens.tap(self, "推荐给好友");
        assertEquals(SSXShareActivity.class.getName(), Screens.nextStarted(main));

        // the clock-in panel shown on entering the tab: its first entrance opens the book shop's first tab
        DialogFragment panel = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(ClockInDialog.TAG);
        // The panel's first shop entrance must start the book shop with urlType bookShop and a URL
        // for tab 1.
        panel.requireView().findViewById(R.id.cl_btn_shop0).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals("bookShop", shop.getStringExtra("urlType"));
        assertTrue(shop.getStringExtra("url"), shop.getStringExtra("url").contains("tab=1"));
        panel.requireView().findViewById(R.id.cl_tv_rule).performClick();
        // The rule link must open RULE_URL.
        assertEquals(ClockInDialog.RULE_URL, shadowOf(main).getNextStartedActivity().getStringExtra("extra_url"));
    }

    /** Signed out: the header offers sign-in, and the user's own lists refuse until then; one sign-in sets the session up once, one sign-out ends it once. */
    @Test
    public void signedOutOffersSignInAndGatesTheUsersLists() {
        // This first main screen stays alive after the sign-out, so two main screens react to the
        // later sign-in.
        SSXMainActivity first = Screens.mainAfterSignIn("13800000001", "secret1");
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
        // A main screen built after logout starts signed out.
        SSXMainActivity main = Robolectric.buildActivity(SSXMainActivity.class).setup().get();
        View self = selfTab(main);
        TestApp.waitFor("the functions", () -> Screens.withText(self, "我的帖子") != null);
        // While signed out, the header does not show the user's name.
        assertNull(Screens.withText(self, "Lin"));
        Screens.tap(self, "我的帖子");
        assertEquals("请登录后查看", ShadowToast.getTextOfLatestToast());
        // A refused list starts no screen.
        assertNull(Screens.nextStarted(main));
        main.findViewById(R.id.ssx_ll_unlogin).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        // the screens' sku lists are in (a loaded list selects its sku, which fetches the config again), and so are their requests
        TestApp.waitFor("the sku lists", () -> ((RecyclerView) first.findViewById(R.id.rv_ssx_home_navi)).getAdapter().getItemCount() > 0
                && ((RecyclerView) main.findViewById(R.id.rv_ssx_home_navi)).getAdapter().getItemCount() > 0);
        // Earlier requests must settle first, including the config fetch that each loaded sku list
        // triggers, or they could add to the count taken next.
        TestApp.settleServer();
        int sessions = TestApp.server().count("/onlineConfig/params");  // the session set-up's request
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret1");
        login.findViewById(R.id.login_btn_login).performClick();
        TestApp.waitFor("the user", () -> Screens.withText(self, "Lin") != null && TestApp.server().count("/onlineConfig/params") > sessions);
        // A further 500 ms is allowed, so a duplicate set-up request from the second main screen
        // would arrive before the count is checked.
        long settled = System.currentTimeMillis() + 500;
        TestApp.waitFor("any further requests", () -> System.currentTimeMillis() > settled);
        // Exactly one more request is expected: one sign-in sets up the session once, even with
        // two main screens open.
        assertEquals(sessions + 1, TestApp.server().count("/onlineConfig/params"));

        // The listener is registered before signing out, so it records the login events that
        // follow.
        LoginSessionHelperTest.LoginEvents events = new LoginSessionHelperTest.LoginEvents();
        EventBus.getDefault().register(events);
        main.findViewById(R.id.ssx_user_set).performClick();
        // The settings screen is built from the intent recorded on the application.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.setting_logout).performClick();
        TestApp.waitFor("signed out", () -> Screens.withText(self, "Lin") == null);
        assertFalse(LoginSessionHelper.isLoggedIn());
        // Exactly one event must arrive, carrying state 2.
        assertEquals(List.of(2), events.states);
    }
}
