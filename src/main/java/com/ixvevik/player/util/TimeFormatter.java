/*
 * Turns a millisecond count into an hours, minutes and seconds string.
 */
package com.ixvevik.player.util;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Milliseconds as HH:mm:ss, e.g. 3723000 gives "01:02:03".
     */
    public static String format(int ms) {
        // Integer division drops the milliseconds, so 1999 gives "00:00:01".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
