/*
 * Tests the topic detail screen. Its body is a web page loaded from the stub server, and its reply
 * list is driven through JavaScript calls. open builds the activity from the same intent extras
 * the forum uses, fetches the loaded URL itself to confirm the page shows the topic id, then calls
 * onPageFinished by hand and waits for the topic content. The tests cover praise, collect and
 * reply, sign-in prompts when signed out, link handling and retry after a failed load, reply
 * paging and refresh, gifts and joining, and sharing. Most checks count the stub server's
 * requests.
 */
package com.evdanix.duiba.luntan.topicdetail.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evdanix.duiba.duiabang_core.baseui.WebViewUtilActivity;
import com.evdanix.duiba.duiabang_core.bean.BaseSubstituteEnum;
import com.evdanix.duiba.luntan.R;
import com.evdanix.duiba.luntan.sendtopic.ui.activity.ReplyTopicActivity;
import com.evdanix.onlineconfig.core.OnlineConfigAgent;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.AppInitializer;
import com.evdanix.ssx.lib_common.ssx.LoginSessionHelper;

import duia.duiaapp.login.ui.userlogin.login.view.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;

/**
 * Installs LoadedWebView as the WebView shadow for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TopicDetailActivityTest.LoadedWebView.class)
public class TopicDetailActivityTest {

    /** Robolectric's web view has no engine: a loaded page reports full progress. */
    @Implements(WebView.class)
    public static class LoadedWebView extends ShadowWebView {
        @Implementation
        protected int getProgress() {
            return 100;
        }
    }

    /**
     * Set in setUp and used to count requests by path and parameters.
     */
    private ApiServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        LoginSessionHelper.logout(RuntimeEnvironment.getApplication());
    }

    /** Opens topic id as the forum does, loads its page from the server as the web engine would, and finishes it. */
    private TopicDetailActivity open(long id, String type) throws Exception {
        // Passes -1 as activity_status; only the joining test passes its own value, 1.
        return open(id, type, -1);
    }

    /**
     * The page is fetched over HTTP here because the shadow web view loads nothing. The assertion
     * prints the whole page when "<dd>id</dd>" is missing, which shows whether the activity loaded
     * the right topic.
     */
    private TopicDetailActivity open(long id, String type, int activityStatus) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity.class)
                .putExtra("topicId", id).putExtra("topicTypeName", type).putExtra("activity_status", activityStatus);
        TopicDetailActivity a = Robolectric.buildActivity(TopicDetailActivity.class, intent).setup().get();
        WebView web = a.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(page, page.contains("<dd>" + id + "</dd>"));
        }
        // onPageFinished has to be called explicitly, because the shadow never reports a finished
        // load; the topic content only appears after this call.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        TestApp.waitFor("topic detail", () -> a.getTopicContent() != null);
        return a;
    }

    /**
     * Works for any activity; the view with this id must be a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void topicPagePraiseCollectAndComment() throws Exception {
        TestApp.signIn("13800000002", "secret2");
        TopicDetailActivity a = open(1702, "");
        // The starting count is read first, so the check holds whatever praise number the server
        // starts with.
        int up = Integer.parseInt(text(a, R.id.lt_activity_topic_detail_praise_count_tv));
        a.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        TestApp.waitFor("praise", () -> text(a, R.id.lt_activity_topic_detail_praise_count_tv).equals(String.valueOf(up + 1)));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);  // a later tap
        // A second praise tap shows "您已经赞过了", and the server still counts only one praise request.
        a.findViewById(R.id.lt_activity_topic_detail_praise_layout).performClick();
        TestApp.waitFor("already praised", () -> "您已经赞过了".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.count("/api/topic/praise uid=13&tid=1702"));

        // Collecting switches the collect label to lt_detail_already_collect and sends one request
        // with state=1.
        a.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        TestApp.waitFor("collect", () -> text(a, R.id.lt_activity_topic_detail_collect_count_tv)
                .equals(a.getString(R.string.lt_detail_already_collect)));
        assertEquals(1, server.count("/api/topic/collect uid=13&tid=1702&state=1"));

        // replyNum is a string on the topic content, so it is parsed before the count is compared.
        int replies = Integer.parseInt(a.getTopicContent().getReplyNum());
        a.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(ReplyTopicActivity.class.getName(), started.getComponent().getClassName());
        // ReplyTopicActivity is built from the captured intent. Its result code is passed back
        // through receiveResult, because Robolectric does not return results to the caller by
        // itself.
        ReplyTopicActivity reply = Robolectric.buildActivity(ReplyTopicActivity.class, started).setup().get();
        ((EditText) reply.findViewById(R.id.lt_reply_topic_et)).setText("Count me in");
        reply.findViewById(R.id.lt_reply_topic_send_tv).performClick();
        TestApp.waitFor("reply sent", reply::isFinishing);
        shadowOf(a).receiveResult(started, shadowOf(reply).getResultCode(), null);
        String count = text(a, R.id.lt_activity_topic_detail_reply_count_tv);
        // contains is used because the reply label may hold more than the bare number; for
        // example, 5 replies must become a label containing 6.
        assertTrue(count, count.contains(String.valueOf(replies + 1)));
        assertEquals(1, server.count("/api/reply/add uid=13&tid=1702&content=Count me in"));
    }

    @Test
    public void signedOutCollectAndCommentOpenSignIn() throws Exception {
        // setUp has signed out, so both taps open LoginActivity and no collect request with uid=0
        // reaches the server.
        TopicDetailActivity a = open(1701, "");
        a.findViewById(R.id.lt_activity_topic_detail_collect_layout).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        a.findViewById(R.id.lt_activity_topic_detail_reply_count_tv).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(0, server.count("/api/topic/collect uid=0"));
    }

    @Test
    public void linksOpenTopicsOrWebPagesAndFailedPageRetries() throws Exception {
        TopicDetailActivity a = open(1701, "");
        WebView web = a.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        // A topic link on the stub server opens another TopicDetailActivity with its tid as
        // topicId. Another https link opens WebViewUtilActivity. In both cases the client returns
        // true, so the web view does not load the link itself.
        assertTrue(client.shouldOverrideUrlLoading(web, server.url() + "/topic/detail?tid=1702"));
        Intent topic = nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals(1702L, topic.getLongExtra("topicId", 0));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://m.edu-app.example/h5/plan"));
        assertEquals(WebViewUtilActivity.class.getName(), nextStarted().getComponent().getClassName());

        String url = shadowOf(web).getLastLoadedUrl();
        // A failed load of the current URL shows the substitute notice with loadingFail's message.
        // Tapping the notice hides it and loads the same URL again.
        client.onReceivedError(web, -2, "net::ERR", url);
        TextView notice = substitute(a);
        assertEquals(BaseSubstituteEnum.loadingFail.getMessage(), notice.getText().toString());
        notice.performClick();
        assertEquals(android.view.View.GONE, notice.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void replyPagingStopsAtTheLastPageAndRefreshStartsOver() throws Exception {
        TopicDetailActivity a = open(1701, "");
        WebView web = a.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        // The first request for replies carries the topic id 1701 and -1 as its last argument.
        assertEquals("javascript:replyList(0,-2,1701,20,0,-1)", shadowOf(web).getLastEvaluatedJavascript());
        TopicDetailJsInterface js = (TopicDetailJsInterface) shadowOf(web).getJavascriptInterface("supportJs");
        // The call stands in for the page's script. After true, a scroll asks for the next page;
        // after false, a later scroll leaves the last script unchanged.
        js.replyListLoaded("20", 1801L, true);
        TestApp.waitFor("page 1", () -> js.getMReplyListMid() == 1801L);
        web.scrollTo(0, 50);
        // The next-page call carries "20" and 1801, the values passed to the previous
        // replyListLoaded call.
        TestApp.waitFor("load more", () -> "javascript:replyListAgain(0,-2,1701,20,20,1801)".equals(shadowOf(web).getLastEvaluatedJavascript()));
        js.replyListLoaded("40", 1802L, false);
        TestApp.waitFor("last page", () -> js.getMReplyListMid() == 1802L);
        com.scwang.smart.refresh.layout.SmartRefreshLayout srl = a.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_srl);
        // Waits for the refresh layout to be idle, so the second scroll is not taken while a
        // load-more is still running.
        TestApp.waitFor("settled", () -> srl.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None);
        web.scrollTo(0, 100);
        TestApp.waitFor("idle", () -> true);
        // No new script ran after the last page, so the last evaluated call is still the one for
        // page two.
        assertEquals("javascript:replyListAgain(0,-2,1701,20,20,1801)", shadowOf(web).getLastEvaluatedJavascript());
        // A refresh resets the list id to -1, which means paging starts again from the first page.
        srl.autoRefresh();
        TestApp.waitFor("refreshed from the first page", () -> js.getMReplyListMid() == -1L);
    }

    @Test
    public void radioTopicTakesAGiftAndActivityTopicIsJoined() throws Exception {
        TestApp.signIn("13800000002", "secret2");
        // The test waits until the online config returns "true" for bangGiftGivingOpen before it
        // opens the radio topic.
        OnlineConfigAgent.getInstance().update(RuntimeEnvironment.getApplication());
        TestApp.waitFor("online config", () -> "true".equals(OnlineConfigAgent.getInstance().getConfigParams(RuntimeEnvironment.getApplication(), "bangGiftGivingOpen")));
        // The type name is the string resource lt_topic_type_diantai, passed as topicTypeName.
        TopicDetailActivity radio = open(1703, RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_diantai));
        WebView web = radio.findViewById(R.id.lt_activity_topic_detail_reply_layout_wv_layout);
        radio.findViewById(R.id.lt_activity_topic_detail_dashang_layout).performClick();
        android.view.View gifts = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The gift text "Flower  1" has two spaces and is matched exactly by find.
        TestApp.waitFor("gifts", () -> find(gifts, "Flower  1") != null);
        // A gift counts as given when the web view reloads, so the reload count before the tap is
        // the baseline.
        int reloads = shadowOf(web).getReloadInvocations();
        find(gifts, "Flower  1").performClick();
        TestApp.waitFor("gift given", () -> shadowOf(web).getReloadInvocations() > reloads);
        assertEquals(1, server.count("/api/gift/give uid=13&tid=1703&giftId=1"));

        // A topic of type lt_topic_type_huodong opened with activity_status 1 shows the join
        // button with the not-joined text.
        TopicDetailActivity activity = open(1704, RuntimeEnvironment.getApplication().getString(R.string.lt_topic_type_huodong), 1);
        TextView join = activity.findViewById(R.id.lt_activity_topic_detail_join_huodong_tv);
        TestApp.waitFor("join button", () -> join.getVisibility() == android.view.View.VISIBLE
                && activity.getString(R.string.lt_topic_detail_huodong_no_join).equals(join.getText().toString()));
        join.performClick();
        TestApp.waitFor("joined", () -> server.count("/api/topic/join uid=13&tid=1704") == 1);
    }

    @Test
    public void shareOffersTheSheetAndReportsTheShare() throws Exception {
        AppInitializer.getInstance().init(RuntimeEnvironment.getApplication(), AppConfig.getInstance().getSdkConfig());  // as the splash does
        TopicDetailActivity a = open(1701, "");
        a.findViewById(R.id.lt_activity_topic_detail_share_layout).performClick();
        android.app.AlertDialog sheet = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first entry of the share sheet.
        shadowOf(sheet).clickOnItem(0);
        TestApp.waitFor("share reported", () -> server.count("/api/topic/share tid=1701") == 1);
        // The share is checked twice: once by the server's count and once in the lines
        // ShareSDK.getShared returns.
        assertTrue(cn.sharesdk.framework.ShareSDK.getShared().stream().anyMatch(line -> line.contains("/topic/share?tid=1701")));
    }

    /** The view under v showing this text. */
    private static android.view.View find(android.view.View v, String text) {
        // Searches depth first in child order and returns the first view whose text matches
        // exactly, or null.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Reads from the application's queue, where starts from this screen land in these tests.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Relies on the substitute notice being the last child of android.R.id.content.
     */
    private static TextView substitute(TopicDetailActivity a) {
        android.view.ViewGroup content = a.findViewById(android.R.id.content);
        return (TextView) content.getChildAt(content.getChildCount() - 1);
    }
}
