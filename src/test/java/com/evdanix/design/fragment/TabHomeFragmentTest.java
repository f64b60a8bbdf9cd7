/*
 * Exercises the first sku tab of the main shell's home page, whose feed mixes live classes, free
 * videos, goods, system courses and works posts. The helpers start, home, started, texts and
 * withText come from MainActivityTest; feed returns the tab's list only once a works post is
 * shown. The tests cover taps that open the live player, the video player, the course tab and a
 * topic's detail, a reservation that needs sign-in first, a praise that counts once, and paging
 * that stops at the last page. Every test starts signed out and closes the shells afterwards.
 */
package com.evdanix.design.fragment;

import static com.evdanix.design.activity.MainActivityTest.home;
import static com.evdanix.design.activity.MainActivityTest.start;
import static com.evdanix.design.activity.MainActivityTest.started;
import static com.evdanix.design.activity.MainActivityTest.texts;
import static com.evdanix.design.activity.MainActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.evdanix.design.R;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.design.activity.MainActivityTest;
import com.evdanix.duiba.luntan.topicdetail.view.TopicDetailActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;
import com.evdanix.video.ui.VideoPlayActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import stubserver.ApiServer;

/** The feed of one sku tab: live classes, free videos and goods, system courses, works posts. */
@RunWith(RobolectricTestRunner.class)
public class TabHomeFragmentTest {

    @Before
    public void signedOut() {
        // Signed out before each test, so reserving a class goes to the login screen first.
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Closes the shells MainActivityTest opened, so the next test does not see their fragments
        // or intents.
        MainActivityTest.closeShells();
    }

    private static View feed(MainActivity a) {
        // Tab fragment 0 is the first sku's feed; its rv_content list holds every section.
        View feed = home(a).getTabFragments().get(0).requireView().findViewById(R.id.rv_content);
        // Waits until a works post title is shown, so callers read a feed whose works section has
        // already loaded.
        TestApp.waitFor("the works posts", () -> withText(feed, "Sign-in challenge: 21 days") != null);
        return feed;
    }

    @Test
    public void feedListsLiveClassesVideosGoodsCoursesAndWorks() {
        MainActivity a = start(0);
        // The texts are joined with bars so a goods title can be matched as a whole entry, as in
        // "|Tax law sprint|", and not inside a longer text.
        String all = String.join("|", texts(feed(a)));
        assertTrue(all, all.contains("Tax law in one hour"));           // live class
        assertTrue(all, all.contains("Financial accounting: chapter 1")); // free video
        assertTrue(all, all.contains("|Tax law sprint|"));              // goods
        // The four leading spaces are part of the system course row's text as the feed shows it.
        assertTrue(all, all.contains("    Accounting workbook (book)")); // system course
        assertTrue(all, all.contains("Sign-in challenge: 21 days"));    // works
        // Tapping the live class's replay label must start an activity from a duia.living package.
        withText(feed(a), "观看回放").performClick();
        assertTrue(started(a).getComponent().getClassName().startsWith("duia.living"));
        // a free video plays its course (item 501 is course 7501)
        View video = withText(feed(a), "Financial accounting: chapter 1");
        while (!video.hasOnClickListeners()) video = (View) video.getParent();
        video.performClick();
        Intent play = started(a);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(7501, play.getIntExtra(VideoPlayActivity.EXTRA_COURSE_ID, 0));
    }

    @Test
    public void moreOpensTheLiveClassesOnTheCourseTab() {
        MainActivity a = start(0);
        ((View) withText(feed(a), "查看更多").getParent()).performClick();
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
        TestApp.waitFor("the public classes", () -> ((ViewPager) a.findViewById(R.id.ssx_course_vp)).getCurrentItem() == 1);
    }

    @Test
    public void reservingAsksToSignInThenBooksOnTheServer() {
        MainActivity a = start(0);
        View feed = feed(a);
        ApiServer server = TestApp.server();
        // Baselines taken before any tap, so the checks below compare increments and ignore
        // requests from startup or earlier tests; the queries name user 13, the account signed in
        // below.
        int asked = server.count("/live/getSubscribeNum"), books = server.count("liveCourseId=403&type=0&userId=13"),
                cancels = server.count("liveCourseId=403&type=1&userId=13"), lists = server.count("/live/findRecent skuId=1&day=2&userId=13");
        withText(feed, "预约直播课").performClick();
        assertEquals(LoginActivity.class.getName(), started(a).getComponent().getClassName());
        // While signed out, no subscription-count request reaches the server.
        assertEquals("nothing booked while signed out", asked, server.count("/live/getSubscribeNum"));
        TestApp.signIn("13800000002", "secret2");
        // After sign-in, the pending reservation is sent without a second tap; type=0 is the
        // booking request and type=1 the cancel.
        TestApp.waitFor("the booking", () -> server.count("liveCourseId=403&type=0&userId=13") == books + 1);
        TabHomeFragment tab = (TabHomeFragment) home(a).getTabFragments().get(0);
        // Both a new findRecent request for the user and the tab's live-loaded flag are required,
        // so the booked label is read from the reloaded feed.
        TestApp.waitFor("the feed reloaded for the user", () -> server.count("/live/findRecent skuId=1&day=2&userId=13") > lists && tab.getLiveLoaded());
        TestApp.waitFor("the class shown booked", () -> withText(feed, "已预约") != null);
        // Tapping the booked label sends the cancel.
        withText(feed, "已预约").performClick();
        TestApp.waitFor("the cancel", () -> server.count("liveCourseId=403&type=1&userId=13") == cancels + 1);
        TestApp.waitFor("the class bookable again", () -> withText(feed, "预约直播课") != null);
    }

    @Test
    public void praiseRaisesAWorksPostsCountOnceAndATapOpensIt() {
        MainActivity a = start(0);
        View feed = feed(a);
        // autoLoadMore fetches the next works page, where this post is.
        home(a).getTabFragments().get(0).requireView().<SmartRefreshLayout>findViewById(R.id.srl_refresh).autoLoadMore();
        TestApp.waitFor("the works posts' page", () -> withText(feed, "Mind map: tax law") != null);
        View post = (View) withText(feed, "Mind map: tax law").getParent();
        TextView count = post.findViewById(R.id.tv_praisenum);
        // The expected count is the shown one plus one, so "12" would become "13"; the server
        // count is the baseline for the single praise.
        String raised = String.valueOf(Integer.parseInt(count.getText().toString()) + 1);
        int praises = TestApp.server().count("/api/topic/praise");
        count.performClick();
        // The row is looked up again on each poll, because the list may rebind the post to another
        // view when its count changes.
        TestApp.waitFor("the new count", () -> ((View) withText(feed, "Mind map: tax law").getParent()).<TextView>findViewById(R.id.tv_praisenum).getText().toString().equals(raised));
        ((View) withText(feed, "Mind map: tax law").getParent()).findViewById(R.id.tv_praisenum).performClick();
        // The second praise only brings up a toast; the assert below checks that no second request
        // went out.
        TestApp.waitFor("the already-praised notice", () -> ShadowToast.getLatestToast() != null);
        assertEquals("praised once", praises + 1, TestApp.server().count("/api/topic/praise"));
        ((View) withText(feed, "Mind map: tax law").getParent().getParent()).performClick();
        Intent open = started(a);
        assertEquals(TopicDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2202L, open.getLongExtra("topicId", 0));
    }

    @Test
    public void loadingMoreAppendsTheNextPageAndStopsAtTheLast() {
        MainActivity a = start(0);
        View feed = feed(a);
        SmartRefreshLayout refresh = home(a).getTabFragments().get(0).requireView().findViewById(R.id.srl_refresh);
        // The first load-more brings the page with the three titles checked below.
        refresh.autoLoadMore();
        TestApp.waitFor("the second page", () -> withText(feed, "Mind map: tax law") != null);
        assertTrue(withText(feed, "Poster: balance sheet in colour") != null);
        assertTrue(withText(feed, "How I passed accounting in 3 months") != null);
        // Page requests so far; the second autoLoadMore must not add one.
        int pages = TestApp.server().count("/api/topic/worksShowTopicList");
        // Waits for the refresh layout to go back to None before loading more again.
        TestApp.waitFor("the load finished", () -> refresh.getState() == RefreshState.None);
        refresh.autoLoadMore();
        // Nothing marks a load that never happens, so the test waits 1.5 seconds and then checks
        // that the request count is unchanged.
        long end = System.currentTimeMillis() + 1500;
        TestApp.waitFor("a while", () -> System.currentTimeMillis() > end);
        assertEquals("no page after the last", pages, TestApp.server().count("/api/topic/worksShowTopicList"));
    }
}
