package com.live.edu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.edu.R;
import com.live.edu.model.FootPrintDate;
import com.live.edu.model.UserToPhoneLogin;

/**
 * Session state saved at login (PhoneLoginActivity, RegisterActivity, BindPhoneActivity), app info,
 * and the style codes of server-built pages.
 */
public class AppUtils {

    /**
     * Preference key of the search history; the whole history is kept as one JSON string under it.
     */
    private static final String KEY_FOOT_PRINT = "KEY_FOOT_PRINT";

    // ---- session (preference names as written at login) ----

    public static boolean getLoginState(Context context) {
        // Preference "1" holds the logged-in flag; a missing key reads as false (tourist), and
        // ExitLiveDialog sets it back to false on logout.
        return PreferenceUtils.getPrefBoolean(context, "1", false);
    }

    /**
     * The logged-in user's id; "" for a tourist.
     */
    public static String getUserId(Context context) {
        // Once the flag is false the stored "UserId" is ignored, so a tourist always gets "" even
        // if an old id is still saved.
        return getLoginState(context) ? PreferenceUtils.getPrefString(context, "UserId", "") : "";
    }

    public static String getUserNick(Context context) {
        return PreferenceUtils.getPrefString(context, "newId", "");
    }

    public static String getUserPhone(Context context) {
        return PreferenceUtils.getPrefString(context, "phone", "");
    }

    /**
     * The MD5 of the password, as sent at login.
     */
    public static String getUserPassword(Context context) {
        return PreferenceUtils.getPrefString(context, "password", "");
    }

    /**
     * The chat room login id: saved by the third-party logins, else taken from the stored phone login.
     */
    public static String getChatUserId(Context context) {
        // A non-empty "chatUserId" wins; the stored login object is used only when it is empty.
        String chatUserId = PreferenceUtils.getPrefString(context, "chatUserId", "");
        UserToPhoneLogin login = PreferenceUtils.getPrefObject(context, "userinfo", UserToPhoneLogin.class);
        // Every link of the chain can be null (nothing stored, no data, no id), so each is checked
        // before use.
        if (chatUserId.isEmpty() && login != null && login.getData() != null && login.getData().getChatUserId() != null) {
            chatUserId = login.getData().getChatUserId();
        }
        return chatUserId;
    }

    // ---- counters of the Mine tab ("ShowNum", "FollowNum", "FansNum") ----

    public static void setInt(int value, String key, Context context) {
        PreferenceUtils.setPrefInt(context, key, value);
    }

    public static int getShowNum(Context context) {
        return PreferenceUtils.getPrefInt(context, "ShowNum", 0);
    }

    public static int getFollowNum(Context context) {
        return PreferenceUtils.getPrefInt(context, "FollowNum", 0);
    }

    public static int getFansNum(Context context) {
        return PreferenceUtils.getPrefInt(context, "FansNum", 0);
    }

    /**
     * Whether the show lists should reload; MorePageActivity clears it after use.
     */
    public static boolean getShowRefreshState(Context context) {
        return PreferenceUtils.getPrefBoolean(context, "KEY_IS_SHOW_REFRESH", false);
    }

    // ---- search history ----

    public static FootPrintDate getFootPrint(Context context) {
        return PreferenceUtils.getPrefObject(context, KEY_FOOT_PRINT, FootPrintDate.class);
    }

    public static void setFootPrint(Context context, FootPrintDate footPrintDate) {
        PreferenceUtils.setPrefObject(context, KEY_FOOT_PRINT, footPrintDate);
    }

    /**
     * Puts a search word at the front of the history.
     */
    public static void upDateFootPrint(Context context, String word) {
        // Reads the stored history, merges the word in FootPrintDate.getFootPrintDate and writes
        // the result back. The stored history may be absent when nothing has been saved yet.
        setFootPrint(context, FootPrintDate.getFootPrintDate(getFootPrint(context), word));
    }

    // ---- app info ----

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Looks up this app's own package; NameNotFoundException becomes null, and the callers turn
     * null into "" or 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    // ---- server page styles ----

    /**
     * The number a style name ends with: "ComList7" gives 7, "3" gives 3, no number gives 0.
     */
    private static int trailingNumber(String style) {
        if (style == null) {
            return 0;
        }
        // Walk back over the trailing digits; i ends at the first digit of the run. For "ComList7"
        // (length 8), i stops at 7.
        int i = style.length();
        while (i > 0 && Character.isDigit(style.charAt(i - 1))) {
            i--;
        }
        // No trailing digit ("ComList", "") gives 0 instead of parsing an empty string.
        if (i == style.length()) {
            return 0;
        }
        // A run too long for an int, such as eleven digits, throws NumberFormatException and also
        // gives 0.
        try {
            return Integer.parseInt(style.substring(i));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A component's viewStyle as the code of its row layout (see setLayout).
     */
    public static int getViewStyle(String viewStyle) {
        return trailingNumber(viewStyle);
    }

    /**
     * A component's compStyle ("ComList7") as its number.
     */
    public static int getCompStyle(String compStyle) {
        return trailingNumber(compStyle);
    }

    /**
     * A component's 1-based sortValue as a 0-based list position.
     */
    public static int getSortValue(String sortValue) {
        // "1" gives position 0. A null value, or one without a number, gives -1.
        return trailingNumber(sortValue) - 1;
    }

    /**
     * Inflates the row layout of a view style: 1 course hour, 2 and 6 course, 3 activity,
     * 4 show, 5 activity with collect and share, 8 numbered activity; a style times ten is the
     * horizontal card of that style (20 course, 40 show).
     */
    public static View setLayout(ViewGroup parent, int viewStyle) {
        int layout;
        // Any code not listed below, including 0 from an unparsed style and 1, gets the course
        // hour row.
        switch (viewStyle) {
            case 2:
            case 6:
                layout = R.layout.style_item_course;
                break;
            case 20:
            case 60:
                layout = R.layout.style_item_course_card;
                break;
            case 3:
                layout = R.layout.style_item_activity;
                break;
            case 5:
                layout = R.layout.style_item_activity_list;
                break;
            case 8:
                layout = R.layout.style_item_activity_found;
                break;
            case 4:
                layout = R.layout.style_item_show;
                break;
            case 40:
                layout = R.layout.style_item_show_card;
                break;
            default:
                layout = R.layout.style_item_course_hour;
                break;
        }
        // attachToRoot is false. The row takes its layout params from parent but is not added to
        // it; the caller adds it.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }
}
