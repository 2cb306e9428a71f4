package com.live.edu.net.api;

import com.live.edu.base.BaseModel;
import com.live.edu.model.EditorSearchBean;
import com.live.edu.model.GetADRecommentBean;
import com.live.edu.model.GetActivityDetailBean;
import com.live.edu.model.GetCommentBean;
import com.live.edu.model.GetMatchShowBean;
import com.live.edu.model.GetShowByIdBean;
import com.live.edu.model.GetTagsBean;
import com.live.edu.model.HotSearchBean;
import com.live.edu.model.SearchTagBean;
import com.live.edu.model.ShareShortBean;
import com.live.edu.model.UploadPicturesBean;
import com.live.edu.model.UploadShowBean;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Headers;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedFile;

public interface ShowApi {

    /**
     * 点击秀秀或动态
     *
     * @param showId 秀秀ID
     * @param userId 用户ID
     */


    @FormUrlEncoded
    @POST("/hitShow")
    void hitShow(@Field("showId") String showId,
                 @Field("userId") String userId, Callback<BaseModel> callBack);

    /**
     * 取消点击秀秀或动态
     *
     * @param showId 秀秀ID
     * @param userId 用户ID
     */
    @FormUrlEncoded
    @POST("/cancelHitShow")
    void cancelHitShow(@Field("showId") String showId,
                       @Field("userId") String userId, Callback<BaseModel> callBack);

    /**
     * 获取秀秀详情
     *
     * @param showId 秀秀ID
     * @param userId 用户ID
     */
    @GET("/getShowById")
    void getShowById(@Query("showId") String showId, @Query("userId") String userId, Callback<GetShowByIdBean> callBack);

    /**
     * 获取上传动态tag
     *
     * @param page
     * @param size
     */
    @GET("/getAllTags")
    void getUploadTags(@Query("page") Integer page, @Query("size") Integer size, Callback<GetTagsBean> callBack);

    /**
     * 上传首先调取的接口
     *
     * @param files
     */
    @Multipart
    @POST("/uploadImgs")
    void upLoadPictures(@Part("files") TypedFile files, Callback<UploadPicturesBean> callback);

    @POST("/uploadImgs")
    void upLoadMorePictures(@Body MultipartTypedOutput params, Callback<UploadPicturesBean> callback);

    /**
     * 上传音频 视频
     */
    @POST("/uploadRes")
    void upLoadAudioOrVideo(@Body MultipartTypedOutput params, @Query("type") Integer type, Callback<UploadPicturesBean> callback);

    /**
     * @param tag         标签id
     * @param userId      用户id
     * @param description 描述文字
     * @param pic         图片url(多图逗号分隔）
     * @param video       视频地址
     * @param audio       音频地址
     * @param title       标题
     * @param type        0点滴 1秀秀
     * @param tagname     标签名称，多个标签，逗号分隔
     */
    @FormUrlEncoded
    @POST("/addShow")
    void upLoadShow(@Field("tag") String tag, @Field("userId") String userId, @Field("description") String description
            , @Field("pic") String pic, @Field("video") String video, @Field("audio") String audio, @Field("title") String title
            , @Field("type") Integer type, @Field("tagname") String tagname, Callback<UploadShowBean> callback);

    /**
     * 搜索标签
     */
    @GET("/searchTitle")
    void getSearchTitle(@Query("title") String title, @Query("page") Integer page, @Query("size") Integer size, Callback<SearchTagBean> callback);

    /**
     * @param tagname 标签名称，多个标签，逗号分隔
     * @param page
     * @param size
     */
    @GET("/getSearchShow")
    void getSearchShow(@Query("keyWords") String tagname, @Query("page") Integer page, @Query("size") Integer size, Callback<EditorSearchBean> callbac);

    /**
     * 获取热搜榜
     */
    @GET("/getHotSearch")
    void getHotSearch(@Query("page") Integer page, @Query("size") Integer size, Callback<HotSearchBean> callbac);

    //获取匹配动态 点滴
    @GET("/getMatchShow")
    void getMatchShow(@Query("tag") String tag, @Query("page") int page, @Query("size") int size, @Query("showId") String showId, Callback<GetMatchShowBean> callBack);


    //获取推荐
    @GET("/getRecommendShow")
    void getADRecomment(@Query("tag") String tag, @Query("page") Integer page, @Query("size")Integer size, Callback<GetADRecommentBean> callBack);

    //查询最新秀秀或点滴
    @GET("/getNewShow")
    void getADNews(@Query("tag") String tag, @Query("page") Integer page, @Query("size") Integer size, Callback<GetADRecommentBean> callBack);
    /**
     * 获取活动详情
     * @param activeId
     * @param userId
     * @param callBack
     */
    @GET("/getActiveById")
    void getActivityDetail(@Query("activeId") String activeId, @Query("userId") String userId,@Query("type") Integer type, Callback<GetActivityDetailBean> callBack);

    // /生成短链
    @GET("/generateShortURL")
    void  getShareShortURL(@Query("longUrl") String longUrl,Callback<ShareShortBean> callBack);

    /**
     * 获取评论
     * @param page
     * @param size
     * @param showId
     * @param callback
     */
    @GET("/getComment")
    void getComment(@Query("page") int page, @Query("size") int size, @Query("showId") String showId,Callback<GetCommentBean> callback);


    /**
     * 添加一级评论
     * @param showId
     * @param userId
     * @param content
     * @param pics
     * @param callback
     */
    @Headers("Content-type:application/json")
    @POST("/addComment")
    void addComment(@Query("showId") String showId, @Query("ownId") String userId, @Query("content") String content,@Body Object pics, Callback<BaseModel> callback);

    /**
     * 回复二级评论
     * @param showId
     * @param userId
     * @param content
     * @param friendId
     * @param parentId parentID和friendID  一级评论和回复两个参数都传；回复一级：parentId就等于一级评论ID；回复二级评论：parentID就等于父级ID
     * @param pics
     * @param callback
     */
    @Headers("Content-type:application/json")
    @POST("/addComment")
    void addCommentReply(@Query("showId") String showId, @Query("ownId") String userId, @Query("content") String content,@Query("friendId") String friendId, @Query("parentId") String parentId,@Body Object pics, Callback<BaseModel> callback);

}
