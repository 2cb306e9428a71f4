/*
 * Retrofit interface for live streaming. It fetches SDK login info, verifies a uid and token pair
 * into the same LoginSDK type, and requests a push address for one course hour, with results
 * delivered through Callbacks.
 */
package com.live.edu.net.api;

import com.live.edu.model.GetPushAddressData;
import com.live.edu.ui.video.data.LoginSDK;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface LiveApi {

    /**
     * 直播登录
     */
    @GET("/sdk_info")
    void runLogin(Callback<LoginSDK> callback);

    /**
     * 直播账号登录
     */
    @GET("/verify")
    void token(@Query("uid") String uid, @Query("atoken") String atoken, Callback<LoginSDK> callback);

    /**
     * 直播获取推流地址
     */
    @GET("/getPushAddress")
    void getPushAddress(@Query("courseHourId") String courseHourId, Callback<GetPushAddressData> callback);
}
