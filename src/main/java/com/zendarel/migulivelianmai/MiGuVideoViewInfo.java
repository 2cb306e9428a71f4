package com.zendarel.migulivelianmai;

import android.view.View;

/**
 * The view a video (local preview or a guest's stream) is drawn on.
 */
public class MiGuVideoViewInfo {

    /**
     * Null until setView. MiguLianMai only logs it, so a null view prints as "null".
     */
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
