/*
 * Singleton entry point to the live-channel features, passing each request to one LiveFlowList.
 * inits must succeed first: it stores uid and token in the default preferences, then creates the
 * LiveFlowList that reads them, and sets up HttpUtil and the bitmap image cache. Only
 * getLiveListUrl checks the init state; the other forwarders use mLiveFlowList directly and need a
 * successful inits beforehand. unInit drops the shared instance, so the next getInstance builds a
 * fresh object with no LiveFlowList.
 */
package com.zendarel.migulive;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.wondervolley.cache.ImageCacheManager;
import com.android.wondervolley.http.HttpUtil;
import com.zendarel.migulive.bean.params.CreateLiveParam;
import com.zendarel.migulive.bean.params.ModifyChannelParam;
import com.zendarel.migulive.interfaces.CreateLiveListener;
import com.zendarel.migulive.interfaces.GetLiveListUrlListener;
import com.zendarel.migulive.interfaces.GetPrepareLiveListener;
import com.zendarel.migulive.interfaces.LivePreviewParamListener;
import com.zendarel.migulive.interfaces.ModifyLiveListener;
import com.zendarel.migulive.interfaces.VerifyTokenListener;

public class MiguCloud_Live {

    /**
     * Static and set to the application context by inits; pref() needs it set.
     */
    private static Context mContext;

    public SharedPreferences pref() {
        return GetSharedPreferences.prefs(mContext.getApplicationContext());
    }

    private LiveFlowList mLiveFlowList;

    /**
     * Preference keys shared with LiveFlowList, which reads the values back under the same names.
     */
    public static final String PREFS_LIVE_URL = "uid";
    public static final String PREFS_LIVE_TOKEN = "atoken";
    /**
     * True only after an inits call with valid input; a rejected call sets it to false, and
     * getLiveListUrl checks it.
     */
    private boolean mInitErrorCode;

    /**
     * Double-checked creation: the unlocked test skips the lock once an instance exists, and the
     * second test inside the lock keeps two racing threads from each creating one.
     */
    public static MiguCloud_Live getInstance() {
        if (mInstance == null) {
            synchronized (MiguCloud_Live.class) {
                if (mInstance == null) {
                    mInstance = new MiguCloud_Live();
                }
                return mInstance;
            }
        } else {
            return mInstance;
        }
    }

    public boolean inits(Context mContext, String uid, String token) {
        // Rejected input changes only the flag; any LiveFlowList from an earlier call stays, so
        // getLiveListUrl stops while the other forwarders keep using the older credentials.
        if (mContext == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            mInitErrorCode = false;
            return mInitErrorCode;
        } else {
            this.mContext = mContext.getApplicationContext();
            // Both values are committed before LiveFlowList is built, because its constructor
            // reads them once; reversing the order would leave it with the previous or empty
            // values.
            pref().edit().putString(PREFS_LIVE_URL,String.valueOf(uid)).commit();
            pref().edit().putString(PREFS_LIVE_TOKEN,String.valueOf(token)).commit();
            mLiveFlowList = new LiveFlowList(this.mContext);
            mInitErrorCode = true;
            // Runs on every successful inits, so repeated calls set up the HTTP helper and bitmap
            // cache again.
            HttpUtil.init(mContext);
            HttpUtil.initCache(mContext);
            ImageCacheManager.getInstance().init(mContext, "bitmap");
            return mInitErrorCode;
        }
    }

    /**
     * 创建直播频道接口
     * @param mContext
     * @param createLiveParam
     * @param listener
     */
    public void getCreateLive(final Context mContext, CreateLiveParam createLiveParam, final CreateLiveListener listener) {
        mLiveFlowList.getCreateLive(mContext, createLiveParam, listener);
    }

    /**
     * 修改直播频道接口
     * @param mContext
     * @param modifyChannelParam
     * @param listener
     */
    public void getModifyLive(final Context mContext, ModifyChannelParam modifyChannelParam, final ModifyLiveListener listener) {
        mLiveFlowList.getModifyLive(mContext, modifyChannelParam, listener);
    }

    /**
     * 直播-获取开播参数
     *
     * @param mContext
     * @param channel_id 频道id
     * @param listener
     */
    public void getPrepareLive(Context mContext, String channel_id, GetPrepareLiveListener listener) {
        mLiveFlowList.getPrepareLive(mContext, channel_id, listener);
    }

    /**
     * 直播-获取预览参数
     *
     * @param mContext
     * @param listener
     */
    public void getLivePreview(Context mContext, String channel_id, LivePreviewParamListener listener) {
        mLiveFlowList.getLivePreview(mContext, channel_id, listener);
    }

    /**
     * 直播-获取直播列表
     *
     * @param mContext
     *            上下文
     * @param condition_status
     *            类型
     * @param listener
     */
    public void getLiveListUrl(final Context mContext, int condition_status, int limit, int offset, GetLiveListUrlListener listener) {
        // Before a successful inits, or after unInit, the call is dropped quietly and the listener
        // is never called.
        if(mInitErrorCode&&mLiveFlowList!=null){
            mLiveFlowList.getLiveListUrl(mContext, condition_status, limit, offset, listener);
        }
    }
    /**
     * 推流
     *
     * @param mContext
     *            上下文
     * @param listener
     */
    public void getPushChannelID(final Context mContext, int offset, int limit, GetLiveListUrlListener listener){

        // Argument order is offset then limit, matching LiveFlowList.getPushChannelID.
        mLiveFlowList.getPushChannelID(mContext,offset,limit,listener);

    }

    /**
     * 验证token是否有效接口
     */
    public void verifyToken(final VerifyTokenListener listener) {
        mLiveFlowList.verifyToken(listener);
    }
    /*
    初始化单例
*/
    private static MiguCloud_Live mInstance = null;

    /**
     * Clears this object's LiveFlowList and the shared reference, and only when an instance
     * exists; mContext and the stored preferences are kept. A reference held to the old object
     * then has no LiveFlowList: getLiveListUrl returns quietly, and the other forwarders need
     * inits again.
     */
    public void unInit() {
        if (mInstance != null) {
            mLiveFlowList = null;
            mInstance = null;
        }
    }
}
