package com.live.edu.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A list that lays its items out in one row and scrolls sideways.
 */
public class HorizontalListView extends RecyclerView {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is set after super, so it replaces any layout manager given in XML. Items run left
        // to right.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
    }
}
