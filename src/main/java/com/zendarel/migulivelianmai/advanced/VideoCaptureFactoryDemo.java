/*
 * Gives the capture engine one shared capture device: create builds VideoCaptureDeviceDemo lazily
 * and returns that same instance for any device id until destroy receives it.
 */
package com.zendarel.migulivelianmai.advanced;

import android.content.Context;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

public class VideoCaptureFactoryDemo extends ZegoVideoCaptureFactory {
    VideoCaptureDeviceDemo mDevice = null;
    Context context;

    public VideoCaptureFactoryDemo(Context context) {
        this.context = context;
    }

    @Override
    public ZegoVideoCaptureDevice create(String device_id) {
        if (mDevice == null) {
            mDevice = new VideoCaptureDeviceDemo(context);
        }
        return mDevice;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice vc) {

        // Only the cached instance resets the cache, so the next create builds a fresh device; any
        // other device passed in leaves it untouched.
        if (vc == mDevice) {
            mDevice = null;
        }
    }
}
