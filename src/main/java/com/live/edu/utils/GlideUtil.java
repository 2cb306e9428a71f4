/*
 * Puts images into ImageViews from a resource, a local file or an HTTP address, keeping decoded
 * bitmaps in a process-wide LRU cache. Every public method ends in show or showResource. show
 * clears the view's pending request, applies the placeholder, and uses a cached bitmap at once if
 * there is one. Otherwise it records the url in PENDING and decodes on a three-thread pool, caches
 * the result and posts it to the main looper, where it is set only if the view still waits for
 * that url. CACHE and PENDING are shared by all views, and PENDING is only touched inside blocks
 * synchronized on itself.
 */
package com.live.edu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import com.live.edu.common.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Image loading without Glide: the placeholder is shown at once, the picture is read from the disk
 * (a path or file:// URI) or fetched on a background thread and posted to the ImageView; radius
 * (dp) rounds the corners.
 */
public class GlideUtil {

    /**
     * Sized in bytes: an eighth of the heap.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            // Counts each bitmap by its bytes so the limit above is in bytes; e.g. a 1000 by 1000
            // bitmap at 4 bytes a pixel uses 4,000,000 of it.
            return bitmap.getByteCount();
        }
    };
    /**
     * The url each ImageView waits for, so a recycled row does not get an older row's picture.
     */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
    /**
     * Three worker threads run fetches, so a fourth request waits in the queue; as daemon threads
     * they do not keep the JVM running.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GlideUtil");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * A placeholder or radius of 0 means none; each String overload ends in show and each
     * resource-id overload in showResource.
     */
    public static void load(Context context, String url, ImageView imageView) {
        show(context, url, 0, 0, imageView);
    }

    public static void load(Context context, int resId, ImageView imageView) {
        showResource(context, resId, 0, imageView);
    }

    public static void load(Context context, String url, int placeholder, ImageView imageView) {
        show(context, url, placeholder, 0, imageView);
    }

    public static void load(Context context, Fragment fragment, String url, int placeholder, ImageView imageView) {
        show(context, url, placeholder, 0, imageView);
    }

    public static void loadF(Context context, String url, int placeholder, ImageView imageView) {
        show(context, url, placeholder, 0, imageView);
    }

    public static void loadRound(Context context, String url, int radius, ImageView imageView) {
        show(context, url, 0, radius, imageView);
    }

    public static void loadRound(Context context, int resId, int radius, ImageView imageView) {
        showResource(context, resId, radius, imageView);
    }

    public static void loadRound(Context context, String url, int placeholder, int radius, ImageView imageView) {
        show(context, url, placeholder, radius, imageView);
    }

    private static void showResource(Context context, int resId, int radius, ImageView imageView) {
        if (imageView == null) {
            return;
        }
        // Dropping the pending url makes a fetch still running for this view discard its result
        // instead of replacing this resource.
        synchronized (PENDING) {
            PENDING.remove(imageView);
        }
        if (radius > 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(imageView.getResources(), resId);
            // A resource that can't be decoded as a bitmap falls through and is shown unrounded.
            if (bitmap != null) {
                setBitmap(imageView, bitmap, radius);
                return;
            }
        }
        imageView.setImageResource(resId);
    }

    private static void show(Context context, final String url, int placeholder, final int radius, final ImageView imageView) {
        if (imageView == null) {
            return;
        }
        synchronized (PENDING) {
            PENDING.remove(imageView);
        }
        // Applied before the cache check, so a cache hit replaces the placeholder within the same
        // call.
        if (placeholder != 0) {
            showResource(context, placeholder, radius, imageView);
        }
        // With no url the view keeps the placeholder, or with placeholder 0 whatever it showed
        // before.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            setBitmap(imageView, cached, radius);
            return;
        }
        synchronized (PENDING) {
            // A later call for this view overwrites this entry, which is how an older fetch learns
            // that its result is stale.
            PENDING.put(imageView, url);
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                // A failed load changes nothing on screen and caches nothing.
                if (bitmap == null) {
                    return;
                }
                // Cached before the staleness check, so even a result no view wants still serves
                // the next request for that url.
                CACHE.put(url, bitmap);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (PENDING) {
                            // E.g. a view asks for a, then is reused for b: when a arrives PENDING
                            // holds b, so a is dropped.
                            if (!url.equals(PENDING.get(imageView))) {
                                return;
                            }
                            PENDING.remove(imageView);
                        }
                        setBitmap(imageView, bitmap, radius);
                    }
                });
            }
        });
    }

    private static Bitmap fetch(String url) {
        if (url.startsWith("/") || url.startsWith("file://")) {
            return BitmapFactory.decodeFile(url.startsWith("/") ? url : Uri.parse(url).getPath());
        }
        HttpURLConnection connection = null;
        try {
            // The url is passed through Config.url before opening; connecting may take up to 10 s
            // and each read up to 15 s.
            connection = (HttpURLConnection) new URL(Config.url(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it can't decode, which the caller treats like
                // a failed fetch.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // Any exception, such as a timeout or a malformed address, is logged and turned into
            // null.
            LogUtil.e("GlideUtil", "load failed: " + url + " " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void setBitmap(ImageView imageView, Bitmap bitmap, int radius) {
        if (radius > 0) {
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(imageView.getResources(), bitmap);
            // Radius is in dp: e.g. 8 at a density of 2.0 gives 16 px corners.
            drawable.setCornerRadius(radius * imageView.getResources().getDisplayMetrics().density);
            imageView.setImageDrawable(drawable);
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }
}
