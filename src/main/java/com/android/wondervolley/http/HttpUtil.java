/*
 * Static front end that funnels every exec overload into two private worker methods. Each worker
 * appends the stored token to the url as a query parameter, logs any key-value body, and passes
 * the request to the RequestManager singleton: GET when the body is null, POST otherwise. The
 * worker taking useCache first builds a key from the url and body. It then delivers any
 * disk-cached entry through onSuccess and still sends the network request, leaving a CacheHolder
 * on the listener so the response can be stored under the same key. init must run before any exec,
 * and initCache must run before caching has any effect; the token, cache and default headers are
 * process-wide static state.
 */
package com.android.wondervolley.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.wondervolley.cache.GuavaCache;
import com.android.wondervolley.cache.HttpCacheEntry;
import com.android.wondervolley.cache.HttpCacheLoder;
import com.android.wondervolley.http.listener.BaseHttpListener;
import com.android.wondervolley.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import wd.android.util.util.EnvironmentInfo;

public class HttpUtil{
   private static final String TAG = "HttpUtil";
    private static final String TOKEN = "token";
    /**
     * getInstance hands out one shared object, but every other member is static, so callers never
     * need it.
     */
    private static HttpUtil instance;
    /**
     * Shared by both worker exec methods and read on every request; while it is null or empty no
     * token parameter is added.
     */
    private static String tocken;
    /**
     * Null until initCache succeeds, and again between the clear and the re-init inside
     * clearCache; getCache and saveCache do nothing while it is null.
     */
    public static GuavaCache<HttpCacheEntry> guavaCache;
    
    public static HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }
    
    private HttpUtil(){
        
    }

    /**
     * 初始化HttpUtil
     */
    public static void init(Context context){
        // Creates the Volley queue; without it RequestManager.sendRequest throws
        // NullPointerException on the first exec.
        RequestManager.getInstance().init(context);
    }
    
    /**
     * 设置用户的身份令牌
     */
    public static void setTocken(String mTocken){
        tocken = mTocken;
    }
    
    /**
     * 用于不需传递参数及header时，直接使用get请求来获取数据
     * @param url
     * @param baseHttpListener
     */
    public static <T> void exec(String url, BaseHttpListener<T> baseHttpListener) {
        // The (Object) cast selects the private worker instead of the ambiguous String or
        // RequestMap overloads; the null body makes this a GET.
        exec(url, null, (Object)null, baseHttpListener);
    }
    
    /**
     * 用于不需传递参数及header时，直接使用get请求来获取数据
     * @param url
     * @param baseHttpListener 
     * @param useCache 表示是否需要缓存
     */
    public static <T> void exec(String url, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, null, (Object)null, baseHttpListener, useCache);
    }
    
    /**
     * 通过get请求传递headers来获取数据
     * @param url
     * @param headerMap
     * @param baseHttpListener
     */
    public static <T> void exec(String url, Map<String, String> headerMap, BaseHttpListener<T> baseHttpListener) {
        exec(url, headerMap, (Object)null, baseHttpListener);
    }
    
    /**
     * 通过get请求传递headers来获取数据
     * @param url
     * @param headerMap
     * @param baseHttpListener 
     * @param useCache 表示是否需要缓存
     */
    public static <T> void exec(String url, Map<String, String> headerMap, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, headerMap, (Object)null, baseHttpListener, useCache);
    }
    
    
    /**
     * 直接使用post，传递String类型的参数，来获取数据
     * @param url
     * @param data
     * @param baseHttpListener 
     */
    public static <T> void exec(String url, String data, BaseHttpListener<T> baseHttpListener) {
        // A non-null String body, even an empty one, sends the request as a POST, because only a
        // null body selects GET.
        exec(url, (Map<String, String>)null, (Object)data, baseHttpListener);
    }
    
    /**
     * 直接使用post，传递String类型的参数，来获取数据
     * @param url
     * @param data
     * @param baseHttpListener
     * @param useCache
     */
    public static <T> void exec(String url, String data, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, (Map<String, String>)null, (Object)data, baseHttpListener, useCache);
    }
    
    
    /**
     * 通过post传递String,传递headers来获取数据
     * @param url
     * @param headerMap
     * @param data
     * @param baseHttpListener
     */
    public static <T> void exec(String url, Map<String, String> headerMap, String data, BaseHttpListener<T> baseHttpListener) {
        exec(url, headerMap, (Object)data, baseHttpListener);
    }
    
    /**
     * 通过post传递String,传递headers来获取数据
     * @param url
     * @param headerMap
     * @param data
     * @param baseHttpListener 
     * @param useCache 表示是否需要缓存
     */
    public static <T> void exec(String url, Map<String, String> headerMap, String data, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, headerMap, (Object)data, baseHttpListener, useCache);
    }
    
    /**
     * 用于传递数据为键值对的方式来获取数据
     * @param url
     * @param data
     * @param baseHttpListener
     * @param useCache
     */
    public static <T> void exec(String url, RequestMap data, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, null, data, baseHttpListener, useCache);
    }
    
    
    /**
     * 用于传递数据为键值对的方式来获取数据
     * @param url
     * @param data
     * @param baseHttpListener
     */
    public static <T> void exec(String url, RequestMap data, BaseHttpListener<T> baseHttpListener) {
        exec(url, null, data, baseHttpListener);
    }
    
    
    /**
     * 通过post传递headers,以键值对方式传递数据来获取数据
     * @param url
     * @param headerMap
     * @param param
     * @param baseHttpListener
     */
    public static <T> void exec(String url, Map<String, String> headerMap, RequestMap param, BaseHttpListener<T> baseHttpListener) {
        exec(url, headerMap, (Object)param, baseHttpListener);
    }
    
    /**
     * 通过post传递headers,以键值对方式传递数据来获取数据
     * @param url
     * @param headerMap
     * @param param
     * @param baseHttpListener 
     * @param useCache 表示是否需要缓存
     */
    public static <T> void exec(String url, Map<String, String> headerMap, RequestMap param, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        exec(url, headerMap, (Object)param, baseHttpListener, useCache);
    }
    
    /**
     * 不读取本地缓存，直接发起网络请求
     */
    private static <T> void exec(String url, Map<String, String> headerMap, Object param, BaseHttpListener<T> baseHttpListener) {
        // When Utils.checkRequest returns false nothing is sent and this method reports nothing to
        // the listener.
        if (Utils.checkRequest(url, baseHttpListener)) {
            if (!TextUtils.isEmpty(url)) {
                Log.d(TAG, "== HttpUtil 请求地址  url:"+url);
            }
            
            if (!TextUtils.isEmpty(tocken)) {
                if (url.contains("?")) {
                    url = url+"&"+TOKEN+"="+tocken;
                }
                else {
                    url = url+"?"+TOKEN+"="+tocken;
                }
            }
            
            // Only RequestMap bodies are logged, as key=value pairs joined by commas, e.g.
            // "a=1,b=2", in the map's iteration order.
            if (param != null && param instanceof RequestMap) {
                ConcurrentHashMap<String, String> param_ = ((RequestMap)param).urlParams;
                if (param_ != null) {
                    String temp = "";
                    int i = 0;
                    for (Map.Entry<String, String> entry : param_.entrySet()) {
                        if (i > 0) {
                            temp = temp+",";
                        }
                        temp = temp+entry.getKey()+"="+entry.getValue();
                        i++;
                    }
                    
                    Log.d(TAG, "== HttpUtil 地址键值对信息:"+temp);
                }
            }
            
            
            // 无参数时使用get，否则使用post
            if (param == null) {
                Log.d(TAG, "== HttpUtil use http get method!");
                // The returned LoadControler is dropped, so this one request can only be stopped
                // through cancelAll; RequestManager.get defaults to Volley caching on, a 20 second
                // timeout and 2 retries.
                RequestManager.getInstance().get(url, headerMap, baseHttpListener, 0);
            }
            else {
                Log.d(TAG, "== HttpUtil use http post method!");
                // RequestManager.post defaults to Volley caching off, and a RequestMap body is
                // always sent as POST there.
                RequestManager.getInstance().post(url, param, headerMap, baseHttpListener, 0);
            }
        }
    }
    
    /**
     * Apk下载的请求
     * @param <T>
     *@param url
     * @param mApkHttpResponseHandler
     */
    public static <T> void exec(String url, ApkHttpResponseHandler mApkHttpResponseHandler) {
        // A null handler or empty url is silently ignored; otherwise the handler itself performs
        // the download.
        if (mApkHttpResponseHandler != null && !TextUtils.isEmpty(url)) {
            mApkHttpResponseHandler.setFileUrl(url);
            mApkHttpResponseHandler.startDownload();
        }
    }
    
    
    public static void cancelAll(){
        // Cancels every request sent through RequestManager.sendRequest, since all of them carry
        // the same tag.
        RequestManager.getInstance().cancelAll();
    }
    
    /**
     * Null or empty names are ignored; the value replaces any earlier default header of that name
     * and goes out on every later request.
     */
    public static void addHeader(String name, String value) {
        if (!TextUtils.isEmpty(name)) {
            RequestManager.getInstance().addHeader(name, value);
        }
    }
    
    public static void removeHeader(String name) {
        if (!TextUtils.isEmpty(name)) {
            RequestManager.getInstance().removeHeader(name);
        }
    }
    
    /**
     * The same string is stored as both the Set-Cookie and the Cookie default header, so it is
     * sent with every later request.
     */
    public static void setCookieStore(String cookie) {
        if (!TextUtils.isEmpty(cookie)) {
            RequestManager.getInstance().addHeader("Set-Cookie", cookie);
            RequestManager.getInstance().addHeader("Cookie", cookie);
        }
    }

    /**
     * Returns the "Cookie" field of the object, or null when the object is null or when getString
     * throws JSONException because the field is missing.
     */
    public static String getCookieStore(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                return jsonObject.getString("Cookie");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void initCache(Context context) {
        if (context != null) {
            Log.d(TAG, "== do initCache!!!");
            
            File cacheDir = EnvironmentInfo.getDiskCacheDir(context, "http");
            // 10485760 bytes is 10 * 1024 * 1024, a 10 MiB limit passed to the loader.
            long byteSize = 10485760;
            try {
                HttpCacheLoder cacheLoder = new HttpCacheLoder(cacheDir, byteSize);
                guavaCache = new GuavaCache<HttpCacheEntry>(cacheLoder);
            } catch (IOException e) {
                Log.d(TAG, "== fail to initCache!!!");
            }
        }
    }
    
    /**
     * 如果使用缓存的话，就先从缓存中获取，
     * 同时，网络请求又并发执行，然后等返回数据之后，
     * 再缓存起来
     */
    private static <T> void exec(String url, Map<String, String> headerMap, Object param, BaseHttpListener<T> baseHttpListener, boolean useCache) {
        // Like the uncached worker, except that the cache lookup runs before the network request;
        // both paths report to the same listener.
        if (Utils.checkRequest(url, baseHttpListener)) {
            if (!TextUtils.isEmpty(url)) {
                Log.d(TAG, "== HttpUtil 请求地址  url:"+url);
            }
            
            if (!TextUtils.isEmpty(tocken)) {
                if (url.contains("?")) {
                    url = url+"&"+TOKEN+"="+tocken;
                }
                else {
                    url = url+"?"+TOKEN+"="+tocken;
                }
            }
            
            // 从缓存中取
            if (useCache) {
                Log.d(TAG, "== HttpUtil useCache:"+useCache);
                // The holder is attached to the listener so the response can later be saved under
                // this same key, built from the url and any body.
                String cacheKey = url;
                if (param instanceof String) {
                    cacheKey = url + "#" + param;
                } else if (param instanceof RequestMap && ((RequestMap)param).urlParams != null) {
                    cacheKey = url + "#" + new TreeMap<String, String>(((RequestMap)param).urlParams);
                }
                CacheHolder cacheHolder = new CacheHolder();
                cacheHolder.setCache(cacheKey);
                if (baseHttpListener != null) {
                    baseHttpListener.cacheHolder = cacheHolder;
                }
                
                // getCache returns null both on a miss and while the cache is not initialised, so
                // either case falls through to the network request only.
                HttpCacheEntry entry = getCache(cacheKey);
                if (entry != null) {
                    Log.d(TAG, "== HttpUtil entry != null getCache!!!");
                    String cacheContent = entry.getContent();
                    if (!TextUtils.isEmpty(cacheContent) && baseHttpListener != null) {
                        // If parsing throws, o stays null and onSuccess is still called with a
                        // null response.
                        T o = null;
                        try {
                            o = baseHttpListener.parseResponse(cacheContent.getBytes());
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        
                        Log.d(TAG, "== HttpUtil get cache success, do onSuccess!!!!");
                        // Reports status 0 with no headers or bytes and useCache true. Because the
                        // network request below is still sent, the listener may get a second
                        // onSuccess with fresh data.
                        baseHttpListener.onSuccess(0, null, null, o, null, useCache);
                    }
                }
            }
            
            
            if (param != null && param instanceof RequestMap) {
                ConcurrentHashMap<String, String> param_ = ((RequestMap)param).urlParams;
                if (param_ != null) {
                    String temp = "";
                    int i = 0;
                    for (Map.Entry<String, String> entry : param_.entrySet()) {
                        if (i > 0) {
                            temp = temp+",";
                        }
                        temp = temp+entry.getKey()+"="+entry.getValue();
                        i++;
                    }
                    
                    Log.d(TAG, "== HttpUtil 地址键值对信息:"+temp);
                }
            }
            
            
            // 无参数时使用get，否则使用post
            if (param == null) {
                Log.d(TAG, "== HttpUtil use http get method!");
                RequestManager.getInstance().get(url, headerMap, baseHttpListener, 0);
            }
            else {
                Log.d(TAG, "== HttpUtil use http post method!");
                RequestManager.getInstance().post(url, param, headerMap, baseHttpListener, 0);
            }
        }
    }

    public static void saveCache(String key, HttpCacheEntry value) {
        // Empty keys and an uninitialised cache make this a no-op.
        if (!TextUtils.isEmpty(key) && guavaCache != null) {
            guavaCache.put(key, value);
            Log.d(TAG, "== HttpUtil saveCache 111!!!");
        }
    }
    
    public static HttpCacheEntry getCache(String key) {
        HttpCacheEntry entry = null;
        if (!TextUtils.isEmpty(key) && guavaCache != null) {
            Log.d(TAG, "== HttpUtil getCache!!!");
            entry = guavaCache.get(key);
        }
        return entry;
    }
    
    /**
     * 清理全部cache数据，并重新初始化缓存
     * @param context
     */
    public static void clearCache(Context context){
        // Does nothing, and does not initialise the cache, unless the cache already exists and a
        // context is given.
        if (guavaCache != null && context != null) {
            Log.d(TAG, "== HttpUtil clearCache!!!");
            guavaCache.clearAllCache();
            // From here until initCache finishes, getCache and saveCache see null and skip their
            // work.
            guavaCache = null;
            // 删除创建缓存的目录
            File cacheDir = EnvironmentInfo.getDiskCacheDir(context, "http");
            if (cacheDir != null) {
                cacheDir.delete();
            }
            initCache(context);
        }
    }
    
    
    /**
     * Holds one HttpCacheEntry per cached request; setCache must be called before saveCache, which
     * otherwise finds no entry and stores nothing.
     */
    public static class CacheHolder {
        
        private HttpCacheEntry entry = null;
        
        /**
         * An empty response is not stored. Null headers are replaced by a single Connection:
         * Keep-Alive header, and the entry is saved under its uri, which setCache filled with the
         * cache key.
         */
        public void saveCache(Map<String, String> headers, String responseMap) {
            if (entry != null && !TextUtils.isEmpty(responseMap)) {
                Log.d(TAG, "== HttpUtil saveCache 222!!!");
                if (headers != null) {
                    entry.setHeaders(headers);
                    Log.d(TAG, "== HttpUtil saveCache 222 setHeaders!!!");
                }
                else {
                    // 添加默认的头
                    Map<String, String> defaultDeaders = new HashMap<String, String>();
                    defaultDeaders.put("Connection", "Keep-Alive");
                    entry.setHeaders(defaultDeaders);
                }
                entry.setContent(responseMap);
                Log.d(TAG, "== HttpUtil saveCache 222 setContent!!!");
                HttpUtil.saveCache(entry.getUri(), entry);
            }
        }
        
        /**
         * HttpUtil passes the full cache key here (url plus "#" and the body), not just the url,
         * and that key becomes the entry's uri and storage key.
         */
        public void setCache(String url) {
            entry = new HttpCacheEntry();
            entry.setUri(url);
        }
        
    }
}
