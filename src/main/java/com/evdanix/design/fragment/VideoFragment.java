/*
 * Adds ImmersionBar status and navigation bar styling to a TSpeakFragmentNew-based video screen.
 * Each visibility and lifecycle callback first runs the superclass version and then passes the
 * same argument to a SimpleImmersionProxy. The proxy uses these calls to decide when to apply the
 * setup in initImmersionBar.
 */
package com.evdanix.design.fragment;

import android.content.res.Configuration;
import android.os.Bundle;

import com.evdanix.wulivideo.ui.tspeak.TSpeakFragmentNew;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionOwner;
import com.gyf.immersionbar.components.SimpleImmersionProxy;

public class VideoFragment extends TSpeakFragmentNew implements SimpleImmersionOwner {

    /**
     * Built with this fragment as owner, so the proxy can call back into immersionBarEnabled and
     * initImmersionBar.
     */
    private SimpleImmersionProxy immersionProxy = new SimpleImmersionProxy(this);

    // 配置沉浸式状态栏
    @Override
    public void initImmersionBar() {
        // Both bars stay visible and the layout is not full screen, while the status bar text
        // stays light and the navigation icons are dark.
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(false).navigationBarDarkIcon(true, 0.2f).transparentStatusBar().fullScreen(false).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        immersionProxy.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        immersionProxy.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        immersionProxy.onHiddenChanged(hidden);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        immersionProxy.onConfigurationChanged(newConfig);
    }

}
