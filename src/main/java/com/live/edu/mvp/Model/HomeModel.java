/*
 * Requests an adage from the service at Config.USERINFO_URL and passes the AdageBean, or the
 * RetrofitError, to the listener given at construction.
 */
package com.live.edu.mvp.Model;

import android.content.Context;

import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.HomePresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.HomeApi;
import com.live.edu.ui.home.Bean.AdageBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class HomeModel {

    private HomePresenter.CallbackListener mListener;

    public HomeModel(HomePresenter.CallbackListener listener) {
        this.mListener = listener;
    }

    public void getAdage(Context pActivity) {
        // A new HomeApi is built on each call, and no state is kept between calls.
        HomeApi homeApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, HomeApi.class, pActivity, false);
        // The request carries no parameters. The result comes back only through the callback, so
        // getAdage returns before the data is available.
        homeApi.getAdage(new Callback<AdageBean>() {
            @Override
            public void success(AdageBean adageBean, Response response) {
                // When no listener was given, the result is discarded.
                if (mListener != null) {
                    mListener.onGetAdageSuccess(adageBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetAdageFailure(error);
                }
            }
        });
    }
}
