package com.zendarel.migulivelianmai.videofilter;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;

/**
 * Filter on frames in memory: holds the beauty and sticker settings and the view that
 * VideoFilterFactoryDemo passes on. The SDK stand-in sends it no frames.
 */
public class VideoFilterMemDemo extends ZegoVideoFilter {

    private final Context context;
    private View view;
    private boolean enableBeautify;
    private boolean enableSticker;
    private int brightGrade;
    private int skinGrade;

    public VideoFilterMemDemo(Context context) {
        this.context = context;
    }

    public void setView(View view) {
        this.view = view;
    }

    public void getEnableBeautify(boolean enable) {
        enableBeautify = enable;
    }

    public void getEnableSticker(boolean enable) {
        enableSticker = enable;
    }

    public void getEnableBeautyEffect(int bright, int skin) {
        brightGrade = bright;
        skinGrade = skin;
    }
}
