/*
 * Width and height of a stream, set separately and 0 until set; toString gives "WxH", as in
 * startPublish's log line.
 */
package com.zendarel.migulivelianmai;

public class MiguVideoSize {

    private int mWidth;
    private int mHeight;

    public void setmWidth(int width) {
        mWidth = width;
    }

    public void setmHeight(int height) {
        mHeight = height;
    }

    @Override
    public String toString() {
        return mWidth + "x" + mHeight;
    }
}
