/*
 * Makes and finds image files for uploads in a directory on external storage. imageDir creates the
 * directory on demand and returns null when storage is not mounted. getAvatarPath and
 * writhToSDcard name new files with the current time, writeToSdcard writes through save, and
 * getRealFilePath turns a picked uri into a path. The remaining methods pull a video frame and
 * empty a directory tree.
 */
package com.live.edu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picture files for uploads, kept under <external storage>/live/image/.
 */
public class UploadImageUtils {

    private static File imageDir() {
        // When external storage is not mounted there is no directory, and callers turn this into
        // "" or null.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "live/image");
        // The result of mkdirs is not checked, so an existing directory is fine, and a directory
        // that could not be made shows up only when a file is written.
        dir.mkdirs();
        return dir;
    }

    /**
     * A new file path for the camera's avatar picture; "" without external storage.
     */
    public static String getAvatarPath(Context context) {
        File dir = imageDir();
        // The name carries the time in ms, so two calls in the same millisecond give the same
        // path.
        return dir == null ? "" : new File(dir, "avatar_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }

    /**
     * Writes bitmap (when given) to path as JPEG, at quality 80 when compress is set. Returns path
     * when a file is there, "" otherwise.
     */
    public static String writeToSdcard(boolean compress, Bitmap bitmap, Context context, String path) {
        if (path == null) {
            return "";
        }
        // A null bitmap writes nothing and only checks the path. For example, compress true with a
        // bitmap saves at quality 80, and if save fails the result is "".
        if (bitmap != null && !save(bitmap, new File(path), compress ? 80 : 100)) {
            return "";
        }
        // The file must exist afterwards, so a path with no file and no bitmap gives "".
        return new File(path).exists() ? path : "";
    }

    /**
     * Saves a video thumbnail as JPEG and returns its path; null without external storage or
     * bitmap.
     */
    public static String writhToSDcard(Context context, Bitmap bitmap) throws IOException {
        File dir = imageDir();
        if (dir == null || bitmap == null) {
            return null;
        }
        File file = new File(dir, "thumb_" + System.currentTimeMillis() + ".jpg");
        // The stream is closed in finally, so an exception still closes it and then reaches the
        // caller.
        FileOutputStream out = new FileOutputStream(file);
        try {
            // The boolean that compress returns is not checked, so the path comes back even if no
            // image was written.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file.getAbsolutePath();
    }

    private static boolean save(Bitmap bitmap, File file, int quality) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The result is compress's own success flag. A stream that cannot be opened lands in
            // the catch and gives false.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            LogUtil.e("UploadImageUtils", "save " + file + ": " + e);
            return false;
        } finally {
            if (out != null) {
                // A failure to close is ignored, so it never replaces the result already returned.
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The file path behind a file:// or content:// uri.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A uri with no scheme is treated like a file uri, and its path is returned as it is.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is asked for. Any other scheme, or a row without that column,
            // leaves path null.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was found.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * The first frame of a video file, or null.
     */
    public static Bitmap getVideoThumb2(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // A bad path or unreadable file throws here, and null is returned.
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            LogUtil.e("UploadImageUtils", "thumbnail of " + videoPath + ": " + e);
            return null;
        } finally {
            try {
                // release runs in finally on both success and failure. A failure to release is
                // ignored.
                retriever.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Deletes every file under a directory; the directories stay.
     */
    public static void deleteAllFiles(String dirPath) {
        // listFiles gives null when the path is not a directory or cannot be read, and then
        // nothing is deleted.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Subdirectories are emptied recursively but are not deleted, so the directory
                // tree stays.
                deleteAllFiles(file.getAbsolutePath());
            } else {
                // The result of delete is not checked, so a file that cannot be deleted is
                // skipped.
                file.delete();
            }
        }
    }
}
