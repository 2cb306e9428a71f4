package com.ixvevik.player.loader;

import android.content.Context;

import com.ixvevik.player.MGLogUtil.MGLog;

import java.io.File;

/**
 * Loads the player's native libraries from a given folder instead of the library path.
 */
public class LibraryManager {
    private static final String TAG = "LibraryManager";
    private static LibraryManager instance = null;

    private LibraryManager() {
    }

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized LibraryManager getInstance() {
        if (instance == null) {
            instance = new LibraryManager();
        }
        return instance;
    }

    /**
     * Loads ffmpeg, sdl and player, in the order MGMediaFactory uses, from the folder path; a null
     * path means the app's own native library folder. Returns false if one of them fails.
     */
    public boolean loadLibrary(String path, Context context) {
        String dir = path != null ? path : context.getApplicationInfo().nativeLibraryDir;
        try {
            // Loaded one at a time in this order. A failure ends the loop, and the libraries
            // already loaded stay loaded.
            for (String name : new String[]{"ffmpeg", "sdl", "player"}) {
                // mapLibraryName adds the platform prefix and suffix, e.g. "sdl" becomes
                // "libsdl.so" on Android.
                System.load(new File(dir, System.mapLibraryName(name)).getAbsolutePath());
            }
            return true;
        } catch (UnsatisfiedLinkError | SecurityException e) {
            MGLog.e(TAG, "loadLibrary from " + dir + " failed: " + e);
            return false;
        }
    }
}
