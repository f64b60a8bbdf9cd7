// Stand-in for the Meiqia customer-service SDK (not served): keeps the app's image loader and shows images through it.
package com.meiqia.meiqiasdk.imageloader;

import android.widget.ImageView;

public class MQImage {
    private static MQImageLoader imageLoader;

    public static void setImageLoader(MQImageLoader loader) {
        imageLoader = loader;
    }

    public static MQImageLoader getImageLoader() {
        return imageLoader;
    }

    public static void displayImage(ImageView imageView, String path) {
        if (imageLoader != null) imageLoader.displayImage(imageView, path);
    }
}
