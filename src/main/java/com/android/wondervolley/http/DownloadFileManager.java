/*
 * Streams a URL into a target file on a new background thread using HttpURLConnection. It reports
 * progress, success and failure through a listener that defaults to a no-op implementation. The
 * URL is passed through Config.url before connecting. Data is read in BUFFER_SIZE chunks; each
 * read reports the running byte count against the content length, and reaching the end of the
 * stream reports success. Setting the intercept flag stops the loop after the current chunk, with
 * no success callback.
 */
package com.android.wondervolley.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.live.edu.common.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description downloadFile from a url
 */
public class DownloadFileManager {
	
    /**
     * Static, so a constructor given a file overwrites it for every instance.
     */
    private static String savePath = "/sdcard/";
    private String fileUrl = "";
    private String saveFileName = savePath + "test.apk";
	private File mFile;
    
    private Thread  downLoadThread;
    private static final int BUFFER_SIZE = 50 * 1024;
    private boolean interceptFlag = false;
    private static final String TAG = "DownloadFileManager";
	private simpleDownloadListener mSimpleListener = new simpleDownloadListener(); 
	
	/**
	 * @param fileUrl
	 * @param file target file
	 */
	public DownloadFileManager(Context context, String fileUrl, File file) {
		
		this.fileUrl = fileUrl;
		this.mFile = file;
		if(mFile != null){
			Log.d(TAG, "== DownloadFileManager fileName=" + mFile.getName() + " fileUrl=" + fileUrl);
			savePath = mFile.getPath();
			saveFileName = mFile.getAbsolutePath();   
			Log.d(TAG, "== DownloadFileManager savePath=" + savePath + " saveFileName=" + saveFileName);
		}
	}

    public void setInterceptFlag(boolean flag){
    	interceptFlag = flag;
    }
    
    /**
     * Each call starts another thread over the same fields and target file.
     */
    public void downloadFile(){
    	downLoadThread = new Thread(mdownFileRunnable);
    	downLoadThread.start();
    	Log.d(TAG, "== DownloadFileManager downloadFile!");
    }

    private Runnable mdownFileRunnable = new Runnable() {
		
		@Override
		public void run() {
	    	
	    	// Without a URL or a file the thread returns without calling any listener method.
	    	if (TextUtils.isEmpty(fileUrl) || mFile == null){
	    		Log.d(TAG, "== DownloadFileManager TextUtils.isEmpty(fileUrl) || mFile == null");
	    		return;
	    	}
			
			try {
				URL url = new URL(Config.url(fileUrl));
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				// HttpURLConnection returns -1 here when the length is unknown, and that value is
				// passed on as totalSize.
				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				FileOutputStream fos = new FileOutputStream(mFile);
				int count = 0;
				byte[] buf = new byte[BUFFER_SIZE];
				int numread;
				do {
					numread = is.read(buf);
					// Math.max keeps the -1 end-of-stream value out of the count; for example,
					// reads of 51200, then 1000, then -1 report 51200, 52200 and 52200.
					count += Math.max(numread, 0);
					if(mSimpleListener != null)
						mSimpleListener.onHandleProgress(count, length);
					
					// Success is reported with status 0 before the streams are closed.
					if (numread <= 0) {
						if(mSimpleListener != null){
							mSimpleListener.onHandleSuccess(0, mFile);
							Log.d(TAG, "== DownloadFileManager onHandleSuccess!");
						}
						break;
					}
					fos.write(buf, 0, numread);
					// Checked after writing, so an intercepted download keeps its last chunk and
					// reports neither success nor failure.
					if(interceptFlag)
						break;
				} while (true);

				fos.close();
				is.close();

			} catch (MalformedURLException e) {
				e.printStackTrace();
				if(mSimpleListener != null){
					mSimpleListener.onHandleFailure(0, null);
					Log.d(TAG, "== DownloadFileManager onHandleFailure because MalformedURLException!");
				}
			} catch (IOException e) {
				e.printStackTrace();
				if(mSimpleListener != null){
					mSimpleListener.onHandleFailure(0, null);
					Log.d(TAG, "== DownloadFileManager onHandleFailure because IOException!");
				}
			}

		}
	};
	
	/**
	 * null is ignored
	 * @param listener
	 */
	public void setSimpleDownloadListener(simpleDownloadListener listener){
		// Passing null keeps the current listener.
		if(listener != null)
			mSimpleListener = listener ;
	}
	
	/**
	 * download listener
	 */
	public interface downloadListener{
		void onHandleSuccess(int statusCode, File file);
		void onHandleProgress(int bytesWritten, int totalSize);
		void onHandleFailure(int statusCode, File file);
	};
	
	/**
	 * No-op base so callers override only the callbacks they need.
	 */
	public static class simpleDownloadListener implements downloadListener{
		@Override
		public void onHandleSuccess(int statusCode, File file) {}
		@Override
		public void onHandleProgress(int bytesWritten, int totalSize) {}
		@Override
		public void onHandleFailure(int statusCode, File file) {}
	}
}
