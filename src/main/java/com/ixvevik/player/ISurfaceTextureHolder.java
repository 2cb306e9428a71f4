/*
 * Contract for an object that stores a SurfaceTexture, binds to a TextureView and accepts a
 * FrameAvailableListener through setSurfaceTextureHost.
 */
package com.ixvevik.player;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public interface ISurfaceTextureHolder {
    public void setSurfaceTexture(SurfaceTexture surfaceTexture);
    public SurfaceTexture getSurfaceTexture();
    public void setTextureView(TextureView textureView);
    public void setSurfaceTextureHost(FrameAvailableListener listener);
}
