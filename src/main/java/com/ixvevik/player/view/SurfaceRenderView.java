/*
 * Keeps the current SurfaceHolder and its last format and size from the SurfaceHolder callbacks,
 * and passes each surface event to every registered RenderCallback wrapped in a new Holder. Each
 * Holder captures the surface holder at the moment it is made and keeps handing out that one.
 * Video size and sample aspect ratio go into AspectRatioMeasurer, which decides this view's size
 * in onMeasure; the video size also sets the surface buffer size.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGLogUtil.MGLog;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * SurfaceView that shows the player's output, sized by AspectRatioMeasurer. Its surface cannot
 * rotate, and playback waits until the surface has been resized to the video.
 */
public class SurfaceRenderView extends SurfaceView implements RenderView {
    private static final String TAG = "SurfaceRenderView";

    private final AspectRatioMeasurer measurer;
    /**
     * Copy-on-write, so callbacks may be added or removed while a surface event is being
     * delivered.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<RenderCallback>();
    private SurfaceHolder surfaceHolder;
    private int surfaceFormat;
    private int surfaceWidth;
    private int surfaceHeight;

    public SurfaceRenderView(Context context) {
        super(context);
        measurer = new AspectRatioMeasurer(this);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                for (RenderCallback callback : callbacks) {
                    // The size is reported as 0 by 0 here because it is known only at
                    // surfaceChanged, which SurfaceHolder calls after creation.
                    callback.onSurfaceCreated(new Holder(), 0, 0);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                surfaceHolder = holder;
                surfaceFormat = format;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(new Holder(), format, width, height);
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Callbacks are told before the holder is cleared, so each Holder made here still
                // refers to the surface being destroyed and they can detach from it.
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(new Holder());
                }
                surfaceHolder = null;
            }
        });
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasSurface() {
        return true;
    }

    @Override
    public void setAspectRatio(int scaleMode) {
        measurer.setScaleMode(scaleMode);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int rotation) {
        // Only logged: a non-zero rotation is not applied, so a rotated video shows unrotated.
        if (rotation != 0) {
            MGLog.e(TAG, "SurfaceView cannot rotate (" + rotation + ")");
        }
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Zero or negative sizes are ignored and the previous size stays; 1280 by 720 sets the
        // measurer and a 1280 by 720 buffer, then relayouts.
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight);
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        if (sarNum > 0 && sarDen > 0) {
            measurer.setSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Sets the buffer size only; the measurer and layout are left unchanged.
        getHolder().setFixedSize(width, height);
    }

    /**
     * A callback added while the surface exists hears of it at once.
     */
    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        callbacks.add(callback);
        // surfaceHolder is non-null only between surfaceCreated and surfaceDestroyed, so a late
        // callback gets created and then changed with the last known format and size.
        if (surfaceHolder != null) {
            callback.onSurfaceCreated(new Holder(), surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(new Holder(), surfaceFormat, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measurer must run first; its width and height become this view's measured size.
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    private final class Holder implements RenderHolder {
        /**
         * Captured when the Holder is built; if no surface existed then, getSurface returns null.
         */
        private final SurfaceHolder holder = surfaceHolder;
        private EglRenderThread renderer;

        @NonNull
        @Override
        public RenderView getRenderView() {
            return SurfaceRenderView.this;
        }

        @Override
        public void setRenderer(EglRenderThread renderer) {
            this.renderer = renderer;
        }

        @Override
        public void setPlayer(IMGPlayer player) {
            // A null player is ignored; otherwise the player is given this holder's surface, which
            // is null if no surface existed when the Holder was made.
            if (player != null) {
                player.setSurface(getSurface());
            }
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            return holder;
        }

        @Override
        public Surface getSurface() {
            return holder != null ? holder.getSurface() : null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            // A SurfaceView has no SurfaceTexture, so this is always null.
            return null;
        }

        @Override
        public EglRenderThread getRenderer() {
            return renderer;
        }
    }
}
