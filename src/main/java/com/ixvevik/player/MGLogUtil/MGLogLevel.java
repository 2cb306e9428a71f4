package com.ixvevik.player.MGLogUtil;

import android.util.Log;

/**
 * Log levels of the player SDK; the values are the android.util.Log priorities.
 */
public enum MGLogLevel {
    /**
     * Because the values are the Log priorities, getLogLevel can be passed straight to
     * MGLog.setLogEnabled.
     */
    LOG_VERBOSE(Log.VERBOSE),
    LOG_DEBUG(Log.DEBUG),
    LOG_INFO(Log.INFO),
    LOG_WARN(Log.WARN),
    LOG_ERROR(Log.ERROR);

    private int logLevel;

    MGLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
