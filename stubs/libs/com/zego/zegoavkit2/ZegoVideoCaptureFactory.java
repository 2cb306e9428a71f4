// Stand-in for the Zego SDK's ZegoVideoCaptureFactory, which no registry serves: hands out and takes back capture devices.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureFactory {

    public abstract ZegoVideoCaptureDevice create(String deviceId);

    public abstract void destroy(ZegoVideoCaptureDevice device);
}
