// Stand-in for the Zego SDK's ZegoVideoFilter, which no registry serves: the frame pipeline is not rebuilt, so it has no members here.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilter {
}
