/*
 * Static overloads that pass straight to Glide.with, so the caller's choice of context, activity,
 * fragment or view decides which lifecycle the requests follow. The returned RequestManager
 * carries the rest of the chain.
 */
package com.evdanix.ssx.lib_common;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 入口（GlideApp 的形式）：with(..) 返回请求管理器，调用方接着 load(..).placeholder(..).into(..)。
 */
public final class ImageLoader {
    /**
     * Static use only; never instantiated.
     */
    private ImageLoader() {
    }

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return Glide.with(activity);
    }

    public static RequestManager with(Fragment fragment) {
        return Glide.with(fragment);
    }

    public static RequestManager with(View view) {
        return Glide.with(view);
    }
}
