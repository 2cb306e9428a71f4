package com.live.edu.utils;

import android.text.TextUtils;

/**
 * Text checks of the profile edit screen.
 */
public class StringUtils {

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * Drops the characters an edit of the given type does not take: type 10 (nickname) keeps
     * letters, digits, Chinese and '_'; type 20 (e-mail) keeps letters, digits and "@._-";
     * other types keep everything.
     */
    public static String stringFilter(String s, int type) {
        if (s == null) {
            return null;
        }
        String allowed;
        if (type == 10) {
            // Anything outside letters, digits, '_' and U+4E00–U+9FA5 is removed: "a b!中" becomes
            // "ab中".
            allowed = "[^a-zA-Z0-9_\u4E00-\u9FA5]";
        } else if (type == 20) {
            // '-' stands last in the class, so it is a literal, not a range.
            allowed = "[^a-zA-Z0-9@._-]";
        } else {
            return s;
        }
        return s.replaceAll(allowed, "");
    }

    /**
     * Length counting a Chinese character as two.
     */
    public static int getDigit(String s) {
        int num = 0;
        // Counts chars, so a character outside the BMP counts 2, and "ab中" gives 4. A null s
        // throws.
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            num += c >= '\u4E00' && c <= '\u9FA5' ? 2 : 1;
        }
        return num;
    }
}
