package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.model.CollectData;
import com.live.edu.ui.mine.bean.CollectionBean;
import com.live.edu.ui.mine.bean.FocusListBean;
import com.live.edu.ui.mine.bean.ShowListBean;
import com.live.edu.ui.mine.bean.UploadImgBean;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;

/**
 * cms模块,用户中心
 */
public interface CmsApi {

    //添加关注
    @Multipart
    @POST("/addAttention")
    void onFocus(@Part("userId") String userId, @Part("friendId") String friendId, Callback<BaseModel> callback);

    //取消关注
    @GET("/cancleAttention")
    void onCancelFocus(@Query("userId") String userId, @Query("friendId") String friendId, Callback<BaseModel> callback);

    //关注列表
    @GET("/getAttentionList")
    void getFocusList(@Query("userId") String userId, @Query("page") int page, @Query("size") int size, Callback<FocusListBean> callback);

    //获取粉丝列表
    @GET("/getFans")
    void getFansList(@Query("userId") String userId, @Query("page") int page, @Query("size") int size, Callback<FocusListBean> callback);

    //获取我的秀
    @GET("/getMyShow")
    void getShowList(@Query("userId") String userId, @Query("page") int page, @Query("size") int size, Callback<ShowListBean> callback);

    //获取收藏
    @GET("/getCollections")
    void getCollectionList(@Query("userId") String userId, @Query("page") int page,@Query("size") int size,Callback<CollectionBean> callBack);

    //删除秀
    @GET("/deleteShow")
    void deleteShow(@Query("userId") String userId, @Query("showIds") String showIds, Callback<BaseModel> callback);

    //删除收藏
    @GET("/deleteCollection")
    void deleteCollection(@Query("userId") String userId, @Query("collectionIds") String collectionIds, Callback<BaseModel> callback);

    /**
     * 添加收藏(课程)
     *
     * @param userId   用户id
     * @param courseId 课程id
     */
    @FormUrlEncoded
    @POST("/addCollection")
    void addCourse(@Field("userId") String userId, @Field("courseId") String courseId, Callback<CollectData> callback);
    /**
     * 添加收藏(秀秀)
     *
     * @param userId 用户id
     * @param showId 秀秀id
     */
    @FormUrlEncoded
    @POST("/addCollection")
    void addShow(@Field("userId") String userId, @Field("showId") String showId, Callback<CollectData> callback);
    /**
     * 添加收藏(精彩)
     *
     * @param userId  用户id
     * @param courseId 课程id
     * @param showId 秀秀id
     * @param activeId 活动id
     */
    @FormUrlEncoded
    @POST("/addCollection")
    void onCollection(@Field("userId") String userId, @Field("courseId") String courseId, @Field("showId") String showId,@Field("activeId") String activeId, Callback<UploadImgBean> callback);


}
