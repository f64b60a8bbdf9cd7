/*
 * Keeps decoded drawable bitmaps in a process-wide LRU cache keyed by resource id. preload queues
 * a decode on one background thread; get serves from the cache or decodes on the calling thread
 * and stores the result, so both paths fill the same cache.
 */
package com.evdanix.ssx.lib_common.utils.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片资源的内存缓存（按资源 id）：preload 在后台解码放入缓存，get 取缓存或当场解码。
 * 容量为可用内存的 1/8。
 */
public class BitmapCache {
    private static volatile BitmapCache instance;

    private final Context context;
    private final ExecutorService loader = Executors.newSingleThreadExecutor();
    /**
     * The limit is in bytes because sizeOf reports each bitmap's byte count; a 256 MB heap limit
     * gives a 32 MB cache, and least recently used entries are evicted beyond it.
     */
    private final LruCache<Integer, Bitmap> cache = new LruCache<Integer, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(Integer key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private BitmapCache(Context context) {
        // Only the application context is kept, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static BitmapCache getInstance(Context context) {
        if (instance == null) {
            synchronized (BitmapCache.class) {
                if (instance == null) {
                    instance = new BitmapCache(context);
                }
            }
        }
        return instance;
    }

    public void preload(Context context, final int resId) {
        if (cache.get(resId) != null) return;
        loader.execute(new Runnable() {
            @Override
            public void run() {
                get(resId);
            }
        });
    }

    /** 缓存里的图，没有时解码并缓存；资源无法解码时为 null */
    public Bitmap get(int resId) {
        Bitmap bitmap = cache.get(resId);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
            // A failed decode is not cached, so each later get tries again.
            if (bitmap != null) cache.put(resId, bitmap);
        }
        return bitmap;
    }
}
