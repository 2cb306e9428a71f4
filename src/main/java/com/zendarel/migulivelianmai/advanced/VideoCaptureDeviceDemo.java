package com.zendarel.migulivelianmai.advanced;

import android.content.Context;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

/**
 * The capture device VideoCaptureFactoryDemo hands to the SDK; the SDK stand-in asks nothing of it.
 */
public class VideoCaptureDeviceDemo extends ZegoVideoCaptureDevice {

    /**
     * context is not kept. The device holds no state.
     */
    public VideoCaptureDeviceDemo(Context context) {
    }
}
