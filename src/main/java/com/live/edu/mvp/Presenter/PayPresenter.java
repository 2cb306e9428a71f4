/*
 * Connects a payment screen to PayModel. The screen calls getCard, onGetOrder, payQuery or
 * onGetOrderList, and each call is passed unchanged to the model. Results come back through
 * mListener, which relays every success or RetrofitError to the PayView method of the same name.
 * The view and the model are fixed at construction, and the listener is the shared link that is
 * handed to the model when the presenter is built.
 */
package com.live.edu.mvp.Presenter;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.mvp.Model.PayModel;
import com.live.edu.mvp.View.PayView;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;

import retrofit.RetrofitError;

public class PayPresenter {
    private PayView mView;
    private PayModel mPayModel;

    /**
     * Java runs field initializers before the constructor body, so mListener already holds the
     * anonymous listener when it is passed to the new PayModel. If View is null, the listener's
     * guards drop every result.
     */
    public PayPresenter(PayView View) {
        mView = View;
        mPayModel = new PayModel(mListener);
    }

    /**
     * Anonymous subclass that holds the enclosing presenter. Each method relays its argument to
     * the matching PayView method only while mView is non-null, so a presenter built with a null
     * view ignores results instead of throwing.
     */
    private CallbackListener mListener = new CallbackListener() {


        @Override
        public void onGetCardSuccess(CardBean cardBean) {
            if (mView != null) {
                mView.onGetCardSuccess(cardBean);
            }
        }

        @Override
        public void onGetCardFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetCardFailure(error);
            }
        }

        @Override
        public void onGetOrderSuccess(OrderBean orderBean) {
            if (mView != null) {
                mView.onGetOrderSuccess(orderBean);
            }
        }

        @Override
        public void onGetOrderFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetOrderFailure(error);
            }
        }

        @Override
        public void onPayQuerySuccess(BaseModel baseModel) {
            if (mView != null) {
                mView.onPayQuerySuccess(baseModel);
            }
        }

        @Override
        public void onPayQueryFailure(RetrofitError error) {
            if (mView != null) {
                mView.onPayQueryFailure(error);
            }
        }

        @Override
        public void onGetOrderListSuccess(OrderListBean orderListBean) {
            if (mView != null) {
                mView.onGetOrderListSuccess(orderListBean);
            }
        }

        @Override
        public void onGetOrderListFailure(RetrofitError error) {
            if (mView != null) {
                mView.onGetOrderListFailure(error);
            }
        }
    };

    /**
     * Passes the paging values straight through with no range check, so page and size reach the
     * model exactly as given.
     */
    public void getCard(String userId, int flag, int page, int size, Context context) {
        if (mPayModel != null) {
            mPayModel.getCard(userId, flag, page, size, context);
        }
    }

    /**
     * buyType, payType and fee are boxed Integers, so null is accepted here and forwarded without
     * being unboxed. All arguments keep the same order in the model call, and the many String
     * parameters mean a swap would still compile.
     */
    public void onGetOrder(String code, String userId, String userCouponId, Integer buyType, Integer payType, String courseId, Integer fee, String actConfigs, String linkmanName, String linkman, String orderbody, String extraParam, String attach, String activityId,Context context) {
        if (mPayModel != null) {
            mPayModel.onGetOrder(code,userId,userCouponId,buyType,payType,courseId,fee,actConfigs,linkmanName,linkman,orderbody,extraParam,attach,activityId,context);
        }
    }

    /**
     * Returns nothing, so the query outcome can reach the view only through mListener.
     */
    public void payQuery(String orderId, Context context) {
        if (mPayModel != null) {
            mPayModel.payQuery(orderId, context);
        }
    }

    public void onGetOrderList(String userId, int page, int size,Context context) {
        if (mPayModel != null) {
            mPayModel.onGetOrderList(userId, page, size, context);
        }
    }


    /**
     * Non-static inner class, so every instance needs an enclosing PayPresenter. It declares one
     * success and one failure method for each of the four model operations, mirroring PayView one
     * to one.
     */
    public abstract class CallbackListener {
        public abstract void onGetCardSuccess(CardBean cardBean);

        public abstract void onGetCardFailure(RetrofitError error);

        public abstract void onGetOrderSuccess(OrderBean orderBean);

        public abstract void onGetOrderFailure(RetrofitError error);

        public abstract void onPayQuerySuccess(BaseModel baseModel);

        public abstract void onPayQueryFailure(RetrofitError error);

        public abstract void onGetOrderListSuccess(OrderListBean orderListBean);

        public abstract void onGetOrderListFailure(RetrofitError error);
    }
}
