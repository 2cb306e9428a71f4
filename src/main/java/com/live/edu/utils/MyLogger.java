/*
 * Wraps LogUtil with a fixed tag. getLogger returns a new instance on every call, and each method
 * passes the tag both as the log tag and as a prefix of the message.
 */
package com.live.edu.utils;

/**
 * Per-tag logger over LogUtil.
 */
public class MyLogger {

    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void e(String msg) {
        LogUtil.e(tag, tag + ": " + msg);
    }

    public void e(Exception e) {
        LogUtil.e(tag, tag + ": " + e, e);
    }

    public void i(String msg) {
        LogUtil.i(tag, tag + ": " + msg);
    }

    public void d(String msg) {
        LogUtil.d(tag, tag + ": " + msg);
    }
}
