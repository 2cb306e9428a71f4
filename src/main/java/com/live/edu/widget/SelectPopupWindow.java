package com.live.edu.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Menu that rises from the bottom of the screen with the given content (take a photo / pick one);
 * it is shown as soon as it is made and a touch outside closes it.
 */
public class SelectPopupWindow extends PopupWindow {

    public SelectPopupWindow(View anchor, Activity activity, View contentView) {
        // Focusable, so Back closes the menu before it reaches the activity.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // An outside touch only closes the popup when it has a background, so a transparent one is
        // set.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        // The menu shows at once; the anchor only supplies the window to show over.
        showAtLocation(anchor != null ? anchor : activity.getWindow().getDecorView(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
