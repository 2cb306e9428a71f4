/*
 * Retrofit interface for page building: it loads a page by id, lists a client's pages and fetches
 * one component's content list, page by page.
 */
package com.live.edu.net.api;

import com.live.edu.model.ContentListBean;
import com.live.edu.model.MainPageBean;
import com.live.edu.ui.home.Bean.ClientPageBean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

public interface PageCompApi {

    @GET("/getPage")
    void getPage(@Query("pageId") String pageId, Callback<MainPageBean> callback);

    /**
     * Page and size are boxed Integers, and Retrofit omits a null query value, so callers can pass
     * null to leave paging out of the request.
     */
    @GET("/getCompList")
    void getContentList(@Query("compId")String compId,@Query("userId")String userId,@Query("page")Integer page,@Query("size") Integer size, Callback<ContentListBean> callback);
    /**
     * 获取客户端首页
     */
    @GET("/listPagesByClient")
    void getClientPage(@Query("clientId") String clientId, Callback<ClientPageBean> callback);
}
