package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.ui.mine.bean.CardBean;
import com.live.edu.ui.mine.bean.OrderBean;
import com.live.edu.ui.mine.bean.OrderListBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * 支付
 */
public interface PayApi {
    //获取订单
    @FormUrlEncoded
    @POST("/initOrderForAll")
    void onGetOrder(@Field("code") String buyRole, @Field("userId") String userId, @Field("userCouponId") String cardId, @Field("buyType") Integer buyNum, @Field("payType") Integer buyType, @Field("courseId") String courseId, @Field("fee") Integer total, @Field("actConfigs") String actConfigs, @Field("linkmanName") String linkmanBaby, @Field("linkman") String linkmanPhone, @Field("orderbody") String orderbody, @Field("extraParam") String extraParam, @Field("attach") String attach, @Field("activityId") String activityId, Callback<OrderBean> callBack);

    //支付查询
    @GET("/AppNofityServerResult")
    void payQuery(@Query("orderId") String orderId, Callback<BaseModel> callBack);

    //获取订单列表
    @GET("/listUserOrder")
    void onGetOrderList(@Query("userId") String userId, @Query("page") int page, @Query("size") int size, Callback<OrderListBean> callBack);

    //获取卡券
    @GET("/getCoupon")
    void getCard(@Query("userId") String userId, @Query("flag") int flag, @Query("page") int page, @Query("size") int size, Callback<CardBean> callBack);
}
