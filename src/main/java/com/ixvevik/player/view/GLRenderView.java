/*
 * A GLSurfaceView that meets the RenderView contract without acting on any of it. Every size,
 * rotation, aspect and callback method is empty, getView returns the view itself, and hasSurface
 * reports false.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public final class GLRenderView extends GLSurfaceView implements RenderView {
    private static final String TAG = "GLRenderView";

    public GLRenderView(Context context) {
        super(context);
    }

    public GLRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAspectRatio(int aspectRatio) {

    }

    @Override
    public void setVideoRotation(int degree) {

    }

    @Override
    public void setVideoSize(int displayWidth, int displayHeight) {

    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {

    }

    @Override
    public void setSurfaceSize(int surfaceWidth, int surfaceHeight) {

    }

    @Override
    public View getView() {
        // The renderer and its View are the same object, so this hands back itself.
        return this;
    }

    @Override
    public boolean hasSurface() {
        // Always false, so callers never wait on a surface callback from this view.
        return false;
    }

    /**
     * Callbacks are neither stored nor invoked, so a callback added here never fires.
     */
    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {

    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {

    }

}
