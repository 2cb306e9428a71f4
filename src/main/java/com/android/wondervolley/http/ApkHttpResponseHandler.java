/*
 * Turns a DownloadFileManager download of an application file into three abstract callbacks for
 * subclasses to implement. The constructor resolves a target file in an apk folder under the app's
 * download storage, but only when external storage is usable; otherwise isCanUpdate is false and
 * there is no target file. Callers then call setFileUrl, which creates the manager and wires its
 * listener to the callbacks, and after that startDownload. setFileUrl, startDownload and
 * setInterceptFlag do nothing when there is no target file or no manager.
 */
package com.android.wondervolley.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

import org.apache.http.Header;

import wd.android.util.util.EnvironmentInfo;

public abstract class ApkHttpResponseHandler {

	private File mFile;
	private Context context;
	private static final String TAG = "DownloadFileManager";
	private boolean isCanUpdate;
	private DownloadFileManager mDownloadFileManager;
	public ApkHttpResponseHandler(Context mContext, String aoplicationName) {

		context = mContext;
		String dirPath = getAPKDirPath();

		// A null context yields an empty dirPath, so that case also leaves downloads disabled.
		if (EnvironmentInfo
				.isExternalStorageUsable() && !TextUtils.isEmpty(dirPath)) {
			String applicationPath = dirPath + File.separator + aoplicationName;
			mFile = new File(applicationPath);
			isCanUpdate = true;
		} else {
			isCanUpdate = false;
		}

	}

	public boolean isCanUpdate() {
		return isCanUpdate;
	}

	/**
	 * Each call builds a new manager for the same target file and replaces the previous one.
	 */
	public void setFileUrl(String url) {
		if (mFile != null) {
			mDownloadFileManager = new DownloadFileManager(context, url, mFile);
			mDownloadFileManager
					.setSimpleDownloadListener(new DownloadFileManager.simpleDownloadListener() {

						@Override
						public void onHandleFailure(int statusCode, File file) {
							// The manager passes no headers and no throwable here, and the file it
							// passes on failure is null.
							onFailure(statusCode, null, null, file);
							Log.d(TAG, "== ApkHttpResponseHandler onHandleFailure!");
						}

						@Override
						public void onHandleSuccess(int statusCode, File file) {
							onSuccess(statusCode, null, file);
							Log.d(TAG, "== ApkHttpResponseHandler onHandleSuccess!");

						}

						@Override
						public void onHandleProgress(int bytesWritten,
								int totalSize) {
							// totalSize can be -1 when the server gives no content length.
							onProgress(bytesWritten, totalSize);
						}

					});
		}
	}

	public void startDownload() {
		if (mDownloadFileManager != null) {
			mDownloadFileManager.downloadFile();
		}
	}

	public void setInterceptFlag(boolean flag) {
		if (mDownloadFileManager != null) {
			mDownloadFileManager.setInterceptFlag(flag);
		}
	}

	public abstract void onSuccess(int statusCode, Header[] headers, File file);

	public abstract void onProgress(int bytesWritten, int totalSize);

	public abstract void onFailure(int statusCode, Header[] headers,
			Throwable throwable, File file);

	/**
	 * Returns false when there is no target file or when the delete does not succeed.
	 */
	public boolean deleteTargetFile() {
		return (getTargetFile() != null && getTargetFile().delete()) ? true
				: false;
	}

	protected File getTargetFile() {
		return mFile;
	}

	private String getAPKDirPath() {
		String dirPath = null;
		if (context == null) {
			dirPath = "";
		} else {
			// Creates the apk folder on demand so the downloaded file can later be written into
			// it.
			File dir = new MyDirData(context).getDir("download/");
			dirPath = dir.getAbsolutePath() + File.separator + "apk";
			File file = new File(dirPath);
			if (!file.exists()) {
				file.mkdirs();
			}
		}
		return dirPath;
	}

}
