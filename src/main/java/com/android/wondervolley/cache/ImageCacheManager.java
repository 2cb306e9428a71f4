/*
 * Process-wide bitmap cache for Volley's ImageLoader, keyed by url. The single instance is built
 * eagerly, but its LruCache is created only by the first init call, sized in kilobytes; until then
 * getBitmap returns null and putBitmap drops the bitmap.
 */
package com.android.wondervolley.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * The shared bitmap cache for Volley's ImageLoader: a memory LRU of an eighth of the heap.
 */
public class ImageCacheManager implements ImageLoader.ImageCache {

    private static ImageCacheManager instance = new ImageCacheManager();

    private LruCache<String, Bitmap> bitmapCache;

    private ImageCacheManager() {
    }

    public static ImageCacheManager getInstance() {
        return instance;
    }

    public void init(Context context, String cacheName) {
        if (bitmapCache == null) {
            // The budget is an eighth of the VM's maximum heap in KB; for example, a 256 MB heap
            // is 262144 KB, which gives 32768 KB.
            int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
            bitmapCache = new LruCache<String, Bitmap>(maxKb) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // Entries are weighed in KB to match maxKb, so the LRU evicts by bitmap memory
                    // rather than by count.
                    return bitmap.getByteCount() / 1024;
                }
            };
            Log.d("ImageCacheManager", "== init " + cacheName + " cache of " + maxKb + " KB");
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        return bitmapCache == null ? null : bitmapCache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        if (bitmapCache != null) {
            bitmapCache.put(url, bitmap);
        }
    }
}
