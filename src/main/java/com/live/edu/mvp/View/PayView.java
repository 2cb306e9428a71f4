/*
 * Receives the four payment results relayed by PayPresenter, whose listener calls each method here
 * by the same name with the same argument.
 */
package com.live.edu.mvp.View;

import com.live.edu.base.BaseModel;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;

import retrofit.RetrofitError;

public interface PayView {
    void onGetCardSuccess(CardBean cardBean);

    void onGetCardFailure(RetrofitError error);

    void onGetOrderSuccess(OrderBean orderBean);

    void onGetOrderFailure(RetrofitError error);

    /**
     * A successful payment query carries only a BaseModel, not a dedicated bean.
     */
    void onPayQuerySuccess(BaseModel baseModel);

    void onPayQueryFailure(RetrofitError error);

    void onGetOrderListSuccess(OrderListBean orderListBean);

    void onGetOrderListFailure(RetrofitError error);

}
