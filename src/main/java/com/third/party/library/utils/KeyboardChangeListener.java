/*
 * Detects the soft keyboard by comparing the root view's height with the bottom of the visible
 * window frame on each global layout pass, and reports changes to an optional listener. The
 * constructor registers this object on the content view's tree observer, so it starts watching as
 * soon as it is built.
 */
package com.third.party.library.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard opening and closing.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    private boolean showing;
    private int lastHeight;

    public KeyboardChangeListener(Activity activity) {
        contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        // For example, a root 2000 px tall with a visible bottom of 1200 gives 800; the threshold
        // is 2000 / 7 = 285, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        // Less than a seventh of the screen is the navigation bar, not a keyboard.
        boolean isShow = keyboardHeight > screenHeight / 7;
        // Only a show/hide change or a new height while shown is reported, so repeated layout
        // passes do not repeat the callback.
        if (isShow != showing || (isShow && keyboardHeight != lastHeight)) {
            showing = isShow;
            lastHeight = keyboardHeight;
            if (keyBoardListener != null) {
                keyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
            }
        }
    }
}
