/*
 * Callback contract for binding and unbinding: BaseModel on success, RetrofitError on failure.
 */
package com.live.edu.mvp.View;

import com.live.edu.base.BaseModel;

import retrofit.RetrofitError;

public interface BinDingView {
    void onBinDingSuccess(BaseModel baseBean);

    void onBinDingFailure(RetrofitError error);

    void onUnbundlingSuccess(BaseModel baseBean);

    void onUnbundlingFailure(RetrofitError error);

}
