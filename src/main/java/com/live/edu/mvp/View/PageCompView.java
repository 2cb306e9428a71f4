/*
 * Callback contract for three page loads (main page, client page and content list), each with a
 * success method taking its bean and a failure method taking a RetrofitError.
 */
package com.live.edu.mvp.View;

import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.ui.home.Bean.ClientPageBean;

import retrofit.RetrofitError;

public interface PageCompView {
    void onGetPageSuccess(MainPageBean mainPageBean);

    void onGetPageFailure(RetrofitError error);
    void onGetClientPageSuccess(ClientPageBean clientPageBean);

    void onGetClientPageFailure(RetrofitError error);

    void onGetContentListSuccess(ContentListBean contentListBean);

    void onGetContentListFailure(RetrofitError error);
}
