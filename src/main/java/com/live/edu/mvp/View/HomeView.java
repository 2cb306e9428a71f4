/*
 * Callback pair for the adage request: AdageBean on success, RetrofitError on failure.
 */
package com.live.edu.mvp.View;

import com.live.edu.ui.home.Bean.AdageBean;

import retrofit.RetrofitError;

public interface HomeView {
    void onGetAdageSuccess(AdageBean adageBean);

    void onGetAdageFailure(RetrofitError error);

}
