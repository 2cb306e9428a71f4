package com.live.edu.widget.zhibo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * One video tile of the live room: a surface the SDK draws a stream into. A tile is free until
 * it is tagged with the stream it shows (100 for the anchor's own preview, else the guest's
 * slot code) and free again after setFree.
 */
public class ViewLive extends RelativeLayout {

    private final SurfaceView surfaceView;
    /**
     * -1 marks a free tile; any other value is the code of the stream shown, so -1 cannot serve as
     * a code.
     */
    private int liveCode = -1;

    public ViewLive(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SurfaceView getTextureView() {
        return surfaceView;
    }

    public boolean isFree() {
        return liveCode == -1;
    }

    public void setFree() {
        liveCode = -1;
    }

    public void setLiveTag(int code, String userId) {
        this.liveCode = code;
    }
}
