// Stand-in for the Zego SDK's ZegoVideoFilterFactory, which no registry serves: hands out and takes back video filters.
package com.zego.zegoavkit2.videofilter;

public abstract class ZegoVideoFilterFactory {

    public abstract ZegoVideoFilter create();

    public abstract void destroy(ZegoVideoFilter filter);
}
