// Stand-in for the wd.android util library's EnvironmentInfo, which no registry serves: storage state and the disk cache dir.
package wd.android.util.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class EnvironmentInfo {

    public static boolean isExternalStorageUsable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    // The app's external cache dir when external storage is mounted, else its internal cache dir.
    public static File getDiskCacheDir(Context context, String uniqueName) {
        File cacheDir = null;
        if (isExternalStorageUsable()) {
            cacheDir = context.getExternalCacheDir();
        }
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        return new File(cacheDir, uniqueName);
    }
}
