/*
 * Contract for the pluggable pth module. PthManager forwards each call to it, and the host decides
 * when each call happens.
 */
package com.evdanix.ssx.lib_common.ssx.pth;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 普通话（pth）模块的实现，由应用类型 8 的宿主通过反射加载。
 */
public interface PthInterface {
    void init();

    /**
     * Whatever Fragment the implementation returns is passed back by PthManager as is.
     */
    Fragment createHomeFragment(Bundle params);

    void initData(Context context);

    void prepareHome();

    void onShow();

    void onHomeShown(Context context);

    void refreshData();

    void refreshViews();

    void refreshLoginState();

    void onBookPaid(Context context);
}
