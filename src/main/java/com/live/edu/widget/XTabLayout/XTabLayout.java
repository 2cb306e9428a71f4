package com.live.edu.widget.XTabLayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

/**
 * Tab strip over a ViewPager (ShowFragment, StudyFragment, the video screen); the tabs come from
 * the pager's page titles through setupWithViewPager.
 */
public class XTabLayout extends TabLayout {

    /**
     * Only the constructor that layout inflation calls is defined, so the strip is meant to be
     * declared in layout XML.
     */
    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
