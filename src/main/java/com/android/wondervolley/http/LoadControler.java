/*
 * Handle through which a caller can cancel a started request.
 */
package com.android.wondervolley.http;

/**
 * 可取消的http请求控制
 */
public interface LoadControler {
    public void cancel();
}
