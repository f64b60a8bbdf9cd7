package com.evdanix.v2tongji.activitytrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evdanix.ssx.TestApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ActivityViewingHoursTest {
    private static final ActivityViewingHours.ActivityViewingHoursCompanion TRACK = ActivityViewingHours.ActivityViewingHoursCompanion;


    /** The last report of this kind the server stored. */
    private static JsonObject lastReport(ApiServer server, String kind) {
        JsonArray all = server.list("tracking");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString())) return o.getAsJsonObject("value");
        }
        return null;
    }

    @Test
    public void pageTimeAndClickReportsReachTheServerSigned() throws Exception {
        ApiServer server = TestApp.server();
        PublicParams params = new PublicParams(8, 1, 12L, "device-1", 1700000000000L,
                Collections.<String, Object>singletonMap("page", "HomeFragment"));

        TRACK.getHttpApi().trackActivityTime(
                TRACK.buildRequestBody(TRACK.buildTrackJson(params))).execute();
        JsonObject time = lastReport(server, "activityTime");
        assertEquals("1", time.get("skuId").getAsString());
        assertEquals("12", time.get("userId").getAsString());
        assertEquals("device-1", time.get("deviceId").getAsString());
        assertEquals(32, time.get("signature").getAsString().length());
        assertEquals("HomeFragment", time.getAsJsonObject("extendParam").get("page").getAsString());

        int before = server.count("/track/v2/oclick");
        TRACK.getHttpApi().trackOclick(
                TRACK.buildRequestBody(TRACK.buildTrackJson(new PublicParams(8, 2, 13L, null, 1L, null)))).execute();
        assertEquals(before + 1, server.count("/track/v2/oclick"));
        JsonObject click = lastReport(server, "oclick");
        assertEquals("2", click.get("skuId").getAsString());
        assertTrue(!click.has("deviceId") && !click.has("extendParam"));
    }

    @Test
    public void noParamsBuildNoReport() {
        assertNull(TRACK.buildTrackJson(null));
        assertNull(TRACK.buildRequestBody(null));
    }
}
