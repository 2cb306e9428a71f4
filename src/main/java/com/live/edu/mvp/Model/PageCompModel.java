/*
 * Loads page-layout data from the service at Config.CLIENTPAGE_URL in three ways: a client's page
 * setup by clientId, one page by pageId, and one component's content list by compId with paging.
 * Each method builds a new PageCompApi, starts an asynchronous Retrofit call and hands the parsed
 * bean or the RetrofitError to the matching pair of listener methods. The class keeps no state but
 * the listener, so the caller decides the order, for example loading a page before asking for its
 * components' content.
 */
package com.live.edu.mvp.Model;

import android.content.Context;

import com.live.edu.common.Config;
import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.mvp.Presenter.PageCompPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PageCompApi;
import com.live.edu.ui.home.Bean.ClientPageBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PageCompModel {

    /**
     * Checked for null in every callback, so with no listener the results are dropped.
     */
    private PageCompPresenter.CallbackListener mListener;

    public PageCompModel(PageCompPresenter.CallbackListener listener) {
        this.mListener = listener;
    }

    /**
     * Passes clientId through unchanged. The reply is parsed as a ClientPageBean and goes to
     * onGetClientPageSuccess or onGetClientPageFailure.
     */
    public void getClientPage(String clientId, Context mContext) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI(Config.CLIENTPAGE_URL, PageCompApi.class, mContext, false);
        pageCompApi.getClientPage(clientId, new Callback<ClientPageBean>() {
            @Override
            public void success(ClientPageBean clientPageBean, Response response) {
                if (mListener != null) {
                    mListener.onGetClientPageSuccess(clientPageBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetClientPageFailure(error);
                }
            }
        });
    }

    /**
     * Fetches one page by pageId. The reply is parsed as a MainPageBean and reported to
     * onGetPageSuccess or onGetPageFailure.
     */
    public void getPage(String pageId,Context pActivity){
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI(Config.CLIENTPAGE_URL, PageCompApi.class, pActivity, false);
        pageCompApi.getPage(pageId, new Callback<MainPageBean>() {
            @Override
            public void success(MainPageBean mainPageBean, Response response) {
                if (mListener != null) {
                    mListener.onGetPageSuccess(mainPageBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetPageFailure(error);
                }
            }
        });
    }

    /**
     * Sends compId, userId, page and size unchanged. page and size are boxed Integers, so callers
     * can pass null. The reply is a ContentListBean carrying the component id, its type and its
     * items.
     */
    public void getContentList( String compId,String userId,  Integer page, Integer size,Context mContext) {
        PageCompApi pageCompApi = RestAdapterUtils.getRestAPI(Config.CLIENTPAGE_URL, PageCompApi.class, mContext, false);
        pageCompApi.getContentList(compId,userId,page,size, new Callback<ContentListBean>() {
            @Override
            public void success(ContentListBean contentListBean, Response response) {
                if (mListener != null) {
                    // Delivers the parsed list without checking whether its data list is null or
                    // empty.
                    mListener.onGetContentListSuccess(contentListBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetContentListFailure(error);
                }
            }
        });
    }
}
