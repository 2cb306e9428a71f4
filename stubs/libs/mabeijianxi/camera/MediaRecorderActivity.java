// Stand-in for small-video-record's MediaRecorderActivity, which no registry serves: recording is a camera device's part, so nothing is started.
package mabeijianxi.camera;

import android.app.Activity;

import mabeijianxi.camera.model.MediaRecorderConfig;

public class MediaRecorderActivity {

    public static void goSmallVideoRecorder(Activity activity, String overGoActivityName, MediaRecorderConfig config) {
    }
}
