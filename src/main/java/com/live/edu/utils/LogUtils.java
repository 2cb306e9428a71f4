/*
 * Wraps the Logger library behind static helpers named by log level. Each helper drops a null
 * message, prints to Logger while isShow is true, and then hands the same message to
 * writeToLogFile. File output happens only when mIsNeesSave is true and external storage is
 * mounted. Each such call appends timestamped lines to an hourly file in a log directory on
 * external storage. deleteLogFiles prunes that directory by reading the hour encoded in each file
 * name, so the write pattern and the parse pattern must stay the same.
 */
package com.live.edu.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtils {
    /**
     * Tag passed to Logger.init; it takes effect only once an instance has been constructed, since
     * none of the static methods call init.
     */
    private final static String APP_TAG = "mylogger";
    //是否把日志保存到本地文件
    private static boolean mIsNeesSave = false;
    /**
     * Public switch for console output only; file writing is governed separately by mIsNeesSave,
     * so turning this off does not stop files being written.
     */
    public static boolean isShow = true;

    public LogUtils() {
        Logger.init(APP_TAG);
    }

    /**
     * 可调试(level = Log.Debug)
     *
     * @param msg 打印的信息
     */
    public static void LOGD(String msg) {
        // A null message skips both console and file output.
        if (msg != null) {
            if (isShow) {
                Logger.w(msg);
            }
            writeToLogFile("D", msg, null);
        }
    }

    /**
     * 可调试(level = Log.Debug)
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGD(String msg, Throwable tr) {
        // A null message skips output here even though a throwable is given; this overload passes
        // null to writeToLogFile, so only the message text can reach the file.
        if (msg != null) {
            if (isShow) {
                Logger.e(tr, msg);
            }
            writeToLogFile("D", msg, null);
        }
    }

    /**
     * 可调试(level = Log.Verbose)
     *
     * @param msg 打印的信息
     */
    public static void LOGV(String msg) {
        if (msg != null) {
            if (isShow) {
                Logger.v(msg);
            }
            writeToLogFile("V", msg, null);
        }
    }

    /**
     * 可调试(level = Log.Verbose)
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGV(String msg, Throwable tr) {
        if (msg != null) {
            if (isShow) {
                Logger.v(msg, tr);
            }
            writeToLogFile("V", msg, null);
        }
    }

    /**
     * 重要日志记录(level = Log.Info)
     *
     * @param msg 打印的信息
     */
    public static void LOGI(String msg) {
        if (msg != null) {
            if (isShow) {
                Logger.i(msg);
            }
            writeToLogFile("I", msg, null);
        }
    }

    /**
     * 重要日志记录(level = Log.Info)
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGI(String msg, Throwable tr) {
        if (msg != null) {
            if (isShow) {
                Logger.i(msg, tr);
            }
            writeToLogFile("I", msg, null);
        }
    }

    /**
     * 需要注意的日志(level = Log.Warn)，
     *
     * @param msg 打印的信息
     */
    public static void LOGW(String msg) {
        if (msg != null) {
            if (isShow) {
                Logger.w(msg);

            }

            writeToLogFile("W", msg, null);
        }
    }

    /**
     * 需要注意的日志(level = Log.Warn)，
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGW(String msg, Throwable tr) {
        if (msg != null) {
            if (isShow) {
                Logger.w(msg, tr);

            }
            writeToLogFile("W", msg, null);
        }
    }

    /**
     * 需要尽快处理的错误日志(level = Log.Error)
     *
     * @param msg 打印的信息
     */
    public static void LOGE(String msg) {
        if (msg != null) {
            if (isShow) {
                Logger.e(msg);

            }
            writeToLogFile("E", msg, null);
        }
    }

    /**
     * 需要尽快处理的错误日志(level = Log.Error)
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGE(String msg, Throwable tr) {
        if (msg != null) {
            if (isShow) {
                Logger.e(tr, msg);

            }
            writeToLogFile("E", msg, null);
        }
    }

    /**
     * 需要尽快处理的错误日志(level = Log.Error)
     *
     * @param msg 打印的信息
     * @param tr  一个异常
     */
    public static void LOGE(String msg, Exception tr) {
        // Chosen over the Throwable overload when the argument's static type is Exception; among
        // the overloads, only this one hands its exception to writeToLogFile, which records it via
        // toString().
        if (msg != null) {
            if (isShow) {
                Logger.e(tr, msg);

            }
            writeToLogFile("E", msg, tr);
        }
    }

    /**
     * Builds at most two CRLF-terminated lines and appends them: one for a non-empty message and
     * one for a non-null exception, each prefixed like "MM-dd HH:mm:ss.SSS [E] ". With an empty
     * message and no exception it appends zero bytes. Any I/O failure is printed and swallowed, so
     * logging never throws to the caller.
     */
    private static void writeToLogFile(String level, String message, Exception e) {
        if (mIsNeesSave) {
            // Fresh formatters per call avoid sharing SimpleDateFormat, which is not thread-safe.
            // The hour-granular pattern gives one file per hour and must match the pattern
            // deleteLogFiles parses names with.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
            final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
            Date date = new Date();
            String dateString = dateFormat.format(date);
            String timeString = timeFormat.format(date);
            String dir = Environment.getExternalStorageDirectory() + "/migugk/log";
            String fileName = dateString + ".log";
            String path = dir + "/" + fileName;
            String messageString = "";

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                try {
                    File file = new File(path);
                    // Parent directories are created on the first write to each hour's file.
                    if (!file.exists()) {
                        file.getParentFile().mkdirs();
                        file.createNewFile();
                    }
                    String messagePrefix = timeString + " [" + level + "] ";
                    if (!TextUtils.isEmpty(message)) {
                        messageString += messagePrefix + "Message: " + message + "\r\n";
                    }
                    if (e != null) {
                        messageString += messagePrefix + "Exception: " + e.toString() + "\r\n";
                    }
                    // Seeking to the current length before writing makes this an append; getBytes
                    // uses the platform default charset.
                    RandomAccessFile raf = new RandomAccessFile(file, "rw");
                    Long size = file.length();
                    raf.seek(size);
                    raf.write(messageString.getBytes());
                    raf.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }


            }
        }
    }

    //删除超过48小时的log
    public static void deleteLogFiles() {
        // Current time in whole hours since the epoch; integer division truncates, so both sides
        // of the later comparison are in hour units.
        long t = System.currentTimeMillis() / (1000 * 3600);//现在
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH");
        String dir = Environment.getExternalStorageDirectory() + "/migugk/log";
        File f = new File(dir);
        File[] files = f.listFiles();
        // listFiles returns null when the directory is missing or unreadable; in that case nothing
        // is deleted.
        if (files != null) {
            for (File file : files) {
                try {
                    if (file.exists()) {
                        // The text before the first dot is taken as the hour stamp. A name that
                        // does not parse throws, and the catch below skips just that file, so the
                        // loop goes on to the next one.
                        String[] times = file.getName().split("\\.");
                        if (times != null && times.length > 0) {
                            String tmp = times[0];
                            Date d1 = dateFormat.parse(tmp);
                            long t1 = d1.getTime() / (1000 * 3600);
                            long compare = t - t1;
                            // Strictly greater than 48: a file stamped 49 hours before now gives
                            // compare 49 and is deleted. One stamped exactly 48 hours earlier
                            // gives 48 and is kept until the next hour.
                            if (compare > 48)
                                file.delete();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
