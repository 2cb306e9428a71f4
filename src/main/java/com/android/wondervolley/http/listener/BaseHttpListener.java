package com.android.wondervolley.http.listener;

import com.android.wondervolley.http.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * Callbacks of one request: parses the body into T and reports success or failure to the
 * subclass hooks. A network answer is saved through cacheHolder when HttpUtil attached one.
 */
public abstract class BaseHttpListener<T> {

    /**
     * Set by HttpUtil. While it is null, network answers are not saved.
     */
    public HttpUtil.CacheHolder cacheHolder;

    public void onStart() {
    }

    /**
     * A network answer (called on the main thread by the load controler).
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, T response, JSONObject cookieObj) {
        // The body is stored as UTF-8 text. It is saved before the subclass hook runs, so a hook
        // that throws does not lose it.
        if (cacheHolder != null && responseBody != null) {
            try {
                cacheHolder.saveCache(toMap(headers), new String(responseBody, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Network answers always report fromCache as false.
        onSuccess(statusCode, headers, responseBody, response, cookieObj, false);
    }

    /**
     * fromCache is true for a result HttpUtil read from its cache (status 0, no headers or bytes).
     */
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody, T response, JSONObject cookieObj, boolean fromCache) {
        onSuccess(statusCode, toMap(headers), response, cookieObj, fromCache);
    }

    public void onFailure_(Throwable throwable, T errorResponse) {
        onFailure(throwable, errorResponse);
    }

    /**
     * Parses a body read from the cache.
     */
    public abstract T parseResponse(byte[] responseBody) throws Throwable;

    /**
     * Parses a body received from the network.
     */
    public T parseRawResponse(byte[] responseBody) throws Throwable {
        // Override this to treat network bytes differently from cached text. By default both go
        // through parseResponse.
        return parseResponse(responseBody);
    }

    protected abstract void onSuccess(int statusCode, Map<String, String> headers, T response, JSONObject cookieObj, boolean fromCache);

    protected abstract void onFailure(Throwable throwable, T errorResponse);

    /**
     * No headers, as for a cached result, give null rather than an empty map. A repeated name
     * keeps its last value.
     */
    private static Map<String, String> toMap(Header[] headers) {
        if (headers == null) {
            return null;
        }
        Map<String, String> map = new HashMap<String, String>();
        for (Header header : headers) {
            map.put(header.getName(), header.getValue());
        }
        return map;
    }
}
