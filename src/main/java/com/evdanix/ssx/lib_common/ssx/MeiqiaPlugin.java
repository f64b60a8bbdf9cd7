/*
 * The Meiqia SDK calls displayImage for images in its customer-service screens. Glide loads the
 * path into the view and ties the request to that view.
 */
package com.evdanix.ssx.lib_common.ssx;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;

/**
 * 美洽客服界面的图片加载（Glide）。
 */
public class MeiqiaPlugin implements MQImageLoader {
    @Override
    public void displayImage(ImageView imageView, String path) {
        Glide.with(imageView).load(path).into(imageView);
    }
}
