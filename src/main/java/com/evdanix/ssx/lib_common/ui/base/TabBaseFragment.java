/*
 * Gives bottom-tab fragments three empty hooks for subclasses to override, each receiving the tab
 * index.
 */
package com.evdanix.ssx.lib_common.ui.base;

/**
 * 主页底部标签页的 Fragment：切入本标签 onTabEnter，离开 onTabExit，已在本标签时再次显示 onTabReenter。
 */
public abstract class TabBaseFragment extends BaseFragment {
    public void onTabEnter(int index) {
    }

    public void onTabExit(int index) {
    }

    public void onTabReenter(int index) {
    }
}
