/*
 * Implements a video view on top of MGBaseVideoView that keeps one render view child (texture or
 * surface based), binds the player to that child's surface and starts playback from surface and
 * player callbacks. initLayout runs from setVideoPath, startSwitching and createPlayer. It
 * replaces any existing render view with a fresh one wired to renderCallback. When a texture
 * surface appears, a SurfaceStereoRenderer is placed between the player and that surface.
 * PlayerEventListener writes shared fields (video size, sample aspect, playerState, targetState),
 * and setupVisualizer and onSurfaceChanged read them to decide when to call start. During a source
 * switch or a stop, a snapshot of the last frame is shown in an ImageView overlay.
 */
package com.ixvevik.player.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvevik.player.IMGPlayer;
import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.ad.AdPresenter;

/**
 * Each constructor ends with initVideoView, so the application context and event dispatcher are
 * set before the base class initializes.
 */
public final class MGVideoView extends MGBaseVideoView {

    private static final String TAG = "MGVideoView";

    /**
     * Each mode carries the integer code that setScaleMode passes to RenderView.setAspectRatio and
     * AdPresenter.setAspectRatio; FIT is 0 and FILL is 3.
     */
    public enum MGScaleMode {
        MG_SCALE_MODE_FIT(0),
        MG_SCALE_MODE_FILL(3);
        private int value;

        MGScaleMode(int _value) {
            value = _value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Set in initVideoView from context.getApplicationContext() and used to construct the render
     * views and the ad player view.
     */
    private Context appContext2 = null;
    /**
     * Created only in onSurfaceCreated for texture render views; stopped and cleared in
     * releasePlayer.
     */
    private EglRenderThread stereoRenderer = null;

    public MGVideoView(Context context) {
        super(context);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public MGVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MGVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    //==================================View相关=================================
    //scale mode
    private int scaleMode = 0;

    /**
     * Does nothing when either argument is null; otherwise installs the stereo renderer on the
     * holder, if one exists, before attaching the player.
     */
    private void bindSurfaceHolder(IMGPlayer mp, RenderView.RenderHolder holder) {
        MGLog.i(TAG, "bindSurfaceHolder, mp: " + mp + " holder: " + holder);
        if (mp == null)
            return;

        if (holder == null) {
            return;
        }

        if (stereoRenderer != null) {
            holder.setRenderer(stereoRenderer);
        }
        holder.setPlayer(mp);
    }

    /**
     * Holds the current holder between onSurfaceCreated and onSurfaceDestroyed; surfaceDestroyed
     * is then consumed by createPlayer on the next start.
     */
    private RenderView.RenderHolder surfaceHolder = null;
    private boolean surfaceDestroyed = false;

    /**
     * Every callback first compares the holder's render view with the current renderer, so events
     * from a render view that has since been replaced are dropped.
     */
    private RenderView.RenderCallback renderCallback = new RenderView.RenderCallback() {
        @Override
        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        public void onSurfaceDestroyed(@NonNull final RenderView.RenderHolder holder) {
            MGLog.i(TAG, "onSurfaceDestroyed " + holder.getSurfaceTexture());
            if (holder.getRenderView() != renderer) {
                MGLog.e(TAG, "onSurfaceDestroyed: unmatched render callback\n");
                return;
            }
            // Setting this flag makes the next start() rebuild the render view through
            // createPlayer.
            surfaceDestroyed = true;
            surfaceHolder = null;
        }

        @Override
        public void onSurfaceCreated(@NonNull final RenderView.RenderHolder holder, int width, int height) {
            MGLog.i(TAG, "onSurfaceCreated:" + width + " x " + height + " st " + holder.getSurfaceTexture()
                    + " strender: " + stereoRenderer);
            if (holder.getRenderView() != renderer) {
                MGLog.e(TAG, "onSurfaceCreated: unmatched render callback\n");
                return;
            }

            surfaceHolder = holder;
            // Only texture views go through the stereo renderer. A new one is created for each
            // surface, and any previous one is stopped first.
            if (renderer instanceof TextureRenderView) {
                if (stereoRenderer != null) {
                    stereoRenderer.stop();
                }
                // The new renderer reads from the holder's SurfaceTexture and is sized to the
                // surface dimensions reported here.
                stereoRenderer = new SurfaceStereoRenderer(surfaceHolder.getSurfaceTexture());
                stereoRenderer.setSize(width, height);

                //wait until stereo-render creates surface-texture for output
                while (stereoRenderer.getOutputTexture() == null) {
                    try {
                        // Polls every 100 ms; an interrupt is only printed and the loop continues,
                        // so it ends only once getOutputTexture returns a non-null texture.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // An existing player is attached to the new holder; without one, openVideo2 is called
            // instead.
            if (player != null) {
                MGLog.i(TAG, "onSurfaceCreated bindplayer");
                bindSurfaceHolder(player, holder);
            } else {
                openVideo2();
            }
        }

        @Override
        public void onSurfaceChanged(@NonNull final RenderView.RenderHolder holder, int format, int w, int h) {
            MGLog.i(TAG, "onSurfaceChanged " + holder.getSurfaceTexture());
            if (holder.getRenderView() != renderer) {
                MGLog.e(TAG, "onSurfaceChanged: unmatched render callback\n");
                return;
            }

            // Stored so setupVisualizer can tell whether the surface already has the video size
            // and therefore no further change callback is coming.
            lastVideoWidth = w;
            lastVideoHeight = h;
            if (stereoRenderer != null) {
                stereoRenderer.setSize(w, h);
            }

            // Playback starts here only when targetState is 3 and either the renderer has no
            // surface or the surface equals the video size. Example: video 1280x720 with the
            // surface changed to 1280x720 starts, applying seekWhenPrepared first if nonzero; a
            // 640x360 surface does not.
            boolean isValidState = (targetState == 3);
            boolean hasValidSize = !renderer.hasSurface() || (videoWidth == w && videoHeight == h);
            if (player != null && isValidState && hasValidSize) {
                if (seekWhenPrepared != 0) {
                    player.seekTo(seekWhenPrepared);
                }
                start();
            }
        }
    };

    // 移除当前的渲染视图
    private void restartPlayback() {
        // renderer is set to null before the view is removed, so any surface callback still
        // arriving for the old view fails the identity check in renderCallback.
        if (renderer != null) {
            final View renderView = renderer.getView();
            renderer.removeRenderCallback(renderCallback);
            renderer = null;
            removeView(renderView);
        }
    }

    /**
     * Acts only for video content after a surface has been destroyed. It rebuilds the layout,
     * rebinds an existing player to the new texture view's holder, clears the flag and reattaches
     * the media controller through onPrepared. Example: the first start() after onSurfaceDestroyed
     * rebuilds the view, and a second start() finds the flag false and skips all of it.
     */
    private void createPlayer() {
        MGLog.i(TAG, "drawRender isSurfaceDestroy=" + surfaceDestroyed);

        if (!audioOnly && surfaceDestroyed) {
            initLayout();
            MGLog.i(TAG, "drawRender");
            if (player != null) {
                if (renderer.getView() instanceof TextureRenderView) {
                    final RenderView rView = renderer;
                    final TextureRenderView trView = (TextureRenderView) rView.getView();
                    bindSurfaceHolder(player, trView.getSurfaceHolder());
                }
            }
            surfaceDestroyed = false;
            onPrepared();
        }
    }

    /**
     * A null argument only removes the current render view. Otherwise the view is configured from
     * the stored scale mode, size and sample aspect, added centered with wrap-content size, and
     * only then registered with renderCallback.
     */
    private void setRenderView(RenderView renderView) {
        MGLog.e(TAG, "setRenderView step 1");
        if (renderView == null) {
            restartPlayback();
            MGLog.e(TAG, "setRenderView clearRenderView");
            return;
        } else {
            MGLog.e(TAG, "setRenderView setAspectRatio");
            renderView.setAspectRatio(scaleMode);
            // Size and sample aspect are pushed only when both values are positive, so a view
            // built before preparation keeps its defaults.
            if (videoWidth > 0 && videoHeight > 0) {
                renderView.setVideoSize(videoWidth, videoHeight);
            }
            if (sarDen > 0 && sarNum > 0) {
                renderView.setVideoSampleAspectRatio(sarDen, sarNum);
            }

            final View renderUIView = renderView.getView();
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER);
            renderUIView.setLayoutParams(lp);
            addView(renderUIView);

            MGLog.e(TAG, "before setRenderView addRenderCallback");
            renderView.addRenderCallback(renderCallback);
            // Reapplies the rotation stored in pendingSeekTarget by setVideoRotation or by a
            // rotation-change info event, so a rebuilt view keeps the current orientation.
            renderView.setVideoRotation(pendingSeekTarget);
            MGLog.e(TAG, "after setRenderView");
        }
    }

    /**
     * Always removes the previous render view first. videoRenderType "TEXTUREVIEW" selects a
     * TextureRenderView on API 14 and later; any other value, or an older API, selects a
     * SurfaceRenderView.
     */
    @Override
    protected void initLayout() {
        restartPlayback();
        //TextureRenderView是否使用在此处定义
        if (videoRenderType.equals("TEXTUREVIEW")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                MGLog.i(TAG, "use TextureRenderView");
                renderer = new TextureRenderView(appContext2);
            } else {
                MGLog.i(TAG, "use SurfaceRenderView");
                renderer = new SurfaceRenderView(appContext2);
            }
        } else {
            MGLog.i(TAG, "use SurfaceRenderView");
            renderer = new SurfaceRenderView(appContext2);
        }
        setRenderView(renderer);
    }

    @Override
    protected void releasePlayer(boolean clearTargetState) {
        // Only a SurfaceStereoRenderer is stopped and cleared here, and this happens before the
        // base class releases the player.
        if (stereoRenderer instanceof SurfaceStereoRenderer) {
            stereoRenderer.stop();
            stereoRenderer = null;
        }
        super.releasePlayer(clearTargetState);
    }

    @Override
    protected void onPrepared() {
        // Wires the media controller to this view only when both a player and a controller exist,
        // and enables it according to canPlaybackState.
        if (player != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            mediaController.setAnchorView(this);
            mediaController.setEnabled(canPlaybackState());
        }
    }

    //==================================switch相关===============================
    @Override
    protected void updateSwitchingFrame() {
        // Called again from onVideoSizeChanged, so the overlay shows the snapshot whenever both it
        // and the overlay exist.
        if (null != snapshot && null != switchingView) {
            switchingView.setImageBitmap(snapshot);
        }
    }

    @Override
    protected void addSwitchingView() {
        MGLog.i(TAG, "addSwitchingView");
        removeSwitchingView();

        // The overlay copies the render view's layout params so it covers the same area. It is
        // attached only when a renderer exists; otherwise the ImageView is created but never
        // added.
        switchingView = new ImageView(getContext());

        if (null != renderer) {
            final View rView = renderer.getView();
            switchingView.setLayoutParams(rView.getLayoutParams());
            updateSwitchingFrame();
            addView(switchingView);
        }
    }

    @Override
    protected void startSwitching() {
        // onPlayerReady must run before initLayout because it captures the snapshot from the
        // current render view, which initLayout removes; the overlay is added last so it sits
        // above the new render view.
        MGLog.i(TAG, "startSwitching");
        isSwitching = true;
        onPlayerReady();
        initLayout();
        openVideo2();
        addSwitchingView();
    }

    @Override
    public void initADPlayerPresenter() {
        MGLog.i(TAG, "initADPlayerPresenter");
        // The ad plays in a separate MGVideoView built on the application context that shares this
        // view's media controller.
        MGBaseVideoView adPlayView = new MGVideoView(appContext2);
        adPresenter = new AdPresenter(adPlayView, this);
        adPlayView.setMediaController(mediaController);
    }


    //=============================player operation==============================
    @Override
    public void initVideoView(Context context) {
        // A dispatcher assigned earlier is kept, and the base initialization runs last so it sees
        // contType and the dispatcher.
        appContext2 = context.getApplicationContext();
        contType = "NORMAL";
        if (this.eventDispatcher == null) {
            eventDispatcher = new PlayerEventListener();
        }
        super.initVideoView(context);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    protected void onPlayerReady() {
        // Captures a bitmap at the texture view's current size, only when the video size is known;
        // with a surface render view, snapshot keeps whatever value it had before.
        if (renderer != null) {
            if (renderer instanceof TextureRenderView) {
                TextureRenderView mRenderView = (TextureRenderView) renderer;
                if (videoWidth > 0 && videoHeight > 0 && mRenderView != null) {
                    snapshot = mRenderView.getBitmap(mRenderView.getWidth(), mRenderView.getHeight());
                }
            }
        }
    }

    /**
     * Called from the listener's onPrepared for video content. It pushes the prepared size and
     * sample aspect to the renderer before deciding whether to start.
     */
    protected void setupVisualizer() {
        if (renderer != null) {
            renderer.setVideoSize(videoWidth, videoHeight);
            renderer.setVideoSampleAspectRatio(sarDen, sarNum);

            if (!renderer.hasSurface() || (lastVideoWidth == videoWidth && lastVideoHeight == videoHeight)) {
                // We didn't actually change the size (it was already at the size
                // we need), so we won't get a "surface changed" callback, so
                // start the video here instead of in the callback.
                if (targetState == 3) {
                    start();
                    if (mediaController != null) {
                        mediaController.show();
                    }
                } else if (!isPlaying() &&
                        (seekWhenPrepared != 0 || getCurrentPosition() > 0)) {
                    if (mediaController != null) {
                        // Show the media controls when we're paused into a video and make 'em stick.
                        mediaController.show(0);
                    }
                }
            }
        }
    }

    //=============================user operation===============================
    /**
     * WARNING: only support scale mode now.
     * <p>
     * Set scale mode for MGMediaPlayer, default SCALE_MODE_FIT
     *
     * @param mode
     */
    @Override
    public void setScaleMode(com.ixvevik.player.view.MGVideoView.MGScaleMode mode) {
        // The code is also stored in scaleMode so render views created later receive it in
        // setRenderView.
        MGLog.i(TAG, "setScaleMode:" + mode.name());
        scaleMode = mode.getValue();
        if (renderer != null) {
            renderer.setAspectRatio(scaleMode);
        }
        if (adPresenter != null) {
            adPresenter.setAspectRatio(scaleMode);
        }
    }

    @Override
    public void setVideoPath(String path) {
        // Every call rebuilds the render view before the path reaches the base class.
        MGLog.i(TAG, "setVideoPath mRenderView null, initRender");
        initLayout();
        super.setVideoPath(path);
    }

    @Override
    public void setVideoRotation(final int rotation) {
        // pendingSeekTarget holds the rotation here and is read back by setRenderView when a
        // render view is rebuilt.
        pendingSeekTarget = rotation;
        if (renderer != null) {
            renderer.setVideoRotation(rotation);
        }
        if (adPresenter != null) {
            adPresenter.setVideoRotation(rotation);
        }
    }

    /**
     * Start playing.
     */
    @Override
    public void start() {
        MGLog.i(TAG, "start() ");
        // createPlayer runs first so a destroyed surface is rebuilt before the base start; canPlay
        // is only logged.
        createPlayer();

        boolean canPlay = canPlaybackState();
        MGLog.i(TAG, "canPlaybackState(): " + canPlay);

        super.start();
    }

    @Override
    public void stopPlayback() {
        // The snapshot and overlay are set up while the render view still exists;
        // setRenderView(null) then removes only the render view, leaving the overlay showing the
        // last frame.
        stopRecording();
        isSwitching = true;
        onPlayerReady();
        addSwitchingView();

        setRenderView(null);
        super.stopPlayback();
    }

    public void switchTo3DMode(boolean is3DMode) {
        if (stereoRenderer != null) {
            // The flag is passed straight to setPaused, so true pauses the stereo renderer;
            // nothing happens without one.
            stereoRenderer.setPaused(is3DMode);
        }
    }

    /**
     * Each handler calls the dispatcher's own handler first, then updates this view's state.
     */
    private class PlayerEventListener extends PlayerEventDispatcher {

        @Override
        public boolean dataCallback(final IMGPlayer mp, int type, int result, byte[] data) {
            super.dataCallback(mp, type, result, data);
            return false;
        }

        @Override
        public void onAudioRenderDataCallback(final IMGPlayer mp, final byte[] data) {
            super.onAudioRenderDataCallback(mp, data);
        }

        @Override
        public boolean onBitrateChangeReq(final IMGPlayer mp, int event, int value) {
            super.onBitrateChangeReq(mp, event, value);
            return false;
        }

        @Override
        public void onBufferingUpdate(final IMGPlayer mp, final int percent) {
            super.onBufferingUpdate(mp, percent);
            // Stores the latest buffering percentage reported by the player.
            bufferingState = percent;
        }

        @Override
        public void onCompletion(final IMGPlayer mPlayer, final int AdType) {
            MGLog.i(TAG, "onCompletion");
            super.onCompletion(mPlayer, AdType);
            // Completion sets both the current and target state to 6.
            playerState = 6;
            targetState = 6;

        }

        @Override
        public boolean onError(final IMGPlayer mp, final int what, final int extra) {
            MGLog.i(TAG, "Error: " + what + "," + extra + ", datasource:" + mp.getDataSource());
            super.onError(mp, what, extra);
            // For error code 10000023 the states are left unchanged and fallbackToSoftwarePlay is
            // called; every other code sets both states to -1. The error is reported as handled in
            // both cases.
            if (10000023 == what) {
                fallbackToSoftwarePlay();
            } else {
                playerState = -1;
                targetState = -1;
            }
            return true;
        }

        @Override
        public boolean onInfo(final IMGPlayer mp, final int what, final int extra) {
            super.onInfo(mp, what, extra);
            switch (what) {
                // Info code 3 (rendering start) ends the switch; code 10001 stores the new
                // rotation and applies it to the current renderer.
                case 3:
                    endSwitching();
                    MGLog.i(TAG, "MEDIA_INFO_VIDEO_RENDERING_START utc sec: " + extra);
                    break;
                case 10001:
                    pendingSeekTarget = extra;
                    MGLog.i(TAG, "MEDIA_INFO_VIDEO_ROTATION_CHANGED: " + extra);
                    if (renderer != null) {
                        renderer.setVideoRotation(extra);
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onPlayPercent(final IMGPlayer mp, final int av_pos_wallclock) {

        }

        @Override
        public void onPrepared(final IMGPlayer mPlayer) {

            MGLog.i(TAG, "onPrepared() " + mPlayer.getVideoWidth() + "x" + mPlayer.getVideoHeight()
                    + "cached:" + mPlayer.getVideoCachedDuration());

            super.onPrepared(mPlayer);
            // A zero width or height marks the content as audio only and skips any ad.
            if (mPlayer.getVideoWidth() == 0 || mPlayer.getVideoHeight() == 0) {
                audioOnly = true;
                if (adPresenter != null) {
                    adPresenter.skipAd();
                }
            }

            // playerState is set to 2 after the dispatcher's handler runs and before the size is
            // read.
            playerState = 2;

            videoWidth = mPlayer.getVideoWidth();
            videoHeight = mPlayer.getVideoHeight();

            // Audio-only content starts at once since there is no surface to wait for; for video,
            // setupVisualizer decides whether to start now or in onSurfaceChanged.
            if (!audioOnly) {
                setupVisualizer();
            } else {
                start();
            }
        }

        @Override
        public void onSeekComplete(final IMGPlayer mp) {
            super.onSeekComplete(mp);
        }

        @Override
        public void onVideoSizeChanged(final IMGPlayer mp, final int width,
                                       final int height, final int sarNum, final int sarDen) {

            MGLog.i(TAG, "onVideoSizeChanged");
            super.onVideoSizeChanged(mp, width, height, sarNum, sarDen);

            // The incoming sarNum is compared with and stored into the field sarDen, and sarDen
            // into sarNum, so later comparisons match what was stored. Example: stored 1280x720
            // and an event of 1920x1080 counts as a change.
            boolean is_size_change = (videoWidth != width ||
                    videoHeight != height ||
                    MGVideoView.this.sarDen != sarNum ||
                    MGVideoView.this.sarNum != sarDen);
            if (is_size_change && renderer != null) {
                videoWidth = width;
                videoHeight = height;
                MGVideoView.this.sarDen = sarNum;
                MGVideoView.this.sarNum = sarDen;
                MGLog.i(TAG, "setVideoSize " + videoWidth + "x" + videoHeight + " sar: " + sarNum + ":" + sarDen);
                updateSwitchingFrame();
                renderer.setVideoSize(videoWidth, videoHeight);
                renderer.setVideoSampleAspectRatio(MGVideoView.this.sarDen, MGVideoView.this.sarNum);
                if (mediaController != null) {
                    mediaController.setAnchorView(MGVideoView.this);
                }
                // Requests a new layout so the render view is measured again with the new video
                // size.
                requestLayout();
            }
        }

    }
}
