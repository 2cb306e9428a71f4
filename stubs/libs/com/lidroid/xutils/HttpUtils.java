// Stand-in for xUtils 2 HttpUtils, which no registry serves: real HTTP through HttpURLConnection, without a response cache.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    private int timeout;
    private String responseTextCharset = "UTF-8";

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public HttpUtils configResponseTextCharset(String charSet) {
        this.responseTextCharset = charSet;
        return this;
    }

    // Nothing is cached here, so every request reaches the server whatever the expiry.
    public HttpUtils configCurrentHttpCacheExpiry(long currRequestExpiry) {
        return this;
    }

    public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<T> callBack) {
        HttpHandler<T> handler = new HttpHandler<T>(method, url, params, callBack, timeout, responseTextCharset);
        handler.start();
        return handler;
    }
}
