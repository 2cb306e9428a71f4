/*
 * Declares native blur routines for an int pixel array or a Bitmap, loaded from the ImageBlur
 * library when the class initialises.
 */
package com.live.edu.utils;

import android.graphics.Bitmap;

/***
 *
 * 图片数组原生模糊算法
 *
 */
public class ImageBlur {

    // 加载library
    static {
        System.loadLibrary("ImageBlur");

    }

    public static native void blurIntArray(int[] buf, int w, int h, int radius);

    public static native void blurBitMap(Bitmap bitmap, int radius);

}
