/*
 * Keeps process-wide in-memory caches of JSON strings and of bitmaps, both keyed by string,
 * reached through one shared instance that getInstance creates on its first call.
 */
package com.weltario.play.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

public class NutsBitmapLruCache {
    private static NutsBitmapLruCache lrucache;
    /**
     * LruCache's default sizeOf counts each entry as 1, so these limits are entry counts
     * (1,048,576 strings and 2,097,152 bitmaps), not bytes.
     */
    private LruCache<String, String> mJsonCache = new LruCache<>(1024 * 1024);
    private LruCache<String, Bitmap> mBitmapCache = new LruCache<>(2 * 1024 * 1024);

    public static NutsBitmapLruCache getInstance() {
        if (lrucache == null) {
            lrucache = new NutsBitmapLruCache();
        }
        return lrucache;
    }

    /**
     * Only reads the cache: a miss or a null url gives null.
     */
    public Bitmap getImg(String url) {
        return getBitmapLruCache(url);
    }

    public void downloadImg(final String url) {
    }

    public void addJsonLruCache(String key, String value) {
        mJsonCache.put(key, value);
    }

    private void addBitmapLruCache(String TAG, Bitmap value) {
        mBitmapCache.put(TAG, value);
    }

    public String getJsonLruCache(String key) {
        return mJsonCache.get(key);
    }

    /**
     * The null check matters because LruCache.get throws on a null key.
     */
    private Bitmap getBitmapLruCache(String TAG) {
        if (TAG != null) {
            return mBitmapCache.get(TAG);
        }
        return null;
    }
}
