package com.ixvevik.player;

/**
 * Events of one IMGPlayer. The codes passed to onInfo and onError are the IMGPlayer constants.
 */
public interface IMGPlayerListener {

    /**
     * MGMediaPlayer makes every one of these calls on the main thread.
     */
    void onPrepared(IMGPlayer player);

    /**
     * @param status 0 for the end of the media
     */
    void onCompletion(IMGPlayer player, int status);

    void onBufferingUpdate(IMGPlayer player, int percent);

    void onSeekComplete(IMGPlayer player);

    /**
     * MGMediaPlayer always passes a sarNum/sarDen of 1/1.
     */
    void onVideoSizeChanged(IMGPlayer player, int width, int height, int sarNum, int sarDen);

    /**
     * MGMediaPlayer ignores the value returned by onError and onInfo.
     */
    boolean onError(IMGPlayer player, int what, int extra);

    boolean onInfo(IMGPlayer player, int what, int extra);

    /**
     * Reached share of an ad: 0, 25, 50 or 75.
     */
    void onPlayPercent(IMGPlayer player, int percent);

    boolean dataCallback(IMGPlayer player, int type, int result, byte[] data);

    boolean onBitrateChangeReq(IMGPlayer player, int event, int value);

    void onAudioRenderDataCallback(IMGPlayer player, byte[] data);
}
