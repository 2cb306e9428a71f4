// Stand-in for the co-streaming SDK (camera, encoder, streaming service), which is not served: it sends no picture and reports to MiguCallback what the service would.
package com.zendarel.migulivelianmai;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zendarel.migulive.MiguCloud_Live;

/**
 * The anchor's side of a co-hosted broadcast. init logs in to the live cloud (MiguCloud_Live).
 * No picture is captured or sent: startPublish reports success, stopPublish the stop; a guest the
 * anchor agrees to (replyLink) is reported as publishing, and its stream as playing once bound to
 * a view (LinkResponse). Guests' requests and leaving come from the service: a caller of the
 * MiguCallback (onLinkRequest, userLogout) stands in for it. Events arrive on the main thread.
 */
public class MiguLianMai {

    /**
     * Result codes passed to MiguCallback. OK is success; FAILED is sent by startPublish when it
     * has no push url.
     */
    private static final int OK = 0;
    private static final int FAILED = 1;

    /**
     * Events are posted rather than called directly. They always run on the main thread, after the
     * calling method has returned.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MiguCallback callback;
    /**
     * True only between a startPublish with a non-empty url and the next stopPublish.
     */
    private boolean publishing;

    /**
     * Returns whatever the live cloud's inits reports. Nothing here retries.
     */
    public boolean init(Context context, String uid, String token) {
        boolean ok = MiguCloud_Live.getInstance().inits(context, uid, token);
        LogUtil.getInstance().info("init uid=" + uid + " -> " + ok);
        return ok;
    }

    public void uninit() {
        // Publishing is stopped before leaving the live cloud, so the stop is still reported to
        // the callback.
        if (publishing) {
            stopPublish();
        }
        MiguCloud_Live.getInstance().unInit();
        LogUtil.getInstance().info("uninit");
    }

    public void setMiguCallback(MiguCallback callback) {
        this.callback = callback;
    }

    public void setAVConfig(MiguAvConfig config) {
        LogUtil.getInstance().info("setAVConfig " + config);
    }

    public void EnableBeautify(boolean enable) {
        LogUtil.getInstance().info("beautify " + enable);
    }

    public void setFrontCam(boolean front) {
        LogUtil.getInstance().info("camera " + (front ? "front" : "back"));
    }

    public void setLocalViewInfo(MiGuVideoViewInfo info) {
        LogUtil.getInstance().info("local view " + info.getView());
    }

    public void setRemoteView(MiguAVKitCommon.MiguRemoteViewIndex index, View view, String userId) {
        LogUtil.getInstance().info("remote view " + index + " -> " + view);
    }

    /**
     * Publishes the anchor's stream to pushUrl; onPublishResult tells 0 (published) or 1 (no url).
     */
    public void startPublish(String channelId, MiguUserInfo userInfo, String pushUrl, MiguVideoSize size, int flag) {
        LogUtil.getInstance().info("startPublish channel=" + channelId + " url=" + pushUrl + " size=" + size + " flag=" + flag);
        // A null or empty url counts as failure and leaves publishing false, so a later uninit
        // does not call stopPublish.
        publishing = !TextUtils.isEmpty(pushUrl);
        final int result = publishing ? OK : FAILED;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPublishResult(result);
            }
        });
    }

    public void stopPublish() {
        LogUtil.getInstance().info("stopPublish, publishing=" + publishing);
        // The stop is reported as a normal stop with OK even when nothing was publishing.
        publishing = false;
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPublishStopErr(OK);
            }
        });
    }

    /**
     * The anchor's answer to a guest's request; an agreed guest starts publishing.
     */
    public void replyLink(final boolean agree, final MiguUserInfo userInfo, MiGuVideoViewInfo viewInfo) {
        // userInfo must be non-null: its id is read for the log even when the guest is refused.
        LogUtil.getInstance().info("replyLink " + userInfo.getmUserId() + " agree=" + agree);
        // A refusal posts nothing. Only agreement yields onMsgPublishSucc.
        if (agree) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onMsgPublishSucc(userInfo.getmUserId());
                }
            });
        }
    }

    /**
     * Plays a publishing guest's stream in the view of the given slot.
     */
    public void LinkResponse(MiguUserInfo userInfo, MiGuVideoViewInfo viewInfo, final MiguAVKitCommon.MiguRemoteViewIndex index) {
        // userInfo and viewInfo must be non-null, since both are dereferenced for the log. Success
        // is reported for any slot.
        LogUtil.getInstance().info("LinkResponse " + userInfo.getmUserId() + " -> " + index + " " + viewInfo.getView());
        post(new Runnable() {
            @Override
            public void run() {
                callback.onPlaySuccess(OK);
            }
        });
    }

    public void stopLinkWith(final MiguUserInfo userInfo) {
        LogUtil.getInstance().info("stopLinkWith " + userInfo.getmUserId());
        post(new Runnable() {
            @Override
            public void run() {
                // The guest's id and a fixed display message go to onMsgStopLinkWith.
                callback.onMsgStopLinkWith(userInfo.getmUserId(), "连麦已断开");
            }
        });
    }

    public void updateMixStreamConfig(MiguMixStreamInfo[] infos) {
        // infos must be non-null, since its length is logged.
        LogUtil.getInstance().info("updateMixStreamConfig " + infos.length + " streams");
    }

    private void post(Runnable event) {
        // Without a callback, events are dropped, not kept for a callback set later.
        if (callback != null) {
            mainHandler.post(event);
        }
    }
}
