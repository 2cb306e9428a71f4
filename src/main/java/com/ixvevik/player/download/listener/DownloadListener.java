package com.ixvevik.player.download.listener;

import java.io.File;

/**
 * Stages of one download, called on the download's own thread.
 */
public interface DownloadListener {

    /** All task slots are busy; the download waits for one. */
    void onWaiting();

    /**
     * Takes no arguments; onStart follows it with the urls and the cached length.
     */
    void onPrepare();

    /**
     * @param url         the requested url
     * @param realUrl     the url answered, after redirects
     * @param hitCacheLen bytes already in the cache from an earlier, stopped run
     */
    void onStart(String url, String realUrl, int hitCacheLen);

    /** Bytes of the file present so far, cached ones included. */
    void onProgress(int downloadedLen);

    /**
     * The one member that returns a value: the download asks the listener for it rather than
     * reporting it.
     */
    int getDlSpeed();

    /**
     * Gets the file itself, where onStop gets only a length and onCancel nothing.
     */
    void onFinish(File file);

    /** Stopped; the bytes so far stay in the cache and a new start resumes from them. */
    void onStop(int downloadedLen);

    /** Cancelled; the partial file is deleted. */
    void onCancel();

    /** @param code the HTTP status, or -1 when no answer came */
    void onError(int code, String desc);
}
