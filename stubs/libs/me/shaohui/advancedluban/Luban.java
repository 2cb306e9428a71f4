// Stand-in for Advanced Luban, which no registry serves: re-encodes each picture as a smaller JPEG in the cache dir on a background thread.
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final File cacheDir;
    private final List<File> files;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Luban(Context context, List<File> files) {
        this.cacheDir = new File(context.getCacheDir(), "luban");
        this.files = new ArrayList<>(files);
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    public void launch(final OnMultiCompressListener listener) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> result = new ArrayList<>();
                try {
                    for (File file : files) {
                        result.add(compressOne(file));
                    }
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSuccess(result);
                    }
                });
            }
        }, "Luban").start();
    }

    public void clearCache() {
        File[] cached = cacheDir.listFiles();
        if (cached != null) {
            for (File file : cached) {
                file.delete();
            }
        }
    }

    private File compressOne(File file) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
        if (bitmap == null) {
            throw new IOException("cannot decode " + file);
        }
        cacheDir.mkdirs();
        File out = new File(cacheDir, System.nanoTime() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
