// Stand-in for small-video-record's DeviceUtils, which no registry serves: tells a ZTE device by its maker.
package mabeijianxi.camera.util;

import android.os.Build;

public class DeviceUtils {

    public static boolean isZte() {
        return "ZTE".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
