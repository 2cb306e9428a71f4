package com.zendarel.migulivelianmai.videofilter;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

/**
 * Filter on frames in memory: takes the beauty and sticker settings and the view that
 * VideoFilterFactoryDemo passes on. The SDK stand-in sends it no frames.
 */
public class VideoFilterMemDemo extends ZegoVideoFilter {

    /**
     * context is not kept.
     */
    public VideoFilterMemDemo(Context context) {
    }

    /**
     * Takes the view that VideoFilterFactoryDemo passes on. The view is not stored.
     */
    public void setView(View view) {
    }

    public void getEnableBeautify(boolean enable) {
    }

    public void getEnableSticker(boolean enable) {
    }

    public void getEnableBeautyEffect(int bright, int skin) {
    }
}
