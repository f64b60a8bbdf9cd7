// Stand-in for the Meiqia customer-service SDK (not served): how the SDK's chat screens load images (the app supplies it).
package com.meiqia.meiqiasdk.imageloader;

import android.widget.ImageView;

public interface MQImageLoader {
    void displayImage(ImageView imageView, String path);
}
