/*
 * Sets the banner flag to false in BannerSpUtils, then reports whether BannerStore currently holds
 * a banner.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.content.Context;

import com.example.welcome_banner.BannerSpUtils;
import com.example.welcome_banner.BannerStore;

public class WelcomeBannerChecker {
    public static boolean isBannerShown(Context context, boolean hasLogin) {
        BannerSpUtils.putBoolean(context, BannerSpUtils.BANNER_KEY, false);
        return BannerStore.getBanner(context) != null;
    }
}
