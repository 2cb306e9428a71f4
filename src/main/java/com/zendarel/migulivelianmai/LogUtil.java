package com.zendarel.migulivelianmai;

/**
 * Log of the co-streaming kit, written through the app's LogUtil.
 */
public class LogUtil {

    private static final String TAG = "MiguLianMai";
    /**
     * Created eagerly at class load, so getInstance needs no locking and never returns null.
     */
    private static LogUtil instance = new LogUtil();

    private LogUtil() {
    }

    public static LogUtil getInstance() {
        return instance;
    }

    public void info(String msg) {
        com.live.edu.utils.LogUtil.i(TAG, msg);
    }
}
