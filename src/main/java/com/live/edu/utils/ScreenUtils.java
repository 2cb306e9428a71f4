package com.live.edu.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion from the system display metrics. The size is the phone's upright
 * (portrait) one whatever the rotation: callers swap it themselves for landscape.
 */
public class ScreenUtils {

    public static int getScreenW() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        // min and max keep portrait values: a 1920×1080 landscape display still gives W 1080 and H
        // 1920.
        return Math.min(m.widthPixels, m.heightPixels);
    }

    public static int getScreenH() {
        DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        return Math.max(m.widthPixels, m.heightPixels);
    }

    public static int dp2px(float dp) {
        // +0.5f rounds to nearest, so 10 dp at density 2.75 is 27.5 and becomes 28 px. System
        // density is used, not any app override.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
