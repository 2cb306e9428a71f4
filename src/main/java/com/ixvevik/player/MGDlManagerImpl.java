/*
 * Wraps the shared DownloadEngine behind the IMGDlManager interface as a single process-wide
 * instance, forwarding start, stop, cancel and task-limit calls to it. Its own state is the cache
 * folder: every startDownload passes the folder current at call time, so setCacheFolder affects
 * only later downloads and the folder that clearCache empties.
 */
package com.ixvevik.player;

import android.content.Context;
import android.os.Environment;

import com.ixvevik.player.download.engine.DownloadEngine;

import java.io.File;
import java.io.IOException;

public class MGDlManagerImpl implements IMGDlManager { // 实现IMGDlManager接口
	private String cacheFolder = Environment.getExternalStorageDirectory() + "/mgplayer/"; // 缓存文件夹路径
	private int maxTaskNum = 2; // 最大任务数量
	private static MGDlManagerImpl instance = null; // 单例实例
	private DownloadEngine engine; // 下载引擎
	private final static String TAG = "MGDlManager"; // 日志标签

	private MGDlManagerImpl(Context context) { // 私有构造函数
		engine = DownloadEngine.getInstance(context); // 获取下载引擎实例
	}

	public static MGDlManagerImpl getInstance(Context context) { // 获取单例实例
		if (null == instance) { // 如果实例为空
			instance = new MGDlManagerImpl(context); // 创建实例
		}
		return instance; // 返回实例
	}

	/**
	 * Removes everything under dirPath depth-first: subdirectories are emptied by recursion and
	 * then deleted like plain files. The directory named by dirPath is itself deleted only when it
	 * is already empty on entry; a non-empty one is emptied but left in place. A missing path or a
	 * plain file does nothing.
	 */
	private void deleteRecursively(String dirPath) throws IOException {
		File dir = new File(dirPath);
		if (dir.exists()) {
			if (dir.isDirectory()) {
				if (dir.listFiles().length == 0) {
					dir.delete();
				} else {
					File[] files = dir.listFiles();
					int fileNum = dir.listFiles().length;
					for (int i = 0; i < fileNum; i++) {
						File file = files[i];
						if (file.isDirectory()) {
							deleteRecursively(file.getAbsolutePath());
						}
						file.delete();
					}
				}

			}
		}

	}

	@Override
	public void cancelAll() {
		engine.cancelAll();
	}

	@Override
	public void cancelDownload(String key) {
		engine.cancelDownload(key);
	}

	@Override
	public void clearCache() {
		try {
			// Stop and cancel first so that engine tasks are no longer using files in the cache
			// folder when those files are deleted.
			stopAll();
			cancelAll();
			deleteRecursively(cacheFolder);
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void setCacheFolder(String folder) {
		cacheFolder = folder;

	}

	@Override
	public void setMaxTaskNum(int num) {
		maxTaskNum = num;
		engine.setMaxTaskNum(maxTaskNum);

	}

	@Override
	public void startDownload(String url, MGDlListener listener) {
		engine.startDownload(url, cacheFolder, listener);

	}

	@Override
	public void startDownload(String url, String filename, MGDlListener listener) {
		engine.startDownload(url, cacheFolder, filename, listener);

	}

	@Override
	public void stopAll() {
		engine.stopAll();
	}

	@Override
	public void stopDownload(String key) {
		engine.stopDownload(key);
	}

}
