/*
 * Callback contract for focus, fan, show and collection requests. Each operation has a success
 * method taking its parsed result and a failure method taking the RetrofitError.
 */
package com.live.edu.mvp.View;

import com.live.edu.base.BaseModel;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;

import retrofit.RetrofitError;

public interface CmsView {
    void onGetFocusListSuccess(FocusListBean focusListBean);

    void onGetFocusListFailure(RetrofitError error);

    /**
     * Fan lists reuse FocusListBean, so one bean type serves both the focus list and the fan list.
     */
    void onGetFansListSuccess(FocusListBean focusListBean);

    void onGetFansListFailure(RetrofitError error);

    void onGetShowListSuccess(ShowListBean showListBean);

    void onGetShowListFailure(RetrofitError error);

    /**
     * Adding a collection reports an UploadImgBean, while the deletions and focus changes report a
     * plain BaseModel.
     */
    void onCollectionSuccess(UploadImgBean baseBean);

    void onCollectionFailure(RetrofitError error);

    void onDeleteCollectionSuccess(BaseModel baseBean);

    void onDeleteCollectionFailure(RetrofitError error);

    void onGetCollectionListSuccess(CollectionBean collectionBean);

    void onGetCollectionListFailure(RetrofitError error);

    void onDeleteShowSuccess(BaseModel baseBean);

    void onDeleteShowFailure(RetrofitError error);
    void onCancelFocusSuccess(BaseModel baseBean);

    void onCancelFocusFailure(RetrofitError error);

    void onFocusSuccess(BaseModel baseBean);

    void onFocusFailure(RetrofitError error);

}
