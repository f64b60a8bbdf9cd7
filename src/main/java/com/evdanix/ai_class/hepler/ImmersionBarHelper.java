/*
 * Applies preset status-bar and navigation-bar styles to a caller-supplied ImmersionBar. Each
 * method does nothing when given null, chains its settings and calls init() to apply them.
 */
package com.evdanix.ai_class.hepler;

import com.evdanix.ai_class.R;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 设置状态栏帮助类
 */
public class ImmersionBarHelper {

    //班级模块tab页面状态栏
    public static void setTabFragmentStatusBar(ImmersionBar immersionBar) {
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.white)
                    .hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * Light status-bar text over a transparent bar, with no change to bar visibility.
     */
    public static void setMeTabFragmentStatusBar(ImmersionBar immersionBar) {
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .init();
        }
    }

    /**
     * Dark status-bar text, with the status and navigation bars both painted the given color and
     * shown.
     */
    public static void setClassTabTipStatusBar(ImmersionBar immersionBar, int color) {
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(true)
                    .statusBarColor(color)
                    .navigationBarColor(color)
                    .hideBar(BarHide.FLAG_SHOW_BAR).init();
        }
    }

    /**
     * Hides only the status bar and sets its text light.
     */
    public static void hidenStatusBar(ImmersionBar immersionBar) {
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(false)
                    .hideBar(BarHide.FLAG_HIDE_STATUS_BAR)
                    .init();
        }
    }

    /**
     * Shows the bars again with a transparent status bar and light text.
     */
    public static void showStatusBar(ImmersionBar immersionBar){
        if (immersionBar != null) {
            immersionBar

                    .statusBarDarkFont(false)
                    .transparentStatusBar()
                    .hideBar(BarHide.FLAG_SHOW_BAR)
                    .init();
        }
    }
}
