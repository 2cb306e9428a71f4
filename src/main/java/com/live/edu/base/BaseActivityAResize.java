package com.live.edu.base;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Base of the player screens: a BaseActivity whose window resizes for the soft keyboard (chat
 * box), with the back button as a field and a full-screen switch.
 */
public abstract class BaseActivityAResize extends BaseActivity {

    public ImageView btn_go_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the mode is in place before BaseActivity sets the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        super.onCreate(savedInstanceState);
    }

    /**
     * Hides (true) or shows (false) the status bar.
     */
    protected void full(boolean enable) {
        // FLAG_FULLSCREEN hides the status bar; clearing it shows the bar again.
        if (enable) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
