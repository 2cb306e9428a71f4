/*
 * Holds one process-wide MiguLianMai instance, created together with the manager, plus the last
 * config handed to it. Callers reach both through getInstance. setMiguConfig stores the config and
 * passes it to the kit, and initSDK sets up the HTTP helper and an image cache named "bitmap".
 */
package com.live.edu.ui.video;

import android.content.Context;

import com.android.wondervolley.cache.ImageCacheManager;
import com.android.wondervolley.http.HttpUtil;
import com.zendarel.migulivelianmai.MiguAvConfig;
import com.zendarel.migulivelianmai.MiguLianMai;

public class MiguApiManager {
    private static MiguApiManager sInstance = null;
    private MiguLianMai mMiguAVKit = null;//Migu rtc video api
    private MiguAvConfig mMiguAvConfig;

    private MiguApiManager() {
        mMiguAVKit = new MiguLianMai();
    }
    public static MiguApiManager getInstance() {
        // The unlocked check skips synchronizing once the instance exists, and the second check
        // inside the lock stops two racing threads from each creating one.
        if (sInstance == null) {
            synchronized (MiguApiManager.class) {
                if (sInstance == null) {
                    sInstance = new MiguApiManager();
                }
            }
        }
        return sInstance;
    }
    public void initSDK(Context context) {
        HttpUtil.init(context);
        HttpUtil.initCache(context);
        ImageCacheManager.getInstance().init(context, "bitmap");
    }

    public MiguLianMai getMiguAVKit()
    {
        return mMiguAVKit;
    }
    public void setMiguConfig(MiguAvConfig config) {
        mMiguAvConfig = config;
        mMiguAVKit.setAVConfig(config);

    }

    public MiguAvConfig getMiguAvConfig() {
        return mMiguAvConfig;
    }
}
