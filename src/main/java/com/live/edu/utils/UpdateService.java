/*
 * Downloads an APK from the URL in the start intent to a file under the app's external files
 * directory, and shows a status-bar notification that moves forward in 10% steps. onStartCommand
 * reads the extras, resolves the target file, posts the first notification and starts a worker
 * thread running updateRunnable. The runnable calls downloadUpdateFile, which streams the body
 * into the file while updating the shared counter fields. It then reports the result to
 * updateHandler as a Message. The handler builds the final install or failure notification; every
 * notification here uses id 0, so each replaces the previous one.
 */
package com.live.edu.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.live.edu.MainActivity;
import com.live.edu.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

	RemoteViews contentView;

	/**
	 * Counters shared between the worker thread and downloadUpdateFile: downloadCount is the last
	 * percentage shown, currentSize is a resume offset, totalSize counts bytes written and
	 * updateTotalSize holds the server's content length.
	 */
	int downloadCount = 0;
	int currentSize = 0;
	long totalSize = 0;
	int updateTotalSize = 0;

	private Bitmap largeIcon;
	private int smallIconId;

	private String dataApk;

	// 通知栏跳转Intent
	private Intent updateIntent = null;
	private PendingIntent updatePendingIntent = null;
	private int titleId = 0;

	private final static int DOWNLOAD_COMPLETE = 0;
	private final static int DOWNLOAD_FAIL = 1;

	private File updateDir = null;
	private File updateFile = null;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// String resource id whose text becomes the APK's base file name.
		titleId = intent.getIntExtra("titleId", 0);
		dataApk = intent.getStringExtra("dataApk");
		smallIconId = R.drawable.logo;
		BitmapDrawable d = (BitmapDrawable) getResources().getDrawable(
				R.drawable.logo);
		largeIcon = d.getBitmap();

		// updateDir and updateFile are set only when external storage is mounted. Otherwise they
		// stay null, the worker's exists() call throws, and the catch reports DOWNLOAD_FAIL.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			updateDir = new File(getExternalFilesDir(null),
					"/sdcard/test/.apk");
			updateFile = new File(updateDir.getPath(), getResources()
					.getString(titleId) + ".apk");
		}

		NotificationManager updateNotificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

		updateIntent = new Intent(this, MainActivity.class);
		// While downloading, tapping the notification opens MainActivity; on success the handler
		// swaps this for an install intent.
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				Intent.FLAG_ACTIVITY_NEW_TASK);
		// 设置notification
		builder.setLargeIcon(largeIcon)
				.setSmallIcon(smallIconId)
				.setContentTitle("正在下载")
				.setContentText("0%")
				.setTicker("开始下载")
				.setContentIntent(updatePendingIntent);

		Notification updateNotification = builder.getNotification();
		// 发出状态栏通知
		updateNotificationManager.notify(0, updateNotification);
		// 启动线程开始执行下载任务
		new Thread(new updateRunnable()).start();
		// The system will not recreate the service on its own after killing it mid-download.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	class updateRunnable implements Runnable {
		/**
		 * A single Message is obtained when the runnable is built; run() sets its what field
		 * before sending it.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			message.what = DOWNLOAD_COMPLETE;
			downloadCount = 0;
			downloadCount = 0;
			currentSize = 0;
			totalSize = 0;
			updateTotalSize = 0;
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				// dataApk为下载路径地址
				long downloadSize = downloadUpdateFile(dataApk, updateFile);
				// If zero bytes were written, no message is sent, so the progress notification is
				// left as it was.
				if (downloadSize > 0) {
					// 下载成功

					updateHandler.sendMessage(message);
					LogUtil.e("update", "下载成功");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				message.what = DOWNLOAD_FAIL;
				// 下载失败
				updateHandler.sendMessage(message);
				LogUtil.e("update", "下载失败");
			}
		}
	}

	public long downloadUpdateFile(String downloadUrl, File saveFile)
			throws Exception {
		HttpURLConnection httpConnection = null;
		InputStream is = null;
		FileOutputStream fos = null;
		// 获取通知栏
		NotificationManager updateNotificationManager = (NotificationManager) this
				.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		try {
			URL url = new URL(downloadUrl);
			// 打开连接
			httpConnection = (HttpURLConnection) url.openConnection();
			httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");

			// When positive, a Range header asks the server to resume from that byte offset.
			if (currentSize > 0) {
				httpConnection.setRequestProperty("RANGE", "bytes="
						+ currentSize + "-");
			}
			// 超时时间
			httpConnection.setConnectTimeout(10000);
			// 从服务器读取的超时时间
			httpConnection.setReadTimeout(20000);
			// 获取总共需要更新的文件大小
			updateTotalSize = httpConnection.getContentLength();

			// Only 404 is checked here; for other error codes getInputStream itself throws, and
			// both paths end in run()'s catch.
			if (httpConnection.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			// 获取从服务器发送过来的输入流
			is = httpConnection.getInputStream();
			// false truncates any existing file rather than appending.
			fos = new FileOutputStream(saveFile, false);
			// 创建字节流
			byte[] buffer = new byte[1024];
			int readsize = 0;
			while ((readsize = is.read(buffer)) > 0) {
				fos.write(buffer, 0, readsize);
				totalSize += readsize;

				// The first read always shows 10%. Later, the notification advances only when the
				// real percentage is more than 10 above the shown one; e.g. updateTotalSize 10000
				// and totalSize 3000 give 30 - 10 = 20 > 10, so downloadCount goes from 10 to 20.
				if ((downloadCount == 0)
						|| (int) (totalSize * 100 / updateTotalSize) - 10 > downloadCount) {
					downloadCount += 10;

					// 设置notification
					builder.setLargeIcon(largeIcon)
							.setSmallIcon(smallIconId)
							.setContentTitle("示例应用")
							.setContentText("正在下载示例应用:" + downloadCount + "%")
							.setTicker("正在下载示例应用:" + downloadCount + "%")
							.setContentIntent(updatePendingIntent);
					Notification updateNotification = builder
							.getNotification();
					// 发出状态栏通知
					updateNotificationManager.notify(0, updateNotification);
				}
			}
		} finally {
			// Runs on success and on error; any exception still reaches run()'s catch after the
			// cleanup.
			if (httpConnection != null) {
				httpConnection.disconnect();
			}
			if (is != null) {
				is.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
		// Returns the cumulative field, which run() reset to 0 before the call.
		return totalSize;
	}

	/**
	 * Has no explicit Looper, so it handles messages on the thread that constructs the service,
	 * not the download thread.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(Message msg) {
			// 获取通知栏
			NotificationManager updateNotificationManager = (NotificationManager) UpdateService.this
					.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(UpdateService.this);
			switch (msg.what) {
			case DOWNLOAD_COMPLETE:
				// 点击安装文件
				Uri uri = Uri.fromFile(updateFile);
				Intent installIntent = new Intent(Intent.ACTION_VIEW);
				installIntent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				updatePendingIntent = PendingIntent.getActivity(
						UpdateService.this, 0, installIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

				// 设置notification
				builder.setLargeIcon(largeIcon)
						.setSmallIcon(smallIconId)
						.setContentTitle("示例应用")
						.setContentText("下载完成,点击安装。")
						.setTicker("下载完成,点击安装。")
						.setContentIntent(updatePendingIntent);
				Notification updateNotification = builder.getNotification();
				// 添加声音提示
				updateNotification.defaults = Notification.DEFAULT_SOUND;
				// 发出状态栏通知
				updateNotificationManager.notify(0, updateNotification);
				stopService(updateIntent);
				break;
			case DOWNLOAD_FAIL:
				// 下载失败
				// 设置notification
				builder.setLargeIcon(largeIcon)
						.setSmallIcon(smallIconId)
						.setContentTitle("示例应用")
						.setContentText("下载失败。")
						.setTicker("下载失败。")
						.setContentIntent(updatePendingIntent);

				Notification failOwnload = builder.getNotification();
				// 发出状态栏通知
				updateNotificationManager.notify(0, failOwnload);
			// The failure case has no break, so it falls through and also calls stopService.
			default:

				stopService(updateIntent);
			}
		}
	};
}
