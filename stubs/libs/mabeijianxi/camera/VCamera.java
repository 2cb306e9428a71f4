// Stand-in for small-video-record's VCamera, which no registry serves: a camera device's part, so it does nothing.
package mabeijianxi.camera;

import android.content.Context;

public class VCamera {

    public static void setVideoCachePath(String path) {
    }

    public static void setDebugMode(boolean enable) {
    }

    public static void initialize(Context context) {
    }
}
