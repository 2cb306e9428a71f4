package com.ixvevik.player.view;

/**
 * One ad of AdPlayer's request and download lists.
 */
public class AdItem {
    /**
     * The remote address the ad is downloaded from into localUrl.
     */
    public String url;
    /** Where the download is cached. */
    public String localUrl;
    public String fileName;
    /** 0 not downloaded, 1 downloading, 2 cached at localUrl. */
    public int dlState;
    public int time;
}
