/*
 * Runs one download on a worker thread and reports it through a status-bar notification, the
 * manager's refresh handler and the listener. The run method resolves the final URL with a
 * non-redirecting request followed by a redirecting one, picks a file name, and skips the transfer
 * when a file of the same size already exists. Otherwise it resumes into "<name>.tmp" with a Range
 * request, refreshes progress at most once per 1.5 s and 4096 bytes, moves the temp file to its
 * final name and calls onFinished. It removes its own entry from the manager's tasks and uses the
 * manager's context, handlers and static notificationManager.
 */
package com.dalvevo.singlegamesdk.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.dalvevo.singlegamesdk.ui.DownloadActivity;
import com.dalvevo.singlegamesdk.util.Logger;
import com.dalvevo.singlegamesdk.util.Tools;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * 下载多线程类
 */
public final class DownloadTask implements Runnable {
	/**
	 * These public progress fields are written by the worker thread and read by other code without
	 * locking; progress is a percent from 0 to 100.
	 */
	public long downloadedBytes;
	//文件大小
	public long totalSize;
	//进度
	public long progress;
	//下载任务管理类
	final DownloadManager manager;
	//下载参数类
	DownloadParams params;
	//下载监听类
	private DownloadManager.IDownloadLinstener listener;
	//下载连接
	private String url;
	//下载包名
	public String packageName;
	//名称
	private String notifyFileName;
	/**
	 * Starts as the package name and is replaced in run by the name chosen from the URL or
	 * headers.
	 */
	public String fileName;
	//接续下载长度
	private int resumeOffset;
	//保存路径
	private File saveDir;
	//系统通知信息
	Notification notification;
	//最后更新时间
	private long lastUpdateTime;
	//已通知文件大小
	private long lastNotifyBytes;

	/**
	 * 构造函数
	 * @param manager 下载任务管理类
	 * @param params 下载参数类
	 * @param listener 下载监听类
	 */
	public DownloadTask(DownloadManager manager, DownloadParams params, DownloadManager.IDownloadLinstener listener) {
		this.manager = manager;
		this.downloadedBytes = 0;
		this.listener = listener;
		this.notification = new Notification(android.R.drawable.stat_sys_download, "", 0);
		// The ID is elapsedRealtime cast to int and stored in params, so onFinished and the skip
		// path cancel the same notification.
		params.setNotificationID((int)SystemClock.elapsedRealtime());
		this.progress = params.getRate();
		this.totalSize = 0;
		this.params = params;
		this.url = params.url;
		this.packageName = params.packageName;
		this.notifyFileName = params.notifyFileName;
		this.fileName = params.packageName;
		this.saveDir = params.fileDir;
		// Both start at params.startPos, but run replaces them with the temp file's length before
		// any data is written.
		this.resumeOffset = params.startPos;
		this.downloadedBytes = params.startPos;
	}

	/**
	 * 发送下载请求
	 * @param urlString 下载连接
	 * @param ifDirec 是否重定向
	 * @return 请求应答
	 */
	private HttpResponse sendRequest(String urlString, boolean ifDirec) {
		HttpResponse response = null;

		// In the Cmwap branch the request goes through a default proxy: the scheme and host are
		// stripped so the GET carries only the path, and the host is passed as a separate target,
		// where a URL without an explicit port gives -1, meaning the scheme's default port.
		boolean isCmwap = Tools.isCmwap(manager.context);
		//当手机为Cmwap接入点
		if (isCmwap) {
			try {
				URL url = new URL(urlString);
				HttpHost defaultProxy = new HttpHost("", 80, "http");
				HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), "http");

				urlString = urlString.replaceFirst("http://" + url.getHost(), "");
				HttpGet get = new HttpGet(urlString);
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 15000);
				HttpConnectionParams.setSoTimeout(params, 30000);

				DefaultHttpClient client = new DefaultHttpClient(params);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, defaultProxy);
				HttpClientParams.setRedirecting(params, ifDirec);

				response = client.execute(targetHost, get);
			} catch (Exception e) {
				// Any failure, including a malformed URL, leaves response null, which run treats
				// as a failed download.
				e.printStackTrace();
			}
		} else {
			// Only spaces are percent-encoded; the rest of the URL is sent as given.
			final String urlString2 = urlString.replaceAll(" ", "%20");
			try {
				HttpGet httpRequest = new HttpGet(urlString2);

				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 20000); // 建立连接最多用20秒钟
				HttpConnectionParams.setSoTimeout(params, 30000); // 获取数据最多30秒

				HttpClient httpClient = new DefaultHttpClient(params);
				HttpClientParams.setRedirecting(params, ifDirec);

				response = httpClient.execute(httpRequest);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return response;
	}

	/**
	 * 判断是否为不含目录部分的文件名
	 * @param name 文件名
	 * @return 是否为单纯文件名
	 */
	private static boolean isPlainFileName(String name) {
		// Dot names are compared after trimming, so " .. " is rejected, while separators and NUL
		// are searched for in the untrimmed name.
		String trimmed = name.trim();
		return trimmed.length() > 0 && !".".equals(trimmed) && !"..".equals(trimmed)
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf('\0') < 0;
	}

	/**
	 * 发送状态栏通知
	 */
	private void postProgressUpdate() {
		// The handler belongs to the thread that created the manager, so NotificationRunnable runs
		// there rather than on this worker thread.
		manager.uiHandler.post(new NotificationRunnable(this));
	}

	/**
	 * 完成操作
	 * @param completedFile 完整文件
	 */
	private void onFinished(File completedFile) {
		// Removed first, so isDownloading already reports false and a new download of the same
		// package can start, even from inside the listener.
		manager.tasks.remove(packageName);

		if (listener != null)
			listener.onDownloadCompleted(url, completedFile);

		// On failure the notification opens DownloadActivity in "redownload" mode with these
		// params; its request code is adId with FLAG_UPDATE_CURRENT, so two failures with the same
		// adId share one PendingIntent whose extras the later one replaces.
		if (completedFile == null) {
			notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后消失
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.icon = android.R.drawable.stat_sys_download_done;
			Intent intent = new Intent(manager.context, DownloadActivity.class);
			intent.putExtra("mode", "redownload");
			intent.putExtra(DownloadParams.NAME, params);
			notification.tickerText = "下载中断,已下载:" + progress + "";
			PendingIntent contentIntent = PendingIntent.getActivity(manager.context, params.adId, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			notification.contentIntent = contentIntent;
			notification.setLatestEventInfo(manager.context, notifyFileName,
					"下载中断,已下载:" + progress + "", contentIntent);

			postProgressUpdate();
			manager.refreshHandler.requestRefresh();
		} else {
			notification.flags = Notification.FLAG_AUTO_CANCEL;//点击后消失
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.icon = android.R.drawable.stat_sys_download_done;
			
			// On success the file gets mode 644 before DownloadActivity opens in "install" mode;
			// FLAG_ACTIVITY_NEW_TASK is required because the context is the application context,
			// not an Activity.
			DownloadManager.setFileMode(completedFile, "644");
			
			Intent intent = new Intent(manager.context, DownloadActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("mode", "install");
			intent.putExtra(DownloadParams.NAME, params);
			manager.context.startActivity(intent);
			
			// The notification is cancelled on success, so no completion entry stays in the status
			// bar.
			DownloadManager.notificationManager.cancel(params.getNotificationID());
		}
	}

	@Override
	public final void run() {
		// Background priority keeps the transfer from competing with the UI thread for CPU.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		if (listener != null)
			listener.onStartDownload(url);
		// Resetting both throttle marks makes the first in-loop progress refresh wait at least 1.5
		// s.
		lastUpdateTime = System.currentTimeMillis();
		lastNotifyBytes = 0;

		String tickerText = "";

		Intent notificationIntent = new Intent(manager.context, Notification.class);
		PendingIntent contentIntent = PendingIntent.getActivity(manager.context, 0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
		// The first notification goes out before any network call, showing the file name with a
		// size-pending message.
		notification.setLatestEventInfo(manager.context, tickerText + notifyFileName,
						"正在获取文件大小...", contentIntent);

		postProgressUpdate();
		manager.refreshHandler.requestRefresh();

		try {
			HttpResponse response;
			// Under Cmwap a request to a fixed address is first sent through the proxy and its
			// response discarded; an IOException from it ends the task in the failure path.
			boolean isCmwap = Tools.isCmwap(manager.context);
			//当手机为Cmwap接入点
			if (isCmwap) {
				URL url = new URL("http://wap.baidu.com/");
				HttpHost defaultProxy = new HttpHost("", 80, "http");
				HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), "http");

				String urlString = "http://wap.baidu.com/".replaceFirst("http://" + url.getHost(),"");
				HttpGet get = new HttpGet(urlString);
				BasicHttpParams params = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(params, 15000);
				HttpConnectionParams.setSoTimeout(params, 30000);

				DefaultHttpClient client = new DefaultHttpClient(params);
				client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, defaultProxy);
				HttpClientParams.setRedirecting(params, false);

				client.execute(targetHost, get);
			}
			String requestURL = url;
			
			//设置平台信息
			if (Tools.getPlatform(manager.context) != null && !"".equals(Tools.getPlatform(manager.context))) {
				// Appended with '&', so the task URL is expected to already carry a query string.
				requestURL += "&platform=" + Tools.getPlatform(manager.context);
			}

			Logger.e("requestURL:" + requestURL);

			// This request does not follow redirects, so a Location header on any status below 400
			// becomes the URL used from here on.
			response = sendRequest(requestURL, false);
			if (response != null && response.getStatusLine()!=null && response.getStatusLine().getStatusCode()<400) {
				Header locationHeader = response.getFirstHeader("location");
				if (locationHeader != null) {
					requestURL = locationHeader.getValue();
				}
			}

			// This request follows redirects; its headers give the file size and name, and a
			// missing entity or a status of 400 or more fails the task.
			response = sendRequest(requestURL, true);
			if (response == null || response.getStatusLine()==null || response.getStatusLine().getStatusCode() >= 400 || response.getEntity() == null) {
				onFinished(null);
				return;
			}

			String requestUrl2 = requestURL.substring(requestURL.lastIndexOf('/') + 1);
			if (requestUrl2 == null || "".equals(requestUrl2.trim())) {
				// 如果没有给文件名字，则取disposition附带的filename，服务端也没给则自动命名
				Header dispositionHeader = response.getFirstHeader("content-disposition");
				Matcher m = null;
				if (dispositionHeader != null) {
					// The greedy pattern captures everything after the last "filename=", quotes
					// included; any directory part is then cut off at the last slash or backslash.
					Pattern p = Pattern.compile(".*filename=(.*)");
					m = p.matcher(dispositionHeader.getValue());
				}
				String dispositionName = null;
				if (m != null && m.find()) {
					dispositionName = m.group(1);
					dispositionName = dispositionName.substring(
							Math.max(dispositionName.lastIndexOf('/'), dispositionName.lastIndexOf('\\')) + 1);
				}
				if (dispositionName != null && isPlainFileName(dispositionName)) {
					requestUrl2 = dispositionName;
				} else {
					// With no usable name from either source, a random UUID with a ".tmp" suffix
					// is used.
					requestUrl2 = UUID.randomUUID() + ".tmp";
				}
			}
			// Also catches a bad name taken from the URL, such as "..", which becomes a random
			// name.
			if (!isPlainFileName(requestUrl2)) {
				requestUrl2 = UUID.randomUUID() + ".tmp";
			}
			fileName = requestUrl2;
			params.setFilename(fileName);
			if (TextUtils.isEmpty(notifyFileName)) {
				notifyFileName = fileName;
			}

			// Content length is -1 when the server sends none, so unknown and zero sizes both fail
			// the task here.
			totalSize = response.getEntity().getContentLength();
			if (totalSize <= 0) {
				onFinished(null);
				return;
			}

			if (!saveDir.exists())
				saveDir.mkdirs();

			File matchingFile = new File(saveDir, fileName);

			// 文件存在且与现有文件大小一致，直接跳过下载
			if (matchingFile.exists() && matchingFile.length() == totalSize) {
				if (manager.uiCallBack != null) {
					manager.tasks.remove(packageName);
					
					DownloadManager.notificationManager.cancel(params.getNotificationID());
					manager.refreshHandler.requestRefresh();
					manager.uiCallBack.onApkExist(this, matchingFile, packageName, params.adId);
				} else {
					onFinished(matchingFile);
				}
				return;
			}

			// A final file of a different size is removed before the resume starts.
			matchingFile.delete();
			File completedFile = null;
			File tempFile = new File(saveDir, fileName + ".tmp");

			if (!tempFile.exists()) {
				tempFile.createNewFile();
			} else {
				// 临时文件不小于文件大小则删除重来
				if (tempFile.length() >= totalSize) {
					tempFile.delete();
					tempFile.createNewFile();
				}
			}

			// The resume point is the temp file's length and overrides params.startPos: with 4096
			// bytes on disk the request asks for "bytes=4096-" and writing starts at offset 4096.
			resumeOffset = (int) tempFile.length();
			RandomAccessFile fos = new RandomAccessFile(tempFile, "rw");
			fos.seek(resumeOffset);

			//当手机为Cmwap接入点
			if (Tools.isCmwap(manager.context)) {
				try {
					URL url = new URL(requestURL);
					HttpHost defaultProxy = new HttpHost("", 80, "http");
					HttpHost targetHost = new HttpHost(url.getHost(), url.getPort(), "http");

					String urlBuffer = requestURL.replaceFirst("http://" + url.getHost(), "");
					HttpGet get = new HttpGet(urlBuffer);

					// An open-ended range from the resume point to the end of the file, sent the
					// same way in both branches.
					String resumeStr = "bytes=" + resumeOffset + "-";
					get.addHeader("Range", resumeStr);

					BasicHttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 15000);
					HttpConnectionParams.setSoTimeout(params, 30000);

					DefaultHttpClient client = new DefaultHttpClient(params);
					client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, defaultProxy);

					response = client.execute(targetHost, get);
				} catch (Exception e) {
					e.printStackTrace();
					response = null;
				}
			} else {
				String urlString2 = requestURL.replaceAll(" ", "%20");
				try {
					HttpGet httpRequest = new HttpGet(urlString2);

					String resumeStr = "bytes=" + resumeOffset + "-";
					httpRequest.addHeader("Range", resumeStr);

					BasicHttpParams params = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(params, 15000); // 建立连接最多用15秒钟
					HttpConnectionParams.setSoTimeout(params, 30000); // 获取数据最多30秒

					HttpClient httpClient = new DefaultHttpClient(params);
					response = httpClient.execute(httpRequest);
				} catch (Exception e) {
					e.printStackTrace();
					response = null;
				}
			}

			// A failed ranged request closes the temp file but keeps it, so the next attempt
			// resumes from its current length.
			if (response == null || response.getStatusLine()==null || response.getStatusLine().getStatusCode() >= 400 || response.getEntity() == null) {
				fos.close();
				onFinished(null);
				return;
			}

			// 服务端忽略Range时返回整个文件，从头写起
			if (response.getStatusLine().getStatusCode() != 206) {
				resumeOffset = 0;
				fos.setLength(0);
			}

			// The counter starts at the resume point, so progress includes bytes from earlier
			// attempts.
			downloadedBytes = resumeOffset;

			byte[] buffer = new byte[1024];
			int offset = 0;
			InputStream input = response.getEntity().getContent();

			try {
				// read returns -1 at the end of the stream, which ends the loop.
				while ((offset = input.read(buffer)) > 0) {
					fos.write(buffer, 0, offset);
					downloadedBytes += offset;

					long curDownloadedBytes = downloadedBytes;
				
					// Percent of the whole file: 5,000 of 10,000 bytes gives 50; totalSize is
					// positive here, so there is no division by zero.
					progress = (curDownloadedBytes * 100 / totalSize);
					params.setRate(progress);
				
					// The notification is refreshed only when both 1.5 s and 4096 bytes have
					// passed since the last refresh; if either is short, the update is skipped.
					if (System.currentTimeMillis() - lastUpdateTime < 1500
							|| curDownloadedBytes - lastNotifyBytes < 4096) {
						continue;
					}
					lastNotifyBytes = curDownloadedBytes;
					lastUpdateTime = System.currentTimeMillis();

					String speed = "";

					Intent progressIntent = new Intent(manager.context, Notification.class);
					PendingIntent progressContentIntent = PendingIntent.getActivity(manager.context, 0,
							progressIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					notification.contentIntent = progressContentIntent;

					// The text shows the formatted total size followed by the percent.
					notification.setLatestEventInfo(
							manager.context,
							tickerText + notifyFileName,
							speed
									+ Formatter.formatFileSize(manager.context,
											totalSize)
									+ "" + progress
									+ "%", progressContentIntent);

					postProgressUpdate();

					manager.refreshHandler.requestRefresh();
				}
			} finally {
				// Both streams are closed even when a read or write throws; the IOException then
				// reaches the outer catch and fails the task.
				fos.close();
				input.close();
			}

			completedFile = new File(saveDir, fileName);
			// The final file is passed first and the temp file second, the same argument order
			// ConfigLoadTask uses for moveTo.
			Tools.moveTo(completedFile, tempFile);
			onFinished(completedFile);
			return;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Reached only after a caught MalformedURLException or IOException; the partial temp file
		// is kept for a later resume.
		onFinished(null);
	}
}
