/*
 * Drives sign-in through the real LoginActivity under Robolectric against TestApp's server and
 * checks the session that LoginSessionHelper then reports. A gate (the mine tab's name or the live
 * module's receiver) starts LoginActivity with a "scheme" bundle carrying the entry's position.
 * Typing credentials and tapping the button signs in; the settings screen's logout button signs
 * out. Each test starts signed out with a LoginEvents subscriber on the default EventBus, so its
 * list shows which login states were announced: 1 after sign-in, 2 as the last one after sign-out.
 */
package com.evdanix.ssx.lib_common.ssx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.setting.SettingActivity;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.ssx.lib_common.ssx.event.LoginEvent;
import com.evdanix.ssx.lib_common.ssx.receiver.LivingReceive;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import duia.duiaapp.login.ui.userinfo.view.UserInfoActivity;
import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

/** Sign-in asked for by a login gate, the signed-in session, and signing out from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionHelperTest {
    /**
     * Records every LoginEvent state in arrival order; the tests check both whether a state
     * occurred and which one came last. EventBus needs the subscriber method to be public and
     * annotated.
     */
    public static class LoginEvents {
        public final List<Integer> states = new ArrayList<>();

        @Subscribe
        public void on(LoginEvent e) {
            states.add(e.getState());
        }
    }

    /**
     * JUnit builds a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final LoginEvents events = new LoginEvents();
    private Application app;

    @Before
    public void signedOut() {
        TestApp.server();
        app = RuntimeEnvironment.getApplication();
        // Logout runs before the subscriber is registered, so any event it posts is not counted
        // against the test.
        LoginSessionHelper.logout(app);
        EventBus.getDefault().register(events);
    }

    @After
    public void unregister() {
        // The default EventBus is process-wide; without unregistering, a stale subscriber from an
        // earlier test would keep receiving events.
        EventBus.getDefault().unregister(events);
    }


    /**
     * Builds the screen from the given intent so extras such as the scheme bundle reach it, then
     * fills both fields and clicks. It does not wait for the server's answer; callers wait on
     * finishing, on the session or on a toast.
     */
    private LoginActivity typeAndTap(Intent login, String mobile, String password) {
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        ((EditText) screen.findViewById(R.id.login_et_mobile)).setText(mobile);
        ((EditText) screen.findViewById(R.id.login_et_password)).setText(password);
        screen.findViewById(R.id.login_btn_login).performClick();
        return screen;
    }

    /** The design main shell on the mine tab, with the sku list cached as the splash leaves it. */
    private MainActivity mineTab() {
        MainActivityTest.cacheSkuList();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("extra_select_index", 4)).setup().get();
        // Setup can return before the tab's content is laid out, so the name view is polled until
        // it exists and is shown.
        TestApp.waitFor("the mine tab", () -> main.findViewById(R.id.mine_name) != null && main.findViewById(R.id.mine_name).isShown());
        return main;
    }

    private static String name(MainActivity main) {
        return ((TextView) main.findViewById(R.id.mine_name)).getText().toString();
    }

    @Test
    public void mineTabGateOpensSignIn_thenTheProfileOpens_settingsSignsOut() {
        MainActivity main = mineTab();
        // Captured while signed out, so sign-out can later be detected by the name reverting to
        // this text.
        String welcome = name(main);
        main.findViewById(R.id.mine_name).performClick();
        // The start is read from the activity's shadow, where this click records it.
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("r_wdzcwz_myregister", login.getBundleExtra("scheme").getString("position"));

        // Makes isVipForSku true for this account; the second account below has no purchase and
        // stays non-VIP.
        TestApp.server().purchaseForTest("13800000001", 1);  // the data holds no purchase
        LoginActivity screen = typeAndTap(login, "13800000001", "secret1");
        TestApp.waitFor("sign-in", screen::isFinishing);
        // The screen closing and the stored session are awaited separately before reading the user
        // id and VIP state.
        TestApp.waitFor("the session", LoginSessionHelper::isLoggedIn);
        assertEquals(12, LoginSessionHelper.getUserId());
        assertTrue(LoginSessionHelper.isVipForSku(app));
        assertTrue(events.states.contains(1));
        // The already open shell shows the new name without being rebuilt.
        assertEquals("Lin", name(main));

        main.findViewById(R.id.mine_head).performClick();
        assertEquals(UserInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.mine_set).performClick();
        // This start is read from the application's shadow rather than the activity's.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Robolectric does not launch started activities, so the settings screen is built from the
        // captured intent.
        SettingActivity settingScreen = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        assertTrue(((TextView) settingScreen.findViewById(R.id.setting_account)).getText().toString().contains("13800000001"));
        settingScreen.findViewById(R.id.setting_logout).performClick();
        TestApp.waitFor("signed out", () -> welcome.equals(name(main)));
        assertFalse(LoginSessionHelper.isLoggedIn());
        assertEquals(0, LoginSessionHelper.getUserId());
        assertEquals(2, (int) events.states.get(events.states.size() - 1));

        while (shadowOf(app).getNextStartedActivity() != null) ;  // forget what was opened so far
        // Signed out again, this profile entry leads back to the sign-in screen.
        main.findViewById(R.id.mine_porfile_enter).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveModuleSignInRequestOpensSignIn() {
        // The receiver is called directly with its action and a position; the position comes back
        // inside the sign-in intent's scheme bundle.
        new LivingReceive().onReceive(app, new Intent("com.evdanix.living.login").putExtra("position", "r_live"));
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("r_live", login.getBundleExtra("scheme").getString("position"));
        typeAndTap(login, "13800000002", "secret2");
        TestApp.waitFor("the session", LoginSessionHelper::isLoggedIn);
        assertEquals(13, LoginSessionHelper.getUserId());
        // This account has no purchase, so it is signed in without VIP.
        assertFalse(LoginSessionHelper.isVipForSku(app));
    }

    @Test
    public void refusedSignInShowsTheServersMessageAndStaysSignedOut() {
        LoginActivity screen = typeAndTap(new Intent(app, LoginActivity.class), "13800000001", "wrong");
        // String.valueOf turns a missing toast into "null", so the wait keeps polling instead of
        // throwing.
        TestApp.waitFor("the refusal", () -> "wrong mobile or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertFalse(LoginSessionHelper.isLoggedIn());
        // A refused sign-in leaves the screen open and announces no sign-in state.
        assertFalse(events.states.contains(1));
    }
}
