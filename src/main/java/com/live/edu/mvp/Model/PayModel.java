/*
 * Wraps the payment-related network requests. Each public method builds a PayApi client through
 * RestAdapterUtils for a base URL from Config and starts one asynchronous Retrofit call with the
 * caller's arguments. It then forwards that call's single success or failure outcome to the
 * PayPresenter.CallbackListener given at construction. That listener is the only shared state, and
 * the methods are independent, so they can be called in any order.
 */
package com.live.edu.mvp.Model;

import android.content.Context;

import com.live.edu.base.BaseModel;
import com.live.edu.common.Config;
import com.live.edu.mvp.Presenter.PayPresenter;
import com.live.edu.net.RestAdapterUtils;
import com.live.edu.net.api.PayApi;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PayModel {
    /**
     * Receiver of every outcome, set once by the constructor and never replaced; each callback
     * checks it for null, so a null listener means results are silently dropped.
     */
    private PayPresenter.CallbackListener mListener;

    public PayModel(PayPresenter.CallbackListener listener) {
        mListener = listener;
    }

    public void getCard(String userId,int flag,int page,int pageSize, Context mContext) {
        // Card queries go to Config.CARD_URL, while the order, query and order-list methods below
        // all use Config.PAY_URL.
        PayApi payApi = RestAdapterUtils.getRestAPI(Config.CARD_URL, PayApi.class, mContext, false);
        // The request is asynchronous: getCard returns at once, and later one of success or
        // failure runs, handing the parsed bean or the RetrofitError straight to the listener
        // without inspecting it.
        payApi.getCard(userId, flag, page, pageSize, new Callback<CardBean>() {
            @Override
            public void success(CardBean cardBean, Response response) {
                if (mListener != null) {
                    mListener.onGetCardSuccess(cardBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetCardFailure(error);
                }
            }
        });
    }
    /**
     * Passes the fourteen order fields to PayApi.onGetOrder in exactly the order received; the
     * boxed Integer parameters let callers pass null, and nothing here validates or converts any
     * argument.
     */
    public void onGetOrder(String code, String userId , String couponId, Integer buyType, Integer payType
            , String courseId, Integer fee, String actConfigs, String linkmanName,String linkman, String orderbody,
                           String extraParam, String attach, String activityId,Context context) {
        PayApi payApi = RestAdapterUtils.getRestAPI(Config.PAY_URL, PayApi.class, context, false);
        payApi.onGetOrder(code, userId, couponId, buyType, payType, courseId, fee, actConfigs, linkmanName
                , linkman, orderbody, extraParam, attach, activityId, new Callback<OrderBean>() {
            @Override
            public void success(OrderBean orderBean, Response response) {
                if (mListener != null) {
                    mListener.onGetOrderSuccess(orderBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetOrderFailure(error);
                }
            }
        });
    }

    /**
     * Asks about one order by its id; the reply is parsed as the generic BaseModel rather than a
     * dedicated bean.
     */
    public void payQuery(String orderId, Context context) {
        PayApi payApi = RestAdapterUtils.getRestAPI(Config.PAY_URL, PayApi.class, context, false);
        payApi.payQuery(orderId, new Callback<BaseModel>() {
            @Override
            public void success(BaseModel baseBean, Response response) {
                if (mListener != null) {
                    mListener.onPayQuerySuccess(baseBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onPayQueryFailure(error);
                }
            }
        });
    }

    /**
     * Pages through a user's orders; page and size go to the API unchanged, so their numbering
     * base is whatever the server expects.
     */
    public void onGetOrderList(String muserId, int page, int size, Context context) {
        PayApi payApi = RestAdapterUtils.getRestAPI(Config.PAY_URL, PayApi.class, context, false);
        payApi.onGetOrderList(muserId, page, size, new Callback<OrderListBean>() {
            @Override
            public void success(OrderListBean orderBean, Response response) {
                if (mListener != null) {
                    mListener.onGetOrderListSuccess(orderBean);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (mListener != null) {
                    mListener.onGetOrderListFailure(error);
                }
            }
        });
    }
}
