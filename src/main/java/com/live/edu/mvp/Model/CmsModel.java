/*
 * Wraps follow, fan, show and collection requests for a user. Each method builds a fresh CmsApi
 * through RestAdapterUtils, starts one asynchronous Retrofit call and forwards the parsed body or
 * the RetrofitError to the matching pair of methods on the listener given at construction. Follow
 * and fan calls use Config.USERINFO_URL, while show and collection calls use
 * Config.COLLECTION_URL. Nothing is stored between calls except the listener, so calls can be made
 * in any order, and their results may arrive in a different order from the one in which they were
 * made.
 */
package com.live.edu.mvp.Model;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.CmsPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.CmsApi;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CmsModel {

    /**
     * Null-checked in every callback, so with no listener each response is dropped without error.
     */
    private CmsPresenter.CallbackListener mListener;

    public CmsModel(CmsPresenter.CallbackListener listener) {
        this.mListener = listener;
    }

    //关注
    public void onFocus(String userId, final String friendId, Context pActivity) {
        // The service address for follow actions is Config.USERINFO_URL, the same one the focus
        // and fan lists use.
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, CmsApi.class, pActivity, false);
        cmsApi.onFocus(userId, friendId, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                // A success result is passed on as a BaseModel, and any status inside it is not
                // checked here.
                if (mListener != null) {
                    mListener.onFocusSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onFocusFailure(error);
                }
            }
        });
    }

    //取消关注
    public void onCancelFocus(String userId, final String friendId, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, CmsApi.class, pActivity, false);
        // Mirrors onFocus with the same userId and friendId, but reports to onCancelFocusSuccess
        // or onCancelFocusFailure.
        cmsApi.onCancelFocus(userId, friendId, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (mListener != null) {
                    mListener.onCancelFocusSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onCancelFocusFailure(error);
                }
            }
        });
    }

    //关注列表
    public void getFocusList(String userId, int page, int pageSize, Context pActivity) {
        // page and pageSize are passed through unchanged. Nothing here checks or limits them, so
        // the paging scheme is whatever the server applies.
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, CmsApi.class, pActivity, false);
        cmsApi.getFocusList(userId, page, pageSize, new Callback<FocusListBean>() {
            @Override
            public void success(FocusListBean focusListBean, Response response) {
                if (mListener != null) {
                    mListener.onGetFocusListSuccess(focusListBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetFocusListFailure(error);
                }
            }
        });
    }


    //粉丝列表
    public void getFansList(String userId, int page, int pageSize, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.USERINFO_URL, CmsApi.class, pActivity, false);
        // The fan list is parsed into the same FocusListBean type as the follow list. The two
        // results are told apart only by which listener method receives them.
        cmsApi.getFansList(userId, page, pageSize, new Callback<FocusListBean>() {
            @Override
            public void success(FocusListBean focusListBean, Response response) {
                if (mListener != null) {
                    mListener.onGetFansListSuccess(focusListBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetFansListFailure(error);
                }
            }
        });
    }

    //秀贝列表
    public void getShowList(String userId, int page, int pageSize, Context pActivity) {
        // From here on, the calls use Config.COLLECTION_URL instead of the user-info address.
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, CmsApi.class, pActivity, false);
        // Paged like getFocusList, but the body is parsed as a ShowListBean.
        cmsApi.getShowList(userId, page, pageSize, new Callback<ShowListBean>() {
            @Override
            public void success(ShowListBean showListBean, Response response) {
                if (mListener != null) {
                    mListener.onGetShowListSuccess(showListBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetShowListFailure(error);
                }
            }
        });
    }

    //删除秀贝
    public void deleteShow(String userId, String showIds, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, CmsApi.class, pActivity, false);
        // showIds goes to the API as one string. This method does not split or check it.
        cmsApi.deleteShow(userId, showIds, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (mListener != null) {
                    mListener.onDeleteShowSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onDeleteShowFailure(error);
                }
            }
        });
    }

    //收藏列表
    public void getCollectionList(String userId, int page, int pageSize, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, CmsApi.class, pActivity, false);
        // Paged like the other list calls, with the body parsed as a CollectionBean and sent to
        // onGetCollectionListSuccess.
        cmsApi.getCollectionList(userId, page, pageSize, new Callback<CollectionBean>() {
            @Override
            public void success(CollectionBean collectionBean, Response response) {
                if (mListener != null) {
                    mListener.onGetCollectionListSuccess(collectionBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetCollectionListFailure(error);
                }
            }
        });
    }

    /**
     * Sends courseId, showId and activeId together in one request. The reply is parsed as an
     * UploadImgBean and passed to onCollectionSuccess.
     */
    public void onCollection(String userId, String courseId, String showId, String activeId, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, CmsApi.class, pActivity, false);
        cmsApi.onCollection(userId, courseId, showId, activeId, new Callback<UploadImgBean>() {
            @Override
            public void success(UploadImgBean baseModel, Response response) {
                if (mListener != null) {
                    mListener.onCollectionSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onCollectionFailure(error);
                }
            }
        });
    }

    public void deleteCollection(String userId, String collectionIds, Context pActivity) {
        CmsApi cmsApi = RestAdapterUtils.getRestAPI(Config.COLLECTION_URL, CmsApi.class, pActivity, false);
        // collectionIds goes through as one string, in the same way as deleteShow's showIds, and
        // the result goes to onDeleteCollectionSuccess or onDeleteCollectionFailure.
        cmsApi.deleteCollection(userId, collectionIds, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseModel, Response response) {
                if (mListener != null) {
                    mListener.onDeleteCollectionSuccess(baseModel);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onDeleteCollectionFailure(error);
                }
            }
        });
    }

}
