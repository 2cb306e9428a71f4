/*
 * Keeps objects on disk by key. save writes a value with Java serialization into one file per key
 * under cacheDir, and load reads it back; contains, remove and clear work on the same files, and
 * every key reaches a file name through fileFor. The public methods are synchronized on the
 * instance, so a read never overlaps a write or a trim. After each save, trim deletes the files
 * with the oldest modification times until the directory totals at most maxBytes.
 */
package com.android.wondervolley.cache;

import android.util.Log;

import com.live.edu.utils.MD5Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Disk store behind GuavaCache: one serialized file per key (named by the key's MD5) in cacheDir,
 * the oldest files dropped once the directory grows past maxBytes.
 */
public class HttpCacheLoder {

    private static final String TAG = "HttpCacheLoder";

    private final File cacheDir;
    private final long maxBytes;

    public HttpCacheLoder(File cacheDir, long maxBytes) throws IOException {
        // The directory is created here, and an IOException is thrown if that fails, so the later
        // methods can assume cacheDir exists.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create cache dir " + cacheDir);
        }
        this.cacheDir = cacheDir;
        this.maxBytes = maxBytes;
    }

    public synchronized Object load(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            Log.d(TAG, "== fail to read cache " + file, e);
            file.delete();
            return null;
        } finally {
            close(in);
        }
    }

    public synchronized void save(String key, Object value) {
        File file = fileFor(key);
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(value);
        } catch (IOException e) {
            Log.d(TAG, "== fail to write cache " + file, e);
            // A failed write may leave a partial file, and deleting it keeps load from meeting it
            // later.
            file.delete();
        } finally {
            close(out);
        }
        // Trim runs even after a failed write, and it counts the file just written along with the
        // others.
        trim();
    }

    public synchronized boolean contains(String key) {
        return fileFor(key).exists();
    }

    public synchronized void remove(String key) {
        fileFor(key).delete();
    }

    public synchronized void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void trim() {
        File[] files = cacheDir.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        if (size <= maxBytes) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Files are dropped oldest first until the total fits. With maxBytes 100 and files of 40
        // (oldest), 30 and 50 bytes, the total is 120; deleting the 40-byte file leaves 80 and the
        // loop stops.
        for (File file : files) {
            if (size <= maxBytes) {
                break;
            }
            size -= file.length();
            file.delete();
        }
    }

    private File fileFor(String key) {
        return new File(cacheDir, MD5Utils.getMD5String(key));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
