/*
 * Null-object front for PthInterface. Until setPthImpl supplies an implementation, every void call
 * is a no-op and createHomeFragment returns a blank Fragment. Calls made before the implementation
 * is set are dropped, not queued, so set it first.
 */
package com.evdanix.ssx.lib_common.ssx.pth;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * 普通话模块的入口：有实现时转给它，没有时各调用什么也不做，首页为空白 Fragment。
 */
public class PthManager {
    /**
     * Not volatile or synchronized, so set it on the thread that later makes the calls.
     */
    private PthInterface pthImpl;

    /**
     * Passing null detaches the implementation and returns every call to no-op behaviour.
     */
    public void setPthImpl(PthInterface pthImpl) {
        this.pthImpl = pthImpl;
    }

    public void init() {
        if (pthImpl != null) pthImpl.init();
    }

    public Fragment createHomeFragment(Bundle params) {
        // Never returns null when no implementation is set, so callers can add the result
        // directly.
        return pthImpl != null ? pthImpl.createHomeFragment(params) : new Fragment();
    }

    public void initData(Context context) {
        if (pthImpl != null) pthImpl.initData(context);
    }

    public void prepareHome() {
        if (pthImpl != null) pthImpl.prepareHome();
    }

    public void onShow() {
        if (pthImpl != null) pthImpl.onShow();
    }

    public void onHomeShown(Context context) {
        if (pthImpl != null) pthImpl.onHomeShown(context);
    }

    public void refreshData() {
        if (pthImpl != null) pthImpl.refreshData();
    }

    public void refreshViews() {
        if (pthImpl != null) pthImpl.refreshViews();
    }

    public void refreshLoginState() {
        if (pthImpl != null) pthImpl.refreshLoginState();
    }

    public void onBookPaid(Context context) {
        if (pthImpl != null) pthImpl.onBookPaid(context);
    }
}
