package com.ixvevik.player;

/**
 * Downloads into a cache folder; a download is named by its url.
 */
public interface IMGDlManager {

    void setCacheFolder(String folder);

    void setMaxTaskNum(int num);

    void startDownload(String url, MGDlListener listener);

    void startDownload(String url, String filename, MGDlListener listener);

    /**
     * Downloads are addressed by the url they were started with.
     */
    void stopDownload(String url);

    void cancelDownload(String url);

    void stopAll();

    void cancelAll();

    void clearCache();
}
