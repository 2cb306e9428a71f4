package com.live.edu.utils;

import android.content.res.Resources;

/**
 * Screen size and dp conversion from the system display metrics.
 */
public class ScreenUtils {

    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
