/*
 * Fetches a home-screen adage. getAdage asks HomeModel to load it, and the result comes back
 * through mListener to the HomeView's success or failure method.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.mvp.Model.HomeModel;
import com.live.edu.mvp.View.HomeView;
import com.live.edu.ui.home.Bean.AdageBean;

import retrofit.RetrofitError;

public class HomePresenter {
    private HomeView mView;
    private HomeModel mHomeModel;

    public HomePresenter(HomeView view) {
        this.mView = view;
        // mListener is already set at this point, since field initializers run before the
        // constructor body.
        mHomeModel = new HomeModel(mListener);
    }

    private CallbackListener mListener = new CallbackListener() {


        @Override
        public void onGetAdageSuccess(AdageBean adageBean) {
            if(mView != null) {
                mView.onGetAdageSuccess(adageBean);
            }
        }

        @Override
        public void onGetAdageFailure(RetrofitError error) {
            if(mView != null) {
                mView.onGetAdageFailure(error);
            }
        }
    };

    /**
     * Context is handed to the model unchanged; nothing is cached between calls.
     */
    public void getAdage(Context context) {
        if(mHomeModel != null){
            mHomeModel.getAdage(context);
        }
    }

    public abstract class CallbackListener {

        public abstract void onGetAdageSuccess(AdageBean adageBean);
        public abstract void onGetAdageFailure(RetrofitError error);

    }
}
