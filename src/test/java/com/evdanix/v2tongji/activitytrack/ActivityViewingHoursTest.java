/*
 * Checks the page-time and click reports of ActivityViewingHours against the test server, which
 * stores each report in its "tracking" list with a kind and a value. One test walks splash, guide
 * and main, advancing Robolectric's clock while each page is open and pausing it to leave, then
 * bounds each reported duration. Another sends both report kinds directly through the companion's
 * HTTP API and reads back the stored fields. The last checks that null input yields neither JSON
 * nor a request body.
 */
package com.evdanix.v2tongji.activitytrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.blankj.utilcode.util.SPUtils;
import com.evdanix.design.activity.MainActivity;
import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;
import com.evdanix.ssx.app_main.splash.GuideActivity;
import com.evdanix.ssx.app_main.splash.SplashDesignActivity;
import com.evdanix.tool_core.helper.PrivacyHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewingHoursTest {
    private static final ActivityViewingHours.ActivityViewingHoursCompanion TRACK = ActivityViewingHours.ActivityViewingHoursCompanion;


    /** The last report of this kind the server stored. */
    private static JsonObject lastReport(ApiServer server, String kind) {
        // Scanned from the end so the newest report of the kind wins; null when there is none.
        JsonArray all = server.list("tracking");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString())) return o.getAsJsonObject("value");
        }
        return null;
    }

    /** The next activity the app started, waiting for it. */
    private static Intent nextStarted(Application app, Activity from) {
        // A one-element array lets the lambda store the intent it found.
        Intent[] next = new Intent[1];
        // The application's shadow is checked first, then the activity's, since a start may be
        // recorded on either.
        TestApp.waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void pagesOpenedFromTheLauncherReportTheirTimeWhenLeft() {
        ApiServer server = TestApp.server();
        Application app = RuntimeEnvironment.getApplication();
        PrivacyHelper.setPrivacyAgreed(false);
        // With privacy not yet agreed and a first launch, the splash shows the privacy dialog and
        // afterwards starts the guide.
        SPUtils.getInstance().put("isFirst", true);
        SplashDesignActivity splash = Robolectric.buildActivity(SplashDesignActivity.class, new Intent()).setup().get();
        TestApp.waitFor("privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.login_privacy_agree).performClick();

        // Taken before the guide is built, so guideOpen covers the page's whole life on the shadow
        // clock.
        long opened = SystemClock.elapsedRealtime();
        ActivityController<GuideActivity> guide = Robolectric.buildActivity(GuideActivity.class, nextStarted(app, splash)).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        guide.get().findViewById(R.id.guide_enter).performClick();
        // Pausing is what leaves the page here; the guide's report is expected after it.
        guide.pause();
        // If only the 3-second advance moves the clock, guideOpen is 3000 ms and the report must
        // be exactly 3000.
        long guideOpen = SystemClock.elapsedRealtime() - opened;
        opened = SystemClock.elapsedRealtime();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, nextStarted(app, guide.get())).setup();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        main.pause();
        long mainOpen = SystemClock.elapsedRealtime() - opened;

        Map<String, Long> times = new HashMap<>();
        // The map is rebuilt on each poll until exactly two pages have reported.
        TestApp.waitFor("two page times", () -> {
            times.clear();
            for (JsonElement e : server.list("tracking")) {
                JsonObject o = e.getAsJsonObject();
                if (!"activityTime".equals(o.get("kind").getAsString())) continue;
                JsonObject page = o.getAsJsonObject("value").getAsJsonObject("extendParam");
                // A second report for the same page merges to -1, which fails the lower bound
                // below.
                times.merge(page.get("page").getAsString(), page.get("duration").getAsLong(), (a, b) -> -1L);  // one report a page
            }
            return times.size() == 2;
        });
        // the time spent on the page, and at most the time from opening it to leaving it on Robolectric's clock
        assertTrue(times.toString(), times.get("GuideActivity") >= 3000 && times.get("GuideActivity") <= guideOpen);
        assertTrue(times.toString(), times.get("MainActivity") >= 5000 && times.get("MainActivity") <= mainOpen);
    }

    @Test
    public void pageTimeAndClickReportsReachTheServerSigned() throws Exception {
        ApiServer server = TestApp.server();
        // The stored skuId "1" and userId "12" show that the second and third arguments become
        // those fields.
        PublicParams params = new PublicParams(8, 1, 12L, "device-1", 1700000000000L,
                Collections.<String, Object>singletonMap("page", "HomeFragment"));

        // The call is executed synchronously, so the server has stored the report before it is
        // read.
        TRACK.getHttpApi().trackActivityTime(
                TRACK.buildRequestBody(TRACK.buildTrackJson(params))).execute();
        JsonObject time = lastReport(server, "activityTime");
        assertEquals("1", time.get("skuId").getAsString());
        assertEquals("12", time.get("userId").getAsString());
        assertEquals("device-1", time.get("deviceId").getAsString());
        // Only the signature's length is checked, not its value.
        assertEquals(32, time.get("signature").getAsString().length());
        assertEquals("HomeFragment", time.getAsJsonObject("extendParam").get("page").getAsString());

        // Counted before the call, so earlier hits on the same path do not matter.
        int before = server.count("/track/v2/oclick");
        TRACK.getHttpApi().trackOclick(
                TRACK.buildRequestBody(TRACK.buildTrackJson(new PublicParams(8, 2, 13L, null, 1L, null)))).execute();
        assertEquals(before + 1, server.count("/track/v2/oclick"));
        JsonObject click = lastReport(server, "oclick");
        assertEquals("2", click.get("skuId").getAsString());
        // A null device id and a null extend map leave both keys out of the JSON.
        assertTrue(!click.has("deviceId") && !click.has("extendParam"));
    }

    @Test
    public void noParamsBuildNoReport() {
        assertNull(TRACK.buildTrackJson(null));
        assertNull(TRACK.buildRequestBody(null));
    }
}
