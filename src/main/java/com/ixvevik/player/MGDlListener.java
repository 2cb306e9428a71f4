/*
 * Logs each download lifecycle callback for one URL and estimates a download speed in KB/s.
 * onStart stamps the start second and clears the first-data flag. The next onProgress stores the
 * length it reports as a baseline, and each later call divides the growth by the elapsed whole
 * seconds. getDlSpeed returns the last estimate.
 */
package com.ixvevik.player;

import com.ixvevik.player.MGLogUtil.MGLog;
import com.ixvevik.player.download.listener.DownloadListener;

import java.io.File;

public class MGDlListener implements DownloadListener {

    private static final String TAG = "MGDlListener";
	

    /**
     * Baseline length from the first onProgress after onStart.
     */
    private int mDlStartBytes;
    /**
     * Last computed speed. It keeps the Java default of 0 until one full second has passed since
     * onStart.
     */
    private int mDlSpeed;
    private long mDlStartSec;
    private boolean mbGetData;
    
    public String mAdUrl;

    public MGDlListener(String adUrl) {
        mAdUrl = adUrl;
    }

    @Override
    public void onWaiting() {
        MGLog.v(TAG, "download list is full, put " + mAdUrl + "to waiting list");
    }

    @Override
    public void onPrepare() {
        MGLog.v(TAG, "prepared to download " + mAdUrl);
    }

    @Override
    public void onStart(String adUrl, String path, int hitCacheLen) {
        MGLog.v(TAG, "start to download for url " + mAdUrl + " len = " + hitCacheLen);
        // Truncated to whole seconds, so the elapsed time advances in steps of one.
        mDlStartSec = System.currentTimeMillis() / 1000;
        mbGetData = false;   
    }

    @Override
    public void onProgress(int downloadedLen) {
    	// The first progress report becomes the baseline, so bytes received before it are not
    	// counted in the speed.
    	if (!mbGetData){
    		mDlStartBytes = downloadedLen;
    		mbGetData = true;
    	}
    	
    	long curTimeSec = System.currentTimeMillis() / 1000;
    	
    	// Skips the update within the first second so it never divides by zero. mDlSpeed keeps its
    	// previous value meanwhile.
    	if (curTimeSec - mDlStartSec > 0){
    		// Integer arithmetic, dividing by 1024 before the seconds. For example, a baseline of
    		// 102400 and a report of 614400 after 5 seconds give 512000 / 1024 = 500, then 500 / 5
    		// = 100 KB/s.
    		mDlSpeed = (downloadedLen - mDlStartBytes)/1024/(int)(curTimeSec - mDlStartSec);//KB
    	}

    }
    
    @Override
    public int getDlSpeed(){
    	return mDlSpeed;
    }
    
    @Override
    public void onFinish(File file) {
        MGLog.v(TAG, "finish download for " + mAdUrl + " local path: " + file.getAbsolutePath());
    }

    @Override
    public void onStop(int code) {

    	MGLog.v(TAG, "stop to download " + mAdUrl + "current progress is" + code);
    }

    @Override
    public void onCancel() {
        MGLog.v(TAG, "cancel to download " + mAdUrl);
    }

    @Override
    public void onError(int code, String desc) {
        MGLog.e(TAG, "onError " + mAdUrl + " status: " + code + " details: " + desc);
    }
}
