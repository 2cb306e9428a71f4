/*
 * Loads the native libraries once and hands out player and downloader objects. loadLibraries runs
 * under the class lock and loads ffmpeg, then sdl, then player, through a PathListener that
 * defaults to System.loadLibrary. It sets initialized only after all three loads return, so if a
 * load throws, the next call starts again from ffmpeg. getPlayer calls initSDK before building the
 * player, while getDownloader does not load anything.
 */
package com.ixvevik.player;

import android.content.Context;

import com.ixvevik.player.loader.LibraryManager;

public class MGMediaFactory {
    @SuppressWarnings("unused")
    private final static String TAG = "MGMediaFactory";

    /**
     * Holds the result of the last initLibrary call. It is separate from the initialized flag that
     * loadLibraries uses.
     */
    private static boolean loaded = false;
    
    private static final PathListener DEFAULT_LOADER = new PathListener() {
        @Override
        public void onPathReady(String path) throws UnsatisfiedLinkError, SecurityException {
            // System.loadLibrary turns the short name into the platform library file name, such as
            // libffmpeg.so on Android.
            System.loadLibrary(path);
        }
    };

    /**
     * volatile so other threads see the update made inside the synchronized block.
     */
    private static volatile boolean initialized = false;
    
    private MGMediaFactory() {
    }
    
    private static void loadLibraries(PathListener files) {
        synchronized(MGMediaFactory.class) {
            if (!initialized) {
                // A null listener falls back to DEFAULT_LOADER.
                PathListener loader = files != null ? files : DEFAULT_LOADER;
                loader.onPathReady("ffmpeg");
                loader.onPathReady("sdl");
                loader.onPathReady("player");
                initialized = true;
            }
        }
    }
    
    

    private static boolean initLibrary(String path, Context context){
    	loaded = LibraryManager.getInstance().loadLibrary(path, context);
    	return loaded;
    }

    public static IMGDlManager getDownloader(Context context) {
        // Returns what MGDlManagerImpl.getInstance gives for the context, without loading the
        // native libraries first.
        return MGDlManagerImpl.getInstance(context);
    }

    @Deprecated
	public static IMGPlayer getPlayer(Context context) throws Exception {
	   // Loads the native libraries before MGMediaPlayer is constructed. Calls after the first one
	   // find initialized already set and load nothing.
	   initSDK();
	   return new MGMediaPlayer(context);
    }

    public static void initSDK() {
        // Passes DEFAULT_LOADER explicitly, so the null fallback in loadLibraries is not used on
        // this path.
        loadLibraries(DEFAULT_LOADER);
    }
}
