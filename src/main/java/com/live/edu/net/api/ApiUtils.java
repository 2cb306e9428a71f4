/*
 * Supplies Retrofit service proxies for the app's API interfaces. Each static factory passes a
 * fixed base URL, the interface class, the caller's Context and a false flag to
 * RestAdapterUtils.getRestAPI and returns whatever it builds.
 */
package com.live.edu.net.api;

import android.content.Context;

import com.live.edu.net.RestAdapterUtils;

public class ApiUtils {
    public static CourseApi getCourseApi(Context context) {
        return RestAdapterUtils.getRestAPI("http://api.edu-platform.example:9002/api/interact/inter", CourseApi.class, context, false);
    }


    /**
     * Uses the same base URL as getCourseApi, so the /getComment and /addComment paths in ShowApi
     * and CourseApi reach the same endpoints.
     */
    public static ShowApi getShowApi(Context context) {
        return RestAdapterUtils.getRestAPI("http://api.edu-platform.example:9002/api/interact/inter", ShowApi.class, context, false);
    }

    /**
     * This is the only factory using the build path; PageCompApi paths resolve under it.
     */
    public static PageCompApi getPageCompApi(Context context){
        return RestAdapterUtils.getRestAPI("http://api.edu-platform.example:9002/api/buildmodel/build", PageCompApi.class, context, false);
    }

    public static CmsApi getCmsApi(Context context) {
        return RestAdapterUtils.getRestAPI("http://api.edu-platform.example:9002/api/interact/inter", CmsApi.class, context, false);
    }

    public static LiveApi getLiveApi(Context context) {
        return RestAdapterUtils.getRestAPI("http://api.edu-platform.example:9002/api/yxlive/live/", LiveApi.class, context, false);
    }

}
