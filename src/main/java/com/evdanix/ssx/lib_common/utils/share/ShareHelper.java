/*
 * Shares one image to a named ShareSDK platform. share picks the given bitmap or, when none was
 * passed, the cached poster drawable, writes it as a PNG to the cache directory and hands the file
 * path to the platform. The helper registers itself as the platform's listener. Each outcome, and
 * also a missing image or a failed save, ends in a toast posted to the main thread.
 */
package com.evdanix.ssx.lib_common.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.evdanix.ssx.R;
import com.evdanix.ssx.lib_common.AppConfig;
import com.evdanix.ssx.lib_common.utils.bitmap.BitmapCache;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 把应用的分享海报（或给定的图片）作为图片分享到一个平台（Wechat.NAME、WechatMoments.NAME、QQ.NAME、QZone.NAME），
 * 结果以 Toast 告知。海报由个人中心预先放进 BitmapCache。
 */
public class ShareHelper implements PlatformActionListener {
    private final Context context;
    private final String platformName;
    private final Bitmap image;

    /**
     * @param image 要分享的图片；null 时用应用的分享海报
     */
    public ShareHelper(Context context, String platformName, Bitmap image) {
        // Only the application context is kept; both the cache-directory file and the toasts use
        // it.
        this.context = context.getApplicationContext();
        this.platformName = platformName;
        this.image = image;
    }

    public void share(Activity activity) {
        // BitmapCache decodes the poster on demand if it is not cached yet, and returns null if it
        // cannot.
        Bitmap bitmap = image != null ? image : BitmapCache.getInstance(activity).get(R.drawable.ssx_share_bg_img);
        String path = bitmap == null ? null : saveImage(bitmap);
        // Covers both a missing image and a failed write; nothing is sent to the platform then.
        if (path == null) {
            toast("分享失败");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_IMAGE);
        params.setTitle(AppConfig.getInstance().getAppName());
        params.setImagePath(path);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(this);
        platform.share(params);
    }

    /** 图片存到缓存目录，平台按文件路径发送 */
    private String saveImage(Bitmap bitmap) {
        // The name carries the bitmap's generation id, so an unchanged bitmap reuses one file and
        // a modified one gets a new file.
        File file = new File(context.getCacheDir(), "ssx_share_" + bitmap.getGenerationId() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any write failure becomes null, which share reports as a failed share.
            return null;
        }
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        toast("分享成功");
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        toast("分享失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        toast("取消分享");
    }

    /** 平台可能在后台线程回调，Toast 放到主线程 */
    private void toast(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
