/*
 * Lazily created singleton that clears Glide's image caches: the memory cache on the calling
 * thread and the disk cache on a new background thread.
 */
package com.gardarel.diaodiaole.utils;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 图片缓存清理（Glide 的内存缓存和磁盘缓存）
 */
public class ImageCacheUtils {
    private static ImageCacheUtils instance;

    private ImageCacheUtils() {
    }

    public static synchronized ImageCacheUtils getInstance() {
        if (instance == null) {
            instance = new ImageCacheUtils();
        }
        return instance;
    }

    /**
     * 清除图片缓存：内存缓存须在主线程清除，磁盘缓存须在子线程清除
     */
    public void clearImageCache(Context context) {
        Context appContext = context.getApplicationContext();
        Glide.get(appContext).clearMemory();
        // The call returns at once; disk clearing finishes later, with no completion callback.
        new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
    }
}
