/*
 * Shows player video in a TextureView and hands its SurfaceTexture to render callbacks. The
 * listener set in the constructor records the texture and its size, then forwards creation, size
 * changes and destruction to every registered callback, each time wrapped in a fresh
 * TextureHolder. Video size, sample aspect ratio, scale mode and rotation go to the
 * AspectRatioMeasurer and trigger a relayout, and onMeasure takes the view's size from the
 * measurer. A holder connects a player either to the view's texture or, when a renderer is set on
 * it, to the renderer's output texture.
 */
package com.ixvevik.player.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.support.annotation.NonNull;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;

import com.ixvevik.player.IMGPlayer;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * TextureView that shows the player's output, sized by AspectRatioMeasurer. Its surface can
 * rotate, and it does not wait for a resize before playback starts.
 */
public class TextureRenderView extends TextureView implements RenderView {

    private final AspectRatioMeasurer measurer;
    /**
     * Copy-on-write list: the notification loops iterate a snapshot, so a callback may add or
     * remove callbacks while being notified without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<RenderCallback> callbacks = new CopyOnWriteArrayList<RenderCallback>();
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed;
     * addRenderCallback and setSurfaceSize test it to know whether a surface exists.
     */
    private SurfaceTexture surfaceTexture;
    private int surfaceWidth;
    private int surfaceHeight;

    public TextureRenderView(Context context) {
        super(context);
        measurer = new AspectRatioMeasurer(this);
        setSurfaceTextureListener(new SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surfaceTexture = texture;
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceCreated(getSurfaceHolder(), width, height);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
                surfaceWidth = width;
                surfaceHeight = height;
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceChanged(getSurfaceHolder(), 0, width, height);
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // Callbacks are told before the field is cleared, so the holder built here still
                // carries the texture being destroyed.
                for (RenderCallback callback : callbacks) {
                    callback.onSurfaceDestroyed(getSurfaceHolder());
                }
                surfaceTexture = null;
                // Returning true lets TextureView release the SurfaceTexture itself, and nothing
                // may render into it afterwards.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
    }

    public RenderHolder getSurfaceHolder() {
        // A new holder per call, holding the texture current at that moment (null when there is no
        // surface); a renderer set on one holder does not carry over to later ones.
        return new TextureHolder(this, surfaceTexture);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean hasSurface() {
        return false;
    }

    @Override
    public void setAspectRatio(int scaleMode) {
        measurer.setScaleMode(scaleMode);
        requestLayout();
    }

    @Override
    public void setVideoRotation(int rotation) {
        measurer.setRotation(rotation);
        // The View itself is rotated as well as the measurer being told the rotation; the layout
        // pass then recomputes the size.
        setRotation(rotation);
        requestLayout();
    }

    @Override
    public void setVideoSize(int videoWidth, int videoHeight) {
        // Non-positive sizes, such as 0x0 before the decoder reports one, are ignored, so the last
        // known size stays in effect.
        if (videoWidth > 0 && videoHeight > 0) {
            measurer.setVideoSize(videoWidth, videoHeight);
            requestLayout();
        }
    }

    @Override
    public void setVideoSampleAspectRatio(int sarNum, int sarDen) {
        // A zero or negative numerator or denominator is ignored, which also keeps a zero
        // denominator away from the measurer.
        if (sarNum > 0 && sarDen > 0) {
            measurer.setSampleAspectRatio(sarNum, sarDen);
            requestLayout();
        }
    }

    @Override
    public void setSurfaceSize(int width, int height) {
        // Without a texture the requested buffer size is dropped, not stored for a later surface.
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(width, height);
        }
    }

    /**
     * A callback added while the surface exists hears of it at once.
     */
    @Override
    public void addRenderCallback(@NonNull RenderCallback callback) {
        callbacks.add(callback);
        if (surfaceTexture != null) {
            // A late callback gets the same created-then-changed pair an early one got from the
            // listener, using the last recorded size.
            callback.onSurfaceCreated(getSurfaceHolder(), surfaceWidth, surfaceHeight);
            callback.onSurfaceChanged(getSurfaceHolder(), 0, surfaceWidth, surfaceHeight);
        }
    }

    @Override
    public void removeRenderCallback(@NonNull RenderCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measurer.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // measurer.onMeasure must run first; its measured width and height are only read after it.
        setMeasuredDimension(measurer.getMeasuredWidth(), measurer.getMeasuredHeight());
    }

    /**
     * With a renderer set, the player draws into the renderer's output texture and the renderer
     * draws into this view.
     */
    private static final class TextureHolder implements RenderHolder {
        private final TextureRenderView view;
        private final SurfaceTexture surfaceTexture;
        private EglRenderThread renderer;

        TextureHolder(TextureRenderView view, SurfaceTexture surfaceTexture) {
            this.view = view;
            this.surfaceTexture = surfaceTexture;
        }

        @NonNull
        @Override
        public RenderView getRenderView() {
            return view;
        }

        @Override
        public void setRenderer(EglRenderThread renderer) {
            this.renderer = renderer;
        }

        @Override
        public void setPlayer(IMGPlayer player) {
            if (player == null) {
                return;
            }
            // The renderer's output texture takes precedence: with a renderer set, the player
            // draws into getOutputTexture() and the view's own texture is left to the renderer.
            SurfaceTexture target = renderer != null ? renderer.getOutputTexture() : surfaceTexture;
            // When no texture is available the player is given a null surface.
            player.setSurface(target != null ? new Surface(target) : null);
        }

        @Override
        public SurfaceHolder getSurfaceHolder() {
            // A TextureView has no SurfaceHolder; callers use getSurface or getSurfaceTexture
            // instead.
            return null;
        }

        @Override
        public Surface getSurface() {
            // Each call wraps the texture in a new Surface.
            return surfaceTexture != null ? new Surface(surfaceTexture) : null;
        }

        @Override
        public SurfaceTexture getSurfaceTexture() {
            return surfaceTexture;
        }

        @Override
        public EglRenderThread getRenderer() {
            return renderer;
        }
    }
}
