package com.ixvevik.player.MGLogUtil;

import android.util.Log;

import java.io.FileWriter;
import java.io.IOException;

/**
 * Logger of the player SDK. Lines below the set level are dropped; with a log file set they are
 * also appended to it.
 */
public class MGLog {
    /**
     * Static settings shared by every tag. setLogEnabled replaces all four together.
     */
    private static boolean logEnabled = true;
    private static int logLevel = Log.DEBUG;
    private static boolean crashLogSwitch = false;
    private static String logFile = null;

    /**
     * @param enabled  turns all output on or off
     * @param level    lowest priority written, e.g. MGLogLevel.LOG_DEBUG.getLogLevel()
     * @param crashLog whether MGSqm installs the crash log handler
     * @param file     file the lines are also appended to, or null
     */
    public static void setLogEnabled(boolean enabled, int level, boolean crashLog, String file) {
        logEnabled = enabled;
        logLevel = level;
        crashLogSwitch = crashLog;
        logFile = file;
    }

    public static boolean getCrashLogSwitch() {
        return crashLogSwitch;
    }

    public static void v(String tag, String msg) {
        println(Log.VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        println(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        println(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        println(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        println(Log.ERROR, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The stack trace goes into the message so that the log file receives it too.
        println(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void println(int priority, String tag, String msg) {
        // Priorities are the Log constants, from VERBOSE 2 up to ERROR 6. With level DEBUG, v() is
        // dropped and everything else is kept.
        if (!logEnabled || priority < logLevel) {
            return;
        }
        Log.println(priority, tag, msg);
        // Read once into a local, so a concurrent setLogEnabled that clears it cannot change the
        // file between the check and the write.
        String file = logFile;
        if (file != null) {
            // The class lock keeps lines from different threads from mixing in the file.
            synchronized (MGLog.class) {
                try {
                    // The file is opened in append mode and closed for each line, so every line is
                    // written out before the call returns.
                    FileWriter writer = new FileWriter(file, true);
                    writer.write(System.currentTimeMillis() + " " + tag + ": " + msg + "\n");
                    writer.close();
                } catch (IOException e) {
                    // The failure goes to logcat under the caller's tag, and the line is not
                    // retried.
                    Log.w(tag, "log file " + file + ": " + e);
                }
            }
        }
    }
}
