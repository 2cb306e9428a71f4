package com.zendarel.migulivelianmai;

/**
 * One stream's rectangle in the mixed picture.
 */
public class MiguMixStreamInfo {

    public String streamID;
    /**
     * These are edges, not sizes: a stream's width is right minus left.
     */
    public int left;
    public int top;
    public int right;
    public int bottom;
}
