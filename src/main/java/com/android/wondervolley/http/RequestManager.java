/*
 * Singleton that owns the Volley RequestQueue and a shared map of default headers; every get and
 * post overload ends in sendRequest. sendRequest wraps the listener in a MyByteArrayLoadControler
 * and builds a ByteArrayRequest. It then merges caller and default headers, sets the shared tag
 * and retry policy, calls onStart and enqueues the request. init must be called first, or
 * sendRequest throws.
 */
package com.android.wondervolley.http;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.Volley;
import com.android.wondervolley.http.listener.BaseHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * <br>完成http请求与队列的管理
 */
public class RequestManager {
    
    private static final String TAG = "HttpUtil";
    private static final String REQUEST_TAG  = "RequestTag";
    /**
     * 20 * 1000 ms, the initial per-attempt timeout passed to DefaultRetryPolicy.
     */
    private static final int TIMEOUT_COUNT = 20 * 1000;
    /**
     * Two retries after the first try, so up to three attempts in all.
     */
    private static final int RETRY_TIMES = 2;
    @SuppressWarnings("unused")
    private static final String CHARSET_UTF_8 = "UTF-8";
    
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built object.
     */
    private static volatile RequestManager instance = null;
    /**
     * Null until init; getRequestQueue throws IllegalStateException and sendRequest throws
     * NullPointerException before then.
     */
    private RequestQueue mRequestQueue = null;
    
    // 默认的 可重复添加，但是会对以前数据进行覆盖
    public Map<String, String>  defaultHeader = new HashMap<String, String>();
    
    private RequestManager() {
        
    }
    
    /**
     * Each call replaces the queue reference, so later cancelAll calls reach only the newest
     * queue.
     */
    public void init(Context context) {
        mRequestQueue = Volley.newRequestQueue(context);
    }
    
    public static RequestManager getInstance() {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager();
                }
            }
        }
       return instance;
    }
    
    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            throw new IllegalStateException("Not initialized");
        }
        return mRequestQueue;
    }
    
    public void cancelAll(){
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(REQUEST_TAG);
        }
    }
    
    public <T> LoadControler get(String url, BaseHttpListener<T> baseHttpListener, int actionCode) {
        return get(url, null, baseHttpListener, actionCode);
    }
    
    public <T> LoadControler get(String url, Map<String, String> mHeaders, BaseHttpListener<T> baseHttpListener, int actionCode) {
        // GETs default to Volley caching on, while the post overloads default it to off.
        return get(url, mHeaders, baseHttpListener, true, actionCode);
    }
    
    public <T> LoadControler get(String url, Map<String, String> mHeaders, BaseHttpListener<T> baseHttpListener, boolean shouldCache, int actionCode) {
        return request(Method.GET, url, null, mHeaders, baseHttpListener, shouldCache, TIMEOUT_COUNT, RETRY_TIMES, actionCode);
    }

    public <T> LoadControler post(String url, Object mBody, BaseHttpListener<T> baseHttpListener, int actionCode) {
        return post(url, mBody, baseHttpListener, false, TIMEOUT_COUNT, RETRY_TIMES, actionCode);
    }
    
    public <T> LoadControler post(String url, Object mBody, Map<String, String> mHeaders, BaseHttpListener<T> baseHttpListener, int actionCode) {
        return post(url, mBody, mHeaders, baseHttpListener, false, TIMEOUT_COUNT, RETRY_TIMES, actionCode);
    }
    
    public <T> LoadControler post(String url, Object mBody, BaseHttpListener<T> baseHttpListener, boolean shouldCache, int timeoutCount, int retryTimes, int actionCode) {
        return  request(Method.POST, url, mBody, null, baseHttpListener, shouldCache, timeoutCount, retryTimes, actionCode);
    }

    public <T> LoadControler post(String url, Object mBody, Map<String, String> mHeader, BaseHttpListener<T> baseHttpListener, boolean shouldCache, int timeoutCount, int retryTimes, int actionCode) {
        return  request(Method.POST, url, mBody, mHeader, baseHttpListener, shouldCache, timeoutCount, retryTimes, actionCode);
    }
    
    public <T> LoadControler request(int method, String url, Object data, Map<String, String> headers, BaseHttpListener<T> baseHttpListener, boolean shouldCache, int timeoutCount, int retryTimes, int actionCode) {
        return sendRequest( method, url, data, headers, baseHttpListener, shouldCache, timeoutCount, retryTimes, actionCode);
    }
    
    public <T> LoadControler sendRequest(int method, String url, Object data, Map<String, String> headers, BaseHttpListener<T> baseHttpListener, boolean shouldCache, int timeoutCount, int retryTimes, int actionCode) {
        // Fails before any controller or request is built.
        if (baseHttpListener == null) {
            throw new NullPointerException();
        }
        
        MyByteArrayLoadControler<T> myLoadControler = new MyByteArrayLoadControler<T>(baseHttpListener);
        ByteArrayRequest request = null;
        // A RequestMap body forces POST with Volley caching off, whatever method and shouldCache
        // say; a null or other body keeps both arguments.
        if (data != null && (data instanceof RequestMap)) {
            request = new ByteArrayRequest(Method.POST, url, data, myLoadControler, myLoadControler);
            request.setShouldCache(false);
        }
        else {
            request = new ByteArrayRequest(method, url, data, myLoadControler, myLoadControler);
            request.setShouldCache(shouldCache);
        }
        
        request.setTag(REQUEST_TAG);
        // The defaults are copied after the caller's headers, so a default wins on a name clash:
        // caller Cookie=a with default Cookie=b sends b. The caller's map itself is not modified.
        if (headers != null && !headers.isEmpty()) {
            Map<String, String> temp = new HashMap<String, String>();
            temp.putAll(headers);
            if (defaultHeader != null && !defaultHeader.isEmpty()) {
                temp.putAll(defaultHeader);
            }
            request.setHeader(temp);
            
            printLogForMap(temp);
        }else {
            // With no caller headers and no defaults, setHeader is never called.
            Map<String, String> temp = new HashMap<String, String>();
            if (defaultHeader != null && !defaultHeader.isEmpty()) {
                temp.putAll(defaultHeader);
                request.setHeader(temp);
                printLogForMap(temp);
            }
        }
        
        // With a backoff multiplier of 1.0, Volley's DefaultRetryPolicy doubles the timeout on
        // each retry: 20 s, then 40 s, then 80 s.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(timeoutCount, retryTimes, 1.0f);
        request.setRetryPolicy(retryPolicy);
        // Binding lets the returned controller's cancel reach this request.
        myLoadControler.bindRequest(request);
        
        if (mRequestQueue != null) {
            // onStart runs on the calling thread just before enqueuing; when the queue is missing,
            // the exception below is thrown and onStart is not called.
            baseHttpListener.onStart();
            
            mRequestQueue.add(request);
        }else {
            throw new NullPointerException();
        }
        
        return myLoadControler;
    }
    
    /**
     * Removing the name and then putting a one-entry map has the same effect as a plain put; a
     * null value is stored as is.
     */
    public void addHeader(String name, String value) {
        if (defaultHeader != null) {
            Map<String, String> h = new HashMap<String, String>();
            h.put(name, value);
            defaultHeader.remove(name);
            defaultHeader.putAll(h);
        }
    }
    
    public void removeHeader(String name) {
        if (defaultHeader != null) {
            defaultHeader.remove(name);
        }
    }

    // Only header names are logged; values may carry cookies
    private void printLogForMap(Map<String, String> temp) {
        if (temp != null) {
            String tempString = "";
            int i = 0;
            for (String name : temp.keySet()) {
                if (i > 0) {
                    tempString = tempString+",";
                }
                tempString = tempString+name;
                i++;
            }
            Log.d(TAG, "== HttpUtil 头信息:"+tempString);
        }
    }
}
