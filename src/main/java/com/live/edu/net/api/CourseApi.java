package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.model.ChatRoomMessageBean;
import com.live.edu.model.GetAllCourseBean;
import com.live.edu.model.GetAnswerCountData;
import com.live.edu.model.GetCommentBean;
import com.live.edu.model.GetCourseByIdBean;
import com.live.edu.model.GetCourseHourByCourseIdBean;
import com.live.edu.model.GetCourseHourDetailData;
import com.live.edu.model.GetCourseTypeData;
import com.live.edu.model.GetQuestionByCourseHourIdBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Retrofit 1 style: every method returns void and delivers its result or failure to the Callback
 * asynchronously. Paths resolve against the base used by ApiUtils.getCourseApi, which ShowApi
 * shares, so /getComment and /addComment here differ from ShowApi's only by sending courseId
 * instead of showId. For addComment, the ids and content travel in the query string while pics
 * goes as the JSON body. A null String query value is left out of the URL.
 */
public interface CourseApi{
    /**
     * 获取课程类别
     */
    @GET("/getCourseType")
    void getCourseType(Callback<GetCourseTypeData> callback);

    /**
     * 获取年级
     *
     * @param typeId 类别ID
     */
    @GET("/getCourseLevel")
    void getCourseLevel(@Query("typeId") String typeId, Callback<GetCourseTypeData> callback);

    /**
     * 获取课程列表
     *
     * @param userId 用户ID
     */
    @GET("/getAllCourse")
    void getAllCourse(@Query("page") int page, @Query("size") int size, @Query("type") String type, @Query("level") String level, @Query("userId") String userId, Callback<GetAllCourseBean> callback);

    /**
     * 获取课程详情
     *
     * @param courseId 课程ID
     * @param userId   用户ID
     */
    @GET("/getCourseById")
    void getCourseById(@Query("courseId") String courseId, @Query("userId") String userId, Callback<GetCourseByIdBean> callback);

    /**
     * 获取课次列表
     *
     * @param courseId 课程ID
     */
    @GET("/getCourseHourByCourseId")
    void getCourseHourByCourseId(@Query("courseId") String courseId, Callback<GetCourseHourByCourseIdBean> callback);

    /**
     * 获取课次详情
     *
     * @param courseHourId 课次ID
     * @param userId       用户ID
     */
    @GET("/getCourseHourDetail")
    void getCourseHourDetail(@Query("courseHourId") String courseHourId, @Query("userId") String userId, Callback<GetCourseHourDetailData> callback);

    /**
     * 获取答题数量
     * @param sortId
     * @param courseHourId
     * @param callback
     */
    @GET("/getAnswerCount")
    void getAnswerCount(@Query("sortId") String sortId, @Query("courseHourId") String courseHourId, Callback<GetAnswerCountData> callback);

    /**
     * 获取课程评论
     * @param page
     * @param size
     * @param courseId
     * @param callback
     */
    @GET("/getComment")
    void getComment(@Query("page") int page, @Query("size") int size, @Query("courseId") String courseId,Callback<GetCommentBean> callback);

    /**
     * 获取课次问题
     * @param courseHourId
     * @param callback
     */
    @GET("/getQuestionByCourseHourId")
    void getQuestionByCourseHourId(@Query("courseHourId") String courseHourId, Callback<GetQuestionByCourseHourIdBean> callback);

    /**
     * The whole ChatRoomMessageBean is serialized as the request body. The header states it is
     * JSON in UTF-8, unlike the form-encoded posts around it.
     */
    @Headers({"Content-type:application/json;charset=UTF-8"})
    @POST("/submit")
    void studentSubmitTopicAnswer(@Body ChatRoomMessageBean bean,Callback<BaseModel> callback);

    @FormUrlEncoded
    @POST("/updateTime")
    void updateTimeForSendTopic(@Field("courseHourId")String courseHourId, @Field("id")String id, @Field("questonIndex")int questonIndex, Callback<BaseModel> callback);

    /**
     * 添加一级评论
     * @param courseId
     * @param userId
     * @param content
     * @param pics
     * @param callback
     */
    @Headers("Content-type:application/json")
    @POST("/addComment")
    void addComment(@Query("courseId") String courseId, @Query("ownId") String userId, @Query("content") String content,@Body Object pics, Callback<BaseModel> callback);

    /**
     * 回复二级评论
     * @param courseId
     * @param userId
     * @param content
     * @param friendId
     * @param parentId parentID和friendID  一级评论和回复两个参数都传；回复一级：parentId就等于一级评论ID；回复二级评论：parentID就等于父级ID
     * @param pics
     * @param callback
     */
    @Headers("Content-type:application/json")
    @POST("/addComment")
    void addCommentReply(@Query("courseId") String courseId, @Query("ownId") String userId, @Query("content") String content,@Query("friendId") String friendId, @Query("parentId") String parentId,@Body Object pics, Callback<BaseModel> callback);

    /**
     * 删除评论
     * @param commentIds
     * @param userId
     * @param callback
     */
    @GET("/deleteComment")
    void deleteComment(@Query("commentIds") String commentIds,@Query("userId") String userId , Callback<BaseModel> callback);


}
