package com.live.edu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.edu.widget.city.Province;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Small helpers: empty and phone-number checks, coloured text ranges, the navigation bar width,
 * the region list of the city picker.
 */
public class Utils {

    /**
     * For example, "13812345678" matches, while "12812345678", "+8613812345678" and numbers with
     * spaces do not.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmptyStr(String s) {
        // Text made only of whitespace counts as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * Colours the characters start..end of the text view's text with a colour resource.
     */
    public static void textViewSetSpan(Context context, TextView textView, int colorRes, int start, int end) {
        // start and end are char indices into the current text; setSpan throws when they are out
        // of range. EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge uncoloured.
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * Width of a navigation bar shown at the right of the screen (landscape), 0 when there is none.
     */
    public static int hasVisible(Context context) {
        // A context that is not an Activity has no window to measure, so it gives 0.
        if (!(context instanceof Activity)) {
            return 0;
        }
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point real = new Point();
        Point size = new Point();
        display.getRealSize(real);
        display.getSize(size);
        // The real size includes system bars and getSize leaves them out. For example, 2160 - 2016
        // gives a 144 px bar; max keeps the result at 0 or above.
        return Math.max(0, real.x - size.x);
    }

    /**
     * Fills an empty list with the provinces, cities and counties of assets/city.json.
     */
    public static void getCityData(Context context, List<Province> provinces) {
        // A list that already holds data is left alone, so repeated calls do not load it twice.
        if (!provinces.isEmpty()) {
            return;
        }
        try {
            Reader reader = new InputStreamReader(context.getAssets().open("city.json"), "UTF-8");
            try {
                List<Province> list = new Gson().fromJson(reader, new TypeToken<List<Province>>() {
                }.getType());
                if (list != null) {
                    provinces.addAll(list);
                }
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            // On any read or parse error the list stays empty.
            LogUtil.e("Utils", "city data: " + e);
        }
    }
}
