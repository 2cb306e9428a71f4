/*
 * Links and unlinks a user's external account. The view calls onBinDing or onUnbundling, which
 * delegate to a BinDingModel; the model's results come back through mListener and are passed on to
 * the BinDingView. The view reference and the model are the state shared by both directions.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Model.BinDingModel;
import com.live.edu.mvp.View.BinDingView;

import retrofit.RetrofitError;

public class BinDingPresenter {
    private BinDingView mView;
    private BinDingModel mBinDingModel;

    public BinDingPresenter(BinDingView view) {
        this.mView = view;
        // mListener is already assigned here even though it is declared below, because field
        // initializers run before the constructor body.
        mBinDingModel = new BinDingModel(mListener);
    }

    /**
     * Reads mView at callback time, so results arriving after the view field is set are delivered
     * to it.
     */
    private CallbackListener mListener = new CallbackListener() {

        @Override
        public void onBinDingSuccess(BaseModel baseBean) {
            if(mView!=null){
                mView.onBinDingSuccess(baseBean);
            }
        }

        @Override
        public void onBinDingFailure(RetrofitError error) {
            if(mView!=null){
                mView.onBinDingFailure(error);
            }
        }

        @Override
        public void onUnbundlingSuccess(BaseModel baseBean) {
            if(mView!=null){
                mView.onUnbundlingSuccess(baseBean);
            }
        }

        @Override
        public void onUnbundlingFailure(RetrofitError error) {
            if(mView!=null){
                mView.onUnbundlingFailure(error);
            }
        }
    };

    /**
     * The null check guards the model, which the constructor always creates.
     */
    public void onBinDing(String muserId, String mthridId, String nickName, int type, Context context) {
        if (mBinDingModel != null) {
            mBinDingModel.onBinDing(muserId, mthridId, nickName, type, context);
        }
    }

    public void onUnbundling(String muserId, int type, Context context) {
        if (mBinDingModel != null) {
            mBinDingModel.onUnbundling(muserId, type, context);
        }
    }

    /**
     * Declared as a non-static inner class, so each instance is tied to the presenter that creates
     * it.
     */
    public abstract class CallbackListener {
        public abstract void onBinDingSuccess(BaseModel baseBean);

        public abstract void onBinDingFailure(RetrofitError error);

        public abstract void onUnbundlingSuccess(BaseModel baseBean);

        public abstract void onUnbundlingFailure(RetrofitError error);
    }

}
