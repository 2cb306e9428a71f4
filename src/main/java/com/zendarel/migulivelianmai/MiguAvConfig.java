/*
 * Holds the video settings handed to the co-streaming kit, starting from a preset level and
 * adjustable value by value. The three parallel tables give resolution, bitrate and frame rate per
 * Level.code, so one level's code indexes all of them. The constructor picks High; the setters
 * override single values without keeping them consistent with any level, and toString reports the
 * current values for logging.
 */
package com.zendarel.migulivelianmai;

/**
 * Capture and encode settings of a broadcast. The static tables are indexed by Level.code.
 */
public class MiguAvConfig {

    public enum Level {
        VeryLow(0), Low(1), Generic(2), High(3), VeryHigh(4), SuperHigh(5);

        public final int code;

        Level(int code) {
            this.code = code;
        }
    }

    /** {width, height} per level. */
    public static final int[][] VIDEO_RESOLUTIONS = {
            {320, 240}, {352, 288}, {640, 360}, {960, 540}, {1280, 720}, {1920, 1080}
    };
    /**
     * Bits per second; High (code 3) gives 1,200,000.
     */
    public static final int[] VIDEO_BITRATES = {300000, 400000, 600000, 1200000, 1500000, 3000000};
    public static final int[] VIDEO_FPSS = {10, 15, 15, 15, 20, 25};
    /**
     * 5, since there are six rows; it equals SuperHigh.code.
     */
    public static final int MAX_LEVEL = VIDEO_RESOLUTIONS.length - 1;

    private int videoBitrate;
    private int videoFPS;
    private int encodeWidth;
    private int encodeHeight;
    private int captureWidth;
    private int captureHeight;

    public MiguAvConfig() {
        // High is code 3, so the defaults are 960x540 for capture and encode, 1,200,000 bps and 15
        // fps.
        int level = Level.High.code;
        videoBitrate = VIDEO_BITRATES[level];
        videoFPS = VIDEO_FPSS[level];
        // Capture and encode start equal; setVideoEncodeResolution and setVideoCaptureResolution
        // can set them apart.
        encodeWidth = captureWidth = VIDEO_RESOLUTIONS[level][0];
        encodeHeight = captureHeight = VIDEO_RESOLUTIONS[level][1];
    }

    public void setVideoBitrate(int bitrate) {
        videoBitrate = bitrate;
    }

    public void setVideoFPS(int fps) {
        videoFPS = fps;
    }

    public void setVideoEncodeResolution(int width, int height) {
        encodeWidth = width;
        encodeHeight = height;
    }

    public void setVideoCaptureResolution(int width, int height) {
        captureWidth = width;
        captureHeight = height;
    }

    public int getVideoEncodeResolutionWidth() {
        return encodeWidth;
    }

    public int getVideoEncodeResolutionHeight() {
        return encodeHeight;
    }

    @Override
    public String toString() {
        return "capture " + captureWidth + "x" + captureHeight + ", encode " + encodeWidth + "x" + encodeHeight
                + ", " + videoBitrate + " bps, " + videoFPS + " fps";
    }
}
