package com.evdanix.tool_core.helper;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into ImageViews with Glide: a URL, a resource id, or any model Glide accepts.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, Object model) {
        if (view == null) {
            return;
        }
        Glide.with(view).load(model).into(view);
    }

    public static void load(ImageView view, String url) {
        loadImage(view, url);
    }

    public static void load(ImageView view, int resId) {
        loadImage(view, resId);
    }

    public static void loadUrl(ImageView view, String url) {
        loadImage(view, url);
    }

    public static void loadResource(ImageView view, int resId) {
        loadImage(view, resId);
    }
}
