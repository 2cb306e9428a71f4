// Stand-in for small-video-record's VCamera, which no registry serves: a camera device's part, so it only keeps the settings.
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {

    private static String videoCachePath;
    private static boolean debugMode;

    public static void setVideoCachePath(String path) {
        videoCachePath = path;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void initialize(Context context) {
    }
}
