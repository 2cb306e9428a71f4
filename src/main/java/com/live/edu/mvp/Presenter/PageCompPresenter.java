/*
 * Loads page-composition data for a screen: a client page by client id, a page by page id, and a
 * paged content list for one component. Each request goes through PageCompModel, whose results
 * return via mListener and are relayed to the PageCompView's matching success or failure method.
 * The view is read only when a callback fires, so the listener works even though it is built
 * before the view field is assigned.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.mvp.Model.PageCompModel;
import com.live.edu.mvp.View.PageCompView;
import com.live.edu.ui.home.Bean.ClientPageBean;

import retrofit.RetrofitError;

public class PageCompPresenter {

    /**
     * Built before mView is assigned, yet safe, because it reads mView only inside its methods,
     * long after the constructor has finished.
     */
    private CallbackListener mListener = new CallbackListener() {
        @Override
        public void onGetClientPageSuccess(ClientPageBean clientPageBean) {
            if (mView != null) {
                mView.onGetClientPageSuccess(clientPageBean);
            }
        }

        @Override
        public void onGetClientPageFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetClientPageFailure(error);
            }
        }

        @Override
        public void onGetPageSuccess(MainPageBean mainPageBean) {
            if (mView != null) {
                mView.onGetPageSuccess(mainPageBean);
            }
        }

        @Override
        public void onGetPageFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetPageFailure(error);
            }
        }

        @Override
        public void onGetContentListSuccess(ContentListBean contentListBean) {
            if (mView != null) {
                mView.onGetContentListSuccess(contentListBean);
            }
        }

        @Override
        public void onGetContentListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetContentListFailure(error);
            }
        }
    };
    /**
     * Set by the constructor; each relay checks it for null first.
     */
    private PageCompView mView;
    private PageCompModel mPageCompModel;


    public PageCompPresenter(PageCompView view) {
        this.mView = view;
        // The model receives the listener already created by the field initializer above.
        mPageCompModel = new PageCompModel(mListener);
    }

    /**
     * The client page, page and content list requests are independent; callers may chain them, for
     * example using ids from one result in the next.
     */
    public void getClientPage(String clientId, Context context) {
        if (mPageCompModel != null) {
            mPageCompModel.getClientPage(clientId, context);
        }
    }

    public void getPage(String pageId, Context context) {
        if (mPageCompModel != null) {
            mPageCompModel.getPage(pageId, context);
        }
    }

    /**
     * The content list is scoped by component id and user id; the boxed page and size may be null
     * and pass through unchanged.
     */
    public void getContentList(String compId, String userId, Integer page, Integer size, Context context) {
        if (mPageCompModel != null) {
            mPageCompModel.getContentList(compId, userId, page, size, context);
        }
    }

    /**
     * A non-static inner class, so only code holding a PageCompPresenter instance can create one.
     */
    public abstract class CallbackListener {
        public abstract void onGetClientPageSuccess(ClientPageBean clientPageBean);

        public abstract void onGetClientPageFailure(RetrofitError error);

        public abstract void onGetPageSuccess(MainPageBean mainPageBean);

        public abstract void onGetPageFailure(RetrofitError error);


        public abstract void onGetContentListSuccess(ContentListBean contentListBean);

        public abstract void onGetContentListFailure(RetrofitError error);
    }
}
