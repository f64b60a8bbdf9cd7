/*
 * Taps each share row of the share screen in turn. Each tap must give a success toast and exactly
 * one new entry in ShareSDK's shared list, naming the matching platform. Cancel must then finish
 * the screen.
 */
package com.evdanix.ssx.app_ssx.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdanix.ssx.R;
import com.evdanix.ssx.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.sharesdk.framework.ShareSDK;

@RunWith(RobolectricTestRunner.class)
public class SSXShareActivityTest {

    @Test
    public void eachPlatformReportsSuccess() {
        SSXShareActivity share = Robolectric.buildActivity(SSXShareActivity.class).setup().get();
        int[] rows = {R.id.ssx_tv_wechat, R.id.ssx_tv_wx_friend, R.id.ssx_tv_qq, R.id.ssx_tv_qq_space};
        String[] platforms = {"Wechat", "WechatMoments", "QQ", "QZone"};
        for (int i = 0; i < rows.length; i++) {
            // The size is counted and old toasts are cleared before the tap, so the checks below
            // see only this tap's result.
            int before = ShareSDK.getShared().size();
            ShadowToast.reset();
            share.findViewById(rows[i]).performClick();
            TestApp.waitFor("the share result", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
            List<String> shared = ShareSDK.getShared();
            assertEquals(before + 1, shared.size());
            // The new entry is at index before and starts with the platform name and a space; the
            // third row, for example, must give an entry starting with "QQ ".
            assertTrue(shared.get(before).startsWith(platforms[i] + " "));
        }
        share.findViewById(R.id.ssx_tv_share_cancel).performClick();
        assertTrue(share.isFinishing());
    }
}
