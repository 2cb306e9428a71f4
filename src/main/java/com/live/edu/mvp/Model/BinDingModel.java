/*
 * Sends bind and unbind requests for a user to the service at Config.USERINFO_URL and reports each
 * outcome to the listener given at construction. Every call builds a new LoginApi through
 * RestAdapterUtils and passes a Retrofit Callback. Results arrive later through that callback, so
 * neither method returns anything.
 */
package com.live.edu.mvp.Model;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.BinDingPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.LoginApi;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class BinDingModel {

    /**
     * Every callback checks this for null, so a model built with a null listener sends its
     * requests but discards the results.
     */
    private BinDingPresenter.CallbackListener mListener;

    public BinDingModel(BinDingPresenter.CallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * Passes userId, the third-party id, nick and type to the API unchanged. On success the parsed
     * BaseModel goes to onBinDingSuccess, and on failure the RetrofitError goes to
     * onBinDingFailure.
     */
    public void onBinDing(String userId, String thiridId, String nick, int type, Context pActivity) {
        LoginApi futureStudioApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, LoginApi.class, pActivity, false);
        futureStudioApi.onBinDing(userId, thiridId, nick, type, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (mListener != null) {
                    mListener.onBinDingSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onBinDingFailure(error);
                }
            }
        });
    }

    /**
     * Works like onBinDing but sends only userId and type. It reports to onUnbundlingSuccess or
     * onUnbundlingFailure.
     */
    public void onUnbundling(String userId, int type, Context pActivity) {
        LoginApi futureStudioApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, LoginApi.class, pActivity, false);
        futureStudioApi.onUnbundling(userId, type, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (mListener != null) {
                    mListener.onUnbundlingSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onUnbundlingFailure(error);
                }
            }
        });
    }
}
