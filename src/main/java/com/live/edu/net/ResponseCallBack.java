/*
 * Receives a request's start and then its result or an ERROR_CODE failure, each tagged with the
 * caller's request code.
 */
package com.live.edu.net;

/**
 * 用来进行启动请求、请求成功、请求失败LTE回调方法
 *
 * @param <T> String
 */
public interface ResponseCallBack<T> {

    public void onStart(int requestCode);
    public void onSuccess(int requestCode, T result);
    public void onFailure(int requestCode, int error);
}
