package com.example.welcome_banner;

import android.content.Context;

public class WelcomeBannerHelper {
    /** Vip users get no welcome banner from the server; the flag goes with every request. */
    public static void setVip(Context context, boolean vip) {
        WelcomeBanner.sVip = vip;
        BannerSpUtils.putBoolean(context, BannerSpUtils.VIP, vip);
    }
}
