package com.android.wondervolley.http;

import android.content.Context;

import java.io.File;

/**
 * Directories of the app's storage; subclasses name the ones to create up front.
 */
public abstract class MyBaseDirData {

    private File root;

    public MyBaseDirData(Context context) {
        // External app storage is null when it is unavailable; internal storage is used instead.
        root = context.getExternalFilesDir(null);
        if (root == null) {
            root = context.getFilesDir();
        }
        // getDirStrings runs inside this constructor, before a subclass's own fields are
        // initialised, so it must not depend on them.
        for (String dir : getDirStrings()) {
            getDir(dir);
        }
    }

    public abstract String[] getDirStrings();

    /**
     * The directory under the app's storage, created when missing.
     */
    public File getDir(String relativeDir) {
        File dir = new File(root, relativeDir);
        if (!dir.exists()) {
            // A failing mkdirs is not reported, so the returned directory may not exist.
            dir.mkdirs();
        }
        return dir;
    }
}
