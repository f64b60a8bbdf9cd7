/*
 * Checks the video module's bridge, reached through BridgeLoader's proxy, after sign-in and the
 * app's init. The init passes the host's user to ExportConfigManager. The test saves a last
 * request time and reads it back, then asks the server for the count of newer videos and compares
 * it with a count taken from the server's own list. Finally it checks that clearing the bridge's
 * data empties the comment cache.
 */
package com.evdanix.wulivideo.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evdanix.ssx.TestApp;
import com.evdanix.tool_core.net.BaseModel;
import com.evdanix.tool_core.net.MVPModelCallbacks;
import com.evdanix.wulivideo.VideoScreens;
import com.evdanix.wulivideo.core.manager.CommentCache;
import com.evdanix.wulivideo.entity.TSpeakRemarkEntity;
import com.evdanix.wulivideo_export.bridge.BridgeLoader;
import com.evdanix.wulivideo_export.entity.NumResultEntity;
import com.evdanix.wulivideo_export.proxy.WulivideoExportApi;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class BridgingHelperTest {

    @Before
    public void signedOut() {
        VideoScreens.signOut();
    }

    /** Through the bridge the host's user reaches the module, the hot count comes from the server, the last request time is kept, data is cleared. */
    @Test
    public void bridgeCountsNewVideosKeepsTimeAndClears() {
        TestApp.signIn("13800000001", "secret1");
        VideoScreens.initApp(); // the app's init hands its VideoInfoProvider to initSmallVideo
        // 12 is the test server's id for the signed-in account, now seen by the module.
        assertEquals(12, ExportConfigManager.getInstance().getUserId());
        WulivideoExportApi bridge = BridgeLoader.getProxy();
        int sku = ExportConfigManager.getInstance().getSkuId();
        long since = 1797200000000L;
        // The time is stored per sku and read back unchanged.
        bridge.saveLastRequestTime(sku, since);
        assertEquals(since, bridge.getLastRequestTime(sku));
        AtomicReference<NumResultEntity> hot = new AtomicReference<>();
        // Only success stores a result; a failure leaves it null, so the wait below does not end.
        bridge.refreshRedRot(sku, bridge.getLastRequestTime(sku), new MVPModelCallbacks<NumResultEntity>() {
            @Override public void onSuccess(NumResultEntity data) { hot.set(data); }
            @Override public void onException(BaseModel<NumResultEntity> model) { }
            @Override public void onError(Throwable e) { }
        });
        TestApp.waitFor("hot count", () -> hot.get() != null);
        // The expected count uses the same rule: same sku and a createTime strictly after the
        // saved time.
        int newer = 0;
        for (JsonElement v : TestApp.server().list("smallVideos")) {
            if (v.getAsJsonObject().get("sku").getAsInt() == sku && v.getAsJsonObject().get("createTime").getAsLong() > since) newer++;
        }
        assertEquals(newer, hot.get().getNum());

        // The cache is seeded so that clearing has an entry to remove; an empty bean is enough.
        CommentCache.getInstance().addComment("1401", new TSpeakRemarkEntity.CommentsBean());
        bridge.clearTSpeakData();
        // After clearing, the cache holds nothing for the video, not even an empty list.
        assertNull(CommentCache.getInstance().getComments("1401"));
    }
}
