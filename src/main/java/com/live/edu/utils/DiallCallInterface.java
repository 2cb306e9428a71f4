/*
 * Callback with one no-argument method, onDiallCallClick, for implementers to react to a click.
 */
package com.live.edu.utils;

/**
 * 用于拨打电话的接口
 */
public interface DiallCallInterface {
    void onDiallCallClick();

}
