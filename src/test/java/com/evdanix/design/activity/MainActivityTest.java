/*
 * Robolectric tests of MainActivity: the bottom tab icons, the start tab from extra_select_index,
 * the double back press exit, EventBus events that switch tabs and show the new message dot, the
 * course tab's once-a-day notice, and the video badge. Each test starts signed out. splash()
 * initializes login, the SDK and online config and caches the sku list, and open() then builds the
 * shell and waits until the home feed reports all four sections loaded. Every shell opened is kept
 * in a static list and destroyed after each test.
 */
package com.evdanix.design.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.android.duia.courses.ui.HalfScreenNotifyFragment;
import com.evdanix.design.R;
import com.evdanix.design.adapter.NoScrollViewPager;
import com.evdanix.design.bean.BannerEvent;
import com.evdanix.design.bean.TopicMessage;
import com.evdanix.design.fragment.CourseFragment;
import com.evdanix.design.fragment.HomeFragment;
import com.evdanix.design.fragment.MineFragment;
import com.evdanix.design.fragment.NewForumHomeFragment;
import com.evdanix.design.fragment.TabHomeFragment;
import com.evdanix.design.fragment.VideoFragment;
import com.evdanix.onlineconfig.core.OnlineConfigManager;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.viewmodel.SplashViewModel;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.ssx.lib_common.ssx.event.TabSwitchEvent;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.wulivideo_export.bridge.BridgeLoader;

import duia.duiaapp.login.core.helper.LoginManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/** The design main shell, started as the splash leaves it (sku list cached through the splash's own call). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Holds every shell opened through open() until closeShells destroys it.
     */
    private static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    @Before
    public void signedOut() {
        // Runs before each test, so each one starts signed out; the course notice test signs in
        // later itself.
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** What the splash does before the main shell: SDK init, online config, the server's sku list cached by the app's own call. */
    public static void splash() {
        TestApp.server();
        Context app = RuntimeEnvironment.getApplication();
        // Login is initialized before the SDK, and the online config is awaited until its
        // "home_gift" value is non-empty.
        LoginManager.getInstance().init();
        AppInitializer.getInstance().init(app, AppConfig.getInstance().getSdkConfig());
        OnlineConfigManager.getInstance().update(app);
        TestApp.waitFor("the online config", () -> !OnlineConfigManager.getInstance().getValue(app, "home_gift").isEmpty());
        cacheSkuList();
    }

    /** The server's sku list, cached by the app's own call as the splash leaves it. */
    public static void cacheSkuList() {
        AtomicBoolean cached = new AtomicBoolean();
        // The subscriber sets the flag only for a non-empty list, so an empty sku list keeps the
        // wait unsatisfied; errors are only printed.
        new SplashViewModel().loadBigMainData(RuntimeEnvironment.getApplication()).subscribe(l -> cached.set(!l.isEmpty()), Throwable::printStackTrace);
        TestApp.waitFor("the sku list", cached::get);
    }

    /** Opens /ssxdesign/main/MainActivity on the given tab, as the splash leaves it, and waits for the home feed. */
    public static MainActivity open(int selectIndex) {
        Context app = RuntimeEnvironment.getApplication();
        // The start tab goes in "extra_select_index"; index 4 opens the mine tab, as
        // extraSelectIndexOpensThatTab checks.
        Intent intent = new Intent(app, MainActivity.class).putExtra("extra_select_index", selectIndex);
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class, intent).setup();
        OPENED.add(shell);
        MainActivity a = shell.get();
        // The wait needs the tab strip to exist and be visible, and the home page's first tab
        // fragment, a TabHomeFragment, to report its live, video, system and posts sections
        // loaded.
        TestApp.waitFor("the home feed", () -> a.findViewById(R.id.stl_tab) != null && loaded((TabHomeFragment) home(a).getTabFragments().get(0))
                && a.findViewById(R.id.stl_tab).getVisibility() == View.VISIBLE);
        return a;
    }

    private static boolean loaded(TabHomeFragment feed) {
        return feed.getLiveLoaded() && feed.getVideoLoaded() && feed.getSystemLoaded() && feed.getPostsLoaded();
    }

    /** Destroys the shells a test opened, so their EventBus subscribers do not answer the next tests' events. */
    @After
    public void close() {
        closeShells();
    }

    /**
     * Each shell goes down through pause, stop and destroy in that order; clearing the list keeps
     * a later call from destroying them again.
     */
    public static void closeShells() {
        for (ActivityController<MainActivity> shell : OPENED) shell.pause().stop().destroy();
        OPENED.clear();
    }

    /**
     * The usual entry for a signed-out test; the course notice test calls splash and open
     * separately so it can sign in between them.
     */
    public static MainActivity start(int selectIndex) {
        splash();
        return open(selectIndex);
    }

    /** The page a tap opened (ARouter routes are followed on the main thread after its interceptors). */
    public static Intent started(MainActivity a) {
        Intent[] i = new Intent[1];
        // The intent is kept by the assignment inside the condition, because
        // getNextStartedActivity removes it from the queue and a second call would not return it.
        TestApp.waitFor("a page", () -> (i[0] = next(a)) != null);
        return i[0];
    }

    public static Intent next(MainActivity a) {
        // Checks the activity's own started intents first and then the application's, since a page
        // can be started from either context.
        Intent i = shadowOf(a).getNextStartedActivity();
        return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The visible texts under a view, in screen order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        // A view that is not visible contributes nothing from its whole subtree; empty text views
        // are skipped, and children are walked depth first in index order.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The first visible text view showing this text (under a list laid out at full length, as the user scrolls it). */
    public static TextView withText(View v, String text) {
        // A RecyclerView is laid out 480 wide and 20000 tall before it is searched, so rows
        // further down are bound; this happens before the visibility check.
        if (v instanceof RecyclerView) {
            v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 480, 20000);
        }
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = withText(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    static Fragment tab(MainActivity a, int index) {
        // Returns whatever the pager adapter's getItem gives for that index; the tab tests compare
        // only its class.
        return ((FragmentPagerAdapter) ((NoScrollViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    public static HomeFragment home(MainActivity a) {
        return (HomeFragment) tab(a, 0);
    }

    static int page(MainActivity a) {
        return ((NoScrollViewPager) a.findViewById(R.id.viewpager)).getCurrentItem();
    }

    static Class<?> shown(MainActivity a) {
        return tab(a, page(a)).getClass();
    }

    @Test
    public void tappingEachTabShowsItsFragment() {
        MainActivity a = start(0);
        assertEquals(HomeFragment.class, shown(a));
        // Icons and expected fragments are paired by position, and each tap shows a different
        // fragment, ending back on home.
        int[] icons = {R.id.image_mine, R.id.image_forum, R.id.image_video, R.id.image_course, R.id.image_home};
        Class<?>[] fragments = {MineFragment.class, NewForumHomeFragment.class, VideoFragment.class, CourseFragment.class, HomeFragment.class};
        for (int i = 0; i < icons.length; i++) {
            a.findViewById(icons[i]).performClick();
            assertEquals(fragments[i], shown(a));
        }
    }

    @Test
    public void extraSelectIndexOpensThatTab() {
        MainActivity a = start(4);
        assertEquals(4, page(a));
        assertEquals(MineFragment.class, shown(a));
    }

    @Test
    public void secondBackWithinTwoSecondsExits() {
        MainActivity a = start(0);
        // The first back press only shows the toast and leaves the activity open.
        a.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("再按一次退出"));
        assertFalse(a.isFinishing());
        SecurityManager before = System.getSecurityManager();
        // The second press ends the process, so a SecurityManager whose checkExit throws turns the
        // exit into an exception, while checkPermission allows everything else; the previous
        // manager is restored in finally for later tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            a.onBackPressed();
        } catch (SecurityException expected) {
            // the app ends its process here
        } finally {
            System.setSecurityManager(before);
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void shellEventsSwitchTabsAndRaiseBadges() {
        MainActivity a = start(0);
        EventBus.getDefault().post(new BannerEvent("forum_page"));
        // A "forum_page" banner event moves the pager to page 3 at once, and a new topic message
        // shows the dot at once, while the tab switch event is awaited instead.
        assertEquals(3, page(a));
        EventBus.getDefault().post(new TopicMessage("newMessage"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.pop_new_message).getVisibility());
        EventBus.getDefault().post(new TabSwitchEvent(1));
        TestApp.waitFor("the course tab", () -> page(a) == 1);
        a.findViewById(R.id.image_mine).performClick();
        // Tapping the mine tab hides the new message dot again.
        assertEquals(View.GONE, a.findViewById(R.id.pop_new_message).getVisibility());
    }

    @Test
    public void leavingTheCourseTabShowsItsNoticeOnceADay() {
        splash();
        // Signs in after splash and before the shell opens on the course tab, index 1.
        TestApp.signIn("13800000001", "secret1");
        MainActivity a = open(1);
        // The first tap on home is held back: the page stays at 1 while the notice is added,
        // tagged with its class name, under the course tab's child fragment manager.
        a.findViewById(R.id.image_home).performClick();
        assertEquals("the notice keeps the course tab", 1, page(a));
        TestApp.waitFor("the notice", () -> tab(a, 1).getChildFragmentManager().findFragmentByTag(HalfScreenNotifyFragment.class.getName()) != null);
        // The notice has already been shown today, so the second tap reaches home.
        a.findViewById(R.id.image_home).performClick();
        assertEquals("shown once today", 0, page(a));
    }

    @Test
    public void newVideosSinceLastVisitShowOnTheVideoTab() {
        // An early last request time makes the server's videos count as new, so the badge shows a
        // positive number until the video tab is opened.
        BridgeLoader.getProxy().saveLastRequestTime(1, 1L);
        MainActivity a = start(0);
        TextView badge = a.findViewById(R.id.video_num);
        TestApp.waitFor("the video badge", () -> badge.getVisibility() == View.VISIBLE);
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
        a.findViewById(R.id.image_video).performClick();
        assertEquals(View.GONE, badge.getVisibility());
    }
}
