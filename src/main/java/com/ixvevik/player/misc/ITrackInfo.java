package com.ixvevik.player.misc;

/**
 * One track of the opened media.
 */
public interface ITrackInfo {

    String getCodecName();

    /**
     * "WIDTHxHEIGHT" of a video track.
     */
    String getVideoResolution();

    /**
     * Returned as text, like the resolution, not as a number.
     */
    String getVideoFrameRate();

    int getAudioSampleRate();

    int getAudioChannels();
}
