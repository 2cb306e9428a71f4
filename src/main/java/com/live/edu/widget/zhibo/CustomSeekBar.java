package com.live.edu.widget.zhibo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * Seek bar of the live settings sliders and of the player controller.
 */
public class CustomSeekBar extends SeekBar {

    /**
     * Only the constructor that layout inflation calls is defined.
     */
    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
