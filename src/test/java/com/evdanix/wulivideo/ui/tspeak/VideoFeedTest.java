/*
 * Exercises the main screen's video tab against the test server. It covers listing categories and
 * videos, liking, collecting and sharing while signed in, keeping a like locally while signed out,
 * paging with load more, and showing a cached first page offline. Each test opens the tab through
 * VideoScreens. Because answers arrive asynchronously, it then synchronises by polling
 * TestApp.waitFor on server request counters, server records and view state. A video's JsonObject
 * is fetched once and polled after each action, so the checks rely on it reflecting the server's
 * later updates.
 */
package com.evdanix.wulivideo.ui.tspeak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.TestApp;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo.core.manager.LikeStorage;
import com.evdanix.wulivideo.ui.tspeak.adapter.TSpeakAdapter;
import com.google.gson.JsonObject;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;
import duia.duiaapp.res.R;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    /**
     * Runs before each test so every test starts signed out; the first test then signs in itself.
     */
    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** The feed lists the server's categories and videos; a signed-in user likes (the next list has the count), collects and shares. */
    @Test
    public void signedInUserLikesCollectsAndSharesFromFeed() {
        // The second test account, whose server user id is 13, as the collect checks below look it
        // up.
        TestApp.signIn("13800000002", "secret2");
        MainActivity main = VideoScreens.startMain();
        RecyclerView list = VideoScreens.openVideoTab(main);
        RecyclerView groups = main.findViewById(R.id.tspeak_group_rv);
        // The category strip holds one item per server category.
        assertEquals(TestApp.server().list("videoCategories").size(), groups.getAdapter().getItemCount());
        View first = VideoScreens.row(list, 0);
        // Row 0 is video 1401, the one liked below.
        assertEquals("Keep debits on the left.", text(first, R.id.tp_tv_content));
        RecyclerView inline = first.findViewById(R.id.tp_rc_comment); // the pinned comment under the video
        assertTrue(text(inline.getChildAt(0), R.id.tv_comment).contains("Very clear, thanks!"));
        JsonObject video = TestApp.server().first("smallVideos", "id", 1401);
        // Read before the click so the wait can require exactly one more like.
        int praises = video.get("praiseNum").getAsInt();
        first.findViewById(R.id.tp_ll_good).performClick();
        // Polls the server record rather than the row, since the like is sent in the background.
        TestApp.waitFor("like on the server", () -> video.get("praiseNum").getAsInt() == praises + 1);
        // pull to refresh: the next list shows the server's count
        SmartRefreshLayout refresh = main.findViewById(R.id.tspeak_refresh_srl);
        // The server counts requests per path. Recording the count first lets the wait tell a
        // freshly fetched list from the one already shown.
        int lists = TestApp.server().count("/smaliVideo/list");
        refresh.autoRefresh();
        // All conditions are needed: a new list request, the refresh back to idle, and row 0
        // rebound with praises + 1. For example, 7 likes before must show "8".
        TestApp.waitFor("refreshed", () -> TestApp.server().count("/smaliVideo/list") > lists
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None && VideoScreens.row(list, 0) != null
                && String.valueOf(praises + 1).equals(text(VideoScreens.row(list, 0), R.id.tp_tv_good)));

        VideoScreens.row(list, 0).findViewById(R.id.tp_tv_study).performClick();
        // Collecting shows up as a videoCollects record for user 13.
        TestApp.waitFor("collected", () -> TestApp.server().first("videoCollects", "userId", 13) != null);

        int shares = video.get("shareNum").getAsInt();
        VideoScreens.row(list, 0).findViewById(R.id.tp_tv_share).performClick();
        // The share click opens an AlertDialog list. Choosing item 0 must raise shareNum by one,
        // both on the server and in the row's share label.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(sheet).clickOnItem(0);
        TestApp.waitFor("share counted", () -> video.get("shareNum").getAsInt() == shares + 1
                && String.valueOf(shares + 1).equals(text(VideoScreens.row(list, 0), R.id.tp_tv_share)));
    }

    /** Signed out: a like is kept on the device (the server refuses it) and survives a refresh; collecting asks to sign in, which returns to the feed. */
    @Test
    public void signedOutLikeStaysLocalAndCollectAsksToSignIn() {
        MainActivity main = VideoScreens.startMain();
        RecyclerView list = VideoScreens.openVideoTab(main);
        VideoScreens.row(list, 0).findViewById(R.id.tp_ll_good).performClick();
        Context app = RuntimeEnvironment.getApplication();
        // The like is stored on the device under the video id as a string.
        assertTrue(LikeStorage.getInstance().isLiked(app, "1401"));
        SmartRefreshLayout refresh = main.findViewById(R.id.tspeak_refresh_srl);
        int lists = TestApp.server().count("/smaliVideo/list");
        refresh.autoRefresh();
        // Waits for a new list request and an idle refresh, so row 0 is rebuilt from freshly
        // fetched data.
        TestApp.waitFor("refreshed", () -> TestApp.server().count("/smaliVideo/list") > lists
                && refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None && VideoScreens.row(list, 0) != null);
        // After the reload, the adapter's first entity still reports praiseStatus 1, so the
        // locally kept like outlives the new server data.
        assertEquals(1, ((TSpeakAdapter) list.getAdapter()).getEntities().get(0).getPraiseStatus());

        VideoScreens.row(list, 0).findViewById(R.id.tp_tv_study).performClick();
        // The collect click starts an implicit intent whose data URI ends in "://login". The
        // package manager then resolves it to LoginActivity.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(started.getData().toString().endsWith("://login"));
        // the sign-in screen answers it; signing in there comes back to the feed, where the user is known
        assertEquals(LoginActivity.class.getName(), app.getPackageManager().resolveActivity(started, 0).activityInfo.name);
        // The sign-in screen is built from that same intent, as the system would start it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started).setup().get();
        ((EditText) login.findViewById(R.id.login_et_mobile)).setText("13800000002");
        ((EditText) login.findViewById(R.id.login_et_password)).setText("secret2");
        login.findViewById(R.id.login_btn_login).performClick();
        // The sign-in screen finishing marks success. No further started activity means control
        // goes back to the feed rather than to a new screen.
        TestApp.waitFor("signed in", login::isFinishing);
        assertNull(shadowOf(login).getNextStartedActivity());
        // The same feed list, now with a known user, collects directly.
        VideoScreens.row(list, 0).findViewById(R.id.tp_tv_study).performClick();
        TestApp.waitFor("collected", () -> TestApp.server().first("videoCollects", "userId", 13) != null);
    }

    /** Load more appends the next page of 5; past the last page nothing more comes. */
    @Test
    public void loadMorePagesUntilLastPage() {
        MainActivity main = VideoScreens.startMain();
        RecyclerView list = VideoScreens.openVideoTab(main);
        // The expected total counts the server's sku 1 videos in category 1.
        long total = TestApp.server().where("smallVideos", "sku", 1).stream().filter(v -> v.get("categoryId").getAsInt() == 1).count(); // the first category
        // The first page holds 5 items.
        assertEquals(5, list.getAdapter().getItemCount());
        SmartRefreshLayout refresh = main.findViewById(R.id.tspeak_refresh_srl);
        refresh.autoLoadMore();
        // One load more brings in all the rest. For example, with 8 such videos the list grows
        // from 5 to 8.
        TestApp.waitFor("page 2", () -> list.getAdapter().getItemCount() == total);
        // Recorded after page 2 so the next load more can be shown to reach the server.
        int asked = TestApp.server().count("/smaliVideo/list");
        TestApp.waitFor("settled", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        refresh.autoLoadMore();
        // Asking past the last page still makes a request, which returns nothing new.
        TestApp.waitFor("asked again", () -> TestApp.server().count("/smaliVideo/list") > asked);
        TestApp.waitFor("settled", () -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        // The count stays at total, so nothing was appended twice.
        assertEquals(total, list.getAdapter().getItemCount());
    }

    /** Offline, the feed shows the first page kept from the last online visit. */
    @Test
    public void offlineFeedShowsCachedFirstPage() {
        // An online visit first, so the first page is stored for later offline use.
        VideoScreens.openVideoTab(VideoScreens.startMain());
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the test puts the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int lists = TestApp.server().count("/smaliVideo/list");
        // A second MainActivity built while offline, through an explicit intent.
        MainActivity offline = org.robolectric.Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
        RecyclerView list = VideoScreens.openVideoTab(offline);
        assertEquals("Keep debits on the left.", text(VideoScreens.row(list, 0), R.id.tp_tv_content));
        // An unchanged request count proves the offline screen made no list request and showed the
        // stored page.
        assertEquals(lists, TestApp.server().count("/smaliVideo/list"));
    }

    /**
     * Reads the text of the view with that id inside the row. It throws if the view is missing or
     * is not a TextView.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
