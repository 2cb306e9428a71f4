package com.ixvevik.player;

import android.graphics.SurfaceTexture;

/**
 * Interface definition for a callback to be invoked when Surface Texture frames are available.
 */
public interface FrameAvailableListener {
    /**
     * Called when frame is available
     * @param surfaceTexture
     */
    void onFrameAvailable(SurfaceTexture surfaceTexture);
}
