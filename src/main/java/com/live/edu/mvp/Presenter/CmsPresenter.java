/*
 * Presenter for social and collection features: following and unfollowing users, follow and fan
 * lists, show lists and deletion, and collections. Each public method forwards its arguments to
 * CmsModel, which performs the request. The anonymous mListener relays each success or failure
 * back to the CmsView by the matching method name. There are nine request methods and eighteen
 * relay callbacks, one success and one failure per request. The view and the model are the only
 * shared state, and no call order is required.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Model.CmsModel;
import com.live.edu.mvp.View.CmsView;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;

import retrofit.RetrofitError;

public class CmsPresenter {
    /**
     * Supplied by the constructor; every relay below checks it for null, so a null view means
     * results are ignored.
     */
    private CmsView mView;
    private CmsModel mCmsModel;

    public CmsPresenter(CmsView view) {
        this.mView = view;
        // mListener is initialised before this body runs, because field initializers precede
        // constructor code, so the model never receives null here.
        mCmsModel = new CmsModel(mListener);
    }

    /**
     * Each relay reads mView when the result arrives, not when the listener was built.
     */
    private CallbackListener mListener = new CallbackListener() {

        @Override
        public void onFocusSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onFocusSuccess(baseBean);
            }
        }

        @Override
        public void onFocusFailure(RetrofitError error) {
            if (mView != null) {
                mView.onFocusFailure(error);
            }
        }

        @Override
        public void onCancelFocusSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onCancelFocusSuccess(baseBean);
            }
        }

        @Override
        public void onCancelFocusFailure(RetrofitError error) {
            if (mView != null) {
                mView.onCancelFocusFailure(error);
            }
        }

        // Follow lists and fan lists share the FocusListBean type, so the view must tell them
        // apart by which callback fires.
        @Override
        public void onGetFocusListSuccess(FocusListBean focusListBean) {
            if (mView != null) {
                mView.onGetFocusListSuccess(focusListBean);
            }
        }

        @Override
        public void onGetFocusListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetFocusListFailure(error);
            }
        }

        @Override
        public void onGetFansListSuccess(FocusListBean focusListBean) {
            if (mView != null) {
                mView.onGetFansListSuccess(focusListBean);
            }
        }

        @Override
        public void onGetFansListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetFansListFailure(error);
            }
        }

        @Override
        public void onGetShowListSuccess(ShowListBean showListBean) {
            if (mView != null) {
                mView.onGetShowListSuccess(showListBean);
            }
        }

        @Override
        public void onGetShowListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetShowListFailure(error);
            }
        }

        @Override
        public void onDeleteShowSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onDeleteShowSuccess(baseBean);
            }
        }

        @Override
        public void onDeleteShowFailure(RetrofitError error) {
            if (mView != null) {
                mView.onDeleteShowFailure(error);
            }
        }

        @Override
        public void onGetCollectionListSuccess(CollectionBean collectionBean) {
            if (mView != null) {
                mView.onGetCollectionListSuccess(collectionBean);
            }
        }

        @Override
        public void onGetCollectionListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetCollectionListFailure(error);
            }
        }

        // A collect result arrives as UploadImgBean rather than BaseModel, unlike the other add or
        // delete operations here.
        @Override
        public void onCollectionSuccess(UploadImgBean baseBean) {
            if (mView != null) {
                mView.onCollectionSuccess(baseBean);
            }
        }

        @Override
        public void onCollectionFailure(RetrofitError error) {
            if (mView != null) {
                mView.onCollectionFailure(error);
            }
        }

        @Override
        public void onDeleteCollectionSuccess(BaseModel baseBean) {
            if (mView != null) {
                mView.onDeleteCollectionSuccess(baseBean);
            }
        }

        @Override
        public void onDeleteCollectionFailure(RetrofitError error) {
            if (mView != null) {
                mView.onDeleteCollectionFailure(error);
            }
        }
    };

    /**
     * Following and unfollowing take the same pair of ids, the acting user and the target user.
     */
    public void onFocus(String muserId, String mfriendId, Context context) {
        if (mCmsModel != null) {
            mCmsModel.onFocus(muserId, mfriendId, context);
        }
    }

    public void onCancelFocus(String muserId, String mfriendId, Context context) {
        if (mCmsModel != null) {
            mCmsModel.onCancelFocus(muserId, mfriendId, context);
        }
    }

    /**
     * The paged lists all take page and size and pass them to the model unchanged.
     */
    public void getFocusList(String muserId, int page, int size, Context context) {
        if (mCmsModel != null) {
            mCmsModel.getFocusList(muserId, page, size, context);
        }
    }

    public void getFansList(String muserId, int page, int size, Context context) {
        if (mCmsModel != null) {
            mCmsModel.getFansList(muserId, page, size, context);
        }
    }

    public void getShowList(String muserId, int page, int size, Context context) {
        if (mCmsModel != null) {
            mCmsModel.getShowList(muserId, page, size, context);
        }
    }

    /**
     * Removes one show, identified by showId, on behalf of muserId.
     */
    public void deleteShow(String muserId, String showId, Context context) {
        if (mCmsModel != null) {
            mCmsModel.deleteShow(muserId, showId, context);
        }
    }

    public void getCollectionList(String userId, int page, int size, Context context) {
        if (mCmsModel != null) {
            mCmsModel.getCollectionList(userId, page, size, context);
        }
    }

    /**
     * Which of courseId, showId or activeId is filled is left to the caller; all three go to the
     * model as given.
     */
    public void onCollection(String userId, String courseId, String showId, String activeId, Context
            context) {
        if (mCmsModel != null) {
            mCmsModel.onCollection(userId, courseId, showId, activeId, context);
        }
    }

    /**
     * Deletes by the collection entry id, not by the collected item's id.
     */
    public void deleteCollection(String userId, String collectId, Context context) {
        if (mCmsModel != null) {
            mCmsModel.deleteCollection(userId, collectId, context);
        }
    }

    /**
     * A non-static inner class; instances can only be created inside or through a CmsPresenter.
     */
    public abstract class CallbackListener {
        public abstract void onFocusSuccess(BaseModel baseBean);

        public abstract void onFocusFailure(RetrofitError error);

        public abstract void onCancelFocusSuccess(BaseModel baseBean);

        public abstract void onCancelFocusFailure(RetrofitError error);

        public abstract void onGetFocusListSuccess(FocusListBean focusListBean);

        public abstract void onGetFocusListFailure(RetrofitError error);

        public abstract void onGetFansListSuccess(FocusListBean focusListBean);

        public abstract void onGetFansListFailure(RetrofitError error);

        public abstract void onGetShowListSuccess(ShowListBean showListBean);

        public abstract void onGetShowListFailure(RetrofitError error);

        public abstract void onDeleteShowSuccess(BaseModel baseBean);

        public abstract void onDeleteShowFailure(RetrofitError error);

        public abstract void onGetCollectionListSuccess(CollectionBean collectionBean);

        public abstract void onGetCollectionListFailure(RetrofitError error);

        public abstract void onCollectionSuccess(UploadImgBean baseBean);

        public abstract void onCollectionFailure(RetrofitError error);

        public abstract void onDeleteCollectionSuccess(BaseModel baseBean);

        public abstract void onDeleteCollectionFailure(RetrofitError error);
    }
}
