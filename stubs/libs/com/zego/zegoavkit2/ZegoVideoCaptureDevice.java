// Stand-in for the Zego SDK's ZegoVideoCaptureDevice, which no registry serves: a camera device's part, with no members here.
package com.zego.zegoavkit2;

public abstract class ZegoVideoCaptureDevice {
}
