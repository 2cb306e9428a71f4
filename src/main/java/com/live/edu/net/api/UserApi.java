package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.ui.mine.bean.TeacherCourseBean;
import com.live.edu.ui.mine.bean.UploadImgBean;
import com.live.edu.ui.mine.bean.UserInfoBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

public interface UserApi {

    /**
     * 获取用户信息
     *
     * @param userId   用户ID
     */
    @GET("/getUserInfo")
    void getUserInfo(@Query("userId") String userId, @Query("friendId") String friendId, Callback<UserInfoBean> callback);

    /**
     * 修改用户信息
     *
     * @param userId   用户ID
     * @param imagePath  用户头像路径
     * @param nick  昵称
     * @param city  所在城市
     * @param sex  性别
     * @param eduAge 教育方式
     * @param age 生日
     * @param email 电子邮箱
     * @param location 所在位置
     */
    @FormUrlEncoded
    @POST("/updateUser")
    void changeUserInfo(@Field("id") String userId, @Field("facepath")String imagePath,@Field("nick") String nick,@Field("address")String city ,@Field("gender")String sex, @Field("Eduage")String eduAge, @Field("birthday") String age, @Field("email")String email, @Field("location") String location, Callback<BaseModel> callback);

    /**
     * 获取教师课程
     *
     * @param teacher_id   教师ID
     * @param page  页数
     * @param size  每页数据
     */
    @GET("/getCourseByTeacherId")
    void getTeacherCourse(@Query("teacherId") String teacher_id, @Query("page") Integer page, @Query("size") Integer size,  Callback<TeacherCourseBean> callback);

    /**
     * 上传图片
     *
     * @param typedFile   图片
     * @param fileName  图片名称
     */
    @Multipart
    @POST("/uploadUserImg")
    void upLoadImage(@Part("file") TypedFile typedFile,@Part("fileName") String fileName,  Callback<UploadImgBean> callback);

    /**
     * Sent as multipart parts id, oldPwd and newPwd, matching the multipart style of upLoadImage.
     */
    @Multipart
    @POST("/updatePassword")
    void updatePassWord(@Part("id") String userId, @Part("oldPwd") String oldPwd, @Part("newPwd") String newPwd, Callback<BaseModel> callback);



}
