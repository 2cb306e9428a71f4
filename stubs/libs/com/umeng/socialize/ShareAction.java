// Stand-in for U-Share's ShareAction, which no registry serves: a share answers cancel, unless a test has set a result for the platform.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private SHARE_MEDIA platform;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Drops text and media and replies at once; U-Share sends the content through the platform's
     * app first.
     */
    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        if (UMShareAPI.testResult(platform) != null) {
            listener.onResult(platform);
        } else {
            listener.onCancel(platform);
        }
    }
}
