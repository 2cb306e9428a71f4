package com.live.edu.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * ViewPager of the photo preview and the video cover. Paging on its own is never started in the
 * app; both screens stop it right after setting the adapter, so the user pages by hand.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Only the XML constructor exists, so the pager can only be inflated from a layout.
     */
    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopAutoScroll() {
        // Nothing starts auto-scrolling, so there is no pending page turn to cancel.
    }
}
