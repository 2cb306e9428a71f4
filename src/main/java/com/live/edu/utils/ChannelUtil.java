/*
 * Reads a distribution channel from the installed APK by finding the first META-INF entry whose
 * name starts with cztchannel_ and splitting that name on underscores. getChannelFromApk returns
 * the third part and getCdmpChannelFromApk the second, both only when the name splits into more
 * than two parts; otherwise the result is NotSetChannel. A failure reading the APK yields
 * GetChannelFailed.
 */
package com.live.edu.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {

    private static final String TAG = "ChannelUtil";

    private static final String DEFAULT_CHANNEL = "NotSetChannel";
    private static final String DEBUG_CHANNEL = "DeveloperDebug";
    private static final String ERROR_CHANNEL = "GetChannelFailed";

    private static final String CHANGE_TAG = "cztchannel_";
    private static final String ERROR_FLAG = "error";

    public static String getChannelFromApk(Context context) {
        String channels = getChannelString(context);
        String retchannel = DEFAULT_CHANNEL;
        if (ERROR_FLAG.equals(channels)) {
            retchannel = ERROR_CHANNEL;
        } else {
            // e.g. META-INF/cztchannel_abc_xyz splits into META-INF/cztchannel, abc and xyz,
            // giving xyz here; with no entry found, the empty string splits into one part and the
            // default is kept.
            String[] ss = channels.split("_");
            if (ss != null && ss.length > 2) {
                retchannel = ss[2];
            }
            Log.d(TAG, "getChannelFromApk --> channel = " + retchannel);
        }
        return retchannel;
    }

    public static String getCdmpChannelFromApk(Context context) {
        String channels = getChannelString(context);
        String retchannel = DEFAULT_CHANNEL;
        if (ERROR_FLAG.equals(channels)) {
            retchannel = ERROR_CHANNEL;
        } else {
            String[] ss = channels.split("_");
            if (ss != null && ss.length > 2) {
                // The same example gives abc; a name like META-INF/cztchannel_abc has only two
                // parts and yields the default, not abc.
                retchannel = ss[1];
            }
            Log.d(TAG, "getCdmpChannelFromApk --> channel = " + retchannel);
        }
        return retchannel;
    }


    // 在APK的META-INF中查找以渠道前缀开头的文件名
    private static String getChannelString(Context context) {
        // Stays empty when no entry matches.
        String channerString = "";
        ApplicationInfo appinfo = context.getApplicationInfo();
        String sourceDir = appinfo.sourceDir;
        ZipFile zipfile = null;
        try {
            zipfile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipfile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) entries.nextElement());
                String entryName = entry.getName();
                // Zip entry order decides: the first matching entry wins.
                if (entryName.startsWith("META-INF/" + CHANGE_TAG)) {
                    channerString = entryName;
                    break;
                }
            }
        } catch (IOException e) {
            Logger.e(e, e.getMessage());
            // Marks the failure so callers return ERROR_CHANNEL instead of splitting.
            channerString = ERROR_FLAG;
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                    System.gc();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channerString;
    }

}
