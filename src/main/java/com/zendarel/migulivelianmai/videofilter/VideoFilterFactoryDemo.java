/*
 * Builds the video filter for the engine and keeps its beauty, sticker, grade and view settings,
 * so values set before create are applied to each new filter and values set afterwards go straight
 * to the last one created through tmp. mode is 0 and nothing in this class changes it, so create
 * builds VideoFilterMemDemo. destroy clears mFilter but not tmp.
 */
package com.zendarel.migulivelianmai.videofilter;

import android.content.Context;
import android.view.View;

import com.zego.zegoavkit2.videofilter.ZegoVideoFilter;
import com.zego.zegoavkit2.videofilter.ZegoVideoFilterFactory;

public class VideoFilterFactoryDemo extends ZegoVideoFilterFactory {
    private int mode = 0;
    private ZegoVideoFilter mFilter = null;
    private Context context;
    private View myview;

    /**
     * Both flags start on and both grades start at 0, so a filter created before any setter call
     * gets beauty and sticker enabled with zero grades.
     */
    private boolean mEnableBeautify=true;
    private boolean mEnableSticker=true;
    private int mBrightGrade;
    private int mSkinGrade;
    public VideoFilterFactoryDemo(Context mContext) {
        super();
        this.context = mContext;
    }

    @Override
    public ZegoVideoFilter create() {
        if (mode == 0) {
            mFilter = new VideoFilterMemDemo(context);
        } else {
            mFilter = new VideoFilterSurfaceTextureDemo();
        }
        // 设置参数，必须在create之后，destroy之前调用。
        tmp = (VideoFilterMemDemo) mFilter;
        if (tmp != null) {
            tmp.setView(myview);
            tmp.getEnableBeautify(mEnableBeautify);
            tmp.getEnableSticker(mEnableSticker);
            tmp.getEnableBeautyEffect(mBrightGrade, mSkinGrade);
        }

        return mFilter;
    }

    @Override
    public void destroy(ZegoVideoFilter vf) {
        // vf is not compared with mFilter, and tmp still refers to the last filter, so later
        // setter calls keep reaching it.
        mFilter = null;
    }

    private VideoFilterMemDemo tmp;

    /**
     * 设置美颜
     * @param enable
     */
    public void setEnableBeautify(boolean enable) {
        // A value set before the first create is kept, and create applies it.
        mEnableBeautify = enable;
        if (tmp != null) {
            tmp.getEnableBeautify(mEnableBeautify);
        }
    }

    /**
     * 设置贴纸
     * @param mEnable
     */
    public void setEnableSticker(boolean mEnable) {
        mEnableSticker = mEnable;
        if (tmp != null) {
            tmp.getEnableSticker(mEnableSticker);
        }
    }

    /**
     * 设置bright 和skin参数
     * @param bright
     * @param skin
     */
    public void setEnableBeautyEffect(int bright, int skin) {
        // Both grades are stored before being pushed, so a later create applies the same pair.
        mBrightGrade = bright;
        mSkinGrade = skin;
        if (tmp != null) {
            tmp.getEnableBeautyEffect(mBrightGrade, mSkinGrade);
        }
    }

    /**
     * 载入view
     * @param myview
     */
    public void setView(View myview) {
        // A null view is ignored and the stored one kept; because this goes through mFilter, after
        // destroy the view is only stored for the next create.
        if (myview != null) {
            this.myview = myview;
            if (mFilter != null) {
                VideoFilterMemDemo tmp;
                tmp = (VideoFilterMemDemo) mFilter;
                if (tmp != null) {
                    tmp.setView(myview);
                }
            }
        }
    }
}
