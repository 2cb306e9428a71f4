/*
 * Retrofit 1 service interface for the account endpoints: SMS code request, phone registration and
 * login, third-party login, registration, binding and unbinding, password reset and version check.
 * Each method returns void and runs asynchronously, handing the parsed response bean or a failure
 * to the supplied Callback. GET methods put their arguments in the URL query string, and the
 * @Multipart POST methods send them as separate multipart form parts.
 */
package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.model.CodeBean;
import com.live.edu.model.ForgetPasswordBean;
import com.live.edu.model.RegisterBean;
import com.live.edu.model.ThirdLoginBean;
import com.live.edu.model.ThirdRegisterBean;
import com.live.edu.model.UserToPhoneLogin;
import com.live.edu.model.VersionBean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

public interface LoginApi {

    //获取验证码
    @GET("/sendMessage")
    void getUserCode(@Query("phone") String phone, Callback<CodeBean> callback);

    //注册用户
    @Multipart
    @POST("/registerUser")
    void registerUser(@Part("username") String phone, @Part("password") String password, @Part("code") String code, @Part("sessionId") String sessionId, @Part("type") String type, @Part("pushId") String pushId, Callback<RegisterBean> callback);

    //手机登陆
    @Multipart
    @POST("/loginUser")
    void userPhoneLogin(@Part("username") String phone, @Part("password") String password, @Part("type") String type, @Part("pushId") String pushId, Callback<UserToPhoneLogin> callback);

    //第三方登录
    @GET("/thirdLogin")
    void getThirdLogin(@Query("nick") String nick, @Query("facepath") String facepath, @Query("flag") int flag, @Query("type") String type, @Query("thirdId") String thirdId, @Query("pushId") String pushId, Callback<ThirdLoginBean> callback);

    //第三方注册
    @GET("/thirdRegister")
    void getThirdRegister(@Query("username") String phone, @Query("code") String code, @Query("sessionId") String sessionId, @Query("nick") String nick, @Query("facepath") String facepath, @Query("flag") int flag, @Query("thirdId") String thirdId, @Query("type") String type, @Query("pushId") String pushId, Callback<ThirdRegisterBean> callback);

    //忘记密码
    @Multipart
    @POST("/forgetPassword")
    void getForgetPassword(@Part("username") String phone, @Part("newPwd") String password, @Part("sessionId") String sessionId, @Part("code") String code, Callback<ForgetPasswordBean> callback);

    //第三方绑定
    @GET("/boundThird")
    void onBinDing(@Query("userId") String userId, @Query("thirdId") String thirdId, @Query("nick") String nick, @Query("type") int type, Callback<BaseModel> callback);

    //解绑
    @Multipart
    @POST("/unboundThird")
    void onUnbundling(@Part("userId") String userId, @Part("type") int type, Callback<BaseModel> callback);

    //检查版本
    @GET("/checkVersion")
    void onCheckVersion(@Query("type") int type, Callback<VersionBean> callback);

}
