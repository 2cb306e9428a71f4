package com.zendarel.migulivelianmai.videofilter;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

/**
 * Filter on frames in a SurfaceTexture; the SDK stand-in sends it no frames.
 */
public class VideoFilterSurfaceTextureDemo extends ZegoVideoFilter {
}
