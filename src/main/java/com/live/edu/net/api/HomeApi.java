/*
 * Retrofit interface with one asynchronous call that reads an AdageBean from /getUserInfo.
 */
package com.live.edu.net.api;

import com.live.edu.ui.home.Bean.AdageBean;

import retrofit.Callback;
import retrofit.http.GET;

public interface HomeApi {

    //格言接口
    @GET("/getUserInfo")
    void getAdage(Callback<AdageBean> callback);

}
